/*
 * Static helpers shared by the data classes: turning a goal into an accomplishment record,
 * splitting strings, nearest-neighbour image scaling, and Calendar utilities. The date helpers
 * build fresh Calendar instances and only read their argument. dateToString and stringToDate use
 * the same fixed 'yyyy-MM-dd HH:mm:ss' layout, so a stored string can be read back. The goal copy
 * goes through the shared Splash.dbm manager, calling its delete for the goal with flag 1 before
 * its add.
 */
package com.data;

import com.lorvarel.worksmart.Splash;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

public class Common {
	/**
	 * Time modes for dateToString: DATELIMITLESS writes 00:00:00, DATELIMITMAX writes 23:59:59,
	 * and DATEASITAS or any other value writes the date's own time.
	 */
	public static final int DATELIMITLESS 	= 1;	
	public static final int DATELIMITMAX  	= 2;	
	public static final int DATEASITAS    	= 3;	
	
//	Sets the current goal into accomplishment
	public static void copyGoalIntoAccomplishment(Goal g){
		try{
			// Uses the same from-goal flag 1 that the new record is given below.
			Splash.dbm.deleteAccomplishmentByGoalAndFromGoal(g, 1);
//			save it into accomplishments
			Accomplishment comp = new Accomplishment();
			comp.setIsFromGoal(1);
			comp.setTitle(g.getTitle());
			comp.setDate(g.getDate());
			comp.setNote(g.getNote());
			comp.setEnterDate(g.getEnterDate());
			comp.setGoal(g);
			// A goal with no parent, or with a parent whose id is -1, becomes its own parent goal
			// on the record.
			if (g.getParentGoal() != null && g.getParentGoal().getId() != -1){
				comp.setParentGoal(g.getParentGoal());
			} else {
				comp.setParentGoal(g);
			}
			comp.setPriority(g.getPriority());
			// The recording is copied in 2048-byte chunks to a new file whose path is the source
			// path with fromGoal appended. If opening or copying throws, the record keeps an empty
			// path and duration but is still added.
			if (!g.getRecordingFilePathTitle().equals("")){
				try{
					String urlsource = g.getRecordingFilePathTitle();
					String urltarget = urlsource + "fromGoal";
					try(FileInputStream finput = new FileInputStream(urlsource);
							OutputStream myOutput = new FileOutputStream(urltarget)){
						byte[] buffer = new byte[2048];
						int length;
						while ((length = finput.read(buffer)) > 0) {
							myOutput.write(buffer, 0, length);
						}
					}
					comp.setRecordingFilePathTitle(urltarget);
					comp.setRecordingDuration(g.getRecordingDuration());
					} catch(FileNotFoundException e){

					} catch(IOException io){

					}
				}				
				Splash.dbm.addAccomplishment(comp);
			} catch(Exception e){
			
		}		
	}
	
	
//	Creates a string[] depending on the separator
	public static String[] split(String original, String separator) {
		// Only single-character separators can match, because each one-character substring is
		// compared with the whole separator. For "a,b,,c" split on "," the count is 3, which gives
		// a, b, an empty string and c. An empty input gives one empty string.
		int lenght = original.length();
		int first = 0;
		int count = 0;
		int i;

		// Count the separators
		for (i = 0; i < lenght; i++){
			if (original.substring(i, i + 1).equals(separator)) {
				count++;
			}
		}

		String[] array = new String[count + 1];
		int index = 0;

		// Parse nodes into the array
		for (i = 0; i < lenght; i++){
			String str = original.substring(i, i + 1);
			if (str.equals(separator)) {
				int last = i;
				array[index++] = original.substring(first, last);
				first = last + 1;
			}
		}
		// The text after the last separator is always stored, so a trailing separator yields a
		// final empty string.
		array[index] = original.substring(first);

		return array;
	}
	
	
//	Resize image from x*y to x2*y2
	public static int[] rescaleArray(int[] ini, int x, int y, int x2, int y2) {
	    // Nearest-neighbour sampling of a row-major array: with x=4 and x2=2, output columns 0 and
	    // 1 read source columns 0 and 2.
	    int[] out = new int[x2*y2];
	    for (int yy = 0; yy < y2; yy++) {
	        int dy = yy * y / y2;
	        for (int xx = 0; xx < x2; xx++) {
	            int dx = xx * x / x2;
	            out[(x2 * yy) + xx] = ini[x * dy + dx];
	        }
	    }
	    return out;
	    }
	
	
	
//	returns the day of the week counted from monday:1 tuesday:2 etc, sunday:7
	public static int getDayFromMonday(int day){
		// Expects Calendar's DAY_OF_WEEK numbering, where SUNDAY is 1 and SATURDAY is 7. Monday 2
		// becomes 1, and Sunday 1 becomes 0, which is then moved to 7.
		int dayOfWeek = day - 1;
		if (dayOfWeek == 0){
			dayOfWeek = 7;
		}
		
		return dayOfWeek;
	}	
	
//	returns the day of the week counted from Sunday:0 monday:1 etc
	public static int getDayFromSunday(int day){
		// With the same numbering, Sunday 1 gives 0 and Saturday 7 gives 6.
		int dayOfWeek = day - 1;
		
		return dayOfWeek;
	}
	

//	returns a copy of date moved the given number of days back
	public static Calendar getDaysBackDate(int days, Calendar date){
		// The fields are copied into a fresh instance in the default time zone, so the argument is
		// left unchanged.
		Calendar c = Calendar.getInstance();
		
		c.set(Calendar.MILLISECOND, date.get(Calendar.MILLISECOND));
		c.set(Calendar.SECOND, date.get(Calendar.SECOND));
		c.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
		c.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));
		c.set(Calendar.MONTH, date.get(Calendar.MONTH));
		c.set(Calendar.YEAR, date.get(Calendar.YEAR));
		
		for(int i=1; i <= days; i++){
			// Each pass subtracts 86,400,000 ms and relies on lenient normalisation, so the date
			// moves in exact 24-hour spans. Zero or negative days return the plain copy.
			c.set(Calendar.MILLISECOND, c.get(Calendar.MILLISECOND) - 24*60*60*1000);
		}		

		return c;
	}
	

