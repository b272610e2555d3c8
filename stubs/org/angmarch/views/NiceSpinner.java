/*
 * Stand-in for the spinner library org.angmarch.views, which no registry here serves: only what
 * this app calls, written from those calls.
 */
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chosen entry; a tap lists the entries to choose another.
 */
public class NiceSpinner extends TextView {
    private List<?> entries = new ArrayList<>();
    private int selectedIndex;
    private int dropDownListPaddingBottom;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Shows the entries' texts and chooses the first.
     */
    public <T> void attachDataSource(List<T> list) {
        entries = list;
        select(0);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setDropDownListPaddingBottom(int paddingBottom) {
        dropDownListPaddingBottom = paddingBottom;
    }

    private void select(int index) {
        selectedIndex = index;
        setText(entries.isEmpty() ? "" : String.valueOf(entries.get(index)));
    }

    /**
     * Runs the click listener that the app sets, then opens the list.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        CharSequence[] labels = new CharSequence[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(entries.get(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(which);
                    }
                })
                .create();
        dialog.getListView().setPadding(0, 0, 0, dropDownListPaddingBottom);
        dialog.show();
        return true;
    }
}
