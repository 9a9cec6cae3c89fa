/*
 * Login result with username and tgt; user is kept as an unparsed JsonElement.
 */
package com.zalnolix.protocol;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

public class LoginResultProtocol {
    @Expose
    public String username;
    @Expose
    public String tgt;
    @Expose
    public JsonElement user;
}
