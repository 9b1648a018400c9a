package zxq.ytc.mylibe.inter;

import java.util.List;

import zxq.ytc.mylibe.data.ShoCarBen;

/**
 * 购物车列表回调
 */
public interface ShopcarInterface {
    void check_all_lister(boolean isall);//是否全选

    void price_lister(List<ShoCarBen> shoCarBens);//计算价格

    void add_lister(int position, int flag);//flag 1 加一，0 减一

    void modifyRemarks(int position);//修改备注
}
