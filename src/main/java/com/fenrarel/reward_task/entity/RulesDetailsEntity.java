/*
 * Wraps a single RulesContentEntity under rules, and both classes are Serializable.
 */
package com.fenrarel.reward_task.entity;

import java.io.Serializable;

public class RulesDetailsEntity implements Serializable {

    public RulesContentEntity rules;

}
