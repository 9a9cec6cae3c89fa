/*
 * Wraps one shareMsg with a title, description, image URL and share URL. shareMsg is null until
 * set, so callers must check it before reading those Strings.
 */
package com.fenrarel.reward_task.entity;

public class TaskDetailsShareContentEntity {

    public ShareMsgBean shareMsg;

    public static class ShareMsgBean {

        public String title;
        public String description;
        public String imgURL;
        public String shareURL;
    }
}
