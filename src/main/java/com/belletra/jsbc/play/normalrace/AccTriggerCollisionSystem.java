/*
 * Speeds up cars that pass the acceleration triggers on the track. The player car is found through
 * jPCT collision events: the constructor registers this system as a listener on every trigger, and
 * collision() hands the hit object to handleAccTriggersCollision, which adds a speed buff, counts
 * the hit, plays sounds and posts a random item. NPC cars are found by distance instead, checked
 * every frame from update(), and may get a buff and an item according to their own rate. Per-car
 * last-trigger fields stop one trigger from firing twice in a row, and reset() clears them.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component.ComponentType;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.buff.BuffSpeed;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComRandom;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.util.Rand;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.R;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * 碰撞事件系统.
 * 
 * 该系统监听player车与acc_trigger物体是否有碰撞事件发生,如果有碰撞发生,
 * 给player车挂buff_speed使其加速.
 * 
 * 
 * 这个系统还负责npc车碰撞acc_trigger之后的结算.
 * 
 */

public class AccTriggerCollisionSystem extends RaceGameSystem implements CollisionListener {
    private static final long serialVersionUID = 1L;
    /**
     * Duration passed to every BuffSpeed created here, for the player and for NPCs alike.
     */
    public static final long SPEED_UP_TIME = 700;

    private NormalRaceData mRaceData;
    private RaceContext mRaceContext;
    private ComCollision mPlayerCollision;
    private ComModel3D[] mNpcModels;
    private ComRandom[] mNpcRandoms;
    private ComItem[] mNpcItems;

    /**
     * Index of the last trigger the player hit; -1 means none, so a first hit on any trigger,
     * index 0 included, is counted.
     */
    private int mPlayerTrigger = -1;
    /**
     * Per NPC, the last trigger index plus one, so the array's default 0 means none; touching
     * trigger 2 stores 3.
     */
    private int[] mNpcTriggers;

    private int mCount;
    private boolean mFirstPlay;

    /**
     * Trigger centers are read once here, so a trigger that later moves is still checked at its
     * old position.
     */
    private SimpleVector[] mAccTriggersPos;

    private RaceDescriptor.RaceMode mRaceMode;

    /**
     * Expects npcCars to hold at least npcNum cars, each with MODEL3D, RANDOM and ITEM components.
     */
    public AccTriggerCollisionSystem(NormalRace race) {
        super(race.getGameContext());
        this.mFirstPlay = PlayerInfo.getInstance().Guide;
        this.mRaceData = race.getRaceData();
        this.mRaceContext = race.getRaceContext();
        this.mPlayerCollision = (ComCollision) (mRaceData.playerCar.getComponent(ComponentType.COLLISION));
        mNpcModels = new ComModel3D[mRaceData.npcNum];
        mNpcRandoms = new ComRandom[mRaceData.npcNum];
        mNpcItems = new ComItem[mRaceData.npcNum];
        for (int i = 0; i < mNpcModels.length; i++) {
            mNpcModels[i] = (ComModel3D) mRaceData.npcCars[i].getComponent(ComponentType.MODEL3D);
            mNpcRandoms[i] = (ComRandom) mRaceData.npcCars[i].getComponent(ComponentType.RANDOM);
            mNpcItems[i] = (ComItem) mRaceData.npcCars[i].getComponent(ComponentType.ITEM);
        }

        mNpcTriggers = new int[mRaceData.npcNum];

        mAccTriggersPos = new SimpleVector[mRaceData.accTriggers.length];
        for (int i = 0; i < mRaceData.accTriggers.length; i++) {
            // Lets other objects' collision checks hit the trigger, so the listener fires when a
            // car runs into it.
            mRaceData.accTriggers[i].setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
            mRaceData.accTriggers[i].addCollisionListener(this);
            mAccTriggersPos[i] = mRaceData.accTriggers[i].getTransformedCenter();
        }

        mRaceMode = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor().mode;
    }

    @Override
    public void collision(CollisionEvent event) {
        // Only the first target is passed on; an object that is not a trigger is ignored further
        // down.
        Object3D obj = event.getTargets()[0];

        handleAccTriggersCollision(obj);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from each trigger so the triggers stop calling a destroyed system.
        for (int i = 0; i < mRaceData.accTriggers.length; i++) {
            mRaceData.accTriggers[i].removeCollisionListener(this);
        }
    }

