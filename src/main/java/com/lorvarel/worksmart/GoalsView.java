/*
 * Shows the top-level goals in a scrollable list, filtered by a priority tab (all, high, medium,
 * low), with each goal's accomplishments and sub-goals drawn under it. Each load builds a SQL
 * query from the static SelectedView, fetches the rows through Splash.dbm and inflates one row
 * view per goal. Row click handlers find their goal again through the row's tag, which is its
 * position in the current dataManager. Handlers either start Add_Goal or Edit_Goal for a result,
 * or toggle completion straight in the database. Any change or returning result ends in
 * loadDataFromDB, which rebuilds the whole list.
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

import com.data.Common;
import com.data.DataManager;
import com.data.Goal;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GoalsView extends Activity{
	RelativeLayout select_All;
	RelativeLayout select_High;
	RelativeLayout select_Medium;
	RelativeLayout select_Low;
	LinearLayout recordsLayout;
	ImageView track_View;
	ImageView goals_View;
	ImageView reports_View;
	ImageView search_View;
	ImageView about_View;
	ImageView all_ImageView;
	ImageView high_ImageView;
	ImageView medium_ImageView;
	ImageView low_ImageView;
	ImageView add_Goal;
	TextView selectedViewTextView;
	ImageView select_Date;
	TextView dateTextView;
	/**
	 * Set by the sub-goal checkbox handler: true only when every sibling sub-goal of the parent is
	 * completed, which then marks the parent completed too.
	 */
	boolean	mainGoalCompleted=false;
	
	/**
	 * Scratch fields reassigned while rows are built and again inside each click handler; the
	 * handlers re-fetch both from dataManager by tag, so they never depend on what the build loop
	 * left here.
	 */
	Goal goal, subGoal;
	
	
	/**
	 * Short month/day form is used only for a pending main goal's date; the full form below is
	 * used for accomplishments, pending sub-goals and today's date.
	 */
	SimpleDateFormat simpleAccomplishmentDateFormat=new SimpleDateFormat("MM/dd");
	SimpleDateFormat simpleAccomplishmentDateFormat2=new SimpleDateFormat("MM/dd/yyyy");
	
	/**
	 * Static, so the chosen priority tab is shared by every instance of this screen;
	 * generateGoalsQuery reads it on each load.
	 */
	public static view_Selection SelectedView;
	
	/**
	 * Holds the goals of the most recent load; row tags are indexes into it, so it must stay
	 * unchanged between building the rows and handling their clicks.
	 */
	private DataManager  dataManager = null;
	/**
	 * Reused for each goal's accomplishments while rows are built; the previous goal's list is
	 * released with removeAll before the next query.
	 */
	private DataManager  accomplishmentdataManager = null;
	
