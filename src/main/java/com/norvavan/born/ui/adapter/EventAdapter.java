package com.norvavan.born.ui.adapter;

/**
 * Empty class with no members; nothing refers to it.
 */
public class EventAdapter {
}
