package com.belletra.jsbc.view2d.task;

/**
 * One task of a stage; its id is what the save records when the task is done.
 */
public class Task {

	/** 1..3 within the stage (0 marks an empty slot in the save). */
	public final int id;
	public final String desc;

	public Task(int id, String desc) {
		this.id = id;
		this.desc = desc;
	}
}
