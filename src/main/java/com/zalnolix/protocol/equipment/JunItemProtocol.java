/*
 * Groups FuItemProtocol company entries under one district id and name.
 */
package com.zalnolix.protocol.equipment;

import java.util.ArrayList;

public class JunItemProtocol {
	
	public String district_id;
	public String district_name;
	
	public ArrayList<FuItemProtocol> list;
}
