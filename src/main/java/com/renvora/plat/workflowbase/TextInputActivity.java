/*
 * Text editing screen. It receives initial text and a temporary file path through the EXT_RETDATA
 * and EXT_TEMP_FILE extras. On OK it writes the edited text to that file and returns both with
 * result code 6. It reads the extras from baseBundle and uses PrepareComponents from its base
 * activity for the title bar. Cancel closes without setting a result.
 */
package com.renvora.plat.workflowbase;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class TextInputActivity  extends AbstractCwdtActivity {
	public static String EXT_RETDATA="EXT_RETDATA";//返回时的结果
	public static String EXT_TEMP_FILE="EXT_TEMP_FILE";//临时文件地址
	 private String strFile ="";
	private EditText edt_text;
	private Button btn_ok;
	private Button btn_cancel;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Must come before setContentView; a window feature cannot be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        this.setContentView(R.layout.activity_dacj_textinput_edit);
        //初始化布局
        PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		SetAppTitle("文本内容编辑");
        //初始化控件
            initGui();
	}
	/********* 初始化控件**************/
	private void initGui() {
		
		btn_ok=(Button)findViewById(R.id.btn_ok);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		edt_text=(EditText)findViewById(R.id.edt_text);
		
		String tmpString=baseBundle.getString(EXT_RETDATA);
		// strFile stays null when the extra is missing; the write on OK then throws and the toast
		// asks the user to retry.
		strFile=baseBundle.getString(EXT_TEMP_FILE);
		if(tmpString!=null)
			edt_text.setText(tmpString);
		
		//OK按钮点击事件
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Intent intent = new Intent();
				String tmpString=edt_text.getText().toString();
				
				try {
					// The file is written before the result is built, so a failed write keeps the
					// screen open and returns nothing.
					writeFile(strFile, tmpString, false);
				} catch (Exception e) {
					Log.e(LogTag, e.getMessage());
					Tools.ShowToast(TextInputActivity.this, "临时文件写入错误，请重试！");
					return;
					
				}
						
				intent.putExtra(EXT_RETDATA,tmpString );
				intent.putExtra(EXT_TEMP_FILE,strFile );
				setResult(6, intent);
				finish();
				
			}
		});
		
		//取消按钮点击事件
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}


	/** 向文件写入内容
	 * @param filePath 写入的文件名
	 * @param content 写入的内容
	 * @param isAppend 是否追加写入  true：不覆盖写，false：覆盖写
	 * @return true：写入成功，失败时抛出RuntimeException
	 */
	public boolean writeFile(String filePath,String content,boolean isAppend)
	{
		FileWriter fr = null;  
		try
		{
			fr =  new FileWriter(filePath, isAppend);
			// The text is encoded to GBK and decoded back, so characters GBK cannot represent are
			// replaced; FileWriter then writes with the platform default charset.
			String bContent=EncodingUtils.getString(content.getBytes("GBK"), "GBK");
			fr.write(bContent);
			
		}
		catch(IOException io)
		{
			// IO errors become unchecked exceptions, which the OK listener catches as Exception.
			throw new RuntimeException("IOException occurred. ", io);
		}
		finally
		{
			// Closing also flushes buffered text, so a failure here is reported the same way as a
			// write failure.
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException io) {
					throw new RuntimeException("IOException occurred. ", io);
				}
			}
		}
		// Only true is ever returned; every failure surfaces as a RuntimeException instead.
		return true;
	}

}
