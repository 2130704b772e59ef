/*
 * Builds a single-player race from XML resource files and resets obstacles between attempts.
 * buildRace checks the descriptor mode, then buildSingleRace reads the cup's race XML, which gives
 * the environment, NPCs, obstacles, interval and time tags. It then reads a start-position XML and
 * a waypoint XML, both chosen by the environment's modelTag. The parsed data is packed into race
 * data for a normal, eliminate or timing race, each run as a NormalRace with a matching system
 * factory, and the race is entered into the scene. Some results are also left in static fields
 * (mEnv, AllRotation, the two timers and Object3DName's start values), which other code can read
 * after a build.
 */
package com.belletra.jsbc.play;

import android.content.Context;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.resource.XmlParser;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.constant.Object3DName;
import com.belletra.jsbc.play.EliminateRace.EliminateRaceData;
import com.belletra.jsbc.play.EliminateRace.EliminateRaceSystemFactory;
import com.belletra.jsbc.play.TimingRace.TimingRaceData;
import com.belletra.jsbc.play.TimingRace.TimingRaceSystemFactory;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.play.normalrace.NormalRaceSystemFactory;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.task.Task;
import com.threed.jpct.SimpleVector;

import java.io.InputStream;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 赛车管理
 * 
 */
public class RaceManager
{

	/**
	 * 比赛位置数据根目录
	 */
	private static final String POS_DIR = "race/pos/";
	/**
	 * Tag names looked up in the race XML, the start-position XML or the waypoint XML; each reader
	 * below uses only its own subset.
	 */
	private static final String XML_TAG_ENV = "env";
	private static final String XML_TAG_PLAYER = "player";
	private static final String XML_TAG_NPC = "npc";
	private static final String XML_TAG_ROAD_HEIGHT = "roadHeight";
	private static final String XML_TAG_ALL_ROTATION = "allRotation";
	private static final String XML_TAG_WAYPOIONTS = "waypoints";
	private static final String XML_TAG_OBSTACLE = "obstacle";
	private static final String XML_TAG_TIME = "time";
	private static final String XML_TAG_INTERVAL = "interval";


	/**
	 * Coordinate attributes; position readers replace the parsed y with the roadHeight value.
	 */
	private static final String XML_ATTRIBUTE_COOR_X = "x";
	private static final String XML_ATTRIBUTE_COOR_Y = "y";
	private static final String XML_ATTRIBUTE_COOR_Z = "z";

	private static final String XML_ATTRIBUTE_NAME = "name";
	private static final String XML_ATTRIBUTE_VALUE = "value";
	private static final String XML_ATTRIBUTE_COOR_RX = "rx";
	private static final String XML_ATTRIBUTE_COOR_RY = "ry";
	private static final String XML_ATTRIBUTE_COOR_RZ = "rz";

	/**
	 * The "car" attribute is a 1-based car index, converted to 0-based in initNpc; "rand" is
	 * optional and "speed"/"acc" are required.
	 */
	private static final String XML_NPC_ATTRIBUTE_CAR_INDEX = "car";
	private static final String XML_NPC_ATTRIBUTE_SPEED = "speed";
	private static final String XML_NPC_ATTRIBUTE_ACC = "acc";
	private static final String XML_NPC_ATTRIBUTE_TRIGGER_RATE = "rand";

	/**
	 * Attributes of the single env node, all read as required by initEnv.
	 */
	private static final String XML_ENV_ATTRIBUTE_MODEL = "model";
	private static final String XML_ENV_ATTRIBUTE_TEXTURE = "texture";
	private static final String XML_ENV_ATTRIBUTE_SKY = "sky";
	private static final String XML_ENV_ATTRIBUTE_TYPE = "type";
	private static final String XML_ENV_ATTRIBUTE_Dir = "dir";
	private static final String XML_ENV_ATTRIBUTE_PointIndex = "startindex";
	private static final String XML_ENV_ATTRIBUTE_CIRCLES = "circles";


	
	/**
	 * Written on each buildSingleRace call before the circle override, so it holds the environment
	 * of the last race built.
	 */
	public static RaceEnv mEnv;
	/**
	 * The Y-axis global rotation from the start-position XML, overwritten by each player or NPC
	 * position read.
	 */
	public static float AllRotation = 0.0f;
	public static long Limit_UseTime = 0; // 时间限制赛计时..
	public static long Eliminate_UseTime = 0; // 淘汰赛计时..
	


