/*
 * Builds and shows toasts with a custom SDKToastView, an optional gravity and, on request, a
 * window made touchable by reflection. An instance is set up with setToastView, setToastGravity
 * and setEnableTouch, and then showToast applies these settings to a held or new Toast and shows
 * it. Each static helper builds a fresh instance, sets the view type and gravity on the calling
 * thread, and hands the showToast call to ActionUtil.mainUIRun as a Runnable.
 */
package com.dramevex.gamesdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dramevex.gamesdk.utils.ActionUtil;
import com.dramevex.gamesdk.utils.ResourceUtils;

import java.lang.reflect.Field;

public class SDKToast {
    /**
     * These values match SDKToastView's type constants, and setToastView passes them through
     * unchanged.
     */
    public static final int PURE_TEXT = 0;
    public static final int TEXT_AND_IMAGE = 1;
    public static final int LOGINED_WELCOME = 2;

    private boolean enableTouch;
    private Toast toast;
    private SDKToastView toastView;

    private String msg;
    /**
     * A value of -1 means no gravity was set, so the platform's default toast position is kept.
     */
    private int toastGravity = -1;

    public void showToast(Context context, String msg, int duration) {
        // The msg field is never assigned in this class, so it stays null and only a missing Toast
        // leads to a new one; otherwise the held Toast is updated in place.
        if (toast == null || (this.msg != null && this.msg != msg)) {
            toast = Toast.makeText(context, msg, duration);

            if(toastView != null) {
                toast.setView(toastView);
                toastView.setText(msg);
            } else {
                toast.setText(msg);
            }
        } else {

            if(toastView != null) {
                // setView is called again only if a different view was installed since, for
                // example after setToastView built a new SDKToastView.
                if(toast.getView() != toastView) {
                    toast.setView(toastView);
                }
            }

            if(toastView != null) {
                toastView.setText(msg);
            } else {
                toast.setText(msg);
            }

            toast.setDuration(duration);
        }

        // For example, showMiddle sets Gravity.CENTER (17), which is not -1, so setGravity(17, 0,
        // 0) places the toast with no offset.
        if (toastGravity != -1) {
            toast.setGravity(toastGravity, 0, 0);
        }

        enableTouch(toast);

        toast.show();

        // Touch lasts for one show only, so a later show needs setEnableTouch(true) again.
        enableTouch = false;
    }

    /**
     * This follows the text-only overload but also sends icon_id to the view; with no custom view
     * the icon is ignored, and SDKToastView draws it only for TEXT_AND_IMAGE.
     */
    public void showToast(Context context, String msg,int icon_id, int duration) {
        if (toast == null || (this.msg != null && this.msg != msg)) {
            toast = Toast.makeText(context, msg, duration);

            if(toastView != null) {
                toast.setView(toastView);
                toastView.setText(msg);
                toastView.setImageView(icon_id);
            } else {
                toast.setText(msg);
            }

        } else {

            if(toastView != null) {
                if(toast.getView() != toastView) {
                    toast.setView(toastView);
                }
            }

            if(toastView != null) {
                toastView.setText(msg);
                toastView.setImageView(icon_id);
            } else {
                toast.setText(msg);
            }

            toast.setDuration(duration);
        }

        if (toastGravity != -1) {
            toast.setGravity(toastGravity, 0, 0);
        }

        enableTouch(toast);

        toast.show();

        enableTouch = false;
    }

