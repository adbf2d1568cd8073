/*
 * Exercises DatabaseManager against the database that the app opens at launch, reached through
 * Splash.dbm. Goals are checked with their sub-goals through save, goal-only update, full update
 * and tap-to-add. Deletion is checked for spreading to sub-goals, goal copies and recording files
 * while plain accomplishments survive unlinked. Accomplishments are checked for add, update by id,
 * update of goal copies by goal id, and delete together with their recording.
 */
package com.data;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvarel.worksmart.Screens;
import com.lorvarel.worksmart.Splash;

import org.junit.Test;

import java.io.File;

public class DatabaseManagerTest extends Screens {

	@Test
	public void aMissingFileOpensNothing() {
		// A path with no file yields null rather than a new database; the manager itself exists
		// only after launch.
		assertNull(DatabaseManager.getDatabaseManager("/no/such/iachieve.sqlite"));
		launch();
		assertTrue(Splash.dbm != null);
	}

	@Test
	public void goalsAreStoredWithTheirSubGoalsAndSavedWholeOrAlone() {
		launch();
		Goal goal = addGoal("Goal", 1, "2026-04-01 12:00:00", "one", "two");
		assertEquals(asList("one", "two"), titles(goal.getSubGoals().getAllData()));
		assertEquals(goal.getId(), goal("one").getParentGoalId());
		assertEquals(goal.getId(), goal("one").getParentGoal().getId());

		goal.setNote("changed");
		// The in-memory sub-goal list is replaced by one holding just "three", so the two update
		// calls below can be told apart.
		goal.setSubGoals(new DataManager());
		Goal three = new Goal();
		three.setTitle("three");
		goal.addSubGoals(three);
		Splash.dbm.updateGoal(goal);
		assertEquals("changed", goal("Goal").getNote());
		// updateGoal saves the goal row alone: the note changes but both stored sub-goals remain.
		assertEquals(2, Splash.dbm.getAllSubGoalsByParentId(goal.getId()).getSize());
		Splash.dbm.updateGoalANDSubgoals(goal);
		// updateGoalANDSubgoals makes the stored sub-goals match the goal's list, so "one" and
		// "two" are gone.
		assertEquals(asList("three"), titles(Splash.dbm.getAllSubGoalsByParentId(goal.getId()).getAllData()));

		Goal tapped = new Goal();
		tapped.setTitle("tapped");
		tapped.setParentGoalId(goal.getId());
		// The returned id is the stored row's id, and the parent id set before the call is kept.
		long id = Splash.dbm.tapToAddGoal(tapped);
		assertEquals(id, goal("tapped").getId());
		assertEquals(goal.getId(), goal("tapped").getParentGoalId());
		// Only goals without a parent are listed, so neither the sub-goal nor the tapped goal
		// appears.
		assertEquals(asList("Goal"), titles(Splash.dbm.getAllParentGoals().getAllData()));
	}

	@Test
	public void deletingAGoalRemovesSubGoalsCopiesAndRecordingsAndFreesAccomplishments() throws Exception {
		launch();
		Goal goal = addGoal("Goal", 1, "2026-04-01 12:00:00", "sub");
		File recording = new File(splash.getFilesDir(), "goal.mp4");
		assertTrue(recording.createNewFile());
		goal.setRecordingFilePathTitle(recording.getPath());
		Splash.dbm.updateGoal(goal);
		Goal sub = (Goal) goal.getSubGoals().getDataAt(0);
		addAccomplishment("for goal", "2026-03-01 10:00:00", goal);
		addAccomplishment("for sub", "2026-03-02 10:00:00", sub);
		addAccomplishment("other", "2026-03-03 10:00:00", null);
		Common.copyGoalIntoAccomplishment(goal);
		Common.copyGoalIntoAccomplishment(sub);
		// An unknown goal id yields -1 rather than an error; a copied sub-goal yields a positive
		// id.
		assertEquals(-1, Splash.dbm.getAccomplishmentIdByGoalIdAndIsFromGoal(12345, 1));
		assertTrue(Splash.dbm.getAccomplishmentIdByGoalIdAndIsFromGoal(sub.getId(), 1) > 0);

		Splash.dbm.deleteGoal(goal);
		// Deleting the top-level goal also deletes its sub-goal, leaving no goals.
		assertEquals(0, goals().size());
		// The goal's recording file is removed together with its row.
		assertFalse(recording.exists());
		// Both copies are gone, but every ordinary accomplishment stays, including the one tied to
		// the sub-goal.
		assertEquals(asList("for goal", "for sub", "other"), titles(accomplishments()));
		// The remaining accomplishments are unlinked: each goal id reads -1.
		for (Accomplishment a : accomplishments()) assertEquals(-1, a.getGoal().getId());
	}

