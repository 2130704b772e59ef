/*
 * A progress bar widget: a RelativeLayout centres one body layout, which stacks a custom-drawn bar
 * and a white text label. InnerView decodes the background and foreground bitmaps into the outer
 * class's fields and sizes itself to the background, scaled from an 800×480 reference to the
 * display. When drawn, it paints the full background and then the leading share of the foreground,
 * set by progress. The setProgress methods clamp the value, rewrite the label and call invalidate
 * on the bar so it redraws.
 */
package com.belletra.jsbc.view2d.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belletra.gui.customview.ViewMeasureUtils;

public class progressView extends RelativeLayout {

	//textView视图
	private TextView textView;
	
	//进度条的背景图
	private Bitmap progressBack;
	//进度条的前景图
	private Bitmap progressfront;
	
	//显示百分比
	public float progress = 63; 
	/**
	 * Created in ViewInit before the label, because the layout sizes are read from its width and
	 * height.
	 */
	private InnerView innerView;


	public progressView(Context context, int drawableBack, int drawableFront) {
		super(context);
		ViewInit(context, drawableBack, drawableFront);
		
	}
	
	/**
	 * 设置进度
	 */
	public void setProgress(float progress) {
		// Values are clamped to 0..100, so 140 shows as "100.0 %".
		if (progress > 100) {
			this.progress = 100;
		} else if (progress < 0) {
			this.progress = 0;
		} else {
			this.progress = progress;
		}
			
		textView.setText(this.progress + " %");
		innerView.invalidate();
	}
	
	/**
	 * 根据进度显示比例
	 * @param n
	 * @param N
	 */
	public void setProgress(int n, int N) {
		// The float cast keeps fractions: n = 3, N = 4 gives 75.0. The label is then replaced by
		// "3/4". With N = 0 the division gives Infinity, clamped to 100, or NaN when n is also 0.
		setProgress(n * 100 / (float)N);
		textView.setText(n + "/" + N);
	}
	
	/**
	 * 初始化视图
	 */
	private void ViewInit(Context context, int drawableBack, int drawableFront) {
		innerView = new InnerView(context, drawableBack, drawableFront);
		textView = new TextView(context);
		// The label's text size follows the mean of the two screen scale factors.
		float rateSrc = (ViewMeasureUtils.getScaleX(context) + ViewMeasureUtils.getScaleY(context)) / 2;
		textView.setTextSize(5 * rateSrc);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		textView.setText(progress + " %");
		textView.setTextColor(Color.WHITE);
		
		RelativeLayout body = new RelativeLayout(context);
		addView(body, centerLayout(innerView.width, innerView.height));
		body.addView(innerView);
		body.addView(textView, centerHorziontalLayout(innerView.width, (int)(innerView.height * rateSrc)));
		
	}
	

	/**
	 * 对象内部居中布局
	 * @param width
	 * @param height
	 * @return 居中的布局参数
	 */
	private RelativeLayout.LayoutParams centerLayout(int width, int height) {
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		return params1;
	}
	
	/**
	 * 水平居中布局
	 * @param width
	 * @param height
	 * @return 居中的布局参数
	 */
	private RelativeLayout.LayoutParams centerHorziontalLayout(int width, int height) {
		// The label wraps its height and is centred both ways over the bar.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		return params1;
	}
	
	/**
	 * 按进度显示前景的内部类
	 *
	 */
	private class InnerView extends View {
		//尺寸
		private int w0 = 0;
		private int h0 = 0;
		public int width = 0;
		public int height = 0;
		
		/**
		 * srcRect0 always covers the whole background, while srcRect's right edge is moved on each
		 * draw to crop the foreground.
		 */
		Rect srcRect0 = new Rect(0, 0, 0, 0);
		Rect srcRect = new Rect(0, 0, 0, 0);
		Rect desRect = new Rect(0, 0, 0, 0);

	
		public InnerView(Context context, int drawableBack, int drawableFront) {
			super(context);
			// 视图初始化
			ViewInit(context, drawableBack, drawableFront);
		}

		//初始化
		private void ViewInit(Context context, int drawableBack, int drawableFront) {
			Resources r = context.getResources();
			progressBack = BitmapFactory.decodeStream(r
					.openRawResource(drawableBack));
			progressfront = BitmapFactory.decodeStream(r
					.openRawResource(drawableFront));
			
			
			// w0 and h0 keep the bitmap's own size for cropping; width and height become the drawn
			// size.
			w0 = width = progressBack.getWidth();
			h0 = height = progressBack.getHeight();
			srcRect0.right = srcRect.right = width;
			srcRect0.bottom  = srcRect.bottom = height;
			
			int w = getResources().getDisplayMetrics().widthPixels;
			int h = getResources().getDisplayMetrics().heightPixels;
			// For example, a 200-pixel-wide bitmap on a 1280-pixel-wide screen is drawn 320 pixels
			// wide.
			width = width * w / 800;
			height = height * h / 480;
			
		}


		@Override
		protected void onDraw(Canvas canvas) {
			// The whole background first, then the foreground over the part reached.
			desRect.set(0, 0, width, height);
			canvas.drawBitmap(progressBack, srcRect0, desRect, null);
			// At 50% with width 320, the target runs to 160, and the source crop runs to half of
			// w0, so the foreground's left half fills the bar's left half.
			int w = (int)(width * progress / 100); //目标区域按百分比显示
			desRect.right = w;
			desRect.bottom  = height;
			
			srcRect.right  = (int)(w0 * progress / 100); //前景按百分比截取
			

			canvas.drawBitmap(progressfront, srcRect, desRect, null);
			
			
		}
	}
}
