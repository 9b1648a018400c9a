/*
 * Drives the cart screen (ShopCarActivity) through Robolectric after loginAndLoad has signed in.
 * The helpers find views by id or by text, click them and then drain the main looper, so any work
 * a click posts has finished before the next assertion. cart() seeds three cart saves through
 * DBUtils and opens the cart from the main screen. The tests then change counts, remarks and check
 * boxes, delete rows with the swipe menu, save and switch saved orders, and settle with a dealer
 * login that opens SubmitOrderActivity. Most checks read both the screen and the database, so a
 * change that reaches only one of them fails.
 */
package com.jalrerel.cn.yjjapp;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.jalrerel.cn.yjjapp.ui.activity.*;

import org.junit.Test;

import java.util.*;

import zxq.ytc.mylibe.SQLutil.DBUtils;
import zxq.ytc.mylibe.data.*;
import zxq.ytc.mylibe.utils.CODE;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Cart and saved orders (ShopCarActivity), settling the cart. */
public class CartJobTest extends AppTestBase {

    /**
     * Runs every task queued on the main looper, so list refreshes, toasts and dialogs posted by a
     * click exist before the caller asserts on them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Anything that is neither an Activity nor a Dialog is cast to View, so any other object
     * throws ClassCastException.
     */
    static View view(Object o, int id) {
        return o instanceof Activity ? ((Activity) o).findViewById(id) : o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((View) o).findViewById(id);
    }

    static String text(Object o, int id) {
        return ((TextView) view(o, id)).getText().toString();
    }

    static void type(Object o, int id, String s) {
        ((TextView) view(o, id)).setText(s);
    }