	/**
	 * 根据赛事描述信息创建响应的比赛
	 */
	public static Race buildRace(Scene3D scene, RaceDescriptor descriptor)
	{
		// Only SINGLE mode is handled; any other mode throws before any file is read.
		WLog.d("entry race: " + descriptor);
		switch (descriptor.mode)
		{
		case SINGLE:
			return buildSingleRace(scene, descriptor);
		default:
			throw new RuntimeException("错误的赛事模式：" + descriptor.mode);
		}

	}

	/**
	 * 构造一场单人的比赛
	 */
	private static Race buildSingleRace(Scene3D scene, RaceDescriptor descriptor)
	{
		// 所有的数据都从文件中读取..
		XmlParser xml = parseRaceData(descriptor, scene.getGameContext().getContext());
		// 初始化环境数据
		RaceEnv env = initEnv(descriptor, xml);
		// mEnv and env are the same object, so the one-circle override below also shows through
		// mEnv.
		mEnv = env;
		// When the console flag is on, every race type is forced to one lap, replacing the circles
		// value from the XML.
		if(Console.getInstance().isAllRaceToCircle_1()){
			env.maxCircles = 1;
		}
		// Must follow initEnv, because the start file path is built from env.modelTag.
		XmlParser startXml = getStartPositionXmlParser(
				scene.getGameContext().getContext(), env);
		// 初始化玩家数据
		CarAttribute playerData = getPlayerAttribute(startXml);

		// 初始化Npc数据，根据不同比赛创建不同的比赛
		CarAttribute[] npcDatas;
		// Each race type fills these, but in its own order; NPCs always come before waypoints.
		WayPoint[] wayPoints;
		Race race;
		switch (env.raceType)
		{
		// raceData and systemFactory are declared in this case and, since a switch shares one
		// scope, reused by the later cases.
		case NORMAL: // 普通赛。
			// 初始化npc车
			WLog.d("普通赛");
			npcDatas = initNpc(xml, startXml);
			// 初始化路点
			wayPoints = initWaypoints(env,
					scene.getGameContext().getContext());
			// 初始化障碍物NormalRace
			NormalRaceData.Obstacle[] obstacles_1 = initNormalObstacles(xml);
			// 初始化比赛特有信息
			NormalRaceData raceData = new NormalRaceData(env, playerData,
					npcDatas, wayPoints, obstacles_1);
			// 构建出赛事层对象
			RaceSystemFactory systemFactory = new NormalRaceSystemFactory();

			race = new NormalRace(raceData, systemFactory);
			break;
		case ELIMINATE: // 淘汰赛
			WLog.d("淘汰赛");
			// The eliminate timer is reset only when an eliminate race is built.
			Eliminate_UseTime = 0;
			npcDatas = initNpc(xml, startXml);
			// A missing interval tag gives an empty array, not an error.
			long[] intervals = initIntervals(xml);
			wayPoints = initWaypoints(env,
					scene.getGameContext().getContext());
			NormalRaceData.Obstacle[] obstacles_2 = initNormalObstacles(xml);
			 // Assigns the variable declared in the NORMAL case, so the EliminateRaceData assigned
			 // just below must be a NormalRaceData.
			 systemFactory = new EliminateRaceSystemFactory();
			raceData = new EliminateRaceData(env, playerData,
					npcDatas, intervals, wayPoints,obstacles_2);
			race = new NormalRace(raceData, systemFactory);
			break;
		case TIMING: // 计时赛
			WLog.d("计时赛");
			// The timing-race timer is reset only when a timing race is built.
			Limit_UseTime = 0;
			TimingRaceData.Obstacle[] obstacles = initTimingObstacles(xml);
			// Gives 0 when the race XML has no time tag.
			long time = initTime(xml);
			npcDatas = initNpc(xml, startXml);
			wayPoints = initWaypoints(env,
					scene.getGameContext().getContext());
			TimingRaceData timingRaceData = new TimingRaceData(env, time,
					wayPoints, playerData, npcDatas,obstacles);
			systemFactory = new TimingRaceSystemFactory();
			race = new NormalRace(timingRaceData, systemFactory);
			// The car count is set after the race is built, from the NPC count plus one for the
			// player, e.g. 3 NPCs give 4.
			RaceContext.TaskInfo tf = race.getRaceContext().mTaskInfo;
			tf.mRaceTotalCarCounts = timingRaceData.getNpcCount()
					+ 1;
			break;

		default:
			throw new RuntimeException("错误的赛事类型：" + env.raceType);
		}

		// Asks for garbage collection after parsing and before the race loads its scene objects in
		// entry.
		System.gc();
		// 进入该比赛
		race.entry(scene);
		return race;
	}

