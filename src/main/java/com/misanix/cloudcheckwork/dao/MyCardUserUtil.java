/*
 * Keeps the local carduser table in step with the card list pulled from the server and looks up
 * who owns a swiped card. persistentCardUser empties the table and reinserts the whole list,
 * insert_table adds a single checked card, and queryByCardSignature reads one match. Every method
 * opens a connection through the helper and closes it before returning.
 */
package com.misanix.cloudcheckwork.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misanix.cloudcheckwork.bean.CardUser;
import com.misanix.cloudcheckwork.bean.CheckCardRespond;
import com.misanix.cloudcheckwork.bean.PullCardListBean;

import java.util.ArrayList;
import java.util.List;

public class MyCardUserUtil {
	
	private DatabaseHelper database;
	/**
	 * Static, so all instances share one handle; each method reassigns it before use and closes it
	 * at the end.
	 */
	private static SQLiteDatabase db;
	private static List<CardUser> list;
	
	public MyCardUserUtil(Context context){  
		   database = new DatabaseHelper(context);
	}
	
	/**
	 * 将接口传递过来的参数持久层
	 */
	public void persistentCardUser(List<PullCardListBean.AttendanceCard> cardList){
		// The delete runs on its own connection and is not in one transaction with the inserts, so
		// if an insert throws, the table is left holding only part of the list.
		delete_table();
		db= database.getWritableDatabase();
		for (int i = 0; i < cardList.size(); i++) {
			 PullCardListBean.AttendanceCard t=cardList.get(i);
			 ContentValues values = new ContentValues();
			 values.put("CARDSIGNATURE", t.cardSignature);
			 values.put("USERTYPE", t.userType);
			 values.put("USERNAME", t.userName);
			 values.put("STUDENTNAME", t.relation);
			 if(t.classId != null)
			 values.put("CLASSID", t.classId);
			 values.put("CLASSNAME", t.className);
			db.insert("carduser", null, values);
		}
		db.close();
	}
	
	
	public void insert_table(CheckCardRespond t){
		db= database.getWritableDatabase();
		 ContentValues values = new ContentValues();
		 values.put("CARDSIGNATURE", t.getCardSignature());
		 values.put("USERTYPE", t.getUserType());
		 values.put("USERNAME", t.getUserName());
		 values.put("STUDENTNAME", t.getRelation());
		 values.put("CLASSID", t.getClassId());
		 values.put("CLASSNAME", t.getClassName());
		db.insert("carduser", null, values);
		db.close();
	}
	
	public void delete_table(){
		db= database.getWritableDatabase();
		db.execSQL("delete from carduser;");
		db.close();
	}
	
	public CardUser queryByCardSignature(String cardSignature){
		db= database.getReadableDatabase();
		list  = new ArrayList<CardUser>();
		CardUser cardUser = new CardUser();
		
		//查询表中的数据
		 Cursor cursor = db.rawQuery("select *  from carduser where " +
					"CARDSIGNATURE =? ", new String[] { cardSignature });
		 // 判断是否有数据，只取第一条
		if (cursor.getCount() != 0 && cursor.moveToNext()) {
				Long id  = cursor.getLong(cursor .getColumnIndex("ID"));
				int userType= cursor.getInt(cursor .getColumnIndex("USERTYPE"));
				String userName= cursor.getString(cursor.getColumnIndex("USERNAME"));
				String studentName = cursor.getString(cursor.getColumnIndex("STUDENTNAME"));
				Long classId = cursor.getLong(cursor.getColumnIndex("CLASSID"));
				String className = cursor.getString(cursor.getColumnIndex("CLASSNAME"));
				cardUser = new CardUser(id, cardSignature,userType, userName, studentName,classId, className);
		}
		cursor.close();
		db.close();
		return cardUser;
		
	}

}
