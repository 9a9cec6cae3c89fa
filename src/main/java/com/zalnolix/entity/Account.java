/*
 * Holds one saved login: a username and an optional password, both plain strings with no checks
 * here.
 */
package com.zalnolix.entity;

/**
 * 本地表 accounts 的一行：登录过的账号（密码可为空）。
 */
public class Account {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
