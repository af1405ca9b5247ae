/*
 * Drives the game's runtime permission flow through CheckPermission and RequestPermission, whose
 * line gives permissions joined by "/", whether they are necessary, then the tip and settings
 * messages. Host plays the system: dialog() finds the tip on top, answer() grants or denies the
 * pending system request, and unity() reads the onRequestPermission result sent back to Unity.
 * Robolectric's rationale flag decides whether a denial brings back the tip or the settings
 * dialog.
 */
package com.pelmerel.util;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;

import start.Hosted;

public class PermissionTest extends Hosted {

    private static final String CAMERA = "android.permission.CAMERA";
    private static final String AUDIO = "android.permission.RECORD_AUDIO";

    @Test
    public void requestAsksForTheMissingPermissionsAndReportsGranted() throws Exception {
        shadowOf(host.app).grantPermissions(CAMERA);
        // CheckPermission returns the check result as text: "0" for granted, "-1" for denied.
        assertEquals("0", host.command("CheckPermission " + CAMERA));
        assertEquals("-1", host.command("CheckPermission " + AUDIO));

        // CAMERA is already granted, so after the tip is accepted the system request asks only for
        // RECORD_AUDIO.
        host.command("RequestPermission " + CAMERA + "/" + AUDIO + " true tips settings ok reject");
        assertEquals("tips", shadowOf(tip()).getMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[] {AUDIO}, answer(true));
        assertEquals("0", unity("onRequestPermission"));
    }

    @Test
    public void grantedPermissionsAnswerAtOnceWithoutDialog() throws Exception {
        shadowOf(host.app).grantPermissions(CAMERA, AUDIO);
        // With everything granted no tip shows and no system request is made: the dialog on top
        // stays the same one and "0" is sent at once.
        Dialog before = host.dialog();
        host.command("RequestPermission " + CAMERA + "/" + AUDIO + " true tips settings ok reject");
        assertEquals("0", unity("onRequestPermission"));
        assertSame(before, host.dialog());
        assertNull(shadowOf(host.game()).getLastRequestedPermission());
    }

    @Test
    public void deniedNecessaryIsAskedAgainDeniedOptionalIsDropped() throws Exception {
        // With a rationale to show, a denied necessary permission brings the tip back to ask
        // again.
        shadowOf(host.app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        deny("true");
        assertEquals("tips", shadowOf(tip()).getMessage());
        tip().dismiss();

        // For an optional permission the denial shows no alert dialog and sends nothing; unity()
        // gives null because no onRequestPermission was logged in this test, not even after a
        // later grant delivered under request code 1000.
        deny("false");
        assertFalse(host.dialog() instanceof AlertDialog);
        host.game().onRequestPermissionsResult(1000, new String[] {CAMERA}, new int[] {PERMISSION_GRANTED});
        assertNull(unity("onRequestPermission"));
    }

    @Test
    public void neverAskLeadsToSettingsAndOptionalRejectSendsMinusOne() throws Exception {
        // Without a rationale, a denied necessary permission shows the settings dialog with its
        // negative button hidden, so the positive button is the only way on.
        shadowOf(host.app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        deny("true");
        assertEquals("settings", shadowOf(tip()).getMessage());
        assertEquals(View.GONE, tip().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the app's details screen in the system settings, outside the
        // app; coming back from it cancelled makes the game ask for the camera again.
        Intent settings = host.answer(false, false);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.pelmerel.fwxf", settings.getDataString());
        assertArrayEquals(new String[] {CAMERA}, answer(true));
        assertEquals("0", unity("onRequestPermission"));

        shadowOf(host.app).denyPermissions(CAMERA); // taken back in the settings
        // Denied again, even an optional request now ends in a dialog, and its negative button
        // sends "-1".
        deny("false");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("-1", unity("onRequestPermission"));
    }

    /** Requests the camera, accepts the tip and has the system deny it. */
    private void deny(String necessary) throws Exception {
        host.command("RequestPermission " + CAMERA + " " + necessary + " tips settings ok reject");
        press(DialogInterface.BUTTON_POSITIVE);
        answer(false);
    }

    private AlertDialog tip() {
        // Fails with this message, rather than a cast error, when the top dialog is not an
        // AlertDialog.
        assertTrue("a permission dialog shows", host.dialog() instanceof AlertDialog);
        return (AlertDialog) host.dialog();
    }

    private void press(int button) {
        // settle runs the work the click posts, such as a system permission request, before the
        // test reads it.
        tip().getButton(button).performClick();
        host.settle();
    }

    /** The system's permission screen answers the pending request; the permissions it asked for. */
    private String[] answer(boolean allow) {
        return host.answer(allow, true).getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    }
}
