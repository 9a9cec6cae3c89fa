/*
 * Holds a list of Mission entries, each pairing an int status with an int count, as the sample
 * shows with status 0 count 19. The list is null until assigned, and nothing prevents two entries
 * with the same status.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

public class UserStatistics {
    
    /**
     * mission : [{"status":0,"count":19},{"status":3,"count":1}]
     */
    
    public List<Mission> mission;
    
    /**
     * Both fields are ints defaulting to 0.
     */
    public static class Mission {
        /**
         * status : 0
         * count : 19
         */
        
        public int status;
        public int count;
    }
}
