// Stand-in for the maker's control com.belletra.gui.customview.EditText2 (scaled text input): a plain EditText.
package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditText2 extends EditText {

	public EditText2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
