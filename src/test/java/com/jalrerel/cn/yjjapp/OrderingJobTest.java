/*
 * Robolectric tests that run the dealer's ordering job end to end against the test server, whose
 * data is the JSON files under serverData. ordering() logs in the app user, logs in a dealer
 * through ServiceImp and starts ChooseGoodsAcitvity with that dealer. menu, level, cell and add
 * then drive the category menus and the goods grid, and submission() opens the order screen from
 * the intent the ordering screen tries to start. The tests read back what the server stored in
 * orders.json and what DBUtils holds. edit() changes server files so the app meets other data or a
 * refused login; menu and product edits are made before ordering() is called.
 */
package com.jalrerel.cn.yjjapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.Gson;
import com.jalrerel.cn.yjjapp.ui.activity.ChooseGoodsAcitvity;
import com.jalrerel.cn.yjjapp.ui.dialog.ChooseLookImgDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import retrofit.*;
import retrofit.client.Response;
import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;

import static com.jalrerel.cn.yjjapp.CartJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Ordering (ChooseGoodsAcitvity) and order submission (SubmitOrderActivity). */
public class OrderingJobTest extends AppTestBase {

    /** The ordering screen as "我要订货" starts it: "JXS_INFO" = the dealer's login from the server. */
    static Activity ordering() throws Exception {
        Activity main = loginAndLoad("test", "123456");
        // A one-element array, since the anonymous callback can only write through an effectively
        // final local.
        Loginfo[] jxs = new Loginfo[1];
        ServiceImp.login("jxs", "888888", "dev", new Callback<ResponseT<Loginfo, Object, Object>>() {
            public void success(ResponseT<Loginfo, Object, Object> r, Response response) { jxs[0] = r.getData(); }
            // A failed login stores nothing, so jxs[0] stays null and the wait below does not
            // pass.
            public void failure(RetrofitError e) { throw e; }
        });
        idleUntil("dealer login", 10000, () -> jxs[0] != null);
        Activity a = start(new Intent(main, ChooseGoodsAcitvity.class).putExtra("JXS_INFO", jxs[0]));
        // The screen gets window focus as it would once shown on a device; idle() then lets the
        // main thread catch up.
        a.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        idle();
        return a;
    }

    /**
     * getChildAt counts visible rows, so pos is an adapter position only while the list is
     * scrolled to its top; pos is passed as the row id too.
     */
    static void menu(Activity a, int pos) {
        ListView one = a.findViewById(R.id.menu_one_listview);
        one.performItemClick(one.getChildAt(pos), pos, pos);
        idle();
    }

    /**
     * Clicks the pos-th visible child of the given RecyclerView, the second or third menu level in
     * these tests.
     */
    static void level(Activity a, int id, int pos) {
        click(((RecyclerView) a.findViewById(id)).getChildAt(pos), 0);
    }

    static View cell(Activity a, int pos) {
        return ((GridView) a.findViewById(R.id.goods_view)).getChildAt(pos);
    }

    /**
     * Taps the add button inside the cell, then waits up to 5000 for the red badge to read exactly
     * badge, the cart's running count: cell 0, cell 1, then cell 0 again gives 1, 2, 3.
     */
    static void add(Activity a, int pos, String badge) {
        click(cell(a, pos), R.id.choose_goods_add_but);
        idleUntil("badge " + badge, 5000, () -> view(a, R.id.red_text_view).isShown() && badge.equals(text(a, R.id.red_text_view)));
    }

    /** The top-right button; the submission screen gets the extras as a device hands them over (a parcelled copy). */
    static Activity submission(Activity choose) throws Exception {
        click(choose, R.id.choose_titile_r_but);
        // The shadow application only records the intent and does not start it. Writing it to a
        // Parcel and reading it back gives the submission screen unparcelled copies of the extras,
        // not the objects the ordering screen still holds.
        Parcel p = Parcel.obtain();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().writeToParcel(p, 0);
        // Rewinds the parcel; without it createFromParcel would start reading at the end of the
        // written data.
        p.setDataPosition(0);
        return start(Intent.CREATOR.createFromParcel(p));
    }

    static View line(Activity s, int pos) {
        return ((ListView) s.findViewById(R.id.goods_list_view)).getChildAt(pos);
    }

