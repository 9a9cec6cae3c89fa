/*
 * Lists home menu items, each with string fields for icon, name, type, value, position and flags,
 * plus a boolean isShow.
 */
package com.fenrarel.entity;

import java.util.ArrayList;

public class HomeMenuEntity {

    public ArrayList<HomeMenuEntityItem> list;

    public static class HomeMenuEntityItem {
        public String icon;
        public String name;
        public String type;
        public String value;
        public String code;
        public String position;
        public String disable;
        public String disableUrl;
        public String iconSelected;
        public String showBtn;
        public String visible;
        public String index;
        /**
         * isShow is a boolean stored apart from the visible string; neither one sets the other.
         */
        public boolean isShow;

    }

}
