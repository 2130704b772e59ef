/*
 * Assembles race-car game entities and keeps the static 3D state that goes with them until clear()
 * is called. build() picks a recipe by car type, and every recipe goes through
 * initComponentsOfAllCar, which clones the car body and adds movement, waypoint, buff, effect,
 * skill and item components. It also attaches a shadow, a rider model and, for models named car_1
 * to car_7, four wheels to the body's Object3D. Player cars also get collision and controller
 * components, while NPC cars get their collision mode switched and may get score, AI and random
 * components. The wheel list, the last wheel objects, the player rider and the game context stay
 * in static fields until clear() empties the world and unloads every cached resource.
 */
package com.belletra.jsbc.play;

import android.util.Log;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.TimingRace.TimingRaceData;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.components.ComController;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComRandom;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Tools;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 车辆工厂类
 *
 * 集中管理车辆资源及创建销毁
 *
 */
@SuppressWarnings("unused")
public class CarFactory {

	/**
	 * These four fields hold the wheels of the most recently built wheeled car only; each wheeled
	 * build overwrites them, and clear() nulls them.
	 */
	static Object3D obj_1;
	static Object3D obj_2;
	static Object3D obj_3;
	static Object3D obj_4;
	
	/**
	 * Set only when the player's rider model is attached, so it refers to the last player car
	 * built.
	 */
	public static Player mPlayer;
	
	/**
	 * Stored by build() so that clear() can empty this context's world later.
	 */
	public static GameContext gContext;
	/**
	 * build() handles three of these constants; PLAYER_OF_GOLD_RACE has no case there and reaches
	 * its exception.
	 */
	public enum CarType
	{
		PLAYER_OF_NORMAL_RACE,
		NPC_OF_NORMAL_RACE,
		PLAYER_OF_GOLD_RACE,
		NPC_OF_TIMING_RACE,
	};
	
	/**
	 * Each row holds wheel offsets for one car model, with car_N using row N-1, and its four
	 * entries are indexed by wheel index minus one. In every row entries 1 and 3 share a positive
	 * z and mirror each other in x, and those two are the wheels shrunk to 0.81.
	 */
	public static final SimpleVector[][] wheel_positions = {
		{new SimpleVector(-8.47f,-3.7f,8.5f),new SimpleVector(-8.41f,-3.4f,-8.15f) , new SimpleVector(8.47f,-3.7f,8.5f),  new SimpleVector(8.41f,-3.4f,-8.15f)},
		{new SimpleVector(-7.88f,-4.14f,7.20f),new SimpleVector(-7.09f,-3.21f,-10.5f), new SimpleVector( 7.88f,-4.14f,7.20f),  new SimpleVector( 7.09f,-3.21f,-10.5f)},
		{new SimpleVector(-6.987367f,-4f,9.177317f),new SimpleVector(-6.75f,-3.535f,-8.71f), new SimpleVector(6.987367f,-4f,9.177317f),  new SimpleVector(6.75f,-3.535f,-8.71f)},
		{new SimpleVector(-7.287545f,-3.798813f,8.042239f),new SimpleVector(-7.287545f,-3.180000f,-9.54f), new SimpleVector(7.287545f,-3.798813f,8.042239f),  new SimpleVector(7.287545f,-3.180000f,-9.54f)},
		{new SimpleVector(-7.287545f,-3.798813f,8.042239f),new SimpleVector(-7.287545f,-3.180000f,-9.54f), new SimpleVector(7.287545f,-3.798813f,8.042239f),  new SimpleVector(7.287545f,-3.180000f,-9.54f)},
		{new SimpleVector(-7.602517f,-3.365664f, 9.2f),new SimpleVector(-7.215f,-2.687f,-9.367f), new SimpleVector(7.602517f,-3.365664f, 9.2f),  new SimpleVector(7.215f,-2.687f,-9.367f)},
		{new SimpleVector(-8.734f,-4.18f,9.05f),new SimpleVector(-8.314f,-2.902f,-9.29f), new SimpleVector(8.235f,-4.18f,9.05f),  new SimpleVector(7.814f,-2.902f,-9.29f)},
		{new SimpleVector(-6.810f,-3.890f,7.3625f),new SimpleVector(-8.259f,-3.204f,-9.5275f), new SimpleVector(6.810f,-3.890f,7.3625f),  new SimpleVector(8.259f,-3.204f,-9.5275f)}
		
	};
	
