/*
 * Wraps a list of GetExperienceEntity items under dailyMissions, and that list stays null until
 * assigned.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

public class ExperienceEntity {
    public List<GetExperienceEntity> dailyMissions;
}
