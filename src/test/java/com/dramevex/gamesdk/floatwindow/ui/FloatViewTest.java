/*
 * Robolectric tests of the floating ball's lifecycle and touch handling. Pausing the activity
 * removes FloatViewSmall and resuming rebuilds it; a tap replaces it with the FloatViewBig panel;
 * the care dialog opens from the panel; a drag docks the ball at a screen edge on a timer thread,
 * after which FloatHideView replaces it half off screen. Helpers find attached float windows by
 * class, send synthetic touches and look up child views by id name.
 */
package com.dramevex.gamesdk.floatwindow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dramevex.gamesdk.login.dialog.CustomCareDialog;

import org.junit.Test;

import start.Hosted;

public class FloatViewTest extends Hosted {

    /** The attached float window of this type, or null. */
    private <T extends View> T floating(Class<T> type) {
        // Returns the first match, so any later window of the same type is ignored.
        for (View view : host.floatWindows()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and coordinates vary,
        // and the event goes back to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private View child(View parent, String idName) {
        return parent.findViewById(host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName()));
    }

    @Test
    public void pauseClosesFloatBallResumeRebuildsItAndCloseGoesOffline() throws Exception {
        assertNotNull(floating(FloatViewSmall.class));
        // Pausing the first activity must leave neither form of the ball attached.
        host.activities.get(0).pause();
        host.settle();
        assertNull(floating(FloatViewSmall.class));
        assertNull(floating(FloatHideView.class));
        host.activities.get(0).resume();
        host.settle();
        assertNotNull("float ball back after resume", floating(FloatViewSmall.class));
        // hideFloatView only sets the ball to GONE; the view stays attached.
        FloatView.getInstance().hideFloatView(host.game());
        assertEquals(View.GONE, floating(FloatViewSmall.class).getVisibility());

        login("13800000000");
        verify("110101199003071233");
        // After login and identity verification a service is bound; host.close() must unbind it
        // and send /api/behavior/offline with that user's uid, 10001.
        assertFalse(shadowOf(host.app).getBoundServiceConnections().isEmpty());
        host.close();
        host.settle();
        assertTrue(shadowOf(host.app).getBoundServiceConnections().isEmpty());
        assertEquals("10001", host.server.received("/api/behavior/offline").get(0).params.get("uid"));
    }

    @Test
    public void aTouchStopsTheSnapStillRunning() throws Exception {
        FloatViewSmall small = floating(FloatViewSmall.class);
        touch(small, MotionEvent.ACTION_DOWN, 10, 300);
        touch(small, MotionEvent.ACTION_UP, 10, 300); // a tap; the panel opens when the looper runs
        // Releases within 500 ms of that tap are no taps: each one starts a snap to the edge, the
        // first from 100 px (ten steps), the second while that one still runs.
        touch(small, MotionEvent.ACTION_DOWN, 1000, 300);
        touch(small, MotionEvent.ACTION_MOVE, 0, 300);
        touch(small, MotionEvent.ACTION_MOVE, 100, 300);
        touch(small, MotionEvent.ACTION_UP, 100, 300);
        touch(small, MotionEvent.ACTION_DOWN, 100, 300);
        touch(small, MotionEvent.ACTION_UP, 100, 300);
        // Running the looper handles the queued tap and both snaps, and the one-second sleep lets
        // the snaps end; a thread still named "Timer-..." means a snap's java.util.Timer kept
        // running.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            assertFalse("snap timer left running", thread.getName().startsWith("Timer-"));
        }
    }

    @Test
    public void floatBallOpensPanelAndCareDialogDocksToEdgeAndHalfHides() throws Exception {
        FloatViewSmall small = floating(FloatViewSmall.class);
        touch(small, MotionEvent.ACTION_DOWN, 10, 300);
        touch(small, MotionEvent.ACTION_UP, 10, 300);
        shadowOf(Looper.getMainLooper()).idle();
        FloatViewBig big = floating(FloatViewBig.class);
        assertNull(floating(FloatViewSmall.class));

        // Clicking float_big_kefu_ll shows a CustomCareDialog, and its float_customcare_back
        // button dismisses it.
        child(big, "float_big_kefu_ll").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog care = host.dialog();
        assertTrue(care instanceof CustomCareDialog);
        child(care.getWindow().getDecorView(), "float_customcare_back").performClick();
        assertFalse(care.isShowing());

        // Clicking float_big_logo_iv closes the panel and brings the ball back.
        child(big, "float_big_logo_iv").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        small = floating(FloatViewSmall.class);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) small.getLayoutParams();
        int y = params.y;
        touch(small, MotionEvent.ACTION_DOWN, 10, 300);
        // The drag moves 240 px right and 20 px up, so the window's y must end 20 lower than
        // before.
        touch(small, MotionEvent.ACTION_MOVE, 250, 280);
        Thread.sleep(200); // a press under 150 ms is a tap
        touch(small, MotionEvent.ACTION_UP, 250, 280);
        // A release on the right side docks the ball flush with the right edge: screen width minus
        // the ball's width.
        int rightEdge = host.game().getResources().getDisplayMetrics().widthPixels - small.getWidth();
        // Polls for up to 200 × 10 ms = 2 s while the timer thread slides the ball.
        for (int i = 0; i < 200 && params.x != rightEdge; i++) {
            Thread.sleep(10); // the dock slides on a timer thread
        }
        assertEquals(rightEdge, params.x);
        assertEquals(y - 20, params.y);

        // After settling, FloatHideView replaces the docked ball, placed half a ball's width
        // further right so that half of it is off screen.
        host.settle();
        FloatHideView hidden = floating(FloatHideView.class);
        assertNull(floating(FloatViewSmall.class));
        assertEquals(rightEdge + small.getWidth() / 2, ((WindowManager.LayoutParams) hidden.getLayoutParams()).x);
    }
}
