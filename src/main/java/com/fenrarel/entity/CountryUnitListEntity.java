/*
 * Lists units, each with string ids and labels, an int star_level and one boolean.
 */
package com.fenrarel.entity;

import java.util.ArrayList;

public class CountryUnitListEntity {

    public ArrayList<SunbjectionMansion> list;
    public static class SunbjectionMansion {
        public String id;
        public String name;
        public String amount;
        public int star_level;
        public String role_icon;
        public String picture;
        public String ranking;
        public String mngr;
        public String mngr_type;
        public String code;

        /**
         * liShuOfchiKa is set to false explicitly, which matches the boolean default.
         */
        public boolean liShuOfchiKa = false;
    }

}
