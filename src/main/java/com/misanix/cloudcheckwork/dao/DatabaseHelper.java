/*
 * Creates the local SQLite database with two tables: carduser, which maps card signatures to
 * people and classes, and records, which logs each swipe with its photo paths and upload flag.
 */
package com.misanix.cloudcheckwork.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	private final static String DB_NAME="attendance_db";  
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which changes nothing, so
     * existing tables keep their old columns.
     */
    private final static int version=3;  
    public DatabaseHelper(Context context){  
        super(context,DB_NAME,null,version);  
    }
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		String createTable="create table carduser(" +
				"ID INTEGER PRIMARY KEY AUTOINCREMENT," +
						"CARDSIGNATURE TEXT, USERTYPE TEXT, USERNAME TEXT, STUDENTNAME TEXT, CLASSID TEXT, CLASSNAME TEXT );"; 
		db.execSQL(createTable);
		
		/*卡号-刷卡时间-照片本地路径-照片云路径(可能没有)-传云状态*/
		String createTable2 ="create table records(" +
				"ID INTEGER PRIMARY KEY AUTOINCREMENT," +
				"CARDSIGNATURE TEXT, DATE TEXT, LOCALPHOTO TEXT, CLOULDPHOTO TEXT, FLAG TEXT" +
				" );";
		db.execSQL(createTable2);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