    /**
     * An id of 0 clicks the passed object itself, which must then be a View; swipeMenu and the
     * dialog-button clicks use this for views that were found without an id.
     */
    static void click(Object o, int id) {
        (id == 0 ? (View) o : view(o, id)).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first TextView, buttons included, whose whole text
     * equals s, or null when none matches; dialogs whose buttons have no known id are searched
     * this way.
     */
    static View find(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Indexes the list's laid-out children, so pos counts from the first row on screen, and a row
     * that is not laid out gives null.
     */
    static View row(Activity a, int list, int pos) {
        return ((ListView) a.findViewById(list)).getChildAt(pos);
    }

    /**
     * Counts the adapter's rows, including any that are not laid out, unlike row().
     */
    static int rows(Activity a, int list) {
        return ((ListView) a.findViewById(list)).getCount();
    }

    static void tap(Activity a, int pos, int id) {
        click(row(a, R.id.shopcar_listview, pos), id);
    }

    /**
     * Fires the list's item-click listener the way a tap does, passing pos as both the position
     * and the id.
     */
    static void pickOrder(Activity a, int pos) {
        ((ListView) a.findViewById(R.id.order_list_view)).performItemClick(row(a, R.id.order_list_view, pos), pos, pos);
        idle();
    }

    /** Swipes a row to the left as a finger does (down, move, up), then presses its menu button number index. */
    static void swipeMenu(Activity a, int list, int pos, int index) {
        // The row's size and position must be read before any events are sent, because the touch
        // coordinates are computed from them.
        View r = row(a, list, pos);
        long t = SystemClock.uptimeMillis();
        // The pairs are ACTION_DOWN (0), ACTION_MOVE (2) and ACTION_UP (1) with a leftward offset;
        // on a 1080 px row the finger goes down at x 1070 and moves and lifts at 870, always 5 px
        // below the row's top.
        for (int[] e : new int[][]{{0, 0}, {2, 200}, {1, 200}}) {
            // The events go to the list rather than the row, so the list's own touch handling sees
            // the whole gesture.
            a.findViewById(list).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], r.getWidth() - 10 - e[1], r.getTop() + 5, 0));
        }
        // The row is looked up again after the gesture; its child 1 holds the menu buttons, and
        // its visibility proves the swipe opened the menu before anything is clicked.
        ViewGroup menu = (ViewGroup) ((ViewGroup) row(a, list, pos)).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(menu.getChildAt(index), 0);
    }

    static void totals(Activity c, int sum, int n) {
        // Both texts are joined and compared at once, so a failure shows both; sum 3000 and n 3
        // expect "合计:￥3000 合计3件".
        assertEquals("合计:￥" + sum + " 合计" + n + "件", text(c, R.id.shopcar_hj_texview) + " " + text(c, R.id.shopcar_count_textview));
    }

    /** Cart rows 201 x1 and 202 x2 as the viewer's add button stores them, opened from the main screen. */
    static Activity cart() throws Exception {
        Activity main = loginAndLoad("test", "123456");
        // Product 202 is saved twice with count 1, and the tests later read it back as a single
        // row of count 2.
        for (int id : new int[]{201, 202, 202}) {
            ShoCarBen b = new ShoCarBen();
            b.setProductId(id);
            b.setCount(1);
            DBUtils.saveShopCarBen(b);
        }
        click(main, R.id.hom_top_gwc);
        // The cart screen is the next activity started, waited for up to 5 seconds.
        return next(5000);
    }

    static void settle(Activity c, String user, String password) {
        // The settle button opens a login dialog, and its user and password fields are filled
        // before confirming.
        click(c, R.id.shopcar_js_but);
        type(dialog(), R.id.loging_username_view, user);
        type(dialog(), R.id.loging_password_view, password);
        click(dialog(), R.id.login_but_ok);
    }

    static void saveOrder(Activity c, int button, String name, int orders) {
        click(c, button);
        type(dialog(), R.id.save_order_name_view, name);
        click(dialog(), R.id.save_order_ok_but);
        // The save finishes later rather than during the click, so this waits until the order
        // count reaches the expected number and the success toast is showing.
        idleUntil("order saved", 5000, () -> DBUtils.getAllOrderBen().size() == orders && "保存成功".equals(toast()));
    }

    @Test
    public void cartOfTwoSettledByDealerOpensSubmission() throws Exception {
        // Adds products the way a user does: one add on the viewer's first page and two on its
        // second page, which gives 201 x1 and 202 x2.
        Activity main = loginAndLoad("test", "123456");
        GoodsBen sofas = new GoodsBen();
        sofas.setList(DBUtils.getGoodsBens(21));
        Activity look = start(new Intent(main, GoodImgLookActivity.class).putExtra("LISET_KEY", sofas));
        click(look, R.id.prodetail_btn_addshopcar);
        ((ViewPager) look.findViewById(R.id.goods_viewpager)).setCurrentItem(1, false);
        click(look, R.id.prodetail_btn_addshopcar);
        click(look, R.id.prodetail_btn_addshopcar);
        look.finish();
        click(main, R.id.hom_top_gwc);
        Activity c = next(5000);
        // Prices are read from the database rather than written out, so the expected texts follow
        // whatever prices the loaded data gives.
        int p1 = DBUtils.getNowPrice(201), p2 = DBUtils.getNowPrice(202);
        List<String> shown = texts(c.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("真皮沙发", "型号:三人位", "￥" + p1, "布艺沙发", "2", "金额:￥" + 2 * p2)));
        totals(c, p1 + 2 * p2, 3);

        // Only the dealer account "jxs" may settle; the refusal for other accounts is covered by
        // the last test.
        settle(c, "jxs", "888888");
        Activity s = next(10000);
        assertTrue(s instanceof SubmitOrderActivity);
        // The order handed to the submission screen lists its lines in cart order: 201 first, then
        // 202 with count 2.
        List<OrderDrtails> lines = ((CreateOrderBen) s.getIntent().getSerializableExtra(CODE.DATA_KEY)).getGoods_list();
        assertEquals(201, lines.get(0).getProductID());
        assertEquals(2, lines.get(1).getCount());
        assertEquals("F001", ((Loginfo) s.getIntent().getSerializableExtra("JXS_INFO")).getFranchiserID());
    }

    @Test
    public void countsRemarksChecksAndSwipeDelete() throws Exception {
        Activity c = cart();
        int p1 = DBUtils.getNowPrice(201), p2 = DBUtils.getNowPrice(202);
        // Row 0 already holds count 1, so minus is refused with a toast and the count stays at 1.
        tap(c, 0, R.id.shopcar_item_jian_but);
        assertEquals("已经不能再减啦", toast());
        tap(c, 0, R.id.shopcar_item_jia_but);
        // Row 0 rises to 2 and row 1 falls to 1, so the total becomes 2*p1 + p2 over 3 pieces.
        tap(c, 1, R.id.shopcar_item_jian_but);
        View r0 = row(c, R.id.shopcar_listview, 0);
        assertEquals("2 金额:￥" + 2 * p1, text(r0, R.id.goods_count) + " " + text(r0, R.id.submitem_price));
        totals(c, 2 * p1 + p2, 3);
        // Cart rows come back from the database in screen order, so index 1 is product 202.
        assertEquals(1, DBUtils.getShoCarBens().get(1).getCount());
        tap(c, 1, R.id.add_bz_but);
        type(dialog(), R.id.submit_item_input_view, "加急");
        click(dialog(), R.id.submit_item_ok_but);
        assertEquals("加急", text(row(c, R.id.shopcar_listview, 1), R.id.goods_bz));
        assertEquals("加急", DBUtils.getShoCarBens().get(1).getRemarks());

        CheckBox all = c.findViewById(R.id.checkBox);
        View js = c.findViewById(R.id.shopcar_js_but);
        // Unchecking a row removes it from the totals and clears the select-all box; once both
        // rows are unchecked the settle button is no longer clickable.
        tap(c, 0, R.id.shopcar_item_cack);
        totals(c, p2, 1);
        assertFalse(all.isChecked());
        tap(c, 1, R.id.shopcar_item_cack);
        totals(c, 0, 0);
        assertFalse(js.isClickable());
        // Select-all checks every row again, and the totals and settle button come back with them.
        click(c, R.id.checkBox);
        totals(c, 2 * p1 + p2, 3);
        assertTrue(all.isChecked() && js.isClickable());

        // Menu button 0 on row 0 deletes product 201, leaving 202 on screen and in the database.
        swipeMenu(c, R.id.shopcar_listview, 0, 0);
        assertEquals(202, DBUtils.getShoCarBens().get(0).getProductId());
        assertEquals(1, rows(c, R.id.shopcar_listview));
        totals(c, p2, 1);
    }

    @Test
    public void savedOrdersSaveSwitchEditDeleteAndClear() throws Exception {
        Activity c = cart();
        // Saving with an empty customer name is refused with a toast, and cancelling the dialog
        // leaves no order.
        click(c, R.id.save_but);
        click(dialog(), R.id.save_order_ok_but);
        assertEquals("请输入客户姓名", toast());
        dialog().cancel();
        tap(c, 0, R.id.shopcar_item_cack);
        // Only checked rows go into a new order, so with row 0 unchecked the order holds product
        // 202 alone.
        saveOrder(c, R.id.save_but, "张三", 1); // the checked rows
        int first = DBUtils.getAllOrderBen().get(0).getId();
        assertEquals("张三", text(row(c, R.id.order_list_view, 0), R.id.order_item_name));
        assertEquals(1, DBUtils.getOrderList(first).size());
        // Once an order is current, a further save rewrites it from every cart row, checked or
        // not, so it now holds 2 lines.
        click(c, R.id.save_but); // the current order takes every cart row
        assertEquals(2, DBUtils.getOrderList(first).size());
        // After row 0 is deleted, the next save leaves the current order with product 202 only.
        swipeMenu(c, R.id.shopcar_listview, 0, 0);
        click(c, R.id.save_but);
        assertEquals(202, DBUtils.getOrderList(first).get(0).getGoods_id());
        assertEquals(1, DBUtils.getOrderList(first).size());

        // The new-customer button saves a second order and leaves the cart empty.
        saveOrder(c, R.id.new_kh_but, "李四", 2);
        assertEquals(0, rows(c, R.id.shopcar_listview));
        pickOrder(c, 0);
        // The first order's 202 line drops from 2 to 1, which leaves the cart with unsaved
        // changes.
        tap(c, 0, R.id.shopcar_item_jian_but);
        pickOrder(c, 1);
        // Picking another order while changes are unsaved asks first; confirming stores the change
        // in the first order and then loads the empty second order.
        click(find(dialog().getWindow().getDecorView(), "确定"), 0);
        assertEquals(0, rows(c, R.id.shopcar_listview));
        assertEquals(1, DBUtils.getOrderList(first).get(0).getCount());
        pickOrder(c, 0);
        assertEquals("1", text(row(c, R.id.shopcar_listview, 0), R.id.goods_count));

        // Menu button 0 on an order row opens the order dialog filled from that order, and
        // confirming it updates the stored order.
        swipeMenu(c, R.id.order_list_view, 0, 0);
        assertEquals("张三", text(dialog(), R.id.save_order_name_view));
        type(dialog(), R.id.save_order_phone_view, "139");
        click(dialog(), R.id.save_order_ok_but);
        assertEquals("修改成功", toast());
        assertEquals("139", DBUtils.getOrderBenForID(first).getPhone());
        swipeMenu(c, R.id.order_list_view, 0, 1);
        assertEquals(c.getString(R.string.no_kt_st), toast());
        // Menu button 2 on row 1 deletes that order from the database and from the list.
        swipeMenu(c, R.id.order_list_view, 1, 2);
        assertEquals(1, DBUtils.getAllOrderBen().size());
        assertEquals(1, rows(c, R.id.order_list_view));
        // Clears the cart table and the screen together.
        click(c, R.id.rgitht_but);
        assertEquals(0, DBUtils.getShoCarBens().size() + rows(c, R.id.shopcar_listview));
    }

    /**
     * The stored current order is gone; a saved order tapped while the cart is unsaved saves the
     * cart as a new order first; a cancelled edit leaves the next save a new order.
     */
    @Test
    public void unsavedCartIsSavedBeforeTheTappedOrderLoads() throws Exception {
        Activity main = loginAndLoad("test", "123456");
        OrderBen a = new OrderBen();
        a.setName("张三");
        Order_ListBen line = new Order_ListBen();
        line.setGoods_id(203);
        line.setCount(1);
        a.setGoods_bens(new ArrayList<>(Collections.singletonList(line)));
        int first = DBUtils.saveOrder(a);
        for (int id : new int[]{201, 202}) {
            ShoCarBen b = new ShoCarBen();
            b.setProductId(id);
            b.setCount(1);
            DBUtils.saveShopCarBen(b);
        }
        // Points the current order at an id that has no stored order, so the cart opens as
        // unsaved.
        zxq.ytc.mylibe.MyLibeApplication.appInst.order_id = first + 1; // no longer saved
        click(main, R.id.hom_top_gwc);
        Activity c = next(5000);
        assertEquals(1, rows(c, R.id.order_list_view));

        // The plus press makes the cart differ from any saved order, so picking an order first
        // asks to save the cart.
        tap(c, 0, R.id.shopcar_item_jia_but);
        pickOrder(c, 0);
        click(find(dialog().getWindow().getDecorView(), "确定"), 0);
        // Confirming the prompt asks for a customer name; the cart, now 201 x2 and 202 x1, is
        // saved as a new order before the tapped order loads.
        type(dialog(), R.id.save_order_name_view, "王五");
        click(dialog(), R.id.save_order_ok_but);
        idleUntil("order saved", 5000, () -> DBUtils.getAllOrderBen().size() == 2 && "保存成功".equals(toast()));
        int saved = DBUtils.getAllOrderBen().get(1).getId();
        assertEquals(2, DBUtils.getOrderList(saved).size());
        assertEquals(2, DBUtils.getOrderList(saved).get(0).getCount());
        // The tapped order becomes current and its single line, 203, replaces the cart.
        assertEquals(first, zxq.ytc.mylibe.MyLibeApplication.appInst.order_id);
        assertEquals(1, rows(c, R.id.shopcar_listview));
        assertEquals(203, DBUtils.getShoCarBens().get(0).getProductId());

        // Opening the edit dialog on the new order and cancelling it must not leave that order as
        // the target of the next save, so 赵六 becomes a third order and 王五 keeps its name.
        swipeMenu(c, R.id.order_list_view, 1, 0);
        dialog().cancel();
        saveOrder(c, R.id.new_kh_but, "赵六", 3);
        assertEquals("王五", DBUtils.getOrderBenForID(saved).getName());
    }

    @Test
    public void settleRefusesNonDealersAndSendsTheSavedOrder() throws Exception {
        Activity c = cart();
        // Only row 1 stays checked, so the saved order holds one line, which is what the
        // submission screen must list.
        tap(c, 0, R.id.shopcar_item_cack);
        saveOrder(c, R.id.save_but, "张三", 1);
        settle(c, "test", "123456");
        // Each refusal arrives as a server reply, so the toasts are waited for; a non-dealer is
        // refused first, then a dealer with a wrong password.
        idleUntil("refusal", 10000, () -> "您还不是经销商，无法提交".equals(toast()));
        settle(c, "jxs", "1");
        idleUntil("wrong password", 10000, () -> "密码错误".equals(toast()));
        settle(c, "jxs", "888888");
        Activity s = next(10000);
        assertEquals("张三", text(s, R.id.submit_cust_name));
        assertEquals(1, rows(s, R.id.goods_list_view));
    }
}
