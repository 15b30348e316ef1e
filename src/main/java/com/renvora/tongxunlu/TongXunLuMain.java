/*
 * Runs a contact picker with two swipeable pages: page 0 lists departments with their contacts and
 * page 1 lists custom groups with their members, each in an accordion-style ExpandableListView.
 * onCreate reads the intent extras "biaoji", "display" and "receivers", loads both data sets from
 * ContactsDao, builds the two adapters and wires the selection buttons. Checked entries from both
 * adapters are joined into checkedItems1 (values separated by "|") and checkedItems2 (names
 * separated by newlines), which are returned through setResult. A refresh starts
 * NetWorkDataService with ACTION_FRESH_CONTACTS, and the BROADCAST_FRESH_CONTACTS receiver then
 * reloads both lists and hands them back to the adapters. A third, pinyin-sorted searchable list
 * is built from views inflated in InitViewpager.
 */
package com.renvora.tongxunlu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.tongxunlu.sortlistview.ClearEditText;
import com.renvora.tongxunlu.sortlistview.PinyinComparator;
import com.renvora.tongxunlu.sortlistview.QuickAlphabeticBar;
import com.renvora.tongxunlu.sortlistview.SortModel;
import com.renvora.tongxunlu.sortlistview.TestPinYin4j;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 通讯录主界面
 */
public class TongXunLuMain extends AbstractCwdtActivity {
    /**
     * Read from the "receivers" intent extra, given to both adapters, and put back unchanged into
     * every result intent.
     */
    private NotifyReceivers notifyReceivers;

    /**
     * Flat list of all contacts, which is the source for the pinyin-sorted list. initData replaces
     * this reference, so SortAdapter keeps the list from the first load.
     */
    ArrayList<singleContact> lianxirenArrayList = new ArrayList<singleContact>();
    /**
     * Select-all state for the current page. It is reset to false on every page change so the
     * checkbox image matches the adapters.
     */
    private boolean quanxuan_b = false;
    /**
     * Created fresh inside each deletion thread, with pid copied into it before RunData runs.
     */
    private sendcommit1 dataRunner;
    /**
     * Receives the deletion result on the main thread: what 0 means RunData failed and what 1
     * means it succeeded.
     */
    private Handler myHandle;
    /**
     * Copied into sendcommit1 before a deletion. pname is shown in the delete confirmation
     * message.
     */
    private String pid = "";
    private String pname = "";
    private ExpandableListView expandableList;
    private ExpandableListView expandableList1;
    private ExpandableListView expandableList2;
    private ImageView cursor = null;
    /**
     * Holds the last requestCode from onActivityResult. mark1 and mark2 hold the string extras of
     * that result.
     */
    private int mark = 0;
    private String mark1 = "";
    private String mark2 = "";
    /**
     * Screen width in pixels. cursor_width is half of it, one tab's width, because there are two
     * tabs.
     */
    private int width = 0;
    private int cursor_width = 0;
    private int offset = 0;
    private TextView xinjiantv = null;
    private TextView view0 = null;
    private TextView view1 = null;
    private TextView view2 = null;
    /**
     * Page views handed to the ViewPager adapter. Only the first two inflated layouts are added.
     */
    private List<View> pager = null;
    private ViewPager viewPager = null;
    /**
     * Page selected before the current change, used to choose the cursor animation direction.
     */
    int currentIndex = 0;
    /**
     * Intent extra. The value "tongxunlu" hides the tongxunlu layout, and null hides the search
     * layout.
     */
    public String biaoji = "";
    private Button quxiao;
    private Button searchBtn;
    private Button searchBtn2;
    private AutoCompleteTextView et1;
    private AutoCompleteTextView et2;
    private Button quanxuan;
    private Button showBtn;
    /**
     * Filled by showCheckedItems1 and sent as "data1" and "data2". Both are reset to empty before
     * each build, so a result never carries stale selections.
     */
    private String checkedItems1 = "";
    private String checkedItems2 = "";
    private Button btn_showother;
    private ContactsDao contactsDao = new ContactsDao();
    private ArrayList<String> AutoCompleteArray = new ArrayList<String>();
    private QuickAlphabeticBar sideBar;
    private TextView dialog;
    private SortAdapter adapter3;
    private ClearEditText mClearEditText;
    private LinearLayout duoxiang;
    private ImageView quanxuan_img;
    private RelativeLayout quanxuan_rela;
    private LinearLayout layout2;
    private LinearLayout layout_2;
    /**
     * Static handle to the latest instance, assigned in onCreate.
     */
    public static TongXunLuMain mactivity;


