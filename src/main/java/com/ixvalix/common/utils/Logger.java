/*
 * Static logging switch: nothing is written unless enabled is true. Each message then goes to
 * logcat at info level, or, when useFile is set, is appended to a text file named after its tag
 * inside logDir.
 */
package com.ixvalix.common.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	public static boolean enabled = false;
	public static boolean useFile = false;

	private static String logDir;
	
	public static void setLogDir(String dir){
		logDir = dir;
	}
	
	public static void log(String key, String value){
		if (enabled) {
			if (!useFile) {
				printToLogcat(key, value);
			} else {
				writeToFile(key, value);
			}
		}
	}
	
	private static void printToLogcat(String tag, String msg){
		Log.i(tag, msg);
	}

	private static void writeToFile(String tag, String msg){
		// File logging does nothing until setLogDir has been called; an empty tag writes to
		// temp.txt.
		if(logDir!=null){
			RandomAccessFile r = null;
			boolean isNew = false;
			boolean toWrite = true;
			if(TextUtils.isEmpty(tag)){
				tag = "temp";
			}
			String path = logDir + File.separator + tag + ".txt";
			File file = new File(path);
			if(!file.exists()){
				File parentDir = file.getParentFile();
				if(!parentDir.exists()){
					parentDir.mkdirs();
				}
				try {
					file.createNewFile();
					isNew = true;
				} catch (Exception e) {
					toWrite = false;
				}
				if(!toWrite){
					return;//new file exception, return
				}
			}

			try {
				r = new RandomAccessFile(file, "rw");
				SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");

				byte[] lineSeperator = { 0x0D, 0x0A };
				String newLine = new String(lineSeperator);

				String timeStr = format.format(new Date(System.currentTimeMillis()));
				// The first entry in a new file has no leading CRLF and later ones start with one,
				// so entries are separated without a trailing line break; each is a month-day time
				// stamp, " # " and the message.
				String logToWrite = isNew ? (timeStr + " # " + msg) : (newLine + timeStr + " # " + msg);
				r.seek(file.length());
				r.write(logToWrite.getBytes());

				r.close();
			} catch (Exception e) {
			} finally{
				try {
					if (r != null) {
						r.close();
					}  
				} catch (Exception ex){
				}
			}
		}
	}
}
