/*
 * Lets the user pick a report period (daily, weekly, monthly or yearly), a start and end date and
 * a report type (status, accomplishments or goals), then builds and shares the report by email.
 * Clicks on the period, type and grouping buttons only change fields such as period, reportType,
 * accomplishmentReportType, dateMin and dateMax, and the date fields are changed again when
 * Select_Date returns through onActivityResult. Pressing the send button runs
 * createQueryAndSearch, which turns those fields into SQL strings, loads rows through Splash.dbm
 * and writes an HTML body with dated or per-goal headings into emailContent. That body and
 * emailSubject then go to an ACTION_SEND chooser. The two heading helpers rely on duration and
 * goalName being reset before each list of rows.
 */
package com.lorvarel.worksmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.data.Accomplishment;
import com.data.Common;
import com.data.DataManager;
import com.data.Goal;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Report settings are plain fields, and savedInstanceState is never read, so each creation of the
 * activity starts again from today, daily period and status type.
 */
public class ReportsView extends Activity {
	ImageView track_View;
	ImageView goals_View;
	ImageView reports_View;
	ImageView search_View;
	ImageView about_View;
	
	ImageView Period_Daily;
	ImageView Period_Weekly;
	ImageView Period_Monthly;
	ImageView Period_Yearly;
	
	LinearLayout accomplishmentViewSelectorLayout;
	
	LinearLayout startDateLayer;
	LinearLayout endDateLayer;
	TextView StartDateTextView;
	TextView EndDateTextView;
	ImageView emailReport;
	/**
	 * Used only for the two date text boxes, for example 03/15/2021, and not for the query
	 * strings, which go through Common.dateToString.
	 */
	SimpleDateFormat simpleAccomplishmentDateFormat = new SimpleDateFormat( "MM/dd/yyyy");

	ImageView Reports_Accomplishment;
	ImageView Reports_Goals;
	ImageView Reports_Status;
	
	
	ImageView viewGoalRadio;
	ImageView viewDateRadio;
	
	/**
	 * Both query buffers are rebuilt on each send, and the one a report type does not use is
	 * replaced with an empty buffer before the queries run.
	 */
	StringBuffer sbQueryGoal = new StringBuffer();
	StringBuffer sbQueryAcc = new StringBuffer();
	
    /**
     * Reference date for the week, month and year bounds; each period button resets it to the
     * current time before the bounds are computed from it.
     */
    private Calendar selectedViewDate	= 		Calendar.getInstance();
    /**
     * dateMin and dateMax are the report range shown in the text boxes; onActivityResult keeps
     * dateMin no later than dateMax.
     */
    private Calendar dateMin			=		Calendar.getInstance();
    private Calendar dateMax			=		Calendar.getInstance();
    
    /**
     * Stays null until createQueryAndSearch creates it, so the heading helpers may only run from
     * inside that method.
     */
    private StringBuffer emailContent	=		null;
    private StringBuffer emailSubject	=		null;
    
    /**
     * 1 daily, 2 weekly, 3 monthly, 4 yearly, set by the period buttons and read by the query
     * builder and addEmailHeading.
     */
    int period	=	1;
    /**
     * 1 status, 2 accomplishments, 3 goals, set by the three report-type buttons.
     */
    int reportType = 1;
    /**
     * Either ACCREPORTTYPEGOAL or ACCREPORTTYPEDATE, set by the two radio images; it is read only
     * when reportType is 2.
     */
    String accomplishmentReportType = "";
    
    /**
     * Holds the date1 to date2 range of the heading last written by addEmailHeading; a new
     * instance is assigned before each list so headings start again.
     */
    Duration duration = null;
    	
