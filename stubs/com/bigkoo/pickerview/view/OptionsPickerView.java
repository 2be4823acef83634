// Stand-in for Android-PickerView's option picker: a plain single-choice dialog over the items.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private int selected;
    private List<T> items = new ArrayList<>();
    private AlertDialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int selected) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.selected = selected;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        dialog = new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(labels, Math.min(selected, labels.length - 1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A tap both picks and closes, and the listener gets 0 for the second and
                        // third options; Android-PickerView reports only when its confirm button
                        // is pressed.
                        selected = which;
                        d.dismiss();
                        if (listener != null) listener.onOptionsSelect(which, 0, 0, null);
                    }
                }).create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
