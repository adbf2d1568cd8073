/*
 * Collects search criteria (a title fragment, a start and end date and a goal priority) and turns
 * them into two SQL query strings, one over accomplishments and one over goals, which are handed
 * to SearchResults as intent extras. Dates are chosen through Select_Date. Before launching it,
 * the listener copies the chosen calendar into the static Select_Date.picker_Calendar, and
 * onActivityResult copies it back, with request code 1 for the start date and 2 for the end date.
 * A null picker_Calendar on return means the picker was cancelled.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.data.Common;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SearchView extends Activity {

	// variables used for searching the database 
	EditText SearchEditText;
	/**
	 * Both buffers are replaced with new ones on every search, so conditions from an earlier
	 * search never carry over.
	 */
	StringBuffer sbQueryAcc = new StringBuffer();
	StringBuffer sbQueryGoal = new StringBuffer();
	/**
	 * Static, so the chosen range outlives this activity and is shown again the next time the
	 * screen opens in the same process; both start at the time the class is loaded.
	 */
	public static Calendar startDateCalendar = Calendar.getInstance();
	public static Calendar endDateCalendar = Calendar.getInstance();
	TextView StartDateTextView,EndDateTextView;
	/**
	 * 1 means all priorities; the High, Medium and Low buttons set 2, 3 and 4, and the goal query
	 * filters on priority - 1, so High gives "priority = 1".
	 */
	int priority = 1;

	ImageView track_View, goals_View,reports_View,search_View,about_View;

	// create a new simpleDate format to display the Date 
	SimpleDateFormat simpleAccomplishmentDateFormat = new SimpleDateFormat("MM/dd/yyyy");

	LinearLayout startDateLayout,endDateLayout;

	ImageView Search,SearchAll,SearchHigh,SearchMedium,SearchLow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.search);

		initialization();

	}

	private void initialization() {

		SearchEditText = (EditText)findViewById(R.id.searchedittext);

		track_View = (ImageView)findViewById(R.id.accomplishments);
		goals_View = (ImageView)findViewById(R.id.goalsbottom);
		reports_View = (ImageView)findViewById(R.id.reportsbottom);
		search_View = (ImageView)findViewById(R.id.searchbottom);
		about_View = (ImageView)findViewById(R.id.aboutbottom);

		SearchAll = (ImageView)findViewById(R.id.searchAll);
		SearchHigh = (ImageView)findViewById(R.id.searchHigh);
		SearchMedium = (ImageView)findViewById(R.id.searchMedium);
		SearchLow = (ImageView)findViewById(R.id.searchLow);

		Search = (ImageView)findViewById(R.id.searchNow);

		StartDateTextView = (TextView)findViewById(R.id.startDateText);
		EndDateTextView = (TextView)findViewById(R.id.endDateText);

		startDateLayout = (LinearLayout)findViewById(R.id.startDatelayer);
		endDateLayout = (LinearLayout)findViewById(R.id.endDatelayer);


		// add onclick listeners 
		Search.setOnClickListener(viewClickListener);
		startDateLayout.setOnClickListener(viewClickListener);
		endDateLayout.setOnClickListener(viewClickListener);

		SearchAll.setOnClickListener(viewClickListener);
		SearchHigh.setOnClickListener(viewClickListener);
		SearchMedium.setOnClickListener(viewClickListener);
		SearchLow.setOnClickListener(viewClickListener);


		// add the onclick listener to the rest of the items present on the layout 

		track_View.setOnClickListener(viewClickListener);
		goals_View.setOnClickListener(viewClickListener);
		reports_View.setOnClickListener(viewClickListener);
		search_View.setOnClickListener(viewClickListener);
		about_View.setOnClickListener(viewClickListener);


		// Shows whatever range the static calendars hold, which may have been picked on an earlier
		// visit.
		StartDateTextView.setText( simpleAccomplishmentDateFormat.format(startDateCalendar.getTime()));
		EndDateTextView.setText( simpleAccomplishmentDateFormat.format(endDateCalendar.getTime()));


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The result code is not checked; whether the picker was confirmed is read from
		// Select_Date.picker_Calendar, which its cancel button sets to null.
		if(requestCode==1)
		{
			if(Select_Date.picker_Calendar!=null)
			{
				startDateCalendar.setTimeInMillis(Select_Date.picker_Calendar.getTimeInMillis());

				StartDateTextView.setText( simpleAccomplishmentDateFormat.format(startDateCalendar.getTime()));

			}
			else
			{
				// Cancelled: the old start date is kept, and a fresh calendar is put back because
				// the next picker launch writes into picker_Calendar before starting Select_Date.
				Select_Date.picker_Calendar = Calendar.getInstance();
			}
		}

		if(requestCode==2)
		{
			if(Select_Date.picker_Calendar!=null)
			{
				endDateCalendar.setTimeInMillis(Select_Date.picker_Calendar.getTimeInMillis());
				EndDateTextView.setText( simpleAccomplishmentDateFormat.format(endDateCalendar.getTime()));

			}
			else
			{
				Select_Date.picker_Calendar = Calendar.getInstance();
			}
		}

	}

	private void createQueryAndSearch() {
		sbQueryAcc = new StringBuffer();
		sbQueryGoal = new StringBuffer();

		// With empty search text nothing is built and no results screen opens, whatever dates or
		// priority are set.
		if(!SearchEditText.getText().toString().equals(""))
		{		
			sbQueryAcc.append("Select accomplishment_id,date_accomplished,date_entered,note,goal_id,recording_duration,path_for_title_audio,title,priority,isfromgoal,parent_goal_id " +
					" from accomplishment");

			// quotes are doubled so the search text stays inside the SQL literal
			sbQueryAcc.append(" where title like '%"+SearchEditText.getText().toString().replace("'", "''")+"%'");

			sbQueryGoal.append("Select goal_id,date_entered,note,due_date,recording_duration,path_for_title_audio,title,parent_goal_id,goal_completed,priority " +
			" from goal");

			sbQueryGoal.append(" where title like '%"+SearchEditText.getText().toString().replace("'", "''")+"%'");
			
			if(startDateCalendar != null)
			{
				// Both bounds are inclusive; the start date is turned to a string with
				// Common.DATELIMITLESS and the end date with Common.DATELIMITMAX, and each string
				// is wrapped in double quotes inside the SQL.
				sbQueryAcc.append(" and date_accomplished"+ " >=  \""+ Common.dateToString(startDateCalendar,Common.DATELIMITLESS)+"\"" );
				sbQueryGoal.append(" and due_date"+ " >=  \""+ Common.dateToString(startDateCalendar,Common.DATELIMITLESS)+"\"" );
	
			}

			if(endDateCalendar != null)
			{
				sbQueryAcc.append(" and date_accomplished"+ " <=  \""+ Common.dateToString(endDateCalendar,Common.DATELIMITMAX)+"\"" );
				sbQueryGoal.append(" and due_date"+ " <=  \""+ Common.dateToString(endDateCalendar,Common.DATELIMITMAX)+"\"" );

			}
			
			// if the priority is changed of goal 
			if(priority != 1)
			{
					// Only goals are filtered by priority; accomplishments match at any priority.
					// Example: Medium sets priority 3, which appends " and priority = 2 ".
					sbQueryGoal.append(" and priority" + " = " + (priority - 1)+ " ");
			}
			
			sbQueryAcc.append(" order by date_accomplished");
			sbQueryGoal.append("order by due_date");

			// SearchResults runs both strings and lists the rows; request code 3 has no branch in
			// onActivityResult, so coming back from the results changes nothing here.
			Intent i = new Intent(getApplicationContext(),SearchResults.class);
			i.putExtra("goalQuery",sbQueryGoal.toString());
			i.putExtra("accQuery",sbQueryAcc.toString());
			startActivityForResult(i, 3);

			// take the user to the result screen !!!!!!!!!!!!!!!!111
		}

	}

	//define the listener which is set on the views of this screen 
	private OnClickListener viewClickListener =new  OnClickListener() {

		// One listener serves every clickable view on this screen and branches on the clicked
		// view's id.
		public void onClick(View v) 
		{

			// goals view 
			if(v.getId()==R.id.goalsbottom)
			{
				// Switching to another main screen finishes this one so it is not kept on the back
				// stack, while the accomplishments icon only finishes this activity.
				Intent i = new Intent(v.getContext() , GoalsView.class);
				SearchView.this.startActivity(i);
				SearchView.this.finish();
			}

			if(v.getId()==R.id.accomplishments)
			{
				finish();
			}

			if(v.getId()==R.id.reportsbottom)
			{
				Intent i = new Intent(v.getContext() , ReportsView.class);
				SearchView.this.startActivity(i);
				SearchView.this.finish();
			}

			if(v.getId()==R.id.aboutbottom)
			{
				Intent i = new Intent(v.getContext() , About.class);
				SearchView.this.startActivity(i);
				SearchView.this.finish();
			}

			// search the database and go to the new screen 
			if(v.getId()==R.id.searchNow)
			{
				createQueryAndSearch();
			}

			// startdate layer selected 
			if(v.getId()==R.id.startDatelayer)
			{
				// Seeds the shared picker calendar with the current start date so the picker opens
				// on it; the reset in onActivityResult after a cancel keeps picker_Calendar
				// non-null here.
				Select_Date.picker_Calendar.setTimeInMillis(startDateCalendar.getTimeInMillis());

				Intent i = new Intent(v.getContext() , Select_Date.class);
				i.putExtra("activityName", "SELECT_DATE");
				SearchView.this.startActivityForResult(i, 1);
			}

			// enddate layer selected 
			if(v.getId()==R.id.endDatelayer)
			{
				Select_Date.picker_Calendar.setTimeInMillis(endDateCalendar.getTimeInMillis());

				Intent i = new Intent(v.getContext() , Select_Date.class);
				i.putExtra("activityName", "SELECT_DATE");
				SearchView.this.startActivityForResult(i, 2);
			}

			if(v.getId()==R.id.searchAll)
			{
				// Each priority button sets its value and swaps all four icons so only the chosen
				// one shows its on state.
				priority = 1;
				SearchAll.setImageResource(R.drawable.search_all_on);
				SearchHigh.setImageResource(R.drawable.search_high);
				SearchMedium.setImageResource(R.drawable.search_medium);
				SearchLow.setImageResource(R.drawable.search_low);
			}

			
			if(v.getId()==R.id.searchHigh)
			{
				priority = 2;
				SearchAll.setImageResource(R.drawable.search_all);
				SearchHigh.setImageResource(R.drawable.search_high_on);
				SearchMedium.setImageResource(R.drawable.search_medium);
				SearchLow.setImageResource(R.drawable.search_low);
			}
		
			if(v.getId()==R.id.searchMedium)
			{
				priority = 3;
				SearchAll.setImageResource(R.drawable.search_all);
				SearchHigh.setImageResource(R.drawable.search_high);
				SearchMedium.setImageResource(R.drawable.search_medium_on);
				SearchLow.setImageResource(R.drawable.search_low);
			}
		
			if(v.getId()==R.id.searchLow)
			{
				priority = 4;
				SearchAll.setImageResource(R.drawable.search_all);
				SearchHigh.setImageResource(R.drawable.search_high);
				SearchMedium.setImageResource(R.drawable.search_medium);
				SearchLow.setImageResource(R.drawable.search_low_on);
			}

		}

	};


}
