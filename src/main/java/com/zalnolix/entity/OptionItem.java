/*
 * Option entry with an id, a name, an icon and a check flag. The three constructors differ only in
 * how many fields they fill. When a value is omitted, icon stays null and isChecked stays false.
 */
package com.zalnolix.entity;

/**
 * 整体配置数据项实体类
 * 
 */
public class OptionItem {
	public String id;
	public String name;
	public boolean isChecked;
	public String icon;

	public OptionItem() {
		super();
	}

	public OptionItem(String id, String name, boolean isChecked) {
		super();
		this.id = id;
		this.name = name;
		this.isChecked = isChecked;
	}

	public OptionItem(String id, String name, boolean isChecked, String icon) {
		super();
		this.id = id;
		this.name = name;
		this.isChecked = isChecked;
		this.icon = icon;
	}
}
