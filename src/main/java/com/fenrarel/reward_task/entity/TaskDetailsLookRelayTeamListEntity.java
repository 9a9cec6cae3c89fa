package com.fenrarel.reward_task.entity;

/**
 * 接力人列表：/reward-mission/relay/parent-relay-people 与 recent-relay-group 返回的 data。
 * 调用方只判断是否解析成功，不读取其中字段。
 */
public class TaskDetailsLookRelayTeamListEntity {
}
