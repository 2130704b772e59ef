/*
 * Opens the redeem-code dialog and sends each submitted code either to local debug commands or to
 * server redemption. On click, unlockLogic sees the text first, and if it applied a level-unlock
 * or daily-task command the handler stops there. Otherwise a non-empty code goes to
 * exchangeCodeLogic, which queries SdkAPI.getCDKey, turns the JSON "data" list into per-slot
 * counts with formatToArrayInt, grants props, a player and a car, and saves. The shared
 * Info_Dialog.formExit flag gates opening, and it is set back to true here only after a successful
 * redemption.
 */
package com.belletra.jsbc.view2d.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.joymeng.gamecenter.sdk.offline.api.SdkAPI;
import com.belletra.gui.customview.EditText2;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.R;
import com.belletra.jsbc.view2d.util.Tools;

public class Info_ExchangeCode {
	public static void exchangeCode(Context context) {
		if (Info_Dialog.formExit) {
			Info_Dialog form = new Info_Dialog(context,
					R.layout("info_exchange_code"),
					R.drawable("duihuanma_input"));
			EditText2 textBox = (EditText2) form.layout
					.findViewById(R.id("editText1"));
			View btn = form.layout.findViewById(R.id("form_btn"));
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View button) {
					String text = textBox.getText().toString();
					// A true result means the text was a debug command that was applied, so the
					// server is not asked; false, including any parse failure, falls through to
					// normal redemption.
					if (unlockLogic(text))
						return;
					if (!text.equals("")) {
						if (exchangeCodeLogic(text)) {
							form.dismiss();
							Info_Dialog.formExit = true;
						}
					} else {
						Toast.makeText(MainActivity.curActivity,
								"请输入兑换码后，再进行操作！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			form.show();
		}
	}

	/**
	 * Returns true only when a command was parsed and applied; both commands are ignored while
	 * Tools.showControlWindow() is true.
	 */
	private static boolean unlockLogic(String text) {
		boolean flag = true;
		if (text.contains("unlock_level_") && !Tools.showControlWindow()) {
			try {
				// Parses everything after the 13-character marker, so parsing only succeeds when
				// the text begins with it; "unlock_level_5" gives 5 and stores max level 4, one
				// lower than the number typed.
				int Level = Integer.parseInt(text.substring(
						"unlock_level_".length(), text.length()));
				if (Level>=1 && Level<=30) {// 最多30个关卡
					PlayerInfo.getInstance().setMaxLevel(Level - 1);
					Toast.makeText(MainActivity.curActivity,
							"成功解锁关卡至，第" + Level + "关 ！", Toast.LENGTH_SHORT)
							.show();
				} else
					flag = false;
			} catch (Exception e) {
				flag = false;
			}
		} else if (text.contains("condition_") && !Tools.showControlWindow()) {
			try {
				// Each underscore-separated number fills one daily-task slot in order:
				// "condition_3_7_30" sets slots 1 and 2 to 3 and 7, while 30 is outside 0..23 and
				// leaves slot 3 unchanged; at most five values are read.
				String[] tmp = text.substring("condition_".length(),
						text.length()).split("_");
				int condition = -1;
				String info = "";
				for (int i = 0; i < tmp.length && i < 5; i++) {
					condition = Integer.parseInt(tmp[i]);
					if (condition >= 0 && condition <= 23) {
						if (EveryDay_task.condition != null)
							EveryDay_task.condition[i] = condition;
						info += "设置每日任务第" + (i + 1) + "项为，任务" + condition + "！\n";
					}
				}
				if (info.equals(""))
					flag = false;
				else
					Toast.makeText(MainActivity.curActivity, info,
							Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// A non-number ends the loop here, but slots assigned before it keep their new
				// values and no toast is shown.
				flag = false;
			}
		} else
			flag = false;
		return flag;
	}

	enum exchangeType {//兑换码内部定义
		// 0	| 1	|  2	| 3	  |  4	| 5  | 6   | 7	  | 8	|9	|
		missile, bubble, magnet, accelerate, shield, diamond, coin, manual, player, car,
	}

	public static boolean exchangeCodeLogic(String text) {
		String tmp = SdkAPI.getCDKey(text);
		// The reply is JSON whose "status" must be "1"; any other value is reported as an invalid
		// code.
		boolean status = Tools.getJsonValue(tmp, "status").equals("1");
		if (!status) {
			Toast.makeText(MainActivity.curActivity, "兑换码无效！",
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			String value = Tools.getJsonValue(tmp, "data");
			String[] goodsStr = Tools.JsonToArrayStr(value);

			int[] goods = formatToArrayInt(goodsStr);
			if (goods.length >= exchangeType.values().length) {
				String info = "";
				for (int i = 0; i < goods.length; i++) {
					// Slots 0..7 are prop counts applied through the PropType at the same
					// position; slots 8 and 9 hold a 1-based player and car number, so 3 unlocks
					// entry 2, and an empty name from GetName means nothing is unlocked or listed.
					if (i < exchangeType.player.ordinal()) {
						if (goods[i] > 0) {
							EveryDay_task.setPropNum(
									EveryDay_task.PropType.values()[i],
									goods[i], false);
							info += ((info.equals("")) ? "" : "、")
									+ EveryDay_task.GetName(i) + "x" 
									+ goods[i];
						}
					} else if (i == exchangeType.player.ordinal()) {
						String str = SelectPlayer.GetName(goods[i]-1);
						if (!str.equals("")) {
							SelectPlayer.unLockProcess(goods[i]-1, false);
							info += ((info.equals("")) ? "" : "、")
									+ str;
						}
					} else if (i == exchangeType.car.ordinal()) {
						String str = SelectCar.GetName(goods[i]-1);
						if (!str.equals("")) {
							SelectCar.unLockProcess(goods[i]-1, false);
							info += ((info.equals("")) ? "" : "、")
									+ str;
						}
					}
				}
				Toast.makeText(MainActivity.curActivity, "兑换成功！\n"+info,
						Toast.LENGTH_LONG).show();
				// Saving happens once, after every slot has been applied.
				Init.save(MainActivity.curActivity);
			} else {
				Toast.makeText(MainActivity.curActivity, "兑换码无效！\"data\"格式有误！",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	/**
	 * Each entry is split on "_": the second part is a 1-based code id, the third a count, and the
	 * first is ignored. toIndex maps the id to a 1-based slot, so "a_1_50" gives toIndex[0] = 6
	 * and goods[5] = 50. Ids outside 1..10 and short or non-numeric entries throw and are skipped.
	 * Counts of zero or less leave the slot at 0, and a repeated id keeps the last count.
	 */
	private static int[] formatToArrayInt(String[] data) {
		int[] goods = new int[exchangeType.values().length];
		int toIndex[] = { 6, 7, 3, 4, 5, 1, 2, 8, 9, 10 };// 兑换码内部定义 --> 道具表的定义
		for (String s : data) {
			try {
				String[] tmp = s.split("_");
				int id = Integer.parseInt(tmp[1]);
				int num = Integer.parseInt(tmp[2]);
				id = toIndex[id-1];//将兑换码内部定义转化为道具表的定义
				if (num > 0) {
					goods[id-1] = num;
				}
			} catch (Exception e) {
			}
		}
		return goods;
	}
}
