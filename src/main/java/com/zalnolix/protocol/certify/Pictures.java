/*
 * Plain holder of a picture's id, name and url strings.
 */
package com.zalnolix.protocol.certify;

public class Pictures{
	public String id;
	public String name;
	public String url;
}
