/*
 * Turns a car's SkillTree levels into missile figures: the hit wait from a per-level table, the
 * attack range grown linearly from the missile item's base range, the missile count per shot with
 * a cap, and the speed-up info from SKMissileHit. The static methods go through the shared
 * instances in Skill, so Skill.init must have run first.
 */
package com.belletra.jsbc.view2d.skill.initiative;

import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.item.data.ItemAttributeProjectile;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.jsbc.view2d.skill.passive.SKMissileHit;

/**
 * Missile skills: power (the wait of a hit car), range, missiles per shot.
 */
public class Missile {

	private static final long[] HID_WAIT = { 2000L, 2500L, 3000L, 3500L, 4000L, 4500L };
	private static final float RANGE_PER_LEVEL = 300f;
	private static final int MAX_MISSILES = 5;

	/** How long a car hit by the missile waits, by missile-power level. */
	public long getHidWait(int level) {
		return HID_WAIT[level];
	}

	public static long getWait(SkillTree tree) {
		return Skill.missilePower.getHidWait(tree.getSkillLV(Skill.MISSILE_POWER));
	}

	public static float getAttackRange(SkillTree tree) {
		float range = ((ItemAttributeProjectile) Item.getInstance().getAttribute(Item.MISSILE)).range;
		// Each range level adds 300: a base range of 1000 at level 2 gives 1600.
		return range + RANGE_PER_LEVEL * tree.getSkillLV(Skill.MISSILE_RANGE);
	}

	public static int getMissileNum(SkillTree tree) {
		// Level 0 gives one missile, level 3 gives four, and level 4 or higher gives the cap of
		// five.
		return Math.min(1 + tree.getSkillLV(Skill.MISSILE_NUM), MAX_MISSILES);
	}

	public static SKMissileHit.MissileSpeedUpInfo getSpeedUpInfo(SkillTree tree) {
		return Skill.missileHit.getSpeedUpInfo(tree.getSkillLV(Skill.MISSILE_HIT));
	}
}
