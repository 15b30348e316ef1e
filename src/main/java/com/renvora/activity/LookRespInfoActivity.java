/*
 * Shows one consultation reply. The activity reads an id, code, title and date from the launching
 * intent, then posts the id and code as a form to a query page on a worker thread. It scrapes the
 * returned HTML for the question text, the processing status and the reply text. The worker stores
 * the scraped text in fields and only then signals the handler, which runs on the main thread and
 * copies those fields into the views. Any network, status or parsing failure ends in message 1,
 * which shows the pending-status display.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.huaiyinfy_gz.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class LookRespInfoActivity extends Activity {
	private String	strResponsId;
	private String	strResponsCode;
	private ProgressDialog progressdialog;
	private String strStatus;
	/**
	 * Written by ParseResponseContent on the worker thread and read by the handler on the main
	 * thread. strResponseContent stays null unless the status reads complete and a reply cell is
	 * found.
	 */
	private String strQuestContent;
	private String strResponseContent;
	private String	strTitle;
	private String	strDate;
	private TextView tvTitle;
	private TextView tvDate;
	private TextView tvContent;
	private TextView tvStatus;
	private TextView tvResponse;
	private Handler	myHandler;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle myBundle)
    {
    	super.onCreate(myBundle);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        setContentView(R.layout.lookrespinfoactivity);
        
        TextView aptitle = (TextView)findViewById(R.id.apptitle);
        aptitle.setText("咨询回复");
        
        Intent myIntent = getIntent();
        
        tvContent = (TextView)findViewById(R.id.lookrespquestsm);
        tvStatus = (TextView)findViewById(R.id.lookstatusm);
        tvResponse = (TextView)findViewById(R.id.lookrespcontentm);
        tvTitle = (TextView)findViewById(R.id.lookresptitlem);
        tvDate = (TextView)findViewById(R.id.lookrespdatem);
        
    	// When extras exist, missing values become empty strings, so the views and form fields get
    	// no null from them. Without any extras, all four fields stay null.
    	if(myIntent.getExtras() != null){
    		strResponsId = myIntent.getExtras().getString("responseid");
    		strResponsCode = myIntent.getExtras().getString("responsecode");
    		strTitle = myIntent.getExtras().getString("title");
    		strDate = myIntent.getExtras().getString("date");
    		if(strResponsId == null){
    			strResponsId = "";
    		}
    		if(strResponsCode == null){
    			strResponsCode = "";
    		}
    		if(strTitle == null){
    			strTitle = "";
    		}
    		if(strDate == null){
    			strDate = "";
    		}
    	}
    	
        // Created in onCreate on the main thread, so handleMessage runs there and may update
        // views. what 0 means the parse succeeded and 1 means any failure.
        myHandler = new Handler() {
            public void handleMessage(Message msg) {   
                switch (msg.what) {   
                case 0:
                	if(progressdialog != null){
                		progressdialog.dismiss();
                	}
                    tvTitle.setText(strTitle);
                    tvDate.setText("日期："+strDate);
                    tvContent.setText(strQuestContent);
                    tvStatus.setText(strStatus);
                    tvResponse.setText(strResponseContent);
                    break; 
                case 1:
                	if(progressdialog != null){
                		progressdialog.dismiss();
                	}
                    // The failure path shows the pending status and a timeout toast whatever the
                    // cause was: a timeout, a non-200 reply or a page without the content marker.
                    // The reply view is left as the layout set it.
                    tvTitle.setText(strTitle);
                    tvDate.setText("日期："+strDate);
                    tvContent.setText("");
                    tvStatus.setText("待处理");
                	Toast.makeText(LookRespInfoActivity.this, "数据读取超时", Toast.LENGTH_LONG).show();
                default:
                	break;
                }   
            }
        };
        
        LoadDataThread();
    }
	
	public void LoadDataThread(){
		// The dialog is shown before the thread starts, so it exists by the time the handler
		// dismisses it.
		progressdialog = ProgressDialog.show(this,"数据加载","正在下载数据.....");
		new Thread(){
			@Override
			public void run(){
				try {
					String strRet = getResponse(LookRespInfoActivity.this.strResponsId,LookRespInfoActivity.this.strResponsCode);
					// The fields set here are read only after sendEmptyMessage, so the handler
					// sees the finished values.
					boolean bret = ParseResponseContent(strRet);
					if(bret){
						myHandler.sendEmptyMessage(0);
					}
					else{
						myHandler.sendEmptyMessage(1);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(1);
				} catch (IOException e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
    /**
     * Builds the two form pairs, the id as vc_mailnumber and the code as vc_mailpass.
     * HttpWebAccess then posts them with its own request to the same page.
     */
    private String getResponse(String	strResponseId,String strResponseCode) throws ClientProtocolException, IOException{
        String loginUrl = "http://" + com.renvora.plat.data.Const.host("hudong.sd-n-tax.gov.cn") + "/front/mailquerydetail.jsp?sysid=003&sess=0&groupid=0001&sysid1=003&groupid1=0001";
        HttpPost httpPost = new HttpPost(loginUrl);
        httpPost.addHeader("Content-Type","text/html");   
        httpPost.addHeader("charset", "UTF-8");     
		List <NameValuePair> params = new ArrayList <NameValuePair> (); 
		params.add(new BasicNameValuePair("vc_mailnumber",strResponseId));
		params.add(new BasicNameValuePair("vc_mailpass",strResponseCode));
		String strRet = HttpWebAccess(params);
        return strRet;
    }
    
	private boolean ParseResponseContent(String strContent){
		boolean	bret = true;
		// Strips non-breaking space entities so they don't appear in the extracted text.
		strContent = strContent.replace("&nbsp;", "");
		int nPos;
		nPos = strContent.indexOf(">内容：</td>");
		if(nPos == -1){
			bret = false;
		}
		else{
			// Skips the marker plus one more character, then takes the text between the next ">"
			// and "</td>". For example, ">内容：</td>\n<td class=a>Hi</td>" skips the newline, finds
			// ">" after "class=a", and yields "Hi".
			String questBody = strContent.substring(nPos+">内容：</td>".length()+1);
			nPos = questBody.indexOf(">");
			if(nPos == -1){
				bret = false;
			}
			else{
				questBody = questBody.substring(nPos+">".length());
				int nEnd = questBody.indexOf("</td>");
				if(nEnd==-1){
					bret = false;
				}
				else{
					strQuestContent = questBody.substring(0,nEnd);
					// The status cell is searched only after the question start, so a matching
					// cell earlier in the page is ignored.
					nPos = questBody.indexOf(">处理完毕</td>");
					if(nPos == -1){
						strStatus = "待处理";
					}
					else{
						strStatus = "处理完毕";
						nPos = questBody.indexOf(">答复内容：</td>");
						// Checks that the marker plus one character still fits in the string
						// before the substring is taken.
						if(nPos != -1 && nPos+">答复内容：</td>".length()+1 <= questBody.length()){
							questBody = questBody.substring(nPos+">答复内容：</td>".length()+1);
							nPos = questBody.indexOf(">");
							nEnd = questBody.indexOf("</td>");
							// Requires the reply's closing tag to come after its opening ">", so
							// the substring range is never negative.
							if(nPos != -1 && nEnd >= nPos+">".length()){
								strResponseContent = questBody.substring(nPos+">".length(), nEnd);
							}
						}
					}
				}
			}
		}
		// Returns false only when the question cell cannot be located. A missing reply still
		// counts as success.
		return bret;
	}
    private String	HttpWebAccess(List <NameValuePair> params){
    	
        HttpParams httpParameters = new BasicHttpParams();
        // Connection and socket reads each give up after 15000 ms, which then ends in message 1.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
        HttpConnectionParams.setSoTimeout(httpParameters, 15000);
        HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
        HttpClientParams.setRedirecting(httpParameters, true);
        String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";  
        HttpProtocolParams.setUserAgent(httpParameters, userAgent);
         
        // 创建 HttpClient
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
              
        HttpPost httpRequest = new HttpPost("http://" + com.renvora.plat.data.Const.host("hudong.sd-n-tax.gov.cn") + "/front/mailquerydetail.jsp?sysid=003&sess=0&groupid=0001&sysid1=003&groupid1=0001");
		String strResult = "";
		try {
	        httpRequest.setEntity(new UrlEncodedFormEntity(params));
	        
	        HttpResponse httpResponse = httpClient.execute(httpRequest);  
		   
	         // 请求和响应都成功了
	        if (httpResponse.getStatusLine().getStatusCode() == 200) {
	        	strResult = EntityUtils.toString(httpResponse.getEntity());
	        }
	        else {
	        	// This text never contains the content marker, so ParseResponseContent returns
	        	// false and the handler gets message 1.
	        	strResult = "Error Response: "+httpResponse.getStatusLine().toString();
	        }
		}
		catch(Exception ex){
			
		}
        // If the request throws, the empty initial value is returned, which also parses as a
        // failure.
        return strResult;
    }
}
