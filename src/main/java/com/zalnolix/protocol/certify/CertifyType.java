/*
 * Serializable holder of a certificate type's name, type code, regex string and an untyped
 * pictures value; toString prints all four fields.
 */
package com.zalnolix.protocol.certify;

import java.io.Serializable;

public class CertifyType implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String type;
	public String regex;
	public Object pictures;

	@Override
	public String toString() {
		return "CertifyType [name=" + name + ", type=" + type + ", regex="
				+ regex + ", pictures=" + pictures + "]";
	}

}
