/*
 * Plain holder of a chat title and message type; toString prints both quoted.
 */
package com.fenrarel.webjs;

public class JsChat {
    public String title;
    public String msgType;

    @Override
    public String toString() {
        return "JsChat{" +
                "title='" + title + '\'' +
                ", msgType='" + msgType + '\'' +
                '}';
    }
}
