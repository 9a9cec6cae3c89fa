/*
 * Immutable pair of strings, set once in the constructor and exposed only through getters.
 */
package com.zalnolix.util;

/**
 * 一对字符串（签名计算时的前后两段动态值，见 GenerateSignDemo）。
 */
public class KVPO {

    private final String key;
    private final String value;

    public KVPO(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
