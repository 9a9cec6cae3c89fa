/*
 * Response wrapper with a message, success as a string, and data holding absolute and relative
 * strings.
 */
package com.zalnolix.entity;

public class OpinionFeedBackData {

    public ItemOpinionFeedBack data;
    public String msg;
    public String success;


    public class ItemOpinionFeedBack{
        public String absolute;
        public String relative;

    }

}
