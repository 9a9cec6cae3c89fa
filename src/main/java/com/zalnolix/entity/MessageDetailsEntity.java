/*
 * Declares four private detail strings and no methods.
 */
package com.zalnolix.entity;

public class MessageDetailsEntity {
    private String timeMessageDetails;
    private String taskMessageDetails;
    private String resultMessageDetails;
    private String cutMessageDetails;

}