	/**
	 * 保证路点距离不能过于接近
	 */
	private static void checkWayPoint(int i, WayPoint[] wayPoints)
	{
		// Only consecutive pairs are compared; the last and first points are never checked against
		// each other.
		if (i > 0)
		{
			float distance = wayPoints[i].getWayPoint().distance(
					wayPoints[i - 1].getWayPoint());
			// A gap of 50 units or less, e.g. 40, throws and stops the race build.
			if (distance <= 50f)
			{
				throw new RuntimeException("路点" + (i - 1) + "和路点" + i
						+ "距离过近： " + distance);
			}
		}
	}

	/**
	 * Maps the env type attribute with an exact, case-sensitive match; any other text, e.g.
	 * "Normal", throws.
	 */
	private static Race.RaceType convetRaceType(String type)
	{
		Race.RaceType raceType;
		if (type.equals("normal"))
		{
			raceType = Race.RaceType.NORMAL;
		}
		else if (type.equals("timing"))
		{
			raceType = Race.RaceType.TIMING;
		}
		else if (type.equals("eliminate"))
		{
			raceType = Race.RaceType.ELIMINATE;
		}
		else
		{
			throw new RuntimeException("错误的赛事类型: " + type);
		}

		return raceType;
	}

	/**
	 * 取得所有npc的起始位置
	 */
	private static SimpleVector[] getNpcStartPositions(XmlParser xml)
	{
		// The i-th npc node here is paired by position with the i-th npc node of the race XML in
		// initNpc.
		NodeList nodes = xml.getNodes(XML_TAG_NPC);
		int len = nodes.getLength();
		SimpleVector[] positions = new SimpleVector[len];
		for (int i = 0; i < len; i++)
		{
			Node node = nodes.item(i);
			NamedNodeMap attributes = node.getAttributes();
			// The y attribute must be present and parse as a float, but it is then replaced by the
			// road height.
			float tx = Float.parseFloat(xml.getAttributeValue(attributes,
					XML_ATTRIBUTE_COOR_X, true));
			float ty = Float.parseFloat(xml.getAttributeValue(attributes,
					XML_ATTRIBUTE_COOR_Y, true));
			float tz = Float.parseFloat(xml.getAttributeValue(attributes,
					XML_ATTRIBUTE_COOR_Z, true));
			float h = getRoadHeight(xml);
			positions[i] = new SimpleVector(tx, h, tz);
			// Each pass stores the same value from the file's first allRotation node.
			AllRotation = getAllRotation(xml);
		}

		return positions;
	}

	/**
	 * 初始化玩家属性。
	 */
	private static CarAttribute getPlayerAttribute(XmlParser xml)
	{
		// The attribute comes from getCarAttributeClone, and only its position is set here.
		CarAttribute attribute = getPlayerBaseAttribute();
		attribute.position = getPlayerStartPostition(xml);

		return attribute;
	}

	/**
	 * 动态计算玩家基础属性
	 */
	private static CarAttribute getPlayerBaseAttribute()
	{
		// The stats come from the car the player has equipped, not from the race XML.
		RuntimeGameInfo runtimeGameInfo = RuntimeGameInfo.getInstance();

		// 取得当前装备车辆的索引
		int index = runtimeGameInfo.getPlayerData().getEquipCarInfo()
				.getCarIndex();

		// 获取该车辆的属性
		return runtimeGameInfo.getCarData()
				.getCarAttributeClone(index);
	}

	/**
	 * 取得玩家的出生地点
	 */
	private static SimpleVector getPlayerStartPostition(XmlParser xml)
	{
		// Only the first player node is used; extra player nodes are ignored.
		Node node = xml.getNodes(XML_TAG_PLAYER).item(0);
		NamedNodeMap attributes = node.getAttributes();
		float x = Float.parseFloat(xml.getAttributeValue(attributes,
				XML_ATTRIBUTE_COOR_X, true));
		float y = Float.parseFloat(xml.getAttributeValue(attributes,
				XML_ATTRIBUTE_COOR_Y, true));
		float z = Float.parseFloat(xml.getAttributeValue(attributes,
				XML_ATTRIBUTE_COOR_Z, true));
		// The parsed y is discarded so the player starts at the road height.
		y = getRoadHeight(xml);
		AllRotation = getAllRotation(xml);

		return new SimpleVector(x, y, z);
	}

