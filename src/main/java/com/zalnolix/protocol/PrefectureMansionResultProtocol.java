/*
 * Response envelope whose status fields are strings and whose data stays an unparsed JsonElement.
 */
package com.zalnolix.protocol;

import com.google.gson.JsonElement;

public class PrefectureMansionResultProtocol {
    public String code;
    public String success;
    public String type;
    public String msg;
    public JsonElement data;
}
