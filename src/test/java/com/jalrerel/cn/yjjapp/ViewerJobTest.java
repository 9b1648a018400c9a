/*
 * Robolectric tests of the product image viewer reached from the main screen. viewer() edits
 * server files, logs in and loads, opens the category menu, picks the 沙发 sub-category and taps the
 * second of its three products, then returns the viewer it starts. touch() sends a swipe or tap to
 * the pager, and idle() moves the main looper's clock. The tests check paging, the overlay toggle,
 * sharing, the panorama, the cart, the detail password and price edit, auto play and video play,
 * through views, toasts, dialogs and DBUtils' database. main is set by viewer() and is where the
 * viewer returns to.
 */
package com.jalrerel.cn.yjjapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrerel.cn.yjjapp.ui.activity.AutPlayActivity;
import com.jalrerel.cn.yjjapp.ui.dialog.PassWordDialog;
import com.jalrerel.cn.yjjapp.ui.fragment.GoodsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.activity.GVRDmoActivity;
import zxq.ytc.mylibe.data.ShoCarBen;
import zxq.ytc.mylibe.dialog.GoodsXQDialog;
import zxq.ytc.mylibe.view.MyViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewerJobTest extends AppTestBase {

    private Activity main;

    /** Server file edit, then login and load; the 沙发 sub-category (with 茶几 203 moved in) fills the goods grid. */
    private Activity viewer(String file, String from, String to) throws Exception {
        // Always runs first and turns every "ClassId": 22, in products.json into 21; edit() fails
        // the test if that text is not there.
        edit("products.json", "\"ClassId\": 22,", "\"ClassId\": 21,");
        // A null file skips the second edit.
        if (file != null) edit(file, from, to);
        main = loginAndLoad("test", "123456");
        main.onWindowFocusChanged(true);
        main.findViewById(R.id.home_top_cd).performClick();
        // Advances the main looper 300 ms so the menu opened by the tap can show.
        idle(300);
        ListView menu = main.findViewById(R.id.menu_list_view);
        // the 沙发 sub-category row under 客厅家具
        shadowOf((ListView) menu.getChildAt(1).findViewById(R.id.ment_root_cont_listview)).performItemClick(0);
        // Runs what is due now without moving the clock.
        idle(0);
        GridView grid = null;
        // The last GoodsFragment found gives the grid; with none, grid stays null and the next
        // line throws.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof GoodsFragment) grid = f.getView().findViewById(R.id.goods_view);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the middle product, 202, so the viewer opens at 2/3.
        shadowOf(grid).performItemClick(1);
        return next(5000);
    }

    /**
     * Asserts the text is present before replacing it, so a changed data file fails here and not
     * later.
     */
    private static void edit(String file, String from, String to) throws Exception {
        Path p = serverData.toPath().resolve(file);
        String s = new String(Files.readAllBytes(p), "UTF-8");
        assertTrue(s.contains(from));
        Files.write(p, s.replace(from, to).getBytes("UTF-8"));
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger down at x0, moved to x1, lifted; x0 == x1 is a tap. */
    private static void touch(View v, int x0, int x1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 100, 0));
        // Only for a swipe: five moves at 10 ms steps, each at x0 + (x1 - x0) * i / 5 in int
        // arithmetic; 300 to 20 gives x = 244, 188, 132, 76, 20.
        for (int i = 1; i <= 5 && x0 != x1; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, 100, 0));
        // The lift comes 60 ms after the press, at x1; y stays 100 throughout.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, 100, 0));
        // Gives the pager half a second to settle before the caller reads the index.
        idle(500);
    }

    @Test
    public void opensAtTappedProductSwipesAndReturnsIndex() throws Exception {
        Activity look = viewer(null, null, null);
        assertEquals("2/3", text(look, R.id.goodsimglook_img_index));
        assertEquals("经典系列布艺沙发", text(look, R.id.prodetail_xl_text_view));
        assertEquals("双人位", text(look, R.id.prodetail_xh_text_view));
        assertEquals("SF-202", text(look, R.id.prodetail_gg_text_view));
        assertEquals("￥8840", text(look, R.id.prodetail_jg_text_view));
        assertTrue(text(look, R.id.goods_des).contains("材质：棉麻") && text(look, R.id.goods_des).endsWith("\n布艺沙发，占位商品说明"));

        MyViewPager pager = look.findViewById(R.id.goods_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // A leftward swipe moves to the next product, 3/3.
        touch(pager, 300, 20);
        assertEquals("3/3", text(look, R.id.goodsimglook_img_index));
        assertEquals("经典系列实木茶几", text(look, R.id.prodetail_xl_text_view));
        assertEquals("CJ-203", text(look, R.id.prodetail_gg_text_view));

        View fc = look.findViewById(R.id.goods_img_fc);
        // A tap hides the goods_img_fc overlay and a second tap shows it again.
        touch(pager, 100, 100);
        assertEquals(View.GONE, fc.getVisibility());
        touch(pager, 100, 100);
        assertEquals(View.VISIBLE, fc.getVisibility());

        look.findViewById(R.id.prodetail_btn_share).performClick();
        dialog().findViewById(R.id.shar_wx_but).performClick();
        idle(0);
        assertEquals("分享成功", toast());
        look.findViewById(R.id.pl_but).performClick();
        Activity pano = next(3000);
        assertTrue(pano instanceof GVRDmoActivity);
        android.widget.ImageView flat = (android.widget.ImageView) ((android.view.ViewGroup) pano.findViewById(R.id.gvr_pano_view)).getChildAt(0);
        assertTrue(flat.getDrawable().getIntrinsicWidth() > 0);

        // Back sends result code 10011 with INDEX_KEY 2, the zero-based index of the 3/3 page last
        // shown.
        look.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        finishAndReturn(main, look, 3000);
        assertEquals(10011, shadowOf(look).getResultCode());
        assertEquals(2, shadowOf(look).getResultIntent().getIntExtra("INDEX_KEY", -1));
    }

    @Test
    public void addToCartCountsUpAndDetailsOpenAtOnceWithoutDetailPassword() throws Exception {
        // Blanks the detail password in users.json, so details open with no password dialog.
        Activity look = viewer("users.json", "\"L3Password\": \"333\",\n    \"Phone\": \"4008001234\"", "\"L3Password\": \"\",\n    \"Phone\": \"4008001234\"");
        View add = look.findViewById(R.id.prodetail_btn_addshopcar);
        add.performClick();
        PopupWindow plus = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(plus.isShowing());
        assertEquals("[+1]", texts(plus.getContentView()).toString());
        idle(1000);
        // A second tap raises the same cart line to 2 instead of adding a line.
        add.performClick();
        List<ShoCarBen> cart = DBUtils.getShoCarBens();
        assertEquals(1, cart.size());
        assertEquals(202, cart.get(0).getProductId());
        assertEquals(2, cart.get(0).getCount());

        look.findViewById(R.id.prodetail_btn_detail).performClick();
        assertTrue(dialog() instanceof GoodsXQDialog);
    }

    @Test
    public void detailPasswordGuardsDetailsWherePriceIsEdited() throws Exception {
        Activity look = viewer(null, null, null);
        View detail = look.findViewById(R.id.prodetail_btn_detail);
        detail.performClick();
        // A wrong password closes the password dialog with a toast and opens no detail dialog.
        password("111");
        assertEquals("请输入正确的详情密码", toast());
        assertTrue(dialog() instanceof PassWordDialog);

        detail.performClick();
        password("333");
        Dialog xq = dialog();
        assertTrue(xq instanceof GoodsXQDialog && xq.isShowing());
        assertTrue(texts(xq.getWindow().getDecorView()).contains("布艺沙发"));
        EditText price = xq.findViewById(R.id.goods_jg_view);
        assertEquals("8840", price.getText().toString());
        price.setText("");
        xq.findViewById(R.id.xgjg_but).performClick();
        assertEquals("请输入卖价", toast());
        assertTrue(xq.isShowing());
        price.setText("99999999999"); // past an int
        xq.findViewById(R.id.xgjg_but).performClick();
        // 99999999999 is above Integer.MAX_VALUE (2147483647); the dialog stays open.
        assertTrue(xq.isShowing());
        price.setText("9999");
        xq.findViewById(R.id.xgjg_but).performClick();
        assertFalse(xq.isShowing());
        // A valid price closes the dialog and updates both the viewer's label and the stored
        // price.
        assertEquals("￥9999", text(look, R.id.prodetail_jg_text_view));
        assertEquals(9999, DBUtils.getNowPrice(202));
    }

    /**
     * Types pw into the password dialog and confirms; the dialog closes whether or not pw is
     * right.
     */
    private static void password(String pw) {
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.loging_password_view)).setText(pw);
        d.findViewById(R.id.login_but_ok).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void autoPlayAdvancesByItselfAndReturnsOnBack() throws Exception {
        Activity look = viewer(null, null, null);
        look.findViewById(R.id.paly_photo).performClick();
        Activity aut = next(3000);
        assertTrue(aut instanceof AutPlayActivity);
        // Auto play starts at 1/3, not at the page the viewer showed.
        assertEquals("1/3", text(aut, R.id.aut_play_index_view));
        for (String s : new String[]{"2/3", "3/3", "1/3"}) {
            // Each 3000 ms step shows the next page, wrapping from 3/3 back to 1/3.
            idle(3000);
            assertEquals(s, text(aut, R.id.aut_play_index_view));
        }
        aut.findViewById(R.id.title_back_left_but).performClick();
        assertTrue(aut.isFinishing());
    }

    /** A video in the browsed list (as search results pass it) plays once downloaded, else says so. */
    @Test
    public void videoProductPlaysOnlyWhenDownloaded() throws Exception {
        loginAndLoad("test", "123456");
        // With setImageUpdated(false) play opens the full-screen player; with true it shows a
        // toast instead.
        for (boolean needsUpdate : new boolean[]{false, true}) {
            zxq.ytc.mylibe.data.GoodsBen video = DBUtils.getGoodsBen(401), wrapper = new zxq.ytc.mylibe.data.GoodsBen();
            video.setImageUpdated(needsUpdate);
            // A GoodsBen whose list holds product 201 and the video 401; INDEX_KEY 1 opens the
            // viewer on the video.
            wrapper.setList(java.util.Arrays.asList(DBUtils.getGoodsBen(201), video));
            Activity look = start(new android.content.Intent(RuntimeEnvironment.getApplication(),
                    com.jalrerel.cn.yjjapp.ui.activity.GoodImgLookActivity.class).putExtra("LISET_KEY", wrapper).putExtra("INDEX_KEY", 1));
            View play = look.findViewById(R.id.void_img);
            assertEquals(View.VISIBLE, play.getVisibility());
            play.performClick();
            if (needsUpdate) assertEquals("该视频未下载或需要更新", toast());
            else assertTrue(next(3000) instanceof fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity);
        }
    }
}
