/*
 * Reads and writes goal and accomplishment rows in an SQLite database file through one shared
 * connection, which getDatabaseManager opens. Inserts build SQL text with bound parameters for the
 * free-text fields and join ids and flags straight into the statement; most updates use
 * ContentValues. Reads map cursor columns by position into Goal and Accomplishment objects
 * collected in DataManager lists, and they load each referenced goal and its chain of parents with
 * further queries. Goals link to a parent through parent_goal_id, where -1 marks a top-level goal,
 * and accomplishments link to goals through goal_id and parent_goal_id.
 */
package com.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvarel.worksmart.Splash;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class DatabaseManager {

	/**
	 * Single instance handed out by getDatabaseManager; initializeDataBase sets it back to null
	 * when the file is missing, so a later call tries again.
	 */
	private static DatabaseManager databaseManager = null;
	private String filePath ="";
	/**
	 * Only stores the path; the connection is opened by initializeDataBase, which
	 * getDatabaseManager calls.
	 */
	public DatabaseManager(String filepath)//filepath is database path
	{
		filePath = filepath;
	}
	
	/**
	 * The filepath argument only matters on the first successful call; later calls return the
	 * existing instance. When the file does not exist, this returns null, because
	 * initializeDataBase clears the field before it is returned.
	 */
	public static DatabaseManager getDatabaseManager(String filepath)
	{
		if(databaseManager == null)
		{
			databaseManager = new DatabaseManager(filepath);
			databaseManager.initializeDataBase();
		}
	
		return databaseManager;
	}
	
	
	/**
	 * Opens an existing file read-write into the static sqldb; a missing file is reported by
	 * clearing the instance, not by creating the file.
	 */
	private void initializeDataBase()
	{
		File f = new File(filePath);
		if(!f.exists())
		{
			databaseManager = null;
			return;
		}
		sqldb = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READWRITE);
		
	}
	
	/**
	 * Static, so every instance, including the one reached through Splash.dbm, shares this
	 * connection; it must be opened by getDatabaseManager before any query method runs.
	 */
	private static  SQLiteDatabase sqldb = null;
	
	
	
	/**
	 * The two dates are quoted into the SQL text, while note, duration, audio path and title fill
	 * the four ? placeholders in that order, so the Object array must follow the column order.
	 * String.valueOf turns a null field into the text null rather than SQL NULL.
	 */
	public void addAccomplishment(Accomplishment accomplishment)
	{
		StringBuffer str = new StringBuffer();
		
		str.append("Insert into accomplishment "
				 + "(date_accomplished,date_entered,note,goal_id,recording_duration,path_for_title_audio,title,isfromgoal,parent_goal_id,accomplishment_week,accomplishment_month,accomplishment_year) "
				 + "Values (\"");
	
		
		str.append(Common.dateToString(accomplishment.getDate(), Common.DATEASITAS)+"\","); //date_accomplished
		str.append("\""+Common.dateToString(accomplishment.getEnterDate(), Common.DATEASITAS)+"\","); //date_entered
		str.append("?,"); //note
		str.append(accomplishment.getGoal().getId()+","); //goal_id
		str.append("?,"); // recording_duration
		str.append("?,"); //path_for_title_audio
		str.append("?,"); // title
		str.append("'"+accomplishment.getIsFromGoal()+"',"); // isfromgoal
		str.append("'"+accomplishment.getParentGoal().getId()+"',"); // parent goal id
		// Week, month and year are written as the constant 1, matching updateAccomplishment.
		str.append("1,1,1)"); //accomplishment_week,accomplishment_month,accomplishment_year
		
	
		sqldb.execSQL(str.toString(), new Object[]{
				String.valueOf(accomplishment.getNote()),
				String.valueOf(accomplishment.getRecordingDuration()),
				String.valueOf(accomplishment.getRecordingFilePathTitle()),
				String.valueOf(accomplishment.getTitle())});
		
	}
	
	/**
	 * Rewrites the row whose accomplishment_id matches and returns true only when update reports
	 * at least one changed row, so an unsaved id of -1 or an unknown id gives false.
	 * parent_goal_id is not among the values, so its stored value stays as it is.
	 */
	public boolean updateAccomplishment(Accomplishment accomplishment)
	{
		ContentValues cValues = new ContentValues();
		cValues.put("date_accomplished",Common.dateToString(accomplishment.getDate(), Common.DATEASITAS));
		cValues.put("date_entered",Common.dateToString(accomplishment.getEnterDate(), Common.DATEASITAS));
		cValues.put("note", accomplishment.getNote());
		cValues.put("goal_id", accomplishment.getGoal().getId());
		cValues.put("recording_duration", accomplishment.getRecordingDuration());
		cValues.put("title",accomplishment.getTitle());
		cValues.put("recording_duration", accomplishment.getRecordingDuration());
		cValues.put("path_for_title_audio", accomplishment.getRecordingFilePathTitle());
		cValues.put("isfromgoal", accomplishment.getIsFromGoal());
		cValues.put("accomplishment_week",1);
		cValues.put("accomplishment_year",1);
		cValues.put("accomplishment_month",1);
		cValues.put("accomplishment_month",1);
		long ans = sqldb.update("accomplishment", cValues, "accomplishment_id='"+accomplishment.getId()+"' ", null);
		if(ans<=0)
			return false;
		
		return true;
	}
	
	
	
	/**
	 * Detaches rather than deletes: accomplishments that pointed at the goal and have isfromgoal
	 * -1 get goal_id -1. Returns false when no row matched.
	 */
	public boolean updateAccomplishmentGoalIdWhenGoalDelete(long id)
	{
		

		ContentValues cValues = new ContentValues();
		cValues.put("goal_id","-1");
		long ans = sqldb.update("accomplishment", cValues, "goal_id='"+id+"'AND isfromgoal=-1", null);
		if(ans<=0)
			return false;
		
		return true;
	}
	/**
	 * The audio file is removed first; the row is deleted whether or not the file existed.
	 */
	public void deleteAccomplishment(Accomplishment  a)
	{
		File doc = new File(a.getRecordingFilePathTitle());
		Log.e("path", a.getRecordingFilePathTitle());
		if(doc.exists())
			doc.delete();
		String str = "Delete from accomplishment where accomplishment_id='"+a.getId()+"' ";

		
		sqldb.execSQL(str);
	}
	
	/**
	 * Removes the file at the goal's audio path with fromGoal appended, then every accomplishment
	 * with this goal_id and isfromgoal value. Returns 1 when the statement ran, even if it matched
	 * nothing, and -1 when it threw.
	 */
	public long deleteAccomplishmentByGoalAndFromGoal(Goal g,int isfromGoal)
	{
		File doc = new File(g.getRecordingFilePathTitle()+"fromGoal");
		if(doc.exists())
			doc.delete();
		
		long ret=-1;
		
		try{
			StringBuffer sb = new StringBuffer();
			sb.append("Delete from accomplishment ");
			sb.append(" where goal_id = "+g.getId());
			sb.append(" and isfromgoal = "+isfromGoal);
	
			sqldb.execSQL(sb.toString());
			ret = 1;
		}
		catch (Exception e) {
		}
		return ret;
	}
	
	
	/**
	 * Inserts one goal row without its subgoals, stores the new id on g and returns it, or -1 if
	 * any step throws. The insert goes through rawQuery, and moving its cursor to the first row is
	 * what executes it before the MAX query reads the id.
	 */
	public long tapToAddGoal(Goal g)
	{
		long ret=-1;
		try{
		StringBuffer str = new StringBuffer();
		
		str.append("Insert into goal "
				 + "(due_date,date_entered,note,recording_duration,path_for_title_audio,title,parent_goal_id,priority,goal_completed,goal_week,goal_month,goal_year) "
				 + "Values (\"");
			
		str.append(Common.dateToString(g.getDate(), Common.DATEASITAS)+"\","); //due_date
		str.append("\""+Common.dateToString(g.getEnterDate(), Common.DATEASITAS)+"\","); //date_entered
		str.append("?,"); //note
		str.append("?,"); // recording_duration
		str.append("?,"); //path_for_title_audio
		str.append("?,"); // title
		str.append(g.getParentGoalId() + ","); //parent goal id
		str.append(g.getPriority() + ",");
		str.append(g.getGoalCompleted() + ",");
		str.append("1,1,1)"); //goal_week,goal_month,goal_year
		
			Cursor c = sqldb.rawQuery(str.toString(), new String[]{
					String.valueOf(g.getNote()),
					String.valueOf(g.getRecordingDuration()),
					String.valueOf(g.getRecordingFilePathTitle()),
					String.valueOf(g.getTitle())});
			c.moveToFirst();

			
			StringBuffer sb = new StringBuffer();
			// The new id is read as the largest goal_id: with rows 1 to 7 present, the insert
			// makes 8 and MAX returns 8.
			sb.append("select MAX(goal_id) from goal");
			
			Cursor cc = sqldb.rawQuery(sb.toString(),null);
			cc.moveToFirst();
			
			int goalID=  cc.getInt(0);
			cc.close();
			c.close();
			g.setId(goalID);
			ret = goalID;
		
		}
		catch(Exception e)
		{
			
		}
		return ret;
		
	}
	
	/**
	 * Writes a whole goal tree depth-first: the goal is inserted, its id read back, then each
	 * subgoal is inserted by recursion with parent_goal_id set to that id. Each recursive call
	 * catches its own errors and returns -1, so a failing subgoal does not stop its siblings or
	 * change the id returned for the parent.
	 */
	public long addGoal(Goal g)
	{
		long ret=-1;
		try{
		StringBuffer str = new StringBuffer();
		
		str.append("Insert into goal "
				 + "(due_date,date_entered,note,recording_duration,path_for_title_audio,title,parent_goal_id,priority,goal_completed,goal_week,goal_month,goal_year) "
				 + "Values (\"");
	
		
		str.append(Common.dateToString(g.getDate(), Common.DATEASITAS)+"\","); //due_date
		str.append("\""+Common.dateToString(g.getEnterDate(), Common.DATEASITAS)+"\","); //date_entered
		str.append("?,"); //note
		str.append("?,"); // recording_duration
		str.append("?,"); //path_for_title_audio
		str.append("?,"); // title
		str.append(g.getParentGoalId() + ","); //parent goal id
		str.append(g.getPriority() + ",");
		str.append(g.getGoalCompleted() + ",");
		str.append("1,1,1)"); //goal_week,goal_month,goal_year
		
	
		
		sqldb.execSQL(str.toString(), new Object[]{
				String.valueOf(g.getNote()),
				String.valueOf(g.getRecordingDuration()),
				String.valueOf(g.getRecordingFilePathTitle()),
				String.valueOf(g.getTitle())});
			// Same rule as in tapToAddGoal: the inserted row must hold the largest goal_id for
			// this id to be its own.
			Cursor c = sqldb.rawQuery("select MAX(goal_id) from goal", null);
			c.moveToFirst();
			
			int goalID=  c.getInt(0);
			c.close();
			g.setId(goalID);
			
			// Each recursive call sets the new id on the same subgoal object, which
			// updateGoalANDSubgoals reads back after this returns.
			if(g.getSubGoals() != null)
			{
				Log.e("subgoalSize", g.getSubGoals().getSize()+"");
				for(int i=0;i<g.getSubGoals().getSize();i++)
				{
					Goal subgoal = (Goal)g.getSubGoals().getDataAt(i);
					subgoal.setParentGoalId(g.getId());
					addGoal(subgoal);
				}
			}
			
			ret = goalID;
		}
		catch(Exception e)
		{
			
		}
		return ret;
		
	}
	
	/**
	 * The goal row is updated, then every direct child row is deleted and the in-memory subgoals
	 * are inserted again. So subgoal ids change on every save, and the accomplishments of each
	 * subgoal are moved to its new id in one update.
	 */
	public void updateGoalANDSubgoals(Goal g)
	{

		ContentValues cValues = new ContentValues();
		cValues.put("due_date",Common.dateToString(g.getDate(), Common.DATEASITAS));
		cValues.put("date_entered",Common.dateToString(g.getEnterDate(), Common.DATEASITAS));
		cValues.put("note", g.getNote());
		cValues.put("recording_duration", g.getRecordingDuration());
		cValues.put("path_for_title_audio",g.getRecordingFilePathTitle());
		cValues.put("title", g.getTitle());
		cValues.put("parent_goal_id", g.getParentGoalId());
		cValues.put("priority", g.getPriority());
		cValues.put("goal_completed", g.getGoalCompleted());
		cValues.put("goal_week",1);
		cValues.put("goal_month",1);
		cValues.put("goal_year",1);
		
		sqldb.update("goal", cValues, "goal_id='"+g.getId()+"' ", null);
		

		// Runs after the parent update and before reinsertion, so the rows about to be inserted
		// are not removed. Only rows whose parent_goal_id is this goal go; rows below them are not
		// touched here.
		deleteSubGoals((int)g.getId());
		// Collects one CASE update that maps every old subgoal id to its new one. For subgoals 5
		// and 6 reinserted as 12 and 13, the text becomes when ? then ? when ? then ? with
		// arguments 5, 12, 6, 13, and the else branch keeps any other goal_id unchanged.
		StringBuffer sb = new StringBuffer("update accomplishment set goal_id = case goal_id");
		ArrayList<Object> ids = new ArrayList<Object>();
		if(g.getSubGoals() != null)
		{
			Log.e("subgoalSize", g.getSubGoals().getSize()+"");
			for(int i=0;i<g.getSubGoals().getSize();i++)
			{
				Goal subgoal = (Goal)g.getSubGoals().getDataAt(i);
				long oldId = subgoal.getId();
				subgoal.setParentGoalId(g.getId());
				addGoal(subgoal);
				// A subgoal never saved before has id -1 and no accomplishments to move, so it
				// adds no branch.
				if(oldId == -1) continue;
				sb.append(" when ? then ?");
				ids.add(oldId);
				ids.add(subgoal.getId());
			}
		}
		// Without any branch the CASE would have no WHEN, so the statement is skipped.
		if(!ids.isEmpty())
			sqldb.execSQL(sb.append(" else goal_id end").toString(), ids.toArray());
	}
	
	
	/**
	 * Writes the same columns as updateGoalANDSubgoals but leaves subgoal rows and accomplishments
	 * alone; the update count is ignored, so an unknown id changes nothing and reports nothing.
	 */
	public void updateGoal(Goal g)
	{

		ContentValues cValues = new ContentValues();
		cValues.put("due_date",Common.dateToString(g.getDate(),Common.DATEASITAS));
		cValues.put("date_entered",Common.dateToString(g.getEnterDate(), Common.DATEASITAS));
		cValues.put("note", g.getNote());
		cValues.put("recording_duration", g.getRecordingDuration());
		cValues.put("path_for_title_audio",g.getRecordingFilePathTitle());
		cValues.put("title", g.getTitle());
		cValues.put("parent_goal_id", g.getParentGoalId());
		cValues.put("priority", g.getPriority());
		cValues.put("goal_completed", g.getGoalCompleted());
		cValues.put("goal_week",1);
		cValues.put("goal_month",1);
		cValues.put("goal_year",1);
		
		Log.e("in db", g.getGoalCompleted()+"");
		
		sqldb.update("goal", cValues, "goal_id='"+g.getId()+"' ", null);
	
	}
	
	/**
	 * Removes the goal row, its isfromgoal 1 accomplishments with their fromGoal audio file,
	 * detaches its other accomplishments, deletes its own audio file, then recurses into each
	 * subgoal. Only subgoals loaded on g are reached; a Goal read through getAllParentGoals
	 * carries an empty list. The delete runs through rawQuery, and moving its cursor to the first
	 * row executes it.
	 */
	public void deleteGoal(Goal g)
	{
		String str = "Delete from goal where goal_id='"+g.getId()+"'";
		Cursor c = sqldb.rawQuery(str,null);
		c.moveToFirst();
		
		Splash.dbm.deleteAccomplishmentByGoalAndFromGoal(g, 1);
		
		
		Splash.dbm.updateAccomplishmentGoalIdWhenGoalDelete(g.getId());
		
		File doc = new File(g.getRecordingFilePathTitle());
		if(doc.exists())
			doc.delete();
		
		if(g.getSubGoals() != null)
		{
			for(int i=0;i<g.getSubGoals().getSize();i++)
			{
				Goal subgoal = (Goal)g.getSubGoals().getDataAt(i);
				subgoal.setParentGoalId(g.getId());
				deleteGoal(subgoal);
				
				// The recursive call above has already handled the subgoal's file and its
				// isfromgoal 1 rows; the detach call below passes the parent's id.
				File doc1 = new File(subgoal.getRecordingFilePathTitle());
				if(doc1.exists())
					doc1.delete();
				
				Splash.dbm.deleteAccomplishmentByGoalAndFromGoal(subgoal, 1);
				
				
				Splash.dbm.updateAccomplishmentGoalIdWhenGoalDelete(g.getId());
				
			}
		}
		
		c.close();
	}
	
	/**
	 * Deletes direct children only; their accomplishments and audio files stay.
	 */
	public void deleteSubGoals(int parentgoalID)
	{
		String str ="Delete from goal where parent_goal_id='"+parentgoalID+"' ";
		sqldb.execSQL(str);
	}
	
	
	/**
	 * The caller's query must select accomplishment columns in the order getAccomplishmentManager
	 * reads them: id, date accomplished, date entered, note, goal id, duration, audio path, title,
	 * priority, isfromgoal, parent goal id.
	 */
	public DataManager getAllAccomplishmentsByQuery(String query)
	{
		Cursor c = sqldb.rawQuery(query, null);
		c.moveToFirst();
		DataManager dm =  getAccomplishmentManager(c);
		return dm;
	}
	
	/**
	 * Matches an accomplishment whose own goal or parent goal is goalid, sorted by
	 * date_accomplished as stored text.
	 */
	public DataManager getAllAccomplishmentsByGoalId(long goalid)
	{
		String str = "Select accomplishment_id,date_accomplished,date_entered,note,goal_id,recording_duration,path_for_title_audio,title,priority,isfromgoal,parent_goal_id  from accomplishment where goal_id="+goalid+" OR parent_goal_id="+goalid+"  order by date_accomplished";
		Log.e("query", str);
		Cursor c = sqldb.rawQuery(str, null);
		c.moveToFirst();
		DataManager dm =  getAccomplishmentManager(c);
		return dm;
	}
	/**
	 * Walks every row from the first, so the callers' earlier moveToFirst makes no difference, and
	 * closes the cursor; an empty cursor gives an empty list. A goal_id or parent_goal_id of -1
	 * leaves the default object, while any other id costs a getGoalById query, which also loads
	 * that goal's parent chain.
	 */
	private  DataManager getAccomplishmentManager(Cursor c)
	{
		DataManager dm = new DataManager();
		if (c.moveToFirst() ) {
			do
			{
				Accomplishment a = new Accomplishment();
				a.setId(c.getLong(0));
				a.setDate(Common.stringToDate(c.getString(1)));
				a.setEnterDate(Common.stringToDate(c.getString(2)));
				a.setNote(c.getString(3));
				if(c.getLong(4) != -1)
					getGoalById(c.getLong(4), a.getGoal());
				a.setRecordingDuration(c.getString(5));
				a.setRecordingFilePathTitle(c.getString(6));
				a.setTitle(c.getString(7));
				a.setPriority(c.getInt(8));
				a.setIsFromGoal(c.getInt(9));
				
				if(c.getLong(10) != -1)
					getGoalById(c.getLong(10), a.getParentGoal());
				dm.addData(a);
			}
			while(c.moveToNext());
		}
		c.close();
		return dm;
	}
	/**
	 * Fills g in place from one row, then recurses through parent ids until one is -1, so a chain
	 * of three goals costs three queries. The row must exist, since reading columns from an empty
	 * cursor throws. Columns are read by position in this select list, where date_entered comes
	 * before due_date.
	 */
	public void getGoalById(long id,Goal g)
	{
		String str = "Select goal_id,date_entered,note,due_date,recording_duration,path_for_title_audio,title,parent_goal_id,goal_completed,priority  from goal where goal_id = "+id;
		Cursor c = sqldb.rawQuery(str, null);
		c.moveToFirst();
	
				g.setTitle(c.getString(6));
				g.setRecordingFilePathTitle(c.getString(5));
				g.setNote(c.getString(2));
				g.setRecordingDuration(c.getString(4));
				g.setId(c.getLong(0));
				g.setDate(Common.stringToDate(c.getString(3)));
				g.setEnterDate(Common.stringToDate(c.getString(1)));
				g.setParentGoalId(c.getLong(7));
				g.setGoalCompleted(c.getLong(8));
				g.setPriority(c.getInt(9));
		

		c.close();
		if(g.getParentGoalId() != -1)
			getGoalById(g.getParentGoalId(), g.getParentGoal());
		
		
	}
	
	/**
	 * Top-level goals are those with parent_goal_id -1; their subgoal lists stay empty because
	 * getGoalsManager does not load them.
	 */
	public DataManager getAllParentGoals()
	{
		String str = "Select goal_id,date_entered,note,due_date,recording_duration,path_for_title_audio,title,parent_goal_id,goal_completed,priority  from goal where parent_goal_id = -1 order by due_date";
		Cursor c = sqldb.rawQuery(str, null);
		c.moveToFirst();
		DataManager dm =  getGoalsManager(c);
		
		return dm;
		
	}
	
	
	/**
	 * Uses the same column positions as getGoalById; every goal with a parent triggers getGoalById
	 * for its whole ancestor chain. An empty cursor yields an empty list.
	 */
	private  DataManager getGoalsManager(Cursor c)
	{
		DataManager dm = new DataManager();
		if (c.moveToFirst() ) {
			do
			{
				Goal g = new Goal();
				g.setTitle(c.getString(6));
				g.setRecordingFilePathTitle(c.getString(5));
				g.setNote(c.getString(2));
				g.setRecordingDuration(c.getString(4));
				g.setId(c.getLong(0));
				g.setDate(Common.stringToDate(c.getString(3)));
				g.setEnterDate(Common.stringToDate(c.getString(1)));
				g.setParentGoalId(c.getLong(7));
				if(g.getParentGoalId() != -1)
					getGoalById(g.getParentGoalId(), g.getParentGoal());
				g.setGoalCompleted(c.getLong(8));
				g.setPriority(c.getInt(9));
				dm.addData(g);
			}while(c.moveToNext());
		}
		c.close();
		return dm;
		
	}
	
	/**
	 * The caller's query must use the column order of getGoalsManager. One level of subgoals is
	 * loaded for each goal; those subgoals keep empty lists of their own.
	 */
	public DataManager getAllGoalsByQuery(String query)
	{
		Cursor c = sqldb.rawQuery(query, null);
		c.moveToFirst();
		DataManager dm =  getGoalsManager(c);
		c.close();
		
		if(dm != null)
		{
			for(int i=0;i<dm.getSize();i++)
			{
				Goal g = (Goal)dm.getDataAt(i);
				g.setSubGoals(getAllSubGoalsByParentId(g.getId()));
			}
		}
		
		return dm;
	}
	
	/**
	 * No moveToFirst is needed here because getGoalsManager positions the cursor itself.
	 */
	public DataManager getAllSubGoalsByParentId(long parentid)
	{
		String str = "Select goal_id,date_entered,note,due_date,recording_duration,path_for_title_audio,title,parent_goal_id,goal_completed,priority  from goal where parent_goal_id = "+parentid+" order by due_date";
		Cursor c = sqldb.rawQuery(str, null);
		
		DataManager dm =  getGoalsManager(c);
		c.close();
		
		return dm;
	}
	
	/**
	 * Returns the id from the first matching row, or -1 when nothing matches, because reading an
	 * empty cursor throws and the catch keeps the initial value. The cursor is closed on both
	 * paths.
	 */
	public long getAccomplishmentIdByGoalIdAndIsFromGoal(long goalid,int isfromGoal)
	{

		long accomplishmentID = -1;
		try{
		String str = "Select accomplishment_id  from accomplishment where goal_id = "+goalid+" and isfromgoal = "+isfromGoal;
		try(Cursor c = sqldb.rawQuery(str, null)){
		c.moveToFirst();
		
		accomplishmentID = c.getInt(0);
		}
			
		}
		catch(Exception e){
			
		}
		return accomplishmentID;
		
	}
	
	/**
	 * Sets the note on every accomplishment linked to goalid with the given flag; the note is
	 * bound while the numbers are joined into the text, and errors are swallowed.
	 */
	public void updateAccomplishmentNoteByGoalIDAndIsFromGoal(String note,long goalid,int isfromgoal)
	{
		try{
			StringBuffer sb = new StringBuffer();
			sb.append("Update accomplishment Set note = ");
			sb.append("?");
			sb.append(" where goal_id = ");
			sb.append(goalid);
			sb.append(" and isfromgoal = ");
			sb.append(isfromgoal);
	
			sqldb.execSQL(sb.toString(), new Object[]{String.valueOf(note)});
		}
		catch (Exception e) {
		}		
	}
	
	/**
	 * Same pattern as the note update, for title.
	 */
	public void updateAccomplishmentTitleByGoalIDAndIsFromGoal(String title,long goalid,int isfromgoal)
	{
		try{
			StringBuffer sb = new StringBuffer();
			sb.append("Update accomplishment Set title = ");
			sb.append("?");
			sb.append(" where goal_id = ");
			sb.append(goalid);
			sb.append(" and isfromgoal = ");
			sb.append(isfromgoal);
	
			sqldb.execSQL(sb.toString(), new Object[]{String.valueOf(title)});
		}
		catch (Exception e) {
		}		
	}
	
	/**
	 * The date is quoted into the text in the same DATEASITAS format the inserts use, so stored
	 * values stay comparable.
	 */
	public void updateAccomplishmentDateByGoalIDAndIsFromGoal(Calendar c,long goalid,int isfromgoal)
	{
		try{
			StringBuffer sb = new StringBuffer();
			sb.append("Update accomplishment Set date_accomplished = ");
			sb.append("\""+Common.dateToString(c, Common.DATEASITAS)+"\"");
			sb.append(" where goal_id = ");
			sb.append(goalid);
			sb.append(" and isfromgoal = ");
			sb.append(isfromgoal);
	
			sqldb.execSQL(sb.toString());
		}
		catch (Exception e) {
		}		
	}
	
	
}
