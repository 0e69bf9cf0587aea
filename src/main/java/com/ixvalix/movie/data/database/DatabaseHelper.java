/*
 * Creates and versions a per-user SQLite database holding the tables that LocalDataDao reads and
 * writes: sensitive words, search keys, played movies, content, messages and statistics. A fresh
 * install gets every table at version 2 inside one transaction, while an existing version-1 file
 * is brought forward by running the ordered steps from getUpgradeSteps.
 */
package com.ixvalix.movie.data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private Context context = null; 
	
	public DatabaseHelper(Context context, int userId) {
		// Each user gets a separate file; for example userId 5 opens movie5.db. The schema version
		// passed here is 2.
		super(context, "movie" + userId + ".db", null, 2);
		this.context = context;
		// Opening the writable database here makes onCreate or onUpgrade run at construction time
		// rather than on the first query.
		getWritableDatabase();
	}

	@Override  
    public void onCreate(SQLiteDatabase db) {
		db.beginTransaction(); 
        try{  
        	db.execSQL("create table sensitive_words (words_content text)");
        	db.execSQL("create table keys (keys_type text, keys_create_time text, keys_body text)");
        	db.execSQL("create table movies_played (movie_id integer, movie_played_time text, movie_body text)");
        	db.execSQL("create table content (content_type text, content_body text)");
        	db.execSQL("create table message (message_id numeric, message_type numeric, message_body text)");
        	db.execSQL("create table statistics (statistics_body text)");
        	db.setTransactionSuccessful();
        }catch(SQLException e){
        	return;
        }finally{
        	db.endTransaction();
        }
    }

    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    	List<DatabaseUpgradeStep> upgradeSteps = getUpgradeSteps();
    	// The step at index i moves version i+1 to i+2, so upgrading from 1 to 2 runs only index
    	// 0. A step that returns false stops the remaining steps.
    	for(int endIndex = newVersion - 1, index = oldVersion - 1; index < endIndex; index++){
			DatabaseUpgradeStep step = upgradeSteps.get(index);
			if(!step.upgrade(db)){
				return;
			}
		}
    }
	
	private List<DatabaseUpgradeStep> getUpgradeSteps(){
		List<DatabaseUpgradeStep> steps = new ArrayList<DatabaseUpgradeStep>();
		steps.add(new StatisticsTableUpgrade());
		return steps;
	}
	
	private class StatisticsTableUpgrade extends DatabaseUpgradeStep{

		@Override
		public boolean upgrade(SQLiteDatabase db) {
			db.execSQL("create table statistics (statistics_body text)");
			return true;
		}
		
	}
}
