/*
 * Creates the local SQLite database LocalTaxData0 at schema version 1. onCreate runs when the
 * database file is first created and makes ten tables: company info, messages, users, departments,
 * rolling pictures, local notices, leave requests, locally collected files and two address-book
 * tables. onUpgrade is empty, so no migration code exists.
 */
package com.renvora.plat.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {

	public static final String DBBase_Name = "LocalTaxData0";
	public static final int DataBase_Ver = 1;
	private SharedPreferences pre; 
	public DataBaseHelper(Context context) {
		// The version passed here is the literal 1, not DataBase_Ver, so changing that constant
		// alone does not change the stored schema version.
		super(context, DBBase_Name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase myDB) {
		String strSql = "create table companyinfo(companyid int ,companyname nvarchar(20),taxcode nvarchar(50),clienttype nvarchar(32),clientname nvarchar(64),clientphone nvarchar(64),clientid nvarchar(32));";
		myDB.execSQL(strSql);

		// In SQLite, INTEGER PRIMARY KEY makes id an alias of the rowid, so an insert that leaves
		// id out gets one assigned automatically.
		strSql = "create table messages(id INTEGER PRIMARY KEY,fromid nvarchar(20),toid nvarchar(20),content nvarchar(1024),ct DATE NULL,status int, direct nvarchar(16), isread  int default 0,uniquecode int);";
		myDB.execSQL(strSql);
		 
		strSql = "CREATE TABLE \"userinfo\" (\"id\" TEXT,\"name\" TEXT,\"phone\" TEXT,\"action_number\" TEXT,\"shortphone\" TEXT,\"thirdphone\" TEXT,\"email\" TEXT,\"department_id\" TEXT,\"ordergrade\" INT,\"orderuser\" TEXT default 0)";
		// Only this statement and the two address-table statements catch SQLException; a failure
		// in any other CREATE is thrown out of onCreate.
		try {
			myDB.execSQL(strSql);
		} catch (SQLException e) {
			Log.e("error", "CREATE failed");
		}

		strSql = "CREATE TABLE \"keshiinfo\" (\"id\" TEXT,\"name\" TEXT,\"tel_num\" TEXT,\"ordergrade\" INT )";
		
		myDB.execSQL(strSql);
		
		strSql = "CREATE TABLE \"rollingpics\" (\"id\" INTEGER,\"areaid\" INTEGER, \"softid\" INTEGER,\"picpath\" TEXT,\"navtype\" INTEGER, \"navurl\" TEXT,\"navtitle\" TEXT, \"navcontent\" TEXT,\"postdate\" DATE)";
		myDB.execSQL(strSql);
		
		strSql = "CREATE TABLE [localnotifys] ([id] INTEGER  NULL, [navtitle] TEXT  NULL, [postdate] TEXT  NULL, [status] INTEGER DEFAULT '0' NULL, [name] VARCHAR(20)  NULL, [readcount] INTEGER DEFAULT '0' NULL, [hasread] INTEGER DEFAULT '0' NULL)";
		myDB.execSQL(strSql);

		strSql = "CREATE TABLE \"askleaves\" (\"sgyid\" INTEGER, \"leavetype\" INTEGER, \"leavestartdate\" DATE, \"leaveenddate\" DATE,  \"leavestatus\" INTEGER,  \"leavereason\" TEXT)";
		myDB.execSQL(strSql);

		// uid is NOT NULL, so every insert into jichalocaldata must supply it, while id is filled
		// in by AUTOINCREMENT.
		strSql = "CREATE TABLE [jichalocaldata] ( [id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, [groid] INTEGER  NULL,  [comid] INTEGER  NULL, [filename] TEXT  NULL, [customname] TEXT  NULL, [postdate] DATE  NULL, [remark] TEXT  NULL, [filesize] INTEGER DEFAULT '0' NULL, [hasfilesize] INTEGER  NULL, [rid] INTEGER DEFAULT '0' NULL, [appid] INTEGER DEFAULT '0' NULL, [uid] INTEGER  NOT NULL)";
		myDB.execSQL(strSql);
 
		strSql = "CREATE  TABLE \"sgy_address_datas\" (\"id\" INTEGER,\"pid\" TEXT,\"tuid\" TEXT )";
		try {
			myDB.execSQL(strSql);
		} catch (SQLException e) {
			Log.e("error", "CREATE failed");
		}
		strSql = "CREATE TABLE \"sgy_address_group\" (\"id\" TEXT,\"uid\" TEXT,\"addressgroup\" TEXT ,\"memo\" TEXT)";

		try {
			myDB.execSQL(strSql);
		} catch (SQLException e) { 
			Log.e("error", "CREATE failed");
		}

	}

	/**
	 * Since the helper always opens at version 1, this method is not reached while that number
	 * stays the same.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase myDB, int oldVersion, int newVersion) {
	}

}
