/*
 * Holds a url, version, upgrade and upgrade_msg as Strings, plus a boolean force that defaults to
 * false.
 */
package com.fenrarel.reward_task.entity;

public class UchaUrlEntity {

    public String url;
    public String version;
    public String upgrade;
    public String upgrade_msg;
    public boolean force;
}
