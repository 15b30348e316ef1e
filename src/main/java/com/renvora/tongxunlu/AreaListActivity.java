/*
 * Lists county areas for the address book and, when launched with isnotify other than "0", lets
 * the user pick notification receivers through child screens. onCreate reads the extras, sets up
 * the top-right confirm button, may start a server fetch, then starts a background area fetch that
 * otherAreaHandle turns into a ListViewAdapterAreaList. In select mode, row clicks start child
 * screens for request code 1, and onActivityResult copies the returned receivers into
 * notifyReceivers and the adapter. The confirm button hands notifyReceivers back to the caller.
 * liststatus lets onBackPressed return to the area list before closing.
 */
package com.renvora.tongxunlu;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.BaseSerializableData;
import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.plat.dataopt.getServerAreaList;
import com.renvora.plat.dataopt.sgyGetSysArealist;
import com.renvora.plat.dataopt.single_area_data;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class AreaListActivity extends AbstractCwdtActivity {

    /**
     * Static, so a title passed in one launch stays for later launches that carry no toptxt extra.
     */
    public static String toptxt = "区县列表";
    /**
     * Set on each row click from the chosen item's OrganizationId and forwarded as the areaid
     * extra; being static, it holds the last choice across instances.
     */
    public static String areaid = "";
    /**
     * "0" means plain address-book browsing; any other value switches row clicks to the
     * select-for-result flow.
     */
    public static String isnotify = "0";

    private ArrayList<single_area_data> arrList;
    private ArrayList<BaseSerializableData> arrFenjuList;
    private ListView listNews;
    private ListViewAdapterAreaList lnViewAdapter;
    private GuoshuiFenjuListAdapter fenjuAdapter;
    private String jieshourenid = "";
    private String jieshouren = "";

    /**
     * Holds the receivers collected across child screens; it is replaced by each request-code-1
     * result and returned by the confirm button.
     */
    private NotifyReceivers notifyReceivers = new NotifyReceivers();

    private ProgressDialog progressDialog = null;//通用加载框

    /**
     * Starts as an empty list, so a failed area fetch, which leaves msg.obj null, still gives the
     * adapter a non-null list.
     */
    private ArrayList<single_area_data> tmpdata = new ArrayList<single_area_data>();

    private int liststatus = 0;//0为通讯录列表 1为通知区县列表
    //启动线程获取地区数据
    private Handler otherAreaHandle = new Handler() {
        // Ignores msg.what and tells success apart only by a non-null obj; on failure the previous
        // tmpdata is shown again. A new adapter is built for every message and given the current
        // notifyReceivers, so row clicks forward the latest selection.
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (msg.obj != null) {
                tmpdata = (ArrayList<single_area_data>) msg.obj;
            }
            lnViewAdapter = new ListViewAdapterAreaList(AreaListActivity.this, tmpdata);
            lnViewAdapter.notifyReceivers = notifyReceivers;
            listNews.setAdapter(lnViewAdapter);
            lnViewAdapter.notifyDataSetChanged();
        }
    };

    private Handler getdataHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // arg1 0 carries a list of areas that replaces arrList, and arg1 1 reports a failed
            // fetch; onBackPressed also posts arg1 0 to reuse this path.
            switch (msg.arg1) {
                case 0:
                    arrList.clear();
                    ArrayList<single_area_data> tmpArray = (ArrayList<single_area_data>) msg.obj;
                    arrList.addAll(tmpArray);
                    RefreshList();
                    break;
                case 1:
                    Toast.makeText(AreaListActivity.this, "数据获取失败，请确认您的网络连接是否正常！", Toast.LENGTH_LONG)
                            .show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.arealist_activity);//区县调用这个页面
        PrepareComponents();
        try {
            if (getIntent().getStringExtra("toptxt") != null) {
                toptxt = getIntent().getStringExtra("toptxt");
            }
        } catch (Exception ex) {
        }

        if (getIntent().getExtras() != null) {
            // When extras are present but have no isnotify key, the mode falls back to "0"; when
            // there are no extras at all, the static value from an earlier launch is kept.
            isnotify = getIntent().getExtras().getString("isnotify");
            if (isnotify == null) {
                isnotify = "0";
            }
        }
        // 所属局选择用户
        btn_TopRightButton.setBackgroundDrawable(null);
        btn_TopRightButton.setText("确定");
        btn_TopRightButton.setTextColor(Color.parseColor("#ffffff"));
        btn_TopRightButton.setTextSize(18);
        btn_TopRightButton.setVisibility(View.VISIBLE);
        btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result is set with RESULT_OK every time the button is pressed, whatever
                // notifyReceivers currently holds.
                Intent presult = new Intent();
                presult.putExtra("receivers", notifyReceivers);
                // The caller reads the chosen receivers under "receivers".
                setResult(RESULT_OK, presult);
                finish();

            }
        });
        LinearLayout lay_top = (LinearLayout) findViewById(R.id.bactivitytop);
        lay_top.setVisibility(View.VISIBLE);
        arrList = new ArrayList<single_area_data>();
        arrFenjuList = new ArrayList<BaseSerializableData>();
        // When this is "0" both server fetches run; the area fetch closes the first progress
        // dialog before opening its own.
        if (Const.strUserID.equals("0")) {
            // 判断是否退出登录
            getDataFromServer();
        }
        SetAppTitle(toptxt);
        // Assigned before getarealist, so the handler, which runs on the main thread after
        // onCreate returns, has a list view to set the adapter on.
        listNews = (ListView) findViewById(R.id.listViewnarea);
        //获取区县列表信息
        getarealist();
    }

    //获取区域列表信息
    private void getarealist() {
        // The old dialog must be dismissed here because the field is overwritten next, and the old
        // dialog could not be reached again afterwards.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(this, "数据处理", "正在获取数据，请稍等......");
        new Thread() {
            public void run() {
                // RunData runs on this worker thread; its retRows are handed to otherAreaHandle,
                // which touches views on the main thread.
                sgyGetSysArealist areaRunner = new sgyGetSysArealist();
                boolean bRet = areaRunner.RunData();
                Message comlistRet = otherAreaHandle.obtainMessage();
                if (bRet) {
                    comlistRet.what = 0;
                    comlistRet.obj = areaRunner.retRows;
                } else {
                    comlistRet.what = 1;
                }
                comlistRet.sendToTarget();
            };
        }.start();
    }

    private void getDataFromLocal(single_area_data sad) {

        // Marks the branch list as showing, so the next back press restores the area list instead
        // of closing.
        liststatus = 1;

        try {
            if (sad != null) {
                //解析地区数据到分局对象
                arrFenjuList.clear();
                // calist holds a JSON array, and each element is parsed into a
                // single_fenjuinfo_data. A null area or any parse error falls back to fetching
                // from the server.
                JSONArray ja = new JSONArray(sad.calist);
                int len = ja.length();

                for (int i = 0; i < len; i++) {
                    single_fenjuinfo_data sfData = new single_fenjuinfo_data();
                    sfData.fromJson(ja.getJSONObject(i));

                    arrFenjuList.add(sfData);
                }

                displayFenjuList();
            } else {
                getDataFromServer();
            }
        } catch (Exception ex) {
            getDataFromServer();
        }
    }

    private void displayFenjuList() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // 将区县数据整理为列表项
    private void RefreshList() {

        // Marks the area list as showing, so a back press now leaves the screen.
        liststatus = 0;

        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        listNews = (ListView) findViewById(R.id.listViewnarea);

        for (int i = 0; i < arrList.size(); i++) {
            Map<String, Object> mapitem = new HashMap<String, Object>();
            single_area_data sad = arrList.get(i);
            // Each area becomes a map holding its id, coordinates, title (area name plus the 国税局
            // suffix), address, contact and the raw object under "data".
            String strItem = sad.areaname + "国税局";

            mapitem.put("aid", sad.aid);
            mapitem.put("lng", sad.lng);
            mapitem.put("lat", sad.lat);
            mapitem.put("title", strItem);
            mapitem.put("info", sad.address);
            mapitem.put("dateinfo", sad.contactus);
            mapitem.put("data", sad);
            list.add(mapitem);
        }
    }

    public void RefreshListThread() {
    }

    // 获取服务器数据
    public int getDataFromServer() {
        // Overwrites progressDialog; getdataHandler later dismisses whatever dialog the field
        // holds when the result arrives. The return value is always 1.
        progressDialog = ProgressDialog.show(this, "提示", "正在处理数据....");

        getServerAreaList getarealist = new getServerAreaList();
        // The fetcher is given getdataHandler before RunDataAsync starts; that handler dismisses
        // the dialog and refreshes arrList.
        getarealist.dataHandler = getdataHandler;
        getarealist.RunDataAsync();

        return 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        switch (liststatus) {
            case 0:
                super.onBackPressed();
                break;
            case 1:
                if (arrList.size() > 0) {
                    // A copy is needed because getdataHandler clears arrList before addAll, so
                    // passing arrList itself would leave it empty. Example: three areas are
                    // copied, arrList is cleared, the three are re-added, and RefreshList sets
                    // liststatus back to 0, so a second back press exits.
                    ArrayList<single_area_data> tmpArray = new ArrayList<single_area_data>();
                    tmpArray.addAll(arrList);
                    Message msg = getdataHandler.obtainMessage();
                    msg.arg1 = 0;
                    msg.obj = tmpArray;
                    msg.sendToTarget();
                } else {
                    super.onBackPressed();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the row clicks in select mode; lnViewAdapter exists by
        // then because the click came from one of its rows.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // A non-null result replaces the whole selection with the child screen's copy,
                    // so later row clicks and the confirm button use it.
                    notifyReceivers = (NotifyReceivers) data.getExtras().getSerializable("receivers");
                    lnViewAdapter.notifyReceivers = notifyReceivers;
                }
                break;
            default:
                break;
        }

    }

    /**
     * 区县列表显示适配器
     */

    public class ListViewAdapterAreaList extends BaseAdapter {

        /**
         * The backing list is the handler's tmpdata, passed in directly; getItemId simply returns
         * the position.
         */
        private ArrayList<single_area_data> list;
        private Context context;
        private LayoutInflater inflater;
        private NotifyReceivers notifyReceivers;

        public ArrayList<single_area_data> getList() {
            return list;
        }

        public void setList(ArrayList<single_area_data> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        public ListViewAdapterAreaList(Context context, ArrayList<single_area_data> datas) {
            this.context = context;
            this.list = datas;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // 区县名称
            single_area_data itemData = (single_area_data) list.get(position);
            String itemname = itemData.OrganizationName;

            // Rows show OrganizationName rather than areaname, and a new row view is inflated on
            // every call instead of reusing convertView.
            convertView = inflater.inflate(R.layout.area_list_item, null);

            TextView txt_notify_title = (TextView) convertView.findViewById(R.id.txt_notify_title1);
            ImageView iView = (ImageView) convertView.findViewById(R.id.img_prev);

            txt_notify_title.setText(itemname);

            View.OnClickListener myclicklistener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    areaid = list.get(position).OrganizationId;
                    // Browse mode opens the county screen without expecting a result. In select
                    // mode, row 0 opens TongXunLuMain and every other row opens
                    // tongxunluCountySelectActivity, both for request code 1 with the current
                    // receivers, so selections made there come back through onActivityResult.
                    if (isnotify.equals("0")) {
                        Intent intent = new Intent(context, tongxunluCountyActivity.class);
                        intent.putExtra("display", "multiple");
                        intent.putExtra("biaoji", "tongxunlu");
                        intent.putExtra("areaid", areaid);
                        context.startActivity(intent);
                    } else {
                        if (position != 0) {
                            Intent intent = new Intent(context, tongxunluCountySelectActivity.class);
                            intent.putExtra("display", "multiple");
                            intent.putExtra("biaoji", "tongxunlu");
                            intent.putExtra("areaid", areaid);
                            intent.putExtra("receivers", notifyReceivers);
                            // startActivityForResult here is the enclosing activity's method,
                            // because this adapter is an inner class.
                            startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent(context, TongXunLuMain.class);
                            intent.putExtra("display", "multiple");
                            intent.putExtra("biaoji", "tongxunlu");
                            intent.putExtra("areaid", areaid);
                            intent.putExtra("receivers", notifyReceivers);
                            startActivityForResult(intent, 1);
                        }
                    }
                }
            };
            txt_notify_title.setOnClickListener(myclicklistener);
            iView.setOnClickListener(myclicklistener);

            return convertView;
        }
    }
}