	/**
	 * Gets one entry per wheeled car, in build order, and is emptied by clear().
	 */
	static public List<LunTai> mLunTai = new ArrayList<LunTai>();
	/**
	 * 构造车辆实体
	 * @param carType : 车辆类型
	 * @param carAttribute : 车辆属性参数
	 * @param gameContext : 游戏上下文
	 * @return 车辆实体
	 */
	public static GameEntity build(CarType carType,CarAttribute carAttribute,GameContext gameContext)
	{
		// Saved before dispatching, so even a build that throws leaves this context as the one
		// clear() will empty.
		gContext = gameContext;
		GameEntity car;
		switch (carType) {
		case PLAYER_OF_NORMAL_RACE:
			car = buildPlayerOfNormalRace(carAttribute, gameContext);
			break;
		case NPC_OF_NORMAL_RACE:
			car = buildNpcOfNormalRace(carAttribute, gameContext);
			break;
		case NPC_OF_TIMING_RACE:
			car = buildNpcOfTimingRace(carAttribute, gameContext);
			break;
		default:
			throw new RuntimeException("错误的车辆类型：" + carType);
		}
		Debug.assertNotNull(car);
		return car;
	}
	
	/**
	 * Loads the rider model player_(id+1) once into the resource cache, then textures the cached
	 * source before cloning it, so the clone carries the texture. The clone sits one unit below
	 * the car origin, and three units further along z when id is 4. It is reparented to the car
	 * body so it follows the car, and tagged playerBody.
	 */
	private static Object3D addCarPlayer(Boolean isPlayer, int id,ComModel3D who,World world)
	{
		Object3D mPlayerObj = null;
		Log.e("Res.object3d.contain","---------------");
		String mPlayerName = "player_" + (id+1);
		if(!Res.object3d.contain(mPlayerName )){
			mPlayerObj = Res.object3d.load(mPlayerName ,"player/models/player_" + (id+1) + ".ser");
		}else{
			mPlayerObj = Res.object3d.get(mPlayerName );
		}
		
		String mPlayerTextureName = "player_"+ (id+1) + "_texture";
		mPlayerObj.setTexture( mPlayerTextureName );
		
		mPlayerObj = Util3D.clone(mPlayerObj, true, true);
		SimpleVector pos = new SimpleVector(who.getObject3d().getOrigin().x,who.getObject3d().getOrigin().y-1,(id==4?3:0)+who.getObject3d().getOrigin().z);
		mPlayerObj.setOrigin(pos);
		mPlayerObj.setVisibility(true);
		mPlayerObj.setCulling(false);
		// Only the rider on the player's car is wrapped in Player and kept in mPlayer.
		if(isPlayer)
			mPlayer = new Player(mPlayerObj);
		Object3D[] parents= mPlayerObj.getParents();
		if(mPlayerObj.getParents().length != 0){
			mPlayerObj.removeParent(parents[0]);
		}
		mPlayerObj.addParent(who.getObject3d());
		world.addObject(mPlayerObj);
		who.addExtraObject3d(mPlayerObj, "playerBody");
		
		return mPlayerObj;
	}
	
	/**
	 * Same wheel recipe as the public overload, but the wheel is also registered on the model
	 * component under the playerBody tag. car_num must be below 8 and index must be 1 to 4, or the
	 * table lookup throws. For example, car_num 0 and index 2 move the wheel by (-8.41, -3.4,
	 * -8.15) from the car origin.
	 */
	private static  Object3D addCarLunTai(int car_num, String name, String model, String texture, int index, ComModel3D who,World world)
	{

		String modelURL = "car/models/"+model+".ser";
		Object3D mLunTai;
		if(!Res.object3d.contain(name)){
			mLunTai = Res.object3d.load(name, modelURL);
		}else{
			mLunTai = Res.object3d.get(name);
		}
		mLunTai.setTexture(texture);
		
		mLunTai = Util3D.clone(mLunTai, true, true);
		mLunTai.setOrigin(who.getObject3d().getOrigin());
		mLunTai.setVisibility(true);
		mLunTai.setCulling(false);		
		Object3D[] parents= mLunTai.getParents();
		if(mLunTai.getParents().length != 0){
			mLunTai.removeParent(parents[0]);
		}
		mLunTai.addParent(who.getObject3d());
		world.addObject(mLunTai);
		who.addExtraObject3d(mLunTai, "playerBody");
		// The offset is applied after parenting, so it positions the wheel relative to the car
		// origin it was placed at.
		mLunTai.translate(wheel_positions[car_num][index-1]);

		if(index ==1||index == 3)
			mLunTai.setScale(0.81f);

		
		return mLunTai;
	}
	
