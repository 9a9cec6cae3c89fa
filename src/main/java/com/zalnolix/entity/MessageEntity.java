/*
 * Six-string message record, Serializable so instances can be passed through Java serialization.
 */
package com.zalnolix.entity;

import java.io.Serializable;

public class MessageEntity implements Serializable{

    public String id;
    public String title;
    public String crt_time;
    public String type;
    public String status;
    public String content;
}
