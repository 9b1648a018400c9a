/*
 * Two-way result: save_ok gets the four entered fields, save_qx none.
 */
package zxq.ytc.mylibe.inter;

/**
 * 保存订单对话框回调
 */
public interface Save_Inter {
    void save_ok(String name, String phone, String adds, String bz);//保存

    void save_qx();//取消
}