	/**
	 * Bare Object3D variant: the wheel is parented and added to the world, but no component learns
	 * about it.
	 */
	public static  Object3D addCarLunTai( int car_num, String name, String model, String texture, int index, Object3D who,World world)
	{

		String modelURL = "car/models/"+model+".ser";
		Object3D mLunTai;
		if(!Res.object3d.contain(name)){
			mLunTai = Res.object3d.load(name, modelURL);
		}else{
			mLunTai = Res.object3d.get(name);
		}
		mLunTai.setTexture(texture);
		
		mLunTai = Util3D.clone(mLunTai, true, true);
		mLunTai.setOrigin(who.getOrigin());
		mLunTai.setVisibility(true);
		mLunTai.setCulling(false);		
		Object3D[] parents= mLunTai.getParents();
		if(mLunTai.getParents().length != 0){
			mLunTai.removeParent(parents[0]);
		}
		mLunTai.addParent(who);
		world.addObject(mLunTai);
		mLunTai.translate(wheel_positions[car_num][index-1]);

		if(index ==1||index == 3)
			mLunTai.setScale(0.81f);
		
		return mLunTai;
	}
	/**
	 * Uses get rather than load, so car_shadow must already be in the resource cache before any
	 * car is built.
	 */
	private static void addShadow(ComModel3D who,World world)
	{
		Object3D carObj = who.getObject3d();
		Object3D mShadow = Util3D.clone(Res.object3d.get("car_shadow"), true, true);
		
		Debug.assertNotNull(mShadow);
		WLog.d("shadow center1: " + mShadow.getTransformedCenter());
		mShadow.translate(carObj.getTransformedCenter());
		//2. 追随车体变换
		mShadow.addParent(carObj);
		//3. 关闭背面剔除,使之一直显示
		mShadow.setCulling(false);
		//4. 放置在车体下,缩放,使之变大
		mShadow.translate(0, 1, 3);
		mShadow.scale(1.0f);
		//5.将实体对象添加如世界中,由引擎来统一管理
		world.addObject(mShadow);
		who.addExtraObject3d(mShadow, "shadow");
		
		WLog.d("shadow center2: " + mShadow.getTransformedCenter());
		WLog.d("car center: " + carObj.getTransformedCenter());
	}
	
	/**
	 * NPC of a normal race: the shared components plus score, AI and a random component whose
	 * trigger rate comes from the attribute.
	 */
	private static GameEntity buildNpcOfNormalRace(CarAttribute attri,GameContext gameContext)
	{
		GameEntity car = GameEntity.create("npc", gameContext);
		
		initComponentsOfAllCar(false, car, attri,gameContext.getWorld());
		
		ComModel3D model = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
		// Overrides the COLLISION_CHECK_SELF set by creatCarModel, so this NPC body is tested as a
		// target of other objects' collision checks.
		model.getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		
		//各车独有的组件
		ComScore score = new ComScore();		
		car.addComponent(score);
		
		ComAI ai  = new ComAI();
		car.addComponent(ai);
		
		ComRandom rand = new ComRandom();
		rand.triggleRate = attri.triggerRate;
		
		car.addComponent(rand);
		
		return car;
	}
	
	private static GameEntity buildNpcOfTimingRace(CarAttribute attri,GameContext gameContext)
	{
		// Timing-race NPCs get only the shared components and the target-collision mode, with no
		// score, AI or random component.
		GameEntity car = GameEntity.create("npc", gameContext);
		
		initComponentsOfAllCar(false, car, attri,gameContext.getWorld());
		ComModel3D model = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
		model.getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		
		return car;
	}
	
	private static GameEntity buildPlayerOfNormalRace(CarAttribute attri,GameContext gameContext)
	{
		GameEntity car = GameEntity.create("player", gameContext);
		// Must come before initComponentsOfAllCar, which reads isPlayer() to choose the player's
		// skill tree and equipment over the NPC ones.
		car.setPlayer(true);
		initComponentsOfAllCar(true, car, attri,gameContext.getWorld());
		// Reads the MODEL3D component, so it depends on initComponentsOfAllCar having already
		// added it.
		initComponentsOfPlayerCar(car, attri);
		
		//各车独有的组件
		ComScore score = new ComScore();
		car.addComponent(score);
		
		return car;
	}
	
