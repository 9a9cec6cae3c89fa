/*
 * Pairs a display name with an int image id. The only constructor takes both values, so there is
 * no no-argument constructor.
 */
package com.fenrarel.reward_task.entity;

/**
 * 实体类
 */
public class ShareEntity {

    public ShareEntity(String name,int imgId){
        this.name =name;
        this.imgId = imgId;
    }
    public int imgId;
    public String name;
}
