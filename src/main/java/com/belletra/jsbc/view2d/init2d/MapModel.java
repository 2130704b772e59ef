package com.belletra.jsbc.view2d.init2d;

import com.belletra.jsbc.view2d.task.Task;

/**
 * One stage of a map.
 */
public class MapModel {

	private final int id;
	private final int pos;
	private final int type;
	private final int[] gold;
	private final Task[] tasks;

	MapModel(int id, int pos, int type, int[] gold, Task[] tasks) {
		this.id = id;
		this.pos = pos;
		this.type = type;
		this.gold = gold;
		this.tasks = tasks;
	}

	/** Stage index in its map, from 1. */
	public int getId() {
		return id;
	}

	/** Place on the map: 11, 12 left, 21, 22, 23 centre, 31, 32 right. */
	public int getPos() {
		return pos;
	}

	/** 1 race, 2 eliminate, 3 challenge (timing). */
	public int getType() {
		return type;
	}

	/** Coins for rank 1. */
	public int getOne() {
		return gold[0];
	}

	/** Coins for rank 2. */
	public int getTwo() {
		return gold[1];
	}

	/** Coins for rank 3. */
	public int getThree() {
		return gold[2];
	}

	public Task[] getAllTasks() {
		return tasks;
	}
}
