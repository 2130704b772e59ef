package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.buff.Buff;

import java.util.EnumMap;
import java.util.Iterator;

/**
 * The buffs on a car, at most one per type. addBuff ends the old buff of that type and starts the
 * new one; update runs them and ends the ones whose time is over; clear ends them all.
 */
public class ComBuff extends Component {

	private final EnumMap<Buff.BuffType, Buff> mBuffs = new EnumMap<Buff.BuffType, Buff>(Buff.BuffType.class);

	@Override
	public ComponentType getType() {
		return ComponentType.BUFF;
	}

	public void addBuff(Buff buff) {
		Buff old = mBuffs.remove(buff.getType());
		if (old != null) {
			old.end();
		}
		mBuffs.put(buff.getType(), buff);
		buff.start(getParentGameEntity());
	}

	public boolean hasBuff(Buff.BuffType type) {
		return mBuffs.containsKey(type);
	}

	/** The buff of that type, or null. */
	public Buff getBuff(Buff.BuffType type) {
		return mBuffs.get(type);
	}

	public void update(long delta) {
		Iterator<Buff> it = mBuffs.values().iterator();
		while (it.hasNext()) {
			Buff buff = it.next();
			if (buff.update(delta)) {
				it.remove();
				buff.end();
			}
		}
	}

	public void clear() {
		Iterator<Buff> it = mBuffs.values().iterator();
		while (it.hasNext()) {
			Buff buff = it.next();
			it.remove();
			buff.end();
		}
	}
}
