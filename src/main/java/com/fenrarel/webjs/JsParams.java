/*
 * Gson-mapped params with a title and id; BasicWebJsActivity reads only the title.
 */
package com.fenrarel.webjs;

import com.google.gson.annotations.Expose;

public class JsParams {
    @Expose
    public String title;
    @Expose
    public String id;
}
