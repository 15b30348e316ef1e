/*
 * Builds an XML registration request from the public input fields, posts it over HTTP, and parses
 * the XML reply into result fields. runRegister drives the flow: it creates a fresh registerData
 * in registerdata, serializes the request with PacketXml, sends it through HttpConnection, and
 * hands any non-empty reply to ParseXml via StringTOInputStream. Parsed values land in the nested
 * registerdata object rather than in this object's own result fields, so callers read registerdata
 * after the call. ParseXml writes through registerdata, so that field must be set first, which
 * runRegister does before sending.
 */
package com.renvora.data;

import android.util.Xml;

import com.renvora.net.HttpConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class registerData {
	
	/**
	 * strGrade through strRegGrade are filled from the server reply; strPhone through strType are
	 * the request inputs that PacketXml writes.
	 */
	public String strGrade;			//用户等级
	public String strRetFlag = "";			//返回值
	public String strDepartMent;	//上级机构
	public String strDepartPhone;	//上级电话
	public String strZhuanGuan;		//专管员
	public String strZhuanGuanPhone;//专管员电话
	public String strZhuanGuanYuanId;//专管员id
	public String strCompanyId;		//公司id
	public String strRegGrade;
	
	public String strPhone;
	public String strCompanyName;
	public String strTax;
	public String strPwd;
	public String strAreaId;
	public String strType;
	
	/**
	 * Endpoint URL composed once per instance from the host returned by Const.host, with port 8100
	 * and a fixed interface path.
	 */
	public String httphead = "http://" + com.renvora.plat.data.Const.host("203.0.113.65") + ":8100/interface/interface.aspx";
	
	/**
	 * Receives the parsed reply; it is replaced by a new instance on every runRegister call, so
	 * earlier results are dropped.
	 */
	public registerData registerdata;
	
	public boolean runRegister(){
		
		boolean bRet = false;
		
		this.registerdata = new registerData();
		
		String strSend = this.PacketXml();
		
		String strRev = HttpConnection.GetConnectionPostResult(
				this.httphead, strSend);
		
		try{
		// An empty reply skips parsing; a parse exception is printed, and fields not yet reached
		// keep their defaults, with strRetFlag staying "".
		if (!strRev.equals("")) {
			InputStream isInput = this.StringTOInputStream(strRev);
			this.ParseXml(isInput);
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return bRet;
	}
	
	
	/**
	 * Encodes the string as UTF-8 bytes so that ParseXml, which reads the stream as UTF-8, sees
	 * the same characters.
	 */
	public InputStream StringTOInputStream(String in) throws Exception  
	{  
		ByteArrayInputStream is = new ByteArrayInputStream(  
		     in.getBytes("UTF-8"));  
        return is;  
	}
	
	public void ParseXml(InputStream inputStream)
			throws Exception {
		
		XmlPullParser parser = Xml.newPullParser();		//由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(inputStream, "UTF-8");				//设置输入流 并指明编码方式
		
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			// nextText consumes the element's text up to its end tag, so each recognised tag fills
			// one field. Unrecognised tags are walked past without effect, and a repeated tag
			// overwrites the earlier value.
			case XmlPullParser.START_TAG:
				if ("grade".equals(parser.getName())) {
					this.registerdata.strGrade = parser.nextText();
				}
				if ("result".equals(parser.getName())) {
					
					this.registerdata.strRetFlag = parser.nextText();
				}
				if ("departyname".equals(parser.getName())) {
					this.registerdata.strDepartMent  = parser.nextText();
				}
				if ("departyphone".equals(parser.getName())) {
					this.registerdata.strDepartPhone  = parser.nextText();
				}
				if ("zhanguan_name".equals(parser.getName())) {
					this.registerdata.strZhuanGuan = parser.nextText();
				}
				if ("zhanguan_phone".equals(parser.getName())) {
					this.registerdata.strZhuanGuanPhone = parser.nextText();
				}
				if ("zhuanguan_id".equals(parser.getName())) {
					this.registerdata.strZhuanGuanYuanId = parser.nextText();
				}
				if ("company_id".equals(parser.getName())) {
					this.registerdata.strCompanyId = parser.nextText();
				}
				if ("reggrade".equals(parser.getName())) {
					this.registerdata.strRegGrade = parser.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();
		}
	}
	private String PacketXml(){
		
		String strRet = "";
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); // 声明准备一个输出流，用于存放要序列化的XML数据
		XmlSerializer serializer = Xml.newSerializer(); 					// 由android.util.Xml创建一个XmlSerializer实例
		
		try {
			serializer.setOutput(outputStream, "utf-8"); 					// 设置输出流 并指明编码方式
			serializer.startDocument("utf-8", true); 						// 设置文档开始 编码方式 是否独立
			
			//-----------------------------------------------------

			serializer.startTag(null, "register"); 					// 写入根节点开始声明

			{
				serializer.startTag(null, "appid");
				serializer.text("YOUR_APP_ID");
				serializer.endTag(null, "appid");
			}
			{
				serializer.startTag(null, "type");
				serializer.text(strType);
				serializer.endTag(null, "type");
			}
			{
				serializer.startTag(null, "account");
				serializer.text(strPhone);
				serializer.endTag(null, "account");
			}
			{
				serializer.startTag(null, "areaid");
				serializer.text(strAreaId);
				serializer.endTag(null, "areaid");
			}
			{
				serializer.startTag(null, "companyname");
				serializer.text(this.strCompanyName);
				serializer.endTag(null, "companyname");
			}
			{
				serializer.startTag(null, "taxcode");
				serializer.text(this.strTax);
				serializer.endTag(null, "taxcode");
			}
			{
				serializer.startTag(null, "usercode");
				serializer.text(this.strPwd);
				serializer.endTag(null, "usercode");
			}
			
			//-----------------------------------------------------
			serializer.endTag(null, "register");
			
			//----------------------------------------------------- 

			serializer.endDocument(); 					// 写完文档结束标签后，直接生成xml 

			//----------------------------------------------------- 
			
			strRet	= new String(outputStream.toByteArray(),"utf-8");
			outputStream.close();
			

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return strRet;
	}

}
