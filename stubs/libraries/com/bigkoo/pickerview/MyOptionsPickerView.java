package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the options picker of the pickerview library, which Maven Central does not serve:
 * a dialog that offers the given strings with one checked and reports the one submitted. A list
 * has no wheel to wrap, so setCyclic changes nothing.
 */
public class MyOptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private ArrayList<String> items = new ArrayList<>();
    private String title;
    private String submitText = "OK";
    private int selected;
    private OnOptionsSelectListener listener;

    public MyOptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<String> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic) {
    }

    public void setSubmitButtonText(String submitText) {
        this.submitText = submitText;
    }

    public void setSelectOptions(int option1) {
        this.selected = option1;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[0]), selected, (dialog, which) -> selected = which)
                .setPositiveButton(submitText, (dialog, which) -> {
                    if (listener != null && selected >= 0 && selected < items.size()) {
                        listener.onOptionsSelect(selected, 0, 0);
                    }
                })
                .show();
    }
}
