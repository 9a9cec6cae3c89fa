/*
 * Read-only view of the saved label JSON that keeps only the tag names. Any other keys in each tag
 * entry are ignored when it is parsed.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 用户自选的首页标签，读自本地保存的 task_home_label：{"data":{"tags":[{"tagName":...}]}}。
 */
public class TaskLabel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TagsBean> tags;

        public List<TagsBean> getTags() {
            return tags;
        }

        public static class TagsBean {

            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }
    }
}
