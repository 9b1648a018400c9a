package zxq.ytc.mylibe.inter;

/**
 * 文件下载回调（在下载线程中调用）
 */
public interface DowLister {
    void OnStar(int fileLength);//开始下载一个文件

    void onProgress(int progress);//下载进度

    void DowSussic(int okCount);//成功个数

    void DowEree(int errorCount);//失败个数

    void DowFilsh();//全部下载完成
}
