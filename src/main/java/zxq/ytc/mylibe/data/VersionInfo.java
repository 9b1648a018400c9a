/*
 * Holds the server's version answer: the minimum version, the newest version and the update notes.
 * All three are read-only strings.
 */
package zxq.ytc.mylibe.data;

import java.io.Serializable;

/**
 * 版本信息（服务器返回）
 */
public class VersionInfo implements Serializable {
    private String MinVersion;//最低版本
    private String NewVersion;//最新版本
    private String VersionContent;//更新内容

    public String getMinVersion() {
        return MinVersion;
    }

    public String getNewVersion() {
        return NewVersion;
    }

    public String getVersionContent() {
        return VersionContent;
    }
}
