package com.jalrerel.cn.yjjapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubApiServer;
import zxq.ytc.mylibe.MyLibeApplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host glue for the tests: one stub API server per test JVM (its data copied afresh before each
 * test), the API host setting pointed at it, and helpers that drive the app the way the host does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final File DATA = new File(System.getProperty("stubs.data.dir", "stubs/server/data"));
    protected static File serverData;
    protected static StubApiServer server;

    static {
        try {
            serverData = Files.createTempDirectory("stubdata").toFile();
            copyData();
            server = StubApiServer.start(0, serverData);
            System.setProperty("yjj.api.host", "http://127.0.0.1:" + server.getPort() + "/api");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyData() throws IOException {
        Path from = DATA.toPath(), to = serverData.toPath();
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @Before
    public void freshServerData() throws IOException {
        copyData();
        // as on a device where the user has allowed storage before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A device runs each test's app in a new process. xUtils keeps its open databases in a static map
     * and the first Application it was given, so close the database and delete its file.
     */
    @After
    public void dropDatabase() throws IOException {
        if (MyLibeApplication.appInst != null && MyLibeApplication.appInst.daoConfig != null) {
            org.xutils.x.getDb(MyLibeApplication.appInst.daoConfig).close();
            org.xutils.x.app().deleteDatabase(MyLibeApplication.appInst.daoConfig.getDbName());
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after the timeout. */
    protected static void idleUntil(String what, long timeoutMs, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the manifest's launcher activity, as the host does. */
    protected static Activity launch() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertTrue("no launcher activity in the manifest", intent != null);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until some activity is started, then creates it from its intent. */
    protected static <T extends Activity> T next(long timeoutMs) throws Exception {
        final Intent[] got = new Intent[1];
        idleUntil("an activity to start", timeoutMs, () ->
                (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return start(got[0]);
    }

    /** The screen started from this one for a result: creates it, waits until it finishes and hands its result back. */
    protected static <T extends Activity> T finishAndReturn(Activity caller, T started, long timeoutMs) {
        idleUntil(started.getClass().getSimpleName() + " to finish", timeoutMs, started::isFinishing);
        org.robolectric.shadows.ShadowActivity s = shadowOf(started);
        Intent forResult = shadowOf(caller).peekNextStartedActivityForResult() == null ? started.getIntent()
                : shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(forResult, s.getResultCode(), s.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** Types into the login screen and presses 登录. */
    protected static void typeLogin(Activity login, String user, String password) {
        ((TextView) login.findViewById(R.id.loging_username_view)).setText(user);
        ((TextView) login.findViewById(R.id.loging_password_view)).setText(password);
        login.findViewById(R.id.login_but_ok).performClick();
    }

    /**
     * The first login as a user does it: login screen, main screen, first data load and download,
     * back on the main screen with the result. Returns the main screen.
     */
    protected static Activity loginAndLoad(String user, String password) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.jalrerel.cn.yjjapp.ui.activity.LogIngActivity.class);
        Activity login = start(i);
        typeLogin(login, user, password);
        Activity main = next(15000);
        Activity dow = next(15000);
        finishAndReturn(main, dow, 30000);
        return main;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every text shown under a view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the view to a PNG file. */
    protected static void writePng(View v, File file) throws IOException {
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 800);
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
