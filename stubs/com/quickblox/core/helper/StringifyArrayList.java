// Stand-in for the QuickBlox SDK (not served): a list that prints as comma-separated items.
package com.quickblox.core.helper;

import java.util.ArrayList;
import java.util.Collection;

public class StringifyArrayList<T> extends ArrayList<T> {
    public StringifyArrayList() {
    }

    public StringifyArrayList(Collection<? extends T> items) {
        super(items);
    }

    public String getItemsAsString() {
        StringBuilder builder = new StringBuilder();
        for (T item : this) {
            builder.append(builder.length() == 0 ? "" : ",").append(item);
        }
        return builder.toString();
    }
}
