/*
 * Keeps a list of recently used accounts, each an account name and token, as one JSON string in
 * shared preferences. The stored form is
 * {"HISTORY_USER_ACCOUNT":[{"account_name":...,"token":...},...]}. saveHistoricalAccount checks
 * whether the account is already listed and then either moves it to the front with its new token
 * or puts a new entry in front, keeping at most five entries. Other methods test for, read or
 * remove entries, or replace the whole list with one account. The file also holds two static
 * switches, agreementStatus and realnameSwitch, which both start at 1.
 */
package com.dramevex.gamesdk.login.modol;

import android.content.Context;

import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel {
	/**
	 * The methods below write these key strings out literally, so changing a constant does not
	 * change the stored format.
	 */
	public static final String HISTORY_USER_ACCOUNT = "HISTORY_USER_ACCOUNT";
	public static final String TOKEN = "token";
	public static final String ACCOUNT_NAME = "account_name";
	/**
	 * Both switches are set to 1 in the static block below and change only through their setters.
	 */
	private static int agreementStatus;
    private static int realnameSwitch;

    static {
        agreementStatus = 1;
        realnameSwitch = 1;
    }

    public static int getAgreementStatus() {
        return LoginModel.agreementStatus;
    }

    public static void setAgreementStatus(final int agreementStatus) {
        LoginModel.agreementStatus = agreementStatus;
    }

    public static int getRealnameSwitch() {
        return LoginModel.realnameSwitch;
    }

    public static void setRealnameSwitch(final int realnameSwitch) {
        LoginModel.realnameSwitch = realnameSwitch;
    }

    /**
     * An empty stored string gives false before any parsing. A malformed string, or one without
     * the array, also gives false. Only a list with at least one entry gives true.
     */
    public static boolean isHasHistoryAccount(final Context mContext) {
        final String hisAccount = getHisAccount(mContext);
        if (hisAccount.equals("")) {
            return false;
        }
        if (hisAccount != null) {
            try {
                final JSONObject object = new JSONObject(hisAccount);
                if (object.isNull("HISTORY_USER_ACCOUNT")) {
                    return false;
                }
                return object.getJSONArray("HISTORY_USER_ACCOUNT").length() > 0;
            } catch (final JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static String getHisAccount(final Context mContext) {
        return SPUtils.getString(mContext, "HISTORY_USER_ACCOUNT");
    }

    public static void saveHisAccount(final Context mContext, final String account) {
        SPUtils.put(mContext, "HISTORY_USER_ACCOUNT", account);
    }

    /**
     * checkJsonAccount catches its own errors, so a JSONException here comes from the save
     * methods. Example: when the stored string is empty, the check returns false, new
     * JSONObject("") throws in saveNewAccount, and the fallback stores a fresh list holding only
     * this account.
     */
    public static void saveHistoricalAccount(final Context mContext, final UserData data) {
        final String hisAccount = getHisAccount(mContext);
        try {
            if (checkJsonAccount(hisAccount, data)) {
                saveHadAccount(mContext,hisAccount, data);
            } else {
                saveNewAccount(mContext,hisAccount, data);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            saveNewAccount(mContext, data);
        }
    }

    /**
     * Entries are checked in order. The first entry without account_name returns false, even if a
     * later entry would match. Any parse error also gives false.
     */
    public static boolean checkJsonAccount(final String json, final UserData data) {
        try {
            final JSONObject mJSONObject = new JSONObject(json);
            if (mJSONObject.isNull("HISTORY_USER_ACCOUNT")) {
                return false;
            }
            final JSONArray jsonArray = mJSONObject.getJSONArray("HISTORY_USER_ACCOUNT");
            if (jsonArray.length() <= 0) {
                return false;
            }
            for (int i = 0; i < jsonArray.length(); ++i) {
                if (jsonArray.getJSONObject(i).isNull("account_name")) {
                    return false;
                }
                final String accountName = jsonArray.getJSONObject(i).getString("account_name");
                if (data.getAccount().equals(accountName)) {
                    return true;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static void saveHadAccount(final Context mContext,final String json, final UserData data) throws JSONException {
        final JSONObject mJSONObject = new JSONObject(json);
        final JSONArray jsonArray = mJSONObject.getJSONArray("HISTORY_USER_ACCOUNT");
        final JSONArray array = new JSONArray();
        // k starts at 1 so that slot 0 is kept for the matched account, which gets its new token
        // in place. Example: saving B into [A,B,C] puts B at 0, A at 1 and C at 2, giving [B,A,C];
        // the other entries keep their order.
        int k = 1;
        for (int j = 0; j < jsonArray.length(); ++j) {
            final String accountName = jsonArray.getJSONObject(j).getString("account_name");
            if (data.getAccount().equals(accountName)) {
                final JSONObject object = jsonArray.getJSONObject(j);
                object.put("account_name", data.getAccount());
                object.put("token", data.getToken());
                array.put(0, object);
            }
            else {
                array.put(k, jsonArray.getJSONObject(j));
                ++k;
            }
        }
        mJSONObject.put("HISTORY_USER_ACCOUNT", array);
        saveHisAccount(mContext,mJSONObject.toString());
    }

    public static void saveNewAccount(final Context mContext,final String json, final UserData data) throws JSONException {
        final JSONObject mJSONObject = new JSONObject(json);
        final JSONArray jsonArray = mJSONObject.getJSONArray("HISTORY_USER_ACCOUNT");
        final JSONArray array = new JSONArray();
        final JSONObject mObject = new JSONObject();
        mObject.put("account_name", data.getAccount());
        mObject.put("token", data.getToken());
        array.put(mObject);
        // The new entry comes first, followed by at most four older ones, so the list never grows
        // past five. Example: with six stored, the result is the new entry plus the first four old
        // ones, and the last two are dropped.
        if (jsonArray.length() >= 5) {
            for (int j = 0; j < 4; ++j) {
                array.put(jsonArray.getJSONObject(j));
            }
        }
        else {
            for (int j = 0; j < jsonArray.length(); ++j) {
                array.put(jsonArray.getJSONObject(j));
            }
        }
        mJSONObject.put("HISTORY_USER_ACCOUNT", array);
        saveHisAccount(mContext,mJSONObject.toString());
    }

    /**
     * Replaces the stored history with a list of just this account instead of merging, and any
     * earlier entries are lost.
     */
    public static void saveNewAccount(final Context mContext, final UserData data) {
        try {
            final JSONObject jSONObject = new JSONObject();
            final JSONArray jSONArray = new JSONArray();
            final JSONObject mObject = new JSONObject();
            mObject.put("account_name", data.getAccount());
            mObject.put("token", data.getToken());
            jSONArray.put(mObject);
            jSONObject.put("HISTORY_USER_ACCOUNT", jSONArray);
            saveHisAccount(mContext,jSONObject.toString());
        }
        catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws JSONException when nothing usable is stored or the array key is missing, so callers
     * must handle that case.
     */
    public static JSONArray readHisAccount(final Context mContext) throws JSONException {
        final String hisAccount = getHisAccount(mContext);
        return new JSONObject(hisAccount).getJSONArray("HISTORY_USER_ACCOUNT");
    }

    /**
     * Makes the same checks and gives the same results as isHasHistoryAccount.
     */
    public static boolean haveHisAccount(final Context mContext) {
        final String hisAccount = getHisAccount(mContext);
        if (hisAccount.equals("")) {
            return false;
        }
        if (hisAccount != null) {
            try {
                final JSONObject object = new JSONObject(hisAccount);
                if (object.isNull("HISTORY_USER_ACCOUNT")) {
                    return false;
                }
                return object.getJSONArray("HISTORY_USER_ACCOUNT").length() > 0;
            } catch (final JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Every entry whose name differs from account is kept, so removing an absent name writes the
     * same list back. A parse error, or an entry without account_name, is caught, and the stored
     * value is left unchanged.
     */
    public static void removeHisAccount(final Context mContext, final String account) {
        final String hisAccount = getHisAccount(mContext);
        try {
            final JSONObject object = new JSONObject(hisAccount);
            final JSONArray jsonArray = object.getJSONArray("HISTORY_USER_ACCOUNT");
            final JSONArray newArray = new JSONArray();
            for (int i = 0; i < jsonArray.length(); ++i) {
                final String str = jsonArray.getJSONObject(i).getString("account_name");
                if (!account.equals(str)) {
                    newArray.put(jsonArray.getJSONObject(i));
                }
            }
            object.put("HISTORY_USER_ACCOUNT", newArray);
            saveHisAccount(mContext,object.toString());
        }
        catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
