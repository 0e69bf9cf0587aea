/*
 * Stores and reads local per-user data through a DatabaseHelper: one sensitive-word string, recent
 * search keys, played-movie history grouped by day, typed content bodies, encrypted cached
 * messages and queued statistics strings. Most writers try an update first and insert only when no
 * row changed. Several then count rows and delete the oldest entries once a cap is passed. Readers
 * open a cursor and copy non-null column values into a new collection. They swallow any exception
 * and close the cursor in finally, so a failure returns whatever was collected so far instead of
 * throwing.
 */
package com.ixvalix.movie.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ixvalix.common.utils.ApiCipher;
import com.ixvalix.common.utils.XmlUtil;
import com.ixvalix.movie.data.history.CacheMeta;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public   class    LocalDataDao {
	
	private DatabaseHelper dbHelper;
	
	public LocalDataDao(DatabaseHelper dbHelper){
		this.dbHelper = dbHelper;
	}
	
	public void close(){
		dbHelper.close();
	}
	
    /**
     * Walks every row and keeps the last value, so with the single row saveSensitiveWord maintains
     * it returns that value, or null when the table is empty.
     */
    public String  getSensitiveWord(){
    	String retVal=null;
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	Cursor cursor=db.query("sensitive_words", null, null, null, null, null, null, null);
    	try {
    		if(cursor!=null && cursor.moveToFirst()){
        		do{
        			retVal=cursor.getString(cursor.getColumnIndex("words_content"));
        		}while(cursor.moveToNext());
        	} 
		} catch (Exception e) {
		}finally{
			if(cursor!=null){
	    		cursor.close();
	    	}
		}
    	return retVal;
    }
    
    public void  saveSensitiveWord(String sensitiveWord ){
    	ContentValues initialValues = new ContentValues();
    	initialValues.put("words_content", sensitiveWord);
    	// An update with no where clause rewrites all rows; inserting only when none existed keeps
    	// the table at one row.
    	int cnt=dbHelper.getWritableDatabase().update("sensitive_words", initialValues, null, null);
    	if(cnt<=0){
    		dbHelper.getWritableDatabase().insert("sensitive_words",null, initialValues);
    	}
    }
    
	public ArrayList<String> getSearchKeys() {
		ArrayList<String> retVal = new ArrayList<String>();
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	// Sorting the timestamp string descending puts the most recently saved keys first.
    	Cursor cursor = db.query("keys", null, "keys_type='" + "search" + "'", null, null, null, "keys_create_time desc",null);
    	try {
    		if(cursor!=null && cursor.moveToFirst()){
        		do{
        			int pos=cursor.getColumnIndex("keys_body");
        			if(pos>=0){
        				String val=cursor.getString(pos);
        				if(val!=null){
        					retVal.add(val);
        				}
        			}
        		}while(cursor.moveToNext());
        	} 
		} catch (Exception e) {
		}finally{
			if(cursor!=null){
	    		cursor.close();
	    	}
		}
    	return retVal;
	}
	
	public void addSearchKey(String key){
		// 20 is the cap handed to saveKey's trimming step.
		saveKey("search", key, 20);
	}
	
	public void clearSearchKeys(){
		deleteKeysByType("search");
	}
	
	/**
	 * Saving a key that already exists for the type only refreshes its timestamp, which moves it
	 * to the front; a new key is inserted. Afterwards, if the type holds more than count rows,
	 * rows whose time equals the smallest timestamp found for that type are deleted. For example,
	 * with count 20 the 21st key triggers removal of the oldest one.
	 */
	private void saveKey(String type, String key, int count){
    	ContentValues initialValues = new ContentValues();
    	initialValues.put("keys_type", type);
    	initialValues.put("keys_body", key);
    	initialValues.put("keys_create_time", new SimpleDateFormat("yyyyMMddHHmmSS").format(new Date(System.currentTimeMillis())));
    	String where = "keys_type = ? and keys_body = ? ";
    	String [] params = new String[2];
    	params[0]=type;
    	params[1]=key;
    	int cnt=dbHelper.getWritableDatabase().update("keys", initialValues, where, params);
    	if(cnt<=0){
    		dbHelper.getWritableDatabase().insert("keys",null, initialValues);
    	}
		String sql="Select count(*) from keys where keys_type = '" + type + "'";
		long countInDB = 0;
		try{
			// If counting throws, countInDB stays 0 and no trimming happens.
			SQLiteStatement sqlStatement = dbHelper.getWritableDatabase().compileStatement(sql);
			countInDB = sqlStatement.simpleQueryForLong();
		}catch(Exception e){
			e.printStackTrace();
		}
		if(countInDB > count){
			String sqlSelect = "SELECT MIN(keys_create_time) AS keys_create_time FROM keys WHERE keys_type = '" + type + "'";
			String sqlDelete="delete from keys where keys_create_time in (" + sqlSelect + ")";
			try{
				dbHelper.getWritableDatabase().execSQL(sqlDelete);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	private void deleteKeysByType(String type){
    	String where="keys_type = ? ";
    	String [] params = new String[1];
    	params[0]=type;
    	dbHelper.getWritableDatabase().delete("keys", where, params);
	}

	/**
	 * Returns movie bodies keyed by day label. The LinkedHashMap keeps keys in first-seen order,
	 * which follows the descending played-time sort, so the newest day comes first.
	 */
	public HashMap<String, ArrayList<String>> getPlayedMoviesByDate(){
		HashMap<String, ArrayList<String>> retVal = new LinkedHashMap<String, ArrayList<String>>();
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	Cursor cursor = db.query("movies_played", null, null, null, null, null, "movie_played_time desc", null);
    	try {
    		if(cursor!=null && cursor.moveToFirst()){
        		do{
        			int pos2 = cursor.getColumnIndex("movie_played_time");
        			if(pos2 >= 0){
        				String playedTime = cursor.getString(pos2);
        				if (!TextUtils.isEmpty(playedTime)) {
							// Stored times have the form yyyy/MM/dd HH:mm:ss; the first 10
							// characters are the day, which becomes the group key.
							if(playedTime.length() > 10){
								playedTime = playedTime.substring(0, 10);
							}
							try{
								SimpleDateFormat formater = new java.text.SimpleDateFormat("yyyy/MM/dd");
								java.util.Date theDate = formater.parse(playedTime);
								long theDateMills = theDate.getTime();
								long currentMills = System.currentTimeMillis();
								// 86400000 * 14 is 1,209,600,000 ms (fourteen days) and still fits
								// in an int. Any day older than that joins the single 两周前 (two
								// weeks ago) group. A future day or unparsable text keeps its own
								// day key.
								if(currentMills > theDateMills && currentMills - theDateMills > 86400000 * 14){
									playedTime = "两周前";
								}
							}catch(Exception e){
							}
							// The group is created on first sight, so a day whose rows all have
							// null bodies still appears, with an empty list.
							ArrayList<String> list = retVal.get(playedTime);
							if(list == null){
								list = new ArrayList<String>();
								retVal.put(playedTime, list);
							}
							int pos1=cursor.getColumnIndex("movie_body");
							if(pos1>=0){
								String val = cursor.getString(pos1);
								if (val != null) {
									list.add(val);
								}
							}
						}
        			}
        		}while(cursor.moveToNext());
        	} 
		} catch (Exception e) {
		}finally{
			if(cursor!=null){
	    		cursor.close();
	    	}
		}
    	return retVal;
	}
	
	/**
	 * Rows are keyed by movie_id: replaying a movie updates its body and time instead of adding a
	 * row. Past 200 rows, the rows with the earliest played time are deleted.
	 */
	public void savePlayedMovie(int movieId, String movieBody){
		ContentValues initialValues = new ContentValues();
    	initialValues.put("movie_id", movieId);
    	initialValues.put("movie_body", movieBody);
    	initialValues.put("movie_played_time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
    	String where = "movie_id = ? ";
    	String [] params = new String[1];
    	params[0]=movieId+"";
    	int cnt=dbHelper.getWritableDatabase().update("movies_played", initialValues, where, params);
    	if(cnt<=0){
    		dbHelper.getWritableDatabase().insert("movies_played",null, initialValues);
    	}
    	long countInDB = 0;
		try{
			SQLiteStatement sqlStatement = dbHelper.getWritableDatabase().compileStatement("Select count(*) from movies_played");
			countInDB = sqlStatement.simpleQueryForLong();
		}catch(Exception e){
		}
		if(countInDB > 200){
			String sqlSelect = "SELECT MIN(movie_played_time) AS movie_played_time FROM movies_played";
			String sqlDelete="delete from movies_played where movie_played_time in " + "(" + sqlSelect + ")";
			try{
				dbHelper.getWritableDatabase().execSQL(sqlDelete);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Issues one delete per id; ids that are not stored change nothing.
	 */
	public void deletePlayedMovies(ArrayList<Integer> movieIds){
		int size = movieIds.size();
		for(int i = 0; i < size; i++){
			String where = "movie_id = ? ";
        	String [] params = new String[1];
        	params[0]= String.valueOf(movieIds.get(i));
			dbHelper.getWritableDatabase().delete("movies_played", where, params);
		}
	}
	
	/**
	 * One row per content_type, so saving a repeated type overwrites its body.
	 */
	public void  saveContent(String type,String content ){
    	ContentValues initialValues = new ContentValues();
    	initialValues.put("content_type", type);
    	initialValues.put("content_body", content);
    	String where="content_type =?";
    	String [] params = new String[1];
    	params[0]=type;
    	int cnt=dbHelper.getWritableDatabase().update("content", initialValues, where, params);
    	if(cnt<=0){
    		dbHelper.getWritableDatabase().insert("content",null, initialValues);
    	}
    }
    
    /**
     * Builds an unordered map from type to body, skipping rows whose type or body is null.
     */
    public HashMap<String,String> getContents(){
    	HashMap<String,String> retVal = new  HashMap<String,String>();
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	Cursor cursor = db.query("content", null, null, null, null, null, null, null);
    	try {
    		if(cursor!=null && cursor.moveToFirst()){
        		do{
        			int pos1=cursor.getColumnIndex("content_type");
        			int pos2=cursor.getColumnIndex("content_body");
        			if(pos1>=0 && pos2>=0){
        				String key=cursor.getString(pos1);
        				String val=cursor.getString(pos2);
        				if(key!=null && val!=null){
            				retVal.put(key,val);
            			} 
        			}
        		}while(cursor.moveToNext());
        	} 
		} catch (Exception e) {
		}finally{
			if(cursor!=null){
	    		cursor.close();
	    	}
		}
    	return retVal;
    }
    
    /**
     * Pages the messages of one type from messageId downward, highest id first. The limit asks for
     * one more row than size; for example, size 20 reads up to 21 rows. Each body is decrypted and
     * then XML-unescaped, the reverse of the order used in saveMessage.
     */
    public  ArrayList<CacheMeta> getMessages(int messageType, long messageId, int size){
    	ArrayList<CacheMeta> retVal = new ArrayList<CacheMeta>();
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	String where = "message_type=" + messageType + " and message_id<=" + messageId;
    	String limit = "0," + (size + 1);
    	Cursor cursor = db.query("message", null, where, null, null, null, "message_id desc", limit);
    	try {
    		if(cursor!=null && cursor.moveToFirst()){
        		do{
        			int pos1=cursor.getColumnIndex("message_id");
        			int pos2=cursor.getColumnIndex("message_type");
        			int pos3=cursor.getColumnIndex("message_body");
        			if(pos1>=0 && pos3 >= 0){
        				long theId = cursor.getLong(pos1);
        				int theType = cursor.getInt(pos2);
                		String theMessageBody = cursor.getString(pos3);
                		if(theMessageBody != null){
                			try {
    							// If decryption throws, the stored text is passed on undecrypted.
    							theMessageBody = ApiCipher.decrypt(theMessageBody, "CIPHER_KEY_PLACEHOLDER");
    						} catch (Exception e) {
    							e.printStackTrace();
    						}
                			theMessageBody = XmlUtil.unescapeXml(theMessageBody);
                			// CacheMeta fields carry the message here: lastModified holds the id,
                			// version holds the type and name holds the body.
                			CacheMeta theMessage = new CacheMeta();
                			theMessage.setLastModified(theId);
                			theMessage.setVersion(theType);
                			theMessage.setName(theMessageBody);
                			retVal.add(theMessage);
                		}
        			}
        		}while(cursor.moveToNext());
        	} 
		} catch (Exception e) {
		}finally{
			if(cursor!=null){
	    		cursor.close();
	    	}
		}
    	return retVal;
    }
    
    /**
     * Always inserts, so saving the same id twice stores two rows. The body is XML-escaped and
     * then encrypted; if encryption throws, the escaped text is stored as it is. Once a type holds
     * more than 200 rows, rows whose id equals that type's smallest id are deleted.
     */
    public void saveMessage(CacheMeta message){
    	ContentValues initialValues = new ContentValues();
    	initialValues.put("message_id", message.getLastModified());
    	initialValues.put("message_type", message.getVersion());
    	String content = XmlUtil.escapeXml(message.getName());
		try {
			content = ApiCipher.encrypt(content, "CIPHER_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	initialValues.put("message_body", content);
    	dbHelper.getWritableDatabase().insert("message",null, initialValues);
    	int type = message.getVersion();
    	long countInDB = 0;
		try{
			String sql = "Select count(*) from message where message_type = " + type;
			SQLiteStatement sqlStatement = dbHelper.getWritableDatabase().compileStatement(sql);
			countInDB = sqlStatement.simpleQueryForLong();
		}catch(Exception e){
			e.printStackTrace();
		}
		if(countInDB > 200){
			String sqlSelect = "SELECT MIN(message_id) AS message_id FROM message WHERE message_type = " + type;
			String sqlDelete="delete from message where message_id in (" + sqlSelect + ")";
			try{
				dbHelper.getWritableDatabase().execSQL(sqlDelete);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
    }
    
    public ArrayList<String> getStatistics(){
    	ArrayList<String> retVal = new ArrayList<String>();
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
    	Cursor cursor = db.query("statistics", null, null, null, null, null, null, null);
    	try {
    		if(cursor!=null && cursor.moveToFirst()){
        		do{
        			int pos1 = cursor.getColumnIndex("statistics_body");
        			if(pos1 >= 0){
        				String key = cursor.getString(pos1);
        				if(key != null){
            				retVal.add(key);
            			} 
        			}
        		}while(cursor.moveToNext());
        	} 
		} catch (Exception e) {
		}finally{
			if(cursor!=null){
	    		cursor.close();
	    	}
		}
    	return retVal;
    }
    
    /**
     * Appends one row. getStatistics returns every row and clearStatistics empties the table;
     * nothing caps the count in between.
     */
    public void  addStatistic(String statistic ){
    	ContentValues initialValues = new ContentValues();
    	initialValues.put("statistics_body", statistic);
    	dbHelper.getWritableDatabase().insert("statistics",null, initialValues);
    }
    
    public void clearStatistics(){
    	dbHelper.getWritableDatabase().delete("statistics", null, null);
    }
}
