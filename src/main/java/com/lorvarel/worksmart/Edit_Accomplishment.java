/*
 * Shows one accomplishment received through the launching intent and lets the user open
 * sub-screens to change its note, date, voice note, goal or whole record, or to email or delete
 * it. onCreate reads the serialized object and two display strings, then initialization binds the
 * views, wires one shared click listener and fills the text fields from the object. Each
 * sub-screen is started with its own request code, and onActivityResult replaces the held object
 * with the one returned under "bundl", refreshes the matching text, saves it through Splash.dbm,
 * and swaps the cancel button for done. The date screen is seeded and read back through the static
 * Select_Date.picker_Calendar rather than through intent extras.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.Accomplishment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Edit_Accomplishment extends Activity 
{
	RelativeLayout Add_a_Note_Layout,Assign_to_Goal_Layout,Date_Layout,Voice_Note_Layout,delete,email;
	ImageView done,cancel,editImageView;
	StringBuffer emailContent = null;
	TextView TextTitle,TextRecord,TextGoal,TextDate,TextNote,viewPanelText,viewDateText;
	EditText addTitle_EditText;
	public boolean done_On_Off = false;
	/**
	 * The accomplishment on screen; onActivityResult replaces it with the copy returned by
	 * sub-screens, so later clicks send the latest version.
	 */
	Accomplishment data = null;
	/**
	 * Month abbreviation, two-digit day and four-digit year; used for the on-screen date and both
	 * dates in the email body.
	 */
	SimpleDateFormat simpleAccomplishmentDateFormat = new SimpleDateFormat("MMM dd yyyy");
	boolean isChange = false;
	/**
	 * Both come from intent extras; viewText must be non-null because onCreate calls equals on it.
	 */
	String dateText = "" , viewText = "";
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.edit_accomplishments);
    	
    	// The caller must supply a "bundle" extra holding the object under "Object", or the cast
    	// and the later reads fail.
    	Bundle b = getIntent().getBundleExtra("bundle");
		data = (Accomplishment)b.getSerializable("Object");
		dateText = getIntent().getStringExtra("dateText");
		viewText = getIntent().getStringExtra("viewText");
		
		// Must run after data is read, since it fills the text views from it.
		initialization();
		
		// Only these four values change the panel label; any other value leaves the layout's
		// default text.
		if(viewText.equals("WEEKLY"))	viewPanelText.setText("WEEKLY");
		else if(viewText.equals("MONTHLY")) viewPanelText.setText("MONTHLY");	
		if(viewText.equals("YEARLY")) 	viewPanelText.setText("YEARLY");
		if(viewText.equals("DAILY"))	viewPanelText.setText("DAILY");;	
		viewDateText.setText(dateText);
	}
	

	private OnClickListener viewClickListener = new OnClickListener()
	{
		public void onClick(View v) 
		{
				if(v.getId() == R.id.email)
				{
					// A fresh buffer on each click keeps repeated sends from piling up earlier
					// bodies.
					emailContent = new StringBuffer();
					
					// The body is: view name, blank line, date, a dashed separator, title, goal,
					// date again, note, then a footer line.
					emailContent.append(viewText);
					emailContent.append("\n\n");
					
					{
						emailContent.append(simpleAccomplishmentDateFormat.format(data.getDate().getTime()));
					}
					
					emailContent.append("\n-------------------------------------\n");
					emailContent.append(data.getTitle());			
					emailContent.append("\nGoal :");

					// A goal id of -1 appends no title, leaving the "Goal :" line empty.
					if(data.getGoal().getId() != -1)
						emailContent.append(data.getGoal().getTitle());
					
					emailContent.append("\nDate :"+simpleAccomplishmentDateFormat.format(data.getDate().getTime()));
					emailContent.append("\nNote:"+data.getNote());

					emailContent.append("\n\nCreated using WorkSmart Android Applicaton");

					Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
					email_intent.setType("text/plain");
					email_intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
					email_intent.putExtra(android.content.Intent.EXTRA_CC, "");
					email_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Accomplishment");
					email_intent.putExtra(android.content.Intent.EXTRA_TEXT, emailContent.toString());
					// The chooser lets the user pick which app sends the text.
					startActivity(Intent.createChooser(email_intent, "Send mail..."));
				
				}
				
				if(v.getId() == R.id.delete)
				{
					showDeletedialog("Are you sure you want to delete?");
				}
				
				// Done and cancel both return the launching intent as the result data; only the
				// result code differs.
				if(v.getId() == R.id.done)
				{
					setResult(RESULT_OK,getIntent());
					finish();
				}
				
				if(v.getId() == R.id.cancel)
				{
					setResult(RESULT_CANCELED,getIntent());
					finish();
				}
				
				// Reopens the full editor in "EDIT" mode; its result comes back as request code 5.
				if(v.getId() == R.id.edit)
				{
								Intent i = new Intent(v.getContext(), Add_Accomplishment.class);
							
								Bundle b = new Bundle();
								b.putSerializable("Object", data);
								
								i.putExtra("bundle", b);
								i.putExtra("MODE", "EDIT");
								
								startActivityForResult(i, 5);
				}
				
				if(v.getId() == R.id.addaNoteLayout )
				{
					Intent i = new Intent(v.getContext(), Add_A_Note.class);
					
					Bundle b = new Bundle();
					b.putSerializable("Object", data);
					
					i.putExtra("bundle", b);
					startActivityForResult(i, 1);
				}
				
				if(v.getId() == R.id.assigntoGoalLayout )
				{
					
					// When isFromGoal is 1, reassignment is refused and an explanatory dialog is
					// shown instead of the goal picker.
					if(data.getIsFromGoal() == 1)
						completedSubGoalDialog();
					else
					{
							Intent i = new Intent(v.getContext(), Assign_Goal.class);
							Bundle b = new Bundle();
							b.putSerializable("Object", data);
							i.putExtra("bundle", b);
							startActivityForResult(i, 4);
					}
				}
				
				if(v.getId() == R.id.dateLayout )
				{
					// The date picker takes its start value from this static calendar, so it is
					// set to the accomplishment's date before launch; request code 2 reads the
					// chosen value back from it.
					Select_Date.picker_Calendar.setTimeInMillis(data.getDate().getTimeInMillis());
					Intent i = new Intent(v.getContext(), Select_Date.class);
					
					i.putExtra("activityName", "SELECT_ACCOMPLISHMENT_DATE");
					startActivityForResult(i, 2);
				}
				
				if(v.getId() == R.id.voicenoteLayout )
				{
					Log.e("file path" , data.getRecordingFilePathTitle() );
					
					Intent i = new Intent(v.getContext(), Voice_Note.class);
					Bundle b = new Bundle();
					b.putSerializable("Object", data);
					i.putExtra("bundle", b);
					i.putExtra("activityName", "ACCOMPLISHMENT");
					
					startActivityForResult(i, 3);
				}
				
			
		}
	};
	

	// Request codes: 1 note, 2 date, 3 voice note, 4 goal, 5 edit
	protected void onActivityResult(int requestCode, int resultCode, Intent dataI) 
	{
				// Request code 1, note. Sub-screens return the object under "bundl", not the
				// "bundle" key used when launching them.
				if(requestCode == 1)
				{
					if (resultCode == RESULT_OK) 
					{				
						Bundle b = dataI.getBundleExtra("bundl");
						data = (Accomplishment) b.getSerializable("Object");
						
							TextNote.setText(data.getNote());

							// An empty note shows the "Add a Note" placeholder instead of a blank
							// field.
							if(data.getNote().length() < 1)
								TextNote.setText("Add a Note");
						
						// The change is saved at once, so the cancel button is hidden and only
						// done remains for leaving the screen.
						Splash.dbm.updateAccomplishment(data);
						done.setVisibility(View.VISIBLE);
						cancel.setVisibility(View.GONE);
					}
					// On cancel the object is unchanged; the placeholder is restored if its note
					// is empty.
					if(resultCode == RESULT_CANCELED && "".equals(data.getNote()))
					{
						TextNote.setText("Add a Note");
					}
				}
				
				if(requestCode == 2)
				{
					// Request code 2 does not check resultCode: whenever the static calendar is
					// non-null its time is copied into the accomplishment and saved.
					if(Select_Date.picker_Calendar != null )
					{
						data.getDate().setTimeInMillis(Select_Date.picker_Calendar.getTimeInMillis());
						TextDate.setText(simpleAccomplishmentDateFormat.format(data.getDate().getTime()));
						Splash.dbm.updateAccomplishment(data);
	
					done.setVisibility(View.VISIBLE);
					cancel.setVisibility(View.GONE);
					}
					// If the picker left the static calendar null, a new one is created and the
					// stored date is shown unchanged; this branch and the one above are mutually
					// exclusive.
					if(Select_Date.picker_Calendar == null)
					{
						Select_Date.picker_Calendar = Calendar.getInstance();
						TextDate.setText(simpleAccomplishmentDateFormat.format(data.getDate().getTime()));
					}
				}
				if(requestCode == 3)
				{
					if(resultCode == RESULT_OK)
					{
						Bundle b = dataI.getBundleExtra("bundl");
						data = (Accomplishment)b.getSerializable("Object");
								done.setVisibility(View.VISIBLE);
								cancel.setVisibility(View.GONE);
								
								Splash.dbm.updateAccomplishment(data);
					}
					
					// Runs for any result of request code 3, so the duration label is refreshed
					// even after a cancel; an empty duration clears it.
					if(data.getRecordingDuration().equals( "" ))
					{
						TextRecord.setText("");
					}else
					{
						TextRecord.setText(data.getRecordingDuration());
					}
				}
				
				if(requestCode == 4)
				{
					if(resultCode == RESULT_OK)
					{
						done.setVisibility(View.VISIBLE);
						cancel.setVisibility(View.GONE);
						
						Bundle b = dataI.getBundleExtra("bundl");
						// Request code 4, goal. The returned object replaces the current one
						// before it is saved and displayed.
						data = (Accomplishment)b.getSerializable("Object");
						
						Splash.dbm.updateAccomplishment(data);
						
							// A goal id of -1 is shown as an empty goal field.
							if(data.getGoal().getId() != -1)
							{
								TextGoal.setText(data.getGoal().getTitle());
							}else
							{
								TextGoal.setText("");
							}
						
					}
					
				}
				
				if(requestCode == 5)
				{
					if(resultCode == RESULT_OK)
					{
						Bundle b = dataI.getBundleExtra("bundl");
						// Request code 5 refreshes every field from the returned object, since the
						// full editor may have changed any of them.
						data = (Accomplishment)b.getSerializable("Object");
						
						TextNote.setText(data.getNote());

						if(data.getNote().length() < 1)
							TextNote.setText("Add a Note");
						
						TextDate.setText(simpleAccomplishmentDateFormat.format(data.getDate().getTime()));
						
						TextTitle.setText(data.getTitle());
						TextGoal.setText(data.getGoal().getTitle());
						
						Splash.dbm.updateAccomplishment(data);
						
						done.setVisibility(View.VISIBLE);
						cancel.setVisibility(View.GONE);
				
					}
					
					// As with request code 3, the duration label is refreshed whatever the result
					// code.
					if(data.getRecordingDuration().equals( "" ))
					{
						TextRecord.setText("");
					}else												
					{
						TextRecord.setText(data.getRecordingDuration());
					}
				}
			
	}



	/**
	 * Binds every view, routes all clicks through viewClickListener, and fills the text views from
	 * data.
	 */
	private void initialization() 
	{
		editImageView				= (ImageView)findViewById(R.id.edit);
		
		Add_a_Note_Layout 			= (RelativeLayout)findViewById(R.id.addaNoteLayout);
		Assign_to_Goal_Layout		= (RelativeLayout)findViewById(R.id.assigntoGoalLayout);
		Date_Layout					= (RelativeLayout)findViewById(R.id.dateLayout);
		Voice_Note_Layout			= (RelativeLayout)findViewById(R.id.voicenoteLayout);
		done						= (ImageView)findViewById(R.id.done);
		cancel						= (ImageView)findViewById(R.id.cancel);
		email						= (RelativeLayout)findViewById(R.id.email);
		delete						= (RelativeLayout)findViewById(R.id.delete);
		addTitle_EditText			= (EditText)findViewById(R.id.addtitleEditText);

		TextTitle 	= (TextView)findViewById(R.id.title);
		TextRecord	= (TextView)findViewById(R.id.textRecord);
		TextGoal 	= (TextView)findViewById(R.id.textGoal);
		TextDate    = (TextView)findViewById(R.id.textDate);
		TextNote 	= (TextView)findViewById(R.id.textnote);

		viewPanelText = (TextView)findViewById(R.id.viewDate); 
		viewDateText = (TextView)findViewById(R.id.dailyTextView);
		
		Add_a_Note_Layout.setOnClickListener(viewClickListener);
		Assign_to_Goal_Layout.setOnClickListener(viewClickListener);
		Date_Layout.setOnClickListener(viewClickListener);
		Voice_Note_Layout.setOnClickListener(viewClickListener);
		done.setOnClickListener(viewClickListener);
		cancel.setOnClickListener(viewClickListener);
		editImageView.setOnClickListener(viewClickListener);
		email.setOnClickListener(viewClickListener);
		delete.setOnClickListener(viewClickListener);

		// data must already be set; every field shown here comes from it.
		TextRecord.setText(data.getRecordingDuration());
		TextNote.setText(data.getNote());
		TextTitle.setText(data.getTitle());
		TextDate.setText(simpleAccomplishmentDateFormat.format(data.getDate().getTime()));
		TextGoal.setText(data.getGoal().getTitle());
		
	}
	

	/**
	 * A non-cancelable confirmation. "Yes" deletes the accomplishment and finishes with RESULT_OK
	 * and the launching intent, the same result as done, so the caller cannot tell the two apart
	 * by the result code alone.
	 */
	public void showDeletedialog(String text) 
		{
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setMessage(text).setCancelable(false).setPositiveButton("Yes",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                    	Splash.dbm.deleteAccomplishment(data);		
	            			setResult(RESULT_OK,  getIntent());
	            			finish();
	                    }
	                }).setNegativeButton("No",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        // "No" only dismisses the dialog; nothing is deleted and the screen
	                        // stays open.
	                        dialog.cancel();
	                    }
	                });
	        AlertDialog alert = alt_bld.create();
	        alert.setTitle(" ");
	        alert.show();
		}

	/**
	 * Informational only: the OK button just dismisses the dialog, and the goal is left unchanged.
	 */
	public void completedSubGoalDialog() {
		String text = "This accomplishment is a completed sub-goal. You cannot assign it to a new parent goal.";
		
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(text).setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}
                });
        AlertDialog alert = alt_bld.create();
        alert.setTitle(" ");
        alert.show();
		
	}
	
}
