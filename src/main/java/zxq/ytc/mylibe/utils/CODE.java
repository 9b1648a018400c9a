package zxq.ytc.mylibe.utils;

/**
 * 常量
 */
public class CODE {
    public static final String DATA_KEY = "DATA_KEY";//Intent 传递数据的 key
    public static final String KEY_LOGINFO = "KEY_LOGINFO";//保存登录信息的 key
    public static final String ONE_KEY = "ONE_KEY";//第一次登录（绑定）的用户名
}
