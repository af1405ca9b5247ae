/*
 * Draggable small floating ball with its own touch handling and two timers. A Handler message set
 * by timehide folds it into the hide view after three seconds, unless a touch or
 * setVisibilityState cancels it. Dragging moves the shared layout params directly. On release, a
 * java.util.Timer task slides the ball to the nearer edge in 16 ms ticks and records that side in
 * FloatView.isNearLeft, which the hide and big views read when built. A quick release instead
 * opens the big panel. setParams must be called before any touch, since dragging and snapping
 * write through mParams.
 */
package com.dramevex.gamesdk.floatwindow.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramevex.gamesdk.utils.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description : 小悬浮球管理类
 */
public class FloatViewSmall extends LinearLayout implements FloatViewProtocol {

    private float mPrevX;
    private float mPrevY;

    private WindowManager.LayoutParams mParams;
    private int mWidth;
    private int mHeight;

    private Context mContext;
    private WindowManager windowManager;
    private ImageView mFloatIv;

    private AnimationTimerTask mAnimationTask;
    private Timer mAnimationTimer = null;
    private long mLastTouchDownTime;
    private Handler mHandler = new Handler();
    /**
     * Period of the snap timer in milliseconds, about one frame at 60 Hz.
     */
    private int mAnimationPeriodTime = 16;
    /**
     * A release within this many milliseconds of the touch-down counts as a tap rather than a
     * drag.
     */
    private final int TOUCH_TIME_THRESHOLD = 150;
    private View view;

