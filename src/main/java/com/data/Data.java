/*
 * Common contract for stored records: a title, a note, a date and an entry date, a recording path
 * and duration, a numeric id, and a type code (Accomplishment returns 1).
 */
package com.data;

import java.io.Serializable;
import java.util.Calendar;

public interface Data extends Serializable{
	public void setTitle(String t);
	public String getTitle();
	public void setNote(String n);
	public String getNote();
	public void setDate(Calendar d);
	public Calendar getDate();
	public Calendar getEnterDate();
	public void setEnterDate(Calendar d);
	public void setRecordingFilePathTitle(String s);
	public String getRecordingFilePathTitle();
	public void setRecordingDuration(String s);
	public String getRecordingDuration();
	public void setId(long dataId);
	public long getId();
	public int getType();
}
