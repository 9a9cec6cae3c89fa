/*
 * Carries a page of goods evaluations: a total count and a list in which each entry holds the
 * reviewer, a score, helpful and unhelpful vote counts, attached images, replies and property name
 * and value pairs.
 */
package com.fenrarel.hq.entity;

import java.util.List;

public class GoodsEvaluationsBean {

    public int total;
    public List<ListBean> list;

    public static class ListBean {

        public long createdDate;
        public String createdDateStr;
        public String experiences;
        public String goodsId;
        public String goodsReserveId;
        public int helpfulnessNum;
        public int helplessNum;
        public String id;
        /**
         * isVote is a String rather than a boolean, so callers must compare its text instead of
         * testing a flag.
         */
        public String isVote;
        /**
         * This count is stored apart from the orderEvaluationReply list, and nothing here checks
         * it against that list's size.
         */
        public int orderEvaluationReplyNum;
        public String orderId;
        public String orderItemId;
        public int scoringGrades;
        public long updatedDate;
        public String userId;
        public String userName;
        public String userPhoto;
        public List<ImagesBean> images;
        public List<OrderEvaluationReplyBean> orderEvaluationReply;
        public List<PropRelStrsBean> propRelStrs;

        public static class ImagesBean {

            public String image;
        }

        public static class OrderEvaluationReplyBean {

            public long createdDate;
            public String createdDateStr;
            public String id;
            public String orderEvaluationId;
            public String replyContent;
            public String replyType;
            public String replyUserId;
            public String replyUserName;
            public String replyUserPhoto;
            public String replytoUserId;
        }

        /**
         * Each entry pairs one property name with its value.
         */
        public static class PropRelStrsBean {

            public String proName;
            public String proValue;
        }
    }
}
