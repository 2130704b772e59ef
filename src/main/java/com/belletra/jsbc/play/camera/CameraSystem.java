package com.belletra.jsbc.play.camera;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.util.Rand;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * The main camera chases the player's car from behind and above, looking a little ahead of it,
 * and shakes while the car is hit (ComEffect.showCameraShakeEffect). Its field of view is the main
 * camera config's, as the tangent of the angle (the unit EffectSpeedUp works in).
 */
public class CameraSystem extends RaceGameSystem {

	private static final float BEHIND = 60f;
	private static final float ABOVE = 25f;
	private static final float LOOK_AHEAD = 30f;
	/** How fast (per second) the camera catches up with its place. */
	private static final float FOLLOW = 8f;
	private static final float SHAKE = 2f;

	private ComModel3D mPlayerModel;
	private ComEffect mPlayerEffect;
	private float mFov;

	public CameraSystem(Race race) {
		super(race.getGameContext());
		mPlayerModel = (ComModel3D) race.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D);
		mPlayerEffect = (ComEffect) race.getRaceData().playerCar.getComponent(Component.ComponentType.EFFECT);
		float cameraFov = RuntimeGameInfo.getInstance().getCameraConfigManager().getCameraConfig("main")
				.getCameraFov();
		mFov = (float) Math.tan(Math.toRadians(cameraFov));
		reset();
	}

	@Override
	public void reset() {
		WooUtils.mainCamera.getCamera().setFOV(mFov);
		follow(1f);
	}

	@Override
	public void update(long delta) {
		follow(Math.min(1f, FOLLOW * delta / 1000f));
	}

	/** Moves the camera the share k of the way to its place behind the car, then aims it. */
	private void follow(float k) {
		Camera camera = WooUtils.mainCamera.getCamera();
		SimpleVector car = mPlayerModel.position();
		SimpleVector heading = mPlayerModel.heading();
		heading.y = 0;
		heading = heading.normalize();

		SimpleVector place = new SimpleVector(car.x - heading.x * BEHIND, car.y + ABOVE, car.z - heading.z * BEHIND);
		SimpleVector pos = camera.getPosition();
		pos.x += (place.x - pos.x) * k;
		pos.y += (place.y - pos.y) * k;
		pos.z += (place.z - pos.z) * k;
		if (mPlayerEffect.showCameraShakeEffect) {
			pos.x += (Rand.getInstance().random.nextFloat() * 2 - 1) * SHAKE;
			pos.y += (Rand.getInstance().random.nextFloat() * 2 - 1) * SHAKE;
		}
		camera.setPosition(pos);
		camera.lookAt(new SimpleVector(car.x + heading.x * LOOK_AHEAD, car.y, car.z + heading.z * LOOK_AHEAD));
	}
}
