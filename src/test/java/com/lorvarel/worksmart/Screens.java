package com.lorvarel.worksmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.data.Accomplishment;
import com.data.Common;
import com.data.Data;
import com.data.DataManager;
import com.data.DatabaseManager;
import com.data.Goal;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app from Splash on the bundled database and follows each screen that a screen starts,
 * handing intents and results over through a Parcel, as Android does between activities.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
	private final Map<Activity, Activity> parents = new HashMap<>();
	private final Map<Activity, Integer> requestCodes = new HashMap<>();

	/** Statics outlive a test in the shared sandbox: each test starts from the bundled database. */
	@Before
	public void resetStatics() throws Exception {
		Field db = DatabaseManager.class.getDeclaredField("sqldb");
		db.setAccessible(true);
		if (db.get(null) != null) ((SQLiteDatabase) db.get(null)).close();
		db.set(null, null);
		Field manager = DatabaseManager.class.getDeclaredField("databaseManager");
		manager.setAccessible(true);
		manager.set(null, null);
		Splash.dbm = null;
		Select_Date.picker_Calendar = Calendar.getInstance();
		SearchView.startDateCalendar = Calendar.getInstance();
		SearchView.endDateCalendar = Calendar.getInstance();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Splash splash;

	/** Starts Splash, which opens the bundled database; records added now are listed at once. */
	protected void launch() {
		splash = Robolectric.buildActivity(Splash.class).setup().get();
	}

	AccomplishmentsView startApp() {
		if (splash == null) launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return open(splash);
	}

	static final String ACCOMPLISHMENTS = "Select accomplishment_id,date_accomplished,date_entered,note,goal_id,recording_duration,path_for_title_audio,title,priority,isfromgoal,parent_goal_id from accomplishment order by accomplishment_id";
	static final String GOALS = "Select goal_id,date_entered,note,due_date,recording_duration,path_for_title_audio,title,parent_goal_id,goal_completed,priority from goal order by goal_id";

	protected static List<Accomplishment> accomplishments() {
		List<Accomplishment> out = new ArrayList<>();
		DataManager dm = Splash.dbm.getAllAccomplishmentsByQuery(ACCOMPLISHMENTS);
		for (int i = 0; i < dm.getSize(); i++) out.add((Accomplishment) dm.getDataAt(i));
		return out;
	}

	protected static List<Goal> goals() {
		List<Goal> out = new ArrayList<>();
		DataManager dm = Splash.dbm.getAllGoalsByQuery(GOALS);
		for (int i = 0; i < dm.getSize(); i++) out.add((Goal) dm.getDataAt(i));
		return out;
	}

	protected static Accomplishment accomplishment(String title) {
		for (Accomplishment a : accomplishments()) if (a.getTitle().equals(title)) return a;
		return null;
	}

	protected static Goal goal(String title) {
		for (Goal g : goals()) if (g.getTitle().equals(title)) return g;
		return null;
	}

	protected static List<String> titles(List<? extends Data> records) {
		List<String> out = new ArrayList<>();
		for (Data d : records) out.add(d.getTitle());
		return out;
	}

	/** Today's date at the given "HH:mm:ss". */
	protected static String today(String time) {
		return Common.dateToString(Calendar.getInstance(), Common.DATELIMITLESS).substring(0, 11) + time;
	}

	/** The intent inside the chooser that screen started last. */
	static Intent chosen(Activity screen) {
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Stores an accomplishment dated "yyyy-MM-dd HH:mm:ss", assigned to goal unless null. */
	protected static Accomplishment addAccomplishment(String title, String date, Goal goal) {
		Accomplishment a = new Accomplishment();
		a.setTitle(title);
		a.setNote(title + " note");
		a.setDate(Common.stringToDate(date));
		if (goal != null) a.setGoal(goal);
		Splash.dbm.addAccomplishment(a);
		return accomplishment(title);
	}

	/** Stores a top-level goal due on date, with sub-goals of the given titles due the same day. */
	protected static Goal addGoal(String title, int priority, String date, String... subGoals) {
		Goal g = new Goal();
		g.setTitle(title);
		g.setNote(title + " note");
		g.setPriority(priority);
		g.setDate(Common.stringToDate(date));
		for (String sub : subGoals) {
			Goal s = new Goal();
			s.setTitle(sub);
			s.setPriority(priority);
			s.setDate(Common.stringToDate(date));
			g.addSubGoals(s);
		}
		Splash.dbm.addGoal(g);
		return goal(title);
	}

	/** Opens the screen that from started last. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T open(Activity from) {
		ShadowActivity shadow = shadowOf(from);
		ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
		Intent started = shadow.getNextStartedActivity();
		assertNotNull("no screen was started", started);
		try {
			Class<T> type = (Class<T>) Class.forName(started.getComponent().getClassName());
			T screen = Robolectric.buildActivity(type, parcel(started)).setup().get();
			parents.put(screen, from);
			requestCodes.put(screen, forResult == null ? -1 : forResult.requestCode);
			return screen;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands a finished screen's result to the screen that started it. */
	void back(Activity screen) {
		assertTrue("screen did not finish", screen.isFinishing());
		ShadowActivity shadow = shadowOf(screen);
		Intent result = shadow.getResultIntent() == null ? null : parcel(shadow.getResultIntent());
		shadowOf(parents.get(screen)).callOnActivityResult(requestCodes.get(screen), shadow.getResultCode(), result);
		idle();
	}

	static Intent parcel(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	static void click(View view) {
		assertTrue("not clickable", view.performClick());
		idle();
	}

	static void click(Activity screen, int id) {
		click(screen.findViewById(id));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Picks a date on the Select_Date screen that from started, and returns to from. */
	void pickDate(Activity from, int year, int month, int day) {
		Select_Date picker = open(from);
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(year, month, day);
		click(picker, R.id.done);
		back(picker);
	}

	/** Writes a note on the Add_A_Note screen that the note row of from opens. */
	void writeNote(Activity from, String note) {
		click(from, R.id.addaNoteLayout);
		Add_A_Note screen = open(from);
		type(screen, R.id.editTextNote, note);
		click(screen, R.id.done);
		back(screen);
	}

	/** Opens the date picker from the date row of from and cancels it. */
	void cancelDate(Activity from) {
		click(from, R.id.dateLayout);
		Select_Date picker = open(from);
		click(picker, R.id.cancel);
		back(picker);
	}

	/** Taps a priority button on the Select_priority screen that the priority row of from opens. */
	void choosePriority(Activity from, int button) {
		click(from, R.id.priorityLayout);
		Select_priority screen = open(from);
		click(screen, button);
		back(screen);
	}

	static void answerDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	/** The rows a screen added to one of its lists. */
	static List<View> rows(Activity screen, int listId) {
		ViewGroup list = screen.findViewById(listId);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
		return rows;
	}

	/** What a screen shows, top to bottom: texts, and images by their drawable's name. */
	static List<String> shown(View view) {
		List<String> out = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ImageView) {
			Drawable d = ((ImageView) view).getDrawable();
			int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
			if (res > 0) out.add("[" + view.getResources().getResourceEntryName(res) + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(shown(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}
}
