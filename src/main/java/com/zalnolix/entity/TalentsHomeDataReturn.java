/*
 * Carries only a roleType string, which stays null until assigned.
 */
package com.zalnolix.entity;

public class TalentsHomeDataReturn {

    public String roleType;



}
