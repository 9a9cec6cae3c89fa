/*
 * Model for the tag query response and for the saved task_home_label value. data holds a tags
 * list, and each entry has an int id and a display name. There are only getters, so instances are
 * filled from JSON rather than built in code.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 任务标签：/reward-mission/tag/query-tags 的返回，也是本地保存的 task_home_label 的格式。
 */
public class LabelBean {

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

            private int id;
            private String tagName;

            public int getId() {
                return id;
            }

            public String getTagName() {
                return tagName;
            }
        }
    }
}
