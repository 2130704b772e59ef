// Stand-in for the maker's control com.belletra.gui.customview.TextView2 (scaled text view): a plain TextView.
package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextView2 extends TextView {

	public TextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
