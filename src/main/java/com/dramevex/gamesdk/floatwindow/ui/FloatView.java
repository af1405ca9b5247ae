/*
 * Keeps the SDK floating ball as one of three overlay views in the WindowManager: a small ball, an
 * expanded big panel or a half-hidden tab, with winStatus naming the current one. The views,
 * window manager, layout params and showing flag are static and shared by all callers.
 * mLayoutParams is made only in createSmallWindow and reused by createBigWindow and
 * createHideWindow, so a small ball must have been created first. sWindowManager must be set by
 * showFloatView or onResume before any create call. The views drive the transitions themselves:
 * the small ball folds into the tab after three seconds, and taps switch between forms.
 */
package com.dramevex.gamesdk.floatwindow.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dramevex.gamesdk.data.InitData;

/**
 * @Description : 悬浮球的管理类,包含创建变彤功能
 * 1 .显示/隐藏悬浮清
 */
public class FloatView {

    /**
     * 当前悬浮球所处的状态
     */
    public static int winStatus = 0;
    /**
     * Values held in winStatus; showFloatView and hideFloatView switch on them to pick which view
     * to show or hide.
     */
    public static final int WIN_NONE = 0;//无
    public static final int WIN_SMALL = 1;//小悬浮球
    public static final int WIN_BIG = 2;//大悬浮球
    public static final int WIN_HIDE = 3;//隐藏

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FloatView sFloatView;

    // Small窗口的宽度
    public static int smallWidth;

    //是否吸附在左边
    public static boolean isNearLeft = true;


    /**
     * 小悬浮球View的参数
     */
    private static WindowManager.LayoutParams mLayoutParams;

    /**
     * 用于更新小悬浮球的位置
     */
    private static WindowManager sWindowManager;

    /**
     * 小悬浮球对象
     */
    private static FloatViewSmall smallWindow;

    /**
     * 大悬浮球对象
     */
    private static FloatViewBig bigWindow;

    //隐藏悬浮窗对象
    private static FloatHideView hideWindow;

    /**
     * 是否显示
     */
    private static boolean isShowing;

    /**
     * Screen size, refreshed by getWidthAndHeight at the start of every create call; mWidth is the
     * right-edge bound for placing the small, big and hide views.
     */
    private int mWidth, mHeight;


    /**
     * Lazily creates the instance; after release clears it, the next call builds a new one.
     */
    public static FloatView getInstance() {
        if (sFloatView == null) {
            synchronized (FloatView.class) {
                if (sFloatView == null) {
                    sFloatView = new FloatView();
                }
            }
        }
        return sFloatView;
    }


    /**
     * Reads the InitData show flag; when it is false, showFloatView, closeFloatView and onResume
     * return without doing anything.
     */
    private boolean isOpen() {
        return InitData.getInstance().isShowFloat();
    }