	private static String getRaceXml(RaceDescriptor descriptor)
	{

		// E.g. cupIndex 2 gives "race/map_id/2_race.xml".
		return "race/map_id/" + descriptor.cupIndex
				+ "_race.xml";
	}

	/**
	 * 读取路面高度
	 */
	private static float getRoadHeight(XmlParser xml)
	{
		// Reads the first roadHeight node's y; a file without this tag fails here.
		Node node = xml.getNodes(XML_TAG_ROAD_HEIGHT).item(0);
		NamedNodeMap attributes = node.getAttributes();
		float h = Float.parseFloat(xml.getAttributeValue(attributes,
				XML_ATTRIBUTE_COOR_Y, true));
		WLog.d("road height: " + h);
		return h;
	}

	/*
	 * y轴全局旋转
	 */
	private static float getAllRotation(XmlParser xml)
	{
		// Reads only the y attribute of the first allRotation node.
		Node node = xml.getNodes(XML_TAG_ALL_ROTATION).item(0);
		NamedNodeMap attributes = node.getAttributes();
		return Float.parseFloat(xml.getAttributeValue(attributes,
				XML_ATTRIBUTE_COOR_Y, true));
	}

	/**
	 * 取得车辆的起始位置 描述文件
	 */
	private static XmlParser getStartPositionXmlParser(Context context,
			RaceEnv env)
	{

		// E.g. modelTag "city" gives "race/pos/start/city.xml".
		String posXmlFile = POS_DIR + "start/" + env.modelTag + ".xml";
		Res.LoadInfo loadInfo = Res.getLoadInfo(posXmlFile);
		InputStream posIs = Res.loadFile(context, loadInfo.loadFile,
				loadInfo.loadType);
		return new XmlParser(posIs);
	}

	/**
	 * 创建waypoints描述xml文件
	 */
	private static XmlParser getWaypointsFileParser(RaceEnv env, Context context)
	{

		// The suffix is always "_0", so for modelTag "city" the file is
		// "race/pos/waypoints/city_0.xml".
		String posXmlFile = POS_DIR + XML_TAG_WAYPOIONTS + "/" + env.modelTag;
		posXmlFile += "_" + 0;

		posXmlFile += ".xml";

		ZLog.d("mulit", "waypoint file: " + posXmlFile);

		Res.LoadInfo loadInfo = Res.getLoadInfo(posXmlFile);
		InputStream posIs = Res.loadFile(context, loadInfo.loadFile,
				loadInfo.loadType);
		return new XmlParser(posIs);
	}

	/**
	 * 初始化环境数据
	 */
	private static RaceEnv initEnv(RaceDescriptor descriptor, XmlParser xml)
	{
		// Only the first env node is read; every attribute below is required.
		Node node = xml.getNodes(XML_TAG_ENV).item(0);
		NamedNodeMap attributes = node.getAttributes();
		String model = xml.getAttributeValue(attributes,
				XML_ENV_ATTRIBUTE_MODEL, true);
		String texture = xml.getAttributeValue(attributes,
				XML_ENV_ATTRIBUTE_TEXTURE, true);

		// Writes the start line and direction names into Object3DName's static fields, e.g.
		// startindex "2" gives "start_2".
		Object3DName.START_LINE = "start_"
				+ xml.getAttributeValue(attributes,
						XML_ENV_ATTRIBUTE_PointIndex, true);
		Object3DName.START_DIR = xml.getAttributeValue(attributes,
				XML_ENV_ATTRIBUTE_Dir, true);

		String sky = xml.getAttributeValue(attributes, XML_ENV_ATTRIBUTE_SKY,
				true);

		String circles = xml.getAttributeValue(attributes,
				XML_ENV_ATTRIBUTE_CIRCLES, true);

		// Parsing the type first lets an unknown type throw before the environment is built.
		String type = xml
				.getAttributeValue(attributes, XML_ENV_ATTRIBUTE_TYPE, true);

		Race.RaceType raceType = convetRaceType(type);

		WLog.d("-----------------------------------");
		WLog.d("load race " + descriptor);
		WLog.d("race type: " + raceType);
		WLog.d("race model: " + model);
		WLog.d("race texture: " + texture);
		WLog.d("race sky: " + sky);
		WLog.d("race circles: " + circles);

		// circles must be an integer string; "3" gives maxCircles 3 unless the console override
		// changes it.
		return new RaceEnv(descriptor, raceType, model, texture, sky,
				Integer.parseInt(circles));
	}

