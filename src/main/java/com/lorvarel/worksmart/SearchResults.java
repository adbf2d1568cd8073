package com.lorvarel.worksmart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.data.Accomplishment;
import com.data.Data;
import com.data.DataManager;
import com.data.Goal;

import java.text.SimpleDateFormat;

public class SearchResults extends Activity{

	LinearLayout linearLayoutAccomplishmentRecords,linearLayoutGoalRecords,linearLayoutresultAccMain,linearLayoutresultGoalMain;
	ImageView goBack;

	// create a new simpleDate format to display the Date 
	SimpleDateFormat simpleAccomplishmentDateFormat = new SimpleDateFormat("MMM/dd/yyyy");

	private DataManager accomplishmentsManager = null;
	private DataManager goalsManager = null; 

	private String queryAccomplishment = "", queryGoals = "";
	private ScrollView dateScrollView = null;
	public String previousDate = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


		setContentView(R.layout.search_results);

		queryGoals = getIntent().getStringExtra("goalQuery");
		queryAccomplishment = getIntent().getStringExtra("accQuery");

		goBack = (ImageView)findViewById(R.id.gobacktomainscreen);
		goBack.setOnClickListener(viewClickListener);
		
		linearLayoutAccomplishmentRecords = (LinearLayout) findViewById(R.id.recordsbyacc);
		linearLayoutGoalRecords= (LinearLayout) findViewById(R.id.recordsbygoal);
		linearLayoutresultAccMain = (LinearLayout) findViewById(R.id.resultAcc);
		linearLayoutresultGoalMain = (LinearLayout) findViewById(R.id.resultGoal);

		dateScrollView = (ScrollView) findViewById(R.id.myDateScroll);
		

