/*
 * A role entry with a code and a name, both strings.
 */
package com.zalnolix.protocol;

import com.google.gson.annotations.Expose;

public class RoleResultProtocol {
    @Expose
    public String code;
    @Expose
    public String name;

}
