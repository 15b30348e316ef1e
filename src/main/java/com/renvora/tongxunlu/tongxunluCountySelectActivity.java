/*
 * Loads the people and departments of one area on a background thread and shows them as a
 * checkable expandable list. The user can then return the checked ids and names to the caller.
 * onCreate must build the pager page before the adapter, because InitViewpager is where
 * expandableList1 is assigned. The adapter must exist before the loader thread starts, because the
 * handler passes the result into it. tmpdata is shared state: the handler replaces it with the
 * loaded rows, and the select-all and clear buttons pass that same list back to the adapter.
 * Depending on the "display" extra, the top-right button either starts a contacts sync through
 * NetWorkDataService or finishes with the checked ids joined by "|" and the checked names joined
 * by newlines.
 */
package com.renvora.tongxunlu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.plat.dataopt.sgyGetSysAreaPerson;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.List;

public class tongxunluCountySelectActivity extends AbstractCwdtActivity
{

    /**
     * Holds the most recently created instance; onCreate assigns it before any other setup.
     */
    public static tongxunluCountySelectActivity mactivity;
    ArrayList<singleContact> lianxirenArrayList = new ArrayList<singleContact>() ;// 联系人列表

    private ExpandableListView expandableList1;
	private AutoCompleteTextView et1;
    private Button searchBtn,showBtn;
	private Button quanxuan,quxiao;

    private tongxunluCountyListViewWithCheckboxAdapter adapter;
    private String areaid = "";
    private ImageView cursor = null;// 动画图片
    private int mark = 0;
    /**
     * Filled from the "mark1" and "mark2" extras of the last result that onActivityResult
     * receives; mark holds that result's request code.
     */
    private String mark1 = "", mark2 = "";
    private int width = 0, cursor_width = 0, offset = 0;// 动画各种值
    private List<View> pager = null;
    private ViewPager pag = null;// ViewPager页
    int currentIndex = 0;
    public String biaoji = "";

    private NotifyReceivers notifyReceivers;

	private WindowManager wm;//悬浮窗口
	private TextView tv;

    /**
     * Built by showCheckedItems1: checked ids joined by "|", and checked names joined by newlines.
     * They are returned as "data1" and "data2".
     */
    private String checkedItems1 = "";
    private String checkedItems2 = "";

    private ContactsDao contactsDao = new ContactsDao();

    private ArrayList<String> AutoCompleteArray = new ArrayList<String>();

	private LinearLayout layout_2;

	private ArrayList<singleDepartmentInfo> arrDepartmentInfos = new ArrayList<singleDepartmentInfo>();;
	private ArrayList<singleDepartmentInfo> arrDepartmentInfos1 = new ArrayList<singleDepartmentInfo>();;

	/**
	 * Rows loaded for the area. The handler replaces this reference, so the adapter built in
	 * onCreate starts with the empty initial list until setListselected hands it the loaded rows.
	 */
	private ArrayList<singleDepartmentInfo> tmpdata = new ArrayList<singleDepartmentInfo>();
    private Handler otherAreaHandle = new Handler()
    {
        @SuppressLint("HandlerLeak")
		@Override
        public void handleMessage(android.os.Message msg)
        {
            // Runs on the main thread once the loader thread posts its message. msg.what is not
            // checked: on failure obj is null and an empty list is passed to the adapter.
            tongxunluCountySelectActivity.this.progressDialog.dismiss();

            tmpdata = new ArrayList<singleDepartmentInfo>();
            if (msg.obj != null)
                tmpdata = (ArrayList<singleDepartmentInfo>) msg.obj;
			adapter.setListselected(tmpdata);
            closeProgressDialog();
        }
    };

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private void regReceiver()
    {
        // Listens for "BROADCAST_FRESH_CONTACTS". It is registered in onCreate through initCom and
        // unregistered in onDestroy, so each registration is paired with one removal.
        IntentFilter itFilter2 = new IntentFilter();
        itFilter2.addAction("BROADCAST_FRESH_CONTACTS");
        registerReceiver(refreshReceiver,itFilter2);
    }

    private void UnRegisterRev()
    {
        if(refreshReceiver!=null)
            unregisterReceiver(refreshReceiver);
    }

    private View.OnClickListener RefreshButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Disabling the button keeps repeated taps from starting several sync requests while
            // the progress dialog is up.
            btn_TopRightButton.setEnabled(false);

