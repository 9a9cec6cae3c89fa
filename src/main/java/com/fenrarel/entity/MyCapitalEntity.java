/*
 * Capital values are held as strings, each marked @Expose with its key named by @SerializedName,
 * so Gson reads it even when unexposed fields are excluded.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyCapitalEntity {

    @Expose
    @SerializedName("personal")
    public String personal;
    @Expose
    @SerializedName("shopping")
    public String shopping;
    /**
     * The ticket key maps to columnColorNumber.
     */
    @Expose
    @SerializedName("ticket")
    public String columnColorNumber;
    @Expose
    @SerializedName("sugar")
    public String sugar;
    @Expose
    @SerializedName("tp")
    public String tp;
    @Expose
    @SerializedName("futures")
    public String futures;
    @Expose
    @SerializedName("subscription")
    public String subscription;

    @Expose
    @SerializedName("")
    public String url;
}
