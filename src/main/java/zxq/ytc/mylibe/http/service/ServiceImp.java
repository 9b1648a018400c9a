/*
 * Gives the rest of the app static entry points to the server calls. One ApiService proxy, built
 * from MyRestAdapter, serves every request. Each method forwards its arguments and callback
 * unchanged to the matching ApiService call.
 */
package zxq.ytc.mylibe.http.service;

import java.util.List;

import retrofit.Callback;

import zxq.ytc.mylibe.data.CreateOrderBen;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.data.OderListerDetaBen;
import zxq.ytc.mylibe.data.OrderBen;
import zxq.ytc.mylibe.data.VersionInfo;
import zxq.ytc.mylibe.http.MyRestAdapter;
import zxq.ytc.mylibe.http.respons.ResponseT;

/**
 * 网络请求，全部异步，回调在主线程
 */
public class ServiceImp {

    /**
     * The proxy is created once, when the class is first used, so MyRestAdapter must already be
     * able to build its adapter at that point.
     */
    private static final ApiService apiService = MyRestAdapter.getRestAdapter().create(ApiService.class);

    /**
     * The private constructor means the class is only used through its static methods.
     */
    private ServiceImp() {

    }

    // 版本检测
    public static void getversion(Callback<ResponseT<VersionInfo, Object, Object>> callback) {
        apiService.getversion(callback);
    }

    // 登录
    public static void login(String username, String password, String deviceId,
                             Callback<ResponseT<Loginfo, Object, Object>> callback) {
        // The credentials and device id are passed through as they are; no validation happens at
        // this layer.
        apiService.login(username, password, deviceId, callback);
    }

    // 获取分类
    public static void getmenu(Callback<ResponseT<Object, List<MenuBen>, Object>> callback) {
        apiService.getmenu(callback);
    }

    // 获取更新的商品，since 为空时获取全部
    public static void getupdateproduct(String since,
                                        Callback<ResponseT<Object, List<GoodsBen>, List<Integer>>> callback) {
        // since is forwarded unchanged; with a null since, Retrofit 1 leaves the query parameter
        // out of the URL.
        apiService.getupdateproduct(since, callback);
    }

    // 订单详情
    public static void OrderGetDetailList(String token, String orderId,
                                          Callback<ResponseT<Object, List<OderListerDetaBen>, Object>> callback) {
        apiService.OrderGetDetailList(token, orderId, callback);
    }

    // 订单列表
    public static void getOrderList(String token, Callback<ResponseT<Object, List<OrderBen>, Object>> callback) {
        apiService.getOrderList(token, callback);
    }

    // 提交订单
    public static void createOrder(String token, CreateOrderBen order,
                                   Callback<ResponseT<Object, Object, Object>> callback) {
        // The order is handed over as is, and its conversion into the request body happens inside
        // Retrofit.
        apiService.createOrder(token, order, callback);
    }

    // 意见反馈
    public static void feedBack(String token, String content, Callback<ResponseT<Object, Object, Object>> callback) {
        apiService.feedBack(token, content, callback);
    }
}