//	returns a copy of date moved the given number of days forth
	public static Calendar getDaysForthDate(int days, Calendar date){
		Calendar c = Calendar.getInstance();
		
		c.set(Calendar.MILLISECOND, date.get(Calendar.MILLISECOND));
		c.set(Calendar.SECOND, date.get(Calendar.SECOND));
		c.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
		c.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));
		c.set(Calendar.MONTH, date.get(Calendar.MONTH));
		c.set(Calendar.YEAR, date.get(Calendar.YEAR));
		
		for(int i=1; i <= days; i++){
			c.set(Calendar.MILLISECOND, c.get(Calendar.MILLISECOND) + 24*60*60*1000);
		}		

		return c;
	}	
	
	
//	returns the start of the current year of date with time 00:00:00	
	public static Calendar getYearStartDate(Calendar date){
		Calendar c = Calendar.getInstance();
		
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, Calendar.JANUARY);
		c.set(Calendar.YEAR, date.get(Calendar.YEAR));
		return c;
	}
	
	/**
	 * Gives Dec 31 23:59:59.000 of the date's year.
	 */
	public static Calendar getYearEndDate(Calendar date){
		Calendar c = Calendar.getInstance();
		
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.DAY_OF_MONTH, 31);
		c.set(Calendar.MONTH, Calendar.DECEMBER);
		c.set(Calendar.YEAR, date.get(Calendar.YEAR));
		return c;
	}
	
	
	
	/**
	 * Compares only year, month and day, each read in its own Calendar's time zone, so different
	 * hours on the same day count as equal.
	 */
	public static boolean equalWithoutTime(Calendar c1, Calendar c2) {
		boolean equal = true;
		
		if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)){
			equal = false;
		} else if (c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH)){
			equal = false;
		} else if (c1.get(Calendar.DAY_OF_MONTH) != c2.get(Calendar.DAY_OF_MONTH)) {
			equal = false;
		}
		
		return equal;
	}

	
//	returns the start of the current month of date with time 00:00:00	
	public static Calendar getMonthStartDate(Calendar date){
		Calendar c = Calendar.getInstance();
		
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, date.get(Calendar.MONTH));
		c.set(Calendar.YEAR, date.get(Calendar.YEAR));
		return c;
	}
	
	/**
	 * The Calendar is lenient, so a day count past the month's end rolls over: 31 for a 30-day
	 * month gives the 1st of the next month.
	 */
	public static Calendar getMonthEndDate(int maximumdaysinmonth, Calendar date){
		Calendar c = Calendar.getInstance();
		
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.DAY_OF_MONTH, maximumdaysinmonth);
		c.set(Calendar.MONTH, date.get(Calendar.MONTH));
		c.set(Calendar.YEAR, date.get(Calendar.YEAR));
		return c;
	}	
	
// Creats a Calendar object from string
	public static Calendar stringToDate(String stringdate){
		// Reads fixed positions: year 0-3, month 5-6, day 8-9, hour 11-12, minute 14-15, second
		// 17-18. A string shorter than 19 characters throws StringIndexOutOfBoundsException, and
		// non-digits throw NumberFormatException.
		Calendar date = Calendar.getInstance();

		date.set(Calendar.MILLISECOND, 0);

		date.set(Calendar.SECOND, Integer.parseInt(stringdate.substring(17,19)));
		date.set(Calendar.MINUTE, Integer.parseInt(stringdate.substring(14,16)));
		date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(stringdate.substring(11,13)));
		date.set(Calendar.DAY_OF_MONTH, Integer.parseInt(stringdate.substring(8,10)));
		date.set(Calendar.MONTH, Integer.parseInt(stringdate.substring(5,7)) - 1);
		date.set(Calendar.YEAR, Integer.parseInt(stringdate.substring(0,4)));
		
		return date;
	}

// Creats a string object from calendar
	public static String dateToString(Calendar date, int limitdate){
		String mask = "00";
		StringBuffer sb  = new StringBuffer();
		
		sb.append(date.get(Calendar.YEAR));
		sb.append("-");
		String temp = new Integer(date.get(Calendar.MONTH) + 1).toString();
		// Pads to two digits by prefixing the part of "00" that the number lacks: month index 2
		// gives "3", which becomes "03". The year is not padded.
		sb.append(mask.substring(0,mask.length()-temp.length()) + temp);
		sb.append("-");
		temp = new Integer(date.get(Calendar.DAY_OF_MONTH)).toString();
		sb.append(mask.substring(0,mask.length()-temp.length()) + temp);
		sb.append(" ");
		if(limitdate == Common.DATELIMITLESS){
			sb.append("00:00:00");
		} else if(limitdate == Common.DATELIMITMAX){
			sb.append("23:59:59");
		} else {
			temp = new Integer(date.get(Calendar.HOUR_OF_DAY)).toString();
			sb.append(mask.substring(0,mask.length()-temp.length()) + temp);
			sb.append(":");
			temp = new Integer(date.get(Calendar.MINUTE)).toString();
			sb.append(mask.substring(0,mask.length()-temp.length()) + temp);
			sb.append(":");
			temp = new Integer(date.get(Calendar.SECOND)).toString();
			sb.append(mask.substring(0,mask.length()-temp.length()) + temp);
		}
		
		return sb.toString();
	}
		
		

}
