/*
 * Lets the user submit a question to a remote web form and, on success, opens LookResponseActivity
 * with the case id and query code the server returns. A check-code image is fetched on a
 * background thread at start and again on demand. The submit button validates the fields, then a
 * worker thread posts the form, follows the path the server returns and scrapes the id and code
 * from that page. Worker threads only store results in the bitmap and response fields and post
 * message codes 0 to 3 to myHandler, which updates the views on the main thread. If WriteInfoData
 * already holds a title, the form is prefilled and locked.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvora.data.WriteInfoData;
import com.renvora.data.ZiXunData;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.net.StreamUtil;
import com.renvora.net.myclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class WriteNoteActivity extends Activity{

	/**
	 * Target of the multipart POST; its fixed query carries sysid1=003, matching the sysid form
	 * field sent in SendNoteCotnent.
	 */
	private final String loginUrl="http://" + com.renvora.plat.data.Const.host("hudong.sd-n-tax.gov.cn") + "/front/mailwrite_do.jsp?sess=0&sysid1=003&groupid1=0001";
	private String strName,strPhone,strCaption,strContent,strCheckCode;
	private EditText etName,etPhone,etCaption,etContent;
	private EditText etCheckCode;
	
	private Button comitbutton,btgetcheck;
	private ImageView image;
	private ZiXunData zixundata;
	private ProgressDialog progressdialog=null;
	private Handler myHandler;
	
	/**
	 * Filled by ParseCheckCode on the worker thread and read by the handler's case 2 on the main
	 * thread after message 2 is posted.
	 */
	private String strResposeId,strResponseCode;
	@Override
	public void onCreate(Bundle myBundle){
		super.onCreate(myBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.writenoteactivity);
		
		etName=(EditText) findViewById(R.id.comnotename);
		etPhone=(EditText) findViewById(R.id.comnotephone);
		etCaption=(EditText) findViewById(R.id.questioncap);
		etContent=(EditText) findViewById(R.id.question);
		comitbutton=(Button) findViewById(R.id.commitnotebut);
		image=(ImageView) findViewById(R.id.imagcheckcode);
		etCheckCode=(EditText) findViewById(R.id.etcheckcode);
		btgetcheck=(Button) findViewById(R.id.getimagecheck);
		comitbutton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				strName=etName.getText().toString();
				strPhone=etPhone.getText().toString();
				strCaption=etCaption.getText().toString();
				strContent=etContent.getText().toString();
				strCheckCode=etCheckCode.getText().toString();
				zixundata=new ZiXunData();
				zixundata.strPhone=strPhone;
				zixundata.ZiXunerName=strName;
				zixundata.strCaption=strCaption;
				zixundata.strContent=strContent;
				// Checks run in order and only the first failing one shows a toast; for example a
				// 7-character phone such as "1234567" is rejected even though it is not empty.
				if(strName.equals(""))
				{
					Toast.makeText(WriteNoteActivity.this, "姓名不能为空", Toast.LENGTH_LONG).show();
				}
				else if(strPhone.equals("") || strPhone.length()<8)
				{
					Toast.makeText(WriteNoteActivity.this, "请正确填写联系电话", Toast.LENGTH_LONG).show();
				}
				else if(strCaption.equals(""))
				{
					Toast.makeText(WriteNoteActivity.this, "请正确填写题目", Toast.LENGTH_LONG).show();
				}
				else if(strContent.equals(""))
				{
					Toast.makeText(WriteNoteActivity.this, "请正确填写内容", Toast.LENGTH_LONG).show();
				}
				else if(strCheckCode.equals(""))
				{
					Toast.makeText(WriteNoteActivity.this, "请填写校验码", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Reached only when every field, including the check code, is non-empty.
					LoadThread();
				}
				
			}
		});
		btgetcheck.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				// The dialog is dismissed by the handler when LoadImageThread reports success (0)
				// or failure (1).
				progressdialog = ProgressDialog.show(WriteNoteActivity.this,"等待",  "正在下载图片。。。。");
				LoadImageThread();
			}
		});
		myHandler=new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
					// Image fetched: show it and hide the retry button; a null bitmap leaves the
					// ImageView visible with its previous content.
					case 0:
					{
						
						if(progressdialog!=null)
						{
							progressdialog.dismiss();
						}
						image.setVisibility(View.VISIBLE);
						btgetcheck.setVisibility(View.GONE);	
						if(bitmap!=null)
							image.setImageBitmap(bitmap);
						break;
					}
					// Image fetch failed: show the button again so the user can retry, and hide
					// the image.
					case 1:
					{
						if(progressdialog!=null)
						{
							progressdialog.dismiss();
						}
						btgetcheck.setVisibility(View.VISIBLE);
						image.setVisibility(View.GONE);
						if(bitmap!=null)
							image.setImageBitmap(bitmap);
						break;
					}
					// Submission parsed: the next screen is opened only when both the id and the
					// code are non-empty, and this screen is finished so back does not return to
					// the filled form.
					case 2:
					{
						if(progressdialog!=null)
						{
							progressdialog.dismiss();
						}
						if(strResposeId!=null && strResponseCode!=null && 
								!strResposeId.equals("") && !strResponseCode.equals(""))
						{
							Intent myIntent=new Intent(WriteNoteActivity.this,LookResponseActivity.class);
							myIntent.putExtra("title", strCaption);
							myIntent.putExtra("responseid", strResposeId);
							myIntent.putExtra("responsecode", strResponseCode);
							startActivity(myIntent);
							WriteNoteActivity.this.finish();
						}
						break;
					}
					// Any failure in LoadThread, including an empty redirect path or an unparsable
					// result page, ends here.
					case 3:
					{
						if(progressdialog!=null)
						{
							progressdialog.dismiss();
						}
						Toast.makeText(WriteNoteActivity.this, "数据提交失败", Toast.LENGTH_LONG).show();
						break;
					}
					
				}
				
			}
		};
		// 校验码图片在 myHandler 建好后再下载
		LoadImageThread();
		
		DisplayHaveZiXun();
	}
	
	public void DisplayHaveZiXun()
	{
		// 没有已提交的咨询问题时，由用户直接填写
		if(WriteInfoData.strTitle.equals(""))
			return;
		// Only the check-code field stays editable, since a new code is needed for each
		// submission.
		etName.setEnabled(false);
		etPhone.setEnabled(false);
		etCaption.setEnabled(false);
		etContent.setEnabled(false);
		etName.setText(WriteInfoData.strClientName);
		etPhone.setText(WriteInfoData.strClientPhone);
		etCaption.setText(WriteInfoData.strTitle);
		etContent.setText(WriteInfoData.strContent);
	}
	
	/**
	 * Runs the submit chain off the main thread: post the form, take the relative path from the
	 * reply, GET that page, then scrape the id and code. Every outcome posts exactly one message,
	 * 2 on success or 3 otherwise, so the progress dialog shown here is always dismissed.
	 */
	public void LoadThread()
	{
		progressdialog = ProgressDialog.show(WriteNoteActivity.this, "等待数据",  "正在提交数据。。。。");
		new Thread(){
			public void run(){
				try{
					String strResponse=SendNoteCotnent(strCheckCode);
					String strUrl=ParseCommitResponse(strResponse);
					// A non-200 POST yields "", which has no success marker, so
					// ParseCommitResponse also returns "" and this branch reports failure.
					if(strUrl.equals(""))
					{
						myHandler.sendEmptyMessage(3);
						return;
					}
					// On error this returns text that contains neither label, so ParseCheckCode
					// returns false and message 3 is sent.
					String strContent=getResponseCode(strUrl);
					if(ParseCheckCode(strContent)==true)
					{
						myHandler.sendEmptyMessage(2);
					}
					else
					{
						myHandler.sendEmptyMessage(3);
					}
				}catch(ClientProtocolException e){
					myHandler.sendEmptyMessage(3);
				}catch(IOException e){
					myHandler.sendEmptyMessage(3);
				}
				
			}
		}.start();
	}
	
	public void LoadImageThread()
	{
		
		new Thread(){
			public void run(){
				try{
					// Writes the shared bitmap field before posting, so the handler reads the new
					// image or null.
					bitmap=getCodeImage();
					myHandler.sendEmptyMessage(0);
				}catch(ClientProtocolException e){
					e.printStackTrace();
					bitmap=null;
					myHandler.sendEmptyMessage(1);
				}catch(IOException e){
					e.printStackTrace();
					bitmap=null;
					myHandler.sendEmptyMessage(1);
				}
				
			}
		}.start();
	}
	
	
	/**
	 * Sends every field as a UTF-8 text part of a multipart form, so the Chinese values keep their
	 * encoding. The socket timeout is 15 s. It returns the response body only for status 200, and
	 * an empty string otherwise.
	 */
	public String SendNoteCotnent(String strCode)throws ClientProtocolException, IOException
	{
		
		String strResult="";
		HttpPost post=new HttpPost(loginUrl);
		// Encoding to UTF-8 and decoding back yields the same text; the value lists the required
		// field for the server's mustfield check.
		String strTemp=new String("username|姓&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;名".getBytes("UTF-8"),"UTF-8");
		post.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15000));
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mustfield",strTemp));
		params.add(new BasicNameValuePair("sysid","003"));
		params.add(new BasicNameValuePair("username",strName));
		params.add(new BasicNameValuePair("relationphone",strPhone));
		params.add(new BasicNameValuePair("mailproperty","057"));
		params.add(new BasicNameValuePair("title",strCaption));
		params.add(new BasicNameValuePair("content",strContent));
		params.add(new BasicNameValuePair("vc_parentid","0031"));
		params.add(new BasicNameValuePair("registercode",strCode));
		params.add(new BasicNameValuePair("mobilephone",""));
		params.add(new BasicNameValuePair("mobileremind","1"));
		params.add(new BasicNameValuePair("emailremind","1"));
		params.add(new BasicNameValuePair("relationaddr",""));
		params.add(new BasicNameValuePair("zipcode",""));
		params.add(new BasicNameValuePair("paperstype",""));
		params.add(new BasicNameValuePair("sex","1"));
		params.add(new BasicNameValuePair("papersnumber",""));
		params.add(new BasicNameValuePair("age",""));
		params.add(new BasicNameValuePair("vc_parentname","山东省国家税务局"));
		params.add(new BasicNameValuePair("vc_parentid1","0001"));
		params.add(new BasicNameValuePair("wishpublic","0"));
		
		MultipartEntity mEntity = new MultipartEntity(); 
        for ( NameValuePair queryParam : params ){
            StringBody stringBody = new StringBody(queryParam.getValue(),
                    Charset.forName("UTF-8"));
            FormBodyPart fbp = new FormBodyPart(queryParam.getName(),stringBody);
            mEntity.addPart(fbp); 
        }
        post.setEntity(mEntity);
		HttpClient client=myclient.getclient();
		HttpResponse httpResponse=client.execute(post);
		if(httpResponse.getStatusLine().getStatusCode()==200)
		{
			strResult=EntityUtils.toString(httpResponse.getEntity());
		}
		return strResult;
		
	}
	private Bitmap bitmap;
	/**
	 * The random query value makes each request URL distinct, so a cached image is not reused. It
	 * returns null on a non-200 status or on bytes BitmapFactory cannot decode. The local bitmap
	 * shadows the field, and the caller assigns the result.
	 */
	private Bitmap getCodeImage()throws ClientProtocolException,IOException{
		String CodeImageUrl="http://" + com.renvora.plat.data.Const.host("hudong.sd-n-tax.gov.cn") + "/LM/VerifyCodeServlet?flag=003&random=" + Math.random();
		
		HttpClient client=myclient.getclient();    
		HttpGet httprequest = new HttpGet(CodeImageUrl);    
		httprequest.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15000));
		HttpResponse httpResponse = client.execute(httprequest);
		Bitmap bitmap;
		if(httpResponse.getStatusLine().getStatusCode()==200)
		{
			//获取该图片的字节数组
			byte[] data=EntityUtils.toByteArray(httpResponse.getEntity());
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if(bitmap!=null)
				Log.i("height", bitmap.getHeight()+"");
		}
		else
		{
			bitmap=null;
		}
		return bitmap;
    }
	
	
	/**
	 * Returns the text between the first =' and the next single quote, but only when the reply
	 * contains success=1. For example, "success=1;url='mailview.jsp?id=5'" gives
	 * "mailview.jsp?id=5". A missing closing quote or any exception, such as null input, gives "".
	 */
	private String ParseCommitResponse(String strContent)
	{
		String strRet="";
		String strStartFlag="='";
		String strSuccessFlag="success=1";
		try{
			int nPos=strContent.indexOf(strSuccessFlag);
			if(nPos==-1)
			{
				strRet="";
				
			}
			else
			{
				nPos=strContent.indexOf(strStartFlag);
				if(nPos==-1)
				{
					// Spaces are removed only when =' is not found, so a reply written as "= '"
					// still matches on the second search.
					strContent=strContent.replace(" ", "");
				}
				nPos=strContent.indexOf(strStartFlag);
				String a=strContent.substring(nPos+strStartFlag.length());
				int nend=a.indexOf("'");
				if(nend!=-1){
					a=a.substring(0, nend);
					
					strRet=a;
				}
			
			}
		}catch(Exception e){
			strRet="";
		}
		return strRet;
	}
	
	/**
	 * Takes the case number after the 办件编号： label and the query code after the 查询码： label, each
	 * from between the first ">" and the first "</font>" after its label, once spaces are removed.
	 * For example, "办件编号：<font color=red>nszx12</font>查询码：<font>ab3</font>" gives id "nszx12" and
	 * code "ab3". strResposeId is set as a side effect even when false is returned.
	 */
	private boolean ParseCheckCode(String strContent)
	{
		boolean bret=false;
		
		String strBianHaoFlag="办件编号：";
		String strBianMaFlag="查询码：";
		try{
			String a;
			
			int nStartPos=strContent.indexOf(strBianHaoFlag);
			if(nStartPos==-1)
			{
				bret=false;
			}
			else
			{
				a=strContent.substring(nStartPos+strBianHaoFlag.length());
				// Removing spaces turns "<font color=red>" into "<fontcolor=red>", which still
				// ends at the first ">".
				a=a.replace(" ", "");
				nStartPos=a.indexOf(">");
				int nEndPos=a.indexOf("</font>");
				if(nEndPos!=-1){
					strResposeId=a.substring(nStartPos+">".length(), nEndPos);
					
					nStartPos=a.indexOf(strBianMaFlag);
					if(nStartPos!=-1)
					{
						String b=a.substring(nStartPos+strBianMaFlag.length());
						
						nStartPos=b.indexOf(">");
						if(nStartPos!=-1)
						{
							nEndPos=b.indexOf("</font>");
							if(nEndPos!=-1){
								strResponseCode=b.substring(nStartPos+">".length(), nEndPos);
								bret=true;
							}
						}
						
					}
					
				}
			}
		}catch(Exception e){
			bret=false;
		}
		finally{
			// 办件编号中须含有 nszx 才算提交成功
			if(strResposeId==null || strResposeId.indexOf("nszx")==-1)
				bret=false;
		}
		return bret;
	}
	
	
	/**
	 * GETs the path returned by ParseCommitResponse under /front/ with a 5 s connect and a 10 s
	 * read timeout. It returns the body decoded as UTF-8 on status 200 and an "error:" message
	 * otherwise; an exception leaves the default error text.
	 */
	public String getResponseCode(String subUrl){
		String urllink="http://" + com.renvora.plat.data.Const.host("hudong.sd-n-tax.gov.cn") + "/front/"+subUrl;
		String result="error:访问后台资源出错！";
		HttpURLConnection conn=null;
		
		try {
			URL url = new URL(urllink);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charset", "UTF-8");
			if (conn.getResponseCode() == 200) {
				InputStream inStream = conn.getInputStream();
				byte[] datas = StreamUtil.readStream(inStream);
				inStream.close();
				String data = new String(datas, "UTF-8");
				result = data;
			}else{
				result = "error:无法获取后台资源！";
			}
		} catch (Exception e) {	
			// 出错时返回默认的错误信息
		}finally{
			// Disconnects on every path, including after an exception.
			if(conn != null){
				conn.disconnect();
			}
		}
		return result;
	}
	
}