	/**
	 * When the model and texture names are equal, the clone is made with both flags true and no
	 * texture is set. Otherwise it is cloned with the last flag false and then given textureName.
	 */
	private static ComModel3D creatCarModel(String modelName,String textureName)
	{
		Object3D carSrc = Res.object3d.get(modelName);		
		Object3D car;
		if (modelName.equals(textureName)) {
			car = Util3D.clone(carSrc, true, true);
		}
		else {
			car = Util3D.clone(carSrc, true, false);
			car.setTexture(textureName);
		}

		car.setCollisionMode(Object3D.COLLISION_CHECK_SELF);
		
		ComModel3D model = new ComModel3D();
		model.init(car);		
		return model;
	}
	
	
	/**
	 * Single-player NPCs get a freshly constructed EquipItemInfo, multiplayer NPCs share the
	 * multiplayer data's object, and any other mode throws.
	 */
	private static EquipItemInfo getNpcEquipItemInfo()
	{			
		RaceDescriptor.RaceMode mode = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor().mode;
		EquipItemInfo info;
		switch (mode) {
		case SINGLE:
			info = new EquipItemInfo();
			break;
		case MULIT:
		{
			info = RuntimeGameInfo.getInstance().getMulitPlayerData().getEquipItemInfo();
		}
			break;
		default:
			throw new RuntimeException("错误的赛事模式: " + mode);
		}
		
		return info;
	}
	
	/**
	 * Unlike the equipment lookup, any mode other than MULIT falls back to a new SkillTree instead
	 * of throwing.
	 */
	private static SkillTree getNpcSkillTree()
	{
		SkillTree skillTree ;
		if (RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT)
		{
			skillTree = RuntimeGameInfo.getInstance().getMulitPlayerData().getSkillTree();
		}
		else
		{
			skillTree = new SkillTree();
		}
		return skillTree;
	}
	
	private static ComModel3D initComModel(World world, String modelName,String textureName,SimpleVector pos)
	{
		ComModel3D model = creatCarModel(modelName, textureName);
		Object3D car = model.getObject3d();
		ZLog.d("road", "car src pos: " + car.getTransformedCenter());
		// With a null position the clone keeps whatever origin it was cloned with.
		if(pos != null)
		{
			car.setOrigin(new SimpleVector());
			SimpleVector pos2 = new SimpleVector(pos);//车座标 = 地(triangle)座标
			// Lifts the car so its center is half its height plus one unit above the ground point.
			// For example, ground y 10 and heightY 6 give y 14.
			pos2.y += model.heightY * 0.5f + 1.0f;
			car.setOrigin(pos2);
			ZLog.d("road", "car dst pos: " + car.getTransformedCenter());
		}
		
		return model;
	}
	
	private static ComMove initComMove(CarAttribute carAttribute)
	{
		// NPCs always use level 0 of each per-level array.
		float power = carAttribute.acc[0];
		float maxSpeed = carAttribute.maxSpeed[0];
		float rotationSensitity = carAttribute.maxRotationSpeed[0];
		
		ComMove move = new ComMove();		
		move.init(power, maxSpeed, rotationSensitity);
		
		return move;
	}
	private static ComMove initComMove(CarAttribute carAttribute,int Level)
	{
		// Level must be a valid index into all three arrays.
		float power = carAttribute.acc[Level];
		float maxSpeed = carAttribute.maxSpeed[Level];
		float rotationSensitity = carAttribute.maxRotationSpeed[Level];
		
		ComMove move = new ComMove();		
		move.init(power, maxSpeed, rotationSensitity);
		
		return move;
	}
	/**
	 * Empties the world before unloading the cached models it was built from. It does not reset
	 * playerMap or index, so NPC rider selection continues across builds.
	 */
	public static void clear()
	{
	
		if(mLunTai!=null)
			mLunTai.clear();
		
		if(gContext != null)
		{
			gContext.getWorld().removeAll();
			gContext = null;
		}
		
		Res.object3d.unloadAll();
		
		obj_1 = null;
		obj_2 = null;
		obj_3 = null;
		obj_4 = null;
		
		mPlayer = null;
		
		if(TimingRaceData.mObstacles != null)
			TimingRaceData.mObstacles = null;
		if(CarEffectSystem.mEffectCiTie != null)
			CarEffectSystem.mEffectCiTie = null;
	}
	
