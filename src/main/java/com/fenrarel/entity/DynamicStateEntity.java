/*
 * Wraps a success flag and a page of dynamic items, each item a flat set of fields. The cnt value
 * and the list are stored separately, so cnt need not equal list.size().
 */
package com.fenrarel.entity;

import java.util.ArrayList;

public class DynamicStateEntity {

    public boolean success;

    public DynamicsEntity dynamics;

    public static class DynamicsEntity {

        public int cnt;

        public ArrayList<DynamicStateItemList> list;

        public static class DynamicStateItemList {
            public String code;

            public String resource;

            public String id;

            public String userId;

            public String name;

            public String level;

            public String photo;

            public String content;

            public String url;

            public String time;

            public String praise;

            public String praiseId;

            /**
             * isPraise is a string, while isH5 and isVIP are booleans, so each must be read by its
             * own type.
             */
            public String isPraise;

            public boolean isH5;

            public String href;

            public String backgroundType;

            public String cooperation;

            public String showCooperation;

            public String taxType;

            public String taxName;

            public String unitId;

            public String unitName;

            /**
             * jsonData is held as a string; nothing here parses it.
             */
            public String jsonData;

            public boolean isVIP;
        }

    }
}
