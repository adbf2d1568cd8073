/*
 * Lets the user pick a priority for a Goal passed in through the launching intent and returns the
 * updated Goal. onCreate reads the Goal and the MODE extra, then initialization wires the views
 * and highlights the current priority. Tapping a priority sets it on the Goal, attaches the Goal
 * to the launching intent and finishes with RESULT_OK. Done and Cancel both finish with
 * RESULT_CANCELED and return no Goal.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.data.Goal;

public class Select_priority extends Activity {
	ImageView topHeading,highPriority, mediumPriority, lowPriority;
	RelativeLayout done, cancel;
	/**
	 * Deserialized from the intent extras, so it is a copy; changes reach the caller only through
	 * the result intent.
	 */
	Goal data=null;
	/**
	 * The launcher must supply the MODE extra, because onCreate calls equals on it without a null
	 * check.
	 */
	String MODE="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.select_priority);
		//received from activity
		data=(Goal)getIntent().getBundleExtra("bundle").getSerializable("Object");
		MODE=getIntent().getStringExtra("MODE");
		initialization();
		// Only ADDGOAL, ADDSUBGOAL and TAPTOADDSUBGOAL change the heading; any other MODE keeps
		// the layout's default image.
		if(MODE.equals("ADDGOAL"))
		{
			topHeading.setImageResource(R.drawable.title_select_goal_priority);
		}
		if(MODE.equals("ADDSUBGOAL")||MODE.equals("TAPTOADDSUBGOAL"))
			topHeading.setImageResource(R.drawable.title_select_subgoal_priority);
	}
	public void initialization()
	{
		topHeading=(ImageView)findViewById(R.id.top_heading);
		done=(RelativeLayout)findViewById(R.id.done);
		cancel=(RelativeLayout)findViewById(R.id.cancel);
		highPriority=(ImageView)findViewById(R.id.highSelected);
		mediumPriority=(ImageView)findViewById(R.id.mediumSelected);
		lowPriority=(ImageView)findViewById(R.id.lowSelected);
		highPriority.setOnClickListener(viewClickListener);
		mediumPriority.setOnClickListener(viewClickListener);
		lowPriority.setOnClickListener(viewClickListener);
		done.setOnClickListener(viewClickListener);
		cancel.setOnClickListener(viewClickListener);
		// Priority 1 is high, 2 is medium and 3 is low. Any other value leaves all three buttons
		// showing their layout images.
		if(data.getPriority()==1)
		{
			highPriority.setImageResource(R.drawable.buttonhigh_selected);
		}
		else if(data.getPriority()==2)
		{
			mediumPriority.setImageResource(R.drawable.buttonmedium_selected);
		}
		else if(data.getPriority()==3)
		{
			lowPriority.setImageResource(R.drawable.button_low_selected);
		}
	}
	private OnClickListener viewClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.done)
			{
				// Done returns the same cancel result as Cancel, so the caller only gets a new
				// priority when one of the priority buttons is tapped.
				setResult(RESULT_CANCELED, getIntent());
				finish();
			}
			if(v.getId()==R.id.cancel)
			{
				setResult(RESULT_CANCELED, getIntent());
				finish();
			}
			if(v.getId()==R.id.highSelected)
			{
				highPriority.setImageResource(R.drawable.buttonhigh_selected);
				mediumPriority.setImageResource(R.drawable.buttonmedium_notselected);
				lowPriority.setImageResource(R.drawable.button_lownotselected);
				// The updated Goal goes back under the bundle key "bundl", not "bundle" as on
				// input, and the caller must read it from that key. The intent is returned with
				// RESULT_OK.
				data.setPriority(1);
				Intent i = getIntent();
				Bundle b = new Bundle();
				b.putSerializable("Object", data);
				i.putExtra("bundl", b);
				setResult(RESULT_OK, getIntent());		
				finish();
			}
			if(v.getId()==R.id.mediumSelected)
			{
				highPriority.setImageResource(R.drawable.buttonhigh_notselected);
				mediumPriority.setImageResource(R.drawable.buttonmedium_selected);
				lowPriority.setImageResource(R.drawable.button_lownotselected);
				data.setPriority(2);
				Intent i = getIntent();
				Bundle b = new Bundle();
				b.putSerializable("Object", data);
				i.putExtra("bundl", b);
				setResult(RESULT_OK, getIntent());		
				finish();
			}
			if(v.getId()==R.id.lowSelected)
			{
				highPriority.setImageResource(R.drawable.buttonhigh_notselected);
				mediumPriority.setImageResource(R.drawable.buttonmedium_notselected);
				lowPriority.setImageResource(R.drawable.button_low_selected);
				data.setPriority(3);
				Intent i = getIntent();
				Bundle b = new Bundle();
				b.putSerializable("Object", data);
				i.putExtra("bundl", b);
				setResult(RESULT_OK, getIntent());		
				finish();
			}
		}
	};
}
