/*
 * Describes one mission by id, experience value, name and times count. The fields are public and
 * also have getter and setter pairs.
 */
package com.fenrarel.reward_task.entity;

import java.io.Serializable;

/**
 * Both access paths touch the same fields, so a direct field write is seen by the getter. The
 * class is Serializable and every field is an int or String, so instances serialize with Java
 * serialization.
 */
public class GetExperienceEntity implements Serializable {

    public int id;
    public int missionExp;
    public String missionName;
    public int times;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMissionExp() {
        return missionExp;
    }

    public void setMissionExp(int missionExp) {
        this.missionExp = missionExp;
    }

    public String getMissionName() {
        return missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
