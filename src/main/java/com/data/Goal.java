/*
 * Holds one goal's stored fields plus an in-memory subgoal list and a parent object, which
 * DatabaseManager fills and writes. An id of -1 means the goal has not been saved; a parentGoalId
 * of -1 means it is top-level.
 */
package com.data;

import java.io.Serializable;
import java.util.Calendar;

public class Goal implements Data,Serializable{

	//goal
	private long id=-1;
	private String title="";
	private String note="";
	private Calendar date=Calendar.getInstance();
	private String recordingFilePathTitle="";
	private String recordingDuration="";
	private Calendar enterDate=Calendar.getInstance();
	private long parentGoalId=-1;
	/**
	 * Written and read as goal_completed; 0 until set.
	 */
	private long goalCompleted=0;
	//1 means high,2 medium,3 low
	private int priority=1;
	
	/**
	 * Replaced by an empty list in the constructor, so a new Goal has a non-null list; setSubGoals
	 * can set it back to null, which addSubGoals handles.
	 */
	private DataManager subGoals=null;
	private Goal parentGoal=null;
	
	
	/**
	 * Restates the field defaults; goalCompleted is not reset here and keeps its initializer 0.
	 */
	public Goal()
	{
		id=-1;
		title="";
		note="";
		date=Calendar.getInstance();
		priority=1;
		recordingDuration="";
		enterDate=Calendar.getInstance();
		parentGoalId=-1;
		subGoals = new DataManager();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public Calendar getDate() {
		return date;
	}

	public void setRecordingFilePathTitle(String recordingFilePath) {
		this.recordingFilePathTitle = recordingFilePath;
	}

	public String getRecordingFilePathTitle() {
		return recordingFilePathTitle;
	}

	public void setRecordingDuration(String recordingDuration) {
		this.recordingDuration = recordingDuration;
	}

	public String getRecordingDuration() {
		return recordingDuration;
	}
	
	public Calendar getEnterDate() {
		return enterDate;
	}

	public void setEnterDate(Calendar enterDate) {
		this.enterDate = enterDate;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}
	
	public void setParentGoalId(long id) {
		this.parentGoalId = id;
	}

	public long getParentGoalId() {
		return parentGoalId;
	}

	// type code for goals
	public int getType() {
		// Returns 2 for every goal; the code is fixed, not stored.
		return 2;
	}
	
	public void setGoalCompleted(long goalCompleted) {
		this.goalCompleted = goalCompleted;
	}

	public long getGoalCompleted() {
		return goalCompleted;
	}
	

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}
	
	/**
	 * Any value other than 1 or 2, including 0, reads as Low.
	 */
	public String getPriorityText()
	{
		return priority==1?"High":priority==2?"Medium":"Low";
	}
	

	public void setSubGoals(DataManager subgoals) {
		this.subGoals = subgoals;
	}

	public DataManager getSubGoals() {
		return subGoals;
	}
	
	public void addSubGoals(Data subgoal) {
		if(subGoals ==null)
			subGoals = new DataManager();
		subGoals.addData(subgoal);
	}
	
	public void setParentGoal(Goal parentGoal) {
		this.parentGoal = parentGoal;
	}

	/**
	 * Creates and keeps an empty Goal on first access, so callers never get null; getGoalById
	 * fills this object in place.
	 */
	public Goal getParentGoal() {
		if(parentGoal == null)
			parentGoal = new Goal();
		return parentGoal;
	}
	
}
