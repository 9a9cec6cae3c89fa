/*
 * Holds one reply as an image path, text content and the ID of the question it answers.
 */
package com.fenrarel.reward_task.entity;

public class DbTaskReplyEntity {

    // 图片路径
    public String imagePath;
    // 文字内容
    public String content;
    // 问题ID
    public String questionId;

}
