/*
 * The host's and the user's part for the start command and the tests: runs the app's activities in
 * Robolectric as Android would (started activities come up, finished ones go, results return),
 * waits for the app's background work, answers the app's permission requests (granting, as Android
 * does, only what the manifest declares), and does what a user does (type, tap, menu, back) and
 * sees (the visible screen as text, or a PNG).
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selberex.technicianapp.model.DeviceModel;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class Host {
    private static final ThreadPoolExecutor IO = new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity parent;
        final Intent request;

        Entry(ActivityController<? extends Activity> controller, Activity parent, Intent request) {
            this.controller = controller;
            this.parent = parent;
            this.request = request;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private int toastsSeen;
    /** What the user taps when the app asks for permissions: Allow, or Deny when false. */
    public boolean allow = true;

    public Host() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(IO));
    }

    /** The app's server list (the setting it reads first) points at the stand-in server. */
    public static void useServer(CompanyServer server) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("InfoServerResponse",
                "{\"success\":true,\"server\":[{\"Id\":0,\"Name\":\"Stand-in\",\"Url\":\"" + server.url() + "\"}]}").commit();
    }

    /** Starts the app as Android does from the home screen: the manifest's launcher. */
    public Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the app and logs in. */
    public void logIn(String user, String password) {
        launch();
        type("input_text", user);
        type("edit_text", password);
        tap("confirm_button");
    }

    public Activity start(Class<? extends Activity> launcher) {
        return start(new Intent(RuntimeEnvironment.getApplication(), launcher));
    }

    /** Starts an activity as Android does for an intent, with its extras. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            push(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent), null, null);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        settle();
        return current();
    }

    /**
     * Starts a screen for a cooler of the server: its "KeyDeviceModel" is the DeviceModel that
     * ScanEquipmentNumber makes of the server's entry for that cooler.
     */
    public Activity start(String activity, JsonObject cooler) {
        return start(new Intent().setClassName(RuntimeEnvironment.getApplication(), activity).putExtra("KeyDeviceModel", new Gson().fromJson(cooler, DeviceModel.class)));
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    private void push(ActivityController<? extends Activity> controller, Activity parent, Intent request) {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause().stop();
        stack.add(new Entry(controller, parent, request));
        controller.setup();
    }

    @SuppressWarnings("unchecked")
    private boolean follow() throws ClassNotFoundException {
        boolean changed = false;
        Activity top = current();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            boolean withResult = forResult != null && forResult.requestCode >= 0;
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (Entry e : stack) e.controller.get().finish();
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            int existing = stack.size() - 1;
            while (existing >= 0 && stack.get(existing).controller.get().getClass() != cls) existing--;
            boolean clearTop = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && existing >= 0;
            // CLEAR_TOP finishes the screens above the one asked for; with SINGLE_TOP that one gets the intent.
            for (int i = existing + 1; clearTop && i < stack.size(); i++) stack.get(i).controller.get().finish();
            if (clearTop && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                stack.get(existing).controller.newIntent(next);
            } else {
                if (clearTop) stack.get(existing).controller.get().finish();
                push(Robolectric.buildActivity(cls, next), withResult ? top : null, withResult ? next : null);
            }
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).controller.get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            Entry done = stack.remove(i);
            ShadowActivity finished = shadowOf(done.controller.get());
            done.controller.pause().stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.restart().resume();
                if (done.parent != null && done.parent == current()) {
                    shadowOf(done.parent).receiveResult(done.request, finished.getResultCode(), finished.getResultIntent());
                }
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Lets the app run until its background work is done and nothing is due on the main thread
     * within the next two seconds; the main thread's clock moves on as it would for a user.
     */
    public void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        try {
            while (System.currentTimeMillis() < end && quiet < 3) {
                ShadowLooper main = shadowOf(Looper.getMainLooper());
                main.idleFor(Duration.ofMillis(50));
                long next = main.getNextScheduledTaskTime().toMillis();
                boolean due = next != 0 && next - SystemClock.uptimeMillis() <= 2000;
                boolean busy = follow() || answerPermissions() || due || IO.getActiveCount() > 0 || !IO.getQueue().isEmpty();
                quiet = busy ? 0 : quiet + 1;
                Thread.sleep(busy ? 5 : 2);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The user answers the top screen's new permission request; Android grants an allowed
     * permission only when the manifest declares it. The screen gets the results.
     */
    private boolean answerPermissions() throws PackageManager.NameNotFoundException {
        Activity top = current();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request == null || !answered.add(request)) return false;
        Application app = RuntimeEnvironment.getApplication();
        List<String> declared = Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean granted = allow && declared.contains(request.requestedPermissions[i]);
            if (granted) shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** The showing dialog on top of the screen, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The message of the showing dialog. */
    public String dialogMessage() {
        if (dialog() == null) throw new IllegalStateException("no dialog is showing");
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private View top() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** A visible view by id name or by its exact text; dialogs first. */
    public View find(String target) {
        View found = find(top(), target);
        if (found == null && dialog() != null) found = find(current().getWindow().getDecorView(), target);
        // A row further down a list comes into view as the user scrolls to it.
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(top(), lists);
        for (RecyclerView list : lists) {
            for (int position = 0; found == null && list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                found = find(top(), target);
            }
        }
        if (found == null) throw new IllegalArgumentException("no visible view " + target);
        return found;
    }

    private static void collectLists(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView) lists.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectLists(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    private View find(View view, String target) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() != View.NO_ID && target.equals(idName(view))) return view;
        if (view instanceof TextView && target.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void type(String target, String text) {
        ((EditText) find(target)).setText(text);
        settle();
    }

    /** Taps a view, or the nearest clickable view around it, or the list row it is in. */
    public void tap(String target) {
        View view = find(target);
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    public void menu(String title) {
        Menu menu = shadowOf(current()).getOptionsMenu();
        MenuItem item = findItem(menu, title);
        if (item == null) throw new IllegalArgumentException("no menu item " + title);
        current().onOptionsItemSelected(item);
        settle();
    }

    private static MenuItem findItem(Menu menu, String title) {
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) return item;
            MenuItem inner = item.hasSubMenu() ? findItem(item.getSubMenu(), title) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.cancel();
        } else {
            // The back key, down and up, as Android sends it to the screen.
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** The camera of the scan screen sees a barcode of the given text. */
    public void camera(String text) {
        CameraStandIn.show(current(), text);
        settle();
    }

    public void waitFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        settle();
    }

    /** The visible screen as text: one line a view, with its id name, class and text. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
        dump(current().getWindow().getDecorView(), 0, out);
        if (dialog() != null) {
            out.append("== dialog\n");
            dump(dialog().getWindow().getDecorView(), 0, out);
        }
        // A toast shown since the last look is on the screen for a moment.
        if (ShadowToast.shownToastCount() > toastsSeen) out.append("== toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        toastsSeen = ShadowToast.shownToastCount();
        return out.toString();
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        boolean group = view instanceof ViewGroup && !(view instanceof AdapterView);
        String id = view.getId() != View.NO_ID ? idName(view) : null;
        boolean blank = view instanceof TextView && ((TextView) view).getText().length() == 0 && ((TextView) view).getHint() == null;
        if ((!group || id != null && !id.equals("content")) && !blank) {
            StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) line.append(" #").append(id);
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                line.append(" \"").append(text.getText()).append('"');
                if (text.getText().length() == 0 && text.getHint() != null) line.append(" hint=\"").append(text.getHint()).append('"');
            }
            if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) line.append(" [checked]");
            if (!view.isEnabled()) line.append(" [disabled]");
            out.append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + (group ? 0 : 1), out);
        }
    }

    public void screenshot(File file) throws Exception {
        View root = top();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