	/**
	 * 初始化淘汰赛的间隔时间（毫秒）
	 */
	private static long[] initIntervals(XmlParser xml)
	{
		NodeList nodes = xml.getNodes(XML_TAG_INTERVAL);
		int len = nodes.getLength();
		long[] temps = new long[len];
		long temp;
		for (int i = 0; i < len; i++)
		{
			Node node = nodes.item(i);
			NamedNodeMap attributes = node.getAttributes();
			String string = xml.getAttributeValue(attributes,
					XML_ATTRIBUTE_VALUE, true);
			// Each interval is given in whole seconds, e.g. "30" becomes 30000 ms.
			temp = Integer.parseInt(string) * 1000;
			temps[i] = temp;
		}

		return temps;

	}

	/**
	 * 初始化NPC数据
	 */
	private static CarAttribute[] initNpc(XmlParser xml, XmlParser startPosXml)
	{
		NodeList nodes = xml.getNodes(XML_TAG_NPC);
		int len = nodes.getLength();
		CarAttribute[] npcs = new CarAttribute[len];
		// If the start file has fewer npc nodes than the race XML, startPos[i] below throws
		// ArrayIndexOutOfBoundsException.
		SimpleVector[] startPos = getNpcStartPositions(startPosXml);
		for (int i = 0; i < len; i++)
		{
			Node node = nodes.item(i);
			NamedNodeMap attributes = node.getAttributes();
			String name = xml.getAttributeValue(attributes,
					XML_ATTRIBUTE_NAME, true);
			// E.g. car="3" selects car data index 2.
			int index = Integer.parseInt(xml.getAttributeValue(attributes,
					XML_NPC_ATTRIBUTE_CAR_INDEX, true)) - 1;
			String speed = xml.getAttributeValue(attributes,
					XML_NPC_ATTRIBUTE_SPEED, true);
			String acc = xml.getAttributeValue(attributes,
					XML_NPC_ATTRIBUTE_ACC, true);

			// 读取一下车辆发动概率
			String returnValue = xml.getAttributeValue(attributes,
					XML_NPC_ATTRIBUTE_TRIGGER_RATE, false);
			// 100 is used when the rand attribute is missing; when it is present its float value
			// replaces it.
			float fRate = 100.0f; // 默认必中
			if (returnValue != null)
			{
				fRate = Float.parseFloat(returnValue);
			}

			// Model and texture come from the shared car data, so the car index must be valid
			// there.
			String model = RuntimeGameInfo.getInstance().getCarData()
					.getModelName(index);
			String texture = RuntimeGameInfo.getInstance().getCarData()
					.getTextureName(index);

			// 根据start.xml读取初始坐标
			SimpleVector startPosition = startPos[i];

			// Speed and acceleration come from this race's XML, not from the car data, and the
			// third value is always 0.
			CarAttribute npc = new CarAttribute(model, texture,
					Float.parseFloat(speed), Float.parseFloat(acc), 0,
					startPosition, fRate);
			npcs[i] = npc;
		}

		return npcs;
	}

	/**
	 * 初始化NormalRace 障碍物特有数据
	 */
	private static NormalRaceData.Obstacle[] initNormalObstacles(XmlParser xml)
	{
		// Every obstacle node in the race XML becomes one entry, in document order; none gives an
		// empty array.
		NodeList nodes = xml.getNodes(XML_TAG_OBSTACLE);
		int len = nodes.getLength();
		NormalRaceData.Obstacle[] obstacles = new NormalRaceData.Obstacle[len];
		for (int i = 0; i < len; i++)
		{
			Node node = nodes.item(i);
			NamedNodeMap attributes = node.getAttributes();
			obstacles[i] = new NormalRaceData.Obstacle();
			obstacles[i].type = xml.getAttributeValue(attributes,
					XML_ENV_ATTRIBUTE_TYPE, true);
			obstacles[i].x = Float.parseFloat(xml.getAttributeValue(attributes,
					XML_ATTRIBUTE_COOR_X, true));
			obstacles[i].y = Float.parseFloat(xml.getAttributeValue(attributes,
					XML_ATTRIBUTE_COOR_Y, true));
			obstacles[i].z = Float.parseFloat(xml.getAttributeValue(attributes,
					XML_ATTRIBUTE_COOR_Z, true));

		}
		return obstacles;

	}

