/*
 * Reads and clears rows in the local SQLite store through the static handles on BaseDao:
 * gRSqliteDB for queries and gWSqliteDB for writes. Each method catches its own exceptions, logs
 * the message under LogTag, and returns an empty or partial list, or false.
 */
package com.renvora.data2;

import android.database.Cursor;
import android.util.Log;

import com.renvora.xml.singleTeachFileInfo;

import java.util.ArrayList;

public class ContactsDao {
	public String LogTag = "ContactsDao";
	public BaseDao dbDao;
	
	public ArrayList<singleTeachFileInfo> getTeachFilesInfos(String typeID){
		
		ArrayList<singleTeachFileInfo> arrayList = new ArrayList<singleTeachFileInfo>();

		try {
			// The type id is bound as a parameter, so its value is matched literally against
			// filetype.
			String sql = "select * from airclass where filetype=?";
			
			Cursor c = BaseDao.gRSqliteDB.rawQuery(sql, new String[] { typeID });
			
			while (c.moveToNext()) {

				singleTeachFileInfo sdiInfo = new singleTeachFileInfo();
				
				// Columns are looked up by name, so this keeps working if the column order of
				// airclass changes.
				sdiInfo.id 			= c.getString(c.getColumnIndex("id"));
				sdiInfo.filename 	= c.getString(c.getColumnIndex("filename"));
				sdiInfo.loadtime 	= c.getString(c.getColumnIndex("loadtime"));
				sdiInfo.position 	= c.getString(c.getColumnIndex("position"));
				sdiInfo.remark 		= c.getString(c.getColumnIndex("remark"));
				sdiInfo.filetype 	= c.getString(c.getColumnIndex("filetype"));


				arrayList.add(sdiInfo);
				
			}
			
			c.close();

		} catch (Exception e) {
			Log.e(LogTag, e.getMessage());
		}

		return arrayList;
	}
	public ArrayList<String> prepareContactsArray(){
		
		ArrayList<String> arrayList = new ArrayList<String>();

		try {
			// Names come back in whatever order SQLite yields them, with no ordering or
			// de-duplication.
			String sql = "select name from userinfo ";
			
			Cursor c = BaseDao.gRSqliteDB.rawQuery(sql, null);
			
			while (c.moveToNext()) {


				String iName = c.getString(0);


				

				arrayList.add(iName);
				
			}
			
			c.close();

		} catch (Exception e) {
			Log.e(LogTag, e.getMessage());
		}

		return arrayList;
	}
	
	public Boolean ClearContacts(){
		Boolean bRet = false;
		
		try {
			String sql = "delete from userinfo";
			BaseDao.gWSqliteDB.execSQL(sql);
			// Set only after execSQL returns, so false means the delete threw.
			bRet = true;
		} catch (Exception ex) {
			Log.e(LogTag, ex.getMessage());
		}
		
		return bRet;
		
	}
}