    /**
     * 显示悬浮球
     */
    public void showFloatView(final Context context) {
        if (!isOpen()) {
            return;
        }

        // Cached on first use, so later calls keep the window manager of the first context passed
        // in, while onResume always replaces it.
        if (sWindowManager == null) {
            sWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        getWidthAndHeight(context);


        // The flag turns repeated calls into no-ops until hideFloatView or closeFloatView clears
        // it.
        if (!isShowing) {
            isShowing = true;
            //显示哪个一个悬浮球
            switch (winStatus) {
                case WIN_NONE://全部隐藏
                    // With no view yet, a small ball is built after a delay; the other states only
                    // restore the visibility of the view that already exists.
                    showSmallwin(context);
                    break;
                case WIN_SMALL:
                    if (smallWindow != null) {
                        smallWindow.setVisibilityState(View.VISIBLE);
                    }
                    break;
                case WIN_BIG:
                    if (bigWindow != null) {
                        bigWindow.setVisibilityState(View.VISIBLE);
                    }
                    break;
                case WIN_HIDE://隐藏悬浮球
                    if (hideWindow != null) {
                        hideWindow.setVisibilityState(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    public void showSmallwin(final Context context) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one. After 500 ms the small ball is created and any big or hide
        // view removed, leaving only the small form.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createSmallWindow(context);
                removeBigWindow(context);
                removeHideWindow(context);
            }

        }, 500);
    }


    /**
     * 隐藏悬浮球
     */
    public void hideFloatView(Context context) {
        // Only sets the current view to GONE; it stays attached, so showFloatView can make it
        // visible again without recreating it.
        if (!isShowing) {
            return;
        }

        isShowing = false;

        //隐藏哪个一个悬浮球
        switch (winStatus) {
            case WIN_NONE:
                break;
            case WIN_SMALL:
                if (smallWindow != null) {
                    smallWindow.setVisibilityState(View.GONE);
                }
                break;
            case WIN_BIG:
                if (bigWindow != null) {
                    bigWindow.setVisibilityState(View.GONE);
                }
                break;
            case WIN_HIDE://隐藏悬浮球
                if (hideWindow != null) {
                    hideWindow.setVisibilityState(View.GONE);
                }
                break;
        }
    }

    /**
     * 关闭悬浮球
     */
    public void closeFloatView(Context context) {
        if (!isOpen()) {
            return;
        }

        // Clearing the flag and the state first lets the next showFloatView or onResume rebuild a
        // small ball from scratch.
        isShowing = false;
        winStatus = WIN_NONE;
        removeSmallWindow(context);
        removeBigWindow(context);
        removeHideWindow(context);
    }

    /**
     * 创建一个小悬浮球
     *
     * @param context
     */
    public void createSmallWindow(Context context) {
        getWidthAndHeight(context);
        // Params are built only together with a new small view, so a fresh ball starts at the left
        // edge at two thirds of the screen height: with heightPixels 1920 that is 1920 / 3 * 2 =
        // 1280, with the division truncating first.
        if (smallWindow == null) {
            smallWindow = new FloatViewSmall(context);
            mLayoutParams = new WindowManager.LayoutParams();
            mLayoutParams.format = PixelFormat.RGBA_8888;
            mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // NOT_TOUCH_MODAL passes touches outside the ball to the windows behind it, and
            // NOT_FOCUSABLE keeps key focus with the underlying window.
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mLayoutParams.x = 0;
            mLayoutParams.y = context.getResources().getDisplayMetrics().heightPixels / 3 * 2;
            mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // On the right side the view is measured with unspecified specs to learn its natural
        // width, then placed flush with the right edge: mWidth 1080 and a measured width of 120
        // give x = 960.
        if (!isNearLeft) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            smallWindow.measure(widthSpec, heightSpec);
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutParams.x = mWidth - smallWindow.getMeasuredWidth();
            } else {
                mLayoutParams.x = mWidth - smallWindow.getMeasuredWidth();
            }

        }
        // The small view keeps this same params object and changes its x and y while dragging and
        // snapping, so the other forms later open where the ball was left.
        smallWindow.setParams(mLayoutParams);
        // Adds the view only when it is not attached yet, so a repeated call does not add it
        // twice.
        if (smallWindow.getParent() == null) {
            sWindowManager.addView(smallWindow, mLayoutParams);
        }
        //记录小悬浮球的宽度
        smallWidth = smallWindow.getMeasuredWidth();
        winStatus = WIN_SMALL;
        // Starts the three-second timer after which the small ball folds into the hide view.
        smallWindow.timehide();
    }

    /**
     * 移除小悬浮球
     */
    public void removeSmallWindow(Context context) {
        if (null != smallWindow) {
            // Cancels the pending auto-hide so that a removed ball cannot later trigger
            // createHideWindow.
            smallWindow.stopDelayed();
            if (context != null && sWindowManager != null) {
                // Removal errors, such as the view not being attached, are ignored; the reference
                // is cleared in both branches, so the next createSmallWindow builds a new view.
                try {
                    sWindowManager.removeView(smallWindow);
                } catch (Exception e) {

                }
                smallWindow = null;
            } else {
                smallWindow = null;
            }

        }
    }

    /**
     * 创建一个大悬浮球
     *
     * @param context
     */
    public void createBigWindow(Context context) {
        getWidthAndHeight(context);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (bigWindow == null) {
            if (smallWindow != null) {
                smallWindow.measure(widthSpec, heightSpec);
            } else if (hideWindow != null) {
                hideWindow.measure(widthSpec, heightSpec);
            }

            bigWindow = new FloatViewBig(context);
        }

        bigWindow.measure(widthSpec, heightSpec);

        //悬浮球位移，不能越过屏幕右边界
        if (mLayoutParams.x > mWidth - bigWindow.getMeasuredWidth()) {
            mLayoutParams.x = mWidth - bigWindow.getMeasuredWidth();
        }

        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // Added with the shared params object, so the panel takes the small ball's position.
        sWindowManager.addView(bigWindow, mLayoutParams);
        winStatus = WIN_BIG;
    }


    /**
     * 移除大悬浮球
     */
    public void removeBigWindow(Context context) {
        if (bigWindow != null) {
            // Without a context or window manager the view is only forgotten, not detached.
            if (context != null && sWindowManager != null) {
                sWindowManager.removeView(bigWindow);
            }
            bigWindow = null;
        }
    }

    /*
     * 创建悬浮球隐藏窗口
     */
    public void createHideWindow(Context context) {
        getWidthAndHeight(context);
        if (hideWindow == null) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int sw = smallWidth;
            if (smallWindow != null) {
                // Resetting the small view to wrap-content params before measuring gives its
                // natural width as sw.
                smallWindow.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
                smallWindow.measure(widthSpec, heightSpec);
                sw = smallWindow.getMeasuredWidth();
            }

            if (isNearLeft) {
                hideWindow = new FloatHideView(context);
            } else {
                hideWindow = new FloatHideView(context);
                // On the right side the tab is shifted right by half the ball width: x 960 with sw
                // 120 becomes 1020.
                mLayoutParams.x = mLayoutParams.x + sw / 2;
            }
        }
        // Uses the shared params, so the tab takes the small ball's place; hidePop calls this
        // before removeSmallWindow, so the small view can still be measured above.
        sWindowManager.addView(hideWindow, mLayoutParams);
        winStatus = WIN_HIDE;
    }

