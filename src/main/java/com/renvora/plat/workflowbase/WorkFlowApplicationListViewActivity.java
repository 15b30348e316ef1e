/*
 * Shows a paged, pull-to-refresh list of workflow applications that get_workflow_applications
 * loads for the task, user and work step given in baseBundle. Pulling to refresh sets isRefresh
 * and page "1", so dataHandler replaces the list. Reaching the end asks for the next page with
 * isRefresh false, so the results are appended. The shared isRefresh and strCurrentPage fields
 * must therefore be set before getTcapApplications runs. Tapping a row starts the activity whose
 * class name came in EXT_WOKFLOW_INFO_VIEWCLASS.
 */
package com.renvora.plat.workflowbase;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renvora.plat.adapter.TcapApplicationListAdapter;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.plat.workflowdata.single_tcap_application;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class WorkFlowApplicationListViewActivity extends AbstractCwdtActivity {
    public static String EXT_TCAPID = "EXT_TCAPID";
    public static String EXT_USERID = "EXT_USERID";
    public static String EXT_WORKSTEP = "EXT_WORKSTEP";
    public static String EXT_WORKFLOWNAME = "EXT_WORKFLOWNAME";
    public static String EXT_WOKFLOW_INFO_VIEWCLASS = "EXT_WOKFLOW_INFO_VIEWCLASS";


    public String strTcapID = "";
    public String strUserID = "";
    public String strWorkFlowName = "";
    public String strViewClass = "";
    public String strWorkStep = "";


    public Boolean isRefresh;

    public PullToRefreshListView lv_applicationlist;
    public TcapApplicationListAdapter appListAdapter;
    public ArrayList<single_tcap_application> listApplications = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workflowapplication_list_view);
        this.PrepareComponents();
        strTcapID = baseBundle.getString(this.EXT_TCAPID);
        strUserID = baseBundle.getString(this.EXT_USERID);
        strWorkFlowName = baseBundle.getString(this.EXT_WORKFLOWNAME);
        strViewClass = baseBundle.getString(this.EXT_WOKFLOW_INFO_VIEWCLASS);
        strWorkStep = baseBundle.getString(this.EXT_WORKSTEP);


        // A missing view class only warns here; later taps pass null to Class.forName, which
        // throws, and the catch below shows another toast.
        if (strViewClass == null) {
            Tools.ShowToast("请注意，没有指定查看当前业务信息的窗口。");
        }
        // The ids and the name fall back to empty strings before they are sent as request fields;
        // strWorkStep has no default and may stay null.
        if (strTcapID == null) {
            strTcapID = "";
        }
        if (strUserID == null) {
            strUserID = "";
        }
        if (strWorkFlowName == null) {
            strWorkFlowName = "";
        }


        // The first load counts as a refresh, so the handler clears the list before filling it.
        this.isRefresh = true;

        String apptitle = baseBundle.getString(this.APP_TITLE);

        if (apptitle == null) {
            apptitle = "任务列表";
        }
        SetAppTitle(apptitle);

        initGui();

        getTcapApplications();
    }

    private void initGui() {
        lv_applicationlist = (PullToRefreshListView) getView(R.id.lv_applicationlist);
        lv_applicationlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the last position, which holds the footer, and any row the list reports as
                // a header or footer.
                if (parent.getCount() - 1 == position || lv_applicationlist.isHeaderOrFooter(view)) {
                    //这里不处理
                } else {
                    // 列表带有表头，数据下标需减一
                    single_tcap_application slniInfo = listApplications.get(position - 1);

                    Intent subIntent;

                    try {
                        // The target class is loaded by name at tap time; EXT_CURRENT_APPID and
                        // EXT_APPID carry the same ID, and the whole application object goes along
                        // as an extra.
                        subIntent = new Intent(WorkFlowApplicationListViewActivity.this, Class.forName(strViewClass));

                        subIntent.putExtra("EXT_CURRENT_APPID", slniInfo.ID);
                        subIntent.putExtra("EXT_APPID",slniInfo.ID);
                        subIntent.putExtra("EXT_CURRENT_APPLICATION", slniInfo);
                        startActivity(subIntent);
                    } catch (Exception ex) {
                        Tools.ShowToast("没有找到指定的业务信息查看窗口。");
                    }

                }
            }
        });
        lv_applicationlist.setOnGetNextPage(new OnGetNextPage() {
            @Override
            public boolean OnGetNextPage(int page, int nextPage, int PageNumber, int itemCount) {
                // With isRefresh off, the handler appends this page instead of replacing the list.
                isRefresh = false;
                strCurrentPage = String.valueOf(nextPage);
                getTcapApplications();
                return false;
            }
        });
        lv_applicationlist.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                strCurrentPage = "1";
                getTcapApplications();
            }
        });
        appListAdapter = new TcapApplicationListAdapter(this, listApplications);
        lv_applicationlist.setAdapter(appListAdapter);
    }

    /**
     * Builds a new request on each call with the current filters and page; the results arrive
     * asynchronously through dataHandler.
     */
    protected void getTcapApplications() {
        get_workflow_applications gwa = new get_workflow_applications();
        gwa.dataHandler = dataHandler;
        gwa.app_tcapid = strTcapID;
        gwa.app_userid = strUserID;
        gwa.app_workstep = strWorkStep;

        gwa.currentPage = strCurrentPage;

        gwa.RunDataAsync();
    }

    protected Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only arg1 of 0 is handled, and any other value leaves the list unchanged;
            // dataComplate receives the number of items in this page.
            if (msg.arg1 == 0) {
                if (isRefresh) {
                    listApplications.clear();
                }
                ArrayList<single_tcap_application> tmpApplications = (ArrayList<single_tcap_application>) msg.obj;
                listApplications.addAll(tmpApplications);
                lv_applicationlist.dataComplate(tmpApplications.size(),0);
                appListAdapter.notifyDataSetChanged();
            }
        }
    };
}