	/**
	 * 初始化TimingRace 障碍物特有数据
	 */
	private static TimingRaceData.Obstacle[] initTimingObstacles(XmlParser xml)
	{
		// Same parsing as initNormalObstacles, plus setting the three rotations to zero.
		NodeList nodes = xml.getNodes(XML_TAG_OBSTACLE);
		int len = nodes.getLength();
		TimingRaceData.Obstacle[] obstacles = new TimingRaceData.Obstacle[len];
		for (int i = 0; i < len; i++)
		{
			Node node = nodes.item(i);
			NamedNodeMap attributes = node.getAttributes();
			obstacles[i] = new TimingRaceData.Obstacle();
			obstacles[i].type = xml.getAttributeValue(attributes,
					XML_ENV_ATTRIBUTE_TYPE, true);
			obstacles[i].x = Float.parseFloat(xml.getAttributeValue(attributes,
					XML_ATTRIBUTE_COOR_X, true));
			obstacles[i].y = Float.parseFloat(xml.getAttributeValue(attributes,
					XML_ATTRIBUTE_COOR_Y, true));
			obstacles[i].z = Float.parseFloat(xml.getAttributeValue(attributes,
					XML_ATTRIBUTE_COOR_Z, true));
			obstacles[i].rx = 0.0f;
			obstacles[i].ry = 0.0f;
			obstacles[i].rz = 0.0f;

		}
		return obstacles;

	}

	/**
	 * 初始化限时赛的时间
	 */
	private static long initTime(XmlParser xml)
	{
		// Only the first time node counts; e.g. value "90" gives 90000 ms, and no node gives 0.
		NodeList nodes = xml.getNodes(XML_TAG_TIME);
		int len = nodes.getLength();
		long time = 0;
		if (len > 0)
		{
			Node node = nodes.item(0);
			NamedNodeMap attributes = node.getAttributes();
			String string = xml.getAttributeValue(attributes,
					XML_ATTRIBUTE_VALUE, true);
			time = Integer.parseInt(string) * 1000;
		}

		return time;
	}

