/*
 * Shows a full-screen date picker whose result travels in the static picker_Calendar rather than
 * in the returned intent. Callers set picker_Calendar before launching, and each date change
 * writes into it. Done leaves the calendar in place and returns RESULT_OK, while Cancel sets it to
 * null and returns RESULT_CANCELED. The activityName extra only chooses the heading image.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Calendar;

public class Select_Date extends Activity implements OnDateChangedListener{

	DatePicker datepicker;
	RelativeLayout done,cancel;
	
	/**
	 * Shared with callers; after a cancel it stays null until a caller replaces it.
	 */
	public static Calendar picker_Calendar = Calendar.getInstance();
	ImageView topHeading;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        
        setContentView(R.layout.select_date );
        
        String activityName = getIntent().getStringExtra("activityName");
        
        
        initialization();
        
        if(activityName.equalsIgnoreCase("SELECT_DATE"))
        {
        	Log.e("activity name",activityName);
        	topHeading.setImageResource(R.drawable.title_select_date);
        	
        }
        if(activityName.equalsIgnoreCase("SELECT_ACCOMPLISHMENT_DATE"))
        {
        	Log.e("activity name",activityName);
        	topHeading.setImageResource(R.drawable.title_select_accomplishment_date);
        }
        if(activityName.equalsIgnoreCase("SELECT_GOAL_DATE"))
        {
        	Log.e("activity name",activityName);
        	topHeading.setImageResource(R.drawable.title_select_duedate);
        }
        
    
    }
    
    private void initialization() {
    	
    	topHeading = (ImageView)findViewById(R.id.top_heading);
    	
    	datepicker = (DatePicker)findViewById(R.id.datePicker);
    	
    	// Date.getYear counts from 1900, hence the +1900; the month stays zero-based, as both Date
    	// and DatePicker use it. Registering this activity as the listener keeps picker_Calendar
    	// in step with the picker.
    	datepicker.init(picker_Calendar.getTime().getYear()+1900, picker_Calendar.getTime().getMonth(), picker_Calendar.getTime().getDate(), this);
    	
    	done = (RelativeLayout)findViewById(R.id.done);
    	cancel = (RelativeLayout)findViewById(R.id.cancel);
    	
    	done.setOnClickListener(viewClickListener);
    	cancel.setOnClickListener(viewClickListener);
    	
    	
	}
    
    private OnClickListener viewClickListener =new  OnClickListener() {

		public void onClick(View v) 
		{
		
			if(v.getId()==R.id.done)
			{
				Select_Date.this.setResult(RESULT_OK,getIntent());
				Select_Date.this.finish();
			}
		
			if(v.getId()==R.id.cancel)
			{
				// Null is the cancel signal; SearchView checks for it instead of the result code.
				picker_Calendar = null;
				Select_Date.this.setResult(RESULT_CANCELED,getIntent());
				Select_Date.this.finish();
			}
		
		}

    };

	public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		// Only the year, month and day change; the time of day already in the calendar is kept.
		picker_Calendar.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
	}
}
