/*
 * Callback handing over the list of GoodsBen entries to download.
 */
package zxq.ytc.mylibe.inter;

import java.util.List;

import zxq.ytc.mylibe.data.GoodsBen;

/**
 * 获取需要下载的文件列表回调
 */
public interface GetDowLister {
    void getDowSussic(List<GoodsBen> list);
}
