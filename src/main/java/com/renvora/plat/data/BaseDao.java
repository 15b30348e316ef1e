package com.renvora.plat.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地数据库（DataBaseHelper，库 LocalTaxData0）的共享读写句柄。
 * 应用启动时调用一次 getDataBase，各 Dao 之后直接使用 gRSqliteDB / gWSqliteDB。
 */
public class BaseDao {

	public static SQLiteDatabase gRSqliteDB;//读
	public static SQLiteDatabase gWSqliteDB;//写

	public static void getDataBase(Context context) {
		// Repeated calls do nothing while the write handle is open; once it is closed, the next
		// call opens both handles again.
		if (gWSqliteDB != null && gWSqliteDB.isOpen())
			return;
		DataBaseHelper dbHelper = new DataBaseHelper(context);
		gWSqliteDB = dbHelper.getWritableDatabase();
		gRSqliteDB = dbHelper.getReadableDatabase();
	}
}
