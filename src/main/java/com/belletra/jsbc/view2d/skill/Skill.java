package com.belletra.jsbc.view2d.skill;

import com.belletra.jsbc.view2d.skill.initiative.Mine;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.belletra.jsbc.view2d.skill.passive.SKMineHit;
import com.belletra.jsbc.view2d.skill.passive.SKMissileHit;

/**
 * Skill ids of the SkillTree and the skill tables. Level 0 is the value without the skill.
 */
public class Skill {

	/** missile hit: chance of a speed-up for the shooter */
	public static final int MISSILE_HIT = 11;
	/** missile power: how long a hit car waits */
	public static final int MISSILE_POWER = 12;
	/** missile range */
	public static final int MISSILE_RANGE = 13;
	/** missiles per shot */
	public static final int MISSILE_NUM = 14;
	/** mine power: how long a hit car waits */
	public static final int MINE_POWER = 21;
	/** mine hit: chance of a coin prize */
	public static final int MINE_HIT = 22;
	/** defense: hits the shield absorbs, each giving a missile back */
	public static final int DEFENSE_ABSORB = 32;

	public static Missile missilePower;
	public static SKMissileHit missileHit;
	public static Mine minePower;
	public static SKMineHit mineHit;

	public static void init() {
		missilePower = new Missile();
		missileHit = new SKMissileHit();
		minePower = new Mine();
		mineHit = new SKMineHit();
	}
}
