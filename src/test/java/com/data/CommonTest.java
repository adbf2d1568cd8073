/*
 * Checks the date, text and goal-copy helpers of Common. The date tests pin the stored text
 * format, the midnight and end-of-day variants of one day, day offsets across month and year ends,
 * weekday numbering, and month and year bounds. The last test launches the app first, because it
 * stores goals and then reads back the copies that copyGoalIntoAccomplishment makes.
 */
package com.data;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvarel.worksmart.Screens;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommonTest extends Screens {

	/**
	 * Formats with DATEASITAS, the full date-and-time form, so comparisons see every field down to
	 * the second.
	 */
	static String day(Calendar c) {
		return Common.dateToString(c, Common.DATEASITAS);
	}

	@Test
	public void datesRoundTripThroughTheirStoredText() {
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based constants; set leaves milliseconds at the current
		// instant's value, which the text form never shows.
		c.set(2026, Calendar.JULY, 5, 7, 8, 9);
		assertEquals("2026-07-05 07:08:09", Common.dateToString(c, Common.DATEASITAS));
		// DATELIMITLESS and DATELIMITMAX keep the day but pin the time to 00:00:00 and 23:59:59,
		// the two ends of that same day.
		assertEquals("2026-07-05 00:00:00", Common.dateToString(c, Common.DATELIMITLESS));
		assertEquals("2026-07-05 23:59:59", Common.dateToString(c, Common.DATELIMITMAX));
		Calendar back = Common.stringToDate("2026-12-31 23:59:58");
		assertEquals("2026-12-31 23:59:58", day(back));
		assertEquals(Calendar.DECEMBER, back.get(Calendar.MONTH));
		// Parsing clears milliseconds instead of keeping those of the current instant.
		assertEquals(0, back.get(Calendar.MILLISECOND));
	}

	@Test
	public void splitKeepsEveryFieldWithoutItsSeparator() {
		// Empty fields between and after separators survive: "a,,bc," gives four fields, the last
		// one empty.
		assertEquals(asList("a", "", "bc", ""), asList(Common.split("a,,bc,", ",")));
		assertEquals(asList("abc"), asList(Common.split("abc", ",")));
	}

	@Test
	public void dayOffsetsCrossMonthAndYearAndLeaveTheArgumentAlone() {
		Calendar c = Common.stringToDate("2026-01-01 10:30:00");
		// Two days back from January 1 crosses into the previous year; 59 days forth passes
		// January's 31 and February's 28 to reach March 1. The time of day is kept.
		assertEquals("2025-12-30 10:30:00", day(Common.getDaysBackDate(2, c)));
		assertEquals("2026-03-01 10:30:00", day(Common.getDaysForthDate(59, c)));
		assertEquals("2026-01-01 10:30:00", day(Common.getDaysBackDate(0, c)));
		// The source calendar must be untouched after all three offsets, so the helpers work on
		// copies.
		assertEquals("2026-01-01 10:30:00", day(c));
		// Monday-based numbering runs 1 to 7 with Sunday last; Sunday-based runs 0 to 6.
		assertEquals(7, Common.getDayFromMonday(Calendar.SUNDAY));
		assertEquals(1, Common.getDayFromMonday(Calendar.MONDAY));
		assertEquals(0, Common.getDayFromSunday(Calendar.SUNDAY));
		assertEquals(6, Common.getDayFromSunday(Calendar.SATURDAY));
		// Only the date part counts: different hours on one day match, while the same time a year
		// apart does not.
		assertTrue(Common.equalWithoutTime(c, Common.stringToDate("2026-01-01 23:00:00")));
		assertFalse(Common.equalWithoutTime(c, Common.stringToDate("2025-01-01 10:30:00")));
	}

	@Test
	public void monthAndYearBoundsSpanTheWholePeriod() {
		Calendar feb = Common.stringToDate("2028-02-10 12:00:00");
		assertEquals("2028-02-01 00:00:00", day(Common.getMonthStartDate(feb)));
		// 2028 is a leap year, so February's actual maximum is 29 and the end bound falls on the
		// 29th at 23:59:59.
		assertEquals("2028-02-29 23:59:59", day(Common.getMonthEndDate(feb.getActualMaximum(Calendar.DATE), feb)));
		assertEquals("2028-01-01 00:00:00", day(Common.getYearStartDate(feb)));
		assertEquals("2028-12-31 23:59:59", day(Common.getYearEndDate(feb)));
	}

	/**
	 * Keeps only accomplishments whose isFromGoal is 1, which these tests treat as copies made
	 * from goals.
	 */
	static List<Accomplishment> copies() {
		List<Accomplishment> out = new ArrayList<>();
		for (Accomplishment a : accomplishments()) if (a.getIsFromGoal() == 1) out.add(a);
		return out;
	}

	@Test
	public void aGoalsCopyReplacesTheLastOneAndCarriesItsRecording() throws Exception {
		launch();
		Goal goal = addGoal("Parent", 2, "2026-04-01 12:00:00", "Child");
		Common.copyGoalIntoAccomplishment(goal);
		// Copying the same goal twice must leave one copy, so a repeat replaces the earlier copy
		// instead of adding another.
		Common.copyGoalIntoAccomplishment(goal);
		assertEquals(1, copies().size());
		Accomplishment copy = copies().get(0);
		assertEquals(goal.getId(), copy.getGoal().getId());
		assertEquals(goal.getId(), copy.getParentGoal().getId());
		// The copy takes the goal's own date and note.
		assertEquals("2026-04-01 12:00:00", day(copy.getDate()));
		assertEquals("Parent note", copy.getNote());

		// The sub-goal gets a real two-byte recording, so the copy's file contents can be checked
		// by length.
		Goal child = goal("Child");
		File recording = new File(splash.getFilesDir(), "child.mp4");
		try (FileOutputStream out = new FileOutputStream(recording)) {
			out.write(new byte[] {4, 5});
		}
		child.setRecordingFilePathTitle(recording.getPath());
		child.setRecordingDuration("00m:02s");
		Common.copyGoalIntoAccomplishment(child);
		copy = accomplishment("Child");
		// A sub-goal's copy points its parent goal at the top-level goal.
		assertEquals(goal.getId(), copy.getParentGoal().getId());
		// The copy's recording is a separate file at the goal's path with "fromGoal" appended,
		// holding the same two bytes.
		assertEquals(recording.getPath() + "fromGoal", copy.getRecordingFilePathTitle());
		assertEquals(2, new File(copy.getRecordingFilePathTitle()).length());
		assertEquals("00m:02s", copy.getRecordingDuration());
		// Copying the sub-goal adds a second copy and leaves the parent's copy in place, so
		// replacement happens per goal.
		assertEquals(asList("Parent", "Child"), titles(copies()));
	}
}