	/**
	 * Built on the first NPC build and then reused, with one entry read per NPC in turn.
	 */
	private static int[] playerMap;
	/**
	 * Counts NPC builds; taken modulo 4, it cycles through the four playerMap entries.
	 */
	private static int index = 0;
	private static void initComponentsOfAllCar(Boolean isPlayer,GameEntity car,CarAttribute attri,World world)
	{
		//车模型组件
		ComModel3D model = initComModel(world,attri.model,attri.texture,attri.position);
		car.addComponent(model);
		world.addObject(model.getObject3d());
		
		//运动组件
		ComMove move;
		
		// NPCs move with level-0 stats, while the player's car uses the stored level of the
		// current car id.
		if(!isPlayer)
		 move = initComMove(attri);
		else
		{
			move = initComMove(attri,PlayerInfo.getInstance().getCarLevel(PlayerInfo.getInstance().CAR_ID));
		}
		
		car.addComponent(move);
		
		//寻路组件
		ComWayPoint wayPoint = new ComWayPoint();
		car.addComponent(wayPoint);
		
		//BUFF组件
		ComBuff buff = new ComBuff();
		car.addComponent(buff);
		
		//阴影
		addShadow(model, world);
		 
		//Effect组件
		ComEffect effect = new ComEffect();
		car.addComponent(effect);
		
		//Skill组件
		ComSkill skill = new ComSkill();
		if(car.isPlayer())
			skill.setSkillTree(RuntimeGameInfo.getInstance().getPlayerData().getSkillTree());
		else			
			skill.setSkillTree(getNpcSkillTree());
		
	
		Log.e("attri.model :",""+attri.model);
		if(!isPlayer){
			int NPC = 4;
			if(playerMap==null)
				playerMap = Tools.getSerial(NPC);	
			// Converts a one-based map entry to a rider id, then shifts ids at or above the
			// player's id up by one, so an NPC rider id never equals PLAYER_ID. For example, with
			// PLAYER_ID 1 an entry of 2 gives 1, which becomes 2.
			int ran = playerMap[(index%NPC)]-1;
			if(ran >= PlayerInfo.getInstance().PLAYER_ID) ran++;
			addCarPlayer(isPlayer, ran, model, world);
			index++;
		}else
			addCarPlayer(isPlayer, PlayerInfo.getInstance().PLAYER_ID, model, world);
		// At most one name matches, because car_1 to car_7 are distinct, so a wheeled car adds
		// exactly one LunTai. Any other model gets no wheels and no entry.
		for(int i =0; i < 7; i++){
			
			if(attri.model.equalsIgnoreCase("car_"+(i+1))){
				Log.e("car_"+(i+1),""+attri.model);
				// Indices 1 and 2 both use the left wheel model under one cache name, and indices
				// 3 and 4 both use the right one, so each model is loaded once and cloned twice.
				obj_1 = addCarLunTai(i,"wheel_"+(i+1)+"left_F", "wheel_"+(i+1)+"_left", "wheels", 1, model, world);
				obj_2 = addCarLunTai(i,"wheel_"+(i+1)+"left_B", "wheel_"+(i+1)+"_right", "wheels", 3, model, world);
				obj_3 = addCarLunTai(i,"wheel_"+(i+1)+"left_F", "wheel_"+(i+1)+"_left", "wheels", 2, model, world);
				obj_4 = addCarLunTai(i,"wheel_"+(i+1)+"left_B", "wheel_"+(i+1)+"_right", "wheels", 4, model, world);
				mLunTai.add(new LunTai(obj_1,obj_2,obj_3,obj_4));
				Log.e("HFF mLunTai_count :",""+mLunTai.size());
			}else
				Log.e("attri.model :",""+attri.model);
		}
		
		// The skill component is added only after the rider and wheels exist, and the item
		// component below is initialised with it.
		car.addComponent(skill);
		
		//item组件
		ComItem item = new ComItem();
		EquipItemInfo eInfo;
		if(car.isPlayer())
			eInfo = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo();
		else		
			eInfo = getNpcEquipItemInfo();
		
		item.init(eInfo,skill);
		car.addComponent(item);
		
		
	}
	
	private static void initComponentsOfPlayerCar(GameEntity car,CarAttribute attribute)
	{
		//车碰撞组件
		ComCollision com = new ComCollision();
		ComModel3D model = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
		// Only player cars get this ellipsoid collision check; NPC bodies are only the objects it
		// tests against.
		com.init(model.getObject3d(),ComCollision.CollisionCheckType.ELLIPSOID);
		car.addComponent(com);
		
		//控制组件
		ComController contorller = new ComController();
		car.addComponent(contorller);
		
	}

	
}
