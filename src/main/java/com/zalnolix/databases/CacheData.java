/*
 * Plain entity for one cache row. CacheDataDao maps its six fields to the CACHE_DATA columns in
 * the order they are declared here.
 */
package com.zalnolix.databases;

/**
 * 接口数据的本地缓存（表 CACHE_DATA）：某个用户某类数据（type，见 DatabaseContants）最近一次拿到的
 * JSON 内容和时间；dataId 区分同一类里的不同对象。
 */
public class CacheData {

    /**
     * Boxed so that null can mean not yet inserted. CacheDataDao fills in the row id after an
     * insert.
     */
    private Long id;
    private long userId;
    /**
     * May be null, as may content. userId, type and lastTime are primitives stored in NOT NULL
     * columns.
     */
    private String dataId;
    private int type;
    private String content;
    private long lastTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
