/*
 * Shows the accomplishments recorded for one day, week, month or year, and lets the user switch
 * the period, pick a date and open the add or edit screens. Each period keeps its own selected
 * date plus min and max bound calendars. A tab click or a date returned from Select_Date updates
 * them, then setDisplayDateText and setBrownDateText redraw the headings and loadDataFromDB
 * rebuilds the list from a query built from the same bounds. The chosen period lives in the static
 * SelectedCalendar. The picked date travels through the static Select_Date.picker_Calendar, which
 * is filled before the picker opens and read back in onActivityResult.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.Accomplishment;
import com.data.Common;
import com.data.Data;
import com.data.DataManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AccomplishmentsView extends Activity {

	ImageView gotoCalendar, select_Date, add_Accomplishment, track_View,
			goals_View, reports_View, search_View, about_View,
			daily_ImageView, Weekly_ImageView, monthly_ImageView,
			yearly_ImageView;
	RelativeLayout select_Daily, select_Weekly, select_Monthly, select_Yearly,
			Selected_Date;
	TextView dateTextView, brownDate;
	LinearLayout recordsLayout, recordsDateLayout;
	/**
	 * Holds the Accomplishment of the row being built in loadDataFromDB; the shown code reads it
	 * there only to get the goal title.
	 */
	Accomplishment acc;

	/**
	 * Null until the first load; each later load empties the previous manager before replacing it
	 * with a fresh query result.
	 */
	private DataManager dataManager = null;
	SimpleDateFormat simpleAccomplishmentDateFormat = new SimpleDateFormat(
			"MMM/dd/yyyy");
	/**
	 * Every calendar starts at the instant the activity is created, so the week, month and year
	 * bounds equal that instant until their set*LimitDates method runs on the first switch to that
	 * tab or after a picked date.
	 */
	private Calendar selectedViewDateDaily = Calendar.getInstance(),
			dateMinDaily = Calendar.getInstance(), dateMaxDaily = Calendar
					.getInstance(), selectedViewDateWeekly = Calendar
					.getInstance(), dateMinWeekly = Calendar.getInstance(),
			dateMaxWeekly = Calendar.getInstance(), selectedViewDateMonthly = Calendar
					.getInstance(), dateMinMonthly = Calendar.getInstance(),
			dateMaxMonthly = Calendar.getInstance(), selectedViewDateYearly = Calendar
					.getInstance(), dateMinYearly = Calendar.getInstance(),
			dateMaxYearly = Calendar.getInstance();

	/**
	 * Static, so the chosen period is one value for the whole process rather than per activity
	 * instance.
	 */
	public static calendar_Selection SelectedCalendar;

	enum calendar_Selection {
		DAILY, WEEKLY, MONTHLY, YEARLY
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.accomplishments);

		initialization();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the date picker started from the calendar icon. The picked date
		// replaces the current period's selected date, and for week, month and year the bounds are
		// recomputed from it before the headings are redrawn.
		if (requestCode == 1) {
			if (Select_Date.picker_Calendar != null) {
				Log.e("aaaaaaaaaaaull", "aaaaull");
				if (SelectedCalendar == calendar_Selection.DAILY) {
					selectedViewDateDaily
							.setTimeInMillis(Select_Date.picker_Calendar
									.getTimeInMillis());
					dateMaxDaily.setTimeInMillis(Select_Date.picker_Calendar
							.getTimeInMillis());
					dateMinDaily.setTimeInMillis(Select_Date.picker_Calendar
									.getTimeInMillis());
					setDisplayDateText();
					setBrownDateText();

				} else if (SelectedCalendar == calendar_Selection.WEEKLY) {
					selectedViewDateWeekly
							.setTimeInMillis(Select_Date.picker_Calendar
									.getTimeInMillis());
					setWeekLimitDates();
					setDisplayDateText();
					setBrownDateText();
				} else if (SelectedCalendar == calendar_Selection.MONTHLY) {
					selectedViewDateMonthly
							.setTimeInMillis(Select_Date.picker_Calendar
									.getTimeInMillis());
					setMonthLimitDates();
					setDisplayDateText();
					setBrownDateText();
				} else if (SelectedCalendar == calendar_Selection.YEARLY) {
					selectedViewDateYearly
							.setTimeInMillis(Select_Date.picker_Calendar
									.getTimeInMillis());
					setYearLimitDates();
					setDisplayDateText();
					setBrownDateText();
				}
			}
			// If the picker left no calendar, a fresh one for the current time is put in place,
			// because the calendar-icon click calls setTimeInMillis on this field.
			if (Select_Date.picker_Calendar == null) {
				Select_Date.picker_Calendar = Calendar.getInstance();
				Log.e("null", "mull");
				setDisplayDateText();
			}
			
		}
		// Runs for every request code and result code, so the list also refreshes after returning
		// from the add, edit or bottom-bar screens.
		loadDataFromDB();
	}

	/**
	 * Binds the views and routes all clicks through viewClickListener. It starts in daily mode
	 * with the daily tab highlighted; headings and list are drawn last because they read
	 * SelectedCalendar.
	 */
	private void initialization() {

		recordsDateLayout = (LinearLayout) findViewById(R.id.recordsDateLayout);
		recordsLayout = (LinearLayout) findViewById(R.id.recordsMainLayout);
		gotoCalendar = (ImageView) findViewById(R.id.calendar);

		dateTextView = (TextView) findViewById(R.id.dateTextview);

		select_Daily = (RelativeLayout) findViewById(R.id.dailyLayout);
		select_Weekly = (RelativeLayout) findViewById(R.id.weeklyLayout);
		select_Monthly = (RelativeLayout) findViewById(R.id.monthlyLayout);
		select_Yearly = (RelativeLayout) findViewById(R.id.yearlyLayout);

		track_View = (ImageView) findViewById(R.id.trackbottom);
		goals_View = (ImageView) findViewById(R.id.goalsbottom);
		reports_View = (ImageView) findViewById(R.id.reportsbottom);
		search_View = (ImageView) findViewById(R.id.searchbottom);
		about_View = (ImageView) findViewById(R.id.aboutbottom);

		daily_ImageView = (ImageView) findViewById(R.id.dailyImageView);
		Weekly_ImageView = (ImageView) findViewById(R.id.weeklyImageView);
		monthly_ImageView = (ImageView) findViewById(R.id.monthlyImageView);
		yearly_ImageView = (ImageView) findViewById(R.id.yearlyImageView);

		add_Accomplishment = (ImageView) findViewById(R.id.addAccomplishment);
		brownDate = (TextView) findViewById(R.id.dateBrown);

		gotoCalendar.setOnClickListener(viewClickListener);
		select_Daily.setOnClickListener(viewClickListener);
		select_Weekly.setOnClickListener(viewClickListener);
		select_Monthly.setOnClickListener(viewClickListener);
		select_Yearly.setOnClickListener(viewClickListener);
		track_View.setOnClickListener(viewClickListener);
		goals_View.setOnClickListener(viewClickListener);
		reports_View.setOnClickListener(viewClickListener);
		search_View.setOnClickListener(viewClickListener);
		about_View.setOnClickListener(viewClickListener);
		add_Accomplishment.setOnClickListener(viewClickListener);

		daily_ImageView.setBackgroundResource(R.drawable.blue_selector);

		SelectedCalendar = calendar_Selection.DAILY;

		setDisplayDateText();
		setBrownDateText();
		loadDataFromDB();
	}

	/**
	 * Rebuilds the list from scratch: it removes every row view, asks Splash.dbm for the records
	 * matching generateQuery(), and inflates one accomplishments_row per result showing title,
	 * note, formatted date, recording duration and goal title. When the query returns nothing, the
	 * date header layout is hidden instead.
	 */
	private void loadDataFromDB() {
		recordsLayout.removeAllViews();
		if (dataManager != null) {
			dataManager.removeAll();
		}

		dataManager = Splash.dbm.getAllAccomplishmentsByQuery(generateQuery());
		Log.e("size", dataManager.getSize() + "");
		int i = 0;
		if (dataManager.getSize() != 0) {
			recordsDateLayout.setVisibility(View.VISIBLE);
			for (int loop = 0; loop < dataManager.getSize(); loop++) {

				View v;
				LayoutInflater vi = (LayoutInflater) getBaseContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.accomplishments_row, null);

				LinearLayout layout = (LinearLayout) v
						.findViewById(R.id.layouta);
				TextView title = (TextView) v
						.findViewById(R.id.accomplishmenttitle_Textview);
				TextView note = (TextView) v.findViewById(R.id.noteTextView);
				TextView goal = (TextView) v.findViewById(R.id.goalTextView);
				TextView date = (TextView) v.findViewById(R.id.dateTextView);
				TextView recording = (TextView) v
						.findViewById(R.id.micTextView);

				title.setText(dataManager.getDataAt(loop).getTitle());
				note.setText(dataManager.getDataAt(loop).getNote());
				date.setText(simpleAccomplishmentDateFormat.format(dataManager
						.getDataAt(loop).getDate().getTime()));
				recording.setText(dataManager.getDataAt(loop)
						.getRecordingDuration());

				// The cast expects every record from this query to be an Accomplishment, since the
				// goal title is only reachable through that type.
				acc = (Accomplishment) dataManager.getDataAt(loop);
				goal.setText(acc.getGoal().getTitle());
				// The row's view id is the record id narrowed to int; the tap handler only logs it
				// and finds the record through the tag instead.
				v.setId((int) dataManager.getDataAt(loop).getId());

				recordsLayout.addView(v);

				// the tag holds the row's index in dataManager
				v.setTag(new Integer(i++));
				v.setOnClickListener(viewClickListener);

				// Row taps look the record up by the index in the tag (the third row has tag 2 and
				// maps to getDataAt(2)). They open Edit_Accomplishment with the serialized record,
				// the current brown heading text and the period name. Request code 2 makes
				// onActivityResult reload the list afterwards.
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Log.e("acc id ", v.getId() + "");
						int index = (Integer) v.getTag();
						Data data = dataManager.getDataAt(index);

						Intent i = new Intent(v.getContext(),
								Edit_Accomplishment.class);
						Bundle b = new Bundle();
						b.putSerializable("Object", data);
						i.putExtra("bundle", b);

						i.putExtra("dateText", brownDate.getText().toString());
						if (SelectedCalendar == calendar_Selection.DAILY) {
							i.putExtra("viewText", "DAILY");
						} else if (SelectedCalendar == calendar_Selection.WEEKLY) {
							i.putExtra("viewText", "WEEKLY");
						} else if (SelectedCalendar == calendar_Selection.MONTHLY) {
							i.putExtra("viewText", "MONTHLY");
						} else if (SelectedCalendar == calendar_Selection.YEARLY) {
							i.putExtra("viewText", "YEARLY");
						}
						startActivityForResult(i, 2);
					}
				});

			}
		} else {
			recordsDateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the full heading. Daily mode shows the weekday and full date. The other modes show a
	 * "start - end" range from the period's min and max calendars, where only the end carries the
	 * year; the yearly range uses month names only.
	 */
	private void setDisplayDateText() {

		if (SelectedCalendar == calendar_Selection.DAILY) {
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd yyyy");
			dateTextView.setText(sdf.format(selectedViewDateDaily.getTime()));
		} else if (SelectedCalendar == calendar_Selection.WEEKLY) {
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
			String date = sdf.format(dateMinWeekly.getTime());
			sdf = new SimpleDateFormat("MMM dd yyyy");
			date += " - " + sdf.format(dateMaxWeekly.getTime());
			dateTextView.setText(date);

		} else if (SelectedCalendar == calendar_Selection.MONTHLY) {
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
			String date = sdf.format(dateMinMonthly.getTime());
			sdf = new SimpleDateFormat("dd yyyy");
			date += " - " + sdf.format(dateMaxMonthly.getTime());
			dateTextView.setText(date);
		} else if (SelectedCalendar == calendar_Selection.YEARLY) {
			SimpleDateFormat sdf = new SimpleDateFormat("MMM");
			String date = sdf.format(dateMinYearly.getTime());
			sdf = new SimpleDateFormat("MMM yyyy");
			date += " - " + sdf.format(dateMaxYearly.getTime());
			dateTextView.setText(date);
		}

	}

	/**
	 * Writes the shorter heading that is also passed to Edit_Accomplishment. Daily shows weekday
	 * and day, weekly a range without the year, monthly the full month name of the month's start,
	 * and yearly the year of the year's start.
	 */
	private void setBrownDateText() {

		if (SelectedCalendar == calendar_Selection.DAILY) {
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd");
			brownDate.setText(sdf.format(selectedViewDateDaily.getTime()));

		} else if (SelectedCalendar == calendar_Selection.WEEKLY) {

			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
			String date = sdf.format(dateMinWeekly.getTime());
			// The trailing space in this pattern stays at the end of the weekly heading text.
			sdf = new SimpleDateFormat("MMM dd ");
			date += " - " + sdf.format(dateMaxWeekly.getTime());
			brownDate.setText(date);

		}
		else if (SelectedCalendar == calendar_Selection.MONTHLY) {
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
			
			String date = sdf.format(dateMinMonthly.getTime());
			brownDate.setText(date);
		} else if (SelectedCalendar == calendar_Selection.YEARLY) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			String date = sdf.format(dateMinYearly.getTime());
			
			brownDate.setText(date);
		}

	}

	/**
	 * Derives the week's bounds from selectedViewDateWeekly. Common.getDayFromSunday turns
	 * DAY_OF_WEEK into an offset that is used to step back to the minimum, while 6 minus it steps
	 * forward to the maximum. The two offsets therefore always add up to 6; an offset of 2 gives 2
	 * back and 4 forward. The fields are reassigned to the calendars the helpers return rather
	 * than updated in place.
	 */
	private void setWeekLimitDates() {
		int dayFromSunday = selectedViewDateWeekly.get(Calendar.DAY_OF_WEEK);
		dayFromSunday = Common.getDayFromSunday(dayFromSunday);
		dateMinWeekly = Common.getDaysBackDate(dayFromSunday,
				selectedViewDateWeekly);

		dateMaxWeekly = Common.getDaysForthDate((6 - dayFromSunday),
				selectedViewDateWeekly);

	}

	/**
	 * The month end is computed from getActualMaximum(Calendar.DATE), the real length of the
	 * selected month, for example 28 for a non-leap February and 31 for March.
	 */
	private void setMonthLimitDates() {
		dateMinMonthly = Common.getMonthStartDate(selectedViewDateMonthly);

		dateMaxMonthly = Common.getMonthEndDate(selectedViewDateMonthly
				.getActualMaximum(Calendar.DATE), selectedViewDateMonthly);

	}

	private void setYearLimitDates() {
		dateMinYearly = Common.getYearStartDate(selectedViewDateYearly);

		dateMaxYearly = Common.getYearEndDate(selectedViewDateYearly);

	}

	/**
	 * Selects rows whose date_accomplished lies between the two Common.dateToString values.
	 * DATELIMITLESS gives the lower bound and DATELIMITMAX the upper, and both ends are inclusive.
	 * Results are ordered newest first.
	 */
	private String generateQuery() {
		// Only the bound pair differs between branches; the column list and newest-first order are
		// the same in every mode. Daily uses selectedViewDateDaily for both ends, while the other
		// modes read the bounds set by their set*LimitDates method, so that method must run before
		// this one.
		StringBuffer sb = new StringBuffer();
		sb.append("Select accomplishment_id,date_accomplished,date_entered,note,goal_id,recording_duration,path_for_title_audio,title,priority,isfromgoal,parent_goal_id ");
		sb.append(" from accomplishment where ");
		if (SelectedCalendar == calendar_Selection.DAILY) {
			sb
					.append(" date_accomplished >=  \""
							+ Common.dateToString(selectedViewDateDaily, Common.DATELIMITLESS)
							+ "\" and date_accomplished  <=  \""
							+ Common.dateToString(selectedViewDateDaily, Common.DATELIMITMAX)
							+ "\"");
			sb.append(" order by date_accomplished desc");
			return sb.toString();
		} else if (SelectedCalendar == calendar_Selection.WEEKLY) {
			sb.append(" date_accomplished >=  \""
					+ Common.dateToString(dateMinWeekly, Common.DATELIMITLESS)
					+ "\" and date_accomplished  <=  \""
					+ Common.dateToString(dateMaxWeekly, Common.DATELIMITMAX) + "\"");
			sb.append(" order by date_accomplished desc");
			return sb.toString();

		} else if (SelectedCalendar == calendar_Selection.MONTHLY) {
			sb.append(" date_accomplished >=  \""
					+ Common.dateToString(dateMinMonthly, Common.DATELIMITLESS)
					+ "\" and date_accomplished  <=  \""
					+ Common.dateToString(dateMaxMonthly, Common.DATELIMITMAX) + "\"");
			sb.append(" order by date_accomplished desc");
			return sb.toString();
		} else if (SelectedCalendar == calendar_Selection.YEARLY) {
			sb.append(" date_accomplished >=  \""
					+ Common.dateToString(dateMinYearly, Common.DATELIMITLESS)
					+ "\" and date_accomplished  <=  \""
					+ Common.dateToString(dateMaxYearly, Common.DATELIMITMAX) + "\"");
			sb.append(" order by date_accomplished desc");
			return sb.toString();
		}

		return sb.toString();
	}

	/**
	 * Dispatches by view id. Each period tab moves the blue_selector highlight (resource 0 clears
	 * the others), sets SelectedCalendar and recomputes that period's bounds. It then redraws the
	 * headings and reloads, in that order because both the text and the query read the bounds.
	 */
	private View.OnClickListener viewClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Daily needs no bound recomputation because its heading and query read
			// selectedViewDateDaily directly.
			if (v.getId() == R.id.dailyLayout) {
				daily_ImageView.setBackgroundResource(R.drawable.blue_selector);
				Weekly_ImageView.setBackgroundResource(0);
				monthly_ImageView.setBackgroundResource(0);
				yearly_ImageView.setBackgroundResource(0);
				SelectedCalendar = calendar_Selection.DAILY;
				setDisplayDateText();
				setBrownDateText();
				loadDataFromDB();

			}
			if (v.getId() == R.id.weeklyLayout) {
				daily_ImageView.setBackgroundResource(0);
				Weekly_ImageView.setBackgroundResource(R.drawable.blue_selector);
				monthly_ImageView.setBackgroundResource(0);
				yearly_ImageView.setBackgroundResource(0);
				SelectedCalendar = calendar_Selection.WEEKLY;
				setWeekLimitDates();
				setDisplayDateText();
				setBrownDateText();
				loadDataFromDB();
			}
			if (v.getId() == R.id.monthlyLayout) {
				daily_ImageView.setBackgroundResource(0);
				Weekly_ImageView.setBackgroundResource(0);
				monthly_ImageView
						.setBackgroundResource(R.drawable.blue_selector);
				yearly_ImageView.setBackgroundResource(0);
				SelectedCalendar = calendar_Selection.MONTHLY;
				setMonthLimitDates();
				setDisplayDateText();
				setBrownDateText();
				loadDataFromDB();
			}
			if (v.getId() == R.id.yearlyLayout) {
				daily_ImageView.setBackgroundResource(0);
				Weekly_ImageView.setBackgroundResource(0);
				monthly_ImageView.setBackgroundResource(0);
				yearly_ImageView
						.setBackgroundResource(R.drawable.blue_selector);
				SelectedCalendar = calendar_Selection.YEARLY;
				setYearLimitDates();
				setDisplayDateText();
				setBrownDateText();
				loadDataFromDB();
			}

			// Seeds the picker's shared static calendar with the current period's selected date
			// before opening Select_Date with request code 1; onActivityResult reads the choice
			// back from the same field.
			if (v.getId() == R.id.calendar) {
				if (SelectedCalendar == calendar_Selection.DAILY) {
					Select_Date.picker_Calendar
							.setTimeInMillis(selectedViewDateDaily
									.getTimeInMillis());
				} else if (SelectedCalendar == calendar_Selection.WEEKLY) {
					Select_Date.picker_Calendar
							.setTimeInMillis(selectedViewDateWeekly
									.getTimeInMillis());
				} else if (SelectedCalendar == calendar_Selection.MONTHLY) {
					Select_Date.picker_Calendar
							.setTimeInMillis(selectedViewDateMonthly
									.getTimeInMillis());
				} else if (SelectedCalendar == calendar_Selection.YEARLY) {
					Select_Date.picker_Calendar
							.setTimeInMillis(selectedViewDateYearly
									.getTimeInMillis());
				}

				Intent i = new Intent(v.getContext(), Select_Date.class);
				i.putExtra("activityName", "SELECT_DATE");
				startActivityForResult(i, 1);
			}

			// Sends a new empty Accomplishment with MODE set to ADD; request code 2 leads
			// onActivityResult to reload the list on return.
			if (v.getId() == R.id.addAccomplishment) {
				Intent i = new Intent(v.getContext(), Add_Accomplishment.class);
				Bundle b = new Bundle();
				b.putSerializable("Object", new Accomplishment());
				i.putExtra("bundle", b);
				i.putExtra("MODE", "ADD");
				startActivityForResult(i, 2);

			}

			// The bottom-bar screens use request codes 12 to 14, and each still triggers a reload
			// on return; About is started without a result.
			if (v.getId() == R.id.goalsbottom) {
				Intent i = new Intent(v.getContext(), GoalsView.class);
				startActivityForResult(i, 12);

			}

			if (v.getId() == R.id.reportsbottom) {
				Intent i = new Intent(v.getContext(), ReportsView.class);
				startActivityForResult(i, 13);

			}

			if (v.getId() == R.id.searchbottom) {
				Intent i = new Intent(v.getContext(), SearchView.class);
				startActivityForResult(i, 14);

			}

			if (v.getId() == R.id.aboutbottom) {
				Intent i = new Intent(v.getContext(), About.class);
				startActivity(i);

			}

		}
	};

}