            showProgressDialog("同步","数据同步中，请稍候...\r\n");
            Intent startService = new Intent(tongxunluCountySelectActivity.this,NetWorkDataService.class);
            startService.setAction("ACTION_FRESH_CONTACTS");
            // The service gets the "ACTION_FRESH_CONTACTS" action with "0" as the company info
            // extra.
            startService.putExtra("EXTDTA_COMPANY_INFO","0");
            startService(startService);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tongxunlu_mainactivity);
        mactivity = this;

        PrepareComponents();

        cursor = (ImageView) findViewById(R.id.cursor);
        pag = (ViewPager) findViewById(R.id.ViewPager);
        InitCursorPosition();
        InitViewpager();
        pag.setCurrentItem(0);

        Intent myintent = getIntent();
        notifyReceivers = (NotifyReceivers) myintent.getSerializableExtra("receivers");
        // areaid selects which area the loader thread asks sgyGetSysAreaPerson for; biaoji is kept
        // as a public field.
        areaid = myintent.getExtras().getString("areaid");// 取得自定义机构ID

        biaoji = myintent.getExtras().getString("biaoji");

        LinearLayout relative = (LinearLayout) findViewById(R.id.search);
        relative.setVisibility(View.GONE);// 将部门通讯录表里面的搜索框隐藏
        ImageView ivcursorImageView = (ImageView) findViewById(R.id.cursor);
        ivcursorImageView.setVisibility(View.GONE);// 将部门通讯录表里定位的前进动画隐藏

        LinearLayout ll1 = (LinearLayout) findViewById(R.id.LL1);
        ll1.setVisibility(View.GONE);//初始时第一个热键隐藏

        String strDisplayType = myintent.getStringExtra("display");// 显示模式，为空时显示刷新按钮
		quanxuan = (Button)findViewById(R.id.button1);
		quxiao = (Button)findViewById(R.id.button2);

		quanxuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both buttons pass the currently loaded tmpdata to the adapter: setList for
				// select-all and setList1 for clear.
				adapter.setList(tmpdata);
			}
		});

		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adapter.setList1(tmpdata);
			}
		});

        // If no display mode is given, the button shows the refresh icon and starts a sync.
        // "multiple" shows the confirm icon and returns the checked items. Any other value shows
        // the confirm icon, but no click listener is attached here.
        if (strDisplayType == null) {
            btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shuaxin));
            btn_TopRightButton.setVisibility(View.VISIBLE);
            btn_TopRightButton.setOnClickListener(RefreshButtonClick);
        } else {
            btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.queding));
            btn_TopRightButton.setVisibility(View.VISIBLE);
            if (strDisplayType.equals("multiple")) {
                btn_TopRightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The checked strings are rebuilt just before finishing, so the result
                        // reflects the current checkbox state, not an earlier build.
                        showCheckedItems1();
                        Intent intent = new Intent();
                        intent.putExtra("data1", checkedItems1);
                        intent.putExtra("data2", checkedItems2);
                        intent.putExtra("receivers", notifyReceivers);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }

        showBtn = (Button) findViewById(R.id.showBtn);
        showBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCheckedItems();
            }
        });

        SetAppTitle("选择人员");

        initCom();

        // expandableList1 already exists at this point because InitViewpager ran above; creating
        // the adapter before it would fail on a null list view.
        adapter = new tongxunluCountyListViewWithCheckboxAdapter(this, tmpdata);
        adapter.notifyReceivers = this.notifyReceivers;
        expandableList1.setAdapter(adapter);
        expandableList1.setGroupIndicator(null);

        expandableList1.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other expanded group whenever one opens, so at most one group
                // stays expanded after each expand.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition && expandableList1.isGroupExpanded(i)) {
                        expandableList1.collapseGroup(i);
                    }
                }
            }
        });

        progressDialog = ProgressDialog.show(this, "数据处理", "正在获取数据，请稍等......");
        // The area lookup runs off the main thread, and the result is posted to otherAreaHandle.
        // what is 0 with retRows as obj on success, and 1 with no obj on failure.
        new Thread() {
            public void run() {
                /* 获得返回机构名单 */
                sgyGetSysAreaPerson fgl = new sgyGetSysAreaPerson();
                fgl.areaid = areaid;
                boolean bRet = fgl.RunData();
                android.os.Message comlistRet = otherAreaHandle.obtainMessage();
                if (bRet) {
                    comlistRet.what = 0;
                    comlistRet.obj = fgl.retRows;
                } else
                    comlistRet.what = 1;
                comlistRet.sendToTarget();
            }
        }.start();
    }

    private void initCom()
    {
        regReceiver();
    }

    /**
     * Joins the adapter's checked child strings with "|" for a preview dialog; ["a","b"] becomes
     * "a|b". With nothing checked, the dialog message is empty.
     */
    private void showCheckedItems() {
        String strResult = "";

        List<String> checkedChildren = adapter.getCheckedChildren();
        if (checkedChildren != null && !checkedChildren.isEmpty()) {
            for (String str : checkedChildren) {
                if (strResult.length() > 0)
                    strResult += "|";
                strResult += str;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("已选中项(无排序)：");
        builder.setMessage(strResult);
        builder.setPositiveButton("关闭", null);
        builder.setCancelable(true);
        builder.create().show();
    }

    private void showCheckedItems1() {
        // Both strings are reset first, so pressing confirm twice does not append the same items
        // again.
        checkedItems1 = "";
        checkedItems2 = "";
        List<String> checkedChildren = adapter.getCheckedChildren();
        List<String> checkedChildrenname = adapter.getCheckedChildrenname();
        if (checkedChildren != null && !checkedChildren.isEmpty()) {
            for (String str : checkedChildren) {
                if (checkedItems1.length() > 0)
                    checkedItems1 += "|";
                checkedItems1 += str;
            }
        }

        if (checkedChildrenname != null && !checkedChildrenname.isEmpty()) {
            for (String str : checkedChildrenname) {
                // Names are separated by newlines rather than "|". For example, ["Li","Wang"]
                // becomes "Li\nWang".
                if (checkedItems2.length() > 0)
                    checkedItems2 += "\n";
                checkedItems2 += str;
            }
        }

    }

    private void initData() {
    }

    /* 加载ViewPager页面 */
    private void InitViewpager() {

        // Only one page is inflated and added, so the ViewPager has a single item at index 0. The
        // list, search button and search field all come from that page.
        LayoutInflater inflater = getLayoutInflater();
        View myview1 = inflater.inflate(R.layout.pagernewselect, null);

        expandableList1 = (ExpandableListView) myview1.findViewById(R.id.expandable_list1);

        searchBtn = (Button) myview1.findViewById(R.id.searchbutton);
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                searchKeyWord();
            }
        });

        et1 = (AutoCompleteTextView) myview1.findViewById(R.id.searchedit);

        pager = new ArrayList<View>();
        pager.add(myview1);

        pag.setAdapter(new ViewPagerAdapter(pager));
    }

    /* 初始化动画图片位置 */
    private void InitCursorPosition() {
        cursor = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        cursor_width = BitmapFactory.decodeResource(getResources(), R.drawable.line).getWidth();
        // cursor_width is set to a third of the screen width, so offset = ((width / 3) - width /
        // 3) / 3 = 0. For example, with width 1080, cursor_width is 360 and offset is 0, leaving
        // the cursor at the left edge.
        cursor_width = width / 3;
        offset = ((width / 3) - cursor_width) / 3;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

	@Override
	protected void onDestroy() {

		// The floating TextView is removed only if a WindowManager was stored; wm is then cleared
		// so the removal is not repeated.
		if(wm!=null){
			wm.removeView(tv);
			wm=null;
		}

        UnRegisterRev();
		super.onDestroy();
	}

	/**
	 * Click handler that moves the ViewPager to the fixed index given when it was created.
	 */
	class Myclick implements View.OnClickListener {
        int mark = 0;

        public Myclick(int dex) {
            mark = dex;
        }

        @Override
        public void onClick(View arg0) {
            pag.setCurrentItem(mark);
        }

    }

    private void searchKeyWord() {
        // The autocomplete source is rebuilt from ContactsDao on every search, then attached to
        // the search field before the typed text is read.
        AutoCompleteArray = contactsDao.prepareContactsArray();
        ArrayAdapter<String> auAdapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line,
                AutoCompleteArray);
        et1.setAdapter(auAdapter);

        String depName = et1.getText().toString();
        Intent intent = new Intent(this, ContactsActivity.class);
        // ContactsActivity receives the typed text as "name" and the full list of names as
        // "names".
        intent.putExtra("name", depName);
        intent.putExtra("names", AutoCompleteArray);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is always stored. mark1 and mark2 are only overwritten when result data
        // is present, so otherwise they keep their earlier values.
        this.mark = requestCode;
        if (data != null) {
            mark1 = data.getExtras().getString("mark1");
            mark2 = data.getExtras().getString("mark2");
        }
    }

    private void tongbu() {
    }

}
