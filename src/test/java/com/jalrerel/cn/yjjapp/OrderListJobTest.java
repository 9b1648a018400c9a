/*
 * Tests the dealer's order list and the detail screen of one order against the test server.
 * orderList appends two more orders to the server's order file, logs in with the sales account,
 * and fetches the dealer's Loginfo straight from the service. It then starts the list screen with
 * that info and waits for rows. jxs keeps that Loginfo, so a test can start the list again later.
 * openRow opens a row's detail screen and gives it window focus, which is when the screen loads
 * its lines.
 */
package com.jalrerel.cn.yjjapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrerel.cn.yjjapp.ui.activity.OrderDelLayout;
import com.jalrerel.cn.yjjapp.ui.activity.OrderLIstActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.http.respons.ResponseT;
import zxq.ytc.mylibe.http.service.ServiceImp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The dealer's order list and an order's lines. The entry in 更多 stays behind isKT, so the
 * list is started as BaseMoreActivity starts it: "JXS_INFO" = the dealer's Loginfo from a real login.
 */
public class OrderListJobTest extends AppTestBase {

    /** A second order of dealer F001 (no lines), and one of another dealer that must not show. */
    private static final String MORE_ORDERS = ",{\"Franchiser\":\"F001\",\"OrderID\":\"2\",\"OrderNo\":\"D20261203001\","
            + "\"name\":\"李女士\",\"phone\":\"13900000002\",\"c_time\":\"2026-12-03 09:00:00\",\"lines\":[]},"
            + "{\"Franchiser\":\"F002\",\"OrderID\":\"3\",\"OrderNo\":\"D20261204001\",\"name\":\"别家\",\"c_time\":\"2026-12-04 09:00:00\",\"lines\":[]}]";

    private static Loginfo dealer() {
        // A one-element array lets the callback hand its result back to this method.
        final Loginfo[] got = new Loginfo[1];
        ServiceImp.login("jxs", "888888", "", new Callback<ResponseT<Loginfo, Object, Object>>() {
            public void success(ResponseT<Loginfo, Object, Object> r, Response response) { got[0] = r.getData(); }
            public void failure(RetrofitError e) { throw e; }
        });
        // The login runs asynchronously, so the looper is idled until the callback has stored the
        // Loginfo or 10 s pass.
        idleUntil("dealer login", 10000, () -> got[0] != null);
        return got[0];
    }

    /**
     * Set on each call to orderList. It is reused when a test starts the list a second time with
     * the same dealer.
     */
    private static Loginfo jxs;

    /** After the app's own login (sales account test): the dealer's order list, two orders on the server. */
    private static ListView orderList() throws Exception {
        Path orders = serverData.toPath().resolve("orders.json");
        String json = new String(Files.readAllBytes(orders), StandardCharsets.UTF_8).trim();
        // The trimmed file's final character, the array's closing bracket, is dropped. MORE_ORDERS
        // begins with a comma and brings its own closing bracket.
        Files.write(orders, (json.substring(0, json.length() - 1) + MORE_ORDERS).getBytes(StandardCharsets.UTF_8));
        loginAndLoad("test", "123456");
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), OrderLIstActivity.class)
                .putExtra("JXS_INFO", jxs = dealer()));
        ListView rows = list.findViewById(R.id.order_list_view);
        // Rows arrive only after the server answers, so this waits until the adapter has any row.
        idleUntil("order rows", 10000, () -> rows.getCount() > 0);
        return rows;
    }

    /** Taps a row; the details screen opens and then gets the window focus, as the host gives it. */
    private static Activity openRow(ListView rows, int position) throws Exception {
        // The click passes a row view built fresh by the adapter, so the list does not have to be
        // laid out.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        Activity del = next(5000);
        // The detail screen fetches its lines only after it gains focus.
        del.onWindowFocusChanged(true);
        return del;
    }

    @Test
    public void dealersOrdersThenTapShowsTheLines() throws Exception {
        ListView rows = orderList();
        // Only dealer F001's two orders show, and the newer order comes first, so row 1 is order
        // 1.
        assertEquals(2, rows.getCount());
        assertEquals(Arrays.asList("李女士", "13900000002", "D20261203001  2026-12-03 09:00:00"),
                texts(rows.getAdapter().getView(0, null, rows)));
        assertEquals(Arrays.asList("王先生", "13800000001", "D20261201001  2026-12-01 10:20:00"),
                texts(rows.getAdapter().getView(1, null, rows)));

        Activity del = openRow(rows, 1);
        assertTrue(del instanceof OrderDelLayout);
        assertEquals("1", del.getIntent().getStringExtra("ORDER_ID_KEY"));
        assertEquals("订单号:D20261201001", ((TextView) del.findViewById(R.id.title_back_textview)).getText().toString());
        ListView lines = del.findViewById(R.id.goods_list_view);
        // The adapter is set only when the lines arrive, so a non-null adapter means loading has
        // finished.
        idleUntil("order lines", 10000, () -> lines.getAdapter() != null);
        assertEquals(2, lines.getCount());
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals(Arrays.asList("真皮沙发", "型号:SF-201  规格:三人位", del.getString(R.string.goods_jg_fh) + "12800", "数量:1", "备注:黑色"),
                texts(line));
        // The line's image view has a placeholder image.
        assertTrue(((SimpleDraweeView) line.findViewById(R.id.order_del_goods_img)).getHierarchy().hasPlaceholderImage());
    }

    @Test
    public void emptyOrderAndRefusedTokenGiveMessages() throws Exception {
        ListView rows = orderList();
        Activity del = openRow(rows, 0);
        idleUntil("empty order message", 10000, () -> "该订单无商品".equals(toast()));
        // An order with no lines shows a toast and never gets an adapter.
        assertNull(((ListView) del.findViewById(R.id.goods_list_view)).getAdapter());
        android.app.Dialog loading = dialog();
        del.onWindowFocusChanged(true); // back from the loading dialog: not asked again
        // A second focus gain must not start another load, so the loading dialog stays the same
        // object.
        assertSame(loading, dialog());

        // the server no longer knows the tokens: the details and the list give its message
        Path users = serverData.toPath().resolve("users.json");
        // Changing the token suffix in users.json means the server no longer recognizes the tokens
        // the app holds.
        Files.write(users, new String(Files.readAllBytes(users), StandardCharsets.UTF_8).replace("-0001", "-0002")
                .getBytes(StandardCharsets.UTF_8));
        openRow(rows, 1);
        idleUntil("server's message", 10000, () -> "登录已过期".equals(toast()));
        // Clearing the toasts makes the next wait see only the list's own message.
        ShadowToast.reset();
        Activity list = start(new Intent(del, OrderLIstActivity.class).putExtra("JXS_INFO", jxs));
        idleUntil("server's message on the list", 10000, () -> "登录已过期".equals(toast()));
        // After a refused token, the list shows the server's message and no rows.
        assertEquals(0, ((ListView) list.findViewById(R.id.order_list_view)).getCount());
    }
}
