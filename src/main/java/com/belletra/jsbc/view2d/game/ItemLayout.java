/*
 * Runs the in-race item button panel. It shows a panel for each equipped item, draws each item's
 * remaining count as digit images, and turns taps into item use. A tap on an equipped slot goes
 * through clickItem, which checks the count in PlayerInfo and a per-type single-use flag in
 * SelectMapConfig (or the magnet state in CarEffectSystem). It then hides the slot's ring, takes
 * one from the count, passes the effect to useItem and redraws the count. The question-mark button
 * reads the code in SelectMapConfig.what_msg, uses that item without touching any count, and
 * resets the code to 0; resetPropUseState re-arms the single-use flags for both paths.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.LinearLayout2;
import com.belletra.gui.customview.RelativeLayout2;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Util;

/**
 * Built with the hosting Activity and the root view holding every id looked up here; the
 * constructor reads the player's equip data, so that data must be loaded first.
 */
class ItemLayout {
	/**
	 * Equipped items are read once at construction, and each entry gets a visible panel and a
	 * click listener in its slot, so an item equipped later only appears in a new ItemLayout.
	 */
	private EquipItemInfo.EquipItem[] mItems;
	private boolean[] mCDFull;
	private boolean mFirstPlay;
	private final int MAXPROGERSS = 10000;
	/**
	 * Digit drawables indexed by digit value 0 to 9, handed to Util.setImageNum to draw item
	 * counts as images.
	 */
	public static final int[] numId3 = {
		R.drawable("youxi_0"),
		R.drawable("youxi_1"),
		R.drawable("youxi_2"),
		R.drawable("youxi_3"),
		R.drawable("youxi_4"),
		R.drawable("youxi_5"),
		R.drawable("youxi_6"),
		R.drawable("youxi_7"),
		R.drawable("youxi_8"),
		R.drawable("youxi_9") };

	private Activity mActivity;

	/**
	 * Content panels in the slot order of EquipItemInfo.typeToIndex and mItenBtnId; a panel stays
	 * hidden unless an equipped item maps to it.
	 */
	private static final int[] itemView = {
		R.id("defense_content"), // 盾牌
		R.id("citie_content"), // 磁铁
		R.id("speed_content"), // 加速
		R.id("missile_content"), // 导弹
		R.id("big_content") 
		// 氣泡
	};

	/**
	 * Six tap targets in mItenBtnId order, with the question-mark button at index 5; disableButton
	 * and enableButton depend on this length of six.
	 */
	private ImageView[] mItemBg; // 道具蒙版
	private View mView;

	/**
	 * Order matters here: initView must fill mItemBg before initOnClickListener indexes it, and
	 * the init methods leave the buttons unclickable until the setClickable calls further down
	 * turn them back on.
	 */
	ItemLayout(Activity activity, View view) {
		mActivity = activity;
		mFirstPlay = PlayerInfo.getInstance().Guide;
		mView = view;
		mItems = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo()
					.getEquipItems();
		mCDFull = new boolean[mItems.length];
		initView();
		initOnClickListener();
		initWhatItem();
		initBigItem();

		for (int i = 0; i < mItems.length; i++) {
			int type = mItems[i].type;
			int index;
			// The magnet is always shown in panel 1, citie_content, without going through
			// typeToIndex; every other type takes its panel from typeToIndex, whose result must
			// stay within the five entries of itemView.
			if (type == Item.CITIE) {
				index = 1;
			} else {
				index = EquipItemInfo.typeToIndex(type);
			}
			mView.findViewById(itemView[index]).setVisibility(View.VISIBLE);// 显示拥有道具的UI
		}
		// These run after the init methods have set the buttons unclickable, so once construction
		// ends all six buttons accept taps.
		mView.findViewById(R.id("lt_click_missile")).setClickable(true);
		mView.findViewById(R.id("lt_click_citie")).setClickable(true);
		mView.findViewById(R.id("lt_click_speed")).setClickable(true);
		mView.findViewById(R.id("lt_click_defense")).setClickable(true);
		mView.findViewById(R.id("lt_click_big")).setClickable(true);
		mView.findViewById(R.id("lt_click_what")).setClickable(true);

		updateAllItemNum();
		Race.RaceType raceType = RuntimeGameInfo.getInstance().getRaceInfo()
					.getRaceType();
		// Any race type other than TIMING gets the timer_label2 background, while a TIMING race
		// keeps the one from the layout.
		if (raceType != Race.RaceType.TIMING)
			mView.findViewById(R.id("game_time_label")).setBackgroundResource(R.drawable("timer_label2"));
	}

