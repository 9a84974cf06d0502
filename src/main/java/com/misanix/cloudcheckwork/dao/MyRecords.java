/*
 * Reads and writes the records table, which logs each card swipe with its date, local photo path,
 * cloud photo name and upload flag. The queries split rows into stages: a row stored without a
 * cloud name is returned by query_table_md5_null, and once update_table_cloudPhoto sets that name
 * while FLAG is 0, query_table_flag returns it instead; setting any other flag removes it from
 * both. Each method builds its own DatabaseHelper and closes its connection before returning.
 */
package com.misanix.cloudcheckwork.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misanix.cloudcheckwork.bean.CardUser;
import com.misanix.cloudcheckwork.bean.Records;

import java.util.ArrayList;
import java.util.List;

public class MyRecords {
	
	private Context mContext;  
	/**
	 * 查询签到状态的list
	 */
	private static ArrayList<String> list_time;
	
	
	/**
	 * 查询需要上传照片接口表的list
	 */
	private static ArrayList<Records> list;
	
	public MyRecords(Context context){  
		this.mContext = context;
	}
	
	/**
	 * 将图片信息插入表中
	 * @param cardUser
	 * @param localPhoto
	 * @param date
	 * @param cloudPhoto
	 * @param flag
	 */
	public void insert_table(CardUser cardUser ,String localPhoto ,String date,String cloudPhoto , Long flag ){
		DatabaseHelper database = new DatabaseHelper(mContext);
		SQLiteDatabase db = database.getWritableDatabase();
		 ContentValues values = new ContentValues();
		 // Only the card signature is taken from cardUser, so cardUser must not be null.
		 values.put("CARDSIGNATURE", cardUser.getCardSignature());
		 values.put("DATE", date);
		 values.put("LOCALPHOTO", localPhoto);
		 // Passing a null cloudPhoto stores NULL, which is exactly what query_table_md5_null
		 // selects.
		 values.put("CLOULDPHOTO", cloudPhoto);
		 // The Long goes into a TEXT column; a flag of 0 lets query_table_flag return the row once
		 // it has a cloud name, while a null flag never matches FLAG = 0.
		 values.put("FLAG", flag);
		db.insert("records", null, values);
		db.close();
	}
	
	public void delete_table (String recordName ){
		DatabaseHelper database = new DatabaseHelper(mContext);
		SQLiteDatabase db = database.getWritableDatabase();
		// recordName is the row ID as text; an ID with no row deletes nothing and raises no error.
		db.delete("records", "ID=?", new String[]{recordName});
		db.close();
	}
	
	/**
	 * 更新云图片名
	 * @param id
	 * @param cloudPhoto
	 */
	public void  update_table_cloudPhoto(String id , String cloudPhoto ){
		DatabaseHelper database = new DatabaseHelper(mContext);
		SQLiteDatabase db = database.getWritableDatabase();
		ContentValues values=new ContentValues();
		String whereClause = "ID=?";
		String[] whereArgs = {id};
		values.put("CLOULDPHOTO", cloudPhoto);
		db.update("records", values, whereClause, whereArgs);
		db.close();
		
	}
	
	/**
	 * 更新上传接口状态
	 * @param id
	 * @param flag
	 */
	public void  update_table_flag(String  id , Long flag ){
		DatabaseHelper database = new DatabaseHelper(mContext);
		SQLiteDatabase db = database.getWritableDatabase();
		ContentValues values=new ContentValues();
		String whereClause = "ID=?";
		String[] whereArgs = {id};
		values.put("FLAG", flag);
		db.update("records", values, whereClause, whereArgs);
		db.close();
	}
	
