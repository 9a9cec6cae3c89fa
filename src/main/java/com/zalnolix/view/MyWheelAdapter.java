/*
 * Serves a string list to a wheel: a null list counts as empty, and getMaximumLength returns the
 * length given, or -1, WheelAdapter's sign for the default width.
 */
package com.zalnolix.view;

import java.util.List;

public class MyWheelAdapter implements WheelAdapter
{
    private List<String> list;
    private int length=DEFAULT_LENGTH;

    /**
     * Constructor
     * @param list the list
     * @param length the maximum item length
     */
    public MyWheelAdapter(List<String> list,int length )
    {
        this.list = list;
        this.length=length;
    }

    /**
     * Constructor
     * @param list the list
     */
    public MyWheelAdapter(List<String> list)
    {
        this(list,DEFAULT_LENGTH);
    }

    // Default length
    public static final int DEFAULT_LENGTH = -1;

    @Override
    public int getItemsCount()
    {
        return (list != null) && (list.size() > 0) ? list.size() : 0;
    }


    @Override
    public String getItem(int index)
    {
        // A null or empty list yields "" for any index; otherwise the list's own get handles the
        // index.
        String text = "";
        if (list != null && list.size() > 0)
        {

            text = list.get(index);
        }
        return text;
    }

    @Override
    public int getMaximumLength()
    {
        return length;
    }

}
