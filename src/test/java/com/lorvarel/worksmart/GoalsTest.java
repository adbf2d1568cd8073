/*
 * Drives the goal screens under Robolectric. These are GoalsView's priority-filtered list of
 * top-level goals with their sub-goals and accomplishments, Add_Goal for new goals and sub-goals,
 * and Edit_Goal for per-field edits, Edit all, deletion and mail. Completion is toggled through
 * the radio on a goal's row or the check on a sub-goal's row. The tests follow how completion
 * spreads between a goal and its sub-goals, and how it adds or removes the copies counted by
 * copies(). The row helpers reach views by walking from known ids to parents and first children,
 * so they depend on the row layouts keeping that nesting.
 */
package com.lorvarel.worksmart;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.data.Accomplishment;
import com.data.Common;
import com.data.Goal;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GoalsTest extends Screens {

	/**
	 * The goals screen is reached from the start screen's bottom bar, so each test opens both
	 * screens.
	 */
	GoalsView goalsView() {
		AccomplishmentsView start = startApp();
		click(start, R.id.goalsbottom);
		return open(start);
	}

	static List<String> listed(GoalsView screen) {
		List<String> out = new ArrayList<>();
		for (View row : rows(screen, R.id.recordsMainLayout)) out.add(text(row, R.id.goalTitle));
		return out;
	}

	static View goalRow(GoalsView screen, String title) {
		for (View row : rows(screen, R.id.recordsMainLayout)) if (text(row, R.id.goalTitle).equals(title)) return row;
		throw new AssertionError("no goal " + title);
	}

	/** The goal's title and date; the row's own ids are replaced by the goal's id. */
	static View head(View row) {
		// The title view's parent is the clickable head that opens the goal for editing.
		return (View) row.findViewById(R.id.goalTitle).getParent();
	}

	static View radio(View row) {
		// The completion radio is taken as the first child of the head's parent.
		return ((ViewGroup) head(row).getParent()).getChildAt(0);
	}

	static View tapToAdd(View row) {
		// The tap-to-add area is taken as the parent of its date label.
		return (View) row.findViewById(R.id.taptoaddsubgoal_date).getParent();
	}

	static List<String> subGoals(View row) {
		List<String> out = new ArrayList<>();
		ViewGroup list = row.findViewById(R.id.subGoalLayout);
		for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), R.id.subgoalTitle));
		return out;
	}

	static View subRow(View row, String title) {
		ViewGroup list = row.findViewById(R.id.subGoalLayout);
		for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i), R.id.subgoalTitle).equals(title)) return list.getChildAt(i);
		throw new AssertionError("no sub-goal " + title);
	}

	static View check(View subRow) {
		// A sub-goal row's first child is its completion check.
		return ((ViewGroup) subRow).getChildAt(0);
	}

	static List<String> copies() {
		List<String> out = new ArrayList<>();
		for (Accomplishment a : accomplishments()) if (a.getIsFromGoal() == 1) out.add(a.getTitle());
		return out;
	}

	static String day(Goal g) {
		// DATELIMITLESS text cut to its first ten characters gives the yyyy-MM-dd day, for example
		// "2026-06-30".
		return Common.dateToString(g.getDate(), Common.DATELIMITLESS).substring(0, 10);
	}

	@Test
	public void listsTopLevelGoalsOfThePriorityWithSubGoalsAndAccomplishments() {
		launch();
		addGoal("Low one", 3, "2026-05-01 12:00:00");
		Goal high = addGoal("High one", 1, "2026-04-01 12:00:00", "Sub A", "Sub B");
		addGoal("Medium one", 2, "2026-06-01 12:00:00");
		addAccomplishment("Progress", "2026-03-04 10:00:00", high);
		GoalsView screen = goalsView();

		// The full list orders goals by priority, from high (1) to low (3), not by due date.
		assertEquals(asList("High one", "Medium one", "Low one"), listed(screen));
		View row = goalRow(screen, "High one");
		assertEquals(asList("Sub A", "Sub B"), subGoals(row));
		// Goal dates show month and day only; accomplishment dates also show the year.
		assertEquals("04/01", text(row, R.id.goalDate));
		View done = ((ViewGroup) row.findViewById(R.id.accomplishmentsLayout)).getChildAt(0);
		assertEquals("Progress", text(done, R.id.accomplishmentTitle));
		assertEquals("03/04/2026", text(done, R.id.accomplishmentdate));

		// Each priority tab filters the list to that priority and labels the selection.
		click(screen, R.id.highLayout);
		assertEquals("HIGH", text(screen, R.id.selectedView));
		assertEquals(asList("High one"), listed(screen));
		click(screen, R.id.mediumLayout);
		assertEquals(asList("Medium one"), listed(screen));
		click(screen, R.id.lowLayout);
		assertEquals(asList("Low one"), listed(screen));
		// A goal with no accomplishments hides its accomplishments section.
		assertEquals(View.GONE, goalRow(screen, "Low one").findViewById(R.id.accomplishments).getVisibility());
		click(screen, R.id.allLayout);
		assertEquals(3, listed(screen).size());
	}

	@Test
	public void addsAGoalWithItsSubGoals() {
		GoalsView screen = goalsView();
		click(screen, R.id.addGoal);
		Add_Goal add = open(screen);
		// The sub-goals section stays hidden until the first sub-goal is added.
		assertEquals(View.GONE, add.findViewById(R.id.subGoalsRow).getVisibility());
		type(add, R.id.addgoalEditTExt, "Launch");
		writeNote(add, "big day");
		click(add, R.id.dateLayout);
		// Month 5 is June, so the stored day is June 30.
		pickDate(add, 2026, 5, 30);
		choosePriority(add, R.id.mediumSelected);
		assertEquals("Priority :  Medium", text(add, R.id.textpriority));
		for (String title : asList("Write docs", "Tag release")) {
			click(add, R.id.addasubgoal);
			Add_Goal sub = open(add);
			// A sub-goal screen hides its own add-sub-goal button, so sub-goals stay one level
			// deep.
			assertEquals(View.GONE, sub.findViewById(R.id.addasubgoal).getVisibility());
			type(sub, R.id.addgoalEditTExt, title);
			click(sub, R.id.done);
			back(sub);
		}
		assertEquals(View.VISIBLE, add.findViewById(R.id.subGoalsRow).getVisibility());
		assertEquals(2, rows(add, R.id.subGoalsRow).size());
		assertEquals("Tag release", text(rows(add, R.id.subGoalsRow).get(1), R.id.title));
		click(add, R.id.done);
		back(add);

		Goal stored = goal("Launch");
		assertEquals("big day", stored.getNote());
		assertEquals("2026-06-30", day(stored));
		// Medium is stored as priority 2, and a top-level goal has parent id -1.
		assertEquals(2, stored.getPriority());
		assertEquals(-1, stored.getParentGoalId());
		assertEquals(stored.getId(), goal("Write docs").getParentGoalId());
		assertEquals(stored.getId(), goal("Tag release").getParentGoalId());
		// Sub-goals list under the goal in the order they were added.
		assertEquals(asList("Write docs", "Tag release"), subGoals(goalRow(screen, "Launch")));
	}

	@Test
	public void tapToAddPutsASubGoalUnderTheGoalAndReopensIt() {
		launch();
		Goal parent = addGoal("Parent", 1, "2026-04-01 12:00:00");
		parent.setGoalCompleted(1);
		Splash.dbm.updateGoal(parent);
		Common.copyGoalIntoAccomplishment(parent);
		GoalsView screen = goalsView();
		// A completed goal shows "Completed" in place of its date.
		assertEquals("Completed", text(goalRow(screen, "Parent"), R.id.goalDate));

		click(tapToAdd(goalRow(screen, "Parent")));
		Add_Goal add = open(screen);
		type(add, R.id.addgoalEditTExt, "Child");
		choosePriority(add, R.id.lowSelected);
		assertEquals("Priority :  Low", text(add, R.id.textpriority));
		click(add, R.id.voicenoteLayout);
		Voice_Note voice = open(add);
		click(voice, R.id.cancel);
		back(voice);
		click(add, R.id.done);
		back(add);

		Goal child = goal("Child");
		// The child is stored under the tapped goal with low priority, 3.
		assertEquals(parent.getId(), child.getParentGoalId());
		assertEquals(3, child.getPriority());
		// Adding a sub-goal reopens the completed parent and removes its copy.
		assertEquals(0, goal("Parent").getGoalCompleted());
		assertEquals(0, copies().size());
		assertEquals(asList("Child"), subGoals(goalRow(screen, "Parent")));
	}

	@Test
	public void completingAGoalCompletesAndCopiesItsSubGoalsAndReopeningReverses() {
		launch();
		addGoal("Big", 1, "2026-04-01 12:00:00", "s1", "s2");
		GoalsView screen = goalsView();
		// Completing a goal completes each sub-goal and copies all of them, the goal first.
		click(radio(goalRow(screen, "Big")));
		for (String title : asList("Big", "s1", "s2")) assertEquals(1, goal(title).getGoalCompleted());
		assertEquals(asList("Big", "s1", "s2"), copies());
		Accomplishment copy = accomplishment("s1");
		assertEquals(goal("s1").getId(), copy.getGoal().getId());
		// A sub-goal's copy links the sub-goal as its goal and the top-level goal as its parent.
		assertEquals(goal("Big").getId(), copy.getParentGoal().getId());
		assertEquals("Completed", text(goalRow(screen, "Big"), R.id.goalDate));

		// Reopening the goal reopens all its sub-goals, removes every copy and brings the date
		// back.
		click(radio(goalRow(screen, "Big")));
		for (String title : asList("Big", "s1", "s2")) assertEquals(0, goal(title).getGoalCompleted());
		assertEquals(0, copies().size());
		assertEquals("04/01", text(goalRow(screen, "Big"), R.id.goalDate));
	}

	@Test
	public void theLastSubGoalCompletesTheGoalAndReopeningOneReopensIt() {
		launch();
		addGoal("Big", 1, "2026-04-01 12:00:00", "s1", "s2");
		GoalsView screen = goalsView();
		// Completing one of two sub-goals copies only that sub-goal and leaves the goal open.
		click(check(subRow(goalRow(screen, "Big"), "s1")));
		assertEquals(1, goal("s1").getGoalCompleted());
		assertEquals(0, goal("Big").getGoalCompleted());
		assertEquals(asList("s1"), copies());
		assertEquals("Completed", text(subRow(goalRow(screen, "Big"), "s1"), R.id.subgoalDate));

		// Completing the last open sub-goal completes the goal, whose copy comes after the
		// sub-goals' copies.
		click(check(subRow(goalRow(screen, "Big"), "s2")));
		assertEquals(1, goal("Big").getGoalCompleted());
		assertEquals(asList("s1", "s2", "Big"), copies());

		// Reopening one sub-goal reopens the goal too and drops both their copies, leaving only
		// s2's.
		click(check(subRow(goalRow(screen, "Big"), "s1")));
		assertEquals(0, goal("s1").getGoalCompleted());
		assertEquals(0, goal("Big").getGoalCompleted());
		assertEquals(asList("s2"), copies());
	}

	@Test
	public void editingAGoalSavesEachChangeAndEditAllKeepsTheDate() {
		launch();
		addGoal("Plan", 1, "2026-04-01 12:00:00", "step");
		GoalsView screen = goalsView();
		click(head(goalRow(screen, "Plan")));
		Edit_Goal edit = open(screen);
		// The edit screen's header shows the goal's priority name.
		assertEquals("HIGH", text(edit, R.id.viewText));

		writeNote(edit, "new plan note");
		assertEquals("new plan note", goal("Plan").getNote());
		click(edit, R.id.dateLayout);
		// Month 4 is May, and the date is saved as soon as it is picked.
		pickDate(edit, 2026, 4, 15);
		assertEquals("2026-05-15", day(goal("Plan")));
		choosePriority(edit, R.id.mediumSelected);
		assertEquals(2, goal("Plan").getPriority());
		assertEquals("Priority :  Medium", text(edit, R.id.textpriority));

		// a cancelled picker leaves the shared picker calendar on today
		cancelDate(edit);
		click(edit, R.id.edit);
		Add_Goal all = open(edit);
		// Edit all opens with the sub-goal section shown because the goal already has a sub-goal.
		assertEquals(View.VISIBLE, all.findViewById(R.id.subGoalsRow).getVisibility());
		type(all, R.id.addgoalEditTExt, "Plan B");
		click(all, R.id.addasubgoal);
		Add_Goal sub = open(all);
		type(sub, R.id.addgoalEditTExt, "step 2");
		click(sub, R.id.done);
		back(sub);
		assertEquals(2, rows(all, R.id.subGoalsRow).size());
		click(all, R.id.done);
		back(all);
		Goal stored = goal("Plan B");
		// Edit all keeps the stored May 15 date, even though the cancelled picker left the shared
		// calendar on today.
		assertEquals("2026-05-15", day(stored));
		assertEquals("May 15 2026", text(edit, R.id.textDate));
		// The earlier sub-goal is kept and the new one is added after it.
		assertEquals(asList("step", "step 2"), titles(Splash.dbm.getAllSubGoalsByParentId(stored.getId()).getAllData()));
		assertEquals("Plan B", text(edit, R.id.title));

		click(rows(edit, R.id.subGoalMainLayOut).get(1));
		Edit_Goal subEdit = open(edit);
		// A sub-goal's edit screen names its parent after the "GOAL :" prefix.
		assertEquals("GOAL :Plan B", text(subEdit, R.id.parentGoaltitle));
		writeNote(subEdit, "second");
		click(subEdit, R.id.done);
		back(subEdit);
		assertEquals("second", goal("step 2").getNote());
		// On return, the goal's edit screen lists the saved sub-goal under its title.
		assertEquals("step 2", text(rows(edit, R.id.subGoalMainLayOut).get(1), R.id.textTitle));
	}

	@Test
	public void editAllKeepsACompletedSubGoalsCopyOnItsSubGoal() {
		launch();
		Goal trip = addGoal("Trip", 1, today("12:00:00"), "pack");
		addGoal("Other", 2, today("12:00:00"));
		Goal book = new Goal();
		book.setTitle("book");
		book.setDate(trip.getDate());
		book.setParentGoalId(trip.getId());
		// This sub-goal is stored straight through the database, so the goals screen is opened
		// only afterwards and lists it.
		Splash.dbm.tapToAddGoal(book);
		AccomplishmentsView start = startApp();
		click(start, R.id.goalsbottom);
		GoalsView screen = open(start);
		click(check(subRow(goalRow(screen, "Trip"), "pack")));
		// Both sub-goals are completed, so both get copies.
		click(check(subRow(goalRow(screen, "Trip"), "book")));
		click(head(goalRow(screen, "Trip")));
		Edit_Goal edit = open(screen);
		click(edit, R.id.edit);
		Add_Goal all = open(edit);
		// Saving Edit all without changes must not move the sub-goal copies onto other goals.
		click(all, R.id.done);
		back(all);
		click(edit, R.id.done);
		back(edit);
		assertEquals(asList("pack", "book"), subGoals(goalRow(screen, "Trip")));
		// Each copy still points at its own sub-goal after the save.
		assertEquals(goal("pack").getId(), accomplishment("pack").getGoal().getId());
		assertEquals(goal("book").getId(), accomplishment("book").getGoal().getId());
		click(start, R.id.dailyLayout);
		// The copies carry today's date from their goals, so they show in the daily list.
		assertTrue(AccomplishmentsTest.listed(start).containsAll(asList("pack", "book")));
	}

	@Test
	public void editsASubGoalUnderItsParent() {
		launch();
		addGoal("Parent", 2, "2026-04-01 12:00:00", "Kid");
		GoalsView screen = goalsView();
		click(subRow(goalRow(screen, "Parent"), "Kid"));
		Edit_Goal edit = open(screen);
		// A sub-goal's screen shows its parent's title and a priority label, here MEDIUM.
		assertEquals("GOAL :Parent", text(edit, R.id.parentGoaltitle));
		assertEquals("MEDIUM", text(edit, R.id.viewText));
		click(edit, R.id.dateLayout);
		pickDate(edit, 2026, 2, 20);
		// Month 2 is March, and the date is saved at once.
		assertEquals("2026-03-20", day(goal("Kid")));
		click(edit, R.id.edit);
		Add_Goal all = open(edit);
		type(all, R.id.addgoalEditTExt, "Kid renamed");
		click(all, R.id.done);
		back(all);
		// Renaming through Edit all keeps the parent link.
		assertEquals(goal("Parent").getId(), goal("Kid renamed").getParentGoalId());
		click(edit, R.id.done);
		back(edit);
		assertEquals(asList("Kid renamed"), subGoals(goalRow(screen, "Parent")));
	}

	@Test
	public void deletingAGoalRemovesItsSubGoalsAndCopiesAndFreesItsAccomplishments() {
		launch();
		Goal old = addGoal("Old", 1, "2026-04-01 12:00:00", "oldsub");
		addAccomplishment("worked", today("10:00:00"), old);
		Common.copyGoalIntoAccomplishment(goal("oldsub"));
		Common.copyGoalIntoAccomplishment(old);
		GoalsView screen = goalsView();
		click(head(goalRow(screen, "Old")));
		Edit_Goal edit = open(screen);
		// a sub-goal deleted from the goal's list leaves that list
		click(rows(edit, R.id.subGoalMainLayOut).get(0));
		Edit_Goal sub = open(edit);
		click(sub, R.id.delete);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		back(sub);
		// On return, the goal's sub-goal list is empty.
		assertEquals(0, rows(edit, R.id.subGoalMainLayOut).size());

		click(edit, R.id.delete);
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		// "No" keeps the screen and the goal.
		assertFalse(edit.isFinishing());
		assertNotNull(goal("Old"));

		click(edit, R.id.delete);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		back(edit);
		// "Yes" deletes the goal; its sub-goal is already gone and both copies are removed. The
		// ordinary accomplishment stays, with goal id -1.
		assertEquals(0, goals().size());
		assertEquals(asList("worked"), titles(accomplishments()));
		assertEquals(-1, accomplishment("worked").getGoal().getId());
		// The goals list is empty on return.
		assertEquals(0, listed(screen).size());
	}

	@Test
	public void mailsAGoalWithItsSubGoalsAndASubGoalWithItsParent() {
		launch();
		addGoal("Mail", 3, "2026-04-01 12:00:00", "a", "b");
		GoalsView screen = goalsView();
		click(head(goalRow(screen, "Mail")));
		Edit_Goal edit = open(screen);
		click(edit, R.id.email);
		Intent mail = chosen(edit);
		assertEquals("Goal", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Priority 3 is mailed as "Low", and each sub-goal adds a "Sub Goal :" line after the due
		// date.
		assertEquals("PRIORITY\n\nLow\n-------------------------------------\nMail\nDue Date :Apr 01 2026\nSub Goal :a\nSub Goal :b"
				+ "\n\nCreated using WorkSmart Android Applicaton", mail.getStringExtra(Intent.EXTRA_TEXT));
		click(edit, R.id.cancel);
		back(edit);

		click(subRow(goalRow(screen, "Mail"), "b"));
		edit = open(screen);
		click(edit, R.id.email);
		// A sub-goal's mail names its parent in a "Goal:" line instead of listing sub-goals, and
		// here it shows Low and Apr 01 2026.
		assertEquals("PRIORITY\n\nLow\n-------------------------------------\nb\nDue Date :Apr 01 2026\nGoal:Mail"
				+ "\n\nCreated using WorkSmart Android Applicaton", chosen(edit).getStringExtra(Intent.EXTRA_TEXT));
	}
}
