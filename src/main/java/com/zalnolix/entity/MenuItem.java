/*
 * Menu entry with a name, an int id and two drawable names as strings.
 */
package com.zalnolix.entity;

public class MenuItem {
	public String name;
	public String selectDrawable;
	public String unSelectDrawable;
	public int id;
}
