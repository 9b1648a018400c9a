/*
 * ShareSDK PlatformActionListener extended by one no-argument method, qx, for implementers.
 */
package zxq.ytc.mylibe.inter;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 分享回调，多了一个取消分享对话框的 qx()
 */
public interface MyPalistener extends PlatformActionListener {
    void qx();
}
