/*
 * A Retrofit 1 interface of the server calls. Every method takes a Callback instead of returning a
 * value, which makes Retrofit run each call asynchronously. Each answer arrives wrapped in
 * ResponseT, whose three type arguments say where the payload sits: Data, List or DelIds.
 */
package zxq.ytc.mylibe.http.service;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import zxq.ytc.mylibe.data.CreateOrderBen;
import zxq.ytc.mylibe.data.GoodsBen;
import zxq.ytc.mylibe.data.Loginfo;
import zxq.ytc.mylibe.data.MenuBen;
import zxq.ytc.mylibe.data.OderListerDetaBen;
import zxq.ytc.mylibe.data.OrderBen;
import zxq.ytc.mylibe.data.VersionInfo;
import zxq.ytc.mylibe.http.respons.ResponseT;

/**
 * 接口定义（Retrofit 1），路径相对于 MyRestAdapter 的 endpoint
 */
public interface ApiService {

    /**
     * The version answer comes back in Data.
     */
    @GET("/version")
    void getversion(Callback<ResponseT<VersionInfo, Object, Object>> callback);

    /**
     * These form-encoded fields are sent in the POST body; the login result comes back in Data.
     */
    @FormUrlEncoded
    @POST("/login")
    void login(@Field("username") String username, @Field("password") String password,
               @Field("deviceId") String deviceId, Callback<ResponseT<Loginfo, Object, Object>> callback);

    /**
     * Menus arrive in List.
     */
    @GET("/menu")
    void getmenu(Callback<ResponseT<Object, List<MenuBen>, Object>> callback);

    /**
     * Retrofit 1 leaves a null query value out of the URL. Changed products come back in List, and
     * the ids to delete in DelIds.
     */
    @GET("/updateproduct")
    void getupdateproduct(@Query("since") String since,
                          Callback<ResponseT<Object, List<GoodsBen>, List<Integer>>> callback);

    /**
     * The token and orderId both go in the query string; the detail lines arrive in List.
     */
    @GET("/orderdetail")
    void OrderGetDetailList(@Query("token") String token, @Query("orderId") String orderId,
                            Callback<ResponseT<Object, List<OderListerDetaBen>, Object>> callback);

    @GET("/orderlist")
    void getOrderList(@Query("token") String token, Callback<ResponseT<Object, List<OrderBen>, Object>> callback);

    /**
     * The order object is converted to the request body while the token stays in the query string.
     */
    @POST("/createorder")
    void createOrder(@Query("token") String token, @Body CreateOrderBen order,
                     Callback<ResponseT<Object, Object, Object>> callback);

    /**
     * Feedback is form-encoded; only Succeed and Info are of use in its reply.
     */
    @FormUrlEncoded
    @POST("/feedback")
    void feedBack(@Field("token") String token, @Field("content") String content,
                  Callback<ResponseT<Object, Object, Object>> callback);
}
