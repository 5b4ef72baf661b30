// Stand-in for the QuickBlox SDK (not served): paging and order of a history request.
package com.quickblox.chat.request;

public class QBMessageGetBuilder {
    private int skip;
    private int limit = 100;
    private boolean descending;

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public int getSkip() {
        return skip;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void sortDesc(String field) {
        descending = true;
    }

    public boolean isDescending() {
        return descending;
    }
}
