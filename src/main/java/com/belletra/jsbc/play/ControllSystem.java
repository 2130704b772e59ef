/*
 * Steers the player car from either accelerometer tilt or screen touches. The results are written
 * into the car's movement component (`turnState`, `rotationMulit`) and its controller component
 * (`controlType`, `devicePitch`). The constructor reads the control config, subscribes to message
 * 3500 for mode switches and to touch events, and registers the accelerometer. Sensor events are
 * used only in sensor mode and touches only in touch mode, since both handlers check `controlType`
 * first. Each frame, `update` also advances the car animations and, in touch mode, shows a hint
 * arrow after more than 5000 ms without steering. `onDestroy` unregisters the sensor and drops
 * every reference.
 */
package com.belletra.jsbc.play;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.play.components.ComController;
import com.belletra.jsbc.play.data.ControlConfig;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.view2d.game.GameViewManager;

/**
 * 对当前控制的主车进行控制 
 */
public class ControllSystem extends RaceGameSystem implements SensorEventListener, Race.MessageListener, Race.TouchListener {
	/** 车辆开始旋转的角度 **/
	private float mStartRotateDegree = 6.0f;
	/** 车辆最大旋转的角度 **/
	private float mMaxRotateDegree;
	/** 额外添加的旋转乘数 **/
	private float mAddedRotateMulit;
	/** 当前倾斜的角度 **/
	private float mAbsPitch;
	/** 跑车移动使用的数据类 **/
	public static ComMove mComMove;
	/** 跑车控制使用的数据类 **/
	private ComController mComController;
	/** 传感器管理类 **/
	private SensorManager mSensorManager;
	private Sensor mAccSensor;
	/** 是否已经destroy **/
	private boolean mDestroyed;
	/** 最大倾斜角度 **/
	private final static float MAX_PITCH = (float) Math.toRadians(35);
	/** 开始旋转 **/
	private boolean mStartRotate = false;
	
	/**
	 * Keeps `addSensor` from registering twice and lets `removeSensor` unregister only after a
	 * registration, so the count is only ever 0 or 1.
	 */
	private int mCount = 0;//sensor在被registor 和unregistor的时候应该是配合使用的
	
	/** 传感器操作模式 **/
	private static final int OPERATION_SENSOR = 0;
	/** 触屏操作模式 **/
	private static final int OPERATION_TOUCH = 1;
	/** 两次触屏事件经过的时间 **/
	private long mTouchTime = 0;
	/** 维持未操作多久进行提示 **/
	private static final long NOTIFY_CONTROL_TIME = 5000;
	/** 是否已经停止提示了  **/
	private boolean needHideArrow = true;
	/**
	 * Milliseconds of touch-mode play since the last steering touch. It is reset by each steering
	 * touch and by switching into touch mode.
	 */
	private long timeSinceLastTouch = 0; // 经过多久了还没有进行任何操作
	
	/**
	 * Touches left of half this width steer left, and all others steer right.
	 */
	private int mScreenWidth;
	
	public ControllSystem(Race race, int controlMode) {
		super(race.getGameContext());
		GameEntity entity = race.getRaceData().playerCar;
		this.mComController = (ComController) 
				entity.getComponent(Component.ComponentType.CONTROLLER);
		mComMove = (ComMove) entity.getComponent(Component.ComponentType
				.MOVE);
		
		this.mScreenWidth = Constant.screenWidthPx;
		this.mSensorManager = (SensorManager) entity.getGameContext()
				.getContext().getSystemService(Activity.SENSOR_SERVICE);
		this.mAccSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		ControlConfig config = RuntimeGameInfo.getInstance().getControlConfig();
		// A tilt must pass the config's start degree before a turn starts.
		this.init(controlMode,
				config.getRotateMulit(), 
				config.getStartRotateDegree(),
				config.getMaxRotateDegree());
		
		
		// 处理控制模式切换请求
		race.registerMessageListener(3500, this);
		race.registerTouchListener(this);
		// The sensor is registered even when starting in touch mode. Events are then dropped in
		// `onSensorChanged`, so switching modes needs no re-registration.
		this.addSensor();
		CarFactory.mPlayer.playAnimationReady(0.0f, 0.13422818f);
	}
	
