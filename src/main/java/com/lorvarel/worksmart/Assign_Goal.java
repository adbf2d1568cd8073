/*
 * Lets the user attach one parent goal to the Accomplishment passed under "Object" in the "bundle"
 * extra, or clear it. Every parent goal from Splash.dbm is listed, and the row whose id equals
 * selected_id is highlighted. Tapping a row toggles the accomplishment's goal and redraws the
 * list. Done returns the accomplishment in "bundl". The add button opens Add_Goal in ADDGOAL mode,
 * and any return from a child reloads the list, so a newly added goal appears.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.data.Accomplishment;
import com.data.DataManager;
import com.data.Goal;

import java.text.SimpleDateFormat;

public class Assign_Goal extends Activity{
	
	LinearLayout recordsLayout;
    
	RelativeLayout done ;
	RelativeLayout cancel;
	ImageView add_A_Goal;
	
	ImageView topHeading;
	ImageView doneImageView;
	
	
	String MODE;
	public int index;
	/**
	 * -2 marks "nothing selected". onCreate copies the accomplishment's goal id only when it is
	 * not -1.
	 */
	public int selected_id = -2; 
	
	int loop = 0;
	Accomplishment data = null;
	
	SimpleDateFormat simplegoalDateFormat = new SimpleDateFormat("MMM dd yyyy");
	
	private DataManager dataManager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.assign_a_goal);
		// get bundle and error prevention due to possibly no goal
		data = (Accomplishment) getIntent().getBundleExtra("bundle").getSerializable("Object");
		if (data.getGoal().getId() != -1) selected_id = (int) data.getGoal().getId();	
		initialization();
		loadDataFromDB();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// Reloads whatever the result, so a goal saved by Add_Goal is listed as soon as this
		// screen returns.
		loadDataFromDB();
	}
	
	private void initialization() {
		recordsLayout = (LinearLayout) findViewById(R.id.mainlayout);
		done 			             = (RelativeLayout) findViewById(R.id.done);
		cancel 			             = (RelativeLayout) findViewById(R.id.cancel);
		add_A_Goal = (ImageView) findViewById(R.id.addnewgoal);
		add_A_Goal.setOnClickListener(viewClickListener);
		done.setOnClickListener(viewClickListener);
		cancel.setOnClickListener(viewClickListener);
	}
	
	private void loadDataFromDB() {
		// Empties the old manager before replacing it with a fresh query result.
		if (dataManager != null) dataManager.removeAll();
		dataManager = Splash.dbm.getAllParentGoals();
		Log.e("size", dataManager.getSize()+"");
		if (dataManager.getSize() != 0) {
			Log.e("log zie", dataManager.getSize()+"");
			showRecords();
		}
	}

	/**
	 * Show Records in the Main Layout
	 */
	public void showRecords() {
		recordsLayout.removeAllViews();int i = 0;
		for (loop = 0 ; loop < dataManager.getSize() ; loop ++) {			
			LayoutInflater goal_inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);					
			View v = goal_inflater.inflate(R.layout.goals_assign_row, null); 
			final RelativeLayout mainLayout = (RelativeLayout) v.findViewById(R.id.mainRow);			
			TextView title = (TextView) v.findViewById(R.id.title);
			TextView date = (TextView) v.findViewById(R.id.date);
			
			title.setText(dataManager.getDataAt(loop).getTitle());
			date.setText(simplegoalDateFormat.format(dataManager.getDataAt(loop).getDate().getTime()));

			 // The row id is its list position, and the click handler uses it as an index. For
			 // example, the third row gets id 2 and selects getDataAt(2).
			 v.setId(loop);
			 if (dataManager.getDataAt(v.getId()).getId() == selected_id) mainLayout.setBackgroundColor(getResources().getColor(R.color.BROWN_2));
			 else mainLayout.setBackgroundColor(Color.TRANSPARENT);
            
			recordsLayout.addView(v);
			v.setTag(new Integer(i));
			v.setOnClickListener(viewClickListener);						
			// A view holds one click listener, so this one replaces the viewClickListener set just
			// above.
			v.setOnClickListener(new OnClickListener() {	
				public void onClick(View v) {
					Log.e("iddddd", v.getId()+"");
 				   int index = v.getId();
					long goalID = dataManager.getDataAt(index).getId();
					// Tapping the selected goal clears it to a new Goal and resets selected_id to
					// -2; tapping any other goal selects it. showRecords then repaints every row,
					// so at most one stays highlighted.
					if (goalID == data.getGoal().getId()){
						data.setGoal(new Goal());
						mainLayout.setBackgroundColor(Color.TRANSPARENT);
						selected_id = -2;
						showRecords();
					}
					else{
						data.setGoal((Goal) dataManager.getDataAt(index));
						Log.e("goalid", data.getGoal().getId()+"");
						mainLayout.setBackgroundColor(getResources().getColor(R.color.BROWN_2));
						selected_id = (int) data.getGoal().getId();
						showRecords();
					}
								
				}
			});
			i++;
		}	
	}
	
	private OnClickListener viewClickListener = new OnClickListener() {
		public void onClick(View v) {			
			if(v.getId() == R.id.done){
				// getIntent() is the intent later passed to setResult, so the "bundl" extra
				// reaches the caller.
				Intent i = getIntent();							   
				Bundle b = new Bundle();
				b.putSerializable("Object", data);								
				i.putExtra("bundl",b);	
			    setResult(RESULT_OK, getIntent());
                finish();
			}					
			if(v.getId() == R.id.cancel){
				setResult(RESULT_CANCELED, getIntent());
				finish();
			}
			if(v.getId() == R.id.addnewgoal){
				Intent i = new Intent(v.getContext(), Add_Goal.class);								
				Bundle b = new Bundle();
				b.putSerializable("ObjectSub", new Goal());
				// Add_Goal in ADDGOAL mode never reads the parent, so null is passed.
				b.putSerializable("Object", null);
				i.putExtra("bundle",b);	
				i.putExtra("MODE", "ADDGOAL");
				startActivityForResult(i, 1);				
			}			
		}
	};
}
