/*
 * Holds a group's type code, first user, share data, location and a list of member entries.
 * getTypeString turns the int type into a display label. All classes are Serializable, so the
 * group and its members serialize together.
 */
package com.fenrarel.reward_task.entity;

import java.io.Serializable;
import java.util.List;

public class TaskDetailsRelayGroupEntity implements Serializable {

    public int type;
    public String firstUserId;
    public String status;
    public String msg;
    public String shareUser;
    public String firstUserNickName;
    /**
     * location is an int, defaulting to 0.
     */
    public int location;
    public List<ListBean> list;

    /**
     * A switch maps codes 1 to 8 to fixed labels. Any other value falls through with no match and
     * returns "", the initial value. For example type 3 returns the third label, while the default
     * type 0 or a code of 9 returns "". A new code needs its own case, or it shows as empty.
     */
    public String getTypeString() {
        String typeS = "";
        switch (type){
            case 1:
                typeS = "待接单";
                break;
            case 2:
                typeS = "待接力";
                break;
            case 3:
                typeS = "已接单";
                break;
            case 4:
                typeS = "已接力";
                break;
            case 5:
                typeS = "待采纳";
                break;
            case 6:
                typeS = "已过期";
                break;
            case 7:
                typeS = "已完成";
                break;
            case 8:
                typeS = "已撤回";
                break;
        }
        return typeS;
    }
    public static class ListBean implements Serializable {

        public String userId;
        public String userNickName;
        public String userPhoto;
        /**
         * beAcceptRate is a double, unlike the String acceptRate found in TaskUserInfoTeamEntity.
         */
        public double beAcceptRate;
        public String role;
        public String unitName;
    }
}
