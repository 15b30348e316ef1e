/*
 * Writes rolling picture rows into the rollingpics table through the static BaseDao.gWSqliteDB.
 * Clearing and inserting are separate calls, with no transaction between them.
 */
package com.renvora.plat.data;

import android.content.ContentValues;
import android.util.Log;

/**
 * 滚动图片的本地存储（表 rollingpics）。
 */
public class RollingPicDao {

	public String LogTag = "RollingPicDao";

	// 清空本地的滚动图片
	public void ClearPicDatas() {
		BaseDao.gWSqliteDB.delete("rollingpics", null, null);
	}

	// 写入一条滚动图片
	public Boolean InsertRollingPicItem(singleRollingPicItem item) {
		Boolean bRet = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("id", item.id);
			cv.put("areaid", item.areaid);
			cv.put("softid", item.softid);
			cv.put("picpath", item.picpath);
			cv.put("navtype", item.navtype);
			cv.put("navurl", item.navurl);
			cv.put("navtitle", item.navtitle);
			cv.put("navcontent", item.navcontent);
			cv.put("postdate", item.postdate);
			Long iRet = BaseDao.gWSqliteDB.insert("rollingpics", null, cv);
			// insert returns the new row id, or -1 on failure, so only a positive id counts as
			// success; an exception also yields false.
			bRet = iRet > 0;
		} catch (Exception e) {
			Log.e(LogTag, e.toString());
		}
		return bRet;
	}
}
