package com.norvavan.born.ui.adapter;

/**
 * Empty class with no members; nothing in the shown code refers to it.
 */
public class EventAdapter {
}
