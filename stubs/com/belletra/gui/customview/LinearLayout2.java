// Stand-in for the maker's control com.belletra.gui.customview.LinearLayout2 (scaled linear layout): a plain LinearLayout.
package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayout2 extends LinearLayout {

	public LinearLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
