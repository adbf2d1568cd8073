/*
 * Holds one accomplishment record: a title, a note, the date it refers to and the date it was
 * entered, an optional recording path and duration, a priority, and links to its goal and that
 * goal's parent. It implements Data so it can be kept in a DataManager list, and it reports type
 * 1. Common.copyGoalIntoAccomplishment builds one from a goal and sets isFromGoal to 1.
 */
package com.data;

import java.io.Serializable;
import java.util.Calendar;

public class Accomplishment  implements Data, Serializable{
	private long id = -1;
	private String title = "";
	private String note = "";
	private Calendar date = Calendar.getInstance();
	private String recordingFilePathTitle = "";
	private String recordingDuration = "";
	private Goal goal = new Goal();
	private Goal parentGoal = new Goal();
	private Calendar enterDate = Calendar.getInstance();
	private int priority = 1;
	/**
	 * Starts at -1; Common.copyGoalIntoAccomplishment sets it to 1 for records it builds from a
	 * goal.
	 */
	private int isFromGoal = -1;

	public Accomplishment(){
		id = -1;
		title = "";
		note = "";
		date = Calendar.getInstance();
		recordingDuration = "";
		goal = new Goal();		
		parentGoal = new Goal();				
		enterDate = Calendar.getInstance();
	}

	public void setTitle(String t) {
		title = t;
	}

	public String getTitle() {
		return title;
	}

	public void setNote(String n) {
		note = n;
	}

	public String getNote() {
		return note;
	}

	public void setDate(Calendar d) {
		date = d;
	}

	public Calendar getDate() {
		return date;
	}
	
	public Calendar getEnterDate(){
		return enterDate;
	}
	
	public void setEnterDate(Calendar ed){
		enterDate = ed;
	}	

	public void setRecordingFilePathTitle(String s) {
		recordingFilePathTitle = s;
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

	public void setGoal(Goal newGoal) {
		goal = newGoal;
	}

	public Goal getGoal() {
		return goal;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	/**
	 * Fixed type code 1, which this class reports through the Data interface.
	 */
	public int getType() {
		return 1;
	}

	public void setPriority(int newPriority) {
		priority = newPriority;
	}

	public int getPriority() {
		return priority;
	}
	
	/**
	 * Maps 1 to High and 2 to Medium; every other value, including 0 and negatives, reads as Low.
	 */
	public String getPriorityText() {
		String priorityText = "";
		if(priority == 1){
			priorityText = "High";
		} else if(priority == 2){
			priorityText = "Medium";
		} else {
			priorityText = "Low";
		}
		return priorityText;
	}	

	public void setIsFromGoal(int fromGoal) {
		isFromGoal = fromGoal;
	}

	public int getIsFromGoal() {
		return isFromGoal;
	}

	public void setParentGoal(Goal newParentGoal) {
		parentGoal = newParentGoal;
	}

	public Goal getParentGoal() {
		return parentGoal;
	}
}
