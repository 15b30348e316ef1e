/*
 * Serves both as one chat message record and as the access layer for the messages table. The write
 * methods take a filled record and bind its fields as SQL parameters on BaseDao.gWSqliteDB;
 * GetAllMsgList reads every row into new records appended to this object's msgList. Rows are
 * matched by the ct time string rather than by id, so update and delete affect every row sharing
 * that value. Each method returns false on an exception instead of throwing.
 */
package com.renvora.data2;

import android.database.Cursor;

import com.renvora.data.Const;

import java.util.ArrayList;

public class MsgDataDao{
	public String strmsgContent = "";
	public int DataType = 0;			//区别该包数据是通信数据或系统消息 0 通信数据	1 系统消息
	public String ct;					//时间
	public String strShuigId;			//对方用户id
	public String strMsgFromTo = "1";	//消息来源目的地 1来自服务器 0 来自用户本身
	public String strStatus;			//消息状态 0 发送失败 1 发送中 2 已发送 3 已读
	public ArrayList<MsgDataDao> msgList = new ArrayList<MsgDataDao>();
//--------------------------------------------------------------------------------------------------------------------------
	/**
	 * 
	 * 方法作用： 插入消息
	 */
	public boolean InsertMsg(MsgDataDao msgdata){
		String sql = "insert into messages (fromid,toid,content,ct,status,direct) values(?,?,?,?,?,?)";
		boolean bRet = false;
		try {
			BaseDao.gWSqliteDB.execSQL(sql, 
					new String[] {Const.strUserID,msgdata.strShuigId,msgdata.strmsgContent,msgdata.ct,msgdata.strStatus,msgdata.strMsgFromTo});
			bRet = true;
		} catch (Exception e) {
		}
		
		return bRet;
	}
//--------------------------------------------------------------------------------------------------------------------------
	/**
	 * 
	 * 方法作用：修改消息状态
	 */
	public boolean UpdateMsgStatus(MsgDataDao msgdata){
		String sql = "update messages set status=? where ct=?";
		boolean bRet = false;
		try {
			BaseDao.gWSqliteDB.execSQL(sql, 
					new String[] {msgdata.strStatus,msgdata.ct});
			bRet = true;
			

		} catch (Exception e) {
		}
		return bRet;
	}
//--------------------------------------------------------------------------------------------------------------------------
	/**
	 * 
	 * 方法作用：删除消息记录
	 */
	public boolean DeleteMsgRecord(MsgDataDao msgdata){
		String sql = "delete from messages  where ct=?";
		boolean bRet = false;
		try {
			BaseDao.gWSqliteDB.execSQL(sql, 
					new String[] {msgdata.ct});
			bRet = true;
		} catch (Exception e) {
		}
		return bRet;
	}
//--------------------------------------------------------------------------------------------------------------------------
	/**
	 * 
	 * 方法作用：获取消息
	 */
	public boolean GetAllMsgList(){
		String strSql="";
		boolean bRet= false;
	
		strSql = "select * from  messages order by id ";

		try {
			// msgList is not cleared here, so calling this twice appends the same rows again.
			Cursor c = BaseDao.gRSqliteDB.rawQuery(strSql, null);
			
			while (c.moveToNext()) {

				MsgDataDao subMsgDataDao = new MsgDataDao();
					
				// Indexes follow the messages schema: 0 id, 1 fromid, 2 toid, 3 content, 4 ct, 5
				// status, 6 direct.
				subMsgDataDao.strShuigId 	   =  c.getString(2);				//2:toid
				subMsgDataDao.strMsgFromTo     =  c.getString(6);
				subMsgDataDao.strStatus        =  c.getString(5);				
				subMsgDataDao.ct               =  c.getString(4);		
				subMsgDataDao.strmsgContent    =  c.getString(c.getColumnIndex("content"));		

				this.msgList.add(subMsgDataDao);

				// Stays false when the table is empty or the query fails.
				bRet = true;
			}
		    c.close();	
			

		} catch (Exception e) {
			String strMsg = e.getMessage();
		}


		return bRet;
	
		
	}
	

}
