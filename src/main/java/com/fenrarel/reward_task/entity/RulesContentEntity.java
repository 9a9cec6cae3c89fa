/*
 * Holds one rule as a title, an id and content, all Strings.
 */
package com.fenrarel.reward_task.entity;

import java.io.Serializable;

public class RulesContentEntity implements Serializable {

    public String title;
    public String id;
    public String content;
}
