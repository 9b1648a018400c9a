/*
 * Tests the 更多 screen reached from the main screen: its grid entries, the feature gates, the
 * price-multiplier dialog, feedback and logout. Each test logs in and loads, then opens the screen
 * through more. Price checks read the stored selling prices through DBUtils before and after the
 * dialog. The logout test also rewrites the server's product data, so that the following login
 * offers a sync instead of a first load.
 */
package com.jalrerel.cn.yjjapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrerel.cn.yjjapp.ui.activity.LogIngActivity;
import com.jalrerel.cn.yjjapp.ui.activity.MainActivity;
import com.jalrerel.cn.yjjapp.ui.activity.MoreActivity;
import com.jalrerel.cn.yjjapp.ui.dialog.PriceUpDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zxq.ytc.mylibe.MyLibeApplication;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.activity.FeedBackActivity;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.data.MoreItemBen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "更多" screen reached from the main screen's 更多 button. */
public class MoreJobTest extends AppTestBase {

    private static Activity more(Activity main) throws Exception {
        // The fb_but button on the main screen opens this screen.
        main.findViewById(R.id.fb_but).performClick();
        Activity more = next(5000);
        assertTrue(more instanceof MoreActivity);
        return more;
    }

    /** Taps the grid entry with this name. */
    private static void tap(Activity more, String name) {
        GridView grid = more.findViewById(R.id.more_gridview);
        // Matches entries by their stored name rather than their position. The click passes a row
        // view built fresh by the adapter, so the grid does not have to be laid out.
        for (int i = 0; i < grid.getCount(); i++) {
            if (((MoreItemBen) grid.getAdapter().getItem(i)).getMore_name().equals(name)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        // A missing entry fails the test and names the entry.
        throw new AssertionError("no entry " + name);
    }

    /** Opens 系数修改, picks the series row with this label, types multiplier and password, presses 确定. */
    private static Dialog priceUp(Activity more, String series, String bs, String password) {
        tap(more, "系数修改");
        Dialog d = dialog();
        // The price dialog must both be the shown dialog and still be showing before rows are
        // picked.
        assertTrue(d instanceof PriceUpDialog && d.isShowing());
        ListView menus = d.findViewById(R.id.menus_view);
        // Clicks every row whose label matches and passes no row view, so the dialog reacts by
        // position alone.
        for (int i = 0; i < menus.getCount(); i++) {
            if (((MenuBen) menus.getAdapter().getItem(i)).getLab_name().equals(series)) {
                menus.performItemClick(null, i, i);
            }
        }
        ((EditText) d.findViewById(R.id.price_bs)).setText(bs);
        ((EditText) d.findViewById(R.id.password_view)).setText(password);
        // Returns the dialog, so callers can check whether 确定 closed it or left it open after a
        // refusal.
        d.findViewById(R.id.ok_but).performClick();
        return d;
    }

    @Test
    public void multiplierOnOneSeriesChangesOnlyItsSellingPrices() throws Exception {
        Activity more = more(loginAndLoad("test", "123456"));
        // The table and bed prices are read first, so they can be shown to be untouched by a
        // change to the sofa series only.
        int table = DBUtils.getNowPrice(203), bed = DBUtils.getNowPrice(301);
        Dialog d = priceUp(more, "客厅家具-沙发", "1.5", "333");
        assertEquals("修改成功", toast());
        assertFalse(d.isShowing());
        // Both sofas are multiplied by 1.5 from their base price. For example, 12800 becomes 19200
        // and 6800 becomes 10200.
        assertEquals(19200, DBUtils.getNowPrice(201));
        assertEquals(10200, DBUtils.getNowPrice(202));
        assertEquals(table, DBUtils.getNowPrice(203));
        assertEquals(bed, DBUtils.getNowPrice(301));
    }

    @Test
    public void gridEntriesGatesAndPriceDialogRefusals() throws Exception {
        Activity more = more(loginAndLoad("test", "123456"));
        // The first text in the window is skipped, and the next six are the screen's title and
        // entries in order.
        assertEquals(Arrays.asList("更多功能", "意见反馈", "系数修改", "我要订货", "查看订单", "退出登录"),
                texts(more.getWindow().getDecorView()).subList(1, 7));
        tap(more, "我要订货");
        assertEquals("您还未开通此功能", toast());
        tap(more, "查看订单");
        assertEquals("您还未开通此功能", toast());

        // the series list: 所有系列 first, then parent-child (or the parent alone); no video/document series
        tap(more, "系数修改");
        ListView menus = dialog().findViewById(R.id.menus_view);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menus.getCount(); i++) labels.add(((MenuBen) menus.getAdapter().getItem(i)).getLab_name());
        assertEquals(Arrays.asList("所有系列", "实景图片", "客厅家具-沙发", "客厅家具-茶几", "卧室家具-床", "新品预览", "缺图测试", "分享APP"), labels);
        dialog().dismiss();

        // Each row holds a multiplier, a password and the expected toast. Every refusal must keep
        // the dialog open.
        String[][] refused = {{"", "333", "请输入价格倍数"}, {"2", "", "请输入密码"}, {"2", "222", "密码错误"}, {"x", "333", "请输入正确的倍数"}};
        for (String[] r : refused) {
            Dialog d = priceUp(more, "所有系列", r[0], r[1]);
            assertEquals(r[2], toast());
            assertTrue(d.isShowing());
            d.dismiss();
        }
        // Confirms that none of the refusals changed a price. The loaded value is 12800 × 1.3 =
        // 16640.
        assertEquals(16640, DBUtils.getNowPrice(201)); // still as loaded (Price x 1.3)
        // A multiplier on 所有系列 applies to every series from the base price, not from the current
        // price. For example, 12800 × 0.5 gives 6400, 3200 × 0.5 gives 1600, and 100 × 0.5 gives
        // 50.
        priceUp(more, "所有系列", "0.5", "333");
        assertEquals(6400, DBUtils.getNowPrice(201));
        assertEquals(1600, DBUtils.getNowPrice(203));
        assertEquals(50, DBUtils.getNowPrice(801));
    }

    @Test
    public void feedbackRefusesEmptyTextAndIsStoredByTheServer() throws Exception {
        Activity more = more(loginAndLoad("test", "123456"));
        tap(more, "意见反馈");
        Activity fb = next(5000);
        assertTrue(fb instanceof FeedBackActivity);
        // An empty submission is refused before anything is sent.
        fb.findViewById(R.id.feedback_submit_but).performClick();
        assertEquals("请输入反馈内容", toast());
        ((EditText) fb.findViewById(R.id.feedback_edit_text)).setText("沙发颜色再多一些");
        fb.findViewById(R.id.feedback_submit_but).performClick();
        // The screen finishes only after the server has answered, so this waits on that instead of
        // on a fixed delay.
        idleUntil("feedback sent", 10000, fb::isFinishing);
        assertEquals("提交成功", toast());
        String stored = new String(Files.readAllBytes(serverData.toPath().resolve("feedback.json")), StandardCharsets.UTF_8);
        // The server's stored feedback must hold both the typed text and the logged-in user's
        // token. The file is passed as the message for a failing check.
        assertTrue(stored, stored.contains("沙发颜色再多一些") && stored.contains("tok-test-0001"));
    }

    @Test
    public void logoutClearsTheLoginAndTheNextLoginGoesThroughTheServer() throws Exception {
        Activity more = more(loginAndLoad("test", "123456"));
        tap(more, "退出登录");
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确定要退出登录吗?"));
        findText(dialog().getWindow().getDecorView(), "确定").performClick();
        // Confirming logout finishes the screen, clears both stored login values and sets the
        // logout flag.
        assertTrue(more.isFinishing());
        assertNull(MyLibeApplication.appInst.getLoginfo());
        assertTrue(android.text.TextUtils.isEmpty(MyLibeApplication.appInst.getOneLoginfo()));
        assertTrue(MyLibeApplication.appInst.isLogOutFlag());
        Activity login = next(5000);
        assertTrue(login instanceof LogIngActivity);
        // The login screen is started as the root of a new, cleared task, so back cannot return to
        // the old screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getIntent().getFlags());
        // the binding is gone: another account logs in through the server; with newer server data
        // the main screen offers to sync instead of starting the first load
        Path products = serverData.toPath().resolve("products.json");
        // Moves the first timestamp in products.json one day later, so the server's data is newer
        // than what the app loaded.
        Files.write(products, new String(Files.readAllBytes(products), StandardCharsets.UTF_8)
                .replaceFirst("2026-12-01 09:00:00", "2026-12-02 09:00:00").getBytes(StandardCharsets.UTF_8));
        // Logs in with a different account, which has to go through the server because the earlier
        // binding is cleared.
        typeLogin(login, "jxs", "888888");
        Activity main = next(15000);
        assertTrue(main instanceof MainActivity);
        // The main screen waits for the user's answer on the sync prompt and starts nothing by
        // itself.
        idleUntil("sync prompt", 5000, () -> dialog() != null && dialog().isShowing()
                && texts(dialog().getWindow().getDecorView()).contains("检测到最新数据是否同步"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(MyLibeApplication.appInst.isLogOutFlag());
        assertEquals("jxs", MyLibeApplication.appInst.getOneLoginfo());
    }

    private static TextView findText(android.view.View v, String text) {
        // Depth-first search in child order that returns the first TextView whose text equals the
        // given string, or null when none does. contentEquals compares a CharSequence of any kind,
        // including styled text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
