/*
 * Runs the race's item logic. Messages ask it to use, buy or cool down items, and queries let
 * other systems ask whether an entity is targeted, which item is nearest to it, and how many items
 * the player has used. Missile targets are picked from car position, heading and ranking. The
 * spawned missiles sit in mItems, which update advances each frame after ticking cooldowns;
 * finished ones are dropped, and the player's aim effect is then refreshed from what remains.
 * Updates only run while the race is started or finishing, and onDestroy clears every live item
 * from the world.
 */
package com.belletra.jsbc.play.normalrace;

import android.util.Log;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.ColdTimeHandler;
import com.belletra.jsbc.play.item.ItemBase;
import com.belletra.jsbc.play.item.ItemMissile;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.item.data.ItemAttributeProjectile;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.belletra.jsbc.view2d.util.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Random;

/**
 * 道具系统
 */
public class ItemSystem extends RaceGameSystem implements Race.MessageListener, Race.QueryListener {

    /**
     * Scratch vector passed to model.heading so target searches don't allocate; both searches
     * share it, so its value holds only until the next heading call.
     */
    protected SimpleVector mTmpSimpleVector1 = new SimpleVector();
    protected GameEntity mPlayer;
    private int mNpcNum;
    protected RaceContext mRaceContext;
    /**
     * Per-type counts of items the player has used, filled lazily by getUsageItem; a slot whose
     * type is 0 is free. Query 141 returns this array itself, so callers see the counts as they
     * change.
     */
    private EquipItemInfo.EquipItem[] mUsageItem;
    /**
     * Holds indices of finished items found during one updateItems pass, before they are removed;
     * capacity is fixed at 256.
     */
    private int[] mItemsToRemove;
    /**
     * Live items that update advances each frame; in this class only useItemMissile adds to it, so
     * defense, speed-up and big-bomb items are not tracked here.
     */
    private ArrayList<ItemBase> mItems;
    /**
     * These three arrays are parallel: index i in each belongs to npcCars[i] of the race data.
     */
    private ComModel3D[] mNpcModels;
    private ComAI[] mComAI;
    private ComItem[] mComItem;

    protected ComModel3D mPlayerCar;
    protected ComEffect mPlayerEffect;
    private ComScore mPlayerScore;
    private ComItem mPlayerItem;
    protected ColdTimeHandler mPlayerColdTimeHandler;
    /**
     * Read once from the item attribute table; it caps getDistOfNearest and normalises the
     * aim-effect scale.
     */
    private float mMissileAttackRange;
    /**
     * Besides mines, this range also limits how far away the player may be when an NPC picks the
     * player as a missile target.
     */
    private float mMineAttactRange;


    private RaceInfo mRaceInfo;


    /**
     * Looks up every component once so per-frame code does no lookups. Each NPC car needs MODEL3D,
     * AI and ITEM components, and the player car needs MODEL3D, EFFECT, SCORE and ITEM; the
     * player's ITEM must exist here because its cold-time handler is fetched at once.
     */
    public ItemSystem(Race race) {
        super(race.getGameContext());
        mPlayer = race. getRaceData().playerCar;
        mNpcNum = race.getRaceData().npcNum;
        mRaceContext = race.getRaceContext();
        mUsageItem = new EquipItemInfo.EquipItem[5];
        mItemsToRemove = new int[256];
        mItems = new ArrayList<>(64);
        mNpcModels = new ComModel3D[mNpcNum];
        mComAI = new ComAI[mNpcNum];
        mComItem = new ComItem[mNpcNum];
        for (int i = 0; i < mNpcModels.length; i++) {
            mNpcModels[i] = (ComModel3D) race. getRaceData().npcCars[i]
                    .getComponent(Component.ComponentType.MODEL3D);
            mComAI[i] = (ComAI) race. getRaceData().npcCars[i]
                    .getComponent(Component.ComponentType.AI);
            mComItem[i] = (ComItem) race. getRaceData().npcCars[i]
                    .getComponent(Component.ComponentType.ITEM);
        }

        mPlayerCar = (ComModel3D) race. getRaceData().playerCar
                .getComponent(Component.ComponentType.MODEL3D);
        mPlayerEffect = (ComEffect) race. getRaceData().playerCar
                .getComponent(Component.ComponentType.EFFECT);
        mPlayerScore = (ComScore) race.getRaceData().playerCar
                .getComponent(Component.ComponentType.SCORE);
        mPlayerItem = (ComItem) race.getRaceData().playerCar
                .getComponent(Component.ComponentType.ITEM);
        mPlayerColdTimeHandler = mPlayerItem.getColdTimeHandler();

        // These ids must match the cases in handleMessage and onQuery; onQuery throws for any
        // query id it has no case for.
        race.registerMessageListener(4000, this);
        race.registerMessageListener(3600, this);
        race.registerMessageListener(4200, this);
        race.registerQueryListener(131, this);
        race.registerQueryListener(130, this);
        race.registerQueryListener(141, this);
        // Both casts assume the MISSILE and MINE attributes are projectile attributes.
        ItemAttributeProjectile missileAttri = (ItemAttributeProjectile) Item
                .getInstance().getAttribute(Item.MISSILE);
        mMissileAttackRange = missileAttri. range;
        ItemAttributeProjectile mineAttri = (ItemAttributeProjectile) Item
                .getInstance().getAttribute(Item.MINE);
        mMineAttactRange = mineAttri. range;
        mRaceInfo = RuntimeGameInfo.getInstance().getRaceInfo();
    }

