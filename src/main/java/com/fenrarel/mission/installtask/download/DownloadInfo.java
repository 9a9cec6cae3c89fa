/*
 * Holds one download record as a row of the xUtils "download" table. The label and the absolute
 * save path together identify the record, and it also keeps the address, a percent progress, the
 * state, and the resume and rename flags that are passed on to the request.
 */
package com.fenrarel.mission.installtask.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 一个应用包的下载记录，存在 xUtils 数据库的 download 表里（DownloadManager 读写）：
 * 地址、名字（label，这里是包名）、保存路径、进度（百分比）和状态。
 */
@Table(name = "download")
public class DownloadInfo {

    /**
     * Stays zero until the record is first saved; DownloadManager treats a non-zero id as a saved
     * record.
     */
    @Column(name = "id", isId = true)
    private long id;

    /**
     * New records start as STOPPED. The state is stored as the enum ordinal by the converter that
     * DownloadManager registers.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.STOPPED;

    @Column(name = "url")
    private String url;

    @Column(name = "label")
    private String label;

    /**
     * Kept as an absolute path, because lookups compare against the absolute form.
     */
    @Column(name = "fileSavePath")
    private String fileSavePath;

    /**
     * A whole percent from 0 to 100, computed from byte counts while loading and set to 100 on
     * success.
     */
    @Column(name = "progress")
    private int progress;

    @Column(name = "autoResume")
    private boolean autoResume;

    @Column(name = "autoRename")
    private boolean autoRename;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
