package zxq.ytc.mylibe.lister;

/**
 * 提交订单列表按钮回调
 */
public interface SubmitOrder_But_Lister {
    void onButClick(int position, int action);//0 减少，1 增加，2 修改备注
}
