/*
 * Holds the text and the icon image string for one discover entry.
 */
package com.fenrarel.entity;

public class DiscoverEntity {
    public String appSkipNameText;

    public String appSkipIconImage;
}
