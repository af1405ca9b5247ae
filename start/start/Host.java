package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.callandroid.CallMethod;
import com.dramevex.gamesdk.net.http.RequestThread;
import com.jaltavio.BuglyControl;
import com.pelmerel.util.GameCSReceiver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.SdkServer;

/**
 * Plays the Android system around the app under Robolectric: it starts the server stand-in,
 * launches the app from its manifest, launches each activity the app starts (pausing the one
 * below and resuming it when the new one finishes), answers the screens it starts outside the app,
 * lets the main looper and the SDK's background requests settle, and reads and works the screen on
 * top and the float windows.
 */
public class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    public final SdkServer server;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private int toastsSeen;

    public Host() throws IOException {
        // What every device has: the external storage as the app's volume with its OBB folder, and
        // the sticky battery state.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        app.getObbDir();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        // The marker makes UrlHome pick its plain-http test host, which the proxy sends to the server.
        File marker = new File(Environment.getExternalStorageDirectory(), "hero.sdk/urldebug");
        marker.getParentFile().mkdirs();
        marker.createNewFile();
        server = SdkServer.start();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
    }

    public GameCSReceiver game() {
        return (GameCSReceiver) activities.get(0).get();
    }

    public Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    /** The dialog showing over the top activity, or null. */
    public Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && owner == top()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The windows that the app added to the WindowManager itself (not an activity's or dialog's). */
    public List<View> floatWindows() {
        WindowManager manager = (WindowManager) game().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (view.isAttachedToWindow() && !view.getClass().getSimpleName().equals("DecorView")) {
                windows.add(view);
            }
        }
        return windows;
    }

    private void launch(Intent intent) {
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            activities.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, starts and finishes activities and waits for the SDK's requests until
     * nothing is left to do, then lets 3 s pass for delayed work and settles once more.
     */
    public void settle() {
        boolean timePassed = false;
        for (int round = 0; round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                    launch(started);
                } else {
                    System.out.println("[Host] started outside the app: " + started);
                }
                timePassed = false;
            } else if (activities.size() > 1 && top().isFinishing()) {
                activities.remove(activities.size() - 1).pause().stop().destroy();
                activities.get(activities.size() - 1).resume();
                timePassed = false;
            } else if (busy()) {
                sleep();
            } else if (!timePassed) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                timePassed = true;
            } else {
                return;
            }
        }
    }

    /** Closes the app's activities from the top down, as when the game is closed. */
    public void close() {
        boolean top = true;
        while (!activities.isEmpty()) {
            ActivityController<? extends Activity> activity = activities.remove(activities.size() - 1);
            (top ? activity.pause() : activity).stop().destroy();
            top = false;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RequestThread
                    || thread.getName().startsWith("Thread-") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The visible view on top (dialog first, then activity), else in a float window, whose id has
     * this name ("heros_pay_btn", "android:id/button1").
     */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = dialog();
        View view = (dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView()).findViewById(id);
        for (View window : floatWindows()) {
            view = view != null ? view : window.findViewById(id);
        }
        if (id == 0 || view == null) {
            throw new IllegalArgumentException("no view " + idName + " on top");
        }
        return view;
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /**
     * Clicks the view; in a float window, touches it down and up through the window's root, as
     * quickly as a finger, so no time passes for delayed work.
     */
    public void tap(String idName) {
        View view = view(idName);
        View root = view.getRootView();
        if (floatWindows().contains(root)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                long now = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
                root.dispatchTouchEvent(event);
                event.recycle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        view.performClick();
        settle();
    }

    /**
     * The system's answer to the screen that the top activity started outside the app for a
     * result: the permission screen allows or denies each permission asked, any other comes back
     * cancelled. Returns the intent that started the screen.
     */
    public Intent answer(boolean allow, boolean permission) {
        ShadowActivity asker = shadowOf(top());
        ShadowActivity.IntentForResult started = asker.getNextStartedActivityForResult();
        String[] names = started == null ? null : started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (started == null || permission != (names != null)) {
            throw new IllegalStateException(permission ? "no permission request pending" : "no screen outside the app");
        }
        Intent result = null;
        if (permission) {
            int[] results = new int[names.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) {
                shadowOf(app).grantPermissions(names);
            }
            result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        }
        asker.receiveResult(started.intent, permission ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        settle();
        return started.intent;
    }

    /**
     * Runs one line: "type <id-name> <text>", "tap <id-name>", "allow" or "deny" (the pending
     * permission screen), "return" (back from a screen outside the app), "copy <text>" (onto the
     * clipboard), or a method that Unity calls with its arguments ("SDKLogin",
     * "CallMethod.GetSystemModel", "BuglyControl.InitBugly"). Returns the method's value as text,
     * or null.
     */
    public String command(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("type")) {
            String[] parts = line.trim().split("\\s+", 3);
            type(parts[1], parts.length > 2 ? parts[2] : "");
            return null;
        }
        if (words[0].equals("tap")) {
            tap(words[1]);
            return null;
        }
        if (words[0].equals("allow") || words[0].equals("deny") || words[0].equals("return")) {
            answer(words[0].equals("allow"), !words[0].equals("return"));
            return null;
        }
        if (words[0].equals("copy")) {
            app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("text", line.trim().split("\\s+", 2)[1]));
            return null;
        }
        Class<?> owner = words[0].startsWith("CallMethod.") ? CallMethod.class
                : words[0].startsWith("BuglyControl.") ? BuglyControl.class : GameCSReceiver.class;
        String name = words[0].substring(words[0].indexOf('.') + 1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Object result = call(owner, name, args);
        settle();
        return result instanceof byte[] ? "byte[" + ((byte[]) result).length + "]" : result == null ? null : String.valueOf(result);
    }

    private Object call(Class<?> owner, String name, String[] args) throws Exception {
        for (Method method : owner.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            int given = 0;
            for (Class<?> type : types) {
                given += Context.class.isAssignableFrom(type) ? 0 : 1;
            }
            if (!method.getName().equals(name) || given != args.length) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0, a = 0; i < types.length; i++) {
                values[i] = Context.class.isAssignableFrom(types[i]) ? game() : value(types[i], args[a++]);
            }
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : game(), values);
        }
        throw new NoSuchMethodException(owner.getSimpleName() + "." + name + " with " + args.length + " arguments");
    }

    private static Object value(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == float.class) {
            return Float.parseFloat(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        return text;
    }

    /** The screen on top: new toasts, the dialog or activity with its visible views, then the float windows. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            out.append("toast: ").append(toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast()).append('\n');
        }
        Dialog dialog = dialog();
        out.append("screen: ").append(dialog != null ? dialog.getClass().getName() + " over " : "")
                .append(top().getClass().getName()).append('\n');
        describe(dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView(), out);
        for (View window : floatWindows()) {
            out.append("window: ").append(window.getClass().getName()).append('\n');
            describe(window, out);
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        int id = view.getId();
        if (id > 0 && id >>> 24 == 0x7f || !text.isEmpty()) {
            out.append("  ").append(id >>> 24 == 0x7f ? app.getResources().getResourceEntryName(id)
                            : id >>> 24 == 0x01 ? app.getResources().getResourceName(id) : "-")
                    .append(" (").append(view.getClass().getSimpleName()).append(")")
                    .append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
