/*
 * Creates and upgrades the local SQLite database "LocalTaxData" through Android's
 * SQLiteOpenHelper, which calls onCreate for a new file and onUpgrade when the stored version is
 * below DataBase_Ver.
 */
package com.renvora.data2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
	
	public static final String DBBase_Name = "LocalTaxData";
	/**
	 * Raising this number runs onUpgrade on existing installs, so onUpgrade must then handle the
	 * new version.
	 */
	public static final int DataBase_Ver = 17;
	
	private SharedPreferences pre;

	public DataBaseHelper(Context context) {
		super(context, DBBase_Name, null, DataBase_Ver);

	}

	@Override
	public void onCreate(SQLiteDatabase myDB) {
		String strSql = "";
		/*
		 * 公司信息
		 * */
		strSql = "create table companyinfo(id nvarchar(25) primary key,"
				+ "name nvarchar(20),taxcode nvarchar(50));";
		myDB.execSQL(strSql);
		
		// Column order matters: MsgDataDao.GetAllMsgList reads toid, ct, status and direct by
		// positions 2, 4, 5 and 6.
		strSql = "create table messages(id INTEGER PRIMARY KEY,"
				+ "fromid nvarchar(20),toid nvarchar(20),content nvarchar(1024),"
				+ "ct DATE NULL,status int,direct int);";
		myDB.execSQL(strSql);
		/*____________________________________________________________________
		 * 首页滚屏图片
		 * ____________________________________________________________________
		 * */
		strSql ="CREATE TABLE \"rollingpics\" (\"id\" INTEGER,"+
				"\"areaid\" INTEGER, \"softid\" INTEGER,"+
				"\"picpath\" TEXT,\"navtype\" INTEGER, \"navurl\" TEXT,"+
				"\"navtitle\" TEXT, \"navcontent\" TEXT,"+
				"\"postdate\" DATE)";
		myDB.execSQL(strSql);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase myDB, int oldVersion, int newVersion) {
		// For databases older than 17, only rollingpics is added and the other tables are left as
		// they are. A failure here, such as the table already existing, is ignored so that the
		// upgrade still completes.
		if(oldVersion<17){
			try{
				String strSql ="CREATE TABLE \"rollingpics\" (\"id\" INTEGER,"+
				"\"areaid\" INTEGER, \"softid\" INTEGER,"+
				"\"picpath\" TEXT,\"navtype\" INTEGER, \"navurl\" TEXT,"+
				"\"navtitle\" TEXT, \"navcontent\" TEXT,"+
				"\"postdate\" DATE)";
				myDB.execSQL(strSql);
			}
			catch(Exception e)
			{

			}
		}
	}

}
