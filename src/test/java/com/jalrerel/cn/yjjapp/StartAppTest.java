package com.jalrerel.cn.yjjapp;

import android.app.Activity;

import com.jalrerel.cn.yjjapp.ui.activity.LogIngActivity;
import com.jalrerel.cn.yjjapp.ui.activity.WelcomActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as README's start command runs it: the manifest's launcher shows the splash, then
 * (no saved login) the login screen; prints what is showing and writes target/screens/start.png.
 */
public class StartAppTest extends AppTestBase {

    @Test
    public void launcherShowsSplashThenLogin() throws Exception {
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomActivity);
        Activity first = next(15000);
        assertTrue(first instanceof LogIngActivity);
        assertTrue(welcome.isFinishing());
        File png = new File("target/screens/start.png");
        writePng(first.getWindow().getDecorView(), png);
        System.out.println("Showing: " + first.getClass().getName());
        System.out.println("Texts:   " + texts(first.getWindow().getDecorView()));
        System.out.println("Screen:  " + png.getAbsolutePath());
    }

    /** Back during the splash closes it; nothing opens when its delay runs out. */
    @Test
    public void backDuringSplashOpensNothing() throws Exception {
        Activity welcome = launch();
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        long end = System.currentTimeMillis() + 5000; // past the splash's 1.5 s + 2 s
        idleUntil("the splash delay", 8000, () -> System.currentTimeMillis() > end);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