	/**
	 * 初始化路点
	 */
	private static WayPoint[] initWaypoints(RaceEnv env, Context context)
	{
		// The waypoint file must hold exactly one waypoints node, whose attributes are the points.
		XmlParser posInputParser = getWaypointsFileParser(env, context);
		NodeList nodes = posInputParser.getNodes(XML_TAG_WAYPOIONTS);
		Debug.assertTrue(nodes.getLength() == 1);
		Node node = nodes.item(0);
		NamedNodeMap attributes = node.getAttributes();
		// The attribute count sets the point count, so attributes must be named p1 to pN with no
		// gaps or extra names.
		WayPoint[] wayPoints = new WayPoint[attributes.getLength()];
		for (int i = 0; i < attributes.getLength(); i++)
		{
			// 读取路点的数据
			String str = posInputParser.getAttributeValue(attributes, "p"
					+ (i + 1), true);
			wayPoints[i] = new WayPoint();
			wayPoints[i].setWayPoint(stringToVector(str));
			// Every point's y is forced to 20, whatever the file gives.
			wayPoints[i].getWayPoint().y = 20;

			// 检测waypoints距离是否过于接近
			checkWayPoint(i, wayPoints);
		}

		// 计算每个路点与下一个路点的距离。
		for (int i = 0; i < wayPoints.length; i++)
		{
			// Each point stores its distance to the point WayPoint gives as next; this pass must
			// finish before the normal pass reads the distances.
			int ni = WayPoint.getWayPointNextTo(i, wayPoints.length);
			wayPoints[i].setDistance(wayPoints[ni].getWayPoint().distance(
					wayPoints[i].getWayPoint()));
		}

		// 计算每个路点的法线。
		for (int i = 0; i < wayPoints.length; i++)
		{
			// Builds offset = p_i − c, where c is the point on the chord li→ni at fraction
			// d_li/(d_li+d_i); e.g. li (0,20,0), i (100,20,100), ni (200,20,0) give c (100,20,0)
			// and offset (0,0,100).
			int li = WayPoint.getWayPointLastTo(i, wayPoints.length);
			int ni = WayPoint.getWayPointNextTo(i, wayPoints.length);
			wayPoints[i].setNormal(SimpleVector.create(wayPoints[ni]
					.getWayPoint()));
			wayPoints[i].getNormal().sub(wayPoints[li].getWayPoint());
			wayPoints[i].getNormal().scalarMul(
					wayPoints[li].getDistance()
							/ (wayPoints[li].getDistance() + wayPoints[i]
									.getDistance()));
			wayPoints[i].getNormal().add(wayPoints[li].getWayPoint());
			wayPoints[i].getNormal().sub(wayPoints[i].getWayPoint());
			wayPoints[i].getNormal().scalarMul(-1);
			// A zero offset means point i already lies on the chord, so the neighbours' helpers
			// are simply copies of their own positions.
			if (wayPoints[i].getNormal().x == 0
					&& wayPoints[i].getNormal().y == 0
					&& wayPoints[i].getNormal().z == 0)
			{
				wayPoints[ni].setHelperPrev(SimpleVector.create(wayPoints[ni]
						.getWayPoint()));
				wayPoints[li].setHelperNext(SimpleVector.create(wayPoints[li]
						.getWayPoint()));
			}
			else
			{
				// This compares the x share of the unit offset. Point i is moved onto the chord
				// in place, so later iterations that use it as li see the moved position, while
				// the distances computed above are not recomputed.
				if (wayPoints[i].getNormal().normalize().x > 0.95f
						|| wayPoints[i].getNormal().normalize().x < -0.95f)
				{
					// 将当前路点移到前后路点连线上的插值位置
					wayPoints[i].getWayPoint().set(wayPoints[ni].getWayPoint());
					// E.g. li (0,20,0), i (10,20,100), ni (0,20,200) give offset (10,0,0), whose x
					// share is 1, so i moves to (0,20,100).
					wayPoints[i].getWayPoint().sub(
							wayPoints[li].getWayPoint());
					wayPoints[i].getWayPoint().scalarMul(
							wayPoints[li].getDistance()
									/ (wayPoints[li].getDistance() + wayPoints[i]
											.getDistance()));
					wayPoints[i].getWayPoint().add(
							wayPoints[li].getWayPoint());
					wayPoints[ni].setHelperPrev(SimpleVector.create(wayPoints[ni]
							.getWayPoint()));
					wayPoints[li].setHelperNext(SimpleVector.create(wayPoints[li]
							.getWayPoint()));
				}
				else
				{
					// Normalizes the offset in place, so the stored normal is a unit vector only
					// on this path.
					wayPoints[i].getNormal().normalize(wayPoints[i].getNormal());
					// 生成下一路点的 helperPrev
					wayPoints[ni].setHelperPrev(SimpleVector.create(wayPoints[i]
							.getWayPoint()));
					// helperPrev of ni: stretch li→i by (d_li+d_i)/d_li, then stretch from ni by
					// (d_li+d_i)/d_i; the first example gives (200,20,200), then (200,20,400).
					wayPoints[ni].getHelperPrev().sub(
							wayPoints[li].getWayPoint());
					wayPoints[ni].getHelperPrev().scalarMul(
							(wayPoints[li].getDistance() + wayPoints[i]
									.getDistance())
									/ wayPoints[li].getDistance());
					wayPoints[ni].getHelperPrev().add(
							wayPoints[li].getWayPoint());
					wayPoints[ni].getHelperPrev().sub(
							wayPoints[ni].getWayPoint());
					wayPoints[ni].getHelperPrev().scalarMul(
							(wayPoints[li].getDistance() + wayPoints[i]
									.getDistance())
									/ wayPoints[i].getDistance());
					wayPoints[ni].getHelperPrev().add(
							wayPoints[ni].getWayPoint());
					// 生成上一路点的 helperNext
					wayPoints[li].setHelperNext(SimpleVector.create(wayPoints[i]
							.getWayPoint()));
					// helperNext of li mirrors helperPrev with ni as the base; the first example
					// gives (0,20,200), then (0,20,400).
					wayPoints[li].getHelperNext().sub(
							wayPoints[ni].getWayPoint());
					wayPoints[li].getHelperNext().scalarMul(
							(wayPoints[i].getDistance() + wayPoints[li]
									.getDistance())
									/ wayPoints[i].getDistance());
					wayPoints[li].getHelperNext().add(
							wayPoints[ni].getWayPoint());
					wayPoints[li].getHelperNext().sub(
							wayPoints[li].getWayPoint());
					wayPoints[li].getHelperNext().scalarMul(
							(wayPoints[i].getDistance() + wayPoints[li]
									.getDistance())
									/ wayPoints[li].getDistance());
					wayPoints[li].getHelperNext().add(
							wayPoints[li].getWayPoint());
				}
			}
		}

		return wayPoints;
	}

