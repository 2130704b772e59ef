package com.belletra.jsbc.view2d.init2d;

import java.io.Serializable;

/**
 * Saved record of one stage: ids of the tasks done (0 = empty slot), best time and best rank
 * (0 = none yet).
 */
public class ModelSave implements Serializable {

	private static final long serialVersionUID = 1L;

	private int modelindex;
	private int[] successTaskId;
	private long time;
	private int ranking;

	public int[] getSuccessTaskId() {
		return successTaskId;
	}

	public void setSuccessTaskId(int[] successTaskId) {
		this.successTaskId = successTaskId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public void setModelindex(int modelindex) {
		this.modelindex = modelindex;
	}
}
