// Stand-in for the maker's control com.belletra.gui.customview.ImageView2 (scaled image view): a plain ImageView.
package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageView2 extends ImageView {

	public ImageView2(Context context) {
		super(context);
	}

	public ImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