	@Override
	public void handleMessage(int msgId, Object[] msgData) {
		switch (msgId) {
		case 3500:
			// Message 3500 carries the new mode as a boxed Integer in element 0. Only id 3500 is
			// subscribed in the constructor, so any other id throws.
			int mode = (Integer) msgData[0];
			switchOperationMode(mode);
			break;
		default:throw new RuntimeException("错误的消息id: " + msgId);
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is set before unregistering, so a sensor event delivered late returns at once
		// instead of touching the nulled fields below.
		mDestroyed = true;
		removeSensor();
		this.setGameContext(null);
		this.mSensorManager = null;
		this.mAccSensor = null;
		this.mComMove = null;
		this.mComController = null;
		CarFactory.clear();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mDestroyed || mComController.controlType != OPERATION_SENSOR) {
			return;
		}
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER: 
			/* 获取设备倾斜角度 */
			float pitch = getPitch(event);
			// `devicePitch` holds radians clamped to ±35°, but `handleSensor` gets the unclamped
			// degrees. For example, a 50° tilt stores `toRadians(35)` ≈ 0.611 while steering still
			// sees 50.
			mComController.devicePitch = (float) Math.toRadians(pitch);
			/* 角度不能超过最大角度 */
			if (mComController.devicePitch > 0 && mComController.devicePitch > MAX_PITCH) {
				mComController.devicePitch = MAX_PITCH;
			} else if (mComController.devicePitch < 0 && mComController.devicePitch < -MAX_PITCH) {
				mComController.devicePitch = -MAX_PITCH;
			}
			handleSensor(pitch);
			break;
		}
	}
	@Override
	public void onTouch(MotionEvent event) {
		if (mComController.controlType!=OPERATION_TOUCH) {
			ZLog.d("ctrl", "use sensor, ingore touch");
			return;
		}

		// Because the else-branch below also runs for this same DOWN event, the first press
		// already sets a turn direction.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mStartRotate = true;
		}
		
		// Release straightens the car but leaves `rotationMulit` at its last touch value.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mStartRotate = false;
			mComMove.turnState = 0;
		} else if (mStartRotate) {
			if (this.isTouchingOnLeft(event)) {//触摸在屏幕左边
				mComMove.turnState = 1;
				// Zeroes `mTouchTime` whenever the touched side differs from the previous touch.
				if (mPreTurnState != mComMove.turnState) {//处理快速点击左右屏幕的情况
					mTouchTime = 0;
				}
				mPreTurnState = mComMove.turnState;
			} else {//触摸在屏幕右边 
				mComMove.turnState = 2;
				if (mPreTurnState != mComMove.turnState) {//这段代码主要处理规定的时间内触摸的时候 是否左右两端的交替摸数
					mTouchTime = 0;
				}
				mPreTurnState = mComMove.turnState;
			}
			// The turn multiplier grows with speed. For example, `currentSpeed` 800 gives 0.5 and
			// 1600 gives 1.0.
			mComMove.rotationMulit = mComMove.currentSpeed/800 * 0.5f ;
			// The arrow is hidden only on the first steering touch after it was shown or after the
			// mode was switched.
			if (needHideArrow) {
				needHideArrow = false;
				GameViewManager.getInstance().showControlArrow(false);  
			}
			timeSinceLastTouch = 0;
		}
	}
	/**
	 * The side of the previous steering touch: 0 before any touch, 1 for left, 2 for right.
	 */
	private int mPreTurnState = 0;;
	
	/** 恢复车辆所有动画属性 **/ 
	@Override
	public void reset() {
		mAbsPitch = 0;
		mComMove.turnState = 0;
		mComMove.rotationMulit = 1.0f;
		mComController.devicePitch = 0;
	}
	/**
	 * 切换操作方式, 切换为触屏时重置提示状态
	 * @param mode
	 */
	public void switchOperationMode(int mode) {
		// The mode lives in the shared controller component, so both listeners read it on their
		// next event. `clearRotate` drops any turn left over from the old mode.
		mComController.controlType = mode;
		if (mComController.controlType == OPERATION_TOUCH) {
			needHideArrow = true;
			timeSinceLastTouch = 0;
		}
		this.clearRotate();
	}
	@Override
	public void update(long delta) {
		
		// Animations advance every frame in either mode, skipping null entries. `canUpdate` limits
		// all of this to the START state.
		for (int i = 0; i < CarFactory.mLunTai.size(); i++) {
			if (CarFactory.mLunTai.get(i)!=null) {
				CarFactory.mLunTai.get(i).update(delta);
			}
		}
		CarFactory.mPlayer.playAnimation();
		// The idle timer runs only in touch mode while the arrow is hidden, meaning
		// `needHideArrow` is false.
		if (mComController.controlType != OPERATION_TOUCH || needHideArrow) {
			return;
		}
		timeSinceLastTouch += delta;
		
		// Once idle time passes 5000 ms, showing the arrow is posted to the main thread.
		// `needHideArrow` flips only when the Runnable runs, so frames before that can post again.
		if (timeSinceLastTouch > NOTIFY_CONTROL_TIME) {
			WooUtils.mainThreadHandler.post(new Runnable() {
				
				@Override
				public void run() {
					GameViewManager.getInstance().showControlArrow(true); 
					needHideArrow = true;
				}
			});
			
		}

	}
	@Override
	protected boolean canUpdate(com.belletra.jsbc.play.Race.State state) {
		return state == Race.State.START;
	}
	@Override
	protected void onFinishing() {
		this.reset();
	}

	/** 添加传感器 **/
	private void addSensor(){
		// Registers at game rate only when the count is 0. A second call just logs.
		if (mCount == 0)
		{
			mSensorManager.registerListener(this, mAccSensor, SensorManager.SENSOR_DELAY_GAME);
			mCount++;
			ZLog.d("sensor", "addSensor: " + mCount);
		} else {
			ZLog.d("sensor", "addSensor: has added! no add again!");
		}
		
	}
	/** 计算车轮旋转方向 **/
	private void calcRotateDirection(float pitch) {
		// Negative tilt gives 1 and positive gives 2. Zero never arrives here while `canRotate`
		// requires a tilt above a non-negative start degree.
		if (pitch < 0) {
			mComMove.turnState = 1;
		} else {
			mComMove.turnState = 2;
		}
	}
	/** 计算当前车轮旋转的乘数数值 **/
	private void calcRotateMulit(float absPitch) {
		mComMove.rotationMulit = 1.0f; // 初始值为1
		Debug.assertTrue(absPitch >= mStartRotateDegree);//如果不满足条件就断言
		// Overwrites the 1.0 above. For example, tilt 20, max 40 and added 0.5 give 20/40 × 1.5 =
		// 0.75.
		mComMove.rotationMulit = absPitch / mMaxRotateDegree * (mAddedRotateMulit + 1.0f);
	}
	/** 倾斜角度是否达到车头旋转开始角度 **/
	private boolean canRotate(float absPitch) {
		// The comparison is strict, so a tilt exactly equal to the start degree keeps the car
		// straight.
		return absPitch > this.mStartRotateDegree;
	}
	/** 清除车头旋转效果 **/
	private void clearRotate() {
		this.mComMove.turnState = 0;
		this.mComMove.rotationMulit = 1.0f;
	}
	/** 获取手机当前倾斜角度 **/
	private float getPitch(SensorEvent event) {
		/* 传感器默认返回的是运动加速度，然后会受重力这个影响，所以算出的sin是作用力在y轴上分力产生的加速度 */
		float a = event.values[1] / 10;
		
		//如果角度不正确 就会因为arcsin的取值范围 在-1到1之间 出现 nan 和 infinity的结果
		if (a >= 1) {
			// `values[1]` is divided by 10 as roughly gravity, then clamped to ±0.999 so `asin`
			// stays finite. For example, 5 gives 0.5, which is 30°.
			a = 0.999f;
		} else if (a <= -1) {
			a = -0.999f;
		} 
		/* 反过来使用arcsin求出角度 */
		float pitch = (float) Math.asin(a); 
		return (float) Math.toDegrees(pitch);
	}
	/** 根据倾斜角度处理车头旋转 **/ 
	private void handleSensor(float pitch) {
		/* 绝对倾斜角度 */
		mAbsPitch = Math.abs(pitch);
		/* 从直走状态变为转弯 */
		if (canRotate(mAbsPitch)) {
			// In this branch the tilt exceeds the start degree, which satisfies the assertion in
			// `calcRotateMulit`.
			calcRotateMulit(mAbsPitch);
			calcRotateDirection(pitch);
		} else { /* 清除转弯动画 */
			clearRotate();
		}
	}
	/** 对控制台的初始化赋值 **/ 
	private void init(int operationMode,
			float rotateMulit, float startRotateDegree,
			float maxRotateDegree) {
		mComController.controlType = operationMode;
		mAddedRotateMulit = rotateMulit;
		mStartRotateDegree = startRotateDegree;
		// `calcRotateMulit` divides by this value, so the config must supply a non-zero maximum.
		mMaxRotateDegree = maxRotateDegree;
		ZLog.d("control", "added rotate mulit: " + mAddedRotateMulit);
		ZLog.d("control", "start rotate degree: " + this.mStartRotateDegree);
		ZLog.d("control", "max rotate degree: " + this.mMaxRotateDegree);
	}
	
	/**
	 * Only X is compared. With width 1080, x = 539 is left and x = 540 is right.
	 */
	private boolean isTouchingOnLeft(MotionEvent event) {
		//只根据X轴的来判断
		if (event.getX() < (this.mScreenWidth/2)) {//触摸在屏幕左边
			return true;
		}
		return false;
	}
	private void removeSensor()
	{
		if (mCount > 0) 
		{
			mCount--;
			// Unregisters both for this sensor and for every sensor this listener holds.
			mSensorManager.unregisterListener(this, mAccSensor);
			mSensorManager.unregisterListener(this);
			ZLog.d("sensor", "removeSensor: " + mCount);
		}
	}


	
}
