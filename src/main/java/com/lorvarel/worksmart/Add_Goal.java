/*
 * Runs a screen that creates or edits either a goal or a sub-goal, chosen by the "MODE" intent
 * extra, with the goal to edit under "ObjectSub" and its parent under "Object" in the "bundle"
 * extra. The note, date, voice note and priority rows each open another activity with request
 * codes 1 to 4. Their results replace or update goal and refresh the matching label. Done stays
 * inactive until the title has non-blank text. Then, by mode, it either saves through Splash.dbm
 * or returns the goal to the caller in a "bundl" extra. The add-sub-goal button opens a second
 * instance of this screen with request code 5.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.Goal;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Add_Goal extends Activity {
	

	ImageView topHeading;
	RelativeLayout Add_a_Note_Layout;
	RelativeLayout Priority_Layout;
	RelativeLayout Date_Layout;
	RelativeLayout Voice_Note_Layout;
    
	RelativeLayout done;
	RelativeLayout cancel;
	EditText addTitle_EditText;
	
	ImageView doneImageView;
	/**
	 * Set only by the watcher's afterTextChanged: true once the trimmed title is non-empty. The
	 * Done handler does nothing while it is false.
	 */
	public boolean done_On_Off = false;
	 
	TextView TextRecord;
	TextView TextPriority;
	TextView TextDate;
	TextView TextNote;
	
	/**
	 * The goal on screen. Each child screen that returns RESULT_OK hands back a Goal that replaces
	 * this reference, so later steps work on the returned copy.
	 */
	Goal goal = null;
	/**
	 * Read only in the sub-goal branches of the Done handler; the ADDGOAL and edit paths never
	 * touch it.
	 */
	Goal parentGoal = null;
	/**
	 * Formats dates as an abbreviated month name, a two-digit day and a four-digit year, for the
	 * date label.
	 */
	SimpleDateFormat simplegoalDateFormat = new SimpleDateFormat("MMM dd yyyy");
	
	/**
	 * Compared with equals() throughout, so the "MODE" extra must be present; expected values are
	 * ADDGOAL, ADDSUBGOAL, TAPTOADDSUBGOAL, EDITAGOAL and EDITSUBGOAL.
	 */
	String MODE;
	ImageView add_A_SubGoal;
	LinearLayout subGoal_Layout;
	
	/**
	 * Set layout to view and initialize all variables
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.add_a_goal);
		// Must run before the mode branches below, which use the views this assigns.
		initialization();
		
		// get bundle data
		Bundle tempBundle = getIntent().getBundleExtra("bundle");
		goal = (Goal) tempBundle.getSerializable("ObjectSub");	
		parentGoal = (Goal) tempBundle.getSerializable("Object");
		
		MODE = getIntent().getStringExtra("MODE");
		Log.e("mode", MODE);
		 // set top heading of page
		if(MODE.equals("ADDGOAL"))
		{
			topHeading.setImageResource(R.drawable.title_add_goal);
			subGoal_Layout.setVisibility(LinearLayout.GONE);
		}
		else if(MODE.equals("ADDSUBGOAL") || MODE.equals("TAPTOADDSUBGOAL"))
		{
			topHeading.setImageResource(R.drawable.title_add_subgoal);
			add_A_SubGoal.setVisibility(ImageView.GONE);
			subGoal_Layout.setVisibility(LinearLayout.GONE);
		}
		else if (MODE.equals("EDITAGOAL"))
		{
			topHeading.setImageResource(R.drawable.title_edit_goal);
			// The edit path fills every label from the goal: an empty note or recording duration
			// falls back to the prompt text. Priority 1, 2 and 3 map to High, Medium and Low, and
			// any other value leaves the layout's default text.
			TextDate.setText("Date Accomplished :"+simplegoalDateFormat.format(goal.getDate().getTime()));
			if (goal.getNote().length()>0) TextNote.setText(goal.getNote());  else TextNote.setText("Add a Note");
			if (goal.getRecordingDuration().length()>0) TextRecord.setText(goal.getRecordingDuration()); else TextRecord.setText("Add a Voice Note");
			if (goal.getPriority() == 1) TextPriority.setText("Priority :  High");
			if (goal.getPriority() == 2) TextPriority.setText("Priority :  Medium");
			if (goal.getPriority() == 3) TextPriority.setText("Priority :  Low");
			addTitle_EditText.setText(goal.getTitle());
			// Only the top-level edit shows the sub-goal list; EDITSUBGOAL below hides it together
			// with the add button.
			showSubGoals();
		}
		else if (MODE.equals("EDITSUBGOAL"))
		{
			add_A_SubGoal.setVisibility(ImageView.GONE);
			subGoal_Layout.setVisibility(LinearLayout.GONE);
			
			
			topHeading.setImageResource(R.drawable.title_edit_goal);
			TextDate.setText("Date Accomplished :"+simplegoalDateFormat.format(goal.getDate().getTime()));
			if (goal.getNote().length()>0) TextNote.setText(goal.getNote());  else TextNote.setText("Add a Note");
			if (goal.getRecordingDuration().length()>0) TextRecord.setText(goal.getRecordingDuration()); else TextRecord.setText("Add a Voice Note");
			if (goal.getPriority() == 1) TextPriority.setText("Priority :  High");
			if (goal.getPriority() == 2) TextPriority.setText("Priority :  Medium");
			if (goal.getPriority() == 3) TextPriority.setText("Priority :  Low");
			addTitle_EditText.setText(goal.getTitle());
		}
	}
	
	/**
	 * override on activity result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request codes match the launches in viewClickListener: 1 note, 2 date, 3 voice note, 4
		// priority, 5 new sub-goal. Children return their goal under "Object" in a "bundl" extra.
		if(requestCode == 1){
			if(resultCode == Activity.RESULT_OK){
				goal = (Goal)(data.getBundleExtra("bundl").getSerializable("Object"));					
				TextNote.setText(goal.getNote());
				if(goal.getNote().length() < 1){
					TextNote.setText("Add a Note");
				}				
			}			
			// On cancel the goal is kept and the prompt text is restored only when its note is
			// empty.
			if (resultCode == Activity.RESULT_CANCELED && "".equals(goal.getNote())){
				TextNote.setText("Add a Note");
			}
		}		
		if(requestCode == 2){
			// The date screen hands back its choice through the static
			// Select_Date.picker_Calendar, not the result intent, and resultCode is not checked.
			// Whatever time it holds is copied into the goal's own Calendar.
			if(Select_Date.picker_Calendar != null){
				goal.getDate().setTimeInMillis(Select_Date.picker_Calendar.getTimeInMillis());
				TextDate.setText("Date Accomplished :"+simplegoalDateFormat.format(goal.getDate().getTime()));
			}
			if(Select_Date.picker_Calendar == null){
				// Recreated here so the next date tap, which calls setTimeInMillis on it, has a
				// calendar to write into.
				Select_Date.picker_Calendar = Calendar.getInstance();
				TextDate.setText("Date Accomplished :"+simplegoalDateFormat.format(goal.getDate().getTime()));
			}
		}		
		if(requestCode == 3){
			if(resultCode == Activity.RESULT_OK){
				goal = (Goal)(data.getBundleExtra("bundl").getSerializable("Object"));
			}
			// Runs whatever the resultCode, so the label always matches the goal's current
			// recording duration.
			if (goal.getRecordingDuration().equals("")) TextRecord.setText("Add a Voice Note"); else TextRecord.setText(goal.getRecordingDuration());
		}	
		if(requestCode ==4){
			if (resultCode == Activity.RESULT_OK){
				goal = (Goal)(data.getBundleExtra("bundl").getSerializable("Object"));
				if (goal.getPriority() == 1) TextPriority.setText("Priority :  High");
                if (goal.getPriority() == 2) TextPriority.setText("Priority :  Medium");
                if (goal.getPriority() == 3) TextPriority.setText("Priority :  Low");	
			}
		}
		
		// The child screen, launched in ADDSUBGOAL mode, returns the parent under "Object" with
		// the new sub-goal already appended. Assigning it to goal and calling showSubGoals
		// therefore adds the new row to the list.
		if(requestCode == 5){
			if(resultCode == Activity.RESULT_OK){
				goal = (Goal)(data.getBundleExtra("bundl").getSerializable("Object"));	
				if (goal.getPriority() == 1) TextPriority.setText("Priority :  High");
                if (goal.getPriority() == 2) TextPriority.setText("Priority :  Medium");
                if (goal.getPriority() == 3) TextPriority.setText("Priority :  Low");	
                Log.e("going now", "going now");
				showSubGoals();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Find views and attach listeners
	 */
	private void initialization() {	
	
		topHeading       	         = (ImageView)	findViewById(R.id.top_heading);
		add_A_SubGoal  	             = (ImageView)  findViewById(R.id.addasubgoal);
		Add_a_Note_Layout            = (RelativeLayout) findViewById(R.id.addaNoteLayout);
		Priority_Layout              = (RelativeLayout) findViewById(R.id.priorityLayout);
		Date_Layout      			 = (RelativeLayout) findViewById(R.id.dateLayout);
		Voice_Note_Layout  			 = (RelativeLayout) findViewById(R.id.voicenoteLayout);
		subGoal_Layout				 = (LinearLayout) findViewById(R.id.subGoalsRow);
		
		done 			             = (RelativeLayout) findViewById(R.id.done);
		cancel 			             = (RelativeLayout) findViewById(R.id.cancel);
		addTitle_EditText            = (EditText) findViewById(R.id.addgoalEditTExt);
		doneImageView 			     = (ImageView) findViewById(R.id.doneImageView);
		
		TextRecord					 = (TextView) findViewById(R.id.textRecord);
		TextPriority 			     = (TextView) findViewById(R.id.textpriority);
		TextDate 	             	 = (TextView) findViewById(R.id.textDate);
		TextNote 	             	 = (TextView) findViewById(R.id.textnote);

		addTitle_EditText.addTextChangedListener(watcher);
		
		Add_a_Note_Layout.setOnClickListener(viewClickListener);
		Priority_Layout.setOnClickListener(viewClickListener);
		Date_Layout.setOnClickListener(viewClickListener);
		Voice_Note_Layout.setOnClickListener(viewClickListener);
		done.setOnClickListener(viewClickListener);
		cancel.setOnClickListener(viewClickListener);
		add_A_SubGoal.setOnClickListener(viewClickListener);
	}
	
	/**
	 * listener implementation ( for views etc )
	 */
	private OnClickListener viewClickListener = new OnClickListener() {
		public void onClick(View v) {
			
			// go to page for creating sub-goal nested in current goal. 
			if(v.getId() == R.id.addasubgoal){
				Intent i = new Intent(v.getContext(), Add_Goal.class);								
				Bundle b = new Bundle();
				b.putSerializable("Object", goal);
				b.putSerializable("ObjectSub", new Goal());
				i.putExtra("bundle",b);	
				i.putExtra("MODE", "ADDSUBGOAL");
				startActivityForResult(i, 5);				
			}
			
			
			if(v.getId() == R.id.done){
				if (done_On_Off == true){
						// Tap-to-add persists at once. It links the sub-goal by parent id and
						// resets the parent's completed value to 0L. It appends the sub-goal to
						// the parent, inserts it, updates the parent, and then calls
						// deleteAccomplishmentByGoalAndFromGoal(parentGoal, 1).
						if (MODE.equals("TAPTOADDSUBGOAL")){
							// add new sub-goal
							// remove "accomplished" if saved explicitly
							Log.e("adding subgoal", "adding subgoal");
							goal.setTitle(addTitle_EditText.getText().toString());
							goal.setParentGoalId(parentGoal.getId());
							
							parentGoal.setGoalCompleted(0L);
							parentGoal.addSubGoals(goal);
							
							// add new goal
							Splash.dbm.tapToAddGoal(goal);						
							Splash.dbm.updateGoal(parentGoal); 
							Splash.dbm.deleteAccomplishmentByGoalAndFromGoal(parentGoal,1);
							// return result
							setResult(RESULT_OK, getIntent());
									
						}
					    // Nothing is written to the database here. The extras go onto getIntent(),
					    // the same intent passed to setResult, so the caller receives both goals
					    // in "bundl".
					    if (MODE.equals("ADDSUBGOAL")){
					    	Log.e("adding subgoal", "adding subgoal");
							goal.setTitle(addTitle_EditText.getText().toString());
							parentGoal.addSubGoals(goal);
							Intent i = getIntent();
							Bundle b = new Bundle();
							b.putSerializable("ObjectSub", goal);	
							b.putSerializable("Object", parentGoal);
							i.putExtra("bundl",b);	
							setResult(RESULT_OK, getIntent());
						}
					    // Only this branch inserts a new top-level goal. The result intent carries
					    // no goal, so a caller must reload from the database to see it.
					    if (MODE.equals("ADDGOAL")){
					    	goal.setTitle(addTitle_EditText.getText().toString());
					    	setResult(RESULT_OK, getIntent());
					    	Splash.dbm.addGoal(goal);
					    }	
					    // The edit modes return the edited goal under "ObjectSub" and echo MODE
					    // back, leaving saving to the caller.
					    if (MODE.equals("EDITAGOAL")){
					    	goal.setTitle(addTitle_EditText.getText().toString());
					    	Intent i = getIntent();
							Bundle b = new Bundle();
							b.putSerializable("ObjectSub", goal);
							i.putExtra("bundl",b);		
							i.putExtra("MODE","EDITAGOAL");
							setResult(RESULT_OK, getIntent());
					    }	
					    if (MODE.equals("EDITSUBGOAL")){
					    	goal.setTitle(addTitle_EditText.getText().toString());
					    	Intent i = getIntent();
							Bundle b = new Bundle();
							b.putSerializable("ObjectSub", goal);
							i.putExtra("bundl",b);		
							i.putExtra("MODE","EDITSUBGOAL");
							setResult(RESULT_OK, getIntent());
					    }	
					    // Reached in every mode once Done is enabled, so the screen closes even if
					    // MODE matched none of the branches.
					    finish();
				}		
			}			
			if(v.getId() == R.id.cancel){
				finish();
			}		
			if(v.getId() == R.id.addaNoteLayout){
				Intent i = new Intent(v.getContext(), Add_A_Note.class);								
				Bundle b = new Bundle();
				b.putSerializable("Object", goal);
				i.putExtra("bundle",b);	
				i.putExtra("activityName","GOAL");
				startActivityForResult(i, 1);				
			}			
			if(v.getId() == R.id.dateLayout){								
				// Seeds the shared picker calendar with the goal's date so the picker opens on it;
				// this needs picker_Calendar to be non-null.
				Select_Date.picker_Calendar.setTimeInMillis(goal.getDate().getTimeInMillis());				
				Intent i = new Intent(v.getContext(), Select_Date.class);								
				i.putExtra("activityName","SELECT_GOAL_DATE");
				startActivityForResult(i, 2);
			}	
			if(v.getId() == R.id.voicenoteLayout){
				Log.e("file path", goal.getRecordingFilePathTitle());
				Intent i = new Intent(v.getContext(), Voice_Note.class);								
				Bundle b = new Bundle();
				b.putSerializable("Object", goal);
				i.putExtra("bundle",b);	
				// A tapped sub-goal records as a sub-goal.
				if (MODE.equals("ADDGOAL") || MODE.equals("EDITAGOAL")) i.putExtra("activityName","GOAL"); 
				if (MODE.equals("ADDSUBGOAL") || MODE.equals("EDITSUBGOAL") || MODE.equals("TAPTOADDSUBGOAL")) i.putExtra("activityName","ADDSUBGOAL"); 
				startActivityForResult(i, 3);
			}	
			if(v.getId() == R.id.priorityLayout){
				Intent i = new Intent(v.getContext(), Select_priority.class);								
				Bundle b = new Bundle();
				b.putSerializable("Object", goal);
				i.putExtra("bundle",b);	
				// MODE is forwarded as it is.
				if (MODE.equals("ADDSUBGOAL")) i.putExtra("MODE","ADDSUBGOAL");
				else if (MODE.equals("TAPTOADDSUBGOAL")) i.putExtra("MODE","TAPTOADDSUBGOAL");
				else if (MODE.equals("ADDGOAL")) i.putExtra("MODE","ADDGOAL");
				else if (MODE.equals("EDITAGOAL")) i.putExtra("MODE","EDITAGOAL");
				else if (MODE.equals("EDITSUBGOAL")) i.putExtra("MODE","EDITSUBGOAL");
				startActivityForResult(i, 4);
			}					
		}
	};
	
    /**
     * onTextChanged tests the untrimmed length while afterTextChanged tests the trimmed length and
     * sets the flag. A title of two spaces briefly shows Done as on, then afterTextChanged turns
     * it off and leaves done_On_Off false.
     */
    private TextWatcher watcher = new TextWatcher() {		
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(addTitle_EditText.getText().toString().length()>0){				
				doneImageView.setImageResource(R.drawable.buttondone_yellow_on);
			}else{				
				doneImageView.setImageResource(R.drawable.buttondone_yellow_off);
			}			
		}		
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {		
		}		
		public void afterTextChanged(Editable s) {
			if(addTitle_EditText.getText().toString().trim().length()>0){				
				doneImageView.setImageResource(R.drawable.buttondone_yellow_on);
				done_On_Off = true;
			}else{				
				doneImageView.setImageResource(R.drawable.buttondone_yellow_off);
				done_On_Off = false;
			}			
		}
	};
	
	/**
	 * Show Sub Goals For View Goals
	 */
	public void showSubGoals(){	
		// remove all previously added views.
		subGoal_Layout.removeAllViews();
		
		// inflater ( using recent layout.)
		LayoutInflater goal_inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// stop if no sub goal.
		if(goal.getSubGoals().getSize() == 0){
			subGoal_Layout.setVisibility(LinearLayout.GONE);
			
		}else{Log.e("innn", "inn");
			subGoal_Layout.setVisibility(LinearLayout.VISIBLE);
		
			// display each sub-goal
			for (int subgoalloop = 0 ; subgoalloop < goal.getSubGoals().getSize() ; subgoalloop ++){Log.e("innnagain", "innagain");
				// getDataAt returns a value that has to be cast to Goal here.
				Goal subGoal = ((Goal)goal.getSubGoals().getDataAt(subgoalloop));	
				
				// Inflated with a null root, so the row's layout params are applied by addView
				// rather than by a parent at inflate time.
				View Subgoal_view = goal_inflater.inflate(R.layout.eidt_goal_subgoal_row, null); 				
				TextView title = (TextView) Subgoal_view.findViewById(R.id.title);
				title.setText(subGoal.getTitle());		
				subGoal_Layout.addView(Subgoal_view);								
			}			
		}		
	}	
		
};
