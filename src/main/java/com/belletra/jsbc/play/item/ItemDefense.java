/*
 * Applies the shield item. use first stores the user, target and listener through ItemBase. It
 * then adds a BuffDefense to the target's buffs, lasting DEFENSE_TIME (5000) and absorbing as many
 * hits as the user's DEFENSE_ABSORB skill level. isOver is always true because the whole effect
 * happens inside use.
 */
package com.belletra.jsbc.play.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.buff.BuffDefense;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.skill.Skill;

/**
 * Shield item: puts a shield on the target for DEFENSE_TIME.
 */
public class ItemDefense extends ItemBase {

	public static final long DEFENSE_TIME = 5000;

	protected ItemDefense(GameContext gameContext) {
		super(gameContext);
	}

	@Override
	public void use(GameEntity src, GameEntity dst, ItemUsageInfo.ItemListener listener) {
		super.use(src, dst, listener);
		if (dst == null) {
			return;
		}
		ComSkill skill = (ComSkill) src.getComponent(Component.ComponentType.SKILL);
		// The absorb count comes from src, not the target, so the user must carry a SKILL
		// component.
		int absorbTimes = skill.getSkillTree().getSkillLV(Skill.DEFENSE_ABSORB);
		ComBuff buff = (ComBuff) dst.getComponent(Component.ComponentType.BUFF);
		buff.addBuff(new BuffDefense(DEFENSE_TIME, absorbTimes));
	}

	@Override
	public boolean isOver() {
		return true;
	}

	@Override
	protected int getType() {
		return Item.DEFENSE;
	}
}
