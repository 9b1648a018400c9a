/*
 * Drives the main screen the way a user would and checks what each step shows or starts. Every
 * test first logs in and loads the server data through the shared base class, then works through
 * the side menu, the fragment it shows, dialogs, toasts and started activities. Instead of real
 * frame timing, the helpers advance the paused main looper with idle, and they end menu animations
 * by hand. Two tests first rewrite the server's JSON files through edit, so their setup has to run
 * before mainScreen loads the data.
 */
package com.jalrerel.cn.yjjapp;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.*;
import android.view.*;
import android.view.animation.*;
import android.widget.*;

import com.jalrerel.cn.yjjapp.ui.activity.*;
import com.jalrerel.cn.yjjapp.ui.dialog.PassWordDialog;
import com.jalrerel.cn.yjjapp.ui.fragment.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.UnaryOperator;

import cn.bingoogolapple.bgabanner.BGABanner;
import fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.activity.DowNewActivity;
import zxq.ytc.mylibe.activity.VideoPlayerActivity;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.dialog.SharDialog;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainJobTest extends AppTestBase {

    /**
     * Advances the paused main looper by ms, running the posted and delayed tasks that fall due in
     * that window. Every wait in these tests goes through this call.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The main screen after the first login and load, with the window focus a device gives it after layout. */
    private static Activity mainScreen() throws Exception {
        Activity main = loginAndLoad("test", "123456");
        idle(50);
        main.onWindowFocusChanged(true);
        return main;
    }

    /** Clicks a view that slides the menu and plays the slide to its end, as the screen's frames would. */
    private static void slide(Activity main, int id) {
        // The click only starts the slide, and the idle lets its posted work run.
        main.findViewById(id).performClick();
        idle(250);
        Animation a = main.findViewById(R.id.menu_root_view).getAnimation();
        // Nothing draws frames here, so the animation is asked for its transformation at the
        // current animation time, which is past its duration after the 250 ms idle. That ends the
        // animation and runs whatever the menu does at its end, such as hiding itself. A view with
        // no animation is left alone.
        if (a != null) a.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
    }

    /** Opens the side menu if needed and taps the first-level row with that name; returns the row. */
    private static View tapRow(Activity main, String name) {
        // The menu opens from the top button only when it is not already visible, so tapping rows
        // one after another does not close it again.
        if (main.findViewById(R.id.menu_root_view).getVisibility() != View.VISIBLE) slide(main, R.id.home_top_cd);
        ListView lv = main.findViewById(R.id.menu_list_view);
        int pos = 0;
        while (!((MenuBen) lv.getAdapter().getItem(pos)).getClassName().equals(name)) pos++;
        // Scrolling to the row lays it out, so it can be taken from the list's children below.
        lv.setSelection(pos);
        idle(50);
        // Children are indexed from the first visible row. For example, row 5 with row 3 first on
        // screen is child 2.
        View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        lv.performItemClick(row, pos, pos);
        // The longer idle lets the row expand or switch the shown fragment before the caller
        // checks the result.
        idle(300);
        return row;
    }

    /** Taps the i-th sub-category of an expanded row. */
    private static void tapSub(View row, int i) {
        ListView sub = row.findViewById(R.id.ment_root_cont_listview);
        // The sub-list must already have laid out child i, which holds once the row has expanded
        // in tapRow.
        sub.performItemClick(sub.getChildAt(i), i, i);
        idle(100);
    }

    private static Fragment shown(Activity main) {
        // Returns the first fragment that is not hidden, in the manager's order, or null when
        // every fragment is hidden.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    private static GridView grid(Activity main) {
        // Idles first, so the fragment just switched in has built its view and filled its grid.
        idle(50);
        return shown(main).getView().findViewById(R.id.goods_view);
    }

    private static void typePassword(String pw) {
        // The password dialog must be the one on top before anything is typed into it.
        assertTrue(dialog() instanceof PassWordDialog);
        ((TextView) dialog().findViewById(R.id.loging_password_view)).setText(pw);
        dialog().findViewById(R.id.login_but_ok).performClick();
        idle(50);
    }

    private static void back(Activity a) {
        // Only a key-down is sent, which is enough for the screens here to react to back.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(10);
    }

    @Test
    public void categoryTapShowsItsProductsAndTheViewerReturnsTheIndex() throws Exception {
        Activity main = mainScreen();
        View row = tapRow(main, "客厅家具");
        // An expanded row lists the category name first, followed by its sub-categories.
        assertEquals(Arrays.asList("客厅家具", "沙发", "茶几"), texts(row));
        tapSub(row, 0);
        assertTrue(shown(main) instanceof GoodsFragment);
        GridView grid = grid(main);
        assertEquals(Arrays.asList("真皮沙发(型号:三人位)", "布艺沙发(型号:双人位)"), texts(grid));
        // Only the second product carries the recommended badge in the test data.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.is_tj_img).getVisibility());
        // Closes the menu through the tm_view tap, so the grid can be tapped.
        slide(main, R.id.tm_view);
        assertEquals(View.GONE, main.findViewById(R.id.menu_root_view).getVisibility());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Instrumentation life = new Instrumentation();
        // Pausing the main screen reproduces what happens when the viewer covers it. The started
        // intent must carry the tapped grid position, here 1.
        life.callActivityOnPause(main);
        assertEquals(1, shadowOf(main).peekNextStartedActivityForResult().intent.getIntExtra("INDEX_KEY", -1));
        Activity viewer = next(5000);
        assertTrue(viewer instanceof GoodImgLookActivity);
        back(viewer);
        finishAndReturn(main, viewer, 5000);
        // Pressing back in the viewer sets result code 10011 for the main screen.
        assertEquals(10011, shadowOf(viewer).getResultCode());
        // The zoom-back animation is checked only after resume, because the returned result is
        // handled around that point.
        life.callActivityOnResume(main);
        idle(50);
        // back on the grid, the product the viewer returned plays its zoom-back animation
        assertEquals(1, shadowOf(grid.getChildAt(1)).getAnimations().size());
        assertTrue(shadowOf(grid.getChildAt(0)).getAnimations().isEmpty());
    }

    private static void edit(String file, UnaryOperator<String> change) throws Exception {
        Path p = new File(serverData, file).toPath();
        // The file under serverData is read and written as UTF-8, so the Chinese names stay intact
        // across the rewrite.
        Files.write(p, change.apply(new String(Files.readAllBytes(p), UTF_8)).getBytes(UTF_8));
    }

    private static String menu(int id, String name, int parent) {
        // Builds one menu object with a leading comma, meant to be inserted before the closing
        // bracket of the menus array. Priority copies the id. For example, menu(211, "真皮", 21)
        // adds class 211 under class 21.
        return ",{\"ClassId\": " + id + ", \"ClassName\": \"" + name + "\", \"TypeId\": 1, \"ParentId\": " + parent
                + ", \"Priority\": " + id + ", \"Image\": \"images/m1.png\", \"DisplayType\": 1, \"ShowDetail\": true}";
    }

    @Test
    public void tabsFollowTheChildrenOfTheTappedCategory() throws Exception {
        // a third level: 沙发 gets two sub-categories (one product each), 茶几 exactly one
        edit("menus.json", s -> s.substring(0, s.lastIndexOf(']')) + menu(211, "真皮", 21) + menu(212, "布艺", 21) + menu(221, "岩板", 22) + "]");
        // Each replace moves one product to a new class by rewriting the class id that directly
        // precedes that product's image path. For example, the product with image p201 goes from
        // class 21 to class 211.
        edit("products.json", s -> s.replace("21, \"Image\": \"images/p201", "211, \"Image\": \"images/p201")
                .replace("21, \"Image\": \"images/p202", "212, \"Image\": \"images/p202")
                .replace("22, \"Image\": \"images/p203", "221, \"Image\": \"images/p203"));
        Activity main = mainScreen();
        View row = tapRow(main, "客厅家具");
        tapSub(row, 0);
        ViewGroup tabs = main.findViewById(R.id.two_type_view);
        // The tabs are "全部" followed by the children of the tapped sub-category, and the logo is
        // hidden while they show.
        assertEquals(Arrays.asList("全部", "真皮", "布艺"), texts(tabs));
        assertEquals(View.GONE, main.findViewById(R.id.top_home_logo).getVisibility());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(Arrays.asList("真皮沙发(型号:三人位)", "布艺沙发(型号:双人位)"), texts(grid(main)));
        // Tapping a tab limits the grid to that child's products and moves the selection from 全部
        // to the tapped tab.
        tabs.getChildAt(2).performClick();
        assertEquals(Arrays.asList("布艺沙发(型号:双人位)"), texts(grid(main)));
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        // A sub-category with only one child gets no tabs, so the tab strip is emptied and the
        // logo comes back.
        tapSub(row, 1);
        assertEquals(0, tabs.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_home_logo).getVisibility());
        assertEquals(Arrays.asList("实木茶几(型号:1200*600)"), texts(grid(main)));
    }

    @Test
    public void lockedCategoryShowsOnlyWithTheSecondLevelPassword() throws Exception {
        Activity main = mainScreen();
        // Both an empty password and a wrong one must be refused with the same toast, and neither
        // may fill the grid.
        for (String wrong : new String[]{"", "111"}) {
            tapRow(main, "新品预览");
            typePassword(wrong);
            assertEquals("请输入正确的二级密码", toast());
            assertEquals(0, texts(grid(main)).size());
        }
        tapRow(main, "新品预览");
        // Only the second-level password 222 unlocks the category, and its single product shows
        // the new badge.
        typePassword("222");
        GridView grid = grid(main);
        assertEquals(Arrays.asList("新款餐桌(型号:1600*900)"), texts(grid));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.is_new_img).getVisibility());
    }

    @Test
    public void eachCategoryTypeGetsItsOwnFragment() throws Exception {
        Activity main = mainScreen();
        tapRow(main, "实景图片");
        assertTrue(shown(main) instanceof OnePhotoFragment);
        BGABanner banner = shown(main).getView().findViewById(R.id.one_photo_banner_view);
        assertEquals(2, banner.getItemCount());
        // The menu is closed first, so the photo tap below can be seen to bring it back.
        slide(main, R.id.tm_view);
        View photo = banner.getItemView(0);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap on the first banner photo.
        // The 400 ms idle then lets the menu slide back in.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(400);
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_root_view).getVisibility());

        tapRow(main, "产品视频");
        assertTrue(shown(main) instanceof SPZXFragmetn);
        GridView grid = grid(main);
        assertEquals(Arrays.asList("工艺视频(型号:视频)"), texts(grid));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.void_img).getVisibility());
        String video = "file://" + ((GoodsBen) grid.getAdapter().getItem(0)).getFile_path();
        // Registers a 1000 ms clip with no preparation delay for this exact file URL, so the
        // shadow media player can prepare and start playing it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity full = next(5000);
        assertTrue(full instanceof JCFullScreenActivity);
        idle(100);
        // The full-screen activity holds the player as the first child of its content view.
        VideoPlayerActivity player = (VideoPlayerActivity) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(video, player.url);
        assertEquals(VideoPlayerActivity.CURRENT_STATE_PLAYING, player.currentState);

        GoodsBen doc = DBUtils.getGoodsBen(502);
        doc.setImage("images/d2"); // a file name without a dot keeps the plain placeholder
        DBUtils.saveGoodsBen(doc);
        tapRow(main, "资料文档");
        assertTrue(shown(main) instanceof WpsFragment);
        grid = grid(main);
        assertEquals(Arrays.asList("产品手册", "价格表"), texts(grid));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping a downloaded document starts a view intent for its PDF.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // Reading one byte through the content resolver shows the intent's URI points at the
        // downloaded file.
        try (java.io.InputStream in = main.getContentResolver().openInputStream(open.getData())) {
            assertTrue(in.read() >= 0); // the viewer reads the downloaded file through the FileProvider
        }
        // Once the second document's file is deleted, the tap only shows a toast and starts no
        // activity.
        assertTrue(new File(((GoodsBen) grid.getAdapter().getItem(1)).getFile_path()).delete());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("该文件未下载或需要更新", toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        tapRow(main, "分享APP");
        assertTrue(dialog() instanceof SharDialog);
        // One share button reports success at once. The cancel button needs an idle before its
        // toast appears.
        dialog().findViewById(R.id.shar_wx_but).performClick();
        assertEquals("分享成功", toast());
        tapRow(main, "分享APP");
        dialog().findViewById(R.id.shar_qx_but).performClick();
        idle(50);
        assertEquals("分享操作已取消", toast());
    }

    @Test
    public void serviceCallScreensAndDoubleBack() throws Exception {
        Activity main = mainScreen();
        // The service button first shows a confirm dialog. Its 确定 button is found by its text.
        main.findViewById(R.id.kfdh_but).performClick();
        ArrayList<View> ok = new ArrayList<>();
        dialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(1003, ask.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        // -1 is PERMISSION_DENIED, which produces the toast pointing to the permission settings.
        main.onRequestPermissionsResult(1003, ask.requestedPermissions, new int[]{-1});
        assertEquals("应用没有该权限,请前往权限管理中授权", toast());
        // refused once: the next tap asks again
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        main.findViewById(R.id.kfdh_but).performClick();
        ok.clear();
        dialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        assertNotSame(ask, shadowOf(main).getLastRequestedPermission());
        ask = shadowOf(main).getLastRequestedPermission();
        // The permission is granted in the shadow app, and 0 (PERMISSION_GRANTED) is passed in, so
        // the result handler goes on to start the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(1003, ask.requestedPermissions, new int[]{0});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        int[] ids = {R.id.hom_top_gwc, R.id.fb_but, R.id.home_top_gx};
        Class<?>[] to = {ShopCarActivity.class, MoreActivity.class, DowNewActivity.class};
        // The ids and to arrays are parallel: each button must start the activity at the same
        // index.
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(to[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.secarch_but).performClick();
        Activity search = next(5000);
        assertTrue(search instanceof SearchActivity);

        // A first back only warns with a toast. After 2100 ms the second press counts as a first
        // press again and does not finish. Only the third press, right after it, finishes the main
        // screen, and the search screen above it finishes too.
        back(main);
        assertEquals("再点一次退出应用", toast());
        idle(2100);
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        assertTrue(search.isFinishing());
    }
}
