/*
 * Builds one Retrofit RestAdapter over a shared OkHttp client when the class is first loaded, and
 * hands out that single instance through a static getter. The private constructor means the class
 * is only used through its static members.
 */
package zxq.ytc.mylibe.http;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class MyRestAdapter {
    private static final String HOST = "http://203.0.113.17:8000/api";

    /**
     * All three values are in seconds because the static block passes TimeUnit.SECONDS: 120 gives
     * a two-minute connect limit, and 5000 gives about 83 minutes for reads and writes.
     */
    public static final int CONNECT_TIMEOUT = 120;
    public static final int READ_TIMEOUT = 5000;
    public static final int WRITE_TIMEOUT = 5000;

    public static final OkHttpClient mOkHttpClient = new OkHttpClient();

    private static RestAdapter REST_ADAPTER = null;

    static {
        // 设置超时时间
        mOkHttpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        mOkHttpClient.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        // The endpoint is the system property yjj.api.host when it is set, and HOST otherwise.
        REST_ADAPTER = new RestAdapter.Builder()
                .setClient(new OkClient(mOkHttpClient))
                .setEndpoint(System.getProperty("yjj.api.host", HOST)).build();

        // With LogLevel.NONE, Retrofit logs no requests or responses.
        REST_ADAPTER.setLogLevel(RestAdapter.LogLevel.NONE);

    }

    private MyRestAdapter() {

    }

    public static RestAdapter getRestAdapter() {
        return REST_ADAPTER;
    }

}
