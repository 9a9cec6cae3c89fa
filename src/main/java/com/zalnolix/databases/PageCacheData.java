/*
 * Plain holder for one cached page row. PageCacheDataDao copies each field to and from its own
 * column, so field order and types must stay in step with that DAO.
 */
package com.zalnolix.databases;

/**
 * 分页列表的本地缓存（表 PAGE_CACHE_DATA）：某个用户某类列表（type，见 DatabaseContants）第 pageIndex 页
 * 最近一次拿到的 JSON 内容和时间。
 */
public class PageCacheData {

    /**
     * Boxed so it can be null before insert. The DAO then leaves the key unbound, the database
     * assigns a row id, and the DAO writes that id back here.
     */
    private Long id;
    private long userId;
    private int type;
    private int pageIndex;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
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
