/*
 * Reads and writes an on-device SQLite address book through BaseDao's static database handles.
 * Inserts and bulk deletes go through gWSqliteDB, and every query goes through gRSqliteDB. Two
 * pairs of tables are covered: keshiinfo departments with userinfo contacts, joined on
 * userinfo.department_id, and sgy_address_group groups with sgy_address_datas entries, which point
 * at a group by pid and at a userinfo row by tuid. Each query copies cursor columns by name into
 * singleContact, singleDepartmentInfo, customGroup or customContact objects. Except
 * getUserInfoFromData, every method catches any Exception, logs it under LogTag and returns its
 * default value: false, an empty or partly filled list, an unfilled object or null.
 */
package com.renvora.tongxunlu;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.renvora.plat.data.BaseDao;
import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;

import java.util.ArrayList;

public class ContactsDao {

/**
 * Tag passed to Log.e by every catch block in the class.
 */
public String LogTag="ContactsDao";
    
	public BaseDao dbDao;
	/**
	 * Inserts one department row into keshiinfo from the four fields of sdi. SQLiteDatabase.insert
	 * returns the new row id, or -1 when the insert fails rather than throwing, so a constraint
	 * clash shows up here as false. An exception, such as one from a null sdi, is logged and also
	 * gives false.
	 */
	public Boolean InsertDepartment(singleDepartmentInfo sdi)
	{
		Boolean bRet=false;
		try
		{
		ContentValues cv = new ContentValues(); 
					cv.put("id", sdi.id);
					cv.put("name", sdi.name);
					cv.put("tel_num", sdi.tel_num);
					cv.put("ordergrade", sdi.ordergrade);
			    Long iRet=BaseDao.gWSqliteDB.insert("keshiinfo", null, cv);
			    bRet=iRet>0?true:false;
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		return bRet;
	}
	
	/**
	 * Looks up a userinfo row whose phone equals strPhone and copies five of its columns. The
	 * result is never null: when no row matches, the freshly constructed object comes back with
	 * none of these fields assigned. String.valueOf turns a null strPhone into the text "null",
	 * which is then bound as the literal search value.
	 */
	public singleContact getContactInfosByPhone(String strPhone)
	{
		singleContact sdiInfo=new singleContact();
		String strSql="select * from userinfo where  phone= ?";
		try
		{
			Cursor cursor = BaseDao.gRSqliteDB.rawQuery(strSql, new String[]{String.valueOf(strPhone)});
			// Only the first match is read, so with duplicate phone numbers the row SQLite returns
			// first wins.
			if(cursor.moveToNext())
			{
				    sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
					sdiInfo.name=cursor.getString(cursor.getColumnIndex("name"));
					sdiInfo.phone=cursor.getString(cursor.getColumnIndex("phone"));
					sdiInfo.shortphone=cursor.getString(cursor.getColumnIndex("shortphone"));
					sdiInfo.department_id=cursor.getString(cursor.getColumnIndex("department_id"));
			}
			cursor.close();
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		return sdiInfo;
	}
	
	/**
	 * Follows the same pattern as InsertDepartment, but for the custom-group table
	 * sgy_address_group. The group's name is stored in the addressgroup column, which
	 * getDepartmentInfos2 maps back to name.
	 */
	public Boolean InsertDepartment2(customGroup sdi)
	{
		Boolean bRet=false;
		try
		{
		ContentValues cv = new ContentValues(); 
					cv.put("id", sdi.id);
					cv.put("uid", sdi.uid);
					cv.put("addressgroup", sdi.name);
					cv.put("memo", sdi.memo);
			    Long iRet=BaseDao.gWSqliteDB.insert("sgy_address_group", null, cv);
			    bRet=iRet>0?true:false;
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		return bRet;
	}
	
	/** 清除掉数据汇总的所有部门信息 */
	public Boolean ClearDepartment()
	{
		Boolean bRet=false;
		try
		{
			String  strSql="delete from keshiinfo";
			BaseDao.gWSqliteDB.execSQL(strSql);
			bRet=true;
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		return bRet;
	}
	
	/** 清除掉数据汇总的所有部门信息 */
	public Boolean ClearDepartment2()
	{
		Boolean bRet=false;
		try
		{
			String strSql="delete from sgy_address_group";
			BaseDao.gWSqliteDB.execSQL(strSql);
			bRet=true;
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		return bRet;
	}
	
	/** 获取所有的部门信息列表 */
	public ArrayList<singleDepartmentInfo> getDepartmentInfos()
	{
		ArrayList<singleDepartmentInfo> depList = new ArrayList<singleDepartmentInfo>();
		
		try
		{
			// The left join keeps departments that have no contacts. For them u.id is null, and
			// count(u.id) counts only non-null ids, so contactcount reads 0. Grouping by k.id
			// folds each department's contacts into one row: for example, a department with three
			// userinfo rows pointing at it yields one row with contactcount 3.
			String sql1="select k.id,k.name,k.tel_num,k.ordergrade,count(u.id) contactcount " +
					" from keshiinfo k left join userinfo u on k.id=u.department_id group by k.id order by k.ordergrade desc ";
			Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, null);
			while (cursor.moveToNext()) {
				singleDepartmentInfo sdiInfo=new singleDepartmentInfo();
				sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
			    sdiInfo.name=cursor.getString(cursor.getColumnIndex("name"));
			    sdiInfo.tel_num=cursor.getString(cursor.getColumnIndex("tel_num"));
			    // contactcount comes from SQLite as an integer but is read with getString, so
			    // callers receive it as text such as "3".
			    sdiInfo.contactcount=cursor.getString(cursor.getColumnIndex("contactcount"));
			    sdiInfo.ordergrade=cursor.getString(cursor.getColumnIndex("ordergrade"));
			    depList.add(sdiInfo);
				}
			cursor.close();
			
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		return depList;
	}
	
	/** 获取所有的部门信息列表 */
		public ArrayList<customGroup> getDepartmentInfos2()
		{
			ArrayList<customGroup> depList = new ArrayList<customGroup>();
			
			try
			{
				String sql1="select  *   from sgy_address_group sg ";
				Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, null);
				while (cursor.moveToNext()) {
					customGroup sdiInfo=new customGroup();
					sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
					sdiInfo.uid=cursor.getString(cursor.getColumnIndex("uid"));
				    sdiInfo.name=cursor.getString(cursor.getColumnIndex("addressgroup"));
				    sdiInfo.memo=cursor.getString(cursor.getColumnIndex("memo"));
				    depList.add(sdiInfo);
					}
				cursor.close();
				
			}catch(Exception e)
			{
				Log.e(LogTag, e.getMessage());
			}
			return depList;
		}
	
	/** 获取联系人所在部门*/
	public singleDepartmentInfo getDepartmentInfoByContact(String contactid)
	{
		singleDepartmentInfo sdiInfo=null;
		// count() makes this an aggregate query without GROUP BY, and SQLite returns exactly one
		// row for such a query even when nothing matches. So for an unknown contactid, sdiInfo is
		// still created, with id, name and tel_num null and contactcount "0". The method returns
		// null only if an exception occurs before that row is read.
		String sql1="select k.id,k.name,k.tel_num,count(u.id) contactcount " +
				" from keshiinfo k , userinfo u " +
				" where k.id=u.department_id and  u.id=?";
		try
		{
			Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, new String[]{String.valueOf(contactid)});
			if(cursor.moveToNext())
			{
				sdiInfo=new singleDepartmentInfo();
				sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
			    sdiInfo.name=cursor.getString(cursor.getColumnIndex("name"));
			    sdiInfo.tel_num=cursor.getString(cursor.getColumnIndex("tel_num"));
			    sdiInfo.contactcount=cursor.getString(cursor.getColumnIndex("contactcount"));
			}
			cursor.close();
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		
		return sdiInfo;
	}
	/** 模糊查找部门名称 */
		public ArrayList<singleDepartmentInfo> getDepartmentInfos(String  depName)
		{
			ArrayList<singleDepartmentInfo> depList = new ArrayList<singleDepartmentInfo>();
			String sql1="select k.id,k.name,k.tel_num,count(u.id) contactcount " +
					" from keshiinfo k left join userinfo u on k.id=u.department_id  where k.name like ? group by k.id";
			try
			{
				// The argument is wrapped in % for a contains-match, and any % or _ inside depName
				// also act as LIKE wildcards. SQLite's LIKE ignores ASCII case. A null depName
				// becomes the pattern "%null%" through string concatenation.
				Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, new String[]{"%"+depName+"%"});
				while (cursor.moveToNext()) {
					singleDepartmentInfo sdiInfo=new singleDepartmentInfo();
					sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
				    sdiInfo.name=cursor.getString(cursor.getColumnIndex("name"));
				    sdiInfo.tel_num=cursor.getString(cursor.getColumnIndex("tel_num"));
				    sdiInfo.contactcount=cursor.getString(cursor.getColumnIndex("contactcount"));
				    depList.add(sdiInfo);
					}
				cursor.close();
			}catch(Exception e)
			{
				Log.e(LogTag, e.getMessage());
			}
			return depList;
		}
		
	/**
	 * Inserts one contact into userinfo and returns true only for a positive row id, as in
	 * InsertDepartment. email and action_number are read by several queries below but are not
	 * written here.
	 */
	public Boolean InsertContact(singleContact sdi)
	{
		Boolean bRet=false;
		try
		{
		ContentValues cv = new ContentValues(); 
					cv.put("id", sdi.id);
					cv.put("name", sdi.name);
					cv.put("phone", sdi.phone);
					cv.put("shortphone", sdi.shortphone);
					cv.put("thirdphone", sdi.thirdphone);
					cv.put("department_id", sdi.department_id);
					cv.put("ordergrade",sdi.ordergrade);
			    Long iRet=BaseDao.gWSqliteDB.insert("userinfo", null, cv);
			    bRet=iRet>0?true:false;
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		return bRet;
	}
	
	/**
	 * Adds a membership row to sgy_address_datas. pid is the group it belongs to, which
	 * getContactInfos2(String) matches against sd.pid, and tuid is the userinfo id it points at.
	 */
	public Boolean InsertContact2(customContact sdi)
	{
		Boolean bRet=false;
		try
		{
		ContentValues cv = new ContentValues(); 
					cv.put("id", sdi.id);
					cv.put("pid", sdi.pid);
					cv.put("tuid", sdi.tuid);
			    Long iRet=BaseDao.gWSqliteDB.insert("sgy_address_datas", null, cv);
			    bRet=iRet>0?true:false;
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		return bRet;
	}
	
	
	
	/** 模糊查找联系人名称 */
	public ArrayList<singleContact> getContactInfos(String depID,String  conName)
	{
		ArrayList<singleContact> contactList = new ArrayList<singleContact>();
		String sql1="select * from userinfo where department_id=? and name like ? ";
		try
		{
			// A null depID is rejected by rawQuery's argument binding with
			// IllegalArgumentException, so the catch returns an empty list.
			Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, new String[]{depID, "%"+conName+"%"});
			while (cursor.moveToNext()) {
				singleContact sdiInfo=new singleContact();
				sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
			    sdiInfo.name=cursor.getString(cursor.getColumnIndex("name"));
			    sdiInfo.phone=cursor.getString(cursor.getColumnIndex("phone"));
			    sdiInfo.shortphone=cursor.getString(cursor.getColumnIndex("shortphone"));
			    sdiInfo.department_id=cursor.getString(cursor.getColumnIndex("department_id"));
			    // The action_number column is stored in the zhifa_number field. If any column
			    // named here is missing, getColumnIndex returns -1 and getString throws. The catch
			    // then returns an empty list, because the first row already fails.
			    sdiInfo.zhifa_number=cursor.getString(cursor.getColumnIndex("action_number"));
			    sdiInfo.thirdphone=cursor.getString(cursor.getColumnIndex("thirdphone"));
			    sdiInfo.email=cursor.getString(cursor.getColumnIndex("email"));
			    sdiInfo.ordergrade=cursor.getString(cursor.getColumnIndex("ordergrade"));
			    contactList.add(sdiInfo);
				}
			cursor.close();
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		return contactList;
	}
	
		/**
		 * Searches contacts across all departments by name substring, highest ordergrade first. It
		 * fills the same fields as getContactInfos(String), without zhifa_number or email.
		 */
		public ArrayList<singleContact> getContactInfos1(String  conName)
		{
			ArrayList<singleContact> contactList = new ArrayList<singleContact>();
			String sql1="select * from userinfo where  name like ? order by ordergrade desc";
			try
			{
				Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, new String[]{"%"+conName+"%"});
				while (cursor.moveToNext()) {
					singleContact sdiInfo=new singleContact();
					sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
				    sdiInfo.name=cursor.getString(cursor.getColumnIndex("name"));
				    sdiInfo.phone=cursor.getString(cursor.getColumnIndex("phone"));
				    sdiInfo.shortphone=cursor.getString(cursor.getColumnIndex("shortphone"));
				    sdiInfo.department_id=cursor.getString(cursor.getColumnIndex("department_id"));
				    sdiInfo.thirdphone=cursor.getString(cursor.getColumnIndex("thirdphone"));
				    sdiInfo.ordergrade=cursor.getString(cursor.getColumnIndex("ordergrade"));
				    contactList.add(sdiInfo);
					}
				cursor.close();
			}catch(Exception e)
			{
				Log.e(LogTag, e.getMessage());
			}
			return contactList;
		}
	
	
	/** 模糊查找联系人名称 */
		public ArrayList<customContact> getContactInfos2(String depID,String  conName)
		{
			ArrayList<customContact> contactList = new ArrayList<customContact>();
			String sql1="select * from userinfo where department_id=? and name like ? order by ordergrade desc";
			try
			{
				Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, new String[]{depID, "%"+conName+"%"});
				while (cursor.moveToNext()) {
					customContact sdiInfo=new customContact();
					sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
				    sdiInfo.name=cursor.getString(cursor.getColumnIndex("name"));
				    sdiInfo.phone=cursor.getString(cursor.getColumnIndex("phone"));
				    sdiInfo.shortphone=cursor.getString(cursor.getColumnIndex("shortphone"));
				    sdiInfo.department_id=cursor.getString(cursor.getColumnIndex("department_id"));
				    sdiInfo.zhifa_number=cursor.getString(cursor.getColumnIndex("action_number"));
				    sdiInfo.thirdphone=cursor.getString(cursor.getColumnIndex("thirdphone"));
				    sdiInfo.email=cursor.getString(cursor.getColumnIndex("email"));
				    sdiInfo.ordergrade=cursor.getString(cursor.getColumnIndex("ordergrade"));
				    contactList.add(sdiInfo);
					}
				cursor.close();
			}catch(Exception e)
			{
				Log.e(LogTag, e.getMessage());
			}
			return contactList;
		}
	
	/** 获取指定部门的联系人 */
	public ArrayList<singleContact> getContactInfos(String  depID)
	{
		ArrayList<singleContact> contactList = new ArrayList<singleContact>();
		try
		{
			String sql1="select * from userinfo where department_id=? order by ordergrade desc";
			Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, new String[]{depID});
			while (cursor.moveToNext()) {
				singleContact sdiInfo=new singleContact();
				sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
			    sdiInfo.name=cursor.getString(cursor.getColumnIndex("name"));
			    sdiInfo.phone=cursor.getString(cursor.getColumnIndex("phone"));
			    sdiInfo.shortphone=cursor.getString(cursor.getColumnIndex("shortphone"));
			    sdiInfo.department_id=cursor.getString(cursor.getColumnIndex("department_id"));
			    sdiInfo.ordergrade=cursor.getString(cursor.getColumnIndex("ordergrade"));
			    sdiInfo.thirdphone=cursor.getString(cursor.getColumnIndex("thirdphone"));
			    contactList.add(sdiInfo);
				}
			cursor.close();
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		return contactList;
	}
	
		/** 获取所有部门的联系人 */
		public ArrayList<singleContact> getContactInfos()
		{
			ArrayList<singleContact> contactList = new ArrayList<singleContact>();
			try
			{
				String sql1="select * from userinfo order by ordergrade desc";
				// An empty argument array is enough here, since the SQL has no placeholders.
				Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, new String[]{});
				while (cursor.moveToNext()) {
					singleContact sdiInfo=new singleContact();
					sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
				    sdiInfo.name=cursor.getString(cursor.getColumnIndex("name"));
				    sdiInfo.phone=cursor.getString(cursor.getColumnIndex("phone"));
				    sdiInfo.shortphone=cursor.getString(cursor.getColumnIndex("shortphone"));
				    sdiInfo.department_id=cursor.getString(cursor.getColumnIndex("department_id"));
				    sdiInfo.ordergrade=cursor.getString(cursor.getColumnIndex("ordergrade"));
				    contactList.add(sdiInfo);
					}
				cursor.close();
			}catch(Exception e)
			{
				Log.e(LogTag, e.getMessage());
			}
			return contactList;
		}
		
		/**
		 * Lists the members of one custom group. Each sgy_address_datas row whose pid equals the
		 * argument is joined to the userinfo row named by its tuid.
		 */
		public ArrayList<customContact> getContactInfos2(String  pid)
		{
			ArrayList<customContact> contactList = new ArrayList<customContact>();
			try
			{
				// The test on ui.department_id sits in WHERE. When a tuid has no userinfo row, the
				// joined columns are null, and null != 0 is not true, so that entry is dropped
				// just as with an inner join.
				String sql1="select sd.*,ui.* from sgy_address_datas sd left join userinfo ui on ui.id=sd.tuid  where sd.pid=? and ui.department_id!=0";
				Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, new String[]{pid});
				while (cursor.moveToNext()) {
					customContact sdiInfo=new customContact();
					sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
				    sdiInfo.name=cursor.getString(cursor.getColumnIndex("name"));
				    sdiInfo.phone=cursor.getString(cursor.getColumnIndex("phone"));
				    sdiInfo.shortphone=cursor.getString(cursor.getColumnIndex("shortphone"));
				    sdiInfo.department_id=cursor.getString(cursor.getColumnIndex("department_id"));
				    contactList.add(sdiInfo);
					}
				cursor.close();
			}catch(Exception e)
			{
				Log.e(LogTag, e.getMessage());
			}
			return contactList;
		}
	
	/** 通过关键词过滤查找联系人名称 */
		public ArrayList<singleContact> getContactInfosByKeyWord(String  conName)
		{
			ArrayList<singleContact> contactList = new ArrayList<singleContact>();
			String sql1="select * from userinfo where name like ? order by ordergrade desc";
			try
			{
				Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, new String[]{"%"+conName+"%"});
				while (cursor.moveToNext()) {
					singleContact sdiInfo=new singleContact();
					sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
				    sdiInfo.name=cursor.getString(cursor.getColumnIndex("name"));
				    sdiInfo.phone=cursor.getString(cursor.getColumnIndex("phone"));
				    sdiInfo.shortphone=cursor.getString(cursor.getColumnIndex("shortphone"));
				    sdiInfo.department_id=cursor.getString(cursor.getColumnIndex("department_id"));
				    sdiInfo.zhifa_number=cursor.getString(cursor.getColumnIndex("action_number"));
				    sdiInfo.thirdphone=cursor.getString(cursor.getColumnIndex("thirdphone"));
				    sdiInfo.email=cursor.getString(cursor.getColumnIndex("email"));
				    sdiInfo.ordergrade=cursor.getString(cursor.getColumnIndex("ordergrade"));
				    contactList.add(sdiInfo);
					}
				cursor.close();
			}catch(Exception e)
			{
				Log.e(LogTag, e.getMessage());
			}
			return contactList;
		}
	
