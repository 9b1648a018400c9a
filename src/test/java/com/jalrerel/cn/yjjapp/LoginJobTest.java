/*
 * Covers login from the login screen and from a saved login at start-up, rewriting the stub
 * server's users.json and version.json for each case. The cases are typed-input errors, server
 * refusals, forced and optional update prompts, the prompts LoginThred raises for a saved login,
 * and offline login against the stored account. restart imitates a new process by clearing
 * receivers, pending starts and the isOne and isUp flags, then launching through the splash. shown
 * and press wait for a dialog containing a text and click one of its buttons by label. Assertions
 * check the started intents and the Loginfo stored on MyLibeApplication.appInst.
 */
package com.jalrerel.cn.yjjapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrerel.cn.yjjapp.ui.activity.LogIngActivity;
import com.jalrerel.cn.yjjapp.ui.activity.MainActivity;
import com.jalrerel.cn.yjjapp.ui.activity.WelcomActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.threds.LoginThred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobTest extends AppTestBase {

    @Test
    public void firstLoginLoadsDataThenSavedLoginStartsOnMain() throws Exception {
        Activity main = loginAndLoad("test", "123456");
        assertTrue(main instanceof MainActivity);
        Loginfo saved = MyLibeApplication.appInst.getLoginfo();
        assertEquals("test", saved.getUsername());
        assertEquals("123456", saved.getPassword());
        assertEquals("tok-test-0001", saved.getToken());
        assertEquals("222", saved.getL2Password());
        // The image server reported at login points at the stub server's local port.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/", saved.getImageServer());
        assertEquals("test", MyLibeApplication.appInst.getOneLoginfo());
        // started again: splash -> main at once; LoginThred's 10013 finds the data current and
        // asks about the file still missing (product 801's image is not on the server)
        assertTrue(restart() instanceof MainActivity);
        shown("检测到有离线数据未下载是否下载");
    }

    @Test
    public void loginScreenMessages() throws Exception {
        Activity login = start(loginIntent());
        typeLogin(login, "", "123456");
        assertEquals("请输入用户名", toast());
        typeLogin(login, "test", "");
        assertEquals("请输入密码", toast());
        typeLogin(login, "test", "bad");
        idleUntil("the server's message", 10000, () -> "密码错误".equals(toast()));
        typeLogin(login, "tingyong", "123456"); // an account stopped on the server (Dele)
        idleUntil("the server's message", 10000, () -> "该账号已停用，请联系厂家".equals(toast()));
        // None of the refusals started a screen or stored a login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(MyLibeApplication.appInst.getLoginfo());
    }

    @Test
    public void versionPrompts() throws Exception {
        // With the minimum and newest version both set to 2.0 the prompt is forced, so it offers
        // no later button and confirming opens only an ACTION_VIEW intent.
        version("2.0", "2.0", "必须更新");
        Activity login = start(loginIntent());
        typeLogin(login, "test", "123456");
        Dialog forced = shown("必须更新");
        assertFalse(texts(forced.getWindow().getDecorView()).contains("下次更新"));
        press(forced, "确定");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(MyLibeApplication.appInst.getLoginfo());

        version("1.0", "2.0", "可以更新");
        ((CheckBox) login.findViewById(R.id.longin_jz_pass)).setChecked(false);
        login.findViewById(R.id.login_but_ok).performClick();
        press(shown("可以更新"), "下次更新");
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        // Choosing later sets isUp and still opens the main screen.
        assertTrue(MyLibeApplication.appInst.isUp);
        assertEquals("test", MyLibeApplication.appInst.getLoginfo().getUsername());
        assertTrue(TextUtils.isEmpty(MyLibeApplication.appInst.getLoginfo().getPassword()));
    }

    @Test
    public void savedLoginBroadcastsAreAnswered() throws Exception {
        seedLogin();
        Activity main = restart();
        assertTrue(main instanceof MainActivity);
        Dialog sync = shown("检测到最新数据是否同步"); // 10013, no local update time yet

        version("2.0", "2.0", "必须更新");
        // A LoginThred started directly against the main screen repeats the start-up check after
        // each version change.
        new LoginThred(main).start();
        assertFalse(texts(shown("必须更新").getWindow().getDecorView()).contains("下次更新")); // 10015

        version("1.0", "2.0", "可以更新");
        new LoginThred(main).start();
        press(shown("可以更新"), "下次更新"); // 10014, then logs in again -> 10013
        assertTrue(MyLibeApplication.appInst.isUp);
        // The dialog must be a new one, not the first sync prompt still referenced by sync.
        idleUntil("a second sync prompt", 10000, () -> dialog() != sync && texts(dialog().getWindow().getDecorView()).contains("检测到最新数据是否同步"));

        version("1.0", "1.0", "");
        // Changing the stored password on the server makes the saved login fail at the next start,
        // which shows the exit prompt and closes the main screen, waited for up to 6 seconds.
        Path users = new File(serverData, "users.json").toPath();
        Files.write(users, new String(Files.readAllBytes(users), StandardCharsets.UTF_8)
                .replace("\"123456\"", "\"654321\"").getBytes(StandardCharsets.UTF_8));
        Activity refused = restart();
        shown("密码错误程序会在3秒内退出"); // 10016
        idleUntil("the main screen to close", 6000, refused::isFinishing);
        assertEquals("", MyLibeApplication.appInst.getLoginfo().getUsername());
    }

    @Test
    public void offlineLogin() throws Exception {
        // With no network and no saved account, login stops at the connection toast.
        network(false);
        Activity login = start(loginIntent());
        typeLogin(login, "test", "123456");
        assertEquals("无网络连接，请检查网络", toast());
        network(true);
        seedLogin();

        network(false);
        // Offline, the saved user name is filled in, and only that account with its saved password
        // gets through.
        Activity again = start(loginIntent());
        assertEquals("test", ((TextView) again.findViewById(R.id.loging_username_view)).getText().toString());
        typeLogin(again, "jxs", "888888");
        assertEquals("请使用绑定的账号登录", toast());
        typeLogin(again, "test", "000000");
        assertEquals("密码输入错误", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        typeLogin(again, "test", "123456");
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    private static Intent loginIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), LogIngActivity.class);
    }

    /** Logs in on the login screen; the main screen it opens is not created. */
    private static void seedLogin() throws Exception {
        typeLogin(start(loginIntent()), "test", "123456");
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** A new process: old screens and flags gone, the launcher started; returns the screen after the splash. */
    private static Activity restart() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearRegisteredReceivers();
        while (app.getNextStartedActivity() != null) ;
        // Resets the flags a new process would start without, so the start-up prompts can show
        // again.
        MyLibeApplication.appInst.isOne = false;
        MyLibeApplication.appInst.isUp = false;
        assertTrue(launch() instanceof WelcomActivity);
        return next(15000);
    }

    private static Intent nextIntent() {
        // The one-element array lets the lambda hand the intent it read back to this method.
        Intent[] got = new Intent[1];
        idleUntil("an activity to start", 10000, () ->
                (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return got[0];
    }

    private static Dialog shown(String text) {
        idleUntil("a prompt " + text, 10000, () -> dialog() != null && dialog().isShowing()
                && texts(dialog().getWindow().getDecorView()).contains(text));
        return dialog();
    }

    private static void press(Dialog d, String label) {
        for (View v : d.getWindow().getDecorView().getTouchables())
            if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
                v.performClick();
                idleUntil("the press", 1000, () -> true);
                return;
            }
        throw new AssertionError("no button " + label);
    }

    private static void version(String min, String newest, String content) throws Exception {
        // Writes the three fields the version check reads; an empty content string is used when no
        // prompt is expected.
        Files.write(new File(serverData, "version.json").toPath(), ("{\"MinVersion\":\"" + min + "\",\"NewVersion\":\""
                + newest + "\",\"VersionContent\":\"" + content + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State s = on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // The type is always Wi-Fi; only the connected or disconnected state changes.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, s));
    }
}