    // 通过反射替换 Toast 窗口的 flags，使其可接收点击
    private void enableTouch(Toast toast) {
        // Returns at once unless setEnableTouch(true) came before this show.
        if(enableTouch == false) {
            return;
        }

        try {
            Object mTN = getField(toast, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // Plain assignment replaces every flag that was set on the params, so only
                    // these two remain and any not-touchable flag is dropped.
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON; // 不能拿焦点
                }
            }
        } catch (Exception e) {
            // A missing field or blocked access is only logged, and the toast is still shown
            // without touch.
            e.printStackTrace();
        }
    }

    /**
     * Reads a field declared on the object's own runtime class, not an inherited one, after making
     * it accessible; an unknown name throws NoSuchFieldException to the caller.
     */
    private static Object getField(Object objectWantHandle, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = objectWantHandle.getClass().getDeclaredField(fieldName);

        if (null != field) {
            field.setAccessible(true);
            return field.get(objectWantHandle);
        }

        return null;
    }

    public void cancelCurrentToast() {
        // The cancelled Toast stays held, so the next showToast on this instance reuses it.
        if (null != toast) {
            toast.cancel();
        }
    }

    /**
     * This ignores the configured view, gravity and touch setting and always shows a new short
     * Toast.
     */
    public void reToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void reToast(Context context, int resid) {
        Toast.makeText(context, resid, Toast.LENGTH_SHORT).show();
    }

    public void setToastView (Context context, int type) {
        // Replaces the view but not the held Toast; the next showToast installs the new view with
        // setView.
        toastView = new SDKToastView(context, type);
    }

    public void setToastGravity(int toastGravity) {
        this.toastGravity = toastGravity;
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public void resetToast () {
        toastView = null;
        toastGravity = -1;
        toast = null;
    }

    public static void showTop(final Context context, final String msg) {
        SDKToast mSDKToast = new SDKToast();
        mSDKToast.setToastView(context, SDKToast.PURE_TEXT);
        mSDKToast.setToastGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The new instance exists only for this call, so no Toast is ever reused across helper
        // calls.
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                mSDKToast.showToast(context, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showMiddle(final Context context, final String msg) {
        SDKToast mSDKToast = new SDKToast();
        mSDKToast.setToastView(context, SDKToast.PURE_TEXT);
        mSDKToast.setToastGravity(Gravity.CENTER);
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                mSDKToast.showToast(context, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showMiddle(final Context context, final String msg, final int icon_id) {
        SDKToast mSDKToast = new SDKToast();
        mSDKToast.setToastView(context, SDKToast.TEXT_AND_IMAGE);
        mSDKToast.setToastGravity(Gravity.CENTER);
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                mSDKToast.showToast(context, msg, icon_id, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showTopRichText(final Context context, final String text, final int imgResId) {
        SDKToast mSDKToast = new SDKToast();
        mSDKToast.setToastView(context, SDKToast.TEXT_AND_IMAGE);
        mSDKToast.setToastGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                mSDKToast.showToast(context, text, imgResId, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showTopRichSuccess(Context context, String text) {
        showTopRichText(context, text, ResourceUtils.getResDrawableId(context,"heros_toast_success"));
    }

    public static void showTopRichFail(Context context, String text) {
        showTopRichText(context, text,ResourceUtils.getResDrawableId(context,"heros_toast_failure"));
    }

    public static void showLogginedToast(final Context context, final String userName) {
        SDKToast mSDKToast = new SDKToast();
        mSDKToast.setToastView(context, SDKToast.LOGINED_WELCOME);
        mSDKToast.setToastGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
        // Only this helper turns on touch, and it uses a long duration; the user name is passed as
        // the whole message text.
        mSDKToast.setEnableTouch(true); // 设置可点击
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                mSDKToast.showToast(context, userName, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showMid(final Context context,final int image ,final String msg) {
        SDKToast mSDKToast = new SDKToast();
        mSDKToast.setToastView(context, SDKToast.TEXT_AND_IMAGE);
        mSDKToast.setToastGravity(Gravity.CENTER);
        ActionUtil.mainUIRun(new Runnable() {
            @Override
            public void run() {
                mSDKToast.showToast(context, msg, image, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showMidError(Context context,String msg){
        showMid(context, ResourceUtils.getResDrawableId(context ,"herosdk_toast_error") ,msg);
    }

    public static void showMid(Context context,String msg){
        showMid(context,ResourceUtils.getResDrawableId(context,"fx_correct"),msg);
    }
}
