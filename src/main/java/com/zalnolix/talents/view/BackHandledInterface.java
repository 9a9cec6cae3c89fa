/*
 * Lets a host be told which fragment is currently selected, by name.
 */
package com.zalnolix.talents.view;

public interface BackHandledInterface {
    public void setSelectedFragment(String fragmentName);
}
