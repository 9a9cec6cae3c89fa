/*
 * Base type supplying the shared isCheck flag, which defaults to false.
 */
package com.zalnolix.entity;

public class MansionPrefectureFather {
    public boolean isCheck;//是否选中分公司和官邸
}
