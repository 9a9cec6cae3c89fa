/*
 * Holds one message row with its id and type as strings; it has setters only, so values cannot be
 * read back through this class.
 */
package com.fenrarel.white_wolf_house.entry;

/**
 * 本地表 white_woif_house_message 的一行：白狼府消息及其 id 和类型。
 */
public class WhiteWoifHouseMessageEntry {

    private String message;
    private String messageId;
    private String type;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
