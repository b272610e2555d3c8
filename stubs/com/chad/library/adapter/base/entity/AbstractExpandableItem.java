/*
 * Stand-in for the adapter library com.chad.library.adapter.base (2.x API), which no registry
 * here serves: only what this app calls, written from those calls.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * A row with sub-items that the adapter shows below it while it is expanded.
 */
public abstract class AbstractExpandableItem<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void setSubItems(List<T> list) {
        mSubItems = list;
    }

    /**
     * Null when there is no sub-item at that position.
     */
    public T getSubItem(int position) {
        if (mSubItems != null && position >= 0 && position < mSubItems.size()) {
            return mSubItems.get(position);
        }
        return null;
    }
}
