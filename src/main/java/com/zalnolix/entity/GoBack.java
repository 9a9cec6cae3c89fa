/*
 * Holds a name, a url and an sso flag; toString prints all three.
 */
package com.zalnolix.entity;

public class GoBack {
	public String name;
	public String url;
	public boolean sso;

	@Override
    public String toString() {
        return "GoBack [name=" + name + ", url=" + url + ", sso=" + sso + "]";
    }
	
}
