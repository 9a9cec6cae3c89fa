/*
 * Close-request payload whose refresh flag arrives as a string.
 */
package com.fenrarel.webjs;

public class JsClose {
    /**
     * 是否需要刷新Web页面
     */
    public String refresh;
}
