// Stand-in for the maker's control com.belletra.gui.customview.RelativeLayout2 (scaled relative layout): a plain RelativeLayout.
package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayout2 extends RelativeLayout {

	public RelativeLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
