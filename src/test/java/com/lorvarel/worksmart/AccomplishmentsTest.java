/*
 * Drives the accomplishment screens under Robolectric: the period list on AccomplishmentsView,
 * adding through Add_Accomplishment, picking a goal through Assign_Goal, and editing, deleting and
 * mailing through Edit_Accomplishment. Each test seeds the database, opens the start screen, and
 * then clicks through the child screens. Each started activity is opened and closed again before
 * the test checks what reached the opener and what was stored. Rows are read back through the ids
 * of their text views.
 */
package com.lorvarel.worksmart;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.data.Accomplishment;
import com.data.Common;
import com.data.Goal;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AccomplishmentsTest extends Screens {

	/**
	 * Collects the titles of the listed rows in on-screen order, which the tests expect to be
	 * newest first.
	 */
	static List<String> listed(AccomplishmentsView screen) {
		List<String> out = new ArrayList<>();
		for (View row : rows(screen, R.id.recordsMainLayout)) out.add(text(row, R.id.accomplishmenttitle_Textview));
		return out;
	}

	/**
	 * Chooses the period tab first and then picks a date through the calendar. The order matters
	 * because each period keeps its own date.
	 */
	void showPeriod(AccomplishmentsView screen, int tab, int year, int month, int day) {
		click(screen, tab);
		click(screen, R.id.calendar);
		pickDate(screen, year, month, day);
	}

	@Test
	public void listsTheDayWeekMonthAndYearOfThePickedDateNewestFirst() {
		launch();
		Goal goal = addGoal("Ship", 1, "2026-03-31 12:00:00");
		Accomplishment wednesday = addAccomplishment("wed", "2026-03-04 10:00:00", goal);
		// The duration is saved after creation, so the row's mic label can show it.
		wednesday.setRecordingDuration("00m:05s");
		Splash.dbm.updateAccomplishment(wednesday);
		addAccomplishment("mon", "2026-03-02 09:00:00", null);
		addAccomplishment("later", "2026-03-20 08:00:00", null);
		addAccomplishment("july", "2026-07-01 08:00:00", null);
		addAccomplishment("lastyear", "2025-03-04 08:00:00", null);
		AccomplishmentsView screen = startApp();

		// Month arguments are zero-based, so 2 and 4 mean March 4.
		showPeriod(screen, R.id.dailyLayout, 2026, 2, 4);
		assertEquals(asList("wed"), listed(screen));
		assertEquals("Wednesday, Mar 04 2026", text(screen, R.id.dateTextview));
		assertEquals("Wednesday, Mar 04", text(screen, R.id.dateBrown));
		View row = rows(screen, R.id.recordsMainLayout).get(0);
		assertEquals("wed note", text(row, R.id.noteTextView));
		assertEquals("Ship", text(row, R.id.goalTextView));
		assertEquals("Mar/04/2026", text(row, R.id.dateTextView));
		assertEquals("00m:05s", text(row, R.id.micTextView));

		showPeriod(screen, R.id.weeklyLayout, 2026, 2, 4);
		// The week runs from Sunday March 1 to Saturday March 7, so "mon" on the 2nd joins while
		// "later" on the 20th does not.
		assertEquals(asList("wed", "mon"), listed(screen));
		assertEquals("Mar 01 - Mar 07 2026", text(screen, R.id.dateTextview));

		showPeriod(screen, R.id.monthlyLayout, 2026, 2, 4);
		// "july" and last year's entry fall outside March; the rest appear newest first.
		assertEquals(asList("later", "wed", "mon"), listed(screen));
		assertEquals("Mar 01 - 31 2026", text(screen, R.id.dateTextview));
		assertEquals("March", text(screen, R.id.dateBrown));

		showPeriod(screen, R.id.yearlyLayout, 2026, 2, 4);
		// The year view drops only the previous year's entry.
		assertEquals(asList("july", "later", "wed", "mon"), listed(screen));
		assertEquals("Jan - Dec 2026", text(screen, R.id.dateTextview));

		// each period keeps its own date: daily is still on March 4
		click(screen, R.id.dailyLayout);
		assertEquals(asList("wed"), listed(screen));
		showPeriod(screen, R.id.dailyLayout, 2026, 2, 5);
		// A day with no entries lists nothing and hides the date header.
		assertEquals(0, listed(screen).size());
		assertEquals(View.GONE, screen.findViewById(R.id.recordsDateLayout).getVisibility());
	}

	@Test
	public void cancellingTheDatePickerKeepsTheShownDate() {
		launch();
		addAccomplishment("wed", "2026-03-04 10:00:00", null);
		AccomplishmentsView screen = startApp();
		showPeriod(screen, R.id.dailyLayout, 2026, 2, 4);

		click(screen, R.id.calendar);
		// The picker opens on the date already shown, not on today.
		Select_Date picker = open(screen);
		assertEquals(2026, picker.datepicker.getYear());
		assertEquals(4, picker.datepicker.getDayOfMonth());
		// The picker is moved to another date and then cancelled, which must leave the list and
		// its header as they were.
		picker.datepicker.updateDate(2026, 5, 1);
		click(picker, R.id.cancel);
		back(picker);

		assertEquals("Wednesday, Mar 04 2026", text(screen, R.id.dateTextview));
		assertEquals(asList("wed"), listed(screen));
		// Cancelling leaves the shared static picker calendar set rather than clearing it.
		assertNotNull(Select_Date.picker_Calendar);
	}

	@Test
	public void addsAnAccomplishmentWithNoteAndDateOnceItHasATitle() {
		AccomplishmentsView screen = startApp();
		click(screen, R.id.addAccomplishment);
		Add_Accomplishment add = open(screen);
		// Done with an empty title, and again with spaces only, does not close the screen; the
		// title needs non-blank text.
		click(add, R.id.done);
		type(add, R.id.addtitleEditText, "   ");
		click(add, R.id.done);
		assertFalse(add.isFinishing());

		type(add, R.id.addtitleEditText, "Wrote tests");
		writeNote(add, " first draft ");
		// The note is trimmed of its surrounding spaces, both on screen and in storage.
		assertEquals("first draft", text(add, R.id.textnote));
		click(add, R.id.dateLayout);
		pickDate(add, 2026, 2, 4);
		assertEquals("Date Accomplished :Mar 04 2026", text(add, R.id.textDate));
		click(add, R.id.done);
		back(add);

		Accomplishment stored = accomplishment("Wrote tests");
		assertEquals("first draft", stored.getNote());
		assertEquals("2026-03-04", Common.dateToString(stored.getDate(), Common.DATELIMITLESS).substring(0, 10));
		// No goal was assigned, so the stored link is -1.
		assertEquals(-1, stored.getGoal().getId());
		assertEquals(1, accomplishments().size());
		showPeriod(screen, R.id.dailyLayout, 2026, 2, 4);
		assertEquals(asList("Wrote tests"), listed(screen));
	}

	@Test
	public void assignsANewGoalMadeFromTheGoalList() {
		launch();
		addGoal("Existing", 2, "2026-12-31 12:00:00");
		AccomplishmentsView screen = startApp();
		click(screen, R.id.addAccomplishment);
		Add_Accomplishment add = open(screen);
		type(add, R.id.addtitleEditText, "Fixed bug");
		click(add, R.id.assigntoGoalLayout);
		Assign_Goal assign = open(add);
		// The one existing goal gives one row before the new goal is added.
		assertEquals(1, rows(assign, R.id.mainlayout).size());

		click(assign, R.id.addnewgoal);
		Add_Goal newGoal = open(assign);
		type(newGoal, R.id.addgoalEditTExt, "Release");
		click(newGoal, R.id.done);
		back(newGoal);
		// A goal made from the list appears in it on return, without reopening the list.
		assertEquals(2, rows(assign, R.id.mainlayout).size());

		click(goalRow(assign, "Release"));
		// A tap highlights a row and a second tap clears it; the third tap leaves it selected for
		// Done.
		assertEquals(assign.getResources().getColor(R.color.BROWN_2), background(goalRow(assign, "Release")));
		click(goalRow(assign, "Release"));
		assertEquals(Color.TRANSPARENT, background(goalRow(assign, "Release")));
		click(goalRow(assign, "Release"));
		click(assign, R.id.done);
		back(assign);
		// The chosen goal's title is passed back to the add screen.
		assertEquals("Release", text(add, R.id.textGoal));
		click(add, R.id.done);
		back(add);

		assertEquals(goal("Release").getId(), accomplishment("Fixed bug").getGoal().getId());
		assertEquals("Release", text(rows(screen, R.id.recordsMainLayout).get(0), R.id.goalTextView));
	}

	static View goalRow(Assign_Goal assign, String title) {
		for (View row : rows(assign, R.id.mainlayout)) if (text(row, R.id.title).equals(title)) return row;
		throw new AssertionError("no goal " + title);
	}

	static int background(View row) {
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	Edit_Accomplishment editFirstRow(AccomplishmentsView screen) {
		// Rows are newest first, so this opens the latest accomplishment.
		click(rows(screen, R.id.recordsMainLayout).get(0));
		return open(screen);
	}

	@Test
	public void editsSaveEachChangeAtOnceAndEditAllKeepsTheDate() {
		launch();
		Goal goal = addGoal("Goal A", 1, "2026-12-31 12:00:00");
		addAccomplishment("Edit me", today("10:00:00"), null);
		AccomplishmentsView screen = startApp();
		String day = new SimpleDateFormat("EEEE, MMM dd").format(Calendar.getInstance().getTime());
		assertEquals(day, text(screen, R.id.dateBrown));
		Edit_Accomplishment edit = editFirstRow(screen);
		// The edit screen shows the period the list was on, daily by default, with today's date in
		// the same form as the list header.
		assertEquals("DAILY", text(edit, R.id.viewDate));
		assertEquals(day, text(edit, R.id.dailyTextView));
		// Done stays hidden until something changes.
		assertEquals(View.GONE, edit.findViewById(R.id.done).getVisibility());

		writeNote(edit, "new note");
		// Each change is written at once, without pressing Done.
		assertEquals("new note", accomplishment("Edit me").getNote());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.done).getVisibility());

		click(edit, R.id.dateLayout);
		pickDate(edit, 2026, 2, 4);
		assertEquals("Mar 04 2026", text(edit, R.id.textDate));
		assertEquals("2026-03-04", Common.dateToString(accomplishment("Edit me").getDate(), 1).substring(0, 10));

		click(edit, R.id.assigntoGoalLayout);
		Assign_Goal assign = open(edit);
		click(goalRow(assign, "Goal A"));
		click(assign, R.id.done);
		back(assign);
		assertEquals(goal.getId(), accomplishment("Edit me").getGoal().getId());
		assertEquals("Goal A", text(edit, R.id.textGoal));

		// a cancelled picker leaves the shared picker calendar on today
		cancelDate(edit);
		// Saving from Edit all must keep the stored March 4 date, even though the shared picker
		// calendar now holds today.
		click(edit, R.id.edit);
		Add_Accomplishment all = open(edit);
		assertEquals("Edit me", text(all, R.id.addtitleEditText));
		type(all, R.id.addtitleEditText, "Edited");
		click(all, R.id.done);
		back(all);
		Accomplishment stored = accomplishment("Edited");
		assertEquals("2026-03-04", Common.dateToString(stored.getDate(), 1).substring(0, 10));
		assertEquals("new note", stored.getNote());
		// On return the edit screen shows the new title.
		assertEquals("Edited", text(edit, R.id.title));
	}

	@Test
	public void aCompletedGoalCopyRefusesANewGoal() {
		launch();
		Goal goal = addGoal("Finished", 1, today("09:00:00"));
		goal.setGoalCompleted(1);
		Splash.dbm.updateGoal(goal);
		Common.copyGoalIntoAccomplishment(goal);
		Edit_Accomplishment edit = editFirstRow(startApp());
		click(edit, R.id.assigntoGoalLayout);
		// A copy of a completed goal cannot be reassigned. A dialog about the completed sub-goal
		// appears and no goal list is started.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("completed sub-goal"));
		assertNull(shadowOf(edit).getNextStartedActivity());
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		// Confirming the dialog leaves the copy tied to its goal.
		assertEquals(goal.getId(), accomplishment("Finished").getGoal().getId());
	}

	@Test
	public void deleteRemovesTheRowAndItsRecordingOnYesOnly() throws Exception {
		launch();
		addAccomplishment("Keep", today("08:00:00"), null);
		Accomplishment drop = addAccomplishment("Drop", today("09:00:00"), null);
		File recording = new File(splash.getFilesDir(), "acc_note.mp4");
		assertTrue(recording.createNewFile());
		drop.setRecordingFilePathTitle(recording.getPath());
		Splash.dbm.updateAccomplishment(drop);
		AccomplishmentsView screen = startApp();
		Edit_Accomplishment edit = editFirstRow(screen);
		assertEquals("Drop", text(edit, R.id.title));

		click(edit, R.id.delete);
		// "No" keeps both the screen and the row.
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(edit.isFinishing());
		assertNotNull(accomplishment("Drop"));

		click(edit, R.id.delete);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		back(edit);
		assertNull(accomplishment("Drop"));
		// "Yes" deletes the row and its recording file, and the list loses the row.
		assertFalse(recording.exists());
		assertEquals(asList("Keep"), listed(screen));
	}

	@Test
	public void mailsTheAccomplishment() {
		launch();
		Goal goal = addGoal("Goal A", 1, "2026-12-31 12:00:00");
		Accomplishment a = addAccomplishment("Report sent", today("10:00:00"), goal);
		Edit_Accomplishment edit = editFirstRow(startApp());
		click(edit, R.id.email);
		// The intent read back is a send action with a fixed subject.
		Intent mail = chosen(edit);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Accomplishment", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String day = new SimpleDateFormat("MMM dd yyyy").format(a.getDate().getTime());
		// The body holds the period label, the date, a divider, the title, goal, date and note
		// lines, and then a fixed footer. Dates use the MMM dd yyyy form, for example "Mar 04
		// 2026".
		assertEquals("DAILY\n\n" + day + "\n-------------------------------------\nReport sent\nGoal :Goal A\nDate :" + day
				+ "\nNote:Report sent note\n\nCreated using WorkSmart Android Applicaton", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
