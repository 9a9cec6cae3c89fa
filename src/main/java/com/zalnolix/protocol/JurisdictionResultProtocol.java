/*
 * Permission lookup result that holds a code and a role, both as strings.
 */
package com.zalnolix.protocol;

public class JurisdictionResultProtocol {
    public String code;
    public String role;
}
