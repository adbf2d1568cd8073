/*
 * Shows one goal, or one sub-goal, for editing, chosen by the MODE extra ("EDITAGOAL" or
 * "EDITSUBGOAL"). onCreate reads the edited goal ("ObjectSub") and its parent ("Object") from the
 * "bundle" extra, and initialization binds the views and fills them from goal. Each row or button
 * starts a helper activity with its own request code. onActivityResult takes the goal that comes
 * back, stores it through Splash.dbm and refreshes the matching text. The goal, parentGoal,
 * subGoal and subGoalindex fields carry state between the click handlers and those results, and
 * done, cancel or delete hand a result back to the caller.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.Common;
import com.data.Goal;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Edit_Goal extends Activity {
	TextView viewPanelText,TextDate,TextRecord,TextPriority,TextNote,TextTitle,viewMode,parentGoalTitle;
	RelativeLayout Add_a_Note_Layout,priority_Layout,Date_Layout,Voice_Note_Layout,email,delete;
	EditText addTitle_EditText;
	/**
	 * Rebuilt from scratch on every email click, so one message's text never carries into the
	 * next.
	 */
	StringBuffer emailContent=null;
 	public boolean done_On_Off = false;
 	ImageView done,cancel,editImageView,titleEditGoal;
	/**
	 * goal is the record being edited and is replaced by each helper's returned copy. parentGoal
	 * is read only in sub-goal mode. subGoal holds the last row drawn or clicked, and later the
	 * sub-goal returned by request 12.
	 */
	Goal goal = null,parentGoal=null,subGoal;
	String MODE;
	View subGoalEndingSeparator;
	String viewText;
	/**
	 * Position of the clicked row in goal's sub-goal list. It is set just before request 12 starts
	 * and read when that result arrives.
	 */
	int subGoalindex;
	/**
	 * Formats every date on this screen as abbreviated month, two-digit day and four-digit year.
	 */
	SimpleDateFormat simpleAccomplishmentDateFormat = new SimpleDateFormat("MMM dd yyyy");
	boolean isChange = false;
	LinearLayout subGoalMain_Layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.edit_goal);
		// The intent must carry the "bundle" extra and a MODE string, because MODE.equals is
		// called on it throughout and a null MODE would throw.
		Bundle tempBundle = getIntent().getBundleExtra("bundle");
		goal = (Goal)tempBundle.getSerializable("ObjectSub");
		parentGoal = (Goal)tempBundle.getSerializable("Object");
		MODE = getIntent().getStringExtra("MODE");
		viewText = getIntent().getStringExtra("viewText");
		// Must run after setContentView, so findViewById finds the views, and after goal is read,
		// since it fills the text from goal.
		initialization();
		
		// Only a top-level goal lists its sub-goals. A sub-goal screen shows its parent's title
		// instead.
		if(MODE.equals("EDITAGOAL")){
			showSubGoals();
			titleEditGoal.setImageResource(R.drawable.title_edit_goal);
		}
		if(MODE.equals("EDITSUBGOAL")){
			Log.e("innnnnnnnn", "Ddddddddddddd");
			titleEditGoal.setImageResource(R.drawable.title_edit_subgoal);
			parentGoalTitle.setText("GOAL :"+parentGoal.getTitle());
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		if(MODE.equals("EDITSUBGOAL")){
		}
		
	}
	/**
	 * Each request code matches a launch in the click handlers: 1 note, 2 date, 3 voice note, 4
	 * priority, 5 full edit in Add_Goal, 12 sub-goal editor.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request 12 is the sub-goal editor started from a row in showSubGoals. subGoalindex is
		// the position stored in that row's tag, so the old entry is removed before the edited
		// copy is added.
		if(requestCode==12 &&   resultCode==RESULT_OK ){
			subGoal = (Goal)data.getBundleExtra("bundle").getSerializable("ObjectSub");
			Splash.dbm.updateGoal(subGoal);
			goal.getSubGoals().removeDataAt(subGoalindex);
			// A deleted sub-goal comes back marked "deleted" and is not put back in the list.
			if(!data.getBooleanExtra("deleted", false)) goal.getSubGoals().addData(subGoal);
			showSubGoals();
			// After any saved change, done is shown and cancel is hidden, because the change is
			// already stored in the database.
			done.setVisibility(View.VISIBLE);
	    	cancel.setVisibility(View.GONE);
		}
		
		// The returned note is saved on the goal and copied to the accomplishment rows for this
		// goal id with flag 1. An empty note shows the "Add a Note" placeholder.
		if ( requestCode == 1 ) {
				if ( resultCode == Activity.RESULT_OK ) {
					goal = (Goal)data.getBundleExtra("bundl").getSerializable("Object");
					TextNote.setText(goal.getNote());
					 if(goal.getNote().length()<1)
					    	TextNote.setText("Add a Note");
					 Splash.dbm.updateGoal(goal);
					 Splash.dbm.updateAccomplishmentNoteByGoalIDAndIsFromGoal(goal.getNote(),goal.getId(),1);
					 done.setVisibility(View.VISIBLE);
				     cancel.setVisibility(View.GONE);
				}
				// On cancel goal is unchanged, so the placeholder is only needed when its note is
				// exactly empty.
				if ( resultCode == Activity.RESULT_CANCELED ) {
						if("".equals(goal.getNote())) TextNote.setText("Add a Note");
				}		   
		  }
		   // The date comes back through the static Select_Date.picker_Calendar, not the intent,
		   // and resultCode is not checked. A non-null calendar is copied into the goal, then
		   // saved to it and to its accomplishments.
		   if ( requestCode == 2 ) {
			    if(Select_Date.picker_Calendar!=null){
			   	     goal.getDate().setTimeInMillis( Select_Date.picker_Calendar.getTimeInMillis() );
			    	 TextDate.setText(simpleAccomplishmentDateFormat.format(goal.getDate().getTime()));
			    	 Splash.dbm.updateGoal(goal);
			    	 Splash.dbm.updateAccomplishmentDateByGoalIDAndIsFromGoal(goal.getDate(),goal.getId(),1);
				     done.setVisibility(View.VISIBLE);
				     cancel.setVisibility(View.GONE);
			    }
			    // A null calendar is recreated because the dateLayout click calls setTimeInMillis
			    // on it before the next launch.
			    if(Select_Date.picker_Calendar==null){
		   	     Select_Date.picker_Calendar  = Calendar.getInstance();
		   	     TextDate.setText(simpleAccomplishmentDateFormat.format(goal.getDate().getTime()));
		     }
		     }
	   
		 // Only RESULT_OK saves the returned goal. The duration text is refreshed in either case,
		 // and an empty duration shows blank.
		 if ( requestCode == 3 ) {
		    	if ( resultCode == Activity.RESULT_OK ) {
		    		goal = (Goal)data.getBundleExtra("bundl").getSerializable("Object");
		    		Splash.dbm.updateGoal(goal);
		    		Common.copyGoalIntoAccomplishment(goal);
		    		 done.setVisibility(View.VISIBLE);
				     cancel.setVisibility(View.GONE);
		    	}
		    	if(goal.getRecordingDuration().equals("")) TextRecord.setText("");
		    	else TextRecord.setText(goal.getRecordingDuration());
		}
		    // Priority 1, 2 and 3 map to High, Medium and Low. Any other value leaves the previous
		    // text in place.
		    if ( requestCode == 4 && resultCode == Activity.RESULT_OK) {
		    	done.setVisibility(View.VISIBLE);
			    cancel.setVisibility(View.GONE);
		    	goal = (Goal)data.getBundleExtra("bundl").getSerializable("Object");
	 			Splash.dbm.updateGoal(goal);
	 			if(goal.getPriority()==1)TextPriority.setText("Priority :  High");
	    		if(goal.getPriority()==2)TextPriority.setText("Priority :  Medium");
	    		if (goal.getPriority()==3)TextPriority.setText("Priority :  Low");
		    }
		    // The full edit returns the whole goal. A top-level goal is saved together with its
		    // sub-goals, a sub-goal on its own, and then every field view is refreshed from the
		    // returned copy.
		    if ( requestCode == 5 &&   resultCode==RESULT_OK ) {
	    		 goal = (Goal)data.getBundleExtra("bundl").getSerializable("ObjectSub");
	    		 MODE = getIntent().getStringExtra("MODE");
	    		 Log.e("MODE", MODE);
	    		 if(MODE.equals("EDITAGOAL")) {
	    			 Splash.dbm.updateGoalANDSubgoals(goal);
	    			 Common.copyGoalIntoAccomplishment(goal);
	    		 }
	    		 if(MODE.equals("EDITSUBGOAL")) {
	    			 Splash.dbm.updateGoal(goal);
	    		 	Common.copyGoalIntoAccomplishment(goal);
	    		 }
				 TextNote.setText(goal.getNote());
				 if(goal.getNote().length()<1)
				    TextNote.setText("Add a Note");
				 TextDate.setText(simpleAccomplishmentDateFormat.format(goal.getDate().getTime()));
				 TextTitle.setText(goal.getTitle());
		    	 if(goal.getRecordingDuration().equals("")) TextRecord.setText("");
		    	 else TextRecord.setText(goal.getRecordingDuration());
		    	 if(goal.getPriority()==1)TextPriority.setText("Priority :  High");
		    	 if(goal.getPriority()==2)TextPriority.setText("Priority :  Medium");
		    	 if (goal.getPriority()==3)TextPriority.setText("Priority :  Low");
	    		 // The list is redrawn because the edit may have changed the sub-goals and each
	    		 // row's tag holds a list position.
	    		 if(MODE.equals("EDITAGOAL")) showSubGoals();
	    		 done.setVisibility(View.VISIBLE);
			     cancel.setVisibility(View.GONE);
		    	 }
		    }
   
	/**
	 * Binds the views, registers the shared viewClickListener on every action view and shows the
	 * goal's fields. The priority is shown here as HIGH, MEDIUM or LOW.
	 */
	private void initialization() {
		subGoalEndingSeparator = findViewById(R.id.subgoalendingSEperator);
		editImageView = (ImageView) findViewById(R.id.edit);
		Add_a_Note_Layout = (RelativeLayout) findViewById(R.id.addaNoteLayout);
		priority_Layout = (RelativeLayout) findViewById(R.id.priorityLayout);
		Date_Layout = (RelativeLayout) findViewById(R.id.dateLayout);
		Voice_Note_Layout = (RelativeLayout) findViewById(R.id.voicenoteLayout);
		subGoalMain_Layout = (LinearLayout) findViewById(R.id.subGoalMainLayOut);
		done = (ImageView) findViewById(R.id.done);
		cancel = (ImageView) findViewById(R.id.cancel);
		email = (RelativeLayout)findViewById(R.id.email);
		delete = (RelativeLayout)findViewById(R.id.delete);
		TextTitle = (TextView) findViewById(R.id.title);
		viewPanelText = (TextView) findViewById(R.id.viewDate);
		TextRecord  = (TextView) findViewById(R.id.textRecord);
		TextDate  = (TextView) findViewById(R.id.textDate);
		TextPriority  = (TextView) findViewById(R.id.textpriority);
		TextNote  = (TextView) findViewById(R.id.textnote);
		viewMode =(TextView)findViewById(R.id.viewText);
		parentGoalTitle = (TextView)findViewById(R.id.parentGoaltitle);
		titleEditGoal  = (ImageView) findViewById(R.id.title_edit_goal);
		
		Add_a_Note_Layout.setOnClickListener(viewClickListener);
		priority_Layout.setOnClickListener(viewClickListener);
		Date_Layout.setOnClickListener(viewClickListener);
		Voice_Note_Layout.setOnClickListener(viewClickListener);
		done.setOnClickListener(viewClickListener);
		cancel.setOnClickListener(viewClickListener);
		editImageView.setOnClickListener(viewClickListener);
		email.setOnClickListener(viewClickListener);
		delete.setOnClickListener(viewClickListener);
		TextRecord.setText(goal.getRecordingDuration());
		TextNote.setText(goal.getNote());
		TextTitle.setText(goal.getTitle());
		viewMode.setText(viewText);
		TextDate.setText(simpleAccomplishmentDateFormat.format(goal.getDate().getTime()));
		if(goal.getPriority()==1)TextPriority.setText("HIGH");
	    if(goal.getPriority()==2)TextPriority.setText("MEDIUM");
	    if (goal.getPriority()==3)TextPriority.setText("LOW");
		
	}
	
	 /**
	  * One listener serves every action view and picks its branch by comparing v.getId() with each
	  * layout id.
	  */
	 private View.OnClickListener viewClickListener = new View.OnClickListener() {
		public void onClick(View v)
		 {
			 // The body holds the priority text, a dashed separator, the title and due date. Then
			 // come the sub-goal titles (goal mode) or the parent title (sub-goal mode), and a
			 // footer. It is sent through a chooser as plain text with the subject "Goal".
			 if(v.getId() == R.id.email ){
			  	 emailContent = new StringBuffer();
			  	 emailContent.append("PRIORITY");
			  	 emailContent.append("\n\n");
			  	 emailContent.append(goal.getPriorityText());
			  	 emailContent.append("\n-------------------------------------\n");
			  	 emailContent.append(goal.getTitle());
			  	 emailContent.append("\nDue Date :"+simpleAccomplishmentDateFormat.format(goal.getDate().getTime()));
			  	 
			  	 if(MODE.equals("EDITAGOAL")){
			  		 // Guards the loop, since getSize is called on the sub-goal list.
			  		 if(goal.getSubGoals()!=null){
				  	  for(int i=0 ;i<goal.getSubGoals().getSize();i++){
						  Goal g = (Goal)goal.getSubGoals().getDataAt(i);
						  emailContent.append("\nSub Goal :"+g.getTitle());
					   }
			  		 }
			      }
			  	 if(MODE.equals("EDITSUBGOAL")){
			  		 emailContent.append("\nGoal:"+ parentGoal.getTitle());
		  		 }
			  	 emailContent.append("\n\nCreated using WorkSmart Android Applicaton");
			  	 Log.e("goal",emailContent.toString());
			     Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
			     email_intent.setType("text/plain");
			     email_intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
			     email_intent.putExtra(android.content.Intent.EXTRA_CC, "");
			     email_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Goal");
			     email_intent.putExtra(android.content.Intent.EXTRA_TEXT, emailContent.toString());
			     startActivity(Intent.createChooser(email_intent, "Send mail..."));
			     
			  }
		     if(v.getId() == R.id.delete){
		    	 showDeletedialog("Are you sure you want to delete goal?");
		     }   
			 // Returns RESULT_OK on the launching intent. In sub-goal mode a fresh bundle with
			 // this goal as "ObjectSub" and the parent as "Object" is put on it, and the parent's
			 // request-12 handler reads "ObjectSub".
			 if(v.getId() == R.id.done ){	
				setResult(RESULT_OK, getIntent());
				if(MODE.equals("EDITAGOAL")){
					
				}
				if(MODE.equals("EDITSUBGOAL")){
					Intent i = getIntent();
					Bundle b = new Bundle();
					setResult(RESULT_OK, getIntent());
					i.putExtra("MODE", "EDITSUBGOAL");
					b.putSerializable("ObjectSub", goal);
					b.putSerializable("Object", parentGoal);
					i.putExtra("bundle", b);
				}
				finish();
			}
		 	// The parent's request-12 handler acts only on RESULT_OK, so cancelling leaves its
		 	// list as it was.
		 	if(v.getId() == R.id.cancel ){
		 		setResult(RESULT_CANCELED, getIntent());
		 		finish();
		 	}
		 	// Opens Add_Goal with request 5. Goal mode passes a new Goal as "Object", while
		 	// sub-goal mode passes the real parent.
		 	if(v.getId() == R.id.edit ){
		 		Log.e("mode", MODE);
				Intent i = new Intent(v.getContext(), Add_Goal.class);

				Bundle b = new Bundle();
				if(MODE.equals("EDITAGOAL")) {
					i.putExtra("MODE", "EDITAGOAL");
					b.putSerializable("ObjectSub", goal);
					b.putSerializable("Object", new Goal());
				}
				if(MODE.equals("EDITSUBGOAL")){
					i.putExtra("MODE", "EDITSUBGOAL");
					b.putSerializable("ObjectSub", goal);
					b.putSerializable("Object", parentGoal);
				}
				i.putExtra("bundle", b);
				startActivityForResult(i, 5);
			}
		 	if(v.getId() == R.id.addaNoteLayout ){
		 		Intent i = new Intent(  v.getContext(), Add_A_Note.class );
		 		Bundle b = new Bundle();
		 		b.putSerializable("Object", goal);
		 		i.putExtra("bundle", b);
				startActivityForResult( i , 1 );
		 	}
		 	// Seeds the static picker calendar with the goal's date before launching. This relies
		 	// on picker_Calendar being non-null, which the request-2 handler restores.
		 	if(v.getId() == R.id.dateLayout ){
		 		Select_Date.picker_Calendar.setTimeInMillis(goal.getDate().getTimeInMillis());
				Intent i = new Intent(  v.getContext(), Select_Date.class );
				i.putExtra( "activityName" , "SELECT_GOAL_DATE" );
				startActivityForResult( i , 2 );
		 	}
		 	// Logs the recording path, then opens the voice note screen with activityName "GOAL"
		 	// under request 3.
		 	if(v.getId() == R.id.voicenoteLayout ){
		 		Log.e("file path", goal.getRecordingFilePathTitle());
		 		Intent i = new Intent(  v.getContext(), Voice_Note.class );
		 		Bundle b = new Bundle();
	 			b.putSerializable("Object", goal);
				i.putExtra("bundle", b);
				i.putExtra( "activityName" , "GOAL" );
				startActivityForResult( i , 3 );
		 	}
		 	// The priority screen is opened with MODE "ADDGOAL", and its result is handled under
		 	// request 4.
		 	if(v.getId() == R.id.priorityLayout ){
		 		Intent i = new Intent(  v.getContext(), Select_priority.class );
		 		Bundle b = new Bundle();
		 		b.putSerializable("Object", goal);
		 		i.putExtra("bundle", b);
		 		i.putExtra("MODE", "ADDGOAL");
		 		startActivityForResult(i, 4);
		 	}
		 }
		 
	 };
	 
	 /**
	  * Clears the layout, then inflates one row per sub-goal showing its title and date. The row's
	  * id is the sub-goal id cast to int, and its tag is its position. For example, the third
	  * sub-goal gets tag 2. An empty list shows the ending separator instead.
	  */
	 public void showSubGoals()
	    {
	    	subGoalMain_Layout.removeAllViews();
			LayoutInflater goal_inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView subGoalTitle,subGoalDate;
				if(goal.getSubGoals().getSize()!=0){
					int j=0;
					Log.e("innn", "inn");
					for(int subgoalloop=0;subgoalloop<goal.getSubGoals().getSize();subgoalloop++)
					{
						Log.e("innnagain", "innagain");
						subGoal = (Goal)goal.getSubGoals().getDataAt(subgoalloop);
						final View Subgoal_view = goal_inflater.inflate(R.layout.eidt_subgoal_row, null);
						subGoalTitle = (TextView) Subgoal_view.findViewById(R.id.textTitle);
						subGoalDate = (TextView) Subgoal_view.findViewById(R.id.subgoalDate);
					
						subGoalTitle.setText(subGoal.getTitle());
						subGoalDate.setText(simpleAccomplishmentDateFormat.format(subGoal.getDate().getTime()));
						
						// The long id is narrowed to int, so ids beyond int range wrap.
						Subgoal_view.setId((int)goal.getSubGoals().getDataAt(subgoalloop).getId());
						// j rises in step with subgoalloop, so the tag always equals the row's
						// index in the list.
						Subgoal_view.setTag(new Integer(j));
						j++;
						Subgoal_view.setOnClickListener(viewClickListener);
						Subgoal_view.setOnClickListener(new View.OnClickListener(){
			    			
			    			public void onClick(View v) {
			    				// The position is read from the row's tag at click time. Rows must
			    				// be redrawn after any removal, since later positions shift down
			    				// by one.
			    				subGoalindex = (Integer)Subgoal_view.getTag();
			    				subGoal = (Goal)goal.getSubGoals().getDataAt(subGoalindex);
			    				Intent i = new Intent(v.getContext(), Edit_Goal.class);
			    				Bundle b=new Bundle();
			    				b.putSerializable("ObjectSub", subGoal);
			    				b.putSerializable("Object", goal);
			    				i.putExtra("bundle", b);
			    				// The child screen gets the sub-goal's priority word as its
			    				// viewText, and request 12 brings its result back here.
			    				String goalPriority = SelectGoalPriority(subGoal);
			    				i.putExtra("viewText", goalPriority);
			    				i.putExtra("MODE", "EDITSUBGOAL");
			    				startActivityForResult(i, 12);
			    			}

			    		});
						subGoalMain_Layout.addView(Subgoal_view);
					}	
				}
				else{
					subGoalEndingSeparator.setVisibility(View.VISIBLE);
				}
	    }
	    
	 /**
	  * Maps 2 to MEDIUM and 3 to LOW. Every other value, including 1, gives HIGH.
	  */
	 private String SelectGoalPriority(Goal g){
    	if(g.getPriority()==2) return "MEDIUM";
    	else if(g.getPriority() == 3) return "LOW";
    	else return "HIGH";
	}
	 
	    /**
	     * The dialog can only be closed by its buttons, because it is set not cancelable. "No"
	     * just closes it.
	     */
	    public void showDeletedialog(String text){
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setMessage(text)
			.setCancelable(false)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Both modes delete the shown goal itself. The parent then gets RESULT_OK,
					// with the intent marked "deleted".
					if(MODE.equals("EDITAGOAL")) Splash.dbm.deleteGoal(goal);
					if(MODE.equals("EDITSUBGOAL")) Splash.dbm.deleteGoal(goal);
					setResult(RESULT_OK, getIntent().putExtra("deleted", true));
					finish();
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = alt_bld.create();
			// Title for AlertDialog
			alert.setTitle(" ");
			alert.show();
		}
	    
}