	@Test
	public void accomplishmentsAreAddedUpdatedAndDeleted() throws Exception {
		launch();
		Goal goal = addGoal("Goal", 1, "2026-04-01 12:00:00", "sub");
		Accomplishment a = addAccomplishment("it's done", "2026-03-01 10:00:00", goal);
		assertEquals("it's done note", a.getNote());
		assertEquals(goal.getId(), a.getGoal().getId());
		// An ordinary accomplishment has isFromGoal -1 and no parent goal, which is also reported
		// as -1.
		assertEquals(-1, a.getIsFromGoal());
		assertEquals(-1, a.getParentGoal().getId());

		a.setTitle("renamed");
		a.setDate(Common.stringToDate("2026-03-09 08:00:00"));
		// A fresh Goal stands for no goal; saving it stores the link as -1.
		a.setGoal(new Goal());
		assertTrue(Splash.dbm.updateAccomplishment(a));
		Accomplishment stored = accomplishment("renamed");
		assertEquals("2026-03-09 08:00:00", Common.dateToString(stored.getDate(), Common.DATEASITAS));
		assertEquals(-1, stored.getGoal().getId());
		Accomplishment unknown = new Accomplishment();
		unknown.setId(999);
		// Updating an id that has no row reports false.
		assertFalse(Splash.dbm.updateAccomplishment(unknown));

		Goal sub = goal("sub");
		addAccomplishment("on sub", "2026-03-02 10:00:00", sub);
		Common.copyGoalIntoAccomplishment(sub);
		// For the top-level goal's id only the copy made from the sub-goal is returned; "on sub"
		// is tied to the sub-goal itself and the renamed record has no goal.
		assertEquals(asList("sub"), titles(Splash.dbm.getAllAccomplishmentsByGoalId(goal.getId()).getAllData()));
		Splash.dbm.updateAccomplishmentTitleByGoalIDAndIsFromGoal("sub done", sub.getId(), 1);
		Splash.dbm.updateAccomplishmentNoteByGoalIDAndIsFromGoal("copied note", sub.getId(), 1);
		Splash.dbm.updateAccomplishmentDateByGoalIDAndIsFromGoal(Common.stringToDate("2026-05-05 05:05:05"), sub.getId(), 1);
		Accomplishment copy = accomplishment("sub done");
		assertEquals("copied note", copy.getNote());
		assertEquals("2026-05-05 05:05:05", Common.dateToString(copy.getDate(), Common.DATEASITAS));
		// The three updates touch only the copy row with isFromGoal 1, so the ordinary
		// accomplishment on the same sub-goal keeps its note.
		assertEquals("on sub note", accomplishment("on sub").getNote());

		File recording = new File(splash.getFilesDir(), "acc.mp4");
		assertTrue(recording.createNewFile());
		// The path is set only on the object and never saved, yet deletion removes the file, so
		// the file to delete comes from the passed object.
		stored.setRecordingFilePathTitle(recording.getPath());
		Splash.dbm.deleteAccomplishment(stored);
		assertNull(accomplishment("renamed"));
		assertFalse(recording.exists());
	}
}