    static String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(serverData, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Replaces every occurrence as plain text; when from is absent the file is rewritten
     * unchanged, with no check.
     */
    static void edit(String name, String from, String to) throws Exception {
        Files.write(new File(serverData, name).toPath(), file(name).replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickTwoAndSubmit() throws Exception {
        Activity choose = ordering();
        menu(choose, 1);
        ViewGroup decor = (ViewGroup) choose.getWindow().getDecorView();
        // The window's top-level view count before any add, to compare with after the three adds.
        int layers = decor.getChildCount();
        add(choose, 0, "1");
        add(choose, 1, "2");
        // Adding cell 0 again raises that line's count instead of adding a line: the stored order
        // holds 201 ×2 and 202 ×1.
        add(choose, 0, "3");
        assertEquals(layers, decor.getChildCount()); // each flight's overlay is gone
        Activity s = submission(choose);
        List<String> shown = texts(s.getWindow().getDecorView());
        // 金额 ￥25600 is the line total, 2 × ￥12800.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("真皮沙发", "SF-201", "￥12800", "金额:￥25600", "布艺沙发", "1")));
        type(s, R.id.submit_cust_name, "张三");
        click(s, R.id.submit_order_but);
        finishAndReturn(choose, s, 10000);
        assertEquals("提交成功", toast());
        // After a successful submit the badge is hidden, so the cart is empty again.
        assertFalse(view(choose, R.id.red_text_view).isShown());

        // Index 1 is the new order, after the one orders.json already holds; Gson reads untyped
        // numbers as Double, hence 201.0 and 2.0 below.
        Map<String, Object> order = ((List<Map<String, Object>>) new Gson().fromJson(file("orders.json"), List.class)).get(1);
        assertEquals("F001 张三", order.get("Franchiser") + " " + order.get("name"));
        List<Map<String, Object>> lines = (List<Map<String, Object>>) order.get("lines");
        assertEquals(Arrays.asList(201.0, 2.0, 202.0, 1.0), Arrays.asList(lines.get(0).get("ProductID"), lines.get(0).get("Count"), lines.get(1).get("ProductID"), lines.get(1).get("Count")));

        // A later add starts a fresh cart: badge 1 and a single line on the next submission
        // screen.
        add(choose, 1, "1");
        assertEquals(1, ((ListView) submission(choose).findViewById(R.id.goods_list_view)).getCount());
    }

    @Test
    public void threeMenuLevelsDetailsAndBigImage() throws Exception {
        // Inserts class 211 布艺 under class 21 as the array's first element, a third menu level;
        // product 202 is moved into it next.
        edit("menus.json", "[\n", "[\n{\"ClassId\": 211, \"ClassName\": \"布艺\", \"TypeId\": 1, \"ParentId\": 21, \"Priority\": 1},\n");
        edit("products.json", "\"ClassId\": 21, \"Image\": \"images/p202", "\"ClassId\": 211, \"Image\": \"images/p202");
        Activity choose = ordering();
        View grid = choose.findViewById(R.id.goods_view);
        assertFalse(view(choose, R.id.choose_view_1).isShown());
        assertEquals("客厅实景", text(grid, R.id.choose_goods_name));
        menu(choose, 1);
        assertTrue(view(choose, R.id.choose_view_2).isShown());
        assertEquals("布艺", text(choose.findViewById(R.id.menu_three_view), R.id.choose_two_menu_text));
        assertEquals("布艺沙发", text(grid, R.id.choose_goods_name));
        // Second-level row 1 has no third level, so the panel closes and the grid shows 实木茶几.
        level(choose, R.id.menu_two_view, 1);
        assertFalse(view(choose, R.id.choose_view_2).isShown());
        assertEquals("实木茶几", text(grid, R.id.choose_goods_name));
        level(choose, R.id.menu_two_view, 0);
        level(choose, R.id.menu_three_view, 0);
        assertEquals("布艺沙发", text(grid, R.id.choose_goods_name));
        click(choose, R.id.choose_menu_right_img);
        assertFalse(view(choose, R.id.choose_view_2).isShown());

        click(cell(choose, 0), R.id.choose_goods_xq_but);
        assertEquals("布艺沙发", text(dialog(), R.id.goods_mc));
        type(dialog(), R.id.goods_jg_view, "7777");
        click(dialog(), R.id.xgjg_but);
        assertEquals("修改成功", toast());
        // The price edited in the dialog is stored for product 202 in the local database.
        assertEquals(7777, DBUtils.getNowPrice(202));

        click(cell(choose, 0), R.id.choose_goods_img);
        assertTrue(dialog() instanceof ChooseLookImgDialog && dialog().isShowing());
        click(dialog(), R.id.back);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void backReturnsTheEditedOrderAndRefusalsStay() throws Exception {
        Activity choose = ordering();
        Activity s = submission(choose);
        // With an empty cart the submit is refused and the screen stays; back then returns to the
        // ordering screen with the badge still hidden.
        click(s, R.id.submit_order_but);
        assertEquals("当前订单还未选购商品", toast());
        s.onBackPressed();
        finishAndReturn(choose, s, 1000);
        assertFalse(view(choose, R.id.red_text_view).isShown());

        menu(choose, 1);
        add(choose, 0, "1");
        add(choose, 1, "2");
        s = submission(choose);
        // The second order line holds a count of 1, which cannot go lower.
        click(line(s, 1), R.id.shopcar_item_jian_but);
        assertEquals("已经不能再减啦", toast());
        click(line(s, 0), R.id.shopcar_item_jia_but);
        click(line(s, 1), R.id.add_bz_but);
        type(dialog(), R.id.submit_item_input_view, "加急");
        click(dialog(), R.id.submit_item_ok_but);
        // The first line now counts 2: 2 × ￥12800 = ￥25600.
        assertEquals("金额:￥25600", text(line(s, 0), R.id.submitem_price));
        type(s, R.id.submit_cust_name, "李四");
        click(s, R.id.title_back_left_but);
        finishAndReturn(choose, s, 1000);
        // The title back button keeps the edits: badge 3 is 2 + 1.
        assertEquals("3", text(choose, R.id.red_text_view));

        s = submission(choose);
        assertEquals("李四 2 加急", text(s, R.id.submit_cust_name) + " " + text(line(s, 0), R.id.goods_count) + " " + text(line(s, 1), R.id.goods_bz));
        // Changes the dealer's token string in the server's users.json, so the next submit is
        // refused; the screen stays open and no order is added.
        edit("users.json", "tok-jxs-0001", "tok-jxs-0002");
        click(s, R.id.submit_order_but);
        idleUntil("refusal", 10000, () -> "登录已过期".equals(toast()));
        assertFalse(s.isFinishing());
        assertEquals(1, new Gson().fromJson(file("orders.json"), List.class).size());
    }
}
