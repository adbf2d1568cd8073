/*
 * Runs the screen for adding or editing one Accomplishment. The launching intent supplies the
 * object under bundle "bundle" and key "Object", and an action under "MODE" that is either "ADD"
 * or "EDIT". Tapping a row opens a sub-screen for the note, date, voice note or goal, each with
 * its own request code. onActivityResult takes back the updated object from the "bundl" extra and
 * refreshes the labels. The date screen instead shares the static Select_Date.picker_Calendar.
 * Done is enabled only once the title has non-blank text; it saves through Splash.dbm in ADD mode
 * and hands the object back to the caller in EDIT mode.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.Accomplishment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Add_Accomplishment extends Activity {

	RelativeLayout Add_a_Note_Layout;
	RelativeLayout Assign_to_Goal_Layout;
	RelativeLayout Date_Layout;
	RelativeLayout Voice_Note_Layout;
	RelativeLayout done;
	RelativeLayout cancel;
	
	EditText addTitle_EditText;
	ImageView doneImageView;
	ImageView heading;
	TextView TextRecord;
	TextView TextGoal;
	TextView TextDate;
	TextView TextNote;
	
	/**
	 * Set only by the watcher's afterTextChanged; the Done click is ignored while this is false.
	 */
	public boolean done_On_Off = false;
	
	/**
	 * The object being edited, replaced whenever a sub-screen returns an updated copy, and read by
	 * every click and result handler.
	 */
	Accomplishment accomplishment = null;
	/**
	 * "ADD" or "EDIT"; it must be present in the intent, because onCreate and the Done click call
	 * equals on it directly.
	 */
	String mode;
	
	SimpleDateFormat simpleAccomplishmentDateFormat = new SimpleDateFormat("MMM dd yyyy");	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.add_an_accomplishment);
		initialization();
		// Needs the layout and views ready from initialization, then expects a serialized
		// Accomplishment in the "bundle" extra.
		accomplishment=(Accomplishment) getIntent().getBundleExtra("bundle").getSerializable("Object");
		mode = getIntent().getStringExtra("MODE");
		
		// In EDIT mode the date is shown without the "Date Accomplished :" prefix that ADD mode
		// and later date updates use; an empty note or recording duration falls back to
		// placeholder text.
		if(mode.equals("EDIT")){
			heading.setImageResource(R.drawable.edit_an_accomplishemnt_title);
			TextDate.setText(simpleAccomplishmentDateFormat.format(accomplishment.getDate().getTime()));
			
			if(accomplishment.getNote().length()>0)
				TextNote.setText(accomplishment.getNote());
			else
				TextNote.setText("Add a Note");
		
			if(accomplishment.getRecordingDuration().length()>0)
				TextRecord.setText(accomplishment.getRecordingDuration());
			else
				TextRecord.setText("Add a Voice Note");
			
			addTitle_EditText.setText(accomplishment.getTitle());
		} 
		if(mode.equals("ADD")){
			heading.setImageResource(R.drawable.add_an_accomplishment_title);
			TextDate.setText("Date Accomplished :" + simpleAccomplishmentDateFormat.format(accomplishment.getDate().getTime()));
		}
		
	}
	
	/**
	 * onTextChanged switches the Done image on raw length, then afterTextChanged decides on the
	 * trimmed length and also sets the flag. A title of only spaces such as "  " therefore ends
	 * with the button off and done_On_Off false, because afterTextChanged runs last.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(addTitle_EditText.getText().toString().length()>0){
				doneImageView.setImageResource(R.drawable.buttondone_blue_on);
			}
			else{
				doneImageView.setImageResource(R.drawable.buttondone_blue_off);
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(addTitle_EditText.getText().toString().trim().length()>0){
				doneImageView.setImageResource(R.drawable.buttondone_blue_on);
				done_On_Off = true;
			}
			else{
				doneImageView.setImageResource(R.drawable.buttondone_blue_off);
				done_On_Off = false;
			}
		}
	};
	
	/**
	 * One listener serves all six clickable layouts and picks its action by comparing view ids.
	 */
	private View.OnClickListener viewClickListener = new View.OnClickListener() {
		 public void onClick(View v) {
			 if(v.getId()  ==  R.id.done && done_On_Off){
				 // The title is copied from the field only at save time, so sub-screens opened
				 // earlier get the object with its previous title.
				 accomplishment.setTitle(addTitle_EditText.getText().toString());
				 	if(mode.equals("ADD")) Splash.dbm.addAccomplishment(accomplishment);
				 	// Puts the updated object under "bundl" in the activity's own intent, which is
				 	// then passed to setResult below, so the caller can read it from the result
				 	// data.
				 	if(mode.equals("EDIT")){
				 		setResult(RESULT_OK,getIntent());
						Intent i = getIntent();
						Bundle b = new Bundle();
						b.putSerializable("Object", accomplishment);
						i.putExtra("bundl", b);
				 	}
				 setResult(RESULT_OK,getIntent());
				 finish();
			 }
			 
			 if(v.getId()  ==  R.id.cancel){
				 setResult(RESULT_CANCELED,getIntent());
				 finish();
			 }
			 
			 if(v.getId()   ==  R.id.addaNoteLayout){
				 	Intent i = new Intent(v.getContext(),com.lorvarel.worksmart.Add_A_Note.class);
					Bundle b = new Bundle();
					b.putSerializable("Object", accomplishment);
					i.putExtra("bundle",b);	
					startActivityForResult(i, 1);
			}
			 
			 if(v.getId()   ==  R.id.dateLayout){
				 // Seeds the shared static calendar with the current date before opening the
				 // picker; the request-2 branch of onActivityResult reads the chosen value back
				 // from the same field.
				 Select_Date.picker_Calendar.setTimeInMillis(accomplishment.getDate().getTimeInMillis());
				 Intent i = new Intent(v.getContext(),com.lorvarel.worksmart.Select_Date.class);
				 i.putExtra("activityName","SELECT_ACCOMPLISHMENT_DATE");
			 	 startActivityForResult(i, 2);
			 }
			 
			 if(v.getId()   ==  R.id.voicenoteLayout){
				 Log.e("file path",accomplishment.getRecordingFilePathTitle());
				 Intent i = new Intent(v.getContext(),com.lorvarel.worksmart.Voice_Note.class);
					Bundle b = new Bundle();
					b.putSerializable("Object", accomplishment);
					i.putExtra("bundle",b);	
					i.putExtra("activityName","ACCOMPLISHMENT");
				startActivityForResult(i, 3);
			 }
			 
			 if(v.getId()   ==  R.id.assigntoGoalLayout){
				 Intent i = new Intent(v.getContext(),com.lorvarel.worksmart.Assign_Goal.class);
					Bundle b = new Bundle();
					b.putSerializable("Object", accomplishment);
					i.putExtra("bundle",b);	
				startActivityForResult(i,4);
			 }
			 
		 }
	 };
	 
	 // Request codes: 1 note, 2 date, 3 voice note, 4 goal
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    if(requestCode==1) {
			  if (resultCode == RESULT_OK) {
				  accomplishment=(Accomplishment) data.getBundleExtra("bundl").getSerializable("Object");
				  TextNote.setText(accomplishment.getNote());
				  if(accomplishment.getNote().length()<1)
				  TextNote.setText("Add a Note");
			  	

			   }
			  	// On cancel the object is kept, and the placeholder is shown only if its note is
			  	// still empty.
			  	if (resultCode == RESULT_CANCELED && "".equals(accomplishment.getNote())) 
				  TextNote.setText("Add a Note");
		    }
			  	
			  	// The result code is not checked here. If the static calendar is null, it is
			  	// recreated with the current time and the accomplishment's date is left unchanged.
			  	if(requestCode==2){
			  		if(Select_Date.picker_Calendar != null){
			  		accomplishment.getDate().setTimeInMillis(Select_Date.picker_Calendar.getTimeInMillis());
			  		TextDate.setText("Date Accomplished :" + simpleAccomplishmentDateFormat.format(accomplishment.getDate().getTime()));
			  		}
					if(Select_Date.picker_Calendar == null){
						Select_Date.picker_Calendar = Calendar.getInstance();
						TextDate.setText("Date Accomplished :" + simpleAccomplishmentDateFormat.format(accomplishment.getDate().getTime()));
					}
					
			  	}
			  	
			  	if(requestCode==3){
			  		// Only the reassignment depends on RESULT_OK; the label refresh below runs for
			  		// any result.
			  		if (resultCode == RESULT_OK) 
			  		accomplishment=(Accomplishment) data.getBundleExtra("bundl").getSerializable("Object");
			  		if (accomplishment.getRecordingDuration().equals(""))
			  		TextRecord.setText("Add a Voice Note");
			  		else
			  		TextRecord.setText(accomplishment.getRecordingDuration());
			  	}
			  	
			  	if(requestCode==4){
			  		if (resultCode == RESULT_OK) {
			  		accomplishment=(Accomplishment) data.getBundleExtra("bundl").getSerializable("Object");
			  		// A goal id of -1 means no goal is assigned, so the placeholder label is shown
			  		// instead of a title.
			  		if(accomplishment.getGoal().getId()!=-1)
			  		TextGoal.setText(accomplishment.getGoal().getTitle());
			  		else
			  		TextGoal.setText("Assign to a Goal");
			  		}
			  	}
			  	
		  super.onActivityResult(requestCode, resultCode, data);
	 }
	
	
	/**
	 * Must run after setContentView, since each findViewById lookup needs the inflated layout. It
	 * also attaches the watcher and the shared click listener.
	 */
	private void initialization(){
		
		Add_a_Note_Layout = (RelativeLayout)findViewById(R.id.addaNoteLayout);
		Assign_to_Goal_Layout = (RelativeLayout)findViewById(R.id.assigntoGoalLayout);
		Date_Layout = (RelativeLayout)findViewById(R.id.dateLayout);
		Voice_Note_Layout = (RelativeLayout)findViewById(R.id.voicenoteLayout);
		done = (RelativeLayout)findViewById(R.id.done);
		cancel = (RelativeLayout)findViewById(R.id.cancel);
		addTitle_EditText  = (EditText)findViewById(R.id.addtitleEditText);
		doneImageView = (ImageView)findViewById(R.id.doneimageview);
		heading = (ImageView)findViewById(R.id.heading);
		TextRecord = (TextView)findViewById(R.id.textRecord);
		TextGoal = (TextView)findViewById(R.id.textGoal);
		TextDate = (TextView)findViewById(R.id.textDate);
		TextNote = (TextView)findViewById(R.id.textnote);
		
		addTitle_EditText.addTextChangedListener(watcher);
		Add_a_Note_Layout.setOnClickListener(viewClickListener);
		Assign_to_Goal_Layout.setOnClickListener(viewClickListener);
		Date_Layout.setOnClickListener(viewClickListener);
		Voice_Note_Layout.setOnClickListener(viewClickListener);
		done.setOnClickListener(viewClickListener);
		cancel.setOnClickListener(viewClickListener);
	}
}
