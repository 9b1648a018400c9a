package zxq.ytc.mylibe.http.respons;

/**
 * 服务器统一返回格式
 *
 * @param <D> Data 的类型
 * @param <L> List 的类型
 * @param <X> DelIds 的类型
 */
public class ResponseT<D, L, X> {
    private boolean Succeed;//是否成功
    private boolean Dele;//帐号是否已删除/停用
    private String Info;//提示信息
    private D Data;
    private L List;
    private X DelIds;//需要删除的id

    public boolean isSucceed() {
        return Succeed;
    }

    public boolean isDele() {
        return Dele;
    }

    public String getInfo() {
        return Info;
    }

    public D getData() {
        return Data;
    }

    public L getList() {
        return List;
    }

    public X getDelIds() {
        return DelIds;
    }
}
