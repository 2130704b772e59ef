/*
 * Shows a ring of pictures as a carousel: the middle slot holds the selected picture at full size,
 * each step away shrinks by rate, and only the two nearest neighbours start visible. The slots
 * never move; a shared offSet decides which picture, progress bars and level badge each slot
 * shows. A click on a side picture, a swipe or click_LR plays a short scale, slide and fade
 * animation, changes offSet, and after ANITIME rebinds every slot; clicks in between are ignored.
 * Progress and level are stored per picture and reach the slots only through the update methods.
 */
package com.belletra.jsbc.view2d.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belletra.gui.customview.ViewMeasureUtils;

/*
 * 环形图片显示
 * */
public class CircularImageView extends RelativeLayout implements
		View.OnClickListener, View.OnTouchListener{
	private Context context; 			//环境引用
	private int len ;				 	//图片数量
	/**
	 * Slot i shows picture (i + offSet) wrapped into 0..len-1, so the middle slot len/2 shows
	 * picture len/2 + offSet.
	 */
	private int offSet = 0;				//偏移
	private float x1 = -1;
	private float y1 = -1;
	private float x2 = -1;
	private float y2 = -1;
	/**
	 * Size factor per step away from the middle, used for layout, the scale animation and the
	 * slide distance.
	 */
	private float rate = 0.65f; 		//缩放比率
	protected boolean debug = false; 
	private int[] PicId ;				//用于显示的图片资源id
	/**
	 * Cleared by onClick and set again by the delayed handler, so a second switch can't start
	 * mid-animation.
	 */
	private boolean switchAniFinished =true;//切换动画是否做完
	/**
	 * Serves as both the animation length and the delay before the slots are rebound, so the
	 * rebind lands as the animation ends.
	 */
	final int ANITIME = 300;			//个动画效果用时(ms)
	Bitmap progressPic;
	Bitmap[] NumPic; 
	Bitmap[] LevelPic;
	/**
	 * Indexed by slot, not by picture; pics[len/2] is the middle slot.
	 */
	private progressImageView[] pics; 	//用于展示的图片，控件形式
	private int[][] progress ; 			//需显示进度
	private int[] level ;				//需显示等级 
	/**
	 * Starting with offSet = -len/2 makes picture 0 the selected one, and initialOffset moves the
	 * selection from there.
	 */
	public CircularImageView(Context context,int[] PicId,float rate,int initialOffset) {
		super(context);
		this.rate = rate;
		this.context = context;
		this.PicId = PicId;
		this.len = PicId.length;
		this.progress = new int[len][];
		this.level = new int[len] ;
		//选中图片下标
		offSet = -len/2;
		//偏移
		offSet += initialOffset;
		// The decoration bitmaps must be loaded before any slot draws, and the first picture's
		// width and height set the aspect ratio of every slot.
		loadPicRes();
		Bitmap pic1 = BitmapFactory.decodeResource(context.getResources(),PicId[0]);
		creatMainView(pic1.getWidth(),pic1.getHeight(),PicId.length);
	}
	
	/* 返回选中图片在PicId[]中的下标 ：0,1,2,.......
	 * 
	 * */
	public int selected(){
		// Wraps by whole turns, so any offSet maps into 0..len-1; with len 5 and offSet -2 this
		// gives picture 0.
		int id = len/2 + offSet;
		while(id >= len)
			id -= len;
		while(id < 0)
			id += len;
		return id;
	}
	
	/* 显示图片改变
	 * 
	 * */
	public void selecteChanged(){
		
	}
	
	
	/* 点击翻页
	 * 
	 * */
	public void click_LR(int n){
		// Maps n into -len/2 .. len/2-1; with len 5, n = 3 becomes -2 and clicks slot 0.
		while(n >= len / 2)
			n -= len;
		while(n < -len / 2)
			n += len;
		this.onClick(pics[len/2 + n]);
	}
	
	/* 移动到跟去点击图片相同的状态 
	 * 
	 * */
	public void click(int n){
		// Sets the selected picture to n with no animation; every slot is then rebound from the
		// new offSet.
		offSet = -len/2 + n;
		//更新页面
		for(int i=0 ; i<len ; i++){
			pics[i].setBackgroundResource(getPicId(PicId, i));
			pics[i].setProgress(getProgress(i));
			pics[i].setLevel(getLevel(i));
		}
		selecteChanged();
	}

	/**
	 * Keyed by picture index; any array that isn't exactly three long is dropped, and nothing
	 * redraws until updateProgress is called.
	 */
	public void setProgress(int i,int[] progress){
		if(progress == null || progress.length !=3)
			return;
		this.progress[i] = progress;
	}
	
	public void updateProgress(){
		for(int i=0 ; i<pics.length ; i++){
			pics[i].setProgress(getProgress(i));
			pics[i].invalidate();
		}
	}

	public void setLevel(int i,int level){
		this.level[i] = level;
	}
	
	public void updateLevel(){
		for(int i=0 ; i<pics.length ; i++){
			pics[i].setLevel(getLevel(i));
			pics[i].invalidate();
		}
	}
	

	/* 构造函数默认缩放比率为0.65
	 * 
	 * */
	public CircularImageView(Context context,int[] PicId,int initialOffset) {
		this(context,PicId,0.65f,initialOffset);
	}
	
	/**
	 * One slot: the picture comes from its background, and three progress bars, their numbers, a
	 * level badge and an optional dark overlay are painted on top of it.
	 */
	class progressImageView extends ImageView{

		/**
		 * Fixed distance of this slot from the middle, negative on the left; 0 marks the selected
		 * slot.
		 */
		int offSet = -1;
		public int[] progress = new int[]{6,5,4}; 
		public int curLevel = 0;
		private void setProgress(int[] num){
			// A picture with no stored progress falls back to 4, 5, 6.
			if(num == null)
				num = new int[]{4, 5 , 6};
			if(num.length == 3)
				setProgress(num[0],num[1],num[2]);
		}
		
		/**
		 * Each value outside 1..10 is skipped, so the bar keeps its old value; this also keeps
		 * NumPic lookups inside its 11 entries.
		 */
		private void setProgress(int num1,int num2,int num3){
			if(num1 > 0 && num1 <= 10)
				this.progress[0] = num1;
			if(num2 > 0 && num2 <= 10)
				this.progress[1] = num2;
			if(num3 > 0 && num3 <= 10)
				this.progress[2] = num3;
		}
		
		private void setLevel(int level){
			curLevel = level;
		}
		
		boolean shade;
		
		progressImageView(Context context, int offSet, boolean shade) {
			super(context);
			this.offSet = offSet;
			this.shade  = shade;
		}
		
		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			progressDrawing(canvas);
			LevelDrawing(canvas);
			// The half-transparent black fill is drawn last, so it darkens the bars and badge too.
			if (shade)
				canvas.drawColor(0x80000000);	
		}
		
		
		/**
		 * Level 0 to 6 indexes the 7 entries of LevelPic, and other values draw nothing.
		 */
		private void LevelDrawing(Canvas canvas) {
			//level  0 表示未解锁 ， 1-5 为等级 ， 6表示已满级
			if(curLevel < 0 || curLevel > 6)
				return ;
			//图片尺寸等
			float W1 = 265;
			float W2 = 87;
			float H2 = 73;
			float X = 178;
			float Y = 15;
			//所有坐标计算
			float r = (float) getWidth() / W1;
			int width = (int) (W2 * r);
			int height = (int) (H2 * r);
			int x = (int) (X * r);
			int y = (int) (Y * r);
			//图片资源
			float rateSrc = (ViewMeasureUtils.getScaleX(context) + ViewMeasureUtils.getScaleY(context))/2;
			Rect srcRect = new Rect(0,0,
					(int)(87*rateSrc),(int)(73*rateSrc));
			RectF desRect = new RectF(x,y, x+width , y+height);
			//画图片
			canvas.drawBitmap(
					LevelPic[curLevel],
					srcRect, desRect, null);
		}

		/**
		 * Draws three bars at design rows 273, 297 and 321, each filled to progress out of 10,
		 * with the value's number picture centred on it.
		 */
		private void progressDrawing(Canvas canvas){
			float W1 = 265;
			float W2 = 166;
			float H2 = 13;
			float X = 82;
			float[] Y = new float[]{273,297,321};
			float r = (float) getWidth() / W1;
			float width = (int) (W2 * r);
			float height = (int) (H2 * r);
			//源矩形尺寸
			Rect srcRect = new Rect(0,0,(int)width, (int)height);

			//等级显示
			float W3 = 33;
			float H3 = 18;
			float width3 = (int) (W3 * r);
			float height3 = (int) (H3 * r);
			//numRect还有+22， +5 ， 位置跟数字图片尺寸关系，没固定下来，按实际还是有必要更改，
			Rect srcRect3 = new Rect(0,0,(int)width3 +22, (int)height3 +5);

			for(int i=0 ; i<Y.length ; i++){
				// Bar length is progress/10 of the full width, times 1.02; with r = 1 and progress
				// 5, (int)(5*166/10*1.02) gives 84 px.
				int w = (int) ((float)progress[i] * width /10 * 1.02f);
				int x = (int) (X*r);
				int y = (int) (Y[i]*r - height / 2);
				//目的矩形
				RectF desRect = new RectF(x,y,x+w, y+height);
				//画图片
				canvas.drawBitmap(progressPic,
						srcRect, desRect, null);
				
				
				// progress[i] stays in 1..10, so it indexes NumPic directly.
				Bitmap pic = NumPic[progress[i]];
				x = (int)((X + W2 /2 - W3 /2) * r);
				y = (int) ((Y[i] - H3 /2) * r);
				RectF desRect1 = new RectF(x,y,x + width3 +22, y + height3 + 5);
				canvas.drawBitmap(pic, srcRect3, desRect1, null);
			}
		}
	}

	/* 创建主控件
	 * */
	private void creatMainView(int w ,int h , int len){
		int w1 = w;int h1 = h;
		int w2 = getResources().getDisplayMetrics().widthPixels;
		int h2 = getResources().getDisplayMetrics().heightPixels;
		//适配后宽度
		w2 = (int) (w2 *0.88);
		//适配后高度
		h2 = (int) (h2 * 0.76);
		// Middle picture gets 85% of the body height, and its width keeps the first picture's
		// aspect ratio.
		float rato = (float) w1 / (float) h1;
		//中间图片尺寸
		h1 = (int) (h2 * 0.85);
		w1 = (int) (rato * h1);
		//主视图主体，放小图片，用以左右绘图
		RelativeLayout body = new RelativeLayout(context);
		if(debug)
		body.setBackgroundColor(Color.GRAY);
		body.setOnTouchListener(this);
		// Body covers 88% by 76% of the screen and is centred; every slot is placed around its
		// centre.
		LayoutParams paramsBody = new LayoutParams(w2, h2);
		paramsBody.addRule(RelativeLayout.CENTER_IN_PARENT ,RelativeLayout.TRUE);
		addView(body,paramsBody);
		
		//添加图片
		pics = new progressImageView[len];
		for (int i = 0; i < len; i++) {
			// Left slots are added from the outside in, then right slots from the outside in; with
			// len 5, i = 0..4 gives j = 0,1,4,3,2, so the middle is added last and drawn on top.
			int j = i;
			if(i >= len/2)
				j = len -1 - (i-len/2);
			boolean shade = true;
			if(j == len/2){
				shade = false;
			}
			progressImageView pic = new progressImageView(context,j-len/2,shade);
			LayoutParams params = getLayoutParams(w2/2, h2/2, w1, h1,j);
			//先加入父控件
			body.addView(pic, params);
			// Only slots one step from the middle start visible.
			if(pic.offSet < -1 || pic.offSet > 1)
				pic.setVisibility(View.INVISIBLE);
			pic.setScaleType(ImageView.ScaleType.CENTER_CROP);	
			pic.setBackgroundResource(getPicId(PicId, j));
			pic.setProgress(getProgress(i));
			pic.setLevel(getLevel(i));
			// Stored at j, so pics is ordered left to right whatever the order of adding.
			pics[j] = pic;
			//加点击监听
			pic.setOnClickListener(this);
		}
		//中间的图片响应滑动
		pics[len/2].setOnTouchListener(this);
	}
	
	/* 根据偏移量获取显示的图片资源id
	 * 
	 * */
	private int getPicId(int[] PicId, int i) {
		// Same wrapping as selected(), so offSet may be outside 0..len-1.
		int id = i + offSet;
		while(id >= len)
			id -= len;
		while(id < 0)
			id += len;
		return PicId[id];
	}

	/* 根据偏移量获取显示的进度
	 * 
	 * */
	private int[] getProgress(int i) {
		int j = i+offSet;
		while(j >= len)
			j -= len;
		while(j < 0)
			j += len;
		return progress[j];
	}
	/* 根据偏移量获取显示的等级
	 * 
	 * */
	private int getLevel(int i) {
		int j = i+offSet;
		while(j >= len)
			j -= len;
		while(j < 0)
			j += len;
		return level[j];
	}
	/*
	 * 获取其中一张图片的布局
	 * */
	private LayoutParams getLayoutParams(int CenterX, int CenterY,
			int w, int h, int index) {
		// An even count is treated as the next odd one so the middle slot at len/2 still has a
		// centre position.
		int len = this.len;
		int half = len / 2;
		if (len % 2 == 0)
			len += 1;
		index = index % len;
		int sum_plus = -1;
		if (index >= half)
			sum_plus = 1;
		// Slot size shrinks by rate for each step from the middle.
		int W =getHalfWH(w, index - half);
		int H =getHalfWH(h, index - half);
		// The centre shifts by the summed widths of the smaller slots between; with w 100 and rate
		// 0.65, two steps give 65 + 42 = 107 px, left for index below half and right otherwise.
		int sumW = getHalfWH_sum(w, index - half);
		sumW *= sum_plus;
		LayoutParams params = new LayoutParams(W , H);
		int left = CenterX + sumW - W / 2;
		int top = CenterY - H / 2;
		int right = left + W + 4;
		int bottom = top + H + 4;
		params.setMargins(left, top, right, bottom);
		return params;
	}

	/*
	 * 返回按偏移量缩放后的宽高度
	 */
	private int getHalfWH(int WH, int n) {
		// Multiplies the int in place, so it truncates each step: 100 becomes 65, then 42.
		n = Math.abs(n);
		while ((n--) > 0) {
			WH *= rate;
		}
		return WH;
	}

	/*
	 * 获取缩放后的宽度之和，用于套入getLayoutParams()方法
	 * 
	 * */
	private int getHalfWH_sum(int WH, int n) {
		n = Math.abs(n);
		int sum = 0;
		while ((n--) > 0) {
			WH *= rate;
			sum += WH;
		}
		return sum;
	}

	/*
	 * 图片点击事件 ， 新版具体下标关系和主视图布局相关
	 * 
	 * */
	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		// Skips clicks while a switch is running, on anything but a slot, and on the middle slot.
		if(!switchAniFinished)
			return;
		if(! (v instanceof progressImageView))
			return;
		
		final int half = len / 2;
		final progressImageView view = (progressImageView) v;
		if(view.offSet == 0)
			return;
		// Clicking the right neighbour (+1) selects the next picture; offSet is wrapped into
		// 0..len-1.
		offSet += view.offSet;
		while(offSet >= len)
			offSet -= len;
		while(offSet < 0)
			offSet += len;
		switchAniFinished = false;
		// Only slots within two steps of the middle animate, and the outer one on the side the
		// pictures move away from is left out.
		for (int i = 0; i < len; i++) {
			if(i < half-2 || i > half + 2)
				//不需要动画的图片
				continue;
			
			//不需执行的动画
			if(i == half-2 && view.offSet > 0)
				continue;
			if(i == half+2 && view.offSet < 0)
				continue;
			
			// Every slot slides the same way, right when a left slot was clicked; left slots grow
			// when moving right, right slots grow when moving left, and the middle always shrinks.
			if(i < half){
				animation(pics[i],view.offSet < 0 ,
						view.offSet < 0 );
			}else if(i > half){
				animation(pics[i],view.offSet > 0 ,	
						view.offSet < 0);
			}else {
				animation(pics[i],false ,		   	
						view.offSet < 0);
			}
			bringToFront(view.offSet);
		}
			//延时更新页面
			new Handler(){
				// Runs after ANITIME on the calling thread's looper; it drops the animations,
				// rebinds each slot to the new offSet and makes the middle slot topmost and
				// unshaded again.
				@Override
				public void handleMessage(Message msg) {
					for(int i=0 ; i<len ; i++){
						pics[i].clearAnimation();
						pics[i].setBackgroundResource(getPicId(PicId, i));
						pics[i].setProgress(getProgress(i));
						pics[i].setLevel(getLevel(i));
						bringToFront(0);
					}
					selecteChanged();
					//切换动画结束
					switchAniFinished = true;
				}
			}.sendEmptyMessageDelayed(1, ANITIME);
			// Debug toast shows the newly selected picture index.
			if(debug)
				Toast.makeText(context, "选中图像" + selected(), Toast.LENGTH_SHORT).show();
	}
	
	/* 修改图层优先级
	 * 
	 * */
	private void bringToFront(int offset){
		// Puts the slot at len/2 + offset on top and unshaded and shades every other slot; the
		// change shows on the next draw.
		for(int i=0 ; i<len ; i++){
			if(i == len/2 + offset){
				pics[i].bringToFront();
				pics[i].shade = false;
			}else 
				pics[i].shade = true;
		}
	}
	/* 左右移动自定义动画
	 * */
	private void animation(final View v,boolean amplify , boolean Right) {
		AnimationSet aniSet = new AnimationSet(true);
		ScaleAnimation scaleAni;
		if(amplify)
			scaleAni = new ScaleAnimation(1, 1/rate, 1, 1/rate,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		else
			scaleAni = new ScaleAnimation(1, rate, 1, rate, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAni.setDuration(ANITIME);
		aniSet.addAnimation(scaleAni);

		// Distance of the slot from the middle; 0 for the middle slot gives pValue 1.
		final int n = Math.abs(((progressImageView)v).offSet);
		float pValue = 1;
		if(n>=1)
			pValue =(float) Math.pow(rate, n+((amplify)?-1:0));
		// Slide distance is 200/rate times rate to the power of n, one less when growing; with
		// rate 0.65, a shrinking neighbour moves 200 px, while a growing neighbour and the middle
		// move about 308 px.
		TranslateAnimation transAni = new TranslateAnimation(0, 
				(Right)? (200/ rate * pValue) :(-200/ rate * pValue), 
					0, 0);
		transAni.setDuration(ANITIME);
		aniSet.addAnimation(transAni);
		//大于1则做透明度动画 ， 有较大偏移又没放大的做过渡，具体章放大过程中处理
		if(n == 2 || (n == 1 && !amplify)) {
			AlphaAnimation alphaAni = new AlphaAnimation((n==2)? 0 : 1 ,(n==2)? 1 : 0);
			alphaAni.setDuration(ANITIME);
			aniSet.addAnimation(alphaAni);
		}
		v.startAnimation(aniSet);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A swipe is measured between press and release on the body or the middle slot.
		switch (event.getAction()) {
		//左边或者右边的图片
		case MotionEvent.ACTION_DOWN:
			x1 = event.getX();
			y1 = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			x2 = event.getX();
			y2 = event.getY();
			// A drag of more than 6 px to the right brings the left neighbour to the middle; one
			// to the left brings the right neighbour.
			if(x2 - x1 > 6)
				//左翻页
				this.onClick(pics[len/2-1]);
			else if(x2 - x1 < -6)
				//右翻页
				this.onClick(pics[len/2+1]);
			break;
		default:
			break;
		}
		// Consumes every event, so the views' own click handling never runs.
		return true;
	}

	/* 读取进度显示所需资源图片
	 * 
	 * */
	private void loadPicRes(){
		//读取用于做装饰的图片
		Resources res = getResources();
		// Each bitmap group is loaded only while its field is still null.
		if(progressPic == null){
			progressPic = BitmapFactory.decodeResource(res,R.drawable("xuanren_progress"));	
		}
		if(NumPic == null){
			// Entries 0 and 1 share one picture, so a progress value 1..10 indexes its number
			// picture directly.
			int[] numId = new int[]{
					R.drawable("xuanren_shengji_1"),
					R.drawable("xuanren_shengji_1"),
					R.drawable("xuanren_shengji_2"),
					R.drawable("xuanren_shengji_3"),
					R.drawable("xuanren_shengji_4"),
					R.drawable("xuanren_shengji_5"),
					R.drawable("xuanren_shengji_6") ,
					R.drawable("xuanren_shengji_7") ,
					R.drawable("xuanren_shengji_8") ,
					R.drawable("xuanren_shengji_9") ,
					R.drawable("xuanren_shengji_10") 
			};
			NumPic = new Bitmap[numId.length];
			for(int i=0 ; i< numId.length ; i++){
				NumPic[i] = BitmapFactory.decodeResource(res,numId[i]);
			}
		}
			
		if(LevelPic == null){
			// Seven badges matched to level 0 (locked), 1 to 5, and 6 (max).
			int[] numId = new int[]{
					R.drawable("xuanren_suo"),
					R.drawable("xuanren_lv1"),
					R.drawable("xuanren_lv2"),
					R.drawable("xuanren_lv3"),
					R.drawable("xuanren_lv4"),
					R.drawable("xuanren_lv5"),
					R.drawable("xuanren_yimanji") 
			};
			LevelPic = new Bitmap[numId.length];
			for(int i=0 ; i< numId.length ; i++)
				LevelPic[i] = BitmapFactory.decodeResource(res,numId[i]);
		}
			
	}
	


	
	
}