    private ListViewAdapter2 adapter;
    private customGroupAdapter1 adapter2;
    private ListView sortListView;

    /**
     * Departments as read from the database. arrDepartmentInfos1 holds a copy of each department
     * with its contacts attached, and that list is the department adapter's data.
     */
    private ArrayList<singleDepartmentInfo> arrDepartmentInfos = new ArrayList<singleDepartmentInfo>();
    private ArrayList<singleDepartmentInfo> arrDepartmentInfos1 = new ArrayList<singleDepartmentInfo>();

    private ArrayList<customContact> fenzuchengyuanArrayList;
    /**
     * Custom groups as read. arrDepartmentInfos11 wraps each group with its members and is
     * customGroupAdapter1's data.
     */
    private ArrayList<customGroup> arrDepartmentInfos10 = new ArrayList<customGroup>();
    private ArrayList<customGroup> arrDepartmentInfos11 = new ArrayList<customGroup>();

    /**
     * 汉字转换成拼音的类
     */
    private TestPinYin4j testPinYin4j;
    /**
     * Full sorted list. filterData always filters from this list, so earlier searches never narrow
     * later ones.
     */
    private List<SortModel> SourceDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * Handles the sync-finished broadcast. The lists are cleared first because initData and
     * initData2 append. Without the clear, every refresh would duplicate all groups. The adapters
     * are then pointed at the rebuilt lists. Sync counts as successful only when at least one
     * department with contacts was rebuilt.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            arrDepartmentInfos.clear();
            arrDepartmentInfos1.clear();
            initData();
            adapter.setListselected(arrDepartmentInfos1);
            arrDepartmentInfos10.clear();
            arrDepartmentInfos11.clear();
            initData2();
            adapter2.setListselected(arrDepartmentInfos11);
            closeProgressDialog();
            if (arrDepartmentInfos1.size() > 0) {
                Toast.makeText(getApplicationContext(), "同步完成！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "与后台同步失败！", Toast.LENGTH_SHORT).show();
            }
            // Re-enables the refresh button that was disabled when the sync started.
            btn_TopRightButton.setEnabled(true);
        }
    };

    /**
     * Subscribes refreshReceiver to BROADCAST_FRESH_CONTACTS. It is called once from onCreate
     * through initCom and undone in onDestroy by UnRegisterRev.
     */
    private void regReceiver() {
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("BROADCAST_FRESH_CONTACTS");
        registerReceiver(refreshReceiver, filter2);
        IntentFilter intentFilter = new IntentFilter();

    }

    /**
     * Pairs with regReceiver. It is called from onDestroy so the receiver does not outlive the
     * activity.
     */
    private void UnRegisterRev() {
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout._mainactivity);


        mactivity = this;

        // Runs before any use of the inherited btn_TopRightButton further down.
        this.PrepareComponents();

        LinearLayout layout1 = (LinearLayout) findViewById(R.id.search);
        layout1.setVisibility(View.GONE);

        cursor = (ImageView) findViewById(R.id.cursor);
        viewPager = (ViewPager) findViewById(R.id.ViewPager);
        // Computes cursor_width, which MyOnClickPagerChange later uses as the slide distance.
        this.InitCursorPosition();

        // Assigns searchBtn, searchBtn2, the two expandable lists, sortListView and
        // mClearEditText. Listeners and initViews below would fail if this ran later.
        this.InitViewpager();

        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnClickPagerChange());
        duoxiang = (LinearLayout) findViewById(R.id.duoxiang);
        duoxiang.setVisibility(View.VISIBLE);
        quanxuan_img = (ImageView) findViewById(R.id.quanxuan_img);
        quanxuan_img.setBackgroundResource(R.drawable.ck_unchecked);
        view2 = (TextView) findViewById(R.id.textview3);
        view0 = (TextView) findViewById(R.id.textview1);
        view1 = (TextView) findViewById(R.id.textview2);
        // view2 is hidden, but if it were shown it would also open page 0.
        view0.setOnClickListener(new Myclick(0));
        view1.setOnClickListener(new Myclick(1));
        view2.setOnClickListener(new Myclick(0));
        view2.setVisibility(View.GONE);
        Intent myintent = getIntent();
        notifyReceivers = (NotifyReceivers) myintent.getSerializableExtra("receivers");

        biaoji = myintent.getExtras().getString("biaoji");
        if (biaoji != null) {
            if (biaoji.equals("tongxunlu")) {
                layout_2 = (LinearLayout) findViewById(R.id.tongxunlu);
                layout_2.setVisibility(View.GONE);
            }
        } else {
            LinearLayout relative = (LinearLayout) findViewById(R.id.search);
            relative.setVisibility(View.GONE);
        }
        // A null value makes the top-right button a refresh button. "multiple" or "singleone" turn
        // it into a confirm button with its own listener. Any other value gives the "确定" text with
        // no click handler.
        String strDisplayType = myintent.getStringExtra("display");
        quanxuan = (Button) findViewById(R.id.button1);
        quxiao = (Button) findViewById(R.id.button2);
        quanxuan_rela = (RelativeLayout) findViewById(R.id.quanxuan_rela);
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchKeyWord();

            }
        });
        searchBtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchKeyWord2();

            }
        });
        // Selects every contact in the department adapter only.
        quanxuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.setList(arrDepartmentInfos1);


            }
        });
        // Clears the other page's selection first, so only one page ever has checked items from
        // this toggle. The current page is then toggled. For example, on page 1 with quanxuan_b
        // false, a click clears the department selection, sets quanxuan_b to true, shows the
        // checked image and selects all group members.
        quanxuan_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() == 0) {
                    adapter2.setList1(arrDepartmentInfos11);
                    if (quanxuan_b) {
                        quanxuan_b = false;
                        quanxuan_img.setBackgroundResource(R.drawable.ck_unchecked);
                        adapter.setList1(arrDepartmentInfos1);
                    } else {
                        quanxuan_b = true;
                        quanxuan_img.setBackgroundResource(R.drawable.ck_checked);
                        adapter.setList(arrDepartmentInfos1);
                    }

                } else if (viewPager.getCurrentItem() == 1) {
                    adapter.setList1(arrDepartmentInfos1);
                    if (quanxuan_b) {
                        quanxuan_b = false;
                        quanxuan_img.setBackgroundResource(R.drawable.ck_unchecked);
                        adapter2.setList1(arrDepartmentInfos11);
                    } else {
                        quanxuan_b = true;
                        quanxuan_img.setBackgroundResource(R.drawable.ck_checked);
                        adapter2.setList(arrDepartmentInfos11);
                    }
                }
            }
        });
        // Clears the selections of both adapters.
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.setList1(arrDepartmentInfos1);
                adapter2.setList1(arrDepartmentInfos11);
            }
        });
        if (strDisplayType == null) {
            btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shuaxin));
            btn_TopRightButton.setVisibility(View.VISIBLE);
            btn_TopRightButton.setOnClickListener(RefreshButtonClick);
        } else {
            btn_TopRightButton.setBackgroundDrawable(null);
            btn_TopRightButton.setText("确定");
            btn_TopRightButton.setTextColor(Color.parseColor("#ffffff"));
            btn_TopRightButton.setTextSize(18f);
            btn_TopRightButton.setVisibility(View.VISIBLE);
            if (strDisplayType.equals("multiple")) {
                btn_TopRightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Rebuilds checkedItems1 and checkedItems2 from both adapters before they
                        // are put into the result.
                        showCheckedItems1();
                        Intent intent = new Intent();
                        intent.putExtra("data1", checkedItems1);
                        intent.putExtra("data2", checkedItems2);
                        intent.putExtra("receivers", notifyReceivers);
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                });
            } else if (strDisplayType.equals("singleone")) {
                btn_TopRightButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showCheckedItems1();
                        // Accepts exactly one checked entry summed over both adapters. For
                        // example, 1 department contact plus 0 group members is accepted. A total
                        // of 0, or 1 plus 1 = 2, shows the toast and keeps the screen open.
                        if ((adapter.getCheckedChildren().size() + adapter2.getCheckedChildren().size() <= 1) && (adapter.getCheckedChildren().size() + adapter2.getCheckedChildren().size() > 0)) {
                            Intent intent = new Intent();
                            intent.putExtra("data1", checkedItems1);
                            intent.putExtra("data2", checkedItems2);
                            intent.putExtra("receivers", notifyReceivers);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else
                            Toast.makeText(getApplicationContext(), "要求选择一个接收人员！", 1).show();
                    }


                });
            }
        }

        // Deletion results arrive here. On success it runs the same sync as the refresh button,
        // and the broadcast receiver later closes the progress dialog and re-enables the button.
        this.myHandle = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                int nMsgId = msg.what;
                switch(nMsgId)
                {
                    case 0:
                        progressDialog.dismiss();

                        break;
                    case 1:
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "分组删除成功", 1).show();
                        btn_TopRightButton.setEnabled(false);
                        showProgressDialog("同步","数据同步中，请稍候...\r\n");
                        Intent intent =new Intent(TongXunLuMain.this, NetWorkDataService.class);
                        intent.setAction("ACTION_FRESH_CONTACTS");
                        intent.putExtra("EXTDTA_COMPANY_INFO", "0");
                        startService(intent);
                        break;
                    default:break;
                }
            }
        };
        expandableList = (ExpandableListView) this.findViewById(R.id.expandable_list);

        showBtn = (Button) findViewById(R.id.showBtn);
        showBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCheckedItems();
            }
        });
        // initData must precede initViews, which sorts lianxirenArrayList. Both initData calls
        // must precede the adapter constructors below.
        SetAppTitle("接收人员");
        initCom();
        initData();
        initData2();
        initViews();
        adapter = new ListViewAdapter2(this, arrDepartmentInfos1);
        adapter2 = new customGroupAdapter1(this, arrDepartmentInfos11);
        adapter.notifyReceivers = notifyReceivers;
        adapter2.notifyReceivers = notifyReceivers;

        adapter.setListselected(arrDepartmentInfos1);
        adapter2.setListselected(arrDepartmentInfos11);

        expandableList1.setAdapter(adapter);
        expandableList1.setGroupIndicator(null);

        expandableList2.setAdapter(adapter2);
        expandableList2.setGroupIndicator(null);

        // Accordion behaviour: expanding one group collapses every other expanded group, so at
        // most one stays open.
        expandableList1.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition && expandableList1.isGroupExpanded(i)) {
                        expandableList1.collapseGroup(i);
                    }
                }
            }
        });

        expandableList2.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter2.getGroupCount(); i++) {
                    if (i != groupPosition && expandableList2.isGroupExpanded(i)) {
                        expandableList2.collapseGroup(i);
                    }
                }
            }
        });

    }

    private void initCom() {
        regReceiver();
    }

    /**
     * Builds the same checkedItems1 and checkedItems2 as showCheckedItems1. It then shows a dialog
     * with the checked names, department names first and then group names, one per line, in
     * adapter order.
     */
    private void showCheckedItems() {
        String checkedItems = "";
        checkedItems1 = "";
        checkedItems2 = "";

        List<String> checkedChildren = adapter.getCheckedChildren();
        List<String> checkedChildrenname = adapter.getCheckedChildrenname();
        List<String> checkedChildren2 = adapter2.getCheckedChildren();
        List<String> checkedChildrenname2 = adapter2.getCheckedChildrenname();

        if (checkedChildren != null && !checkedChildren.isEmpty()) {
            Iterator<String> it = checkedChildren.iterator();
            while (it.hasNext()) {
                if (checkedItems.length() > 0)
                    checkedItems += "|";
                checkedItems += it.next();
            }
        }
        if (checkedChildrenname != null && !checkedChildrenname.isEmpty()) {
            Iterator<String> it = checkedChildrenname.iterator();
            while (it.hasNext()) {
                if (checkedItems2.length() > 0)
                    checkedItems2 += "\n";
                checkedItems2 += it.next();
            }
        }
        if (checkedChildren2 != null && !checkedChildren2.isEmpty()) {
            Iterator<String> it = checkedChildren2.iterator();
            while (it.hasNext()) {
                if (checkedItems1.length() > 0)
                    checkedItems1 += "|";
                checkedItems1 += it.next();
            }
        }
        if (checkedChildrenname2 != null && !checkedChildrenname2.isEmpty()) {
            Iterator<String> it = checkedChildrenname2.iterator();
            while (it.hasNext()) {
                if (checkedItems2.length() > 0)
                    checkedItems2 += "\n";
                checkedItems2 += it.next();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("已选中项(无排序)：");
        builder.setMessage(checkedItems2);
        builder.setPositiveButton("关闭", null);
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Joins the checked values from the department adapter and then the group adapter into
     * checkedItems1. A separator is added only once the string is non-empty, so there is never a
     * leading "|". For example, department values ["a","b"] and group value ["c"] give "a|b|c".
     * Names go into checkedItems2 the same way with newlines.
     */
    private void showCheckedItems1() {
        checkedItems1 = "";
        checkedItems2 = "";

        List<String> checkedChildren = adapter.getCheckedChildren();
        List<String> checkedChildrenname = adapter.getCheckedChildrenname();
        List<String> checkedChildren2 = adapter2.getCheckedChildren();
        List<String> checkedChildrenname2 = adapter2.getCheckedChildrenname();

        if (checkedChildren != null && !checkedChildren.isEmpty()) {
            Iterator<String> it = checkedChildren.iterator();
            while (it.hasNext()) {
                if (checkedItems1.length() > 0)
                    checkedItems1 += "|";
                checkedItems1 += it.next();
            }
        }
        if (checkedChildrenname != null && !checkedChildrenname.isEmpty()) {
            Iterator<String> it = checkedChildrenname.iterator();
            while (it.hasNext()) {
                if (checkedItems2.length() > 0)
                    checkedItems2 += "\n";
                checkedItems2 += it.next();
            }
        }
        if (checkedChildren2 != null && !checkedChildren2.isEmpty()) {
            Iterator<String> it = checkedChildren2.iterator();
            while (it.hasNext()) {
                if (checkedItems1.length() > 0)
                    checkedItems1 += "|";
                checkedItems1 += it.next();
            }
        }
        if (checkedChildrenname2 != null && !checkedChildrenname2.isEmpty()) {
            Iterator<String> it = checkedChildrenname2.iterator();
            while (it.hasNext()) {
                if (checkedItems2.length() > 0)
                    checkedItems2 += "\n";
                checkedItems2 += it.next();
            }
        }
    }

    /**
     * Appends one entry per department to arrDepartmentInfos1 without clearing it, so callers must
     * clear that list before calling again.
     */
    private void initData() {
        arrDepartmentInfos = contactsDao.getDepartmentInfos();// 使数据库里的部门先出来
        lianxirenArrayList.clear();
        lianxirenArrayList = contactsDao.getContactInfos();
        // One contact query per department id. Each department is rebuilt with its contact list as
        // children.
        for (int w = 0; w < arrDepartmentInfos.size(); w++) {
            ArrayList<singleContact> childrenItems = contactsDao.getContactInfos(arrDepartmentInfos.get(w).id);
            singleDepartmentInfo groupItem = arrDepartmentInfos.get(w);
            singleDepartmentInfo groupItem1 = new singleDepartmentInfo(groupItem.id, groupItem.name, childrenItems);
            arrDepartmentInfos1.add(groupItem1);
        }
    }

    /**
     * The same build for custom groups. It appends to arrDepartmentInfos11, which the caller must
     * clear first.
     */
    private void initData2() {
        arrDepartmentInfos10 = contactsDao.getDepartmentInfos2();// 使数据库里的部门先出来
        for (int w = 0; w < arrDepartmentInfos10.size(); w++) {
            ArrayList<customContact> childrenItems = contactsDao.getContactInfos2(arrDepartmentInfos10.get(w).id);
            customGroup groupItem = arrDepartmentInfos10.get(w);
            customGroup groupItem1 = new customGroup(groupItem.id, groupItem.name, childrenItems);
            arrDepartmentInfos11.add(groupItem1);
        }
    }

    /**
     * Inflates three page layouts. Only the first two go into the ViewPager. The third is used
     * only for the alphabet bar, the sorted list and the filter box.
     */
    private void InitViewpager() {
        LayoutInflater inflater = getLayoutInflater();
        View myview1 = inflater.inflate(R.layout.pager1, null);
        View myview2 = inflater.inflate(R.layout.pager2, null);
        View myview3 = inflater.inflate(R.layout.pager3, null);


        xinjiantv = (TextView) myview2.findViewById(R.id.tv1);
		/*新建分组隐藏*/
        xinjiantv.setVisibility(View.GONE);

        expandableList1 = (ExpandableListView) myview1.findViewById(R.id.expandable_list1);
        expandableList2 = (ExpandableListView) myview2.findViewById(R.id.expandable_list2);

        LinearLayout ll1 = (LinearLayout) myview1.findViewById(R.id.searchlayout);
        LinearLayout ll2 = (LinearLayout) myview2.findViewById(R.id.searchlayout);
        LinearLayout ll3 = (LinearLayout) myview3.findViewById(R.id.searchlayout);
        // Hides the search bar on all three layouts. The search buttons are still wired, but they
        // are unreachable while hidden.
        ll1.setVisibility(View.GONE);
        ll2.setVisibility(View.GONE);
        ll3.setVisibility(View.GONE);
        btn_showother = (Button) myview1.findViewById(R.id.btn_showother);
        btn_showother.setVisibility(View.GONE);
        pager = new ArrayList<View>();
        pager.add(myview1);
        pager.add(myview2);
        searchBtn = (Button) myview1.findViewById(R.id.searchbutton);
        et1 = (AutoCompleteTextView) myview1.findViewById(R.id.searchedit);
        searchBtn2 = (Button) myview2.findViewById(R.id.searchbutton);
        et2 = (AutoCompleteTextView) myview2.findViewById(R.id.searchedit);
        viewPager.setAdapter(new ViewPagerAdapter(pager));
        sideBar = (QuickAlphabeticBar) myview3.findViewById(R.id.sidrbar);
        dialog = (TextView) myview3.findViewById(R.id.dialog);
        sortListView = (ListView) myview3.findViewById(R.id.country_lvcountry);
        sideBar.init(dialog);
        mClearEditText = (ClearEditText) myview3.findViewById(R.id.filter_edit);

    }

    /**
     * Tab header click that jumps the ViewPager to the page index given at construction.
     */
    class Myclick implements View.OnClickListener {
        int mark;

        public Myclick(int dex) {
            mark = dex;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(mark);
        }
    }

    /**
     * Slides the tab cursor and resets all selections whenever the visible page changes.
     */
    class MyOnClickPagerChange implements ViewPager.OnPageChangeListener {
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageSelected(int position) {
            TranslateAnimation animation = null;
            // The cursor moves one tab width toward the new page. For example, with a width of
            // 1080, cursor_width is 540, and moving from page 0 to page 1 animates x from 0 to
            // 540.
            switch (position) {

                case 0:
                    if (currentIndex == 1) {
                        animation = new TranslateAnimation(cursor_width, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currentIndex == 0) {
                        animation = new TranslateAnimation(0, cursor_width, 0, 0);
                    }

                    break;

            }

            // Selections are cleared on every page change, so confirming only returns what was
            // chosen after the last swipe.
            adapter.setList1(arrDepartmentInfos1);
            adapter2.setList1(arrDepartmentInfos11);

            quanxuan_b = false;
            currentIndex = position;
            quanxuan_img.setBackgroundResource(R.drawable.ck_unchecked);
            // setFillAfter keeps the cursor at its end position after the 150 ms animation.
            animation.setFillAfter(true);
            animation.setDuration(150);
            cursor.startAnimation(animation);
        }

    }

    /**
     * The cursor spans half the screen, one of two tabs. With offset 0, its start position is the
     * left edge.
     */
    private void InitCursorPosition() {
        cursor = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 获取分辨率宽度
        cursor_width = width / 2;
        cursor.setMinimumWidth(cursor_width);
        offset = 0;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置

    }

    /**
     * Disables the button and shows a progress dialog. Both stay in effect until refreshReceiver
     * gets the sync broadcast.
     */
    private View.OnClickListener RefreshButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            btn_TopRightButton.setEnabled(false);
            showProgressDialog("同步","数据同步中，请稍候...\r\n");
            Intent intent =new Intent(TongXunLuMain.this, NetWorkDataService.class);
            intent.setAction("ACTION_FRESH_CONTACTS");
            intent.putExtra("EXTDTA_COMPANY_INFO", "0");
            startService(intent);

        }
    };

    /**
     * Unregisters the receiver before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        UnRegisterRev();
        super.onDestroy();
    }

    /**
     * Fills the autocomplete box with all contact names, then opens ContactsActivity with the
     * typed text as "name" and the full name list as "names".
     */
    private void searchKeyWord() {
        AutoCompleteArray = contactsDao.prepareContactsArray();
        ArrayAdapter<String> auAdapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line, AutoCompleteArray);
        et1.setAdapter(auAdapter);
        String depName = et1.getText().toString();
        Intent intent = new Intent(this, ContactsActivity.class);
        intent.putExtra("name", depName);
        intent.putExtra("names", AutoCompleteArray);
        startActivity(intent);


    }

    /**
     * Same as searchKeyWord, but for the page 1 search box.
     */
    private void searchKeyWord2() {
        AutoCompleteArray = contactsDao.prepareContactsArray();
        ArrayAdapter<String> auAdapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line, AutoCompleteArray);
        et2.setAdapter(auAdapter);
        String depName = et2.getText().toString();
        Intent intent = new Intent(this, ContactsActivity.class);
        intent.putExtra("name", depName);
        intent.putExtra("names", AutoCompleteArray);
        startActivity(intent);


    }

    /**
     * mark1 and mark2 are updated only when a result intent is present. Request codes 1 through 5
     * each start a contact sync, and any other code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mark = requestCode;
        if (data != null) {
            mark1 = data.getExtras().getString("mark1");
            mark2 = data.getExtras().getString("mark2");
        }
        switch (mark) {
            case 1:
                tongbu();
                break;
            case 2:
                tongbu();
                break;
            case 3:
                tongbu();
                break;
            case 4:
                tongbu();
                break;
            case 5:
                tongbu();
                break;

            default:
                break;
        }
    }

    /**
     * Runs the deletion off the main thread, because RunData is blocking work. The outcome is
     * reported only by message id through myHandle, which dismisses progressDialog.
     */
    private void startThread() {

        progressDialog=ProgressDialog.show(this, "数据处理", "正在获取数据，请稍等......");
        new Thread() {
            public void run() {


                dataRunner = new sendcommit1();
                dataRunner.pid = pid;

                boolean bRet = dataRunner.RunData();
                if (!bRet) {
                    myHandle.sendEmptyMessage(0);

                } else {
                    myHandle.sendEmptyMessage(1);
                }


            }

        }.start();
    }

    /**
     * Asks for confirmation before deleting the group named pname. Only the positive button starts
     * the deletion thread.
     */
    private void run1() {
        // 这里是一个提示框确认是否删除的相关代码
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认删除该分组？").setCancelable(true).setMessage("组名：" + pname)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startThread();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /* 同步的一些处理  */

    private void tongbu() {
        // Starts the same contact sync as the refresh button, but without a progress dialog. The
        // receiver re-enables the button when the broadcast arrives.
        btn_TopRightButton.setEnabled(false);
        Intent intent = new Intent(this, NetWorkDataService.class);
        intent.setAction("ACTION_FRESH_CONTACTS");
        intent.putExtra("EXTDTA_COMPANY_INFO", "0");
        startService(intent);
    }

    /**
     * List adapter for the pinyin-sorted contacts. Sections are the first sort letters, and each
     * section's header shows on its first row.
     */
    public class SortAdapter extends BaseAdapter implements SectionIndexer {
        /**
         * list is the displayed, possibly filtered rows. list2 is the contact list given at
         * construction and is read only by getItem2.
         */
        private List<SortModel> list = null;
        private List<singleContact> list2 = null;
        private Context mContext;

        public SortAdapter(Context mContext, List<SortModel> list, ArrayList<singleContact> list2) {
            this.mContext = mContext;
            this.list = list;
            this.list2 = list2;
        }

        /**
         * Swaps in a new row list, for example the filtered one, and redraws.
         */
        public void updateListView(List<SortModel> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.list.size();
        }

        public Object getItem(int position) {

            return list.get(position);

        }

        public Object getItem2(int position) {
            return list2.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row view through ViewHolder. The letter header shows only on the first row of
         * its section. For example, sorted letters A, A, B show headers on rows 0 and 2.
         */
        public View getView(final int position, View view, ViewGroup arg2) {
            ViewHolder viewHolder = null;
            final SortModel mContent = list.get(position);
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
                viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
                viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            int section = getSectionForPosition(position);

            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
            viewHolder.tvTitle.setText(this.list.get(position).getName());

            return view;

        }

        final class ViewHolder {
            TextView tvLetter;
            TextView tvTitle;

        }

        /**
         * The section is the character code of the first sort letter. For example, "B" gives 66.
         */
        public int getSectionForPosition(int position) {
            return list.get(position).getSortLetters().charAt(0);
        }

        /**
         * Linear scan that returns the first row whose uppercased sort letter equals the section,
         * or -1 when none matches.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * First non-blank character uppercased. Anything outside A–Z maps to "#".
         */
        private String getAlpha(String str) {
            String sortStr = str.trim().substring(0, 1).toUpperCase();
            if (sortStr.matches("[A-Z]")) {
                return sortStr;
            } else {
                return "#";
            }
        }

        /**
         * Returns null, so no section array is offered to the list's fast-scroll.
         */
        @Override
        public Object[] getSections() {
            return null;
        }

    }

    /**
     * Needs lianxirenArrayList from initData and sortListView and mClearEditText from
     * InitViewpager, so it runs after both.
     */
    private void initViews() {
        testPinYin4j = TestPinYin4j.getInstance();
        pinyinComparator = new PinyinComparator();
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from adapter3, so the position refers to the currently filtered rows.
                Toast.makeText(getApplication(), ((SortModel) adapter3.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
            }
        });
        // Builds the models, sorts them with PinyinComparator, and keeps the result as the
        // unfiltered source.
        SourceDateList = filledData(lianxirenArrayList);
        Collections.sort(SourceDateList, pinyinComparator);
        adapter3 = new SortAdapter(this, SourceDateList, lianxirenArrayList);
        sortListView.setAdapter(adapter3);
		/*  通讯录搜索  */
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every keystroke.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Converts contacts into SortModel entries named after each contact, with the first letter of
     * the pinyin as the sort letter. A contact whose conversion throws is logged and skipped, so
     * the result can be shorter than the input.
     */
    private List<SortModel> filledData(ArrayList<singleContact> date) {

        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < date.size(); i++) {
            try {
                SortModel sortModel = new SortModel();
                sortModel.setName(date.get(i).name);
                // For example, a name whose pinyin starts with "zhang" gets "Z". A name starting
                // with a digit gets "#" through the check below.
                String sortString = testPinYin4j.getPinYin(date.get(i).name).substring(0, 1).toUpperCase();


                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            } catch (Exception e) {
                Log.e(LogTag, e.getMessage());

            }
        }
        return mSortList;
    }

    /**
     * Empty text restores the full source list. Otherwise it keeps entries whose name contains
     * filterStr, using a case-sensitive substring match, then sorts and shows them.
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // Empty filter text reuses SourceDateList itself, so the sort below reorders the
            // source list in place. It was already in that order.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter3.updateListView(filterDateList);
    }

}
