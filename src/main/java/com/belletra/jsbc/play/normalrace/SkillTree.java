package com.belletra.jsbc.play.normalrace;

import java.io.Serializable;
import java.util.Arrays;

import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * The player's skill levels, by skill id (see Skill). Levels are kept masked with
 * PlayerInfo.Info.sMagicNumber like the other masked fields of PlayerInfo.Info.
 */
public class SkillTree implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Skill ids run below 40: tens digit 1 missile, 2 mine, 3 defense. */
	private static final int SKILL_COUNT = 40;

	private int[] mLevels;

	/** All skills at level 0. */
	public SkillTree() {
		mLevels = new int[SKILL_COUNT];
		Arrays.fill(mLevels, PlayerInfo.Info.sMagicNumber);
	}

	public SkillTree(SkillTree another) {
		mLevels = another.mLevels.clone();
	}

	public int getSkillLV(int skillId) {
		return mLevels[skillId] ^ PlayerInfo.Info.sMagicNumber;
	}

	/** Flips the mask; calling it twice restores the starting state. */
	public void transfer() {
		for (int i = 0; i < mLevels.length; i++) {
			mLevels[i] ^= PlayerInfo.Info.sMagicNumber;
		}
	}
}
