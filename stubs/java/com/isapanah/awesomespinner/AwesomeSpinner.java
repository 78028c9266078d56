// Stand-in for AwesomeSpinner (com.isapanah.awesomespinner.AwesomeSpinner), which no registry
// serves: a spinner that shows its hint until the user picks an item. A tap lists the adapter's
// items in a dialog; the picked item is shown and given to the OnSpinnerItemClickListener.
package com.isapanah.awesomespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class AwesomeSpinner extends TextView {
    private ArrayAdapter<?> adapter;
    private onSpinnerItemClickListener<Object> listener;

    public AwesomeSpinner(Context context) {
        this(context, null);
    }

    public AwesomeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getHint() == null) {
            setHint("Select");
        }
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItems();
            }
        });
    }

    public <T> void setAdapter(ArrayAdapter<T> adapter) {
        this.adapter = adapter;
        setText(null);
    }

    @SuppressWarnings("unchecked")
    public <T> void setOnSpinnerItemClickListener(onSpinnerItemClickListener<T> listener) {
        this.listener = (onSpinnerItemClickListener<Object>) listener;
    }

    private void showItems() {
        if (adapter == null) {
            return;
        }
        new AlertDialog.Builder(getContext()).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                Object item = adapter.getItem(position);
                setText(String.valueOf(item));
                if (listener != null) {
                    listener.onItemSelected(position, item);
                }
            }
        }).show();
    }

    public interface onSpinnerItemClickListener<T> {
        void onItemSelected(int position, T itemAtPosition);
    }
}