    public FloatViewSmall(Context context) {
        super(context);
        this.mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Same rule as FloatView.getWidthAndHeight: real display width from API 23, height from
        // the display metrics. Both bound dragging, and mWidth also decides the snap side.
        mWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        Point point = new Point();
        if (windowManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            windowManager.getDefaultDisplay().getRealSize(point);
            mWidth = point.x;
        }
        LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutRes(mContext, "heros_float_layout"), this);
        // The inner view is the one animated on auto-hide, and its width sets the right-edge snap
        // target.
        view = findViewById(ResourceUtils.getWidgetRes(mContext, "float_small_ll"));
        mFloatIv = (ImageView) findViewById(ResourceUtils.getWidgetRes(context, "float_logo"));
        setUpView();
    }

    /**
     * 上次点击时间
     */
    private long lastClickTime;

    /**
     * 双击事件判断
     */
    private boolean isFastDoubleClick() {
        // A click within 500 ms of the last accepted one counts as a double click. The time is
        // stored only on accepted clicks, so taps at 0, 300 and 600 ms give false, true, false.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * View的点击事件
     */
    protected boolean isOnClickEvent() {
        // Measured from the last ACTION_DOWN, so a press held or dragged for 150 ms or more is not
        // a tap.
        return System.currentTimeMillis() - this.mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void isShowing() {

    }

    public void timehide() {
        Message msg = new Message();
        msg.what = 1;
        // Message what 1 is the auto-hide signal; each call queues another message, and
        // removeMessages(1) cancels all of them.
        handler.sendMessageDelayed(msg, 3000);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                hidePop();
            }
        }
    };

    public void hidePop() {
        Animation animation = null;
        if (FloatView.isNearLeft) {
            // The slide direction follows the side the ball last snapped to.
            animation = AnimationUtils.loadAnimation(mContext, ResourceUtils.getResAnimId(mContext, "slide_out_left"));
        } else {
            animation = AnimationUtils.loadAnimation(mContext, ResourceUtils.getResAnimId(mContext, "slide_out_right"));
        }

        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window swap is posted rather than run inside the callback. The hide window
                // is created before this one is removed, so createHideWindow can still measure the
                // small view.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatView.getInstance().createHideWindow(mContext);
                        FloatView.getInstance().removeSmallWindow(mContext);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 初始化
     */
    @Override
    public void setUpView() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录 LastTouch 的时间
                        mLastTouchDownTime = System.currentTimeMillis();
                        // Cancels the pending auto-hide while the finger is down, and stops a snap
                        // still running so that only the finger moves the ball.
                        handler.removeMessages(1);
                        if (mAnimationTimer != null) {
                            mAnimationTimer.cancel();
                        }

                        // Raw screen coordinates are used because the window itself moves, so
                        // view-relative coordinates would shift under the finger.
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        // A quick tap opens the big panel and skips both the snap and the
                        // auto-hide restart; the swap is posted to run after this touch event is
                        // handled.
                        if (isOnClickEvent() && !isFastDoubleClick()) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    FloatView.getInstance().createBigWindow(mContext);
                                    FloatView.getInstance().removeSmallWindow(mContext);
                                }
                            });
                            return false;

                        }
                        // A new Timer is made for each release; the task cancels itself and its
                        // timer when it reaches the edge, and the next touch cancels it before.
                        mAnimationTimer = new Timer();
                        mAnimationTask = new AnimationTimerTask();
                        mAnimationTimer.schedule(mAnimationTask, 0, mAnimationPeriodTime);
                        timehide();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float nowX = event.getRawX();
                        float nowY = event.getRawY();
                        float moveX = nowX - mPrevX;
                        float moveY = nowY - mPrevY;

                        // Deltas are applied to the shared params and then clamped so the whole
                        // view stays on screen: with mWidth 1080 and a view 120 wide, x stays
                        // within 0 to 960.
                        mParams.x += moveX;
                        mParams.y += moveY;

                        // The previous point is updated on each move, so each delta covers only
                        // the last segment.
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        if (mParams.x < 0) {
                            mParams.x = 0;
                        }
                        if (mParams.x > (mWidth - v.getWidth())) {
                            mParams.x = mWidth - v.getWidth();
                        }
                        if (mParams.y < 0) {
                            mParams.y = 0;
                        }
                        if (mParams.y > (mHeight - v.getHeight())) {
                            mParams.y = mHeight - v.getHeight();
                        }

                        try {
                            // Errors while dragging, such as the view already being detached, are
                            // ignored.
                            windowManager.updateViewLayout(v, mParams);
                        } catch (Exception e) {

                        }
                        break;
                }
                return false;
            }
        });
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 停止异步任务
     */
    public void stopDelayed() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    @Override
    public void setVisibilityState(int visibilityState) {
        // VISIBLE restarts the three-second auto-hide and GONE cancels it, so a hidden ball does
        // not fold into the tab; other values only change visibility.
        if (visibilityState == View.VISIBLE) {
            timehide();
        } else if (visibilityState == View.GONE) {
            handler.removeMessages(1);
        }
        setVisibility(visibilityState);
    }

    private void updateViewPosition() {
        try {
            // Runs on mHandler's thread; errors are logged under the tag float.
            windowManager.updateViewLayout(this, mParams);
        } catch (Exception e) {
            Log.e("float", e.toString());
        }

    }


    /**
     * 定时器负责悬浮球的隐藏和显示的动画事件
     */
    class AnimationTimerTask extends TimerTask {
        /**
         * Snap target x and change per tick, fixed when the task is created from the position at
         * release.
         */
        int mDestX;
        int mStepX;

        public AnimationTimerTask() {
            // The ball snaps to whichever half it was released in. With mWidth 1080 and x 700 it
            // goes right, with step (1080 - 700) / 10 = 38 and a target of 1080 minus the inner
            // view width. With x 300 it goes left in steps of -30 to 0. The side is written to
            // FloatView.isNearLeft.
            if (mParams.x > (mWidth / 2)) {
                FloatView.isNearLeft = false;
                mDestX = mWidth - view.getWidth();
                mStepX = (mWidth - mParams.x) / 10;

            } else {
                FloatView.isNearLeft = true;
                mDestX = 0;
                mStepX = -(mParams.x / 10);
            }
        }

        @Override
        public void run() {
            // a zero step would never reach the edge, so snap directly
            if (mStepX == 0 || Math.abs(mDestX - mParams.x) <= Math.abs(mStepX)) {
                mParams.x = mDestX;
            } else {
                mParams.x += mStepX;
            }
            // run executes on the Timer thread, so mParams.x changes there while the layout update
            // itself is posted to mHandler.
            try {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FloatViewSmall.this.updateViewPosition();
                    }
                });
            } catch (Exception e) {
            }

            // Reaching the target cancels both the task and its timer, so no further ticks run
            // after the snap.
            if (mParams.x == mDestX) {
                mAnimationTask.cancel();
                mAnimationTimer.cancel();
            }

        }
    }
}