    @Override
    public boolean requiresPolygonIDs() {
        return false;
    }

    @Override
    public void reset() {
        super.reset();

        mCount = 0;
        mPlayerTrigger = -1;
        mNpcTriggers = new int[mRaceData.npcNum];
        // Guide counting stays off after any reset.
        mFirstPlay = false;
    }

    @Override
    public void update(long delta) {
        calcNpcRandomItem();
    }

    private void addSpeedBuff(GameEntity who) {
        ComBuff comBuff = (ComBuff) who.getComponent(ComponentType.BUFF);
        comBuff.addBuff(new BuffSpeed(SPEED_UP_TIME, mRaceContext));
    }

    private void calcNpcRandomItem() {
        // 计算npc是否碰撞了acc_trigger.
        for (int i = 0; i < mRaceData.npcNum; i++) {
            for (int j = 0; j < mAccTriggersPos.length; j++) {
                // 判断npc距离trigger的距离是否小于30
                if (mNpcModels[i].position().distance(mAccTriggersPos[j]) < 30f) {
                    if (mNpcTriggers[i] != j + 1) {
                        mNpcTriggers[i] = j + 1;

                        handleNpc(i);
                    } else {
                        // The NPC is still near the trigger it already used, so the scan of the
                        // remaining triggers for this NPC stops.
                        break;
                    }
                }

            }

        }
    }

    private int genRandomItem() {
        // nextInt(3) gives only 0 to 2, so each of the three items has an equal chance.
        int rand = Rand.getInstance().random.nextInt(3);
        int item = -1;
        switch (rand) {
            case 0:
                item = Item.MISSILE;
                break;
            case 1:
                item = Item.SPEED_UP;
                break;
            case 2:
                item = Item.DEFENSE;
                break;
            default:
                throw new RuntimeException("错误的随机类型:" + rand);
        }

        return item;
    }

    private void handleAccTriggersCollision(Object3D obj) {
        // These flags are set for every event, before checking that the object is a trigger.
        mPlayerCollision.hasCollision = true;
        // 处理acc_trigger碰撞,加速player车
        mPlayerCollision.collisionWithAccTrigger = true;
        for (int j = 0; j < mRaceData.accTriggers.length; j++) {
            if (mRaceData.accTriggers[j] == obj) {

                // 计算碰到的次数,统计用
                if (mPlayerTrigger != j) {
                    mPlayerTrigger = j;

                    addSpeedBuff(mRaceData.playerCar);
                    mRaceContext.mTaskInfo.mCollisionPointCounts++;
                    playSpeedBuffSound();

                    Handler3D.sendMessage(3600, Integer.valueOf(genRandomItem()));

                    if (mFirstPlay) {
                        // Counted only while the guide flag read in the constructor is still set.
                        mCount++;
                    }
                }

                return;
            }
        }
    }

    private void handleNpc(int i) {
        GameEntity who = mRaceData.npcCars[i];
        int rand = Rand.getInstance().random.nextInt(100);
        float rate = mNpcRandoms[i].triggleRate;

        WLog.d("trigger rate: " + rate);
        // rand runs from 0 to 99, so a rate of 30 succeeds on 30 of 100 values; a rate of 100 or
        // more always succeeds and 0 or less never does.
        if (rand < rate) {
            WLog.d("npc use speed up");

            addSpeedBuff(who);
            mNpcItems[i].getColdTimeHandler().fillCd(genRandomItem());

            if (mRaceMode == RaceDescriptor.RaceMode.SINGLE) {
                ComAI ai = (ComAI) who.getComponent(ComponentType.AI);
                // In SINGLE mode the AI weapon is set to missile whatever item was put on cooldown
                // above.
                ai.setWeapon(Item.MISSILE);
            }
        }
    }

    private void playSpeedBuffSound() {
        SoundPlayer.getSingleton().playSound(R.raw("speedquick"));

        // The second sound plays only when nowTimeDis is 0; setting it to mTimeDis blocks it until
        // that field is back at zero.
        if (CarEffectSystem.nowTimeDis == 0) {
            CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
            SoundPlayer.getSingleton().playSound(R.raw("acc_jiasudai"));
        }
    }

}
