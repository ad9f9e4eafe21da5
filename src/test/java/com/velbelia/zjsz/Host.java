package com.velbelia.zjsz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.velbelia.zjsz.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for the app under Robolectric: starts the stand-in server and the app's launcher, follows every
 * started activity, delivers results back, and acts on the top screen as a person would. Used by AppHost and the tests.
 */
public class Host {
    /** One started screen: its controller, and the request code its caller waits on (-1: none). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final StringBuilder out = new StringBuilder();
    private int startId;
    private int broadcasts;
    /** The top screen is paused and stopped: another app's screen is open over it. */
    private boolean away;
    /** Waits take real time, as on a device (the start); the tests' take a tenth of it. */
    public boolean realTime;

    public Host() throws Exception {
        System.setProperty("zjsz.serverIp", System.getProperty("zjsz.serverIp", "127.0.0.1"));
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has a memory card
        System.setProperty("robolectric.bindRealServices", "true"); // bindService creates and binds the app's own service
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("zjsz.wifi")) { // the device is on Wi-Fi (else on a mobile network)
            shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                            NetworkInfo.State.CONNECTED));
        }
        String sim = System.getProperty("zjsz.sim"); // "operator,subscriber id": the device's SIM (else none)
        if (sim != null) {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            shadowOf(tm).setSimOperator(sim.split(",")[0]);
            shadowOf(tm).setSubscriberId(sim.split(",")[1]);
        }
    }

    /** Starts the activity of the manifest's launcher entry. */
    public Activity launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts a declared screen as Android can: {@code start <class> k=v ...}. */
    public Activity start(String className, String... extras) throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
        for (String kv : extras) {
            int eq = kv.indexOf('=');
            intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        return start(intent);
    }

    public Activity start(Intent intent) throws Exception {
        push(intent, -1);
        settle(300);
        return top();
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        boolean covered = away; // the screen below is paused and stopped already
        away = false;
        if (!stack.isEmpty() && !covered) {
            stack.get(stack.size() - 1).controller.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(new Screen(c, requestCode));
        c.setup();
        print("== screen: " + cls.getSimpleName());
        if (stack.size() > 1 && !covered) {
            stack.get(stack.size() - 2).controller.stop();
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public int depth() {
        return stack.size();
    }

    /** Runs the main looper for {@code ms} of real time (its clock keeping pace), following started and finished screens. */
    public void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(15, TimeUnit.MILLISECONDS);
            Thread.sleep(15);
            if (top() != null) {
                // the frames that scroll pagers: nothing draws here
                for (ViewPager p : findAll(top().getWindow().getDecorView(), ViewPager.class)) {
                    p.computeScroll();
                }
            }
            follow();
            HostDownloads.run();
        } while (System.currentTimeMillis() < end);
    }

    /** The page that {@code web} last loaded fails to load (no network): its client sees it start, fail and finish. */
    public void failLoad(WebView web) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(web, url);
    }

    /** Moves the app's clock forward by {@code ms} (delayed work runs), giving background work real time too ({@link #realTime}). */
    public void waitMs(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(realTime ? 100 : 10);
            follow();
        }
        settle(100);
    }

    private void follow() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            // the device runs each service of the app that the app starts (here each start creates its own instance)
            if (s.getComponent() == null || !s.getComponent().getPackageName().equals(app.getPackageName())) {
                print("(service outside the app: " + s + ")");
                continue;
            }
            Class<? extends Service> cls = Class.forName(s.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, s).create().startCommand(0, ++startId);
            print("(service started: " + cls.getSimpleName() + ")");
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (broadcasts = Math.min(broadcasts, sent.size()); broadcasts < sent.size(); broadcasts++) {
            Intent b = sent.get(broadcasts);
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(b.getAction())) {
                // the launcher puts the shortcut with the icon the app drew (a badge, if any, is on it)
                File icon = new File("target", "shortcut.png");
                try (FileOutputStream o = new FileOutputStream(icon)) {
                    ((Bitmap) b.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).compress(Bitmap.CompressFormat.PNG, 100, o);
                }
                print("(launcher: shortcut \"" + b.getStringExtra(Intent.EXTRA_SHORTCUT_NAME) + "\", its icon in " + icon + ")");
            }
        }
        for (int guard = 0; guard < 20 && !stack.isEmpty(); guard++) {
            Activity top = top();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                String action = next.intent.getAction();
                if (next.intent.getComponent() == null && MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
                    // the device's camera: answers with a small picture in "data", as a camera app does
                    Bitmap photo = picture();
                    Uri output = next.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (output != null) { // and writes it to the file the caller named
                        write(photo, new File(output.getPath()));
                    }
                    shadowOf(top).callOnActivityResult(next.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", photo));
                    print("(camera took a picture)");
                    continue;
                }
                if (next.intent.getComponent() == null && (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action))
                        && "image/*".equals(next.intent.getType())) {
                    // the device's gallery: the person picks a picture it holds
                    File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "gallery.jpg");
                    write(picture(), picked);
                    shadowOf(top).callOnActivityResult(next.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
                    print("(gallery: picked " + picked + ")");
                    continue;
                }
                if (next.intent.getComponent() == null && "com.android.camera.action.CROP".equals(action)) {
                    // the device's crop: the picture scaled to outputX x outputY, into the file the request names ("output")
                    Bitmap in = BitmapFactory.decodeStream(top.getContentResolver().openInputStream(next.intent.getData()));
                    Bitmap cropped = Bitmap.createScaledBitmap(in, next.intent.getIntExtra("outputX", in.getWidth()),
                            next.intent.getIntExtra("outputY", in.getHeight()), true);
                    Uri output = next.intent.getParcelableExtra("output");
                    if (output != null) {
                        write(cropped, new File(output.getPath()));
                    }
                    shadowOf(top).callOnActivityResult(next.requestCode, Activity.RESULT_OK, new Intent().setData(output).putExtra("data", cropped));
                    print("(" + action + ": cropped " + next.intent.getData() + " into " + output + ")");
                    continue;
                }
                if (next.intent.getComponent() == null || !next.intent.getComponent().getPackageName().equals(top.getPackageName())) {
                    print("(started outside the app: " + next.intent + (next.intent.getExtras() != null ? " " + next.intent.getExtras() : "") + ")");
                    if (!away) { // another app's screen opens over the app's, which pauses until the person comes back
                        stack.get(stack.size() - 1).controller.pause().stop();
                        away = true;
                    }
                    continue;
                }
                push(next.intent, next.requestCode);
                continue;
            }
            boolean popped = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).controller.get();
                if (a.isFinishing() || a.isDestroyed()) {
                    pop(i);
                    popped = true;
                    break;
                }
            }
            if (!popped) {
                return;
            }
        }
    }

    /** The person comes back from another app's screen: the app's top screen restarts and resumes. */
    public boolean comeBack() {
        if (!away || stack.isEmpty()) {
            return false;
        }
        away = false;
        stack.get(stack.size() - 1).controller.restart().resume();
        print("== screen: " + top().getClass().getSimpleName() + " (back from the other app)");
        return true;
    }

    private static Bitmap picture() {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        return photo;
    }

    private static void write(Bitmap picture, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    private void pop(int index) {
        Screen s = stack.remove(index);
        Activity a = s.controller.get();
        boolean wasTop = index == stack.size();
        if (!a.isDestroyed()) {
            if (!(wasTop && away)) { // a screen that another app's covers is paused and stopped already
                s.controller.pause().stop();
            }
            s.controller.destroy();
        }
        if (wasTop) {
            away = false;
        }
        print("== closed: " + a.getClass().getSimpleName());
        if (wasTop && !stack.isEmpty()) {
            Screen caller = stack.get(stack.size() - 1);
            if (s.requestCode >= 0) {
                shadowOf(caller.controller.get()).callOnActivityResult(s.requestCode,
                        shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            caller.controller.restart().resume();
            print("== screen: " + caller.controller.get().getClass().getSimpleName());
        }
    }

    /** The view with id {@code name}, searched in the showing popup window, then the showing dialog, then the top screen. */
    public View view(String name) {
        Activity a = top();
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        if (id == 0) {
            id = a.getResources().getIdentifier(name, "id", "android");
        }
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = p != null && p.isShowing() ? p.getContentView().findViewById(id) : null;
        if (v != null) {
            return v;
        }
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            found.addAll(withId(d.getWindow().getDecorView(), id));
        }
        found.addAll(withId(a.getWindow().getDecorView(), id));
        for (View f : found) {
            if (f.isShown()) {
                return f; // the one a person sees, where pages or tabs repeat an id
            }
        }
        if (d != null && d.isShowing() && d.getWindow() != null) {
            v = d.getWindow().getDecorView().findViewById(id);
        }
        if (v == null) {
            v = a.getWindow().getDecorView().findViewById(id); // also a list's header and footer views
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + name + " on " + a.getClass().getSimpleName());
        }
        return v;
    }

    private static List<View> withId(View v, int id) {
        List<View> found = new ArrayList<>();
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(withId(((ViewGroup) v).getChildAt(i), id));
            }
        }
        return found;
    }

    public void click(String id) throws Exception {
        view(id).performClick();
        settle(300);
    }

    public void type(String id, String text) throws Exception {
        ((EditText) view(id)).setText(text);
        settle(50);
    }

    public void item(String id, int n) throws Exception {
        AdapterView<?> list = (AdapterView<?>) view(id);
        View row = list.getAdapter().getView(n, null, list);
        list.performItemClick(row, n, list.getItemIdAtPosition(n));
        settle(300);
    }

    public void back() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            d.onBackPressed();
        } else {
            // the back key, as a person presses it: screens that handle onKeyDown see it
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle(300);
    }

    /** A page calling a JavaScript interface that the code added to a WebView (on a background thread, as Android does). */
    public Object js(String name, String method, String... args) throws Exception {
        Object target = null;
        for (WebView w : findAll(top().getWindow().getDecorView(), WebView.class)) {
            Object o = shadowOf(w).getJavascriptInterface(name);
            if (o != null) {
                target = o;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("no JavaScript interface " + name);
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true); // bridges are often anonymous classes, not public themselves
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> t = m.getParameterTypes()[i];
                    values[i] = t == int.class ? Integer.valueOf(args[i]) : t == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                final Object obj = target;
                final Object[] result = new Object[1];
                final Throwable[] error = new Throwable[1];
                Thread t = new Thread(() -> {
                    try {
                        Looper.prepare(); // the page's calls arrive on a looper thread (JavaBridge)
                        result[0] = m.invoke(obj, values);
                    } catch (Throwable e) {
                        error[0] = e;
                    }
                });
                t.start();
                while (t.isAlive()) {
                    ShadowLooper.idleMainLooper();
                    t.join(10);
                }
                if (error[0] != null) {
                    throw new RuntimeException(error[0]);
                }
                settle(300);
                return result[0];
            }
        }
        throw new IllegalArgumentException("no method " + method + "/" + args.length + " on " + name);
    }

    /** What the top screen shows: texts and ids of its visible views, the showing dialog or popup and the latest toast. */
    public String dump() {
        StringBuilder sb = new StringBuilder("-- " + top().getClass().getSimpleName() + "\n");
        dump(top().getWindow().getDecorView(), sb, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            sb.append("-- dialog\n");
            dump(d.getWindow().getDecorView(), sb, 1);
        }
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            sb.append("-- popup\n");
            dump(p.getContentView(), sb, 1);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 ? idName(v) : null;
        String line = null;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line = v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"";
        } else if (v instanceof WebView) {
            line = "WebView " + shadowOf((WebView) v).getLastLoadedUrl();
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            line = v.getClass().getSimpleName() + " items=" + ((AdapterView<?>) v).getAdapter().getCount();
        } else if (id != null && (!(v instanceof ViewGroup) || v.hasOnClickListeners())) {
            line = v.getClass().getSimpleName();
        }
        if (line != null) {
            sb.append(repeat(depth)).append(id != null ? "#" + id + " " : "").append(line).append('\n');
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() == null)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (!(v instanceof ViewPager) || c.getLeft() == v.getScrollX()) {
                    dump(c, sb, depth + (line != null ? 1 : 0));
                }
            }
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return String.valueOf(v.getId());
        }
    }

    private static String repeat(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append("  ");
        }
        return sb.toString();
    }

    public void shot(String file) throws Exception {
        View v = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        try (FileOutputStream o = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> findAll(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) {
            found.add((T) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return found;
    }

    private void print(String line) {
        out.append(line).append('\n');
        if (Boolean.getBoolean("zjsz.host.echo")) {
            System.out.println(line);
        }
    }

    /** Screen changes seen so far ("== screen: X", "== closed: X"). */
    public String log() {
        return out.toString();
    }
}
