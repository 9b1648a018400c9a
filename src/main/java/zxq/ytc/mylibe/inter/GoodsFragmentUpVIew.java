package zxq.ytc.mylibe.inter;

import java.util.List;

import zxq.ytc.mylibe.data.GoodsBen;

/**
 * 主界面通知内容 Fragment 刷新
 */
public interface GoodsFragmentUpVIew {
    void UpDatView(List<GoodsBen> list);//刷新数据，list 可以为 null

    void Look_Sussic(int index);//看图界面返回的位置
}