	void clearAllItemsCD() {
	}

	/**
	 * The fixed count of 6 matches the mItemBg array built in initView; only taps are blocked, and
	 * listeners and rings are left as they are.
	 */
	void disableButton() {
		int count = 0;
		while (count < 6) {
			mItemBg[count].setClickable(false);
			count++;
		}
	}

	/**
	 * Undoes disableButton over the same six buttons.
	 */
	void enableButton() {
		int count = 0;
		while (count < 6) {
			mItemBg[count].setClickable(true);
			count++;
		}
	}

	void updateColdTimeOfItems(int type, long coldTime) {
	}

	/** 添加道具 */
	private void addItem(int type, int num) {
		// Adds num, which may be negative, to the PlayerInfo count for the type; clickItem passes
		// -1 to spend one. No lower bound is kept here, so callers check hasItem first, and an
		// unknown type throws.
		Log.e("HFF_BIG", "addItem +   -");
		switch (type) {
		case Item.SPEED_UP:
			PlayerInfo.getInstance().setItemSpeedUp(
						PlayerInfo.getInstance().getItemSpeedUp() + num);
			break;
		case Item.BIG_BOMB:
			PlayerInfo.getInstance().setItemBig(
						PlayerInfo.getInstance().getItemBig() + num);
			Log.e("HFF_BIG", "+   -");
			break;
		case Item.MISSILE:
			PlayerInfo.getInstance().setItemMissile(
						PlayerInfo.getInstance().getItemMissile() + num);
			break;
		case Item.DEFENSE:
			PlayerInfo.getInstance().setItemDefense(
						PlayerInfo.getInstance().getItemDefense() + num);
			break;
		case Item.CITIE:
			PlayerInfo.getInstance().setItemCitie(
						PlayerInfo.getInstance().getItemCitie() + num);
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + type);
		}
	}

	/**
	 * Example: with 2 missiles and CanUseDaoDan true, a tap hides the missile ring, clears
	 * CanUseDaoDan, drops the count to 1, hands a MISSILE usage to Handler3D and redraws the
	 * digit. A second tap before resetPropUseState returns early, and the count stays at 1.
	 */
	public void clickItem(int type) {
		Log.e("HFF_U", "hasItem(" + type + ")=" + hasItem(type));

		if (hasItem(type)) {

			if (type == Item.MISSILE) {

				// These early returns come before addItem, so a blocked tap spends nothing.
				if (!SelectMapConfig.CanUseDaoDan)
					return;
				// The sound plays and the CarEffectSystem timer is set to mTimeDis only when
				// nowTimeDis is 0; otherwise the item is still used, just without sound.
				if (CarEffectSystem.nowTimeDis == 0) {
					CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
					SoundPlayer.getSingleton().playSound(
								R.raw("usedaodan"));
				}
				updateItem_Missile(false);
				// Cleared after use, so this type cannot fire again until resetPropUseState sets
				// the flag back to true.
				SelectMapConfig.CanUseDaoDan = false;
			} else if (type == Item.DEFENSE) {
				if (!SelectMapConfig.CanUseDunPai)
					return;
				if (CarEffectSystem.nowTimeDis == 0) {
					CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
					SoundPlayer.getSingleton().playSound(
								R.raw("usehudun"));
				}
				updateItem_Defense(false);
				SelectMapConfig.CanUseDunPai = false;
			} else if (type == Item.SPEED_UP) {
				if (!SelectMapConfig.CanUseJiaSu)
					return;
				if (CarEffectSystem.nowTimeDis == 0) {
					CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
					SoundPlayer.getSingleton().playSound(
								R.raw("usejiasu"));
				}

				updateItem_SpeedUp(false);
				SelectMapConfig.CanUseJiaSu = false;
			} else if (type == Item.BIG_BOMB) {
				if (!SelectMapConfig.CanUseQiPao)
					return;
				Log.e("HFF_BIG", "HFF_BIG");

				if (CarEffectSystem.nowTimeDis == 0) {
					CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
					SoundPlayer.getSingleton().playSound(
								R.raw("useqipao"));
				}
				updateItem_Big(false);
				SelectMapConfig.CanUseQiPao = false;
				updateItemNum(type);
			} else if (type == Item.CITIE) {

				// The magnet has no SelectMapConfig flag; it is blocked only while
				// CarEffectSystem.isCitieState is set, which useItem turns on.
				if (CarEffectSystem.isCitieState)
					return;

				if (CarEffectSystem.nowTimeDis == 0) {
					CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
					SoundPlayer.getSingleton().playSound(
								R.raw("usecitie"));
				}
				updateItem_Citie(false);
			}

			PlayerInfo.getInstance();
			// The decrement comes before useItem, so the Init.save call inside useItem runs with
			// the lowered count already in PlayerInfo.
			addItem(type, -1);

			Log.e("HFF_U", "clickItem : " + type);

			useItem(type);

			updateItemNum(type);

		} else if (Time_limited_buying_independent.formExit
					&& NormalRaceLayout.newPlayerTipHaveSHowedFlag) { // 没有 ，提示去购买
			// With no stock, the purchase dialog opens only when both flags are set. formExit is
			// cleared first, so further empty taps do nothing until other code sets it again, and
			// the game is paused with sound before the dialog shows.
			Time_limited_buying_independent.formExit = false;
			Handler3D.pauseGameWithSound();
			new Time_limited_buying_independent(MainActivity.curActivity,
						4, null).show();
		}

	}

	/** 检测是否有此道具 */
	private boolean hasItem(int type) {
		PlayerInfo.getInstance();
		// A type counts as owned when its PlayerInfo count is above zero; an unknown type throws,
		// just as in addItem.
		switch (type) {
		case Item.SPEED_UP:
			return PlayerInfo.getInstance().getItemSpeedUp() > 0;
		case Item.BIG_BOMB:
			return PlayerInfo.getInstance().getItemBig() > 0;
		case Item.MISSILE:
			return PlayerInfo.getInstance().getItemMissile() > 0;
		case Item.DEFENSE:
			return PlayerInfo.getInstance().getItemDefense() > 0;
		case Item.CITIE:
			return PlayerInfo.getInstance().getItemCitie() > 0;
		default:
			throw new RuntimeException("错误的道具类型: " + type);
		}

	}

	private void initOnClickListener() {
		for (int i = 0; i < mItems.length; i++) {
			// The final copy gives each listener its own type. The listener goes on the button at
			// the typeToIndex slot, so if two equipped items mapped to one slot, only the later
			// listener would remain.
			final int type = mItems[i].type;
			Log.e("HFF_U", "type1=" + type);
			int index = EquipItemInfo.typeToIndex(type);
			mItemBg[index].setOnClickListener(new
						View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.e("HFF_U", "type_onclick =" + type);
					clickItem(type);
				}
			});
			// 开始游戏时，道具设置为不可用
			mItemBg[index].setClickable(false);
		}

	}

	/**
	 * Re-arms the four single-use flags cleared by clickItem and by the question-mark button; the
	 * magnet has no flag here and is unaffected.
	 */
	public static void resetPropUseState() {

		SelectMapConfig.CanUseJiaSu = true;
		SelectMapConfig.CanUseDunPai = true;
		SelectMapConfig.CanUseDaoDan = true;
		SelectMapConfig.CanUseQiPao = true;
	}

	/**
	 * The question-mark button's action comes from SelectMapConfig.what_msg: 0 only plays a button
	 * sound, and 1 to 5 use speed-up, magnet, shield, missile and bubble, matching the icons
	 * chosen in updateItemWhatIcon.
	 */
	private void initWhatItem() {
		mView.findViewById(R.id("lt_click_what")).setOnClickListener(
					new View.OnClickListener() {
						int _count = 0;

						@Override
						public void onClick(View v) {

							if (SelectMapConfig.what_msg == 0) {
								SoundPlayer.getSingleton().playSound(
											R.raw("btn_voice"));
							} else if (SelectMapConfig.what_msg == 1) {
								if (!SelectMapConfig.CanUseJiaSu)
									return;
								// Unlike clickItem, this path takes nothing from the PlayerInfo
								// counts; the held item is spent by setting what_msg to 0. The
								// code is reset before updateItemWhatIcon(false), so the icon
								// falls back to the default drawable while the ring is hidden.
								SelectMapConfig.CanUseJiaSu = false;
								SelectMapConfig.what_msg = 0;
								updateItemWhatIcon(false);
								useItem(Item.SPEED_UP);
								// Reports the use to the daily task tracker, a call that clickItem
								// does not make.
								EveryDay_task
											.setPropUsed(EveryDay_task.PropType.accelerate);
								if (CarEffectSystem.nowTimeDis == 0) {
									CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
									SoundPlayer.getSingleton()
												.playSound(
															R.raw("usejiasu"));
								}

							} else if (SelectMapConfig.what_msg == 2) {
								// Same magnet gate as in clickItem; no single-use flag is cleared
								// on this branch.
								if (CarEffectSystem.isCitieState)
									return;
								SelectMapConfig.what_msg = 0;
								updateItemWhatIcon(false);
								useItem(Item.CITIE);
								EveryDay_task.setPropUsed(EveryDay_task.PropType.magnet);
								if (CarEffectSystem.nowTimeDis == 0) {
									CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
									SoundPlayer.getSingleton().playSound(
												R.raw("usecitie"));
								}
							} else if (SelectMapConfig.what_msg == 3) {
								if (!SelectMapConfig.CanUseDunPai)
									return;
								SelectMapConfig.CanUseDunPai = false;
								SelectMapConfig.what_msg = 0;
								updateItemWhatIcon(false);
								useItem(Item.DEFENSE);
								EveryDay_task.setPropUsed(EveryDay_task.PropType.shield);
								if (CarEffectSystem.nowTimeDis == 0) {
									CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
									SoundPlayer.getSingleton().playSound(
												R.raw("usehudun"));
								}
							} else if (SelectMapConfig.what_msg == 4) {
								if (!SelectMapConfig.CanUseDaoDan)
									return;
								SelectMapConfig.CanUseDaoDan = false;
								SelectMapConfig.what_msg = 0;
								updateItemWhatIcon(false);
								useItem(Item.MISSILE);
								EveryDay_task.setPropUsed(EveryDay_task.PropType.missile);
								if (CarEffectSystem.nowTimeDis == 0) {
									CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
									SoundPlayer.getSingleton().playSound(
												R.raw("usedaodan"));
								}
							} else if (SelectMapConfig.what_msg == 5) {

								if (!SelectMapConfig.CanUseQiPao)
									return;
								SelectMapConfig.CanUseQiPao = false;
								SelectMapConfig.what_msg = 0;
								updateItemWhatIcon(false);
								useItem(Item.BIG_BOMB);
								EveryDay_task.setPropUsed(EveryDay_task.PropType.bubble);
								if (CarEffectSystem.nowTimeDis == 0) {
									CarEffectSystem.nowTimeDis = CarEffectSystem.mTimeDis;
									SoundPlayer.getSingleton().playSound(
												R.raw("useqipao"));
								}
							}
						}
					});
		// Switched back to clickable by the constructor once all listeners are bound.
		mView.findViewById(R.id("lt_click_what")).setClickable(false);
	}

	/**
	 * The bubble button is wired to clickItem(BIG_BOMB) whether or not a bubble is equipped. This
	 * runs after initOnClickListener, so it replaces any listener set there on that button; with
	 * no bubbles in stock, a tap goes to the purchase branch of clickItem.
	 */
	private void initBigItem() {
		mView.findViewById(R.id("lt_click_big")).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							clickItem(Item.BIG_BOMB);
						}
					});
		mView.findViewById(R.id("lt_click_big")).setClickable(false);
	}

	/**
	 * Button ids in the same slot order as itemView, with the question-mark button added at index
	 * 5.
	 */
	private int[] mItenBtnId = {
		R.id("lt_click_defense"),
		R.id("lt_click_citie"),
		R.id("lt_click_speed"),
		R.id("lt_click_missile"),
		R.id("lt_click_big"),
		R.id("lt_click_what") };

	/**
	 * Fills all six slots straight from mItenBtnId, so slot i always holds the button for id i.
	 */
	private void initView() {
		mItemBg = new ImageView[6];
		mItemBg[0] = mView.findViewById(mItenBtnId[0]);
		mItemBg[2] = mView.findViewById(mItenBtnId[2]);
		mItemBg[1] = mView.findViewById(mItenBtnId[1]);
		mItemBg[3] = mView.findViewById(mItenBtnId[3]);
		mItemBg[4] = mView.findViewById(mItenBtnId[4]);
		mItemBg[5] = mView.findViewById(mItenBtnId[5]);

	}

	/**
	 * Redraws the counts of all five item types, whether or not they are equipped, since each
	 * counter view is looked up by its own id.
	 */
	private void updateAllItemNum() {

		updateItemNum(Item.CITIE);
		updateItemNum(Item.MISSILE);
		updateItemNum(Item.SPEED_UP);
		updateItemNum(Item.DEFENSE);
		updateItemNum(Item.BIG_BOMB);
	}

	/**
	 * Draws the current PlayerInfo count with the numId3 digit images; any id other than the five
	 * item types throws. The CITIE case also calls Init.save before drawing.
	 */
	public void updateItemNum(int itemId) {
		PlayerInfo.Info pInfo = PlayerInfo.getInstance();
		switch (itemId) {
		case Item.SPEED_UP:
			LinearLayout2 speedNum = mView.findViewById(R.id("speed_num"));
			Util.setImageNum(speedNum, mActivity, pInfo.getItemSpeedUp(),
						numId3);
			break;
		case Item.BIG_BOMB:
			LinearLayout2 bigNum = mView.findViewById(R.id("big_num"));
			Util.setImageNum(bigNum, mActivity, pInfo.getItemBig(), numId3);
			break;
		case Item.MISSILE:
			LinearLayout2 missileNum = mView.findViewById(R.id("missile_num"));
			Util.setImageNum(missileNum, mActivity, pInfo.getItemMissile(),
						numId3);
			break;
		case Item.DEFENSE:
			LinearLayout2 defenseNum = mView.findViewById(R.id("defense_num"));
			Util.setImageNum(defenseNum, mActivity, pInfo.getItemDefense(),
						numId3);
			break;
		case Item.CITIE:
			LinearLayout2 citieNum = mView.findViewById(R.id("citie_num"));
			Init.save(mActivity);
			Util.setImageNum(citieNum, mActivity, pInfo.getItemCitie(),
						numId3);
			break;
		default:
			throw new RuntimeException("道具id错误");
		}

	}

	/**
	 * With true, anim_rotate_item goes on the ring and anim_ui_item on the icon, and the ring is
	 * shown. With false, both animations are cleared and the ring set GONE, and an already hidden
	 * ring returns early, so the false call clickItem makes on every use does nothing when no ring
	 * is showing.
	 */
	public void updateItem_Defense(boolean bool) {
		RelativeLayout2 quan = mView
					.findViewById(R.id("lt_click_defense_quan"));

		if (bool) {
			mView.findViewById(R.id("lt_click_defense_quan"))
						.setAnimation(
									AnimationUtils.loadAnimation(mActivity,
												R.anim("anim_rotate_item")));
			mView.findViewById(R.id("lt_click_defense_icon"))
						.setAnimation(
									AnimationUtils.loadAnimation(mActivity,
												R.anim("anim_ui_item")));
			quan.setVisibility(View.VISIBLE);
		} else {
			if (quan.getVisibility() == View.INVISIBLE
						|| quan.getVisibility() == View.GONE)
				return;
			mView.findViewById(R.id("lt_click_defense_quan"))
						.clearAnimation();
			mView.findViewById(R.id("lt_click_defense_icon"))
						.clearAnimation();
			quan.setVisibility(View.GONE);
		}
	}

	/**
	 * Same show and hide steps as updateItem_Defense, applied to the magnet ring and icon.
	 */
	public void updateItem_Citie(boolean bool) {
		RelativeLayout2 quan = mView
					.findViewById(R.id("lt_click_citie_quan"));

		if (bool) {
			mView.findViewById(R.id("lt_click_citie_quan"))
						.setAnimation(
									AnimationUtils.loadAnimation(mActivity,
												R.anim("anim_rotate_item")));
			mView.findViewById(R.id("lt_click_citie_icon"))
						.setAnimation(
									AnimationUtils.loadAnimation(mActivity,
												R.anim("anim_ui_item")));
			quan.setVisibility(View.VISIBLE);
		} else {
			if (quan.getVisibility() == View.INVISIBLE
						|| quan.getVisibility() == View.GONE)
				return;
			mView.findViewById(R.id("lt_click_citie_quan")).clearAnimation();
			mView.findViewById(R.id("lt_click_citie_icon")).clearAnimation();
			quan.setVisibility(View.GONE);
		}

	}

	/**
	 * Same show and hide steps as updateItem_Defense, applied to the speed-up ring and icon.
	 */
	public void updateItem_SpeedUp(boolean bool) {

		RelativeLayout2 item4_quan = mView
					.findViewById(R.id("lt_click_speed_quan"));
		if (bool) {
			mView.findViewById(R.id("lt_click_speed_quan"))
						.setAnimation(
									AnimationUtils.loadAnimation(mActivity,
												R.anim("anim_rotate_item")));
			mView.findViewById(R.id("lt_click_speed_icon"))
						.setAnimation(
									AnimationUtils.loadAnimation(mActivity,
												R.anim("anim_ui_item")));
			item4_quan.setVisibility(View.VISIBLE);
		} else {
			if (item4_quan.getVisibility() == View.INVISIBLE
						|| item4_quan.getVisibility() == View.GONE)
				return;
			mView.findViewById(R.id("lt_click_speed_quan")).clearAnimation();
			mView.findViewById(R.id("lt_click_speed_icon")).clearAnimation();
			item4_quan.setVisibility(View.GONE);
		}

	}

	/**
	 * Same show and hide steps as updateItem_Defense, applied to the bubble ring and icon.
	 */
	public void updateItem_Big(boolean bool) {

		RelativeLayout2 big_quan = mView
					.findViewById(R.id("lt_click_big_quan"));

		if (bool) {
			mView.findViewById(R.id("lt_click_big_quan"))
						.setAnimation(
									AnimationUtils.loadAnimation(mActivity,
												R.anim("anim_rotate_item")));
			mView.findViewById(R.id("lt_click_big_icon"))
						.setAnimation(
									AnimationUtils.loadAnimation(mActivity,
												R.anim("anim_ui_item")));
			big_quan.setVisibility(View.VISIBLE);
		} else {
			if (big_quan.getVisibility() == View.INVISIBLE
						|| big_quan.getVisibility() == View.GONE)
				return;
			mView.findViewById(R.id("lt_click_big_quan")).clearAnimation();
			mView.findViewById(R.id("lt_click_big_icon")).clearAnimation();
			big_quan.setVisibility(View.GONE);
		}

	}

	/**
	 * Same show and hide steps as updateItem_Defense, applied to the missile ring and icon.
	 */
	public void updateItem_Missile(boolean bool) {
		RelativeLayout2 quan = mView
					.findViewById(R.id("lt_click_missile_quan"));

		if (bool) {
			mView.findViewById(R.id("lt_click_missile_quan"))
						.setAnimation(
									AnimationUtils.loadAnimation(mActivity,
												R.anim("anim_rotate_item")));
			mView.findViewById(R.id("lt_click_missile_icon"))
						.setAnimation(
									AnimationUtils.loadAnimation(mActivity,
												R.anim("anim_ui_item")));
			quan.setVisibility(View.VISIBLE);
		} else {
			if (quan.getVisibility() == View.INVISIBLE
						|| quan.getVisibility() == View.GONE)
				return;
			mView.findViewById(R.id("lt_click_missile_quan"))
						.clearAnimation();
			mView.findViewById(R.id("lt_click_missile_icon"))
						.clearAnimation();
			quan.setVisibility(View.GONE);
		}

	}

	/** 使用道具 */
	private void useItem(int item) {
		// The magnet is handled here: isCitieState blocks more magnet taps and nowCitieTime
		// restarts at 0. Every other type goes to Handler3D.useItem as an ItemUsageInfo that
		// carries only the type.
		if (item == Item.CITIE) {
			CarEffectSystem.isCitieState = true;
			CarEffectSystem.nowCitieTime = 0;
			Init.save(mActivity);
		} else {
			ItemUsageInfo usage = new ItemUsageInfo();
			usage.type = item;
			Handler3D.useItem(usage);
			Init.save(mActivity); // 同步到本地文件。
		}
	}

	/** 更新问号道具图标 */
	public void updateItemWhatIcon(boolean bool) {
		// Sets the question-mark icon from what_msg, then shows or hides its ring the same way the
		// updateItem_ methods do.
		RelativeLayout2 quan = mView
					.findViewById(R.id("lt_click_what_quan"));

		if (SelectMapConfig.what_msg == 0) {

			mView.findViewById(R.id("lt_click_what_icon")).setBackgroundResource(
						R.drawable("lt_game_11"));
		} else if (SelectMapConfig.what_msg == 1) {
			mView.findViewById(R.id("lt_click_what_icon")).setBackgroundResource(
						R.drawable("lt_game_jiasusmall"));
			// Each nonzero code also reports a pickup to EveryDay_task, so every call made while a
			// code is held reports again; a code outside 0 to 5 leaves the icon unchanged.
			EveryDay_task.setPropGet(EveryDay_task.PropType.accelerate);
		} else if (SelectMapConfig.what_msg == 2) {
			mView.findViewById(R.id("lt_click_what_icon")).setBackgroundResource(
						R.drawable("guanqiazhunbei_daoju_cishitb"));
			EveryDay_task.setPropGet(EveryDay_task.PropType.magnet);
		} else if (SelectMapConfig.what_msg == 3) {
			mView.findViewById(R.id("lt_click_what_icon")).setBackgroundResource(
						R.drawable("guanqiazhunbei_daoju_huduntb"));
			EveryDay_task.setPropGet(EveryDay_task.PropType.shield);

		} else if (SelectMapConfig.what_msg == 4) {
			mView.findViewById(R.id("lt_click_what_icon")).setBackgroundResource(
						R.drawable("guanqiazhunbei_daoju_daodantb"));
			EveryDay_task.setPropGet(EveryDay_task.PropType.missile);
		} else if (SelectMapConfig.what_msg == 5) {
			mView.findViewById(R.id("lt_click_what_icon")).setBackgroundResource(
						R.drawable("guanqiazhunbei_daoju_qipaotb"));
			EveryDay_task.setPropGet(EveryDay_task.PropType.bubble);
		}

		if (bool) {
			mView.findViewById(R.id("lt_click_what_quan"))
						.setAnimation(
									AnimationUtils.loadAnimation(mActivity,
												R.anim("anim_rotate_item")));
			mView.findViewById(R.id("lt_click_what_icon"))
						.setAnimation(
									AnimationUtils.loadAnimation(mActivity,
												R.anim("anim_ui_item")));
			quan.setVisibility(View.VISIBLE);
		} else {
			// The icon has already been swapped by this point, so a false call on a hidden ring
			// still updates the icon before returning.
			if (quan.getVisibility() == View.INVISIBLE
						|| quan.getVisibility() == View.GONE)
				return;
			mView.findViewById(R.id("lt_click_what_quan")).clearAnimation();
			mView.findViewById(R.id("lt_click_what_icon")).clearAnimation();
			quan.setVisibility(View.GONE);
		}

	}

}
