/*
 * Model for one page of rules. The data nests one more level under page, which holds total and the
 * rows of title and content pairs.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 任务规则列表：/reward-mission/rules/page-query-rules 返回的 data。
 */
public class TasksRulesListEntity {

    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {

        /**
         * total is a public field, while rows must be read through its getter.
         */
        public int total;
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