/**
 * 
 *Goal List Screen
 */
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both the title feature and the fullscreen flags are set before setContentView, because
		// Android only accepts window features requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.goals);
		initialization();
		
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from adding a sub-goal (11) reload only when the child reports RESULT_OK; edits
        // (10, 12), search (13) and adding a goal (1) reload whatever the result.
        if(requestCode == 11 && resultCode == RESULT_OK) 
        	loadDataFromDB() ; 
        
        if(requestCode == 10) 
        	loadDataFromDB() ;
        
        if(requestCode == 12) 
        	loadDataFromDB() ;
        
        if(requestCode == 13)
        	loadDataFromDB() ;
        
        if(requestCode == 1)
        	loadDataFromDB() ;
    }

	
    /**
     * findViewById and declarations
     */
	private void initialization(){
		
		select_All= (RelativeLayout) findViewById(R.id.allLayout);
		select_High= (RelativeLayout) findViewById(R.id.highLayout);
		select_Medium= (RelativeLayout) findViewById(R.id.mediumLayout);
		select_Low= (RelativeLayout) findViewById(R.id.lowLayout);
		track_View=(ImageView) findViewById(R.id.accomplishments);
		goals_View=(ImageView) findViewById(R.id.goalsbottom);
		reports_View=(ImageView) findViewById(R.id.reportsbottom);
		search_View=(ImageView) findViewById(R.id.searchbottom);
		about_View=(ImageView) findViewById(R.id.aboutbottom);
		selectedViewTextView=(TextView) findViewById(R.id.selectedView);
		all_ImageView=(ImageView) findViewById(R.id.allImageView);
		high_ImageView=(ImageView) findViewById(R.id.highImageView);
		medium_ImageView=(ImageView) findViewById(R.id.mediumImageView);
		low_ImageView=(ImageView) findViewById(R.id.lowImageView);
		add_Goal=(ImageView) findViewById(R.id.addGoal);
		
		// Every tab, bottom bar icon and the add button share one listener that switches on the
		// clicked view's id.
		select_All.setOnClickListener(viewClickListener);
		select_High.setOnClickListener(viewClickListener);
		select_Medium.setOnClickListener(viewClickListener);
		select_Low.setOnClickListener(viewClickListener);
		track_View.setOnClickListener(viewClickListener);
		goals_View.setOnClickListener(viewClickListener);
		reports_View.setOnClickListener(viewClickListener);
		search_View.setOnClickListener(viewClickListener);
		about_View.setOnClickListener(viewClickListener);
		add_Goal.setOnClickListener(viewClickListener);
		// Starts with the ALL tab highlighted, to match SelectedView being set to ALL just below.
		all_ImageView.setBackgroundResource(R.drawable.red_selector);
		recordsLayout= (LinearLayout) findViewById(R.id.recordsMainLayout);
		SelectedView=view_Selection.ALL;
		generateGoalsQuery();
		loadDataFromDB();
	}
	
	/**
	 * OnClick Listener of views
	 */
	
	private View.OnClickListener viewClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			
			// Each priority tab moves the red highlight to its own icon, clears the other three,
			// records the choice in SelectedView and reloads so the query picks up the new filter.
			if(v.getId()==R.id.allLayout){
				all_ImageView.setBackgroundResource(R.drawable.red_selector);
				high_ImageView.setBackgroundResource(0);
				medium_ImageView.setBackgroundResource(0);
				low_ImageView.setBackgroundResource(0);
				 SelectedView=view_Selection.ALL;
				selectedViewTextView.setText("ALL");
				loadDataFromDB() ;
			}
			if(v.getId()==R.id.highLayout){
				all_ImageView.setBackgroundResource(0);
				high_ImageView.setBackgroundResource(R.drawable.red_selector);
				medium_ImageView.setBackgroundResource(0);
				low_ImageView.setBackgroundResource(0);
				SelectedView=view_Selection.HIGH;
				selectedViewTextView.setText("HIGH");
				loadDataFromDB() ;
			}	
			if(v.getId()==R.id.mediumLayout){
				all_ImageView.setBackgroundResource(0);
				high_ImageView.setBackgroundResource(0);
				medium_ImageView.setBackgroundResource(R.drawable.red_selector);
				low_ImageView.setBackgroundResource(0);
				SelectedView=view_Selection.MEDIUM;
				selectedViewTextView.setText("MEDIUM");
				loadDataFromDB() ;
			}	
			if(v.getId()==R.id.lowLayout){
				all_ImageView.setBackgroundResource(0);
				high_ImageView.setBackgroundResource(0);
				medium_ImageView.setBackgroundResource(0);
				low_ImageView.setBackgroundResource(R.drawable.red_selector);
				SelectedView=view_Selection.LOW;
				selectedViewTextView.setText("LOW");
				loadDataFromDB();
			}
			
			// A new goal is added with an empty Goal as ObjectSub and no parent in Object; request
			// code 1 makes onActivityResult reload afterwards.
			if(v.getId()==R.id.addGoal){
				Intent i=new Intent(v.getContext(), Add_Goal.class);
				Bundle b=new Bundle();
				b.putSerializable("ObjectSub", new Goal());
				b.putSerializable("Object", null);
				i.putExtra("bundle", b);
				i.putExtra("MODE", "ADDGOAL");
				startActivityForResult(i, 1);
			}
			// The accomplishments icon just closes this screen and returns to the one that opened
			// it.
			if(v.getId()==R.id.accomplishments){
				finish();
			}
			if(v.getId()==R.id.reportsbottom){
				Intent i=new Intent(v.getContext(), ReportsView.class);
				startActivity(i);
				finish();
				
			}
			// Reports, search and about each start their screen and close this one.
			if(v.getId()==R.id.searchbottom){
				Intent i=new Intent(v.getContext(), SearchView.class);
				startActivityForResult(i,13);
				finish();
			}
			if(v.getId()==R.id.aboutbottom){
				Intent i=new Intent(v.getContext(), About.class);
				startActivity(i);
				finish();
				
			}
		
		}

	};


	
	
	/**
	 * Method to generate query to load Goal records
	 * @return the query for the selected priority view
	 */
	private  String generateGoalsQuery(){
		String queryGoal;
		// Only top-level goals are selected, those whose parent_goal_id is -1; sub-goals come
		// through each Goal's getSubGoals.
		StringBuffer sb=new StringBuffer("Select ");
			sb.append("goal_id");
			sb.append(",");
			sb.append("date_entered");
			sb.append(",");
			sb.append("note");
			sb.append(",");
			sb.append("due_date");
			sb.append(",");
			sb.append("recording_duration");
			sb.append(",");
			sb.append("path_for_title_audio");
			sb.append(",");
			sb.append("title");
			sb.append(",");
			sb.append("parent_goal_id");
			sb.append(",");
			sb.append("goal_completed");
			sb.append(",");
			sb.append("priority ");
			sb.append(" from ");
			sb.append("goal");
			sb.append(" ");
			sb.append("where ");
			sb.append("parent_goal_id");
			sb.append(" = ");
			sb.append(-1);
			sb.append(" ");
		
		// ALL sorts by priority; each single-priority tab filters on 1, 2 or 3 and sorts by due
		// date, newest first. HIGH, for example, ends with "parent_goal_id = -1  and priority = 1
		// order by due_date desc".
		if(SelectedView==view_Selection.ALL){
			sb.append(" order by priority");
			queryGoal=sb.toString();
			}
			
		else if(SelectedView==view_Selection.HIGH){
			sb.append(" and priority = 1");
			sb.append(" order by due_date desc");
			queryGoal=sb.toString();
		}
		else if(SelectedView==view_Selection.MEDIUM){
			sb.append(" and priority = 2");
			sb.append(" order by due_date desc");
			queryGoal=sb.toString();
		}
		else if(SelectedView==view_Selection.LOW){
			sb.append(" and priority = 3");
			sb.append(" order by due_date desc");
			queryGoal=sb.toString();
		}
		else{
			Log.e("queryGoal", sb.toString());
			queryGoal= sb.toString();
		}
		return queryGoal;
		
	}

	/**
	 * Method to get the priority general description
	 * @param g the goal
	 * @return priority description
	 */
	private String SelectGoalPriority(Goal g){
		String  goalPriority;
		// Maps the stored priority to the tab label passed to Edit_Goal as viewText: 2 gives
		// MEDIUM, 3 gives LOW, and any other value, including 1, gives HIGH.
		if(g.getPriority()==2){
			goalPriority="MEDIUM";
		}
		else if(g.getPriority()==3){
			goalPriority="LOW";
		}
		else {
			goalPriority="HIGH";
		}
		return goalPriority;
	}
	
	/**
	 * To load the Goal records from DB and show them in the Goal list screen
	 */
	private void loadDataFromDB(){

		// The whole list is rebuilt on every call: old rows are removed and the previous result
		// set is released before the new query runs.
		recordsLayout.removeAllViews();
		if(dataManager != null ) dataManager.removeAll();
		dataManager =Splash.dbm.getAllGoalsByQuery(generateGoalsQuery());
		int i=0;
		
		// When no goals match, the list container is hidden instead of being left empty.
		if(dataManager.getSize()==0){
			recordsLayout.setVisibility(View.GONE);
		}
		else{
			recordsLayout.setVisibility(View.VISIBLE);
			

			// One goal_row_main view is inflated per goal, holding its header, the
			// tap-to-add-sub-goal bar, an accomplishments section and a sub-goal section.
			for( int loop = 0 ; loop < dataManager.getSize() ; loop++ ){
				final	LayoutInflater goal_inflater = (LayoutInflater) this.getBaseContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final	View	goal_view	=	goal_inflater
						.inflate(R.layout.goal_row_main, null)	;
				LinearLayout	mainGoalHeadLayout	=	(LinearLayout)	goal_view.findViewById(R.id.mainGoalLayout)	;
				ImageView	maingoalRadio	=	(ImageView)	goal_view.findViewById(R.id.goalradio)	;
				LinearLayout	subGoalLayout	=	(LinearLayout)	goal_view.findViewById(R.id.subGoalLayout)	;
				LinearLayout	accomplishmentsMainLayout	=	(LinearLayout)	goal_view.findViewById(R.id.accomplishments)	;
				LinearLayout	accomplishmentsLayout	=	(LinearLayout)	goal_view.findViewById(R.id.accomplishmentsLayout)	;
				LinearLayout	tapToAddSubGoalLayout	=	(LinearLayout)	goal_view.findViewById(R.id.taptoaddsubgoal)	;
				TextView	goalTitle	=	(TextView)	goal_view
						.findViewById(R.id.goalTitle)	;
				TextView	goalDate	=	(TextView)	goal_view.findViewById(R.id.goalDate)	;
				TextView	taptoaddsubgoalDate	=	(TextView)	goal_view
						.findViewById(R.id.taptoaddsubgoal_date)	;

				
				// The goal's id, cast to int, becomes the view id of the row and its clickable
				// parts; the handlers below use tags, not these ids, to find the goal.
				goal_view.setId((int) dataManager.getDataAt(loop).getId())	;
				tapToAddSubGoalLayout.setId((int) dataManager.getDataAt(loop).getId())	;
				mainGoalHeadLayout.setId((int) dataManager
						.getDataAt(loop).getId())	;
				maingoalRadio.setId((int) dataManager
						.getDataAt(loop).getId())	;
			

				goal = (Goal) dataManager.getDataAt(loop);
				Log.e("goalIDDDDDD", goal.getId()+ "")	;

	
				goalTitle.setText(dataManager.getDataAt(loop)
						.getTitle())	;
				// A pending goal (0) shows its date as MM/dd with an empty radio; a completed one
				// (1) shows "Completed". Any other value leaves the layout's default text and
				// image.
				if(goal.getGoalCompleted()==0){
					goalDate.setText(simpleAccomplishmentDateFormat
							.format(dataManager.getDataAt(loop).getDate().getTime()))	;
					maingoalRadio.setImageResource(R.drawable.radio_uncomplete)	;

				}
				else if(goal.getGoalCompleted()==1){
					goalDate.setText("Completed")	;
					maingoalRadio.setImageResource(R.drawable.radio_complete)	;

				}
				// The tap-to-add bar always shows today's date in full MM/dd/yyyy form, not a date
				// from the goal.
				taptoaddsubgoalDate
						.setText(simpleAccomplishmentDateFormat2
								.format(Calendar.getInstance().getTime()))	;
				// Accomplishments are queried per goal by its id; when there are none the whole
				// accomplishments section is hidden.
				if(accomplishmentdataManager != null ) accomplishmentdataManager.removeAll();
				accomplishmentsLayout.removeAllViews()	;
				accomplishmentdataManager=Splash.dbm.
						getAllAccomplishmentsByGoalId(goal.getId())	;
				if(accomplishmentdataManager.getSize()==0)
					accomplishmentsMainLayout.setVisibility(View.GONE);
				else{
					
				for(	int accloop = 0 ; accloop < accomplishmentdataManager
						.getSize() ; accloop++ ){
					View	accomplishment_view
					= 	goal_inflater
					.inflate(R.layout.goal_row_accomplishments_row, null)	;
					TextView	accomplishmentTitle	=	(TextView)	accomplishment_view
							.findViewById(R.id.accomplishmentTitle)	;
					TextView	accomplishmentDate	=	(TextView)	accomplishment_view
							.findViewById(R.id.accomplishmentdate)	;
					accomplishmentTitle.setText(accomplishmentdataManager
							.getDataAt(accloop).getTitle())	;
					accomplishmentDate.setText(simpleAccomplishmentDateFormat2
							.format(accomplishmentdataManager.getDataAt(accloop).getDate().getTime()))	;

					accomplishmentsLayout.addView(accomplishment_view)	;
				}
				}
				// Each sub-goal gets its own row, drawn with a checkbox image rather than the
				// parent's radio image.
				if(goal.getSubGoals().getSize()!=0){
					int j = 0;
					for( int subgoalloop = 0 ; subgoalloop < goal
							.getSubGoals().getSize() ; subgoalloop++){
						subGoal = (Goal) goal
								.getSubGoals().getDataAt(subgoalloop);
						View	Subgoal_view=	goal_inflater
								.inflate(R.layout.goal_row_subgoal, null)	;
						TextView	subGoalTitle	=	(TextView)	Subgoal_view
								.findViewById(R.id.subgoalTitle)	;
						TextView	subGoalDate	=	(TextView)	Subgoal_view
								.findViewById(R.id.subgoalDate)	;
						ImageView	subgoalRadio	=	(ImageView)	Subgoal_view
								.findViewById(R.id.subgoalradio)	;

						subGoalTitle.setText(subGoal.getTitle())	;

						if(subGoal.getGoalCompleted()==1){
						    subGoalDate.setText("Completed")	;
	                        subgoalRadio.setImageResource(R.drawable.check_complete)	;

						}
						else  if(subGoal.getGoalCompleted()==0){
						    subGoalDate.setText(simpleAccomplishmentDateFormat2
								.format(goal.getSubGoals()
								.getDataAt(subgoalloop).getDate().getTime())
								);
						    subgoalRadio.setImageResource(R.drawable.check_uncomplete)	;

						}
						

						Subgoal_view.setId((int) goal
								.getSubGoals().getDataAt(subgoalloop).getId())	;
						subgoalRadio.setId((int) goal
								.getSubGoals().getDataAt(subgoalloop).getId())	;
						
							// j is the sub-goal's position in goal.getSubGoals(), so the handlers
							// can fetch the same object back with getDataAt.
							Subgoal_view.setTag(new Integer(j));
							subgoalRadio.setTag(new Integer(j));
						j++;
						Subgoal_view.setOnClickListener(viewClickListener)	;

						// Opening a sub-goal passes both the sub-goal and its parent to Edit_Goal
						// in EDITSUBGOAL mode, together with the sub-goal's priority label;
						// request code 12 reloads afterwards.
						Subgoal_view.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {

								// The parent's index is read from goal_view's tag at click time;
								// it is set after this loop, but always before the user can click.
								int subGoalindex = (Integer) Subgoal_view.getTag();
								int Goalindex = (Integer) goal_view.getTag();
								goal = (Goal) dataManager.getDataAt(Goalindex);
								subGoal = (Goal) goal.getSubGoals().getDataAt(subGoalindex);
								
								Intent i=new Intent(v.getContext(), Edit_Goal.class);
								Bundle b=new Bundle();
								b.putSerializable("ObjectSub", subGoal);
								b.putSerializable("Object", goal);
								i.putExtra("bundle", b);
								
								String goalPriority = SelectGoalPriority(subGoal);
								i.putExtra("viewText", goalPriority);
								
								
								i.putExtra("MODE", "EDITSUBGOAL");
								startActivityForResult(i, 12);
							}
						});
						subgoalRadio.setOnClickListener(viewClickListener)	;
						subgoalRadio.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								int subGoalindex = (Integer) Subgoal_view.getTag();
								int Goalindex = (Integer) goal_view.getTag();
								goal = (Goal) dataManager.getDataAt(Goalindex);
								subGoal = (Goal) goal.getSubGoals().getDataAt(subGoalindex);
								// Completing a sub-goal saves it and copies it into
								// accomplishments, then checks all siblings. With statuses 1, 1,
								// 0, for example, the scan stops at the third one and the parent
								// stays open; with 1, 1, 1 the parent is completed and copied as
								// well.
								if(subGoal.getGoalCompleted()==0){
									subGoal.setGoalCompleted(1);
									Splash.dbm
									.updateGoal(subGoal)	;
									Common.copyGoalIntoAccomplishment(subGoal);
									
									for(int i=0;i<goal.getSubGoals().getSize();i++){
										Goal g = (Goal) goal.getSubGoals().getDataAt(i);
										if(g.getGoalCompleted()==0){
											mainGoalCompleted=false;
											break;
										}
										else {
											mainGoalCompleted=true;
										}
										
									}
									if(mainGoalCompleted==true){
										goal.setGoalCompleted(1);
										Splash.dbm
										.updateGoal(goal)	;
										Common.copyGoalIntoAccomplishment(goal);
									}
									Log.e("goal completed status finaly", mainGoalCompleted+"");
									loadDataFromDB() ;
								}
								else if(subGoal.getGoalCompleted()==1){
									// Reopening a sub-goal also reopens its parent, because a
									// parent cannot count as complete with a pending child; the
									// accomplishment entries of both are deleted.
									subGoal.setGoalCompleted(0);
									Splash.dbm
									.updateGoal(subGoal)	;
									Splash.dbm
									.deleteAccomplishmentByGoalAndFromGoal(subGoal
											, 1	)	;
									goal.setGoalCompleted(0);
									Splash.dbm
									.updateGoal(goal)	;
									Splash.dbm
									.deleteAccomplishmentByGoalAndFromGoal(goal
											, 1	)	;
								    loadDataFromDB();
								}
							
							}
						});
						subGoalLayout.addView(Subgoal_view)	;

					}

				}
			
				// Tags are the goal's position in dataManager, and they are set on the row and on
				// each clickable part so any handler can find its goal with v.getTag().
				recordsLayout.addView(goal_view);
				goal_view.setTag(new Integer(i));
				tapToAddSubGoalLayout.setTag(new Integer(i));
				mainGoalHeadLayout.setTag(new Integer(i));
				maingoalRadio.setTag(new Integer(i));
				// i must advance once per added row so that tag values stay equal to dataManager
				// positions; if they drift, clicks would open or toggle the wrong goal.
				i++;//important
				
				tapToAddSubGoalLayout
						.setOnClickListener(viewClickListener);

				tapToAddSubGoalLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

							// Adding a sub-goal passes the tapped goal as the parent (Object) and
							// an empty Goal as the new child; request code 11 reloads only on
							// RESULT_OK.
							int index = (Integer) v.getTag();
							
							Goal g = (Goal) dataManager.getDataAt(index);
							
							Intent i=new Intent(v.getContext(), Add_Goal.class);
							Bundle b=new Bundle();
							b.putSerializable("ObjectSub", new Goal());
							b.putSerializable("Object", g);
							i.putExtra("bundle", b);
							i.putExtra("MODE", "TAPTOADDSUBGOAL");
							startActivityForResult(i, 11);
							
						}
				});

				mainGoalHeadLayout
						.setOnClickListener(viewClickListener);

				mainGoalHeadLayout.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
							// Tapping a goal's header opens it in Edit_Goal as ObjectSub, with an
							// empty Goal as Object since there is no parent, and its priority
							// label as viewText.
							int index = (Integer) v.getTag();
							Goal g = (Goal) dataManager.getDataAt(index);
							Log.e("goal index", g.getId()+"");
							Intent i=new Intent(v.getContext(), Edit_Goal.class);
							Bundle b=new Bundle();
							b.putSerializable("ObjectSub", g);
							b.putSerializable("Object", new Goal());
							i.putExtra("MODE", "EDITAGOAL");
							i.putExtra("bundle", b);
							String goalPriority = SelectGoalPriority(g);
							i.putExtra("viewText", goalPriority);							
							startActivityForResult(i, 10);	
					}
					
				});
				
				maingoalRadio
				.setOnClickListener(viewClickListener);
				maingoalRadio.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int index = (Integer) v.getTag();
						Goal g = (Goal) dataManager.getDataAt(index);
			
						// Completing a main goal cascades: the goal and every sub-goal are marked
						// 1, saved and copied into accomplishments, and then the list is rebuilt.
						if(g.getGoalCompleted()==0){
							g.setGoalCompleted(1);
							Splash.dbm
							.updateGoal(g)	;
							Common.copyGoalIntoAccomplishment(g);
							for(int i=0;i<g.getSubGoals().getSize();i++){
								Goal subGoal = (Goal) g.getSubGoals().getDataAt(i);
								subGoal.setGoalCompleted(1);
								Splash.dbm
								.updateGoal(subGoal)	;
								Common.copyGoalIntoAccomplishment(subGoal);
							}
							loadDataFromDB() ;
						}
						else if(g.getGoalCompleted()==1){
							// Reopening a main goal also cascades: the goal and every sub-goal are
							// set back to 0, saved, and their accomplishment entries are deleted
							// before the reload.
							g.setGoalCompleted(0);
							Splash.dbm
							.updateGoal(g)	;
							Splash.dbm
							.deleteAccomplishmentByGoalAndFromGoal(g
									, 1	)	;
							for(int i=0;i<g.getSubGoals().getSize();i++){
								Goal subGoal = (Goal) g.getSubGoals().getDataAt(i);
								subGoal.setGoalCompleted(0);
								Splash.dbm
								.updateGoal(subGoal)	;
								Splash.dbm
								.deleteAccomplishmentByGoalAndFromGoal(subGoal
										, 1	)	;
							}
		
							loadDataFromDB() ;
	

						}
					}
				});
				

				}
			
			
			}

	}

		/**
		 * The four tab choices; their order matters only for the if-chains that compare against
		 * SelectedView.
		 */
		enum view_Selection {

			ALL,
			HIGH,
			MEDIUM,
			LOW;
			
		}
	}
