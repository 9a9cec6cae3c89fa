/*
 * Three unparsed strings: a change-permission flag, a code and its text.
 */
package com.zalnolix.entity;

public class ProfessionIntentionEntity {

    public String canChange;//是否可以修改
    public String perferenceCode;//意向条码
    public String perferenceText;//意向内容

}
