/*
 * Holds the SkillTree a car races with behind a getter and setter, and reports itself as the SKILL
 * component type.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.normalrace.SkillTree;

/**
 * The skill levels a car races with.
 */
public class ComSkill extends Component {

	/**
	 * Null until setSkillTree is called.
	 */
	private SkillTree mSkillTree;

	@Override
	public ComponentType getType() {
		return ComponentType.SKILL;
	}

	public SkillTree getSkillTree() {
		return mSkillTree;
	}

	public void setSkillTree(SkillTree skillTree) {
		mSkillTree = skillTree;
	}
}
