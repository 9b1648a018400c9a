/*
 * Per-cell callbacks; each receives the cell position, addOrderBut also the tapped view.
 */
package zxq.ytc.mylibe.lister;

import android.view.View;

/**
 * 订货商品格子里的按钮回调
 */
public interface ChooseGoodsIemLister {
    void addOrderBut(int position, View v);//加入订单

    void xqBut(int position);//详情

    void onItemClick(int position);//商品图片
}
