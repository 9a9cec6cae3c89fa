/*
 * Lists certify types, each with a name, a type, a regex string and named picture entries.
 */
package com.fenrarel.entity;

import java.util.List;

public class CertifyTypesProtocol {

    public List<ListEntity> list;

    public static class ListEntity {
        public String name;
        public String type;
        /**
         * regex is kept as a raw string; nothing here compiles or checks it.
         */
        public String regex;
        public List<PicturesEntity> pictures;

        public static class PicturesEntity {
            public String id;
            public String name;
        }
    }

}
