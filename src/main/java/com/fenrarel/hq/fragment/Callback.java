/*
 * Callback that passes a field name and a sort order to its implementer.
 */
package com.fenrarel.hq.fragment;

public interface Callback {
    void setOrder(String field, String order);
}
