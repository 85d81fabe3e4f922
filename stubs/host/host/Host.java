/*
 * Does the phone's part for the start and the tests, under Robolectric: the game's folder in a
 * mounted external storage, the storage permission granted, the backend running; it follows the
 * activities the app starts, works the screens as a user would, and tells what they show.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import top.talletro.bombmod.ModHelper;

public class Host {
    private static final String PACKAGE = "top.talletro.bombmod";

    public final Backend backend;
    public Activity activity;
    /** The last page the app opened outside itself, such as a browser's. */
    public Intent opened;
    private final Deque<Activity> back = new ArrayDeque<>();
    private int toastsShown;

    /** The phone as a user has it; account, when given, is what the game's script left. */
    public Host(String account) throws IOException {
        backend = Backend.start();
        backend.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(ModHelper.getRootDir()).mkdirs();
        if (account != null) {
            Files.write(new File(ModHelper.getRootDir(), "user_id.txt").toPath(), account.getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public Host open(Class<? extends Activity> screen) {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public Host open(Intent intent) {
        if (activity != null) {
            back.push(activity);
        }
        activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        settle();
        return this;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Runs the main thread until the backend and the main thread have been quiet for a while. */
    public Host settle() {
        long deadline = SystemClock.uptimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        int seen = backend.answered();
        while (System.currentTimeMillis() - quietSince < 400 && SystemClock.uptimeMillis() < deadline) {
            // Under Robolectric, SystemClock is the shadow clock, which idleFor moves 50 ms per
            // pass while only about 20 ms of real time passes. The 10-second deadline therefore
            // ends the wait after about 200 passes, a few real seconds, unlike a phone's clock.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (backend.answered() != seen) {
                seen = backend.answered();
                quietSince = System.currentTimeMillis();
            }
        }
        if (activity.isFinishing() && !back.isEmpty()) {
            if (dialog() != null) {
                dialog().dismiss();
            }
            // The earlier activity is taken back as it was left; unlike on a phone, it gets no
            // pause or resume calls around the activity that ran over it.
            activity = back.pop();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents for other packages are recorded in opened and never started, where a phone would
        // launch the other app.
        if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(PACKAGE)) {
            open(next);
        } else if (next != null) {
            opened = next;
            System.out.println("  opens " + next.getAction() + " " + next.getData());
        }
        return this;
    }

    /** A drawer item or a menu item, by its id's name. */
    public Host menu(String idName) {
        int id = id(idName);
        NavigationView nav = find(activity.getWindow().getDecorView(), NavigationView.class);
        MenuItem item = nav == null ? null : nav.getMenu().findItem(id);
        if (item != null) {
            ((NavigationView.OnNavigationItemSelectedListener) activity).onNavigationItemSelected(item);
        } else {
            shadowOf(activity).clickMenuItem(id);
        }
        return settle();
    }

    /** Clicks a view by its id's name, in the open dialog first; "name@n" picks the n-th such view. */
    public Host click(String target) {
        view(target).performClick();
        return settle();
    }

    public Host type(String target, String text) {
        ((EditText) view(target)).setText(text);
        return this;
    }

    /** Sets the row-th seek bar (0 first) of the open dialog. */
    public Host seek(int row, int progress) {
        List<SeekBar> bars = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), SeekBar.class, bars);
        bars.get(row).setProgress(progress);
        return this;
    }

    /** Presses the open alert dialog's button: which is DialogInterface.BUTTON_POSITIVE and so on. */
    public Host button(int which) {
        Dialog dialog = dialog();
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        return settle();
    }

    /** Picks the index-th choice of the open list dialog. */
    public Host choose(int index) {
        AbsListView list = find(dialog().getWindow().getDecorView(), AbsListView.class);
        list.performItemClick(list.getChildAt(index), index, index);
        return settle();
    }

    /** A finger stroke across the view, through the given points. */
    public Host stroke(String target, float... points) {
        View view = view(target);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, points[i], points[i + 1], 0));
        }
        return settle();
    }

    public Host back() {
        activity.onBackPressed();
        return settle();
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public View view(String target) {
        String[] parts = target.split("@");
        int id = id(parts[0]);
        List<View> found = new ArrayList<>();
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), id, found);
        }
        if (found.isEmpty()) {
            collect(activity.getWindow().getDecorView(), id, found);
        }
        return found.get(parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private int id(String name) {
        int id = activity.getResources().getIdentifier(name, "id", PACKAGE);
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + name);
        }
        return id;
    }

    /** What the screen shows: title, texts (a line per list row), the open dialog, new toasts. */
    public String describe() {
        StringBuilder out = new StringBuilder("[" + activity.getClass().getSimpleName() + "] " + activity.getTitle() + "\n");
        describe(activity.getWindow().getDecorView(), out, "  ");
        if (dialog() != null) {
            out.append("  dialog:\n");
            describe(dialog().getWindow().getDecorView(), out, "    ");
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out, String indent) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                describe(list.getChildAt(i), row, "");
                out.append(indent).append("row ").append(i).append(": ").append(row.toString().trim().replace("\n", " | ")).append("\n");
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append(view.isEnabled() ? "" : " (off)").append("\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }

    /** A PNG of the screen and the open dialog; needs Robolectric's native graphics. */
    public void screenshot(File file) {
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialog() != null) {
                View window = dialog().getWindow().getDecorView();
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + file);
        } catch (Throwable e) {
            System.out.println("  no screenshot: " + e);
        }
    }

    private static <V> V find(View view, Class<V> type) {
        List<V> found = new ArrayList<>();
        collect(view, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <V> void collect(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
