package com.renvora.workflow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.activity.ShowInWebActivity;
import com.renvora.plat.view.AbstractCwdtActivity;

/**
 * 查看推送信息
 */
public class ReadContentActivity extends AbstractCwdtActivity {


    private ProgressBar myprogress;
    /**
     * Written by the chrome client callback and read by the handler. It only changes in steps of
     * ten above 30, so the bar shows 40, 50 and so on up to 100.
     */
    private int nProgressPos = 0;
    private Handler myHandler;
    private String nid = "";

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);
        Intent myIntent = getIntent();
        String strUrl = myIntent.getExtras().getString("url");
        nid = myIntent.getExtras().getString("nid");
        if (myIntent != null) {
            String strFlag = myIntent.getExtras().getString("flag");
            if (strFlag != null && strFlag.equals("landscape")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // Without a URL the activity returns here, before any layout is set.
        if (myIntent == null || strUrl == null) {
            return;
        }

        // Android requires window features to be requested before setContentView, which is why
        // this call comes first.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.localnotifyreadcontent);

        this.PrepareComponents();

        this.SetAppTitle("内容");

        myprogress = ((ProgressBar) findViewById(R.id.webprogress2));

        Button okButton = (Button) this.findViewById(R.id.editbutton);
        // Clearing the background makes the button look like plain white 18-size text in the title
        // bar.
        okButton.setBackgroundDrawable(null);
        okButton.setText("详情");
        okButton.setTextColor(Color.parseColor("#ffffff"));
        okButton.setTextSize(18);
        okButton.setVisibility(View.VISIBLE);

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The details address comes from Const.host, a fixed port and path, with nid
                // appended as the id query parameter.
                String url = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/readnotifyresult.aspx?id=" + nid;
                Intent intent = new Intent(ReadContentActivity.this, ShowInWebActivity.class);
                intent.putExtra(ShowInWebActivity.EXT_URL, url);
                intent.putExtra(AbstractCwdtActivity.APP_TITLE, "通知详情");
                startActivity(intent);
            }
        });


        WebView webView3 = (WebView) findViewById(R.id.webload2);
        webView3.getSettings().setJavaScriptEnabled(true);
        webView3.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webView3.getSettings().setSupportZoom(true);
        webView3.getSettings().setBuiltInZoomControls(true);

        if (webView3 != null) {
            webView3.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    // For example, progress 35 is ignored, 40 is stored and message 0 is sent, and
                    // 100 hides the bar in the handler.
                    if (progress > 30) {
                        if (progress % 10 == 0) {
                            nProgressPos = progress;
                            myHandler.sendEmptyMessage(0);
                        }
                    }

                }

                public void onPageFinished(WebView view, String url) {
                    // Message 1 falls into the handler's default branch, which does nothing.
                    myHandler.sendEmptyMessage(1);

                }
            });
        }
        webView3.loadUrl(strUrl);

        // The no-argument Handler binds to the looper of the thread running onCreate, so
        // handleMessage touches views on the UI thread.
        myHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // At 100 the bar is hidden instead of being set, and the break skips
                        // setProgress.
                        if (nProgressPos == 100) {
                            myprogress.setVisibility(View.GONE);
                            break;
                        }
                        myprogress.setProgress(nProgressPos);
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
