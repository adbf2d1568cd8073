/*
 * Seeds accomplishments and goals, runs searches from SearchView, and reads the SearchResults
 * screen's two lists by the title text of each row. search types the text, taps search and opens
 * the screen that the tap started. The second test opens each result in its edit screen. Through
 * Screens.back, it checks that the results reload after a deletion. found and result take the list
 * id and the title id separately because the two lists use different row layouts.
 */
package com.lorvarel.worksmart;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchTest extends Screens {

	SearchView searchView() {
		AccomplishmentsView start = startApp();
		click(start, R.id.searchbottom);
		return open(start);
	}

	static List<String> found(SearchResults results, int list, int title) {
		List<String> out = new ArrayList<>();
		// Each row is searched for its own title view, so rows with identical layouts do not
		// interfere.
		for (View row : rows(results, list)) out.add(text(row, title));
		return out;
	}

	static View result(SearchResults results, int list, int title, String text) {
		for (View row : rows(results, list)) if (text(row, title).equals(text)) return row;
		// Throwing, rather than returning null, makes a missing row fail with its text.
		throw new AssertionError("no result " + text);
	}

	SearchResults search(SearchView screen, String text) {
		type(screen, R.id.searchedittext, text);
		click(screen, R.id.searchNow);
		return open(screen);
	}

	@Test
	public void findsAccomplishmentsAndGoalsByTextDatesAndPriority() {
		launch();
		addAccomplishment("Fix login", today("10:00:00"), null);
		addAccomplishment("Other", today("10:00:00"), null);
		addAccomplishment("Fix old", "2020-01-01 10:00:00", null);
		addGoal("Fix docs", 2, today("12:00:00"));
		addGoal("Fix tests", 1, today("12:00:00"));
		SearchView screen = searchView();
		// Searching with empty text starts no results screen.
		click(screen, R.id.searchNow);
		assertNull(shadowOf(screen).getNextStartedActivity());

		Calendar now = Calendar.getInstance();
		click(screen, R.id.startDatelayer);
		// The range runs from January 1 of last year to today, so it covers the records dated
		// today.
		pickDate(screen, now.get(Calendar.YEAR) - 1, 0, 1);
		click(screen, R.id.endDatelayer);
		pickDate(screen, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		String start = "01/01/" + (now.get(Calendar.YEAR) - 1);
		assertEquals(start, text(screen, R.id.startDateText));
		// With Medium chosen, only the priority 2 goal is found, and its row shows "Medium".
		click(screen, R.id.searchMedium);
		SearchResults results = search(screen, "Fix");
		// "Other" lacks the text, so only the matching accomplishment is listed.
		assertEquals(asList("Fix login"), found(results, R.id.recordsbyacc, R.id.accomplishmenttitle_Textview));
		assertEquals(asList("Fix docs"), found(results, R.id.recordsbygoal, R.id.title));
		assertEquals("Medium", text(rows(results, R.id.recordsbygoal).get(0), R.id.priority));
		click(results, R.id.gobacktomainscreen);
		back(results);
		// The start date still reads the same after returning from the results screen.
		assertEquals(start, text(screen, R.id.startDateText));

		// All lifts the priority filter, so both goals with the text are listed.
		click(screen, R.id.searchAll);
		results = search(screen, "Fix");
		assertEquals(asList("Fix docs", "Fix tests"), found(results, R.id.recordsbygoal, R.id.title));
		results = search(screen, "nothing");
		// When nothing matches, both result sections are hidden.
		assertEquals(View.GONE, results.findViewById(R.id.resultAcc).getVisibility());
		assertEquals(View.GONE, results.findViewById(R.id.resultGoal).getVisibility());
	}

	@Test
	public void opensEachResultInItsEditScreenAndReloadsOnReturn() {
		launch();
		addGoal("Fix parent", 1, today("12:00:00"), "Fix child");
		addAccomplishment("Fix acc", today("10:00:00"), null);
		SearchResults results = search(searchView(), "Fix");

		click(result(results, R.id.recordsbygoal, R.id.title, "Fix child"));
		Edit_Goal sub = open(results);
		// A sub-goal opens in Edit_Goal headed with its parent's title.
		assertEquals("GOAL :Fix parent", text(sub, R.id.parentGoaltitle));
		assertEquals("Fix child", text(sub, R.id.title));
		click(sub, R.id.cancel);
		back(sub);

		click(result(results, R.id.recordsbygoal, R.id.title, "Fix parent"));
		Edit_Goal goal = open(results);
		assertEquals("Fix parent", text(goal, R.id.title));
		// The parent's editor lists its single sub-goal as one row.
		assertEquals(1, rows(goal, R.id.subGoalMainLayOut).size());
		click(goal, R.id.cancel);
		back(goal);

		click(result(results, R.id.recordsbyacc, R.id.accomplishmenttitle_Textview, "Fix acc"));
		Edit_Accomplishment acc = open(results);
		assertEquals("Fix acc", text(acc, R.id.title));
		click(acc, R.id.delete);
		// Confirms the delete dialog, which the click opened.
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		back(acc);
		// Handing back the editor's result reloads the results: the accomplishment section is
		// gone, and both goal rows remain.
		assertEquals(View.GONE, results.findViewById(R.id.resultAcc).getVisibility());
		assertEquals(2, rows(results, R.id.recordsbygoal).size());
	}
}
