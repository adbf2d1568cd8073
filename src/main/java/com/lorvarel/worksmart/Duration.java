/*
 * Holds two Calendars; each starts at the current time with its year set to 1, until a setter
 * replaces it.
 */
package com.lorvarel.worksmart;

import java.util.Calendar;

public class Duration
{
	private Calendar date1 = Calendar.getInstance();	
	private Calendar date2 = Calendar.getInstance();	
	
	Duration()
	{
		this.date1.set(Calendar.YEAR, 1);
		this.date2.set(Calendar.YEAR, 1);
	}
	
	void setDate1(Calendar date1)
	{
		this.date1 = date1;
	}
	
	Calendar getDate1()
	{
		return this.date1;
	}
	
	void setDate2(Calendar date2)
	{
		this.date2 = date2;
	}
	
	Calendar getDate2()
	{
		return this.date2;
	}
}
