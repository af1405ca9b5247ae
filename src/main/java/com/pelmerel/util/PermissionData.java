/*
 * Holds one pending permission request: the permissions still to be granted, whether the user may
 * refuse, the two dialog texts, the button labels and the request code for the settings round trip
 * and the repeat request.
 */
package com.pelmerel.util;

class PermissionData {
    public String[] permissions = null;
    public boolean isNecessaryPrem = false;
    public String tipRequest = null;
    public String tipGoSetting = null;
    public String okBtn = "同意";
    public String rejectBtn = "拒绝";
    /**
     * Request code that GameCSReceiver's onActivityResult matches before asking again.
     */
    public int preCode = 666;


    /**
     * Keeps the default button labels.
     */
    public PermissionData(String[] permissions, boolean isNecessaryPrem, String tipRequest, String tipGoSetting) {
        this.permissions = permissions;
        this.isNecessaryPrem = isNecessaryPrem;
        this.tipRequest = tipRequest;
        this.tipGoSetting = tipGoSetting;
    }

    public PermissionData(String[] permissions, boolean isNecessaryPrem, String tipRequest, String tipGoSetting, String okBtn, String rejectBtn) {
        this.permissions = permissions;
        this.isNecessaryPrem = isNecessaryPrem;
        this.tipRequest = tipRequest;
        this.tipGoSetting = tipGoSetting;
        this.okBtn = okBtn;
        this.rejectBtn = rejectBtn;
    }
}
