/*
 * Shows workflow applications for the current user id in a pull-to-refresh list, hosted as the
 * single page of a ViewPager. It loads them page by page in the background and opens the filing
 * form either for a tapped row or blank from the top-right text. Every load goes through
 * getTcapApplications, and its result comes back through dataHandler, where isRefresh decides
 * whether the reply replaces or extends the rows. The filter strings and strCurrentPage are shared
 * by the pull-refresh, next-page, filter-result and resume paths, and each path sets them before
 * starting a load.
 */
package com.renvora.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.adapter.CustomViewPagersAdapter;
import com.renvora.plat.data.Const;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.plat.workflowbase.WorkFlowFormActivity;
import com.renvora.plat.workflowdata.single_tcap_application;

import java.util.ArrayList;

public class yuanchenglianMainListActivity extends AbstractCwdtActivity {

    /**
     * Filter values sent with every load. They start empty, are set from the filter screen's
     * result, and are cleared again by a pull-to-refresh.
     */
    public String starttimestring = "";
    public String endtimestring = "";
    public String tasktitlestring = "";
    public LayoutInflater inflater;
    /**
     * These lists run in parallel by page index: initPages adds one adapter, its backing list and
     * its view at index 0, and dataHandler writes only to index 0.
     */
    public ArrayList<TcapApplicationListAdapter> appListadapters;
    public ArrayList<ArrayList<single_tcap_application>> arrayAppLists;
    public ArrayList<View> viewList;
    /**
     * List view of page 0; dataHandler reports each reply's row count to it so its paging state
     * follows the replies.
     */
    public PullToRefreshListView lv_currentListView;
    /**
     * Passed to every load call; at its starting value 2, makeCondition yields an empty string.
     */
    protected int iCurrentRoll = 2;
    protected int oldPosition = 0;
    private CustomViewPagersAdapter pagesAdapter;
    private Button shaixuanButton;
    private ViewPager view_pager;
    /**
     * True when the next reply must replace the rows (pull refresh, filter result, resume) and
     * false when it is appended as a following page.
     */
    private boolean isRefresh = false;
    /**
     * Set just before the filter screen opens, so that onResume, which runs after onActivityResult
     * on return, skips its own reload and leaves only the filter's reload.
     */
    private boolean isShaixuan = false;
    /**
     * False until the first onResume ends, so the resume right after onCreate does not repeat the
     * load onCreate already started.
     */
    private boolean isShown = false;
    /**
     * 数据处理Handler对象
     */
    private Handler dataHandler = new Handler() {

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Only arg1 0 is handled; any other value leaves the rows as they are.
            switch (msg.arg1) {
                case 0:
                    // Clearing before addAll makes a refresh replace the rows; when false the
                    // reply is appended, e.g. page 2's rows follow page 1's.
                    if (isRefresh) arrayAppLists.get(0).clear();
                    ArrayList<single_tcap_application> tmpApplications = (ArrayList<single_tcap_application>) msg.obj;
                    arrayAppLists.get(0).addAll(tmpApplications);
                    lv_currentListView.dataComplate(tmpApplications.size(), 0);
                    appListadapters.get(0).notifyDataSetChanged();

                    break;
            }
        }
    };
    protected Handler wodefaqidataHandler = new Handler() {};
    private TextView toprighttext;
    private TextView txt_public, txt_wodefaqi, txt_selfdone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workflow_manage_listview);
        PrepareComponents();
        SetAppTitle(baseBundle.getString(APP_TITLE));
        toprighttext = findViewById(R.id.toprighttext);
        InitOpt();

        // initPages must run before the first load, because dataHandler writes into arrayAppLists,
        // appListadapters and lv_currentListView, which it creates.
        initPages();
        getTcapApplications(this.iCurrentRoll);
    }

    protected void setCurrentbtnbg(int iCurrentRoll2) {

    }

    private void InitOpt() {
        ImageView shaixuanImageView = findViewById(R.id.imageViewshaixuan);
        txt_public = (TextView) getView(R.id.txt_public);
        txt_wodefaqi = (TextView) getView(R.id.txt_wodefaqi);
        txt_selfdone = (TextView) getView(R.id.txt_selfdone);
        // Request code 100 is the only one onActivityResult handles.
        shaixuanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(yuanchenglianMainListActivity.this, WorkFlowShaixuanActivity.class);
                isShaixuan = true;
                startActivityForResult(intent, 100);
            }
        });

        // Each tab label jumps the pager to a fixed index: txt_public to 0, txt_selfdone to 1,
        // txt_wodefaqi to 2.
        txt_public.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_pager.setCurrentItem(0);
            }
        });
        txt_wodefaqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_pager.setCurrentItem(2);
            }
        });
        txt_selfdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_pager.setCurrentItem(1);
            }
        });

        // The top-right button is hidden and the text view takes its place; both open a filing
        // form with the same title and no application id.
        btn_TopRightButton.setVisibility(View.GONE);
        toprighttext.setVisibility(View.VISIBLE);
        toprighttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(yuanchenglianMainListActivity.this, WrokFlowLianshenqingActivity.class);
                intent.putExtra(WrokFlowLianshenqingActivity.APP_TITLE, "信息登记");
                startActivity(intent);
            }
        });
        btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(yuanchenglianMainListActivity.this, WrokFlowLianshenqingActivity.class);
                intent.putExtra(WrokFlowLianshenqingActivity.APP_TITLE, "信息登记");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化分页界面
     */
    protected void initPages() {
        this.inflater = getLayoutInflater();
        this.viewList = new ArrayList<View>();
        this.appListadapters = new ArrayList<TcapApplicationListAdapter>();
        this.arrayAppLists = new ArrayList<ArrayList<single_tcap_application>>();

        View view = inflater.inflate(R.layout.layout_workflow_listview, null);
        PullToRefreshListView lv_tasks = (PullToRefreshListView) view.findViewById(R.id.lv_tasks);
        lv_tasks.setTag(0);
        lv_tasks.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //刷新时清空筛选条件
                (yuanchenglianMainListActivity.this).starttimestring = "";
                (yuanchenglianMainListActivity.this).endtimestring = "";
                (yuanchenglianMainListActivity.this).tasktitlestring = "";

                // A pull restarts from page 1 with the filters cleared, and isRefresh makes the
                // reply replace the current rows.
                isRefresh = true;
                strCurrentPage = 1 + "";
                getTcapApplications((yuanchenglianMainListActivity.this).iCurrentRoll);

            }
        });
        lv_tasks.setOnGetNextPage(new OnGetNextPage() {

            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage, int itemPerPage, int totalCount) {

                // A next-page load keeps the current filters and appends, so isRefresh goes false
                // and the page number comes from the list view's nextPage.
                isRefresh = false;
                yuanchenglianMainListActivity.this.strCurrentPage = nextPage + "";
                getTcapApplications((yuanchenglianMainListActivity.this).iCurrentRoll);
                return false;
            }
        });
        lv_tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows of the pull-to-refresh list are not applications, so taps
                // on them are ignored.
                if (!((PullToRefreshListView) parent).isHeaderOrFooter(view)) {
                    final single_tcap_application tmpApplication = (single_tcap_application) ((Adapter) parent.getAdapter()).getItem(position);
                    Intent intent = new Intent(yuanchenglianMainListActivity.this, WrokFlowLianshenqingActivity.class);
                    // The form gets the id, the title and the whole record; putting the record as
                    // an extra requires single_tcap_application to be Serializable or Parcelable.
                    intent.putExtra(WorkFlowFormActivity.EXT_APPID, tmpApplication.ID);
                    intent.putExtra(WorkFlowFormActivity.APP_TITLE, tmpApplication.app_title);
                    intent.putExtra("EXT_CURRENT_APPLICATION", tmpApplication);
                    startActivity(intent);
                }
            }
        });

        // The adapter and arrayAppLists share this one list object, so rows added by dataHandler
        // appear after notifyDataSetChanged.
        ArrayList<single_tcap_application> tmpApplications = new ArrayList<single_tcap_application>();
        this.arrayAppLists.add(tmpApplications);
        TcapApplicationListAdapter tmpAdapter = new TcapApplicationListAdapter(this, tmpApplications, 0);
        lv_tasks.setAdapter(tmpAdapter);
        this.appListadapters.add(tmpAdapter);
        this.viewList.add(view);

        //data first
        this.lv_currentListView = (PullToRefreshListView) viewList.get(0).findViewById(R.id.lv_tasks);
        //pages
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        pagesAdapter = new CustomViewPagersAdapter(viewList);
        view_pager.setAdapter(pagesAdapter);

    }

    /**
     * Back from a filing form: the list is loaded again from its first page, so a new filing shows
     * (the filter screen's result loads it itself).
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Example: after opening a filing form and coming back, isShown is true and isShaixuan
        // false, so page 1 reloads. After coming back from the filter screen, isShaixuan is true,
        // so nothing reloads here and the flag is cleared.
        if (isShown && !isShaixuan) {
            isRefresh = true;
            strCurrentPage = "1";
            getTcapApplications(iCurrentRoll);
        }
        isShown = true;
        isShaixuan = false;
    }

    /**
     * 获取工作流程
     */
    private void getTcapApplications(int iCtype) {

        // Builds a fresh request on every call from the shared filters, page and user id. Group
        // "2", the workstep list and the empty target are fixed, and dataHandler is handed over to
        // receive the result.
        get_workflow_applications gwa = new get_workflow_applications();
        gwa.dataHandler = dataHandler;

        gwa.tcap_group = "2";
        gwa.app_workstep = "1,2,3,4,5,0";
        gwa.app_worktarget = "";

        gwa.starttimestring = starttimestring;
        gwa.endtimestring = endtimestring;
        gwa.currentPage = strCurrentPage;
        gwa.tasktitlestring = tasktitlestring;
        gwa.app_userid = Const.curUserInfo.UserId;

        gwa.RunDataAsync();
    }

    /**
     * Maps a roll index to a comma-separated list. 0 and 1 give fixed lists, while 2 or any other
     * value leaves the empty string; e.g. the default iCurrentRoll of 2 returns "".
     */
    private String makeCondition(int iCurrentRoll2) {
        String strRet = "";
        switch (iCurrentRoll2) {
            case 0:
                strRet = "1,2,3,4,5,10";
                break;
            case 1:
                strRet = "-1,0,11,12";
                break;
            case 2:
                break;
        }

        return strRet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return without data, such as a back press, changes nothing.
        if (data != null) {
            switch (requestCode) {
                case 100:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Bundle.getString returns null for a missing key, so any of these three
                        // filters can become null here rather than empty.
                        tasktitlestring = bundle.getString("tasktitleString");
                        starttimestring = bundle.getString("starttime");
                        endtimestring = bundle.getString("endtime");
                        // A filter result replaces the list from its first page.
                        isRefresh = true;
                        strCurrentPage = "1";
                        getTcapApplications(iCurrentRoll);
                    }
                    break;
            }
        }
    }

}