	/**
	 * Last goal title written as a heading by addEmailHeadingGoal in this report.
	 */
	String goalName = "";
	
	
	    /**
	     * Sets up a full-screen layout without a title bar before inflating it, because window
	     * features must be requested before setContentView, and then wires and resets the
	     * controls.
	     */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.reports);
    		initialization();
	    
		}
	    
	    /**
	     * Takes the date chosen in Select_Date from its static picker_Calendar; request code 1 is
	     * the start date and 2 is the end date, matching the two startActivityForResult calls in
	     * the click listener.
	     */
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
        	
	    	  if(requestCode == 1) {
	    		  if(Select_Date.picker_Calendar != null){
							
							dateMin.setTimeInMillis(Select_Date.picker_Calendar.getTimeInMillis());
							
							
							// Moving the start past the end pulls the end along, so the range
							// never inverts: with an end of 03/10 and a new start of 03/15, both
							// become 03/15.
							if (dateMin.after(dateMax)) {
								
								dateMax.setTimeInMillis(Select_Date.picker_Calendar.getTimeInMillis());
								
								
							}
							
	    		  StartDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMin.getTime()));
				  EndDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMax.getTime()));
	    		  }else {
	    			  // A null picker calendar is replaced here, because the next date click calls
	    			  // setTimeInMillis on it before launching the picker.
	    			  Select_Date.picker_Calendar = Calendar.getInstance();
	    		  }
	    		  
	    	  }
        	  
	    	  
	    	  if(requestCode == 2) {
	    		  if(Select_Date.picker_Calendar != null){
	    			  dateMax.setTimeInMillis(Select_Date.picker_Calendar.getTimeInMillis());
	    			  
	    			  // Mirror of the start-date rule: an end chosen before the start drags the
	    			  // start back to the same day.
	    			  if(dateMax.before(dateMin)){
						 dateMin.setTimeInMillis(Select_Date.picker_Calendar.getTimeInMillis());
					 }
	    			 	    	  
	    		  StartDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMin.getTime()));
				  EndDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMax.getTime()));	    			  
	    		  }else {
	    			  Select_Date.picker_Calendar = Calendar.getInstance();
	    		  }
	    		  
	    			
	    	  }
	    }
	    
	    /**
	     * Looks up every view, sends all clicks to the single viewClickListener and resets the
	     * report to today, daily period, status type and grouping by goal.
	     */
	    private void initialization(){
	    	  accomplishmentViewSelectorLayout = 	(LinearLayout) 			findViewById(R.id.viewSelectorLayout);
	    	startDateLayer				 = 	(LinearLayout) 			findViewById(R.id.startDatelayer);
	    	endDateLayer				 = 	(LinearLayout) 			findViewById(R.id.endDatelayer);
	    	StartDateTextView			 = 	(TextView) 				findViewById(R.id.startDateTextBox);
			EndDateTextView 				 = 	(TextView) 				findViewById(R.id.endDateTextBox);	

			
			emailReport					 = 	(ImageView) 			findViewById(R.id.sendReport);
			
			track_View 					 = 	(ImageView) 			findViewById(R.id.accomplishments);
			goals_View 					 = 	(ImageView) 			findViewById(R.id.goalsbottom);
			reports_View 				 = 	(ImageView) 			findViewById(R.id.reportsbottom);
			search_View 				 = 	(ImageView) 			findViewById(R.id.searchbottom);
			about_View 					 = 	(ImageView) 			findViewById(R.id.aboutbottom);
			
			Period_Daily 				 = 	(ImageView) 			findViewById(R.id.reportsDaily);
			Period_Weekly 			 	 = 	(ImageView) 			findViewById(R.id.reportsWeekly);
			Period_Monthly 				 = 	(ImageView) 			findViewById(R.id.reportsMonthly);
			Period_Yearly 				 = 	(ImageView) 			findViewById(R.id.reportsYearly);
			
			Reports_Accomplishment 		 = 	(ImageView) 			findViewById(R.id.reportsAccomplishment);
			Reports_Goals 				 = 	(ImageView) 			findViewById(R.id.reportsGoals);
			Reports_Status 				 = 	(ImageView) 			findViewById(R.id.reportsStatus);
			

			viewGoalRadio				 = 	(ImageView) 			findViewById(R.id.viewGoalRadio);
			viewDateRadio				 = 	(ImageView) 			findViewById(R.id.viewDateRadio);
			
			// viewClickListener is an instance field initializer, so it is already assigned when
			// onCreate runs here even though it is declared further down.
			viewGoalRadio.setOnClickListener( viewClickListener);
			viewDateRadio.setOnClickListener( viewClickListener);
			
			emailReport.setOnClickListener( viewClickListener);
			startDateLayer.setOnClickListener( viewClickListener);
			endDateLayer.setOnClickListener( viewClickListener);
			
			Period_Daily.setOnClickListener( viewClickListener);
			Period_Weekly.setOnClickListener( viewClickListener);
			Period_Monthly.setOnClickListener( viewClickListener);
			Period_Yearly.setOnClickListener( viewClickListener);
			
			Reports_Accomplishment.setOnClickListener( viewClickListener);
			Reports_Goals.setOnClickListener( viewClickListener);
			Reports_Status.setOnClickListener( viewClickListener);
			
			
			track_View.setOnClickListener( viewClickListener);
			goals_View.setOnClickListener( viewClickListener);
			reports_View.setOnClickListener( viewClickListener);
			search_View.setOnClickListener( viewClickListener);
			about_View.setOnClickListener( viewClickListener);
			
			// Fresh instances replace the field calendars, so the range starts as today to today.
			dateMin 				= 	Calendar.getInstance();
			dateMax 				= 	Calendar.getInstance();
			
			period 					= 	1;
			
			reportType				= 	1;
			StartDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMin.getTime()));
			EndDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMax.getTime()));
			
			// The by-goal or by-date selector only matters for accomplishment reports, and
			// reportType starts as status, so it starts hidden.
			accomplishmentViewSelectorLayout.setVisibility(View.INVISIBLE);
			
			accomplishmentReportType		= 	"ACCREPORTTYPEGOAL";
	    }
	    
	    /**
	     * Writes the goal title between two rules only when it differs from the last one written,
	     * so a run of rows for the same goal shares one heading; this depends on the query
	     * returning those rows next to each other.
	     */
	    private void addEmailHeadingGoal(String goalname){
	    	   	 if(!goalname.equals(goalName)){
	    			 emailContent.append("<br />-------------------------------------<br />");	 
		    		 emailContent.append(goalname);
		    		 goalName = goalname;
		    		 emailContent.append("<br />-------------------------------------<br />");	 	
	    		 }
	    	   
	       
	    }
	    
	    /**
	     * Writes a heading whenever passedDate falls outside the bucket stored in duration, then
	     * stores the new bucket, so rows sorted by date get one heading per day, week, month or
	     * year. For a period value outside 1 to 4 nothing is appended.
	     */
	    private void addEmailHeading(Calendar	passedDate){
	    	SimpleDateFormat sdfHeading = null;
	    	if(period==1){
	    		sdfHeading = new SimpleDateFormat( "EEEE, MMM dd yyyy");
	    	   	 // Daily buckets compare only the calendar day, and date1 is set to the row's
	    	   	 // date, so the next row on the same day is skipped.
	    	   	 if(!Common.equalWithoutTime(duration.getDate1(), passedDate)){
	    			 emailContent.append("<br />-------------------------------------<br />");	 
		    		 emailContent.append(sdfHeading.format(passedDate.getTime()));
		    		 duration.setDate1(passedDate);
		    		 emailContent.append("<br />-------------------------------------<br />");
	    		 }
	    	}
	    	if(period==2){
	    		sdfHeading = new SimpleDateFormat( "EE, MMM dd yyyy");
	    		
	    		 // Weekly: a row outside the stored week starts a new seven-day window. The window
	    		 // runs back by the offset Common.getDayFromSunday returns and forward by 6 minus
	    		 // that offset, for example 2 days back and 4 ahead for an offset of 2.
	    		 if(passedDate.before(duration.getDate1()) || passedDate.after(duration.getDate2())){
	    			 
	 	    		int dayFromSunday = passedDate.get(Calendar.DAY_OF_WEEK);
	 	    		
	 	    		dayFromSunday = Common.getDayFromSunday(dayFromSunday);
	 	    		duration.setDate1(Common.getDaysBackDate(dayFromSunday , passedDate));
	 	    		duration.setDate2(Common.getDaysForthDate(6 - dayFromSunday , passedDate));
	 	    		// Bounds round-trip through the same string forms, DATELIMITLESS and
	 	    		// DATELIMITMAX, that the queries use as lower and upper bounds.
	 	    		duration.setDate1(Common.stringToDate(Common.dateToString(duration.getDate1(),Common.DATELIMITLESS)) );
	 	    		duration.setDate2(Common.stringToDate(Common.dateToString(duration.getDate2(),Common.DATELIMITMAX)) );
	 	    		
	    			 
	 	    		emailContent.append("<br />---------------------------------------------------<br />");	 
		    		 emailContent.append(sdfHeading.format(duration.getDate1().getTime()) + "-" +  sdfHeading.format(duration.getDate2().getTime()));					
		    		 emailContent.append("<br />---------------------------------------------------<br />");
	    		 }
	    	}
	    	
	    	if(period==3){
	    		sdfHeading = new SimpleDateFormat( "MMMM yyyy");
	    			
	    		    			 
	    			 // Monthly: the bucket runs from the first to the last day of the row's month,
	    			 // with the month length from getNoOfDays; the heading shows only the month
	    			 // and year.
	    			 if(passedDate.before(duration.getDate1()) || passedDate.after(duration.getDate2())){
	    				 duration.setDate1(Common.getMonthStartDate(passedDate));
	    				 duration.setDate2(Common.getMonthEndDate((getNoOfDays(passedDate.get(Calendar.MONTH), passedDate.get(Calendar.YEAR))) , passedDate));		 	    		
	 	    			duration.setDate1(Common.stringToDate(Common.dateToString(duration.getDate1(),Common.DATELIMITLESS)) );
	   	    			duration.setDate2(Common.stringToDate(Common.dateToString(duration.getDate2(),Common.DATELIMITMAX)) );
	    				
	    				emailContent.append("<br />-----------------------<br />");	 
			    		 emailContent.append(sdfHeading.format(duration.getDate1().getTime()));					
			    		 emailContent.append("<br />-----------------------<br />");					
					
	    			 }
	    		 
	    	}
	    	
	    	if(period==4){
	    		sdfHeading = new SimpleDateFormat( "yyyy");
	    			
	    		    			 
	    			 // Yearly: the bucket runs over the row's whole calendar year and the heading
	    			 // is just the four-digit year.
	    			 if(passedDate.before(duration.getDate1()) || passedDate.after(duration.getDate2())){
	    				 duration.setDate1(Common.getYearStartDate(passedDate));
	    				 duration.setDate2(Common.getYearEndDate(passedDate));		 	    		
	 	    			duration.setDate1(Common.stringToDate(Common.dateToString(duration.getDate1(),Common.DATELIMITLESS)) );
	   	    			duration.setDate2(Common.stringToDate(Common.dateToString(duration.getDate2(),Common.DATELIMITMAX)) );
	    				
	    				emailContent.append("<br />-------------------<br />");	 
			    		 emailContent.append(sdfHeading.format(duration.getDate1().getTime()));					
			    		 emailContent.append("<br />-------------------<br />");					
					
	    			 }
	    		 
	    	}
	       	
	    }
	    
	    /**
	     * Builds both queries from period, reportType, dateMin and dateMax, runs them, and writes
	     * emailSubject and emailContent for the chosen report type; the send branch of the click
	     * listener calls it just before reading those two buffers.
	     */
	    private void createQueryAndSearch(){
	    	
	    	sbQueryAcc = new StringBuffer();
        	sbQueryGoal = new StringBuffer();
        	
        	emailContent = new StringBuffer();
        	emailSubject = new StringBuffer();
        	
        	DataManager  accomplishments	= 		null;
        	DataManager  goals 				= 		null;
        	DataManager	 subGoals			=		null;
        	
        	
        	// The accomplishment query ends in where, and each period branch below appends its
        	// date clause right after it.
        	sbQueryAcc.append("Select accomplishment_id,date_accomplished,date_entered,note,goal_id,recording_duration,path_for_title_audio,title,priority,isfromgoal,parent_goal_id from accomplishment where");
	    	
        	// parent_goal_id = -1 limits the goal list to top-level goals; their sub goals are
        	// fetched one by one while the body is written.
        	sbQueryGoal.append("Select goal_id,date_entered,note,due_date,recording_duration,path_for_title_audio,title,parent_goal_id,goal_completed,priority from goal where parent_goal_id = -1 and ");
        	
        	
        	
  		  // Daily: accomplishments fall between the start of dateMin and the end of dateMax. Goals
  		  // cover a single day: the day after dateMax for the status report's next-day section, or
  		  // dateMin itself for the goals report. For example, with dateMax 03/10 the status report
  		  // lists goals due 03/11.
  		  if(period==1)	{
  			sbQueryAcc.append(" date_accomplished >=  \"" + Common.dateToString(dateMin, Common.DATELIMITLESS) + "\" and date_accomplished  <=  \""+Common.dateToString(dateMax, Common.DATELIMITMAX)+"\"");
  			Calendar tempDate;
  			if(reportType!=3){
  				tempDate = Common.getDaysForthDate(1, dateMax);  				 
  			}else{
  				tempDate = dateMin;
  			}
  			
  			sbQueryGoal.append(" due_date >=  \"" + Common.dateToString(tempDate, Common.DATELIMITLESS) + "\" and due_date  <=  \""+Common.dateToString(tempDate, Common.DATELIMITMAX)+"\"");
  		  }
  		   
  		  // Longer periods use the same accomplishment range. For status and accomplishment types
  		  // the goal window starts the day after dateMax and ends 7, 30 or 365 days after that
  		  // start: a week ending 03/14 looks at goals due 03/15 through 03/22. The goals report
  		  // uses dateMin to dateMax instead.
  		  if(period==2 || period==3 || period==4 ){
  			sbQueryAcc.append(" date_accomplished >=  \"" + Common.dateToString(dateMin, Common.DATELIMITLESS) + "\" and date_accomplished  <=  \""+Common.dateToString(dateMax, Common.DATELIMITMAX)+"\"");
  			Calendar tempDate1 = dateMin;
  			Calendar tempDate2 = dateMax;
  			
  			if(period==2 && reportType!=3){
  				tempDate1 = Common.getDaysForthDate(1, dateMax);  				 
  				tempDate2 = Common.getDaysForthDate(7, tempDate1);  				 
  			}
  			
  			if(period==3 && reportType!=3){
  				tempDate1 = Common.getDaysForthDate(1, dateMax);  				 
  				tempDate2 = Common.getDaysForthDate(30, tempDate1);  				 
  			}
  			
  			if(period==4 && reportType!=3){
  				tempDate1 = Common.getDaysForthDate(1, dateMax);  				 
  				tempDate2 = Common.getDaysForthDate(365, tempDate1);  				 
  			}
  			
  			sbQueryGoal.append(" due_date >=  \"" + Common.dateToString(tempDate1, Common.DATELIMITLESS) + "\" and due_date  <=  \""+Common.dateToString(tempDate2, Common.DATELIMITMAX)+"\"");
  		  }
  		  
  		  // Accomplishment reports add their ordering later, because the by-goal grouping must add
  		  // its extra where condition before order by.
  		  if(reportType==1 || reportType==3){
  			  sbQueryAcc.append(" order by date_accomplished desc");
  			  sbQueryGoal.append(" order by due_date desc");
  		  }
  		  
  		  // Status uses both queries, goals uses only the goal query, and accomplishments uses
  		  // only the accomplishment query.
  		  if(reportType==3){
  			 sbQueryAcc = new StringBuffer();
  		  }else if(reportType==2){
  			 sbQueryGoal = new StringBuffer();
  			 if(accomplishmentReportType.equals("ACCREPORTTYPEDATE")){
  				sbQueryAcc.append(" order by date_accomplished desc");
  			 }else if(accomplishmentReportType.equals("ACCREPORTTYPEGOAL")){
  				sbQueryAcc.append(" and goal_id != -1");
  				// Grouping by the goal's top-level goal keeps rows for one heading together, so
  				// addEmailHeadingGoal writes one heading per group.
  				sbQueryAcc.append(" order by (select case parent_goal_id when -1 then goal_id else parent_goal_id end from goal where goal.goal_id = accomplishment.goal_id)");
  			 }
  		  }
        	
        	// A failed query is swallowed and leaves the DataManager null, so the null checks
        	// below leave that section out of the body.
        	try{    
    			
        		accomplishments 			= 	Splash.dbm.getAllAccomplishmentsByQuery(sbQueryAcc.toString());
       	
        	}catch(Exception e){
        		
        	} 
        	
        	try{    
    			
        		goals 						= 	Splash.dbm.getAllGoalsByQuery(sbQueryGoal.toString());
       	
        	}catch(Exception e){
        		
        	}
        	
        	// sdfHeading writes the full weekday dates in the subject; sdfEmail writes the short
        	// date on each row.
        	SimpleDateFormat sdfHeading = new SimpleDateFormat( "EEEE, MMM dd yyyy");
        	SimpleDateFormat sdfEmail = new SimpleDateFormat( "MM/dd/yyyy");
        	Goal goal;
        	Goal subGoal;
        	Accomplishment acc;
        	if(reportType==1){
        		emailSubject.append("Status Report ");
                emailSubject.append(sdfHeading.format(dateMin.getTime()));
                emailSubject.append(" - "+sdfHeading.format(dateMax.getTime()));
                
                duration = new Duration();
              
                if(accomplishments!=null){
                	emailContent.append("ACCOMPLISHMENTS FOR");
            		if(period==1){
            			// TODAY is added only when the daily range starts today, compared as
            			// DATELIMITLESS strings; a past single day leaves the heading as
            			// ACCOMPLISHMENTS FOR.
            			if(Common.dateToString(dateMin, Common.DATELIMITLESS).equals(Common.dateToString(Calendar.getInstance(), Common.DATELIMITLESS))){
            				emailContent.append(" TODAY");
            			}
            		}
            		if(period==2){
            			emailContent.append(" WEEK(S)");
            		}
            		if(period==3){
            			emailContent.append(" MONTH(S)");
            		}
            		if(period==4){
            			emailContent.append(" YEAR(S)");
            		}	
          			for(int i = 0;i<accomplishments.getSize();i++){
        				acc=(Accomplishment)accomplishments.getDataAt(i); 
        				addEmailHeading(acc.getDate());
        				emailContent.append("<p>&nbsp;</p>");
        				emailContent.append(acc.getTitle() + "<br />");	
                		emailContent.append("Goal: "+acc.getGoal().getTitle() + "<br />");
                		emailContent.append("Note: "+acc.getNote() + "<br />");
                		emailContent.append("Date Accomplishmed: "+sdfEmail.format(acc.getDate().getTime()) + "<br />");
                		
                		
                	}        			
                }
        			
        		if(goals!=null){
        			
        			// A new Duration makes the goal due dates start their own headings instead of
        			// continuing from the last accomplishment's bucket.
        			duration = new Duration();
              
        			if(period==1){
        				emailContent.append("<br />GOALS FOR NEXT DAY" + "<br />") ;
        			}
        			if(period==2){
        				emailContent.append("<br />GOALS FOR NEXT WEEK" + "<br />") ;
        			}
        			if(period==3){
        				emailContent.append("<br />GOALS FOR NEXT MONTH" + "<br />") ;
        			}
        			if(period==4){
        				emailContent.append("<br />GOALS FOR NEXT YEAR" + "<br />") ;
        			}
        			
        			emailContent.append("<br />") ;
        			
        			for(int i = 0;i<goals.getSize();i++){
        				goal=(Goal)goals.getDataAt(i);
        				
        				addEmailHeading(goal.getDate());
        				emailContent.append("<p>&nbsp;</p>");
            			emailContent.append("Goal - "+goal.getTitle()  + "<br />");
            			emailContent.append("Due Date: "+sdfEmail.format(goal.getDate().getTime()) + "<br />");
            			
            			try{    
                			
                    		// For each goal the list of its own accomplishments is fetched, and
                    		// the same variable then collects one accomplishment per sub goal.
                    		accomplishments 		= 	Splash.dbm.getAllAccomplishmentsByGoalId(goal.getId());
                   	
                    	}catch(Exception e){
                    		
                    	} 
            			try{    
                			
                    		subGoals 				= 	Splash.dbm.getAllSubGoalsByParentId(goal.getId());
                   	
                    	}catch(Exception e){
                    		
                    	} 
            			
            			if(subGoals!=null){
            				emailContent.append("<br />SubGoals:<br />") ;
            				for(int j = 0; j<subGoals.getSize();j++){
            					subGoal=(Goal)subGoals.getDataAt(j);
            					emailContent.append("\tSub goal: "+subGoal.getTitle()+",");
            					emailContent.append("Due Date: "+sdfEmail.format(subGoal.getDate().getTime()) + "<br />");
            					
            					try{    
                        			
            						if(accomplishments==null){
            							accomplishments = new DataManager();
            						}
            						
            						// Only the first accomplishment of each sub goal is added,
            						// using getDataAt(0); the list is created first when the goal
            						// had none of its own.
            						accomplishments.addData(Splash.dbm.getAllAccomplishmentsByGoalId(subGoal.getId()).getDataAt(0));
                           	
                            	}catch(Exception e){
                            		
                            	}
                    		}
            			}
            			
            			if(accomplishments!=null){
            				emailContent.append("<br />");
            				for(int j = 0;j<accomplishments.getSize();j++){
                				acc=(Accomplishment)accomplishments.getDataAt(j); 
                				emailContent.append("Accomplishment: "+acc.getTitle() + "<br />");	                		
                				emailContent.append("Date: "+sdfEmail.format(acc.getDate().getTime()) + "<br />");
                				
                			}
                		}
        			}
        		}
                
        	}

    		if(reportType==2){
        		emailSubject.append("Accomplishments ");
                emailSubject.append(sdfHeading.format(dateMin.getTime()));
                emailSubject.append(" - "+sdfHeading.format(dateMax.getTime()));      
                emailSubject.append("");
                
                // Both heading states are reset, so the first row always gets a date or goal
                // heading.
                duration = new Duration();
                goalName = "";
                if(accomplishments!=null){
                	if(accomplishmentReportType.equals("ACCREPORTTYPEDATE")){
                		emailContent.append("ACCOMPLISHMENTS BY DATE");
                	}else if(accomplishmentReportType.equals("ACCREPORTTYPEGOAL")){
                		emailContent.append("ACCOMPLISHMENTS BY GOAL");
                	}
          			for(int i = 0;i<accomplishments.getSize();i++){
        				acc=(Accomplishment)accomplishments.getDataAt(i); 
        				if(accomplishmentReportType.equals("ACCREPORTTYPEDATE")){
        					addEmailHeading(acc.getDate());
        				}else if(accomplishmentReportType.equals("ACCREPORTTYPEGOAL")){
        					// A goal whose parent has an id other than -1 is a sub goal, so the
        					// heading uses the parent's title and matches the top-level grouping
        					// in the query's order by.
        					if(acc.getGoal().getParentGoal()!=null && acc.getGoal().getParentGoal().getId() != -1){
        						 addEmailHeadingGoal(acc.getGoal().getParentGoal().getTitle());
        					}else{
       					      addEmailHeadingGoal(acc.getGoal().getTitle());
        					} 
        				}
        				emailContent.append("<p>&nbsp;</p>");
        				emailContent.append(acc.getTitle() + "<br />");
        				// The Goal line follows the same rule, naming the top-level goal rather
        				// than the sub goal.
        				if(acc.getGoal().getParentGoal()!=null && acc.getGoal().getParentGoal().getId() != -1){

        					emailContent.append("Goal: "+acc.getGoal().getParentGoal().getTitle() + "<br />");
        				}else{
        					emailContent.append("Goal: "+acc.getGoal().getTitle() + "<br />");
        				} 
                		emailContent.append("Note: "+acc.getNote() + "<br />");
                		emailContent.append("Date Accomplishmed: "+sdfEmail.format(acc.getDate().getTime()) + "<br />");
                	}        			
                }
                
        	}
    		
    		// Goals report: top-level goals due in dateMin to dateMax, newest first, each followed
    		// by its sub goals and accomplishments, built the same way as the status report's goal
    		// section.
    		if(reportType==3){
        		emailSubject.append("Goals ");
                emailSubject.append(sdfHeading.format(dateMin.getTime()));
                emailSubject.append(" - "+sdfHeading.format(dateMax.getTime())); 
                emailSubject.append("");
                
                duration = new Duration();
                if(goals!=null){
                	duration = new Duration();
                	emailContent.append("<br />GOALS BY DUE DATE<br />") ;
        			for(int i = 0;i<goals.getSize();i++){
        				goal=(Goal)goals.getDataAt(i);
        				
        				addEmailHeading(goal.getDate());
        				emailContent.append("<p>&nbsp;</p>");
            			emailContent.append("Goal - "+goal.getTitle()  + "<br />");
            			emailContent.append("Due Date: "+sdfEmail.format(goal.getDate().getTime()) + "<br />");
            			
            			try{    
                			
                    		accomplishments 		= 	Splash.dbm.getAllAccomplishmentsByGoalId(goal.getId());
                   	
                    	}catch(Exception e){
                    		
                    	} 
            			try{    
                			
                    		subGoals 				= 	Splash.dbm.getAllSubGoalsByParentId(goal.getId());
                   	
                    	}catch(Exception e){
                    		
                    	} 
            			
            			if(subGoals!=null){
            				emailContent.append("<br />SubGoals:<br />") ;
            				for(int j = 0; j<subGoals.getSize();j++){
            					subGoal=(Goal)subGoals.getDataAt(j);
            					emailContent.append(" \tSub goal: "+subGoal.getTitle()+",");
            					emailContent.append("Due Date: "+sdfEmail.format(subGoal.getDate().getTime()) + "<br />");
            					
            					try{    
                        			
            						if(accomplishments==null){
            							accomplishments = new DataManager();
            						}
            						
            						accomplishments.addData(Splash.dbm.getAllAccomplishmentsByGoalId(subGoal.getId()).getDataAt(0));
                           	
                            	}catch(Exception e){
                            		
                            	}
                    		}
            			}
            			
            			if(accomplishments!=null){
            				emailContent.append("<br />");
            				for(int j = 0;j<accomplishments.getSize();j++){
                				acc=(Accomplishment)accomplishments.getDataAt(j); 
                				emailContent.append("Accomplishment: "+acc.getTitle() + "<br />");	                		
                				emailContent.append("Date: "+sdfEmail.format(acc.getDate().getTime()) + "<br />");
                				
                			}
                		}
        			}
                }
        	}
        	
        	// Every report type ends with the same footer line, even when both lists were empty.
        	emailContent.append( "<br /><br />Created using WorkSmart Android Applicaton");
        	
	    }
	    
	    /**
	     * One listener serves every clickable view and dispatches on the view id; only the first
	     * three checks form an else-if chain, the rest are separate ifs.
	     */
	    private View.OnClickListener viewClickListener = new View.OnClickListener() {
	        public void onClick(View v) {

	        	if(v.getId() == R.id.sendReport){  	

	        		// The report is rebuilt on every press, so it always reflects the current
	        		// period, type and dates.
	        		createQueryAndSearch();
		        	
	        		final Intent email_intent = new Intent(Intent.ACTION_SEND);
		    		email_intent.setType("text/plain");
		    		email_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject.toString());
		    		// Html.fromHtml turns the br, p and nbsp markup built above into styled text,
		    		// so line breaks survive in the mail body.
		    		email_intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(emailContent.toString()));  
		            startActivity(Intent.createChooser(email_intent, "Send mail..."));
		            		            
	        	}
	        	
	        	else if(v.getId() == R.id.startDatelayer){
	        		
	        		 	
	        		// The picker is opened on the current bound by writing it into the static
	        		// calendar that Select_Date reads; the result comes back through
	        		// onActivityResult with request code 1.
	        		Select_Date.picker_Calendar.setTimeInMillis(dateMin.getTimeInMillis());
                    
		            Intent i = new Intent(v.getContext(), Select_Date.class);
		            i.putExtra("activityName", "SELECT_DATE");
		            
		            startActivityForResult(i,1);	
	        	}
	        	else if(v.getId() == R.id.endDatelayer){
	        		
	        		// Same exchange for the end date, with request code 2.
	        		Select_Date.picker_Calendar.setTimeInMillis(dateMax.getTimeInMillis());
	        		
		            Intent i = new Intent(v.getContext(), Select_Date.class);
		            i.putExtra("activityName", "SELECT_DATE");
		            
		            startActivityForResult(i,2);	
	        	}
	        	
	        	if(v.getId() == R.id.goalsbottom){
					  
					  // Bottom-bar navigation starts the target screen and finishes this one, so
					  // reports are not kept on the back stack.
					  Intent i = new Intent(v.getContext(), GoalsView.class);
			          startActivity(i);
			          
			          finish();	
						  
				}
	        	
	        	if(v.getId() == R.id.accomplishments){
					  
					  // The accomplishments tab only finishes this activity, returning to the
					  // activity beneath it in the back stack.
					  finish();	
						  
				}
	        	if(v.getId() == R.id.searchbottom){				
					  Intent i = new Intent(v.getContext(), SearchView.class);
			          startActivity(i);		
			          finish();	
						  
				}
				if(v.getId() == R.id.aboutbottom){
					  Intent i = new Intent(v.getContext(), About.class);
			          startActivity(i);
			          finish();	
						  
				}
				
				// Each period button highlights itself, clears the other three, resets the
				// reference date to now and recomputes dateMin and dateMax for that period.
				if(v.getId() == R.id.reportsDaily){
					Period_Daily.setImageResource(R.drawable.report_daily_on);
					Period_Weekly.setImageResource(R.drawable.report_weekly);
					Period_Monthly.setImageResource(R.drawable.report_monthly);
					Period_Yearly.setImageResource(R.drawable.report_yearly);
					
					period 					= 	1;
					
					dateMin 				= 	Calendar.getInstance();
					dateMax 				= 	Calendar.getInstance();
					selectedViewDate = Calendar.getInstance();
					StartDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMin.getTime()));
					EndDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMax.getTime()));
					
					
				}
				if(v.getId() == R.id.reportsWeekly){
					Period_Daily.setImageResource(R.drawable.report_daily);
					Period_Weekly.setImageResource(R.drawable.report_weekly_on);
					Period_Monthly.setImageResource(R.drawable.report_monthly);
					Period_Yearly.setImageResource(R.drawable.report_yearly);
					  
					period 					= 	2;
					selectedViewDate = Calendar.getInstance();
					setWeekLimitDates();
					StartDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMin.getTime()));
					EndDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMax.getTime()));
				}
				if(v.getId() == R.id.reportsMonthly){
					Period_Daily.setImageResource(R.drawable.report_daily);
					Period_Weekly.setImageResource(R.drawable.report_weekly);
					Period_Monthly.setImageResource(R.drawable.report_monthly_on);
					Period_Yearly.setImageResource(R.drawable.report_yearly);
					  
					period 					= 	3;
					selectedViewDate = Calendar.getInstance();
					setMonthLimitDates();
					StartDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMin.getTime()));
					EndDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMax.getTime()));
				}
				if(v.getId() == R.id.reportsYearly){
					Period_Daily.setImageResource(R.drawable.report_daily);
					Period_Weekly.setImageResource(R.drawable.report_weekly);
					Period_Monthly.setImageResource(R.drawable.report_monthly);
					Period_Yearly.setImageResource(R.drawable.report_yearly_on);
					
					period 					= 	4;  
					selectedViewDate = Calendar.getInstance();
					setYearLimitDates();
					StartDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMin.getTime()));
					EndDateTextView.setText(simpleAccomplishmentDateFormat.format(dateMax.getTime()));
				}
				
				
				// Report-type buttons swap highlights and set reportType; only the accomplishments
				// type shows the grouping selector.
				if(v.getId() == R.id.reportsStatus){
					accomplishmentViewSelectorLayout.setVisibility(View.INVISIBLE);
					Reports_Status.setImageResource(R.drawable.report_status_on);
					Reports_Goals.setImageResource(R.drawable.report_goal);
					Reports_Accomplishment.setImageResource(R.drawable.report_accomplishment);
					reportType				= 	1;
				}
				if(v.getId() == R.id.reportsAccomplishment){
					accomplishmentViewSelectorLayout.setVisibility(View.VISIBLE);
					Reports_Status.setImageResource(R.drawable.report_status);
					Reports_Goals.setImageResource(R.drawable.report_goal);
					Reports_Accomplishment.setImageResource(R.drawable.report_accomplishment_on);
					reportType				= 	2;
				}
				if(v.getId() == R.id.reportsGoals){
					accomplishmentViewSelectorLayout.setVisibility(View.INVISIBLE);
					Reports_Status.setImageResource(R.drawable.report_status);
					Reports_Goals.setImageResource(R.drawable.report_goal_on);
					Reports_Accomplishment.setImageResource(R.drawable.report_accomplishment);
					reportType				= 	3;
				}
			
				// The grouping radios change only accomplishmentReportType and their images;
				// createQueryAndSearch reads the choice when the report is sent.
				if(v.getId() == R.id.viewGoalRadio){ 
					
					accomplishmentReportType = "ACCREPORTTYPEGOAL";
					
					
					viewGoalRadio.setImageResource(R.drawable.reprots_radio_on);
					viewDateRadio.setImageResource(R.drawable.reprots_radio_off);
					
				}
				
				if(v.getId() == R.id.viewDateRadio){ 
					
					accomplishmentReportType = "ACCREPORTTYPEDATE";
					
					viewGoalRadio.setImageResource(R.drawable.reprots_radio_off);
					viewDateRadio.setImageResource(R.drawable.reprots_radio_on);
					
				}
			
	        
	        }
	        
	        
		 };
	    
		 
		 /**
		  * Returns the number of days in a month, with month zero-based as in Calendar. The day is
		  * set to 1 because every month has it, so setting the date never rolls into the next
		  * month; a February in a leap year gives 29.
		  */
		 public int getNoOfDays(int month, int year)
		    {	 
		        Calendar calendar = Calendar.getInstance();
		        int date = 1;
		        calendar.set(year, month, date);
		        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		        return days;
		    }
		  
		  
		  /**
		   * Spans the seven days around selectedViewDate, going back by the offset from
		   * Common.getDayFromSunday and forward by 6 minus that offset. Times of day are left
		   * alone here because the queries add the DATELIMITLESS and DATELIMITMAX bounds
		   * themselves.
		   */
		  private void setWeekLimitDates(){
				
				// set begin date for week
				
	    		int dayFromSunday = selectedViewDate.get(Calendar.DAY_OF_WEEK);
	    		
	    		dayFromSunday = Common.getDayFromSunday(dayFromSunday);
	    		dateMin = Common.getDaysBackDate(dayFromSunday , selectedViewDate);
				
				
				
				dateMax = Common.getDaysForthDate(6 - dayFromSunday, selectedViewDate);
				
			}
			  
			/**
			 * The month runs from Common.getMonthStartDate to an end built from the month length
			 * that getNoOfDays returns for selectedViewDate's month and year.
			 */
			private void setMonthLimitDates(){
				  
				dateMin =  Common.getMonthStartDate(selectedViewDate);
				// set end date for month
				dateMax = Common.getMonthEndDate((getNoOfDays(selectedViewDate.get(Calendar.MONTH), selectedViewDate.get(Calendar.YEAR))) , selectedViewDate);
								
			}
			  
			/**
			 * The year bounds come straight from Common's year start and end helpers for
			 * selectedViewDate.
			 */
			private void setYearLimitDates(){
				dateMin = Common.getYearStartDate(selectedViewDate);
				// set end date for year
				dateMax = Common.getYearEndDate(selectedViewDate);
											
			}
	    	

}