    @Override
    public void onCreate() {
    }

    /**
     * Returns the distance from the player to the closest live item aimed at the player, counting
     * only items nearer than twice the missile range. With range 100 and items at 150 and 250 it
     * returns 150; with only the one at 250 it returns -1.
     */
    public float getDistOfNearest() {
        float minDistance = mMissileAttackRange * 2;
        boolean ifAny = false;
        for (ItemBase item : mItems) {
            GameEntity entity = item.getDest();
            if (entity != null) {
                if (entity.isPlayer()) {
                    ComModel3D itemModel = (ComModel3D) item.getGameEntity()
                            .getComponent(Component.ComponentType.MODEL3D);
                    float distance = itemModel.position().distance(
                            mPlayerCar.position());
                    if (distance < minDistance) {
                        minDistance = distance;
                        ifAny = true;
                    }
                }
            }
        }
        if (!ifAny) {
            minDistance = -1;
        }
        return minDistance;
    }

    @Override
    public final void handleMessage(int id, Object[] data) {
        switch (id) {
            // data[0] is an item type; the cooldown is filled and the UI refreshed only if the
            // player has that type selected, otherwise the message does nothing.
            case 3600: {

                int itemType = (Integer) data[0];

                if (mPlayerItem.hasSelectedItem(itemType)) {
                    mPlayerColdTimeHandler.fillCd(itemType);
                    mPlayerColdTimeHandler.updateUI(itemType);
                }

                break;
            }
            case 4000: {
                // data[0] must be an ItemUsageInfo; useItem resolves the user and dispatches by
                // type.
                ItemUsageInfo usageInfo = (ItemUsageInfo) data[0];
                Debug.assertNotNull(usageInfo);
                Log.e("HFF_ITEM", "ItemSystem handleMessage : " + usageInfo);
                this.useItem(usageInfo);
                break;
            }
            case 4200: {
                // Adds the bought count to the player's equipped stock, then logs the new total
                // for that type.
                EquipItemInfo.EquipItem equipItem = (EquipItemInfo.EquipItem) data[0];

                mPlayerItem.addItemNum(equipItem.type, equipItem.num);
                ZLog.d("gold", "buy item,  " + equipItem.type + " : "
                        + equipItem.num);
                ZLog.d("gold",
                        "item total num: "
                                + mPlayerItem.getEquipItemInfo().getItemNum(
                                equipItem.type));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removes live item models from the world and resets the player's cooldowns before the
        // base class tears down.
        this.reset();
        super.onDestroy();
    }

    @Override
    public Object onQuery(int queryID, Object[] paramters) {
        Object o = null;
        switch (queryID) {
            case 130: {
                GameEntity who = (GameEntity) paramters[0];
                Debug.assertNotNull(who);
                o = this.queryNearestItem(who);
                break;
            }
            case 131: {
                GameEntity who = (GameEntity) paramters[0];
                Debug.assertNotNull(who);
                o = this.queryBeAttacked(who);
                break;
            }
            case 141: {
                o = this.queryItemUsageNums();
                break;
            }
            default:
                throw new RuntimeException("错误的查询id: " + queryID);
        }
        return o;
    }

    @Override
    public void reset() {
        this.clearAllItems();
        mPlayerColdTimeHandler.reset();
    }

    @Override
    public void update(long delta) {
        this.updateColdTime(delta);
        this.updateItems(delta);
        this.updateAimEffect();
    }

    /**
     * add a item to this system.
     */
    protected void add(ItemBase item) {
        mItems.add(item);
    }

    /**
     * Adds each element in array order; a null element would go into the list as null.
     */
    protected void add(ItemBase[] items) {
        for (int i = 0; i < items.length; i++) {
            add(items[i]);
        }
    }

    @Override
    protected boolean canUpdate(Race.State state) {
        return (state == Race.State.START || state == Race.State.FINISHING);
    }

    protected final float getMineAttackRange() {
        return mMineAttactRange;
    }

    /**
     * Mines look for cars behind the user, while missiles below look for cars ahead.
     */
    protected GameEntity getMineTarget(GameEntity who) {
        return getPostNearestCar(who);
    }

    protected final float getMissileAttackRange() {
        return mMissileAttackRange;
    }

    protected GameEntity getMissileTarget(GameEntity who) {
        return getPreNearestCar(who);
    }

    /**
     * Posts the range notice to the game view's queue instead of showing it directly from the
     * update path.
     */
    protected void showItemNotice() {
        getGameContext().getGameView().post(new Runnable() {
            @Override
            public void run() {
                GameViewManager.getInstance().mCustomAnimation
                        .showItemNoticeMissileRange();
            }
        });

    }

    /**
     * Gathers every active NPC other than the user into dest, packed from index 0, with unused
     * trailing slots left null. Only the player actually triggers the bomb; for an NPC this method
     * does nothing, and useItem already returns early for NPC big bombs.
     */
    protected void useItemBig(GameEntity who, ItemUsageInfo.ItemListener listener) {
        GameEntity[] dest = new GameEntity[mNpcNum + 1];

        for (int i = 0, j = 0; i < mNpcNum; i++) {
            if (!mComAI[i].isDeactivate()) {
                GameEntity car = mComAI[i].getParentGameEntity();
                if (car != who) {
                    dest[j++] = car;
                }
            }
        }
        // Only the player fires this; each use adds one to the big-item counter.
        if (who.isPlayer()) {
            mRaceContext.mTaskInfo.mUseItem = true;
            mRaceContext.mTaskInfo.mUsetItemBigCounts++;
            Log.i("msg",
                    "使用了大绝招 次数="
                            + mRaceContext.mTaskInfo.mUsetItemBigCounts);
            ItemBase item = ItemBase.create(Item.BIG_BOMB, getGameContext());
            item.use(who, dest, listener);
        }
    }

    protected void useItemMine(GameEntity who, GameEntity dst,
                               ItemUsageInfo.ItemListener listener) {
    }

    protected void useItemMissile(GameEntity who, GameEntity dst,
                                  ItemUsageInfo.ItemListener listener) {

        // The missile count comes from the user's skill tree, so the user must have a SKILL
        // component.
        ComSkill skill = (ComSkill) who
                .getComponent(Component.ComponentType.SKILL);
        int num = Missile.getMissileNum(skill.getSkillTree());

        if (who.isPlayer()) {
            ++mRaceContext.mTaskInfo.mUseItemMissileCounts;
            Log.i("msg",
                    "使用了导弹  次数="
                            + mRaceContext.mTaskInfo.mUseItemMissileCounts);
            mRaceContext.mTaskInfo.mUseItem = true;
        }
        // Marking the player as the target turns on the aim effect that updateAimEffect then
        // scales each frame.
        if (dst != null) {

            if (dst.isPlayer()) {
                mPlayerEffect.showAimEffect = 1;
            }
        }

        ItemBase[] items = ItemBase.createMulit(Item.MISSILE,
                getGameContext(), num);
        // Only the first missile carries the race context and the listener, so the callback fires
        // once per volley rather than once per missile.
        items[0].setUserObject(mRaceContext);
        for (int i = 0; i < items.length; i++) {

            if (i == 0) {
                items[i].use(who, dst, listener);
            } else {
                items[i].use(who, dst, null);
            }

            ComModel3D itemModel = (ComModel3D) items[i]
                    .getGameEntity().getComponent(Component.ComponentType.MODEL3D);
            // Each missile's origin is moved to a position computed from the volley size and its
            // index before the whole volley joins mItems.
            SimpleVector pos = ItemMissile.setItemPosition(num, i,
                    itemModel.getObject3d().getOrigin(), itemModel);
            itemModel.getObject3d().setOrigin(pos);
        }
        this.add(items);
    }

    /**
     * Exceptions from removing a model are swallowed so one failing object doesn't stop the rest;
     * the list is emptied afterwards either way.
     */
    private void clearAllItems() {
        for (ItemBase item : mItems) {
            ComModel3D model = (ComModel3D) item.getGameEntity().getComponent(
                    Component.ComponentType.MODEL3D);
            try {
                getGameContext().getWorld().removeObject(model.getObject3d());
            } catch (Exception ex) {
                // 忽略移除失败
            }

        }
        mItems.clear();
    }

    private GameEntity getItemUser(ItemUsageInfo info) {
        // A usage with no user is treated as the player's.
        return info. who == null ? mPlayer : info. who;
    }

    /**
     * Picks a mine victim behind the user. An NPC qualifies when it is within mine range and at
     * least 90 degrees from the heading, and the loop stops at the first one, so there is at most
     * one NPC candidate. An NPC user may also get the player as a candidate when the player ranks
     * below 6th. With two candidates and rand 57, 57 % 2 = 1 picks the second.
     */
    private GameEntity getPostNearestCar(GameEntity who) {
        ComModel3D model = (ComModel3D) who.getComponent(Component.ComponentType.MODEL3D);
        SimpleVector pos = model.position();
        SimpleVector heading = model.heading(mTmpSimpleVector1);

        GameEntity ret = null;
        GameEntity[] victims = new GameEntity[mNpcNum];
        int candidateCount = 0;
        for (int i = 0; i < mNpcNum; i++) {
            if (mNpcModels[i] != model && !mComAI[i].isDeactivate()) {
                GameEntity npc = mNpcModels[i].getParentGameEntity();
                SimpleVector npcPos = mNpcModels[i].position();
                SimpleVector dir = npcPos.calcSub(pos);
                if (pos.distance(npcPos) > mMineAttactRange
                        || heading.calcAngleFast(dir) < Math.PI / 2) {
                    continue;
                }
                WLog.d("attack npc " + i);
                victims[candidateCount++] = npc;
                break;
            }
        }

        if (!who.isPlayer() && mPlayerScore.ranking < 6) {
            SimpleVector playerPos = mPlayerCar.position();
            SimpleVector dir = playerPos.calcSub(pos);
            if (pos.distance(playerPos) < mMineAttactRange
                    && heading.calcAngleFast(dir) > Math.PI / 2) {
                victims[candidateCount++] = mPlayer;
            }
        }
        if (candidateCount > 0) {
            // Seeded with the current time on each call, so two calls in the same millisecond pick
            // the same index.
            Random random = new Random(System.currentTimeMillis());
            int rand = random.nextInt(100);
            ret = victims[rand % candidateCount];
        }
        // A first-placed player is never a mine target for NPCs; the result is cleared even if
        // another NPC was picked.
        if (!who.isPlayer() && mPlayerScore.ranking == 1) {
            ret = null;
        }
        return ret;
    }

    /**
     * Finds the nearest car ahead, within 90 degrees of the heading. For the player, the range
     * comes from the skill tree and only the NPC ranked exactly one place ahead counts: at rank 3,
     * only the rank-2 NPC. For an NPC user, the range is 3000 and any active NPC counts.
     */
    private GameEntity getPreNearestCar(GameEntity who) {
        ComModel3D model = (ComModel3D) who
                .getComponent(Component.ComponentType.MODEL3D);
        SimpleVector pos = model.position();
        SimpleVector heading = model.heading(mTmpSimpleVector1);

        float minDis;
        boolean openRanking;
        if (model == mPlayerCar) {
            minDis = Missile.getAttackRange(PlayerInfo.getInstance()
                    .skillTree);
            openRanking = true;
        } else {
            minDis = 3000;
            openRanking = false;
        }
        GameEntity ret = null;
        float dis;
        int ranking = ((ComScore) who.getComponent(Component.ComponentType.SCORE)).ranking;
        for (int i = 0; i < mNpcNum; i++) {
            if (mNpcModels[i] != model
                    && !mComAI[i].isDeactivate()
                    && (!openRanking || ranking - 1 == ((ComScore) mNpcModels[i]
                    .getComponent(Component.ComponentType.SCORE)).ranking)) {
                GameEntity npc = mNpcModels[i].getParentGameEntity();
                SimpleVector npcPos = mNpcModels[i].position();
                SimpleVector dir = npcPos.calcSub(pos);
                dis = pos.distance(npcPos);
                // The out-of-range notice is posted once for each candidate the player can't
                // reach.
                if (dis > minDis) {
                    if (who.isPlayer()) {
                        showItemNotice();
                    }
                    continue;
                }
                if (heading.calcAngleFast(dir) > Math.PI / 2) {
                    continue;
                }
                // The comparison is strict, so on equal distances the earlier NPC index is kept.
                if (dis < minDis) {
                    minDis = dis;
                    ret = npc;
                }
            }
        }

        // An NPC user may pick the player instead if the player ranks below 6th, is within mine
        // range, is ahead, and is nearer than the best NPC found.
        if (mPlayerCar != model && mPlayerScore.ranking < 6) {
            SimpleVector playerPos = mPlayerCar.position();
            SimpleVector dir = playerPos.calcSub(pos);
            dis = pos.distance(playerPos);
            if (dis < mMineAttactRange
                    && heading.calcAngleFast(dir) < Math.PI / 2 && dis < minDis) {
                ret = mPlayer;
            }
        }
        // When the player is first, any NPC target is dropped, so NPC users can then only hit the
        // player.
        if (mPlayerScore.ranking == 1) {
            if (ret != null) {
                if (!ret.isPlayer()) {
                    ret = null;
                }
            }
        }
        // Whenever the player ends up as the target, the defense item state in the 2D UI is
        // switched on.
        if (ret != null && ret.isPlayer()) {
            Log.e("HFF_USE_", "Be Attack ! " + " 5");
            Handler2D.updateItemState_Defense(true);
        }
        return ret;
    }

    /**
     * Only missiles have a sound here; every other type plays nothing.
     */
    private void playSound(int type) {
        switch (type) {
            case Item.MISSILE:
                SoundPlayer.getSingleton().playSound(
                        R.raw("missible"));
                break;
            default:
                break;
        }
    }

    /**
     * True as soon as any live item's destination is the given entity; it compares identity, not
     * equality.
     */
    private Boolean queryBeAttacked(GameEntity who) {
        Boolean ret = false;

        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getDest() == who) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Measures the distance between transformed centers. Because dis == d is checked after dis is
     * lowered, an item equal to the current minimum also replaces ret, so with distances 5, 3, 3
     * the third item is returned.
     */
    private ItemBase queryNearestItem(GameEntity who) {
        float dis = 10000000;
        ItemBase ret = null;
        for (int i = 0; i < mItems.size(); i++) {
            ItemBase item = mItems.get(i);
            if (item.getDest() == who) {
                Object3D itemObj = ((ComModel3D) item.getGameEntity()
                        .getComponent(Component.ComponentType.MODEL3D)).getObject3d();

                Object3D obj = ((ComModel3D) who
                        .getComponent(Component.ComponentType.MODEL3D)).getObject3d();
                float d = itemObj.getTransformedCenter().distance(
                        obj.getTransformedCenter());
                if (d < dis) {
                    dis = d;
                }
                if (dis == d) {
                    ret = item;
                }
            }
        }
        return ret;
    }

    private EquipItemInfo.EquipItem[] queryItemUsageNums() {
        return mUsageItem;
    }

    /**
     * Walks the slots in order, creating empty ones as type 0 with count 0. It returns the slot
     * already holding this type, otherwise it claims the first free slot; when all five hold other
     * types it returns null.
     */
    private EquipItemInfo.EquipItem getUsageItem(int type) {
        for (int i = 0; i < mUsageItem.length; i++) {
            if (mUsageItem[i] == null) {
                mUsageItem[i] = new EquipItemInfo.EquipItem(0, 0, true);
            }
            if (mUsageItem[i]. type == type) {
                return mUsageItem[i];
            }
            if (mUsageItem[i]. type == 0) {
                mUsageItem[i]. type = type;
                return mUsageItem[i];
            }
        }
        return null;
    }

    private void addItemNum(int type, int num) {
        EquipItemInfo.EquipItem item = getUsageItem(type);
        item.num += num;
    }

    /**
     * The scale grows linearly with distance: with range 100 and an item at 50, 15*50/100+1 = 8.5,
     * and at the 200 cap it reaches 31. When no item aims at the player any more, the state moves
     * to 3.
     */
    private void updateAimEffect() {
        if (mPlayerEffect.showAimEffect == 1) {
            float distance = getDistOfNearest();
            if (distance > 0) {
                float scale = 15 * distance / mMissileAttackRange + 1;
                mPlayerEffect.aimEffectScaleFactor = scale;
            } else {
                mPlayerEffect.showAimEffect = 3;
            }
        }
    }

    /**
     * The player's handler is updated with true; NPC handlers are updated, with false, only in the
     * MULIT race mode.
     */
    private void updateColdTime(long delta) {
        mPlayerColdTimeHandler.update(delta, true);
        if (mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
            for (int i = 0; i < mNpcNum; i++) {
                mComItem[i].getColdTimeHandler().update(delta, false);
            }
        }
    }

    /**
     * Indices are collected in ascending order and removed from the highest down, so earlier
     * indices stay valid. With finished items at 1 and 3, index 3 goes first, then 1. The int
     * argument selects ArrayList.remove by index.
     */
    private void updateItems(long delta) {
        int size = mItems.size();
        int removedSize = 0;
        for (int i = 0; i < size; i++) {
            ItemBase item = mItems.get(i);
            item.update(delta);
            if (item.isOver()) {
                mItemsToRemove[removedSize++] = i;
            }

        }

        for (int i = removedSize - 1; i >= 0; i--) {

            mItems.remove(mItemsToRemove[i]);
        }
    }

    /**
     * Player uses are counted per type before dispatch, while NPC mine and big-bomb uses return at
     * once.
     */
    private void useItem(ItemUsageInfo info) {
        GameEntity who = getItemUser(info);
        ComItem component = (ComItem) who
                .getComponent(Component.ComponentType.ITEM);
        PlayerInfo.getInstance();
        GameEntity dst = info. toWho;

        if (who.isPlayer()) {
            Log.e("HFF_U", "ItemSystem use !");
            this.addItemNum(info.type, 1); // 更新道具使用次数
        } else {
            if (info.type == Item.MINE || info.type == Item.BIG_BOMB) {
                return;
            }
        }
        // A missile without a target auto-aims only when autoAim is set, otherwise it flies with a
        // null target; an auto-aimed defense targets its own user.
        switch (info.type) {
            case Item.MISSILE:
                if (dst == null) {
                    if (info.autoAim) {
                        dst = getMissileTarget(who);
                    }
                }
                useItemMissile(who, dst, info.listener);
                break;
            case Item.MINE:
                Log.e("HFF_ITEM_E", "霹雳暴雷_" + who.isPlayer());
                break;
            case Item.DEFENSE:
                if (dst == null) {
                    if (info.autoAim) {
                        dst = who;
                    }
                }
                useItemDefense(who, dst, info.listener);
                break;
            case Item.SPEED_UP:
                useItemSpeedUp(who, info.listener);
                break;
            case Item.BIG_BOMB:
                useItemBig(who, info.listener);
                break;
            default:
                // An unknown type throws here, so no sound is played for it.
                throw new RuntimeException("错误的道具类型：" + info. type);
        }
        this.playSound(info.type);
    }

    private void useItemDefense(GameEntity who, GameEntity dst,
                                ItemUsageInfo.ItemListener listener) {
        // The defense item is used at once but not added to mItems, so update never advances it.
        ItemBase item = ItemBase.create(Item.DEFENSE, getGameContext());

        item.use(who, dst, listener);
        if (who.isPlayer()) {
            ++mRaceContext.mTaskInfo.mUseItemDefenseCounts;
            Log.i("msg",
                    "使用了防御道具 次数="
                            + mRaceContext.mTaskInfo.mUseItemDefenseCounts);
            mRaceContext.mTaskInfo.mUseItem = true;
        }

    }

    /**
     * The speed-up targets its own user and, like the first missile of a volley, carries the race
     * context.
     */
    private void useItemSpeedUp(GameEntity who, ItemUsageInfo.ItemListener listener) {
        ItemBase item = ItemBase.create(Item.SPEED_UP, getGameContext());
        item.setUserObject(mRaceContext);
        item.use(who, who, listener);
        if (who.isPlayer()) {
            ++mRaceContext.mTaskInfo.mUsetItemSpeedCounts;
            Log.i("msg",
                    "使用了加速  次数="
                            + mRaceContext.mTaskInfo.mUsetItemSpeedCounts);
            mRaceContext.mTaskInfo.mUseItem = true;
        }
    }
}