	/**
	 * 按id查询记录
	 * @param id
	 * @return
	 */
	public Records  query_table (String id){
		DatabaseHelper database = new DatabaseHelper(mContext);
		// Returned as is when no row matches, so a miss yields a Records with id 0, while an
		// exception yields null instead.
		Records records  = new  Records();
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor cursor = null;
		try{
		 cursor = db.rawQuery("select *  from records where " +
					"ID =? ", new String[] {id});
		
		// 判断是否有数据
		if (cursor.getCount() != 0) {
			// 通过循环将表中的数据遍历出来
			while (cursor.moveToNext()) { 
				int recordId = cursor.getInt(cursor .getColumnIndex("ID"));
				String cardSignature = cursor.getString(cursor.getColumnIndex("CARDSIGNATURE"));
				String date = cursor.getString(cursor.getColumnIndex("DATE"));
				String localPhoto = cursor.getString(cursor.getColumnIndex("LOCALPHOTO"));
				String cloudPhoto = cursor.getString(cursor.getColumnIndex("CLOULDPHOTO"));
				Long flag = cursor.getLong(cursor.getColumnIndex("FLAG"));
				
				records =  new  Records(recordId, cardSignature, date, localPhoto, cloudPhoto, flag);
			}
		}
		// 关闭游标
		cursor.close();
		// 关闭数据库
		db.close();
		return records;
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * 返回值为0的  并且图片名字不为空的
	 * @return
	 */
	public ArrayList<Records>    query_table_flag(){
		DatabaseHelper database = new DatabaseHelper(mContext);
		Records records  = new  Records();
		// The static list is replaced by a new one on every call of this method or
		// query_table_md5_null, so a list returned earlier is not altered by later calls.
		list= new ArrayList<Records>();
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor cursor=null;
	
		try{
		 // For example, a row with FLAG 0 and a cloud name is returned, while one with FLAG 1, or
		 // with FLAG 0 and no cloud name, is not.
		 cursor = db.rawQuery("select *  from records where " +
					"FLAG = 0 and CLOULDPHOTO is not null ", null);
		// 判断是否有数据
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) { 
				int recordId = cursor.getInt(cursor .getColumnIndex("ID"));
				String cardSignature = cursor.getString(cursor.getColumnIndex("CARDSIGNATURE"));
				String date = cursor.getString(cursor.getColumnIndex("DATE"));
				String localPhoto = cursor.getString(cursor.getColumnIndex("LOCALPHOTO"));
				String cloudPhoto = cursor.getString(cursor.getColumnIndex("CLOULDPHOTO"));
				Long flag = cursor.getLong(cursor.getColumnIndex("FLAG"));
				records =  new  Records(recordId, cardSignature, date, localPhoto, cloudPhoto, flag);
				list.add(records);
			}
		}
		
		// 关闭游标
		cursor.close();
		// 关闭数据库
		db.close();
		// An empty list means no row qualifies; null comes only from an exception.
		return list;
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * 云图片名字为空的记录
	 * @return
	 */
	public ArrayList<Records>    query_table_md5_null(){
		DatabaseHelper database = new DatabaseHelper(mContext);
		Records records  = new  Records();
		list= new ArrayList<Records>();
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor cursor = null;
	
		try{
		 // Selects by cloud name alone, so rows with any flag value appear here.
		 cursor = db.rawQuery("select *  from records where " +
					"CLOULDPHOTO is null ", null);
		// 判断是否有数据
		if (cursor.getCount() != 0) {
			// 通过循环将表中的数据遍历出来
			while (cursor.moveToNext()) { 
				int recordId = cursor.getInt(cursor .getColumnIndex("ID"));
				String cardSignature = cursor.getString(cursor.getColumnIndex("CARDSIGNATURE"));
				String date = cursor.getString(cursor.getColumnIndex("DATE"));
				String localPhoto = cursor.getString(cursor.getColumnIndex("LOCALPHOTO"));
				String cloudPhoto = cursor.getString(cursor.getColumnIndex("CLOULDPHOTO"));
				Long flag = cursor.getLong(cursor.getColumnIndex("FLAG"));
				
				records =  new  Records(recordId, cardSignature, date, localPhoto, cloudPhoto, flag);
				list.add(records);
			}
		}
		

			// 关闭游标
			cursor.close();
			// 关闭数据库
			db.close();
			return list;
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * 查询该卡所有的签到时间
	 * @return
	 */
	public List<String>   query_table_isqiandao(String  cardSignature){
		DatabaseHelper database = new DatabaseHelper(mContext);
		SQLiteDatabase db = database.getReadableDatabase();
		list_time =  new  ArrayList<String>();
		String date = "";
		
			// 查询数据
		Cursor cursor = db.rawQuery("select DATE  from records where " +
					"CARDSIGNATURE =? ", new String[] {cardSignature});
		// 判断是否有数据
		if (cursor.getCount() != 0) {
			// 通过循环将表中的数据遍历出来
			while (cursor.moveToNext()) {
				date = cursor.getString(cursor.getColumnIndex("DATE"));	
				list_time.add(date);
			}
			
		}
			
		// 关闭游标
		cursor.close();
		// 关闭数据库
		db.close();
		return list_time;
	}
	
	
	/**
	 * 查询表中最大的id
	 * @return
	 */
	public int   query_table(){
		DatabaseHelper database = new DatabaseHelper(mContext);
		SQLiteDatabase db = database.getReadableDatabase();
		int maxId= 0;
		
			// 查询数据
		Cursor cursor = db.rawQuery("select max(id) from records;", null);
		// 判断是否有数据
		if (cursor.getCount() != 0) {
			// 通过循环将表中的数据遍历出来
			while (cursor.moveToNext()) {
			maxId = cursor.getInt(0);//取出执行sql语句的最大值  
				
			}
		}
		// 关闭游标
		cursor.close();
		// 关闭数据库
		db.close();
		return maxId;
	}
	

}
