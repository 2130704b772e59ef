/*
 * Full-screen translucent SurfaceView that shows a 3-2-1-GO countdown on its own thread and then
 * starts the race. surfaceCreated launches the thread once, guarded by hasStart. If the surface is
 * recreated mid-countdown, it only redraws the current frame. run advances counter by STEP
 * milliseconds per sleep, and each 1000 ms selects the next bitmap. On a frame change it draws the
 * bitmap and plays that frame's sounds. When the countdown ends, it posts back to the UI thread to
 * hide the view, start the race and enable touch.
 */
package com.belletra.jsbc.view2d.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.util.ThreadUtils;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.main.ActivityShare;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.util.R;

public class Start extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	
	/**记录上个状态*/
	private int lastIndex = -1;
	/**
	 * Set when the countdown thread is launched and cleared when it finishes, so only one thread
	 * runs at a time.
	 */
	private boolean hasStart = false;
	private SurfaceHolder mHolder;
	private Paint mPaint;
	private float mWidth, mHeight;
	private Bitmap[] mBmpNum;
	
	/**
	 * Milliseconds elapsed in the countdown; dividing by 1000 gives the frame index.
	 */
	private int counter = 0;
	private static final int STEP = 100; 
	private Matrix mMatrix;
	
	
	
	public Start(Context context){
		super(context);
		init(context);
	}

	@Override
	public void run() {
		counter = 0;
		// With four bitmaps, the loop runs until counter reaches 4000.
		while(counter < mBmpNum.length * 1000){
			// For example, a counter of 2300 gives index 2, the "game_star_1" frame.
			int index = counter / 1000;
			
			// Blocks on Start.class while the activity is paused, until another thread notifies
			// that monitor. The flag is read under that monitor, and RaceActivity clears it before
			// notifying, so a resume between the check and the wait is not missed.
			lockWhenActivityPause();
			
			// Drawing and sounds happen only when the index changes, so each frame's sounds play
			// once.
			if(lastIndex != index){
				lastIndex = index;
				if(myDraw(mBmpNum[index])){
					switch (index) {
					case 0:
						SoundPlayer.getSingleton().playSound(R.raw("three"), false);
						SoundPlayer.getSingleton().playSound(R.raw("motor"), false);
						break;
					case 1:
						SoundPlayer.getSingleton().playSound(R.raw("two"), false);
						break;
					case 2:
						SoundPlayer.getSingleton().playSound(R.raw("one"), false);
						break;
					case 3:
						SoundPlayer.getSingleton().playSound(R.raw("go"), false);
						SoundPlayer.getSingleton().playSound(R.raw("gamestar_mom"), false);
						
						ActivityShare.playBGMusic3D();
						break;
					default:
						break;
					}
				}else{//若切换到后台，则重置
					// The net change this pass is zero, because the sleep step adds STEP back.
					// Resetting lastIndex forces the same frame to be drawn again on the next
					// pass.
					counter -= STEP;
					lastIndex = -1;
					if(counter < 0){
						counter = 0;
					}
				}
			}
			ThreadUtils.sleep(STEP);
			counter += STEP;
		}
		
		// Resetting these lets a later surfaceCreated start a fresh countdown.
		hasStart = false;
		counter = 0;
		
		// View visibility and the race start are handed to the UI thread, because this code runs
		// on the countdown thread.
		post(new Runnable() {
			
			@Override
			public void run() {
				//多线程 表现在视觉上是View已设置不可见，但surface还没停止运行
				Start.this.setVisibility(INVISIBLE);
				
				Handler3D.startRace();
				
				GameViewManager.getInstance().enableTouch();
			}
		});
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		WLog.d("startView surface changed!");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		WLog.d("startView surface created!");
		WLog.d("start startViewDrawingThread");
		if(hasStart){
			// Counter can briefly reach 4000 before the loop exits; min keeps the index at 3.
			myDraw(mBmpNum[Math.min(counter / 1000, mBmpNum.length - 1)]);
		}else{
			hasStart = true;
			new Thread(this).start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		WLog.d("startView surface destroyed!");
	}
	
	private void init(Context context){
		mHolder = getHolder();
		mHolder.addCallback(this);
		
		mPaint = new Paint();
		
		mWidth = context.getResources().getDisplayMetrics().widthPixels;
		mHeight = context.getResources().getDisplayMetrics().heightPixels;
		// Swaps the dimensions so centering always uses landscape width and height.
		if(mWidth < mHeight){
			ZLog.d("view2d", "start view width < height");
			float tmp = mHeight;
			mHeight = mWidth;
			mWidth = tmp;
		}
		
		BitmapFactory.Options op = new BitmapFactory.Options();
		// Decodes at raw pixel size; myDraw does the scaling through the matrix instead.
		op.inScaled = false; 
		
		mBmpNum = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(), R.drawable("game_star_3"), op),
				BitmapFactory.decodeResource(getResources(), R.drawable("game_star_2"), op),
				BitmapFactory.decodeResource(getResources(), R.drawable("game_star_1"), op),
				BitmapFactory.decodeResource(getResources(), R.drawable("game_star_go"), op),
		};
		
		mHolder.setFormat(PixelFormat.TRANSLUCENT);
		// Together with the translucent format, this draws the overlay above other surfaces while
		// its cleared areas stay see-through.
		setZOrderOnTop(true);
		mMatrix = new Matrix();
	}
	
	private void lockWhenActivityPause(){
		synchronized (Start.class) {// 暂停时等待，直到被唤醒
			if(RaceActivity.mActivityPause){
				ZLog.d("view2d", "wait RaceActivity");
				try {
					Start.class.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private boolean myDraw(Bitmap  bmp){
		boolean flag = true;
		
		// lockCanvas returns null when no surface is available; returning false makes run retry
		// the frame.
		Canvas c = mHolder.lockCanvas();
		
    	if(c == null){
    		flag = false;
    	}else{
    		// CLEAR wipes the previous digit to transparency, then SRC makes the bitmap's pixels
    		// replace the target instead of blending with it.
    		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    		c.drawPaint(mPaint);
    		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			
  			mMatrix.reset();
    		float scaleX = ViewMeasureUtils.getScaleX(getContext());
    		float scaleY = ViewMeasureUtils.getScaleY(getContext());
  			
  			// postTranslate applies after the scale, so the centering offset is in screen pixels.
  			mMatrix.postScale(scaleX, scaleY);
  			// Centers the scaled bitmap. top holds the vertical offset. For example, (1280 -
  			// 400) / 2 = 440.
  			float left = (mWidth - bmp.getWidth() * scaleX)/2;
			float top = (mHeight - bmp.getHeight() * scaleY)/2;
  			mMatrix.postTranslate(left, top);
    		
    		c.drawBitmap(bmp, mMatrix, mPaint);
			
			mHolder.unlockCanvasAndPost(c);
    	}
    	
    	return flag;
	}
}
