/*
 * Drives the reports screen and checks the mail intent that each send produces. Records are added
 * straight into the database after launch, and the screen is reached through the bottom bar.
 * Before each send, the test clicks a report kind (status, accomplishments by date or by goal,
 * goals) and a period (daily, weekly, monthly, yearly). It then checks the subject and body by
 * prefix, substring and occurrence count. The date pickers are driven through Screens.pickDate,
 * which hands the picked date back to the reports screen.
 */
package com.lorvarel.worksmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.data.Common;
import com.data.Goal;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ReportsTest extends Screens {

	ReportsView reportsView() {
		// startApp lets the splash delay run out and opens the accomplishments screen that Splash
		// started.
		AccomplishmentsView start = startApp();
		click(start, R.id.reportsbottom);
		return open(start);
	}

	static Intent send(ReportsView screen) {
		click(screen, R.id.sendReport);
		return chosen(screen);
	}

	static String body(Intent mail) {
		return mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
	}

	static int count(String text, String part) {
		int n = 0;
		// The search resumes one character past each hit, so overlapping hits count. For "aaa" and
		// "aa", hits are found at 0 and 1, giving 2. An empty part matches at every index, so "ab"
		// gives 3.
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
		return n;
	}

	static String format(String pattern, Calendar date) {
		// SimpleDateFormat uses the JVM's default locale and time zone.
		return new SimpleDateFormat(pattern).format(date.getTime());
	}

	@Test
	public void mailsTheStatusOfTheDayAndDatesDragEachOther() {
		launch();
		Calendar tomorrow = Common.getDaysForthDate(1, Calendar.getInstance());
		// The goal is due tomorrow, so it falls under the next-day goals. It has one sub-goal,
		// "step".
		Goal ship = addGoal("Ship", 1, Common.dateToString(tomorrow, Common.DATELIMITLESS), "step");
		// addAccomplishment sets the note to the title plus " note", which the body check below
		// expects.
		addAccomplishment("Did it", today("10:00:00"), ship);
		ReportsView screen = reportsView();
		Intent mail = send(screen);
		String day = format("EEEE, MMM dd yyyy", Calendar.getInstance());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// A daily report covers one day, so the subject shows today's date on both sides of the
		// dash.
		assertEquals("Status Report " + day + " - " + day, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = body(mail);
		assertTrue(body, body.startsWith("ACCOMPLISHMENTS FOR TODAY\n-------------------------------------\n" + day));
		assertTrue(body, body.contains("Did it\nGoal: Ship\nNote: Did it note\nDate Accomplishmed: " + format("MM/dd/yyyy", Calendar.getInstance())));
		assertTrue(body, body.contains("GOALS FOR NEXT DAY"));
		// The next-day section is headed by tomorrow's date.
		assertTrue(body, body.contains(format("EEEE, MMM dd yyyy", tomorrow) + "\n-------------------------------------\n"));
		assertTrue(body, body.contains("Goal - Ship\nDue Date: " + format("MM/dd/yyyy", tomorrow)));
		assertTrue(body, body.contains("Sub goal: step,Due Date: "));
		assertTrue(body, body.contains("Accomplishment: Did it"));
		assertTrue(body, body.endsWith("Created using WorkSmart Android Applicaton"));
		int[] periods = {R.id.reportsWeekly, R.id.reportsMonthly, R.id.reportsYearly};
		// Each pair holds the accomplishment heading and the goal heading for one period, indexed
		// like periods.
		String[][] titles = {{"WEEK(S)", "NEXT WEEK"}, {"MONTH(S)", "NEXT MONTH"}, {"YEAR(S)", "NEXT YEAR"}};
		for (int i = 0; i < periods.length; i++) {
			click(screen, periods[i]);
			body = body(send(screen));
			assertTrue(body, body.startsWith("ACCOMPLISHMENTS FOR " + titles[i][0]));
			assertTrue(body, body.contains("GOALS FOR " + titles[i][1]));
		}
		// Returning to daily makes the date range below cover a single day.
		click(screen, R.id.reportsDaily);

		click(screen, R.id.startDatelayer);
		// DatePicker months are zero-based, so 0 is January. A start after the current end also
		// moves the end to that date.
		pickDate(screen, 2030, 0, 10);
		assertEquals("01/10/2030", text(screen, R.id.startDateTextBox));
		assertEquals("01/10/2030", text(screen, R.id.endDateTextBox));
		click(screen, R.id.endDatelayer);
		// An end before the start pulls the start back with it, so both read 01/05/2020.
		pickDate(screen, 2020, 0, 5);
		assertEquals("01/05/2020", text(screen, R.id.startDateTextBox));
		assertEquals("01/05/2020", text(screen, R.id.endDateTextBox));
		mail = send(screen);
		assertEquals("Status Report Sunday, Jan 05 2020 - Sunday, Jan 05 2020", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Nothing was accomplished on that day, so the seeded accomplishment is absent.
		assertEquals(0, count(body(mail), "Did it"));
	}

	@Test
	public void accomplishmentsByDateHeadEachDayWeekMonthAndYearOnce() {
		launch();
		addAccomplishment("first", today("09:00:00"), null);
		addAccomplishment("second", today("10:00:00"), null);
		ReportsView screen = reportsView();
		click(screen, R.id.reportsAccomplishment);
		click(screen, R.id.viewDateRadio);
		Calendar now = Calendar.getInstance();
		// Sunday is 1 in DAY_OF_WEEK, so going back DAY_OF_WEEK - 1 days reaches this week's
		// Sunday. On a Wednesday (4) that is 3 days back. The heading then runs from that Sunday
		// to the Saturday 6 days later.
		Calendar sunday = Common.getDaysBackDate(now.get(Calendar.DAY_OF_WEEK) - 1, now);
		String week = format("EE, MMM dd yyyy", sunday) + "-" + format("EE, MMM dd yyyy", Common.getDaysForthDate(6, sunday));
		int[] periods = {R.id.reportsDaily, R.id.reportsWeekly, R.id.reportsMonthly, R.id.reportsYearly};
		String[] headings = {format("EEEE, MMM dd yyyy", now), week, format("MMMM yyyy", now), format("yyyy", now)};
		for (int i = 0; i < periods.length; i++) {
			click(screen, periods[i]);
			Intent mail = send(screen);
			assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Accomplishments "));
			String body = body(mail);
			assertTrue(body, body.startsWith("ACCOMPLISHMENTS BY DATE"));
			// Two accomplishments share the period, yet its heading between dashed lines appears
			// once.
			assertEquals(body, 1, count(body, "-\n" + headings[i] + "\n-"));
			// The later accomplishment, at 10:00, is listed before the one at 09:00.
			assertTrue(body, body.indexOf("second") < body.indexOf("first"));
		}
	}

	@Test
	public void accomplishmentsByGoalGroupSubGoalsUnderTheirGoal() {
		launch();
		Goal goal = addGoal("Website", 1, today("09:00:00"), "Design");
		// The body check below shows the copied sub-goal listed under its parent, Website.
		Common.copyGoalIntoAccomplishment(goal("Design"));
		addAccomplishment("Domain", today("10:00:00"), goal);
		// An accomplishment of another goal is timed between Website's two, so only grouping, not
		// time order, keeps Website's entries together.
		addAccomplishment("Weeding", today("10:10:00"), addGoal("Garden", 1, today("09:00:00")));
		addAccomplishment("Hosting", today("10:20:00"), goal);
		addAccomplishment("Unassigned", today("11:00:00"), null);
		ReportsView screen = reportsView();
		click(screen, R.id.reportsAccomplishment);
		String body = body(send(screen));
		assertTrue(body, body.startsWith("ACCOMPLISHMENTS BY GOAL\n-------------------------------------\nWebsite\n"));
		// Website heads its group once, although three entries belong to it.
		assertEquals(body, 1, count(body, "\nWebsite\n"));
		assertEquals(body, 1, count(body, "\nGarden\n"));
		assertTrue(body, body.contains("Design\nGoal: Website"));
		assertTrue(body, body.contains("Domain\nGoal: Website"));
		// Accomplishments without a goal are left out of the by-goal report.
		assertEquals(body, 0, count(body, "Unassigned"));
		// the next report heads its first group afresh
		click(screen, R.id.reportsWeekly);
		body = body(send(screen));
		assertTrue(body, body.startsWith("ACCOMPLISHMENTS BY GOAL\n-------------------------------------\nWebsite\n"));
	}

	@Test
	public void goalsReportListsTheGoalsDueWithSubGoalsAndAccomplishments() {
		launch();
		Goal goal = addGoal("Move", 2, today("12:00:00"), "Pack");
		// This goal is due far beyond every period used here, including yearly.
		addGoal("Later", 2, "2099-01-01 12:00:00");
		Common.copyGoalIntoAccomplishment(goal("Pack"));
		addAccomplishment("Van", today("10:00:00"), goal);
		ReportsView screen = reportsView();
		click(screen, R.id.reportsGoals);
		Intent mail = send(screen);
		String day = format("EEEE, MMM dd yyyy", Calendar.getInstance());
		assertEquals("Goals " + day + " - " + day, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = body(mail);
		// The goals report opens with a blank line.
		assertTrue(body, body.startsWith("\nGOALS BY DUE DATE\n"));
		assertTrue(body, body.contains("Goal - Move\nDue Date: " + format("MM/dd/yyyy", Calendar.getInstance())));
		assertTrue(body, body.contains("SubGoals:\n\tSub goal: Pack,Due Date: "));
		assertTrue(body, body.contains("Accomplishment: Van"));
		// Both the copied sub-goal and the directly assigned accomplishment are listed as
		// accomplishments of the goal.
		assertTrue(body, body.contains("Accomplishment: Pack"));
		assertEquals(body, 0, count(body, "Later"));
		click(screen, R.id.reportsYearly);
		body = body(send(screen));
		// Widening to yearly still lists the goal once.
		assertEquals(body, 1, count(body, "Goal - Move"));
		assertEquals(body, 0, count(body, "Later"));
	}
}
