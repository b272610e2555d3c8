/*
 * Stand-in for the adapter library com.chad.library.adapter.base (2.x API), which no registry
 * here serves: only what this app calls, written from those calls.
 */
package com.chad.library.adapter.base.entity;

/**
 * A row that tells BaseMultiItemQuickAdapter which of its layouts it uses.
 */
public interface MultiItemEntity {
    int getItemType();
}
