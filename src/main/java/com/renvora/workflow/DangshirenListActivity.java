/*
 * Shows a paged, pull-to-refresh list of parties and lets the user tick exactly one, then returns
 * that party's id and name to the caller. getcarList starts an asynchronous getDangshirenData
 * fetch for strCurrentPage, and getlistHandler receives the rows. The handler appends them to
 * datalist, clearing it first when isRefresh is set, and the adapter redraws. Each checkbox writes
 * "1" or "0" into its item's ischecked field, and the OK button scans that field. The add, edit
 * and image actions open WrokFlowAddDangshirenInfoActivity under request 20, and a return carrying
 * data reloads page 1.
 */
package com.renvora.workflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.plat.workflowdata.singleTaskItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DangshirenListActivity extends AbstractCwdtActivity {
    /**
     * Key used both to read the task info from baseBundle and to hand it back in the result
     * intent.
     */
    public static String EXT_ITEM_INFO = "EXT_ITEM_INFO";
    /**
     * When true, the next fetch result replaces datalist instead of being appended. Refresh and
     * return-from-edit set it; paging clears it.
     */
    private boolean isRefresh;
    private getDangshirenData gfl;
    private TextView xinzeng;
    private PullToRefreshListView mylist1;
    private ListView listView;
    private List<HashMap<String,Object>> mData;
    private ArrayList<singleDangshirenData> datalist;
    private DangshirenListAdapter flaAdapter;

    private ProgressDialog  progressDialog;
    /**
     * Page number sent to the fetch, kept as a string. It is "1" on the first load and on refresh,
     * and nextPage when paging.
     */
    private String strCurrentPage="1";
    private Button buttonok;
    private ArrayList<singleDangshirenData> xuanzhonglist;
    private com.renvora.plat.workflowdata.singleTaskItemInfo taskItemInfo;

    /**
     * A message with arg1 0 carries the fetched rows in obj. Any other arg1 shows a network toast,
     * and tmpdataArrayList stays empty.
     */
    private Handler getlistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            ArrayList<singleDangshirenData> tmpdataArrayList =new ArrayList<singleDangshirenData>();
            if (msg.arg1 == 0) {
                // Example: a refresh that returns 10 rows clears the old rows, adds the 10, and
                // reports 10 to dataComplate.
                if (isRefresh) {
                    datalist.clear();
                }
                tmpdataArrayList = (ArrayList<singleDangshirenData>) msg.obj;
                datalist.addAll(tmpdataArrayList);
            } else {
                Tools.ShowToast(DangshirenListActivity.this, "数据获取不成功，请确认网络是否已经连接");
            }
            // Reports the size of this batch only, not the list total. A failed fetch reports 0.
            mylist1.dataComplate(tmpdataArrayList.size(), 0);
            flaAdapter.notifyDataSetChanged();

        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity is finished and the key is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            this.finish();

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caruselist);
        PrepareComponents();
        String dangshiren = getIntent().getStringExtra("dangshiren");

        // If reading or casting the extra throws, an empty task info is used so the result intent
        // still carries one.
        try {
            taskItemInfo = (com.renvora.plat.workflowdata.singleTaskItemInfo) baseBundle
                    .getSerializable(EXT_ITEM_INFO);
        } catch (Exception e) {
            taskItemInfo = new com.renvora.plat.workflowdata.singleTaskItemInfo();
        }
        xinzeng =  (TextView) findViewById(R.id.xinzeng);
        xinzeng.setVisibility(View.VISIBLE);
        xinzeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DangshirenListActivity.this,WrokFlowAddDangshirenInfoActivity.class);
                startActivityForResult(intent,20);
            }
        });
        buttonok = (Button) findViewById(R.id.btn_ok);
        buttonok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter holds the same datalist object, so ischecked values set by the
                // checkboxes are visible here.
                xuanzhonglist = flaAdapter.list;
                if (xuanzhonglist == null) {
                    xuanzhonglist = new ArrayList<singleDangshirenData>();
                }
                int count = 0;
                String xuanzhongidString = "";
                String xuanzhongnameString = "";

                // Counts the checked rows and keeps the id and name of the last one. Example: rows
                // A "1", B "0", C "1" give count 2, so the "only one person" toast shows.
                for (int i = 0; i < xuanzhonglist.size(); i++) {
                    singleDangshirenData sDangshirenData = xuanzhonglist.get(i);
                    if (sDangshirenData.ischecked.equals("1")) {
                        count = count + 1;
                        xuanzhongidString = sDangshirenData.id;
                        xuanzhongnameString = sDangshirenData.dsr_name;
                    }
                }
                if (count == 0) {
                    Tools.ShowToast("未选中任何人！");

                } else if (count > 1) {
                    Tools.ShowToast("只能选择一个人！");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("xuanzhongidString", xuanzhongidString);
                    intent.putExtra("xuanzhongnameString", xuanzhongnameString);
                    intent.putExtra(DangshirenListActivity.EXT_ITEM_INFO, taskItemInfo);
                    // The "dangshiren" extra picks the result code: "yuangao" gives 21, and any
                    // other value gives 22.
                    if (dangshiren.equals("yuangao"))
                        setResult(21, intent);
                    else
                        setResult(22, intent);
                    finish();

                }

            }
        });

        mylist1 = (PullToRefreshListView)findViewById(R.id.lv_tasks);
        datalist = new ArrayList<singleDangshirenData>();
        // prepareListView replaces this adapter with a new one over the same datalist, and that
        // new one is bound to the list view.
        flaAdapter = new DangshirenListAdapter(this, datalist);

        prepareListView();
        // The top-right button is hidden, yet it still gets the same add action as xinzeng.
        btn_TopRightButton.setVisibility(View.GONE);
        TextView titlestring = (TextView) findViewById(R.id.apptitle);
        titlestring.setText("当事人列表");
        btn_TopRightButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(DangshirenListActivity.this,WrokFlowAddDangshirenInfoActivity.class);
                startActivityForResult(intent, 20);

            }});



        // First load: strCurrentPage is "1" and datalist is empty, so clearing does not matter.
        getcarList();


        mylist1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
                // Position is shifted by one for the header row. Header or footer taps return
                // before the index is used.
                int w = arg2-1;
                if(mylist1.isHeaderOrFooter(arg1)) return;
                singleDangshirenData abc = datalist.get(w);
                Intent subIntent = new Intent(DangshirenListActivity.this,WrokFlowAddDangshirenInfoActivity.class);
                subIntent.putExtra("singleDangshirenData",abc);
                // Opens the edit screen without waiting for a result and closes this list.
                startActivity(subIntent);

                finish();
            }});

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No reload happens when the child returns no intent.
        if (data == null){
            return;
        }
        // After an add or edit under request 20 the list is cleared and loaded again.
        // strCurrentPage is reset to the first page here.
        isRefresh=true;
        strCurrentPage = "1";
        // Case 20 has no break, so it falls through to default, which only breaks.
        switch (requestCode) {
            case 20:
                Button button = (Button) findViewById(R.id.item_value);
                getcarList();

            default:
                break;
        }
    }
    /**
     * Binds the adapter and wires paging and pull-to-refresh. Both set isRefresh and
     * strCurrentPage before calling getcarList, because the handler reads isRefresh when the rows
     * arrive.
     */
    private void prepareListView() {

        flaAdapter = new DangshirenListAdapter(this, datalist);
        mylist1.setAdapter(flaAdapter);
        mylist1.setOnGetNextPage(new OnGetNextPage(){

            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage,
                                         int itemsPerPage, int totalCount) {
                isRefresh = false;
                strCurrentPage = String.valueOf(nextPage);
                getcarList();
                return false;
            }});
        //刷新操作
        mylist1.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                strCurrentPage = "1";
                getcarList();
            }
        });

    }

    /**
     * Each call creates a new fetch object. The page and the handler must be set before
     * RunDataAsync so the result reaches getlistHandler.
     */
    private void getcarList()
    {
        gfl = new getDangshirenData();
        ((getDangshirenData) gfl).currentPage = strCurrentPage;
        gfl.dataHandler = getlistHandler;
        gfl.RunDataAsync();
    }
    /**
     * Adapter over the caller's list reference. getCount and getItem read that list directly, so
     * changes to datalist show after notifyDataSetChanged.
     */
    public class DangshirenListAdapter extends CustomListViewAdatpter {
        private ArrayList<singleDangshirenData> list;


        public DangshirenListAdapter(Context context,ArrayList<singleDangshirenData> datas) {
            super(context);
            this.list = datas;
        }
        public  ArrayList<singleDangshirenData> getList() {
            return list;
        }
        public void setList(ArrayList<singleDangshirenData> datas){
            this.list = datas;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View mConvertView, ViewGroup parent) {
            // Reuses a view cached by the base adapter for this position, and inflates a new row
            // only when none exists.
            View convertView = getCacheView(position);
            final singleDangshirenData itemData = this.list.get(position);

            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.caruselistitem, null);
            }
            final TextView nameeString = (TextView) convertView
                    .findViewById(R.id.name);
            final TextView dianhuaeString = (TextView) convertView
                    .findViewById(R.id.dianhua);
            final ImageView iView = (ImageView) convertView.findViewById(R.id.imageView1);

            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);


            // 绑定数据
            nameeString.setText(itemData.dsr_name);
            dianhuaeString.setText(itemData.dsr_tel);

            // Tapping the phone or the name flips the checkbox, which fires the checked-change
            // listener below.
            dianhuaeString.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkBox.isChecked()){
                        checkBox.setChecked(true);
                    }else {
                        checkBox.setChecked(false);
                    }
                }
            });
            nameeString.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkBox.isChecked()){
                        checkBox.setChecked(true);
                    }else {
                        checkBox.setChecked(false);
                    }
                }
            });

            // 判断是否被选中，在CheckBox中实现监听事件
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Stores the state on the item at this position. setChecked with the state just
                // reported does not fire the listener again, because CompoundButton only notifies
                // on a change.
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBox.setChecked(true);
                        list.get(position).ischecked="1";
                    } else {
                        checkBox.setChecked(false);
                        list.get(position).ischecked="0";
                    }
                }
            });

            // The image opens the edit screen for result 20, so saving there reloads the list from
            // page 1.
            iView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DangshirenListActivity.this,WrokFlowAddDangshirenInfoActivity.class);
                    intent.putExtra("singleDangshirenData",itemData);
                    startActivityForResult(intent,20);

                }});

            // The prepared row is passed to the base adapter's getView, and its return value is
            // what the list shows.
            return super.getView(position, convertView, parent);
        }

    }





}
