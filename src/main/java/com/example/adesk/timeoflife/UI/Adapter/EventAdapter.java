/*
 * Declares an empty class with no fields or methods.
 */
package com.example.adesk.timeoflife.UI.Adapter;

public class EventAdapter {
}
