/*
 * Four int fields, peepSatus, against, identity and count. Each defaults to 0, so an unset field
 * cannot be told apart from a real 0.
 */
package com.fenrarel.reward_task.entity;

public class TaskWorthOrNotEntity {

    /**
     * peepSatus : 0
     * against : 1
     * identity : 0
     * count : 1
     */

    public int peepSatus;
    public int against;
    public int identity;
    public int count;
}
