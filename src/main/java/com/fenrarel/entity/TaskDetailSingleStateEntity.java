/*
 * Public-field holder for a url, a text and a noHead flag that defaults to false.
 */
package com.fenrarel.entity;

public class TaskDetailSingleStateEntity {
	public String url;
	public String text;
	public boolean noHead;
}