    /**
     * 移除悬浮球隐藏窗口
     */
    public void removeHideWindow(Context context) {
        if (hideWindow != null) {
            if (context != null && sWindowManager != null) {
                sWindowManager.removeView(hideWindow);
            }
            hideWindow = null;
        }
    }

    /**
     * 处理activity onResume事件
     */
    public void onResume(Context context) {
        if (!isOpen()) {
            return;
        }

        // Returns when already showing, so resuming an activity does not queue a second delayed
        // creation.
        if (isShowing) {
            return;
        }
        isShowing = true;
        // Always replaces the window manager with the resumed context's, so later views attach
        // through it.
        sWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        showSmallwin(context);
    }


    /**
     * 获取屏幕的宽高
     *
     * @param context
     */
    public void getWidthAndHeight(Context context) {
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
        mHeight = context.getResources().getDisplayMetrics().heightPixels;
        Point point = new Point();
        // From API 23 the real display width replaces the metrics width and can include system
        // decoration; height always comes from the display metrics.
        if (sWindowManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sWindowManager.getDefaultDisplay().getRealSize(point);
            mWidth = point.x;
        }
    }

    public void release(){
        // Only the instance reference is cleared; the static views, params and state keep their
        // values and are seen by the next instance.
        if(sFloatView != null){
            sFloatView = null;
        }
    }
}
