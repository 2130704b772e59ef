/*
 * Base for non-cancelable dialogs in the mydialog style; it hands a LayoutInflater to the subclass
 * to build the content.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.belletra.jsbc.view2d.util.R;

public abstract class MyDialog extends Dialog {
    public MyDialog(Context context) {
        super(context, R.style("mydialog"));

        setCancelable(false);
		setCanceledOnTouchOutside(false);

        LayoutInflater l = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Runs inside the superclass constructor, before any subclass fields are set.
        onSetContent(l);
    }

    protected abstract void onSetContent(LayoutInflater l);

}
