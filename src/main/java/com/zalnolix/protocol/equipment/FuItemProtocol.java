/*
 * Plain pair of a company id and name, held in JunItemProtocol's list.
 */
package com.zalnolix.protocol.equipment;

public class FuItemProtocol {
	
	public String company_id;
	public String company_name;
}
