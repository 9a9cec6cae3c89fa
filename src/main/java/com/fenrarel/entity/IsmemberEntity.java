/*
 * Membership check result: an ismember flag and an int status.
 */
package com.fenrarel.entity;

public class IsmemberEntity {

    public boolean ismember;
    public int status;
}
