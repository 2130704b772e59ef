package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;

/**
 * A car's standing: laps done and its place (1 = first).
 */
public class ComScore extends Component {

	public int ranking;
	private int mCircle;

	@Override
	public ComponentType getType() {
		return ComponentType.SCORE;
	}

	public int getCircle() {
		return mCircle;
	}

	public void setCircle(int circle) {
		mCircle = circle;
	}
}