	/** 通过id 查找联系人*/
		public singleContact getContactInfosByUserId(String  userId)
		{
			singleContact singleinfo=new singleContact();
			String sql1="select * from userinfo where id=?";
			try
			{
				Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, new String[]{String.valueOf(userId)});
				if(cursor.moveToNext())
				{
					singleinfo.id=cursor.getString(cursor.getColumnIndex("id"));
					singleinfo.name=cursor.getString(cursor.getColumnIndex("name"));
					singleinfo.phone=cursor.getString(cursor.getColumnIndex("phone"));
					singleinfo.shortphone=cursor.getString(cursor.getColumnIndex("shortphone"));
					singleinfo.department_id=cursor.getString(cursor.getColumnIndex("department_id"));
					singleinfo.zhifa_number=cursor.getString(cursor.getColumnIndex("action_number"));
					singleinfo.thirdphone=cursor.getString(cursor.getColumnIndex("thirdphone"));
					singleinfo.email=cursor.getString(cursor.getColumnIndex("email"));
					singleinfo.ordergrade=cursor.getString(cursor.getColumnIndex("ordergrade"));
				}
				cursor.close();
			}catch(Exception e)
			{
				Log.e(LogTag, e.getMessage());
			}
			return singleinfo;
		}
	
	/** 获取所有联系人的名称 */
	public ArrayList<String> prepareContactsArray()
	{
		ArrayList<String> contactList = new ArrayList<String>();
		try
		{
			String sql1="select name from userinfo ";
			Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, null);
			while (cursor.moveToNext()) {
				// Column 0 is name, the only selected column.
				contactList.add(cursor.getString(0));
				}
			cursor.close();
			
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		return contactList;
	}
	
	/** 清除掉数据汇总的所有联系人信息 */
		public Boolean ClearContacts()
		{
			Boolean bRet=false;
			try
			{
				String  strSql="delete from userinfo";
				BaseDao.gWSqliteDB.execSQL(strSql);
				bRet=true;
			}catch(Exception e)
			{
				Log.e(LogTag, e.getMessage());
			}
			return bRet;
		}
		
		/** 清除掉数据汇总的所有联系人信息 */
		public Boolean ClearContacts2()
		{
			Boolean bRet=false;
			try
			{
				String  strSql="delete from sgy_address_datas";
				BaseDao.gWSqliteDB.execSQL(strSql);
				bRet=true;
			}catch(Exception e)
			{
				Log.e(LogTag, e.getMessage());
			}
			return bRet;
		}
	/**
     * 通过电话或者短号查询用户信息
     */
    public singleContact getUserInfoFromData(String strPhoneNum) {
        singleContact userinfo = null;
        // The number is compared against both phone and shortphone. The subquery fetches the
        // department name and gives null when department_id matches no keshiinfo row.
        String sql1 = "select a.name,(select name from  keshiinfo b where b.id = a.department_id) as depname from userinfo a where a.phone =? or a.shortphone=?";
        // Unlike the other methods, this one has no try/catch, so a database error propagates to
        // the caller.
        Cursor cursor = BaseDao.gRSqliteDB.rawQuery(sql1, new String[]{String.valueOf(strPhoneNum), String.valueOf(strPhoneNum)});
        // Only the first matching row is used, and the method returns null when no row matches.
        if (cursor.moveToNext()) {
            userinfo = new singleContact();
            userinfo.name =  cursor.getString(0);
            userinfo.department_name = cursor.getString(1);
            // phone is set to the searched number only when the name is non-empty. So when the
            // match came through shortphone, the returned phone holds that short number rather
            // than the stored phone.
            if(userinfo.name != null && !userinfo.name.equals("")){
            	userinfo.phone = strPhoneNum ;
            }

        }
        cursor.close();
        return userinfo;
    }
    
    /**
     * Loads one contact by id like getContactInfosByUserId, but copies only id, name, phone,
     * shortphone, department_id and ordergrade. An unmatched id gives an unfilled object, not
     * null.
     */
    public singleContact getContactInfosById(String id)
	{
		singleContact sdiInfo=new singleContact();
		// The row is chosen by the id argument, which is bound to the placeholder.
		String strSql="select * from userinfo where  id= ?";
		try
		{
			Cursor cursor = BaseDao.gRSqliteDB.rawQuery(strSql, new String[]{String.valueOf(id)});
			if(cursor.moveToNext())
			{
				    sdiInfo.id=cursor.getString(cursor.getColumnIndex("id"));
					sdiInfo.name=cursor.getString(cursor.getColumnIndex("name"));
					sdiInfo.phone=cursor.getString(cursor.getColumnIndex("phone"));
					sdiInfo.shortphone=cursor.getString(cursor.getColumnIndex("shortphone"));
					sdiInfo.department_id=cursor.getString(cursor.getColumnIndex("department_id"));
					sdiInfo.ordergrade=cursor.getString(cursor.getColumnIndex("ordergrade"));
			}
			cursor.close();
		}catch(Exception e)
		{
			Log.e(LogTag, e.getMessage());
		}
		return sdiInfo;
	}
	
}
