/*
 * Data holder for an app's name, state value, icon, and list of authorization code and description
 * pairs.
 */
package com.sdk.entity;

import java.util.List;

public class UserInfoEntity {

    public String appName;
    public String oauth20_state;
    public String bigIcon;
    public List<AuthsEntity> auths;

    public static class AuthsEntity {

        public int code;
        public String des;
    }
}