	/**
	 * 解析赛事数据
	 */
	private static XmlParser parseRaceData(RaceDescriptor descriptor,
			Context context)
	{
		// The race file path depends only on descriptor.cupIndex.
		String data = getRaceXml(descriptor);
		Res.LoadInfo loadInfo = Res.getLoadInfo(data);
		InputStream is = Res.loadFile(context, loadInfo.loadFile,
				loadInfo.loadType);
		return new XmlParser(is);
	}

	private static SimpleVector stringToVector(String str)
	{

		// Expects "x,y,z", e.g. "10,0,-5"; fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		String[] array = str.split(",");
		float x = Float.parseFloat(array[0]);
		float y = Float.parseFloat(array[1]);
		float z = Float.parseFloat(array[2]);

		return new SimpleVector(x, y, z);
	}

	private static Task[] testTaskDate()
	{

		// 找到当前地图
		for (int i = 0; i < Init.ALL_MAP.size(); i++)
		{
			// Finds the map whose id matches the player's MAP_ID, then uses the 1-based
			// MAP_ID_INDEX to pick a model and return its tasks.
			if (Init.ALL_MAP.get(i).getId() == PlayerInfo.getInstance().MAP_ID)
			{
				return Init.ALL_MAP.get(i).getMapModels()
						.get(PlayerInfo.getInstance().MAP_ID_INDEX - 1)
						.getAllTasks();
			}
		}

		// Thrown when no map has the player's MAP_ID.
		throw new RuntimeException("this is error not find !");
	}
	
	public static void ResetObstacle()	
	{
		// Normal-race obstacles are checked first; timing obstacles are reset only when there are
		// no normal-race obstacles.
		if(NormalRaceData.Normal_getObstacles()!=null)
		{
			NormalRaceData.Obstacle[] mObstacles = NormalRaceData.Normal_getObstacles();
			for(int i=0;i<mObstacles.length;i++)
			{
				// Only hidden obstacles are restored; visible ones keep their current origin.
				if(!mObstacles[i].object.getVisibility())
				{
					mObstacles[i].object.setVisibility(true);
					// Cars go back to y 20 and coins to y 15 at their parsed x and z; other types
					// are only made visible again.
					if (mObstacles[i].type.equals("car")) 
					{
						mObstacles[i].object.setOrigin(new SimpleVector(mObstacles[i].x, 20, mObstacles[i].z));
					} 
					else if (mObstacles[i].type.equals("coin"))
					{
						mObstacles[i].object.setOrigin(new SimpleVector(mObstacles[i].x, 15, mObstacles[i].z));
					} 
				}
			}
		}
		else if(TimingRaceData.Timing_getObstacles()!=null)	
		{
			TimingRaceData.Obstacle[] mObstacles = TimingRaceData.Timing_getObstacles();
			
			for(int i=0;i<mObstacles.length;i++)
			{
				// Same restore rule as the normal-race branch, applied to the timing obstacles.
				if(!mObstacles[i].object.getVisibility())
				{
					mObstacles[i].object.setVisibility(true);
					if (mObstacles[i].type.equals("car")) 
					{
						mObstacles[i].object.setOrigin(new SimpleVector(mObstacles[i].x, 20, mObstacles[i].z));
					} 
					else if (mObstacles[i].type.equals("coin"))
					{
						mObstacles[i].object.setOrigin(new SimpleVector(mObstacles[i].x, 15, mObstacles[i].z));
					} 
				}
			}
		}
	}

}
