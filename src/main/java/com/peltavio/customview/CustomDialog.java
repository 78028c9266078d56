/*
 * Dialog subclass that only passes its context to the platform Dialog constructor and adds no
 * behaviour.
 */
package com.peltavio.customview;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

public class CustomDialog extends Dialog {



    public CustomDialog(@NonNull Context context) {
        super(context);
    }
}
