package com.belletra.jsbc.view2d.skill.initiative;

import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.jsbc.view2d.skill.passive.SKMineHit;

/**
 * Mine skills: power (the wait of a hit car).
 */
public class Mine {

	private static final long[] WAIT = { 2500L, 3000L, 3500L, 4000L, 4500L, 5000L };

	/** How long a car hit by the mine waits, by mine-power level. */
	public long getWait(int level) {
		return WAIT[level];
	}

	public static long getWait(SkillTree tree) {
		return Skill.minePower.getWait(tree.getSkillLV(Skill.MINE_POWER));
	}

	public static SKMineHit.MinePrizeInfo getPrizeInfo(SkillTree tree) {
		return Skill.mineHit.getPrizeInfo(tree.getSkillLV(Skill.MINE_HIT));
	}
}
