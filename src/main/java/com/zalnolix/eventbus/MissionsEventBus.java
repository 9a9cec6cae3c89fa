/*
 * Holds three mission counts set together in the constructor; the fields are public, so they can
 * be read or changed directly.
 */
package com.zalnolix.eventbus;

public class MissionsEventBus {

    public int newMissionCount;

    public int executeMissionCount;

    public int underwayMissionCount;

    public MissionsEventBus(int newMissionCount, int executeMissionCount, int underwayMissionCount) {
        this.newMissionCount = newMissionCount;
        this.executeMissionCount = executeMissionCount;
        this.underwayMissionCount = underwayMissionCount;
    }
}