		loadAccomplishments();
		loadGoals();


	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// update the views after getting the data back from the edit views 
		loadAccomplishments();
		loadGoals();
	}


	private void loadGoals() {

		linearLayoutresultGoalMain.setVisibility(View.VISIBLE);
		
		linearLayoutGoalRecords.removeAllViews();
		
		// clear the previous results, if any
		if(goalsManager != null)
			goalsManager.removeAll();
		
		goalsManager = Splash.dbm.getAllGoalsByQuery(queryGoals);

		if(goalsManager.getSize() != 0)
		{
			int i =0;
			// run the loop to get all the goals
			for (int loop=0;loop<goalsManager.getSize(); loop++)
			{
				
				LayoutInflater vi2 = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View goal_view = vi2.inflate(R.layout.search_goals_row, null);
				TextView goalTitle = (TextView)goal_view.findViewById(R.id.title);
				TextView goalDate = (TextView)goal_view.findViewById(R.id.dateTextView);
				TextView goalPriority = (TextView)goal_view.findViewById(R.id.priority);

				// set the id to the inflater
				goal_view.setId((int) goalsManager.getDataAt(loop).getId());
				
				Goal goal = (Goal)goalsManager.getDataAt(loop);
				
				goalTitle.setText(goal.getTitle());
				goalDate.setText(simpleAccomplishmentDateFormat.format(goal.getDate().getTime()));
				goalPriority.setText(goal.getPriorityText());
				
				// add the goal to the layout 
				linearLayoutGoalRecords.addView(goal_view);
				
				// set the tag for the view/ inflater object
				goal_view.setTag(new Integer(i++));
				
				// add the onClick listener to the goal view
				goal_view.setOnClickListener(viewClickListener) ;
				goal_view.setOnClickListener(new View.OnClickListener() 
				{

					public void onClick(View v) 
					{

						// get the index of the goal clicked
						int goalindex = (Integer) v.getTag();
						Goal g = (Goal) goalsManager.getDataAt(goalindex);

						// find the type of the clicked goal - 1.whether it is a main goal or not?
						if (g.getParentGoalId() == -1){
							//check if it is a main goal 

							Log.e("goal index", g.getId()+"");

							// create a intent 
							Intent i = new Intent(v.getContext() , Edit_Goal.class);

							// create a bundle for the intent 
							Bundle b = new Bundle();

							//put the main goal object in the same bundle variable
							b.putSerializable("ObjectSub", g );

							// pass an empty temp goal , just to keep the name of the bundle same on both places 

							b.putSerializable("Object", new Goal() );

							// put the bundle as a extra in the intent
							i.putExtra("MODE","EDITAGOAL");
							i.putExtra("bundle", b);

							String goalPriority = g.getPriorityText();
							i.putExtra("viewText", goalPriority);

							// start the activity for result 
							startActivityForResult(i, 10);


						}
						else{ 
							//the goal selected from the list view is a Sub-Goal

							// find the parent goal of the subgoal 
							Goal goal = new Goal();
							

							int subGoalindex = (Integer) v.getTag();
							Log.e("subGoalindex", subGoalindex+"");
							Goal subgoal = (Goal) goalsManager.getDataAt(subGoalindex);

							// find the parent goal id of the sub-goal 
							Splash.dbm.getGoalById(subgoal.getParentGoalId(),goal);

							// start the activity to edit a sub-goal
							Intent i = new Intent(v.getContext() , Edit_Goal.class);

							// create a bundle for the intent 
							Bundle b = new Bundle();

							b.putSerializable("ObjectSub", subgoal );
							b.putSerializable("Object", goal );

							i.putExtra("bundle", b);

							String goalPriority = subgoal.getPriorityText();
							i.putExtra("viewText", goalPriority);


							i.putExtra("MODE","EDITSUBGOAL");

							// start the activity for result 
							startActivityForResult(i, 12);

						}

					}

				});


			}
		}
		else
		{
			linearLayoutresultGoalMain.setVisibility(View.GONE);
		}
			
	}


	private void loadAccomplishments() 
	{
		
		linearLayoutresultAccMain.setVisibility(View.VISIBLE);
		
		// delete the items inside the layout 
		linearLayoutAccomplishmentRecords.removeAllViews();
		
		if(accomplishmentsManager != null)
			accomplishmentsManager.removeAll();
		
		
			accomplishmentsManager = Splash.dbm.getAllAccomplishmentsByQuery(queryAccomplishment);
			Log.e("size", accomplishmentsManager.getSize() + "");

			if(accomplishmentsManager.getSize() != 0)
			{

				int i =0;
				// run the loop to get all the accomplishments 
				for (int loop=0;loop<accomplishmentsManager.getSize(); loop++)
				{


					LayoutInflater vi2 = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View v = vi2.inflate(R.layout.search_accomplishments_row, null);

					LinearLayout mainLayout = (LinearLayout) v.findViewById(R.id.layouta);

					// set the title , date and goal to the view 
					TextView title = (TextView) v.findViewById(R.id.accomplishmenttitle_Textview);
					TextView goal = (TextView) v.findViewById(R.id.goalTextView);
					TextView date = (TextView) v.findViewById(R.id.dateTextView);
					title.setText(accomplishmentsManager.getDataAt(loop).getTitle());

					date.setText(simpleAccomplishmentDateFormat.format(accomplishmentsManager.getDataAt(loop).getDate().getTime()));

					Accomplishment acc = (Accomplishment) accomplishmentsManager.getDataAt(loop);
					goal.setText(acc.getGoal().getTitle());

					// set the id of the view/ inflater
					v.setId((int)accomplishmentsManager.getDataAt(loop).getId());


					// add the view to the layout of the Scrollview
					linearLayoutAccomplishmentRecords.addView(v);

					// set the tag to the view/ inflater object. 
					v.setTag(new Integer(i++));

					// assign the onClick listener for the inflater object ;
					v.setOnClickListener(viewClickListener);


					// set the onClick listener for the object/ row that is added currently 
					v.setOnClickListener(new View.OnClickListener() 
					{

						public void onClick(View v) 
						{
							Log.e("acc id ", v.getId()+"");

							mainLayout.setBackgroundColor(getResources().getColor(R.color.BLUE_AZURE));

							// get the index of the accomplishment which is clicked from the row tag

							int index = (Integer) v.getTag();
							Data data = accomplishmentsManager.getDataAt(index);


							// create a new intent to start the EditAccomplishment View
							Intent i = new Intent(v.getContext() , Edit_Accomplishment.class);

							// create a new bundle to pass a list that shows the accomplishments to edit
							Bundle b = new Bundle();

							// put the accomplishment object to pass to the Edit Accomplishment view
							b.putSerializable("Object", data);

							// pass the bundle to the intent 
							i.putExtra("bundle", b);

							SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd yyyy");
							String date = sdf.format(data.getDate().getTime());
							i.putExtra("dateText", date);

							i.putExtra("viewText", "DAILY");

							// start the activity for result to edit the given accomlishment 
							startActivityForResult(i, 2);

						}

					});


				}
			}
			else
			{
				linearLayoutresultAccMain.setVisibility(View.GONE);
			}
	}


	//define the listener which is set on the action listener of the title 
	private OnClickListener viewClickListener =new  OnClickListener() {

		public void onClick(View v) 
		{
			if(v.getId()==R.id.gobacktomainscreen)
			{
				finish();
			}
		}

	};


}
