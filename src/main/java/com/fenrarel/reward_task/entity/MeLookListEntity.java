/*
 * Models a list of flat rows with no total or message, unlike the other list responses. Each row
 * holds a question's content, flags, counts and a nested vote tally directly rather than through a
 * questionBean. Field types here often differ from the same names elsewhere. Money is an int,
 * answsers is a String and tagId fields are ints, so values cannot be copied across entities
 * without converting.
 */
package com.fenrarel.reward_task.entity;

import java.io.Serializable;
import java.util.List;

public class MeLookListEntity implements Serializable {

    public List<RowsBean> rows;

    public static class RowsBean implements Serializable{

        public boolean isOpenWindow;
        public boolean lookPay;
        public boolean lookZan;
        /**
         * isVip is typed Object, so callers must check its runtime type before casting. It is null
         * when unset.
         */
        public Object isVip;
        public int id;
        public int userId;
        public String createDate;
        public String questionContent;
        public String tagName1;
        public String tagName2;
        public String tagName3;
        public String pictureUrl;
        public String status;
        /**
         * money is an int here, whereas the other entities hold money as a String.
         */
        public int money;
        public int no;
        public int ok;
        public String isAnswered;
        public int answerCount;
        public int commentCount;
        public int relayCount;
        public String isCancel;
        public GoodBadBeanBean goodBadBean;
        public String isZan;
        /**
         * level is also typed Object and needs a type check before use.
         */
        public Object level;
        public String userPhoto;
        public String userNickName;
        /**
         * answsers is a single String here, not a list of answers.
         */
        public String answsers;
        public String isRelaied;
        public int joinCount;
        public int viewNumber;
        public String awardMoney;
        public int lookCount;
        public String stopDate;
        public int releaseQuestionCount;
        public String role;
        public String unitName;
        public String isMyIssue;
        public String myjoninStatus;
        public String lookStatus;
        public double remainingTime;
        public String delTag;
        public double acceptRate;
        /**
         * notLookedCount is a String here, not the int used by the other list entities.
         */
        public String notLookedCount;
        public int tagId1;
        public int tagId2;
        public int tagId3;

        /**
         * The three tallies are ints and default to 0. This nested class is Serializable, as the
         * rows must be for the list to serialize.
         */
        public static class GoodBadBeanBean implements Serializable{

            public int heheCount;
            public int goodCount;
            public int badCount;
        }
    }
}
