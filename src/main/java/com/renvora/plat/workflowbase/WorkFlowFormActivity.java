/*
 * Renders a workflow form from item definitions the server supplies, collects the user's answers,
 * and submits them together with attached files. Loading calls getWorkFlowData, whose reply
 * reaches WorkFlowDataHandler; that handler fills the shared maps in initWorkFlowHisData and then
 * builds one row view per item in initWorkFlowForm. Every control writes its value through
 * updateTextNumItemData into hmtaskItemDataInfos, keyed by item ID. Submitting validates and
 * splits the answers, creates the application first when it has no ID yet, and posts the non-file
 * items. It then uploads attachments one at a time over a socket, and each finished upload starts
 * the next through uploadHandler.
 */
package com.renvora.plat.workflowbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.DateTimePickerDialog;
import com.renvora.plat.data.singleContact;
import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.map_daohang.MapActivity_onlymap;
import com.renvora.plat.map_daohang.singlelocationData;
import com.renvora.plat.service.Weizhiservice;
import com.renvora.plat.util.ResourceUtils;
import com.renvora.plat.util.StreamTool;
import com.renvora.plat.util.TimeUtils;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.workflowdata.singleDepartmentData;
import com.renvora.plat.workflowdata.singleItemResData;
import com.renvora.plat.workflowdata.singleRemoteAttacheData;
import com.renvora.plat.workflowdata.singleTaskItemDataInfo;
import com.renvora.plat.workflowdata.singleTaskItemInfo;
import com.renvora.plat.workflowdata.single_tcap_application;
import com.renvora.tongxunlu.ContactsDao;
import com.renvora.tongxunlu.TongXunLuMain;
import com.renvora.yxplatform.R;

import java.io.File;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Callers must run prepareBaseInfo before getWorkFlowData, because it binds lay_data_continer and
 * inflater and reads the IDs the loader sends. isCanEdit and DisplayItemValue must be set before
 * the loader's reply arrives, because initWorkFlowForm reads them while building the rows.
 */
public class WorkFlowFormActivity extends AbstractCwdtActivity {

    /**
     * Extra keys under which an application object and its ID can be placed in an Intent.
     */
    public static String EXT_CURRENT_APPLICATION = "EXT_CURRENT_APPLICATION";
    public static String EXT_APPID = "EXT_APPID";

    /**
     * Adapters for the user and department pickers. The first department item creates the
     * department adapter, all department items share it, and it wraps arrayOrgDatas directly.
     */
    public spiner_singleuserselect_adapter singleuserselect_adapter;
    public spiner_singledepartmentselect_adapter singledepartmentselectAdapter;
    /**
     * Identifiers sent to get_workflow_info. tcap_application_id stays empty for a new application
     * until CreateNewTaskHandler fills it with the ID the server returns, and SubmitWorkFlowData
     * branches on whether it is empty.
     */
    public String tcap_class = "";
    public String tcaps_id = "";
    public String tcap_application_id = "";
    /**
     * Raw reply from get_workflow_info; initWorkFlowHisData unpacks it into the fields below.
     */
    public Bundle workFlowDataBundle = new Bundle();
    public single_tcap_application tcap_application = new single_tcap_application();

    /**
     * Option lists per item ID, read by the radio, multi-select and single-select items.
     */
    public HashMap<String, ArrayList<singleItemResData>> hmResDatas;
    /**
     * Answers per item ID. For ordinary items only element 0 is read or written, and it holds the
     * value as a string, with several IDs joined by commas. For attachment items the list holds
     * one entry per file that still needs uploading.
     */
    public HashMap<String, ArrayList<singleTaskItemDataInfo>> hmtaskItemDataInfos;
    /**
     * Attachment descriptions per item ID; each row shows their count, and the list is handed to
     * the attachment manager.
     */
    public HashMap<String, ArrayList<singleRemoteAttacheData>> hmAttacheDatas = new HashMap<>();
    /**
     * Item definitions in display order; rendering, validation and the location and department
     * updates all iterate this list.
     */
    public ArrayList<singleTaskItemInfo> taskItemInfos;
    /**
     * Filled by prepareAndCheckData. Non-attachment answers go to this list, and attachment
     * entries (item_type "6") go to arrayWillSubmiAttaches, which UploadThread walks by index.
     */
    public ArrayList<singleTaskItemDataInfo> arrayWillSubmiTaskItemDataInfos = new ArrayList<>();
    public ArrayList<singleTaskItemDataInfo> arrayWillSubmiAttaches = new ArrayList<>();
    public ArrayList<singleDepartmentData> arrayOrgDatas = new ArrayList<>();
    public ArrayList<fm_single_userinfo_Data> arrayUserList = new ArrayList<>();
    /**
     * When empty, items are submitted without a task code; SubmitWorkFlowData picks the overload
     * based on this.
     */
    public String strTaskCode = "";
    /**
     * Applied through setEnabled to every control as the views are built, so it must be set before
     * initWorkFlowForm runs.
     */
    public boolean isCanEdit = true;
    /**
     * When non-zero, initWorkFlowForm blanks the stored first value of every item before building
     * the views. The form then opens with empty controls, while the data lists themselves stay in
     * place.
     */
    public int DisplayItemValue = 0;
    /**
     * Label of the attachment row whose manager was opened last; the request 101 result updates
     * this label.
     */
    public TextView lbl_currentAttacheInfo;
    public LinearLayout lay_data_continer;
    public ScrollView lay_scroll;
    /**
     * A single receiver selection shared by all user-select items. It is passed to the contact
     * picker and replaced by the picker's result.
     */
    public NotifyReceivers selectedUsers;
    public LayoutInflater inflater;
    public String app_title;
    public String app_content;
    /**
     * Row view of the user-select item that launched the contact picker, so the request 121 result
     * is written to that item.
     */
    public View currentEdiTaskViewInfo;
    /**
     * Current attachment upload thread; uploadFile replaces it for each file.
     */
    private UploadThread uploadThread;

    /**
     * Receives the location broadcast registered in onCreate and closes the wait dialog opened by
     * the location button. It stores the fix as "lat,lng": for example, lat 30.5 and lng 114.3
     * give "30.5,114.3", which initLocationViews later splits back at the comma.
     */
    protected BroadcastReceiver getlocReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            closeProgressDialog();
            if (bundle != null) {

                // A missing key reads as 0.0, because Bundle.getDouble defaults to zero.
                Double lng = bundle.getDouble("lng");
                Double lat = bundle.getDouble("lat");
                String address = bundle.getString("address");
                String strLoc = lat.toString() + "," + lng.toString();
                updateLocViews(strLoc, address);
            }

        }
    };

    /**
     * UploadThread checks this flag before every buffer read. Because it is static, setting it to
     * false halts the read loop of every upload in the process.
     */
    public static boolean isFileUploadf = true;
    /**
     * Runs on the UI thread and drives the upload chain. what 1 means the file at index is done or
     * was skipped, what 3 reports a failure and stops the chain, and what 2 closes the dialog and
     * leaves the screen.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int hasfilesize = msg.getData().getInt("hasfilesize");
            int index = msg.getData().getInt("index");
            switch (msg.what) {
                case 1: {
                    // With three attachments, index 0 and index 1 each start the next upload,
                    // while index 2 reaches the else branch and closes the activity.
                    if (index + 1 < arrayWillSubmiAttaches.size()) {
                        //这里开始下一个文件上传

                        uploadFile(index + 1);
                    } else {
                        try {
                            closeProgressDialog();
                            Tools.ShowToast("提交完成");
                            finish();
                        } catch (Exception ex) {
                            Log.e(LogTag, ex.getMessage());
                        }
                    }
                }
                break;
                case 2: {
                    closeProgressDialog();
                    finish();
                }
                break;
                // The chain is not resumed here; the dialog closes and the user stays on the form
                // with the remaining files unsent.
                case 3: {
                    closeProgressDialog();
                    Tools.ShowToast("附件上传失败，请检查网络连接是否正常!");
                }
                break;

            }

        }
    };

    /**
     * Receives selections from the multi-select adapter. msg.obj is a Bundle holding the option
     * under "itemresdata" and the checked IDs under "itemresselected". The option's item_type
     * serves as the key into hmtaskItemDataInfos and as the item_id of any new entry.
     */
    public Handler spinerMutiSelectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle selectedBundle = (Bundle) msg.obj;
                singleItemResData itemData = (singleItemResData) selectedBundle.get("itemresdata");
                ArrayList<String> itmCheckIDs = (ArrayList) selectedBundle.get("itemresselected");
                if (itemData != null) {
                    ArrayList<singleTaskItemDataInfo> itdatas = hmtaskItemDataInfos.get(itemData.item_type);
                    singleTaskItemDataInfo tmpDataInfo = null;
                    if (itdatas == null) {
                        itdatas = new ArrayList<singleTaskItemDataInfo>();
                        tmpDataInfo = new singleTaskItemDataInfo();
                        tmpDataInfo.item_id = itemData.item_type;
                        tmpDataInfo.app_itemid = itemData.item_type;
                        tmpDataInfo.app_parent = tcap_application_id;
                        tmpDataInfo.app_content = "";
                        itdatas.add(tmpDataInfo);
                        hmtaskItemDataInfos.put(itemData.item_type, itdatas);
                    } else {
                        // Only element 0 carries the value. Reusing it means every other reference
                        // to that entry sees the new content.
                        tmpDataInfo = itdatas.get(0);
                        if (tmpDataInfo == null) {
                            tmpDataInfo = new singleTaskItemDataInfo();
                            tmpDataInfo.item_id = itemData.item_type;
                            tmpDataInfo.app_itemid = itemData.item_type;
                            tmpDataInfo.app_parent = tcap_application_id;
                            tmpDataInfo.app_content = "";
                            itdatas.add(tmpDataInfo);
                        }
                    }
                    // The IDs are joined with a trailing comma, so ["3","8"] becomes "3,8,". When
                    // split(",") reads it back, it drops the trailing empty piece and returns just
                    // 3 and 8.
                    if (itmCheckIDs != null) {
                        tmpDataInfo.app_content = "";
                        for (String strtid : itmCheckIDs) {
                            tmpDataInfo.app_content += strtid + ",";
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(LogTag, e.getMessage());
            }
        }
    };
    /**
     * Reply of get_workflow_info: arg1 0 means success, and obj is the Bundle. The data must be
     * unpacked before the views are built, because initWorkFlowForm and every init method read the
     * maps that initWorkFlowHisData fills.
     */
    public Handler WorkFlowDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.arg1 == 0) {
                    workFlowDataBundle = (Bundle) msg.obj;
                    initWorkFlowHisData();
                    initWorkFlowForm();
                } else {
                    Tools.ShowToast("任务基础信息获取错误，请检查网络连接是否正常!");
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Reply of new_workflow_task, whose obj is the new application ID. The ID is stored before
     * prepareTaskItemData runs so the pending items receive it as app_parent, and then the items
     * are posted.
     */
    public Handler CreateNewTaskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.arg1 == 0) {
                    showProgressDialog("数据上传", "附件上传中，请不要退出本窗口");
                    tcap_application_id = msg.obj.toString();
                    prepareTaskItemData();
                    SubmitWorkFlowItemsData();
                } else {
                    closeProgressDialog();
                    Tools.ShowToast("创建任务基础信息错误，请检查网络连接是否正常!");
                }
            } catch (Exception e) {
                Log.e(LogTag, e.getMessage());
            }
        }
    };
    /**
     * The update counts as successful only when arg1 is 0 and the server answer is exactly "1";
     * any other answer keeps the activity open.
     */
    public Handler UpdateTaskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                closeProgressDialog();
                if (msg.arg1 == 0) {
                    if (msg.obj.toString().equals("1")) {
                        Tools.ShowToast("任务信息更新成功！");
                        finish();
                    } else {
                        Tools.ShowToast("任务信息更新错误，请检查网络连接是否正常!");
                    }
                } else {
                    Tools.ShowToast("任务信息更新错误，请检查网络连接是否正常!");
                }
            } catch (Exception e) {
                Log.e(LogTag, e.getMessage());
            }
        }
    };

    /**
     * Reply of submit_app_items. The dialog is closed in its own try, so a failure there cannot
     * block what follows. On success the attachments upload starting from index 0, or the screen
     * closes when there are none.
     */
    public Handler submitTaskItemsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                closeProgressDialog();
            } catch (Exception ex) {

            }
            try {
                if (msg.arg1 == 0) {
                    Tools.ShowToast("提交任务项信息成功!");

                    if (arrayWillSubmiAttaches.size() > 0) {
                        uploadFile(0);
                    } else {
                        finish();
                    }
                } else {
                    Tools.ShowToast("提交任务项信息错误，请检查网络连接是否正常!");
                }
            } catch (Exception e) {
                Log.e(LogTag, e.getMessage());
            }
        }
    };
    /**
     * Department list reply. The contents are replaced in place so the shared adapter, built over
     * arrayOrgDatas, sees them. The stored selections are then reapplied to the spinners, which
     * could not be positioned while the list was empty.
     */
    public Handler getDepartmentHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0: {
                    arrayOrgDatas.clear();
                    ArrayList<singleDepartmentData> tmparray = (ArrayList<singleDepartmentData>) msg.obj;
                    if (tmparray != null) {
                        arrayOrgDatas.addAll(tmparray);
                    }
                    singledepartmentselectAdapter.notifyDataSetChanged();
                    setDepartmentSelected();
                }
                break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Same pattern for users: arrayUserList is refilled in place, and then the user adapter is
     * notified.
     */
    public Handler getUserInfosHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0: {
                    arrayUserList.clear();
                    ArrayList<fm_single_userinfo_Data> tmparray = (ArrayList<fm_single_userinfo_Data>) msg.obj;
                    if (tmparray != null) {
                        arrayUserList.addAll(tmparray);
                    }
                    singleuserselect_adapter.notifyDataSetChanged();
                }
                break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * The first row view per item ID, used later to find an item's controls for location and
     * department updates; it is cleared on every rebuild.
     */
    protected HashMap<String, View> hmViews = new HashMap<>();

    /**
     * Registered here and unregistered in onDestroy, so location results arrive only while this
     * activity exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_LOC_OK");
        registerReceiver(getlocReceiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        if (getlocReceiver != null) {
            unregisterReceiver(getlocReceiver);
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the whole form from taskItemInfos. The existing views and hmViews are cleared
     * first, so repeated calls do not duplicate rows.
     */
    protected void initWorkFlowForm() {
        lay_data_continer.removeAllViews();
        hmViews.clear();
        for (singleTaskItemInfo taskItemInfo : taskItemInfos) {
            if (DisplayItemValue != 0) {
                if (hmtaskItemDataInfos != null) {
                    if (hmtaskItemDataInfos.get(taskItemInfo.ID) != null) {
                        if (hmtaskItemDataInfos.get(taskItemInfo.ID).get(0) != null) {
                            hmtaskItemDataInfos.get(taskItemInfo.ID).get(0).app_content = "";
                        }

                    }
                }

            }
            // makeViewByItemInfo returns null for item type 7, and such items are skipped here.
            View tiView = makeViewByItemInfo(taskItemInfo);
            if (tiView != null) {
                lay_data_continer.addView(tiView);

            }
        }

    }

    /**
     * Inflates the layout named "workflow_item_" plus the type (so type 3 uses workflow_item_3),
     * then lets the type-specific init method bind it. Every such layout must contain
     * lbl_item_title and item_value. Type 7 produces no view. A type string that is not a number
     * makes Integer.valueOf throw.
     */
    protected View makeViewByItemInfo(singleTaskItemInfo taskItemInfo) {
        View view = null;
        Integer iInputType = Integer.valueOf(taskItemInfo.item_type);

        if (iInputType != 7) {
            view = inflater.inflate(ResourceUtils.getLayoutId(this, "workflow_item_" + taskItemInfo.item_type), null);
            TextView lbl_item_title = (TextView) view.findViewById(R.id.lbl_item_title);
            lbl_item_title.setText(taskItemInfo.item_name);
            // The definition is kept as the view's tag so the init methods and their listeners can
            // recover it from the view.
            view.setTag(taskItemInfo);
            // Only the first view per ID is kept. If the definition repeats an ID, the later rows
            // are left out of the location and department updates.
            if (!hmViews.containsKey(taskItemInfo.ID)) {
                hmViews.put(taskItemInfo.ID, view);
            }
            switch (iInputType) {
                case 0: {
                    initFormWithNumView(view);
                }
                break;
                case 1: {
                    initFormWithTextView(view);
                }
                break;
                case 2: {
                    //是否类型
                    initFormWithBoolType(view);

                }
                break;
                case 3: {
                    initFormWithRadioGroup(view);

                }
                break;
                case 4: {
                    //多选
                    initFormWithMutiSelect(view);
                }
                break;
                case 5: {
                    //日期时间
                    initFormWithDatetimeDialog(view);
                }
                break;
                case 6: {
                    //附件
                    initAttacheViews(view);
                }
                break;
                case 8: {
                    initDepartmentSelectViews(view);
                }
                break;
                case 9: {
                    initUsersSelectViews(view);
                }
                break;
                case 10: {
                    initLocationViews(view);
                }
                break;
                case 11: {
                    initSingleSelectWithPopUpViews(view);
                }
                break;
            }
        }


        return view;
    }

    /**
     * Single-choice spinner (type 11) over this item's options. The stored ID list is given to the
     * adapter, which reports the matching row through getSelectedIndex. Every selection stores the
     * chosen option's ID.
     */
    private void initSingleSelectWithPopUpViews(View view) {
        singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
        final Spinner item_value = (Spinner) view.findViewById(R.id.item_value);
        item_value.setTag(taskItemInfo);
        // An item_requires value of "0" marks the item as required; the same value makes
        // prepareAndCheckData reject a missing answer.
        if (taskItemInfo.item_requires.equals("0")) {
            TextView lbl_required = (TextView) view.findViewById(R.id.lbl_required);
            lbl_required.setVisibility(View.VISIBLE);
        }
        // When this item has no options, the spinner gets neither an adapter nor a listener.
        if (hmResDatas.containsKey(taskItemInfo.ID)) {
            ArrayList<singleItemResData> itemResDatas = hmResDatas.get(taskItemInfo.ID);
            final spiner_singleselect_adapter singleresselect_adapter = new spiner_singleselect_adapter(this, itemResDatas);
            ArrayList<String> itmCheckIDs = new ArrayList<String>();
            if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
                ArrayList<singleTaskItemDataInfo> datas = hmtaskItemDataInfos.get(taskItemInfo.ID);
                singleTaskItemDataInfo td = datas.get(0);
                if (td != null) {
                    String[] selStrings = td.app_content.split(",");
                    for (String string : selStrings) {
                        itmCheckIDs.add(string);
                    }
                    singleresselect_adapter.itmCheckIDs = itmCheckIDs;
                }
            }

            item_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {
                    singleTaskItemInfo sti = (singleTaskItemInfo) parent.getTag();
                    singleItemResData itemData = (singleItemResData) parent.getItemAtPosition(position);
                    updateTextNumItemData(itemData.id, sti);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            item_value.setEnabled(isCanEdit);
            item_value.setAdapter(singleresselect_adapter);
            // Setting the selection after the adapter can fire onItemSelected, which writes the
            // shown option's ID back into the stored value.
            item_value.setSelection(singleresselect_adapter.getSelectedIndex());
        }
    }

    /**
     * Location item (type 10). The button asks Weizhiservice for a fix, and the answer comes back
     * through getlocReceiver. When the stored value already contains a comma, the label shows that
     * a location is set and the button is rebound to open the map instead.
     */
    private void initLocationViews(View view) {
        singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
        if (taskItemInfo.item_requires.equals("0")) {
            TextView lbl_required = (TextView) view.findViewById(R.id.lbl_required);
            lbl_required.setVisibility(View.VISIBLE);
        }
        final TextView lbl_addressinfo = (TextView) view.findViewById(R.id.lbl_addressinfo);
        final Button item_value = (Button) view.findViewById(R.id.item_value);
        item_value.setTag(taskItemInfo);
        item_value.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProgressDialog("请稍等", "正在定位中，请稍候...");
                Intent startIntent =
                        new Intent(WorkFlowFormActivity.this, Weizhiservice.class);
                startIntent.setAction("ACTION_GET_LOCATION");
                startService(startIntent);
            }
        });
        // A stored value without a comma leaves the locate button in place.
        if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
            final String value = hmtaskItemDataInfos.get(taskItemInfo.ID).get(0).app_content;
            if (value.contains(",")) {
                lbl_addressinfo.setText("位置已设置");
                item_value.setText("查看位置");
                item_value.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        singlelocationData singData = new singlelocationData();
                        // The value has the form "lat,lng", so for "30.5,114.3" lat is "30.5" and
                        // lng is "114.3".
                        String[] strArray = value.split(",");
                        singData.lat = strArray[0];
                        singData.lng = strArray[1];
                        singData.name = "位置查看";
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", singData);
                        Intent intent = new Intent(WorkFlowFormActivity.this, MapActivity_onlymap.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

        }
    }


    /**
     * User picker item (type 9). It opens the contact list with request 121, and restores earlier
     * choices by looking up each stored user ID and listing the names one per line.
     */
    private void initUsersSelectViews(View view) {
        final View usView = view;
        final singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
        final Button item_value = (Button) view.findViewById(R.id.item_value);
        final TextView lbl_selectedusers = (TextView) view.findViewById(R.id.lbl_selectedusers);
        item_value.setTag(taskItemInfo);
        if (taskItemInfo.item_requires.equals("0")) {
            TextView lbl_required = (TextView) view.findViewById(R.id.lbl_required);
            lbl_required.setVisibility(View.VISIBLE);
        }
        item_value.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Remembered so onActivityResult knows which row started the picker.
                currentEdiTaskViewInfo = usView;
                Intent myIntent = new Intent(WorkFlowFormActivity.this, TongXunLuMain.class);
                if (selectedUsers == null) {
                    selectedUsers = new NotifyReceivers();
                }
                myIntent.putExtra("receivers", selectedUsers);
                myIntent.putExtra("viewstatus", 0);
                myIntent.putExtra("cntitle", "分组选择");
                myIntent.putExtra("display", "multiple");
                myIntent.putExtra("isnotify", "1");
                // Request code 121 routes the result to the user branch of onActivityResult.
                startActivityForResult(myIntent, 121);

            }
        });
        if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
            singleTaskItemDataInfo td = hmtaskItemDataInfos.get(taskItemInfo.ID).get(0);
            if (td != null) {
                if (selectedUsers == null) {
                    selectedUsers = new NotifyReceivers();
                }
                // The shared selection is rebuilt from this item's stored IDs, so when there are
                // several user items, the last one built wins.
                selectedUsers.Selectedneiburenyaun.clear();
                String[] selStrings = td.app_content.split(",");
                ContactsDao contact = new ContactsDao();
                String strSelelectedUsers = "";
                for (String str : selStrings) {
                    singleContact sContact = contact.getContactInfosByUserId(str);
                    selectedUsers.Selectedneiburenyaun.put(str, sContact.name);
                    strSelelectedUsers += (sContact.name + "\r\n");
                }
                lbl_selectedusers.setText(strSelelectedUsers);
            }

        }
        item_value.setEnabled(isCanEdit);
    }

    /**
     * Starts an asynchronous load of the user list; the reply lands in getUserInfosHandler.
     */
    private void getUserInfos() {
        get_users_infos gdi = new get_users_infos();
        gdi.dataHandler = getUserInfosHandler;
        gdi.RunDataAsync();
    }

    /**
     * Department spinner (type 8). All department items share one adapter over arrayOrgDatas, and
     * the list is fetched only while it is empty. setDepartmentSelected positions the spinner
     * later, once the list arrives.
     */
    private void initDepartmentSelectViews(View view) {
        singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
        final Spinner item_value = (Spinner) view.findViewById(R.id.item_value);
        if (taskItemInfo.item_requires.equals("0")) {
            TextView lbl_required = (TextView) view.findViewById(R.id.lbl_required);
            lbl_required.setVisibility(View.VISIBLE);
        }
        item_value.setTag(taskItemInfo);
        if (singledepartmentselectAdapter == null) {
            singledepartmentselectAdapter = new spiner_singledepartmentselect_adapter(this, arrayOrgDatas);
        }
        if (arrayOrgDatas.size() <= 0) {
            getDepartmentInfos();
        }

        ArrayList<String> itmCheckIDs = new ArrayList<String>();
        if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
            ArrayList<singleTaskItemDataInfo> datas = hmtaskItemDataInfos.get(taskItemInfo.ID);
            singleTaskItemDataInfo td = datas.get(0);
            if (td != null) {
                String[] selStrings = td.app_content.split(",");
                for (String string : selStrings) {
                    itmCheckIDs.add(string);
                }
                // The stored IDs are placed on the shared adapter, so the last department item
                // built decides which entry getSelectedIndex reports.
                singledepartmentselectAdapter.itmCheckIDs = itmCheckIDs;
            }
        }
        item_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                singleTaskItemInfo sti = (singleTaskItemInfo) parent.getTag();
                singleDepartmentData itemData = (singleDepartmentData) parent.getItemAtPosition(position);
                updateTextNumItemData(itemData.id, sti);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        item_value.setEnabled(isCanEdit);
        item_value.setAdapter(singledepartmentselectAdapter);
    }

    /**
     * The reply arrives in getDepartmentHandler.
     */
    private void getDepartmentInfos() {
        get_department_infos gdi = new get_department_infos();
        gdi.dataHandler = getDepartmentHandler;
        gdi.RunDataAsync();

    }

    /**
     * Attachment item (type 6). It shows how many files are attached and opens
     * WorkFlowAttachesManagerActivity with the current list; the result comes back as request 101.
     */
    private void initAttacheViews(View view) {
        final singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
        final Button item_value = (Button) view.findViewById(R.id.item_value);
        if (taskItemInfo.item_requires.equals("0")) {
            TextView lbl_required = (TextView) view.findViewById(R.id.lbl_required);
            lbl_required.setVisibility(View.VISIBLE);
        }
        final TextView lbl_attacheinfos = (TextView) view.findViewById(R.id.lbl_attacheinfos);
        ArrayList<singleRemoteAttacheData> cAttacheDatas = hmAttacheDatas.get(taskItemInfo.ID);
        if (cAttacheDatas != null) {
            if (cAttacheDatas.size() > 0) {
                lbl_attacheinfos.setText("附件数量：" + cAttacheDatas.size());
            }
        }
        item_value.setTag(taskItemInfo);
        item_value.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkFlowFormActivity.this, WorkFlowAttachesManagerActivity.class);
                Bundle bundle = new Bundle();
                singleTaskItemInfo sti = (singleTaskItemInfo) v.getTag();
                // A missing list is created and stored first, so the manager always receives a
                // list object and later results can be kept under this ID.
                ArrayList<singleRemoteAttacheData> cAttacheDatas = hmAttacheDatas.get(sti.ID);
                if (cAttacheDatas == null) {
                    cAttacheDatas = new ArrayList<singleRemoteAttacheData>();
                    hmAttacheDatas.put(sti.ID, cAttacheDatas);
                }
                ArrayList<Integer> optbtns = getAttacheManagerShowBtns();
                bundle.putString(WorkFlowAttachesManagerActivity.EXT_CURRENT_APPID, tcap_application_id);
                bundle.putSerializable(WorkFlowAttachesManagerActivity.EXT_CURRENT_TASKTYPE, sti);
                bundle.putSerializable(WorkFlowAttachesManagerActivity.EXT_CURRENT_ATTACHES, cAttacheDatas);
                bundle.putString(WorkFlowAttachesManagerActivity.EXT_CURRENT_WORKSTEP, tcap_application.app_workstep);
                bundle.putIntegerArrayList(WorkFlowAttachesManagerActivity.EXT_INVISIBLES_BTN, optbtns);
                intent.putExtras(bundle);
                // Remembered so the request 101 result updates the count on this row.
                lbl_currentAttacheInfo = lbl_attacheinfos;
                startActivityForResult(intent, 101);

            }
        });

    }

    /**
     * Results that carry no data are ignored entirely, including the call to super. Request 101
     * returns an item's attachment list, and request 121 returns the contact picker's choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 101: {
                    singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) bundle.get(WorkFlowAttachesManagerActivity.EXT_CURRENT_TASKTYPE);
                    ArrayList<singleRemoteAttacheData> cAttacheDatas = hmAttacheDatas.get(taskItemInfo.ID);
                    ArrayList<singleTaskItemDataInfo> cTaskItemDataInfos = hmtaskItemDataInfos.get(taskItemInfo.ID);
                    if (cAttacheDatas == null) {
                        cAttacheDatas = new ArrayList<singleRemoteAttacheData>();
                        hmAttacheDatas.put(taskItemInfo.ID, cAttacheDatas);
                    }
                    // The list is cleared in place and refilled, so the map keeps the same list
                    // object.
                    cAttacheDatas.clear();
                    ArrayList<singleRemoteAttacheData> tmpAttacheDatas = (ArrayList<singleRemoteAttacheData>) bundle.get(WorkFlowAttachesManagerActivity.EXT_CURRENT_ATTACHES);
                    if (tmpAttacheDatas != null) {
                        cAttacheDatas.addAll(tmpAttacheDatas);
                        if (cTaskItemDataInfos == null) {
                            cTaskItemDataInfos = new ArrayList<singleTaskItemDataInfo>();
                            hmtaskItemDataInfos.put(taskItemInfo.ID, cTaskItemDataInfos);
                        }
                        // The item's answers are rebuilt to hold only what still needs uploading:
                        // new attachments (id "0") and those whose uploaded size differs from
                        // their full size. For example, a file with id 5, filesize "2048" and
                        // hasfilesize "2048" is left out, but with hasfilesize "1024" it is queued
                        // again.
                        cTaskItemDataInfos.clear();
                        for (singleRemoteAttacheData attacheData : cAttacheDatas) {
                            if (attacheData.id.equals("0")) {
                                singleTaskItemDataInfo tdi = new singleTaskItemDataInfo();
                                tdi.app_itemid = taskItemInfo.ID;
                                tdi.item_id = taskItemInfo.ID;
                                tdi.app_attachfilename = attacheData.attachfilename;
                                tdi.app_content = attacheData.customname;
                                tdi.item_type = taskItemInfo.item_type;
                                tdi.app_parent = tcap_application_id;
                                cTaskItemDataInfos.add(tdi);
                            } else {
                                //附件ID非空，判断文件大小是否相同，不同则表明文件未上传完整，提交后走上传流程
                                if (!attacheData.hasfilesize.equals(attacheData.filesize)) {
                                    singleTaskItemDataInfo tdi = new singleTaskItemDataInfo();
                                    tdi.app_itemid = taskItemInfo.ID;
                                    tdi.item_id = taskItemInfo.ID;
                                    tdi.app_attachfilename = attacheData.attachfilename;
                                    tdi.app_content = attacheData.customname;
                                    tdi.item_type = taskItemInfo.item_type;
                                    tdi.app_parent = tcap_application_id;
                                    cTaskItemDataInfos.add(tdi);
                                }

                            }

                        }
                        if (cAttacheDatas != null) {
                            if (cAttacheDatas.size() > 0) {
                                lbl_currentAttacheInfo.setText("附件数量：" + cAttacheDatas.size());
                            }
                        }
                    } else {
                        // When the manager returns no list, the stored attachments stay cleared
                        // and super is not called.
                        return;
                    }
                }
                break;
                case 121: {
                    selectedUsers = (NotifyReceivers) bundle.getSerializable("receivers"); // 接受用户选择的结果

                    String jieshourenid = (String) data.getExtras().get("data1");


                    String jieshouren = (String) data.getExtras().get("data2");

                    // The picker returns IDs separated by "|"; they are stored comma-separated
                    // like other multi-ID values, so "12|34" becomes "12,34".
                    jieshourenid = jieshourenid.replace("|", ",");


                    // Without a remembered row, the result only updates selectedUsers.
                    if (currentEdiTaskViewInfo != null) {
                        Button itemvalue = (Button) currentEdiTaskViewInfo.findViewById(R.id.item_value);
                        updateTextNumItemData(jieshourenid, (singleTaskItemInfo) itemvalue.getTag());
                        TextView lbl_selectedusers = (TextView) currentEdiTaskViewInfo.findViewById(R.id.lbl_selectedusers);
                        lbl_selectedusers.setText(jieshouren);
                    }


                }
                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Date item (type 5). The dialog shows only the date picker; OK formats the chosen date with
     * TimeUtils.formatDate, shows it on the label and stores it as the text value.
     */
    private void initFormWithDatetimeDialog(View view) {
        final singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
        Button item_value = (Button) view.findViewById(R.id.item_value);
        if (taskItemInfo.item_requires.equals("0")) {
            TextView lbl_required = (TextView) view.findViewById(R.id.lbl_required);
            lbl_required.setVisibility(View.VISIBLE);
        }
        final TextView lbl_datetime = (TextView) view.findViewById(R.id.lbl_datetime);
        item_value.setTag(taskItemInfo);
        item_value.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) v.getTag();
                final DateTimePickerDialog dlgDateTimePicker = new DateTimePickerDialog(WorkFlowFormActivity.this);
                dlgDateTimePicker.setTitle(taskItemInfo.item_name);
                dlgDateTimePicker.hiddenTimePicker();
                dlgDateTimePicker.setButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing focus applies any text still being typed into a picker field
                        // before getDate reads the values.
                        dlgDateTimePicker.datePicker.clearFocus();
                        dlgDateTimePicker.timePicker.clearFocus();
                        Date selectedDate = dlgDateTimePicker.getDate();
                        String strDate = TimeUtils.formatDate(selectedDate);
                        lbl_datetime.setText(strDate);
                        updateTextNumItemData(strDate, taskItemInfo);
                    }
                });
                dlgDateTimePicker.setButton2("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dlgDateTimePicker.dismiss();
                    }
                });
                dlgDateTimePicker.show();
            }
        });
        // A stored date string is shown as it is, without being parsed again.
        if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
            ArrayList<singleTaskItemDataInfo> datas = hmtaskItemDataInfos.get(taskItemInfo.ID);
            singleTaskItemDataInfo td = datas.get(0);
            if (td != null) {
                lbl_datetime.setText(td.app_content);
            }
        }
        item_value.setEnabled(isCanEdit);
    }

    /**
     * Multi-choice spinner (type 4). The adapter receives the stored IDs and reports changes
     * through spinerMutiSelectHandler rather than through the spinner's item listener.
     */
    private void initFormWithMutiSelect(View view) {
        singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
        if (taskItemInfo.item_requires.equals("0")) {
            TextView lbl_required = (TextView) view.findViewById(R.id.lbl_required);
            lbl_required.setVisibility(View.VISIBLE);
        }
        final Spinner item_value = (Spinner) view.findViewById(R.id.item_value);
        item_value.setTag(taskItemInfo);
        if (hmResDatas.containsKey(taskItemInfo.ID)) {
            ArrayList<singleItemResData> itemResDatas = hmResDatas.get(taskItemInfo.ID);
            final spiner_mutiselect_adapter spAdapter = new spiner_mutiselect_adapter(this, itemResDatas);
            ArrayList<String> itmCheckIDs = new ArrayList<String>();
            if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
                ArrayList<singleTaskItemDataInfo> datas = hmtaskItemDataInfos.get(taskItemInfo.ID);
                singleTaskItemDataInfo td = datas.get(0);
                if (td != null) {
                    String[] selStrings = td.app_content.split(",");
                    for (String string : selStrings) {
                        itmCheckIDs.add(string);
                    }
                    spAdapter.itmCheckIDs = itmCheckIDs;
                }
            }
            spAdapter.dataSelectHandler = spinerMutiSelectHandler;
            item_value.setAdapter(spAdapter);
            // Returning false lets the spinner handle the touch as usual; the listener only sets
            // isShown on the adapter.
            item_value.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    spAdapter.isShown = true;
                    return false;
                }
            });
        }
        item_value.setEnabled(isCanEdit);
    }

    /**
     * Radio item (type 3). Each option gets one button, tagged with the option ID, and that ID is
     * what gets stored when the button is checked.
     */
    private void initFormWithRadioGroup(View view) {
        singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
        if (taskItemInfo.item_requires.equals("0")) {
            TextView lbl_required = (TextView) view.findViewById(R.id.lbl_required);
            lbl_required.setVisibility(View.VISIBLE);
        }
        final RadioGroup item_value = (RadioGroup) view.findViewById(R.id.item_value);
        item_value.setTag(taskItemInfo);
        if (hmResDatas.containsKey(taskItemInfo.ID)) {
            ArrayList<singleItemResData> itemResDatas = hmResDatas.get(taskItemInfo.ID);
            for (singleItemResData iResData : itemResDatas) {
                final RadioButton tmpRadioButton = new RadioButton(this);
                tmpRadioButton.setTextColor(Color.BLACK);
                tmpRadioButton.setTag(iResData.id);
                tmpRadioButton.setText(iResData.item_name);
                item_value.addView(tmpRadioButton);
            }
        }
        // RadioGroup gives an id to each added button that has none, so checkedId finds the button
        // and, through it, the tag.
        item_value.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton tmpRadioButton = (RadioButton) group.findViewById(checkedId);
                String strtext = tmpRadioButton.getTag().toString();
                singleTaskItemInfo itemInfo = (singleTaskItemInfo) item_value.getTag();
                updateTextNumItemData(strtext, itemInfo);

            }
        });
        // The stored value is matched against each button's tag. Because the listener is already
        // attached, restoring the choice writes the same ID back.
        if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
            final String value = hmtaskItemDataInfos.get(taskItemInfo.ID).get(0).app_content;
            Integer itemcount = item_value.getChildCount();
            for (int i = 0; i < itemcount; i++) {
                try {
                    RadioButton tmpRadioButton = (RadioButton) item_value.getChildAt(i);
                    if (tmpRadioButton.getTag().toString().equals(value)) {
                        tmpRadioButton.setChecked(true);
                        break;
                    }
                } catch (Exception e) {
                    Log.e(LogTag, e.getMessage());
                }

            }

        }
        item_value.setEnabled(isCanEdit);
    }

    /**
     * Yes/no item (type 2), which stores "0" for radno and "1" for radyes. A stored "0" checks no
     * and any other stored value checks yes. The check happens before the listener is attached, so
     * restoring writes nothing.
     */
    protected void initFormWithBoolType(View view) {
        final singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
        if (taskItemInfo.item_requires.equals("0")) {
            TextView lbl_required = (TextView) view.findViewById(R.id.lbl_required);
            lbl_required.setVisibility(View.VISIBLE);
        }
        final RadioGroup item_value = (RadioGroup) view.findViewById(R.id.item_value);
        item_value.setTag(taskItemInfo);
        if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
            if (hmtaskItemDataInfos.get(taskItemInfo.ID).get(0).app_content.equals("0")) {
                item_value.check(R.id.radno);
            } else {
                item_value.check(R.id.radyes);
            }
        }
        item_value.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                singleTaskItemInfo itemInfo = (singleTaskItemInfo) item_value.getTag();
                if (checkedId == R.id.radno) {
                    updateTextNumItemData("0", itemInfo);
                } else {
                    updateTextNumItemData("1", itemInfo);
                }
            }
        });
        item_value.setEnabled(isCanEdit);
    }

    /**
     * Number item (type 0). The text is stored as typed on every change, with no numeric
     * conversion here. The initial text is set before the watcher is added, so loading does not
     * trigger a write.
     */
    protected void initFormWithNumView(View view) {
        singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
        if (taskItemInfo.item_requires.equals("0")) {
            TextView lbl_required = (TextView) view.findViewById(R.id.lbl_required);
            lbl_required.setVisibility(View.VISIBLE);
        }
        final EditText item_value = (EditText) view.findViewById(R.id.item_value);
        item_value.setTag(taskItemInfo);
        if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
            String value = hmtaskItemDataInfos.get(taskItemInfo.ID).get(0).app_content;
            item_value.setText(value);
        }
        item_value.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strText = item_value.getText().toString();
                singleTaskItemInfo itemInfo = (singleTaskItemInfo) item_value.getTag();
                updateTextNumItemData(strText, itemInfo);
            }
        });
        item_value.setEnabled(isCanEdit);
        if (!isCanEdit) {
            // Black text keeps the value readable while the field is disabled.
            item_value.setTextColor(Color.BLACK);
        }
    }


    /**
     * Text item (type 1), bound the same way as the number item.
     */
    protected void initFormWithTextView(View view) {
        singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
        if (taskItemInfo.item_requires.equals("0")) {
            TextView lbl_required = (TextView) view.findViewById(R.id.lbl_required);
            lbl_required.setVisibility(View.VISIBLE);
        }
        final EditText item_value = (EditText) view.findViewById(R.id.item_value);
        item_value.setTag(taskItemInfo);
        if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
            String value = hmtaskItemDataInfos.get(taskItemInfo.ID).get(0).app_content;
            item_value.setText(value);
        }
        item_value.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strText = item_value.getText().toString();
                singleTaskItemInfo itemInfo = (singleTaskItemInfo) item_value.getTag();
                updateTextNumItemData(strText, itemInfo);
            }
        });
        item_value.setEnabled(isCanEdit);
        if (!isCanEdit) {
            item_value.setTextColor(Color.BLACK);
        }
    }

    /**
     * Loads the form definition and the stored answers; the reply goes to WorkFlowDataHandler.
     */
    protected void getWorkFlowData() {
        get_workflow_info gwi = new get_workflow_info();
        gwi.dataHandler = WorkFlowDataHandler;
        gwi.tcaps_id = this.tcaps_id;
        gwi.tcap_application_id = this.tcap_application_id;
        gwi.tcap_class = this.tcap_class;
        gwi.RunDataAsync();
    }

    /**
     * Variant that also sends a workflow group and a task code.
     */
    protected void getWorkFlowData(String strGroupType, String strTaskCode) {
        get_workflow_info gwi = new get_workflow_info();
        gwi.dataHandler = WorkFlowDataHandler;
        gwi.tcaps_id = this.tcaps_id;
        gwi.tcap_application_id = this.tcap_application_id;
        gwi.tcap_class = this.tcap_class;
        gwi.strWorkFlow_Group = strGroupType;
        gwi.strTaskCode = strTaskCode;
        gwi.RunDataAsync();
    }

    /**
     * Creates a new application with fixed starting values (workstep "1", group and company IDs
     * "0") plus the title and content from the launching bundle. CreateNewTaskHandler then
     * continues with item submission.
     */
    protected void createWorkFlowTask() {
        showProgressDialog("数据上传", "附件上传中，请不要退出本窗口");
        new_workflow_task newTask = new new_workflow_task();
        newTask.dataHandler = CreateNewTaskHandler;
        newTask.app_tcapid = this.tcaps_id;
        newTask.app_collectgid = "0";
        newTask.app_order_date = "";
        newTask.app_workstep = "1";
        newTask.comids = "0";
        newTask.app_content = app_content;
        newTask.app_title = app_title;
        newTask.RunDataAsync();
    }

    /**
     * Sends the loaded application's header fields from tcap_application, with the receivers taken
     * from app_worktarget; the reply goes to UpdateTaskHandler.
     */
    protected void updateWorkFlowTask() {
        showProgressDialog("数据上传", "附件上传中，请不要退出本窗口");
        update_workflow_task newTask = new update_workflow_task();
        newTask.dataHandler = UpdateTaskHandler;
        newTask.app_id = this.tcap_application.ID;
        newTask.app_tcapid = this.tcap_application.app_tcapid;
        newTask.app_collectgid = "0";
        newTask.app_order_date = "";
        newTask.app_workstep = this.tcap_application.app_workstep;
        newTask.comids = "0";
        newTask.app_content = tcap_application.app_content;
        newTask.app_title = tcap_application.app_title;

        newTask.app_receiverids = tcap_application.app_worktarget;
        newTask.RunDataAsync();
    }

    /**
     * Posts the non-attachment answers collected by prepareAndCheckData; the reply goes to
     * submitTaskItemsHandler, which then starts the uploads.
     */
    protected void SubmitWorkFlowItemsData() {
        showProgressDialog("数据上传", "数据上传中，请不要退出本窗口");
        submit_app_items subapp_items = new submit_app_items();
        subapp_items.dataHandler = submitTaskItemsHandler;
        subapp_items.taskItemDataInfos = this.arrayWillSubmiTaskItemDataInfos;
        subapp_items.app_parent = this.tcap_application_id;
        subapp_items.RunDataAsync();

    }

    protected void SubmitWorkFlowItemsData(String strTaskCode) {
        showProgressDialog("数据上传", "数据上传中，请不要退出本窗口");
        submit_app_items subapp_items = new submit_app_items();
        subapp_items.dataHandler = submitTaskItemsHandler;
        subapp_items.taskItemDataInfos = this.arrayWillSubmiTaskItemDataInfos;
        subapp_items.app_parent = this.tcap_application_id;
        subapp_items.strTaskCode = strTaskCode;
        subapp_items.RunDataAsync();

    }

    /**
     * Central write path for every control. It creates the item's list if absent, reuses element 0
     * when one exists, and overwrites that entry's fields. An item therefore holds one current
     * value, and repeated edits replace it rather than add to it.
     */
    protected void updateTextNumItemData(String strText, singleTaskItemInfo itemInfo) {
        ArrayList<singleTaskItemDataInfo> itemDataInfos = new ArrayList<singleTaskItemDataInfo>();
        singleTaskItemDataInfo currentItemData = new singleTaskItemDataInfo();
        if (hmtaskItemDataInfos.containsKey(itemInfo.ID)) {
            itemDataInfos = hmtaskItemDataInfos.get(itemInfo.ID);
        } else {
            hmtaskItemDataInfos.put(itemInfo.ID, itemDataInfos);
        }
        if (itemDataInfos.size() <= 0) {
            itemDataInfos.add(currentItemData);
        } else {
            currentItemData = itemDataInfos.get(0);
        }

        currentItemData.app_itemid = itemInfo.ID;
        currentItemData.app_parent = tcap_application_id;
        currentItemData.item_id = itemInfo.ID;
        currentItemData.app_content = strText;
        currentItemData.item_type = itemInfo.item_type;
    }

    /**
     * Checks required items and sorts the answers for submission. A required item fails when it
     * has no entry or an empty list, and the first such item shows a toast and returns false. Both
     * output lists are cleared first, so repeated submits do not send items twice.
     */
    protected boolean prepareAndCheckData() {
        try {
            arrayWillSubmiTaskItemDataInfos.clear();
            arrayWillSubmiAttaches.clear();
            for (singleTaskItemInfo taskItemInfo : taskItemInfos) {
                if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {

                    ArrayList<singleTaskItemDataInfo> itemDataInfos = hmtaskItemDataInfos.get(taskItemInfo.ID);
                    if (itemDataInfos.size() <= 0) {
                        if (taskItemInfo.item_requires.equals("0")) {
                            Tools.ShowToast(taskItemInfo.item_name + "是必填项，请填写后再提交");
                            return false;
                        }
                    }
                    //如果不是附件那就直接放
                    if (taskItemInfo.item_type.equals("6")) {
                        // Attachment entries (type "6") go to the upload list; all other items are
                        // posted as item data.
                        arrayWillSubmiAttaches.addAll(itemDataInfos);
                    } else {
                        arrayWillSubmiTaskItemDataInfos.addAll(itemDataInfos);
                    }
                } else {
                    if (taskItemInfo.item_requires.equals("0")) {
                        Tools.ShowToast(taskItemInfo.item_name + "是必填项，请填写后再提交");
                        return false;
                    }
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Entry point for submission. With no application ID, the application is created first and
     * item submission follows from its reply. Otherwise the items are stamped with the existing ID
     * and posted directly, with the task code when one is set.
     */
    protected void SubmitWorkFlowData() {
        if (prepareAndCheckData()) {
            if (tcap_application_id.equals("")) {
                createWorkFlowTask();
            } else {
                prepareTaskItemData();
                if (strTaskCode.equals("")) {
                    SubmitWorkFlowItemsData();
                } else {
                    SubmitWorkFlowItemsData(strTaskCode);
                }

            }
        }

    }

    /**
     * Sets app_parent on every pending non-attachment answer to the current application ID. This
     * matters after creation, because those answers were built while the ID was still empty.
     */
    protected void prepareTaskItemData() {
        for (singleTaskItemDataInfo itemDataInfo : arrayWillSubmiTaskItemDataInfos) {
            itemDataInfo.app_parent = tcap_application_id;
        }
    }

    /**
     * A Java Thread can be started only once, so each file gets a new UploadThread. The previous
     * thread is told to stop first, which ends its loop at its next buffer.
     */
    protected void uploadFile(int index) {
        if (uploadThread == null) {
            uploadThread = new UploadThread();
        } else {
            try {
                uploadThread.stopUpload();
                uploadThread = null;
                uploadThread = new UploadThread();
            } catch (Exception e) {
                Log.e(LogTag, e.getMessage());
            }
        }
        uploadThread.index = index;
        uploadThread.start();
    }

    /**
     * Reads the IDs, title and content from baseBundle and binds the form container and the
     * inflater; this must run before getWorkFlowData and before any view is built.
     */
    protected void prepareBaseInfo() {
        lay_data_continer = (LinearLayout) getView(R.id.lay_data_continer);
        inflater = getLayoutInflater();
        tcaps_id = baseBundle.getString("tcaps_id");
        tcap_application_id = baseBundle.getString("tcap_application_id");
        tcap_class = baseBundle.getString("tcap_class");
        app_title = baseBundle.getString("app_title");
        app_content = baseBundle.getString("app_content");

    }

    /**
     * Writes the location label and the stored value into every location item, so a form with two
     * type 10 items gets the same fix in both. A null address shows a fixed fallback text instead.
     */
    protected void updateLocViews(String strLoc, String address) {
        for (singleTaskItemInfo taskItemInfo : taskItemInfos) {
            if (taskItemInfo.item_type.equals("10")) {
                View view = hmViews.get(taskItemInfo.ID);
                if (view != null) {
                    final TextView lbl_addressinfo = (TextView) view.findViewById(R.id.lbl_addressinfo);
                    if (address == null) {
                        lbl_addressinfo.setText("位置比较偏僻");
                    } else {
                        lbl_addressinfo.setText(address);
                    }

                    updateTextNumItemData(strLoc, taskItemInfo);
                }

            }
        }
    }

    /**
     * Updates only the address labels and leaves the stored values untouched.
     */
    protected void setLocGeoCodeInfo(String location, String address) {
        for (singleTaskItemInfo taskItemInfo : taskItemInfos) {
            if (taskItemInfo.item_type.equals("10")) {
                View view = hmViews.get(taskItemInfo.ID);
                if (view != null) {
                    final TextView lbl_addressinfo = (TextView) view.findViewById(R.id.lbl_addressinfo);
                    if (address == null) {
                        lbl_addressinfo.setText("位置比较偏僻");
                    } else {
                        lbl_addressinfo.setText(address);
                    }
                }

            }
        }
    }

    /**
     * Called after the departments load. It positions each department spinner at the shared
     * adapter's selected index; items without stored data keep the spinner's default position.
     */
    protected void setDepartmentSelected() {
        for (singleTaskItemInfo taskItemInfo : taskItemInfos) {
            if (taskItemInfo.item_type.equals("8")) {
                View view = hmViews.get(taskItemInfo.ID);
                if (view != null) {
                    final Spinner item_value = (Spinner) view.findViewById(R.id.item_value);
                    ArrayList<singleTaskItemDataInfo> str = getTaskDataByTaskId(taskItemInfo.ID);
                    if (str != null) {
                        ArrayList<String> itmCheckIDs = new ArrayList<String>();
                        String[] selStrings = str.get(0).app_content.split(",");
                        for (String string : selStrings) {
                            itmCheckIDs.add(string);
                        }
                        int iSelected = singledepartmentselectAdapter.getSelectedIndex();
                        item_value.setSelection(iSelected);
                    }
                }
            }
        }
    }

    /**
     * Returns null, not an empty list, when the item has no entry.
     */
    protected ArrayList<singleTaskItemDataInfo> getTaskDataByTaskId(String iD) {

        return hmtaskItemDataInfos.containsKey(iD) ? hmtaskItemDataInfos.get(iD) : null;

    }

    /**
     * Button IDs passed to the attachment manager under EXT_INVISIBLES_BTN; override this method
     * to change the set.
     */
    protected ArrayList<Integer> getAttacheManagerShowBtns() {
        ArrayList<Integer> tmpArrayList = new ArrayList<>();
        tmpArrayList.add(R.id.btn_photograph);
        tmpArrayList.add(R.id.btn_localfiles);
        tmpArrayList.add(R.id.btn_gallery);
        return tmpArrayList;
    }

    /**
     * Unpacks the loader reply and replaces any missing part with an empty container, so later
     * code can call containsKey and iterate without null checks. hmAttacheDatas is replaced as a
     * whole, which drops any attachments recorded before the load.
     */
    protected void initWorkFlowHisData() {
        tcap_application = (single_tcap_application) workFlowDataBundle.get(get_workflow_info.EXT_APPBASEINFO);
        hmResDatas = (HashMap<String, ArrayList<singleItemResData>>) workFlowDataBundle.get(get_workflow_info.EXT_TCAP_RES);
        taskItemInfos = (ArrayList<singleTaskItemInfo>) workFlowDataBundle.get(get_workflow_info.EXT_TCAP_ITEMS);
        hmtaskItemDataInfos = (HashMap<String, ArrayList<singleTaskItemDataInfo>>) workFlowDataBundle.get(get_workflow_info.EXT_TCAPDATAS);
        hmAttacheDatas = (HashMap<String, ArrayList<singleRemoteAttacheData>>) workFlowDataBundle.get(get_workflow_info.EXT_TCAPATTACHES);

        if (tcap_application == null) {
            tcap_application = new single_tcap_application();
        }
        if (hmResDatas == null) {
            hmResDatas = new HashMap<String, ArrayList<singleItemResData>>();
        }
        if (taskItemInfos == null) {
            taskItemInfos = new ArrayList<singleTaskItemInfo>();
        }
        if (hmtaskItemDataInfos == null) {
            hmtaskItemDataInfos = new HashMap<String, ArrayList<singleTaskItemDataInfo>>();
        }
        if (hmAttacheDatas == null)
            hmAttacheDatas = new HashMap<>();
    }

    /**
     * Uploads the attachment at index over a plain socket, resuming from the point where the
     * server says the file stopped. Each outcome posts to uploadHandler: what 1 moves on to the
     * next file, what 3 reports a failure, and what 0 carries progress during the transfer.
     */
    private class UploadThread extends Thread {

        public int index;
        private boolean isStop = false;

        public void run() {
            String head;
            try {
                // A null entry is skipped by reporting it as done.
                singleTaskItemDataInfo sti = arrayWillSubmiAttaches.get(index);
                if (sti == null) {
                    Message msg = new Message();
                    msg.getData().putInt("hasfilesize", 0);
                    msg.getData().putInt("index", index);
                    msg.what = 1;
                    uploadHandler.sendMessage(msg);
                } else {
                    singleRemoteAttacheData sljd = new singleRemoteAttacheData();
                    sljd.app_itemid = sti.item_id;
                    sljd.appid = sti.app_parent;
                    sljd.attachfilename = sti.app_attachfilename;
                    sljd.customname = sti.app_content;
                    // The file is located by name through Tools.getImageFileByName, and its
                    // current length becomes filesize.
                    File tempfile = Tools.getImageFileByName(sljd.attachfilename);
                    sljd.filesize = String.valueOf(tempfile.length());
                    if (tempfile == null) {
                        Message msg = new Message();
                        msg.getData().putInt("hasfilesize", Integer.valueOf(sljd.hasfilesize));
                        msg.getData().putInt("index", index);
                        msg.what = 1;
                        uploadHandler.sendMessage(msg);
                    } else {
                        // When the uploaded size equals the full size, nothing is left to send.
                        if (sljd.hasfilesize.equals(sljd.filesize)) {
                            Message msg = new Message();
                            msg.getData().putInt("hasfilesize", Integer.valueOf(sljd.hasfilesize));
                            msg.getData().putInt("index", index);
                            msg.what = 1;
                            uploadHandler.sendMessage(msg);
                        } else {
                            if (tempfile.exists()) {
                                // The header is a single line of key=value pairs separated by
                                // semicolons, ending in CRLF and sent in GBK. customname and
                                // remark are URL-encoded in GBK so separators inside them cannot
                                // split the fields. The filename is prefixed with the current user
                                // ID.
                                head = "Content-Length=" + sljd.filesize + ";filename=" + Const.curUserInfo.UserId + sljd.attachfilename + ";groid=" + sljd.groid + ";comid=" + sljd.comid + ";uid=" + sljd.uid + ";customname=" + URLEncoder.encode(sljd.customname, "GBK") + ";remark=" + URLEncoder.encode(sljd.remark, "GBK") + ";appid=" + tcap_application_id + ";rid=" + sljd.id + ";app_itemid=" + sti.item_id + "\r\n";
                                Log.e(LogTag, head);
                                Socket socket = new Socket(Const.UPLOAD_SERVER_IP, Const.UPLOAD_SERVER_PORT);
                                OutputStream outStream = socket.getOutputStream();
                                outStream.write(head.getBytes("GBK"));

                                PushbackInputStream inStream = new PushbackInputStream(socket.getInputStream());
                                // The server answers with one line of semicolon-separated
                                // key=value pairs. The first value becomes the attachment ID and
                                // the second the byte offset the server already holds. For a reply
                                // whose fields carry 57 and 1024, the ID becomes "57" and sending
                                // starts at byte 1024.
                                String response = StreamTool.readLine(inStream);
                                String[] items = response.split(";");
                                sljd.id = items[0].substring(items[0].indexOf("=") + 1);
                                String position = items[1].substring(items[1].indexOf("=") + 1);

                                if (sljd.id.equals("0")) {
                                }

                                // The file is opened read-only, and seeking to the offset makes
                                // the upload resume rather than restart.
                                RandomAccessFile fileOutStream = new RandomAccessFile(tempfile, "r");
                                fileOutStream.seek(Integer.valueOf(position));
                                byte[] buffer = new byte[Const.iSocketBufferSize];
                                int len = -1;
                                // length counts the bytes the server holds, starting from the
                                // offset, so progress reflects the whole file.
                                int length = Integer.valueOf(position);
                                while (isFileUploadf && (len = fileOutStream.read(buffer)) != -1) {
                                    // stopUpload only takes effect here, between buffers; the
                                    // thread closes its streams and exits without posting any
                                    // message.
                                    if (isStop) {
                                        try {
                                            fileOutStream.close();
                                            outStream.close();
                                            inStream.close();
                                            socket.close();
                                            return;
                                        } catch (Exception ex) {
                                            Log.e(LogTag, ex.getMessage());
                                            return;
                                        }

                                    }
                                    outStream.write(buffer, 0, len);
                                    length += len;
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.getData().putInt("hasfilesize", length);
                                    sljd.hasfilesize = String.valueOf(length);
                                    msg.getData().putInt("index", index);
                                    uploadHandler.sendMessage(msg);

                                }

                                fileOutStream.close();
                                outStream.close();
                                inStream.close();
                                socket.close();

                                // Success is reported only when the counted bytes equal the file's
                                // length. For example, an offset of 1024 plus 3072 bytes sent
                                // completes a 4096-byte file.
                                if (length == tempfile.length()) {
                                    Message msg = new Message();
                                    msg.getData().putInt("hasfilesize", length);
                                    sljd.hasfilesize = String.valueOf(length);
                                    msg.getData().putInt("index", index);
                                    msg.what = 1;
                                    uploadHandler.sendMessage(msg);
                                }


                            } else {
                                // A missing file is reported as done, so the chain continues with
                                // the next one.
                                Message msg = new Message();
                                msg.getData().putInt("hasfilesize", Integer.valueOf(sljd.hasfilesize));
                                msg.getData().putInt("index", index);
                                msg.what = 1;
                                uploadHandler.sendMessage(msg);
                            }

                        }

                    }

                }
            } catch (Exception ex) {
                // Any exception, such as a refused connection or a malformed reply, reports
                // failure with what 3, which halts the chain.
                Message msg = new Message();
                msg.getData().putInt("hasfilesize", 0);
                msg.getData().putInt("index", index);
                msg.what = 3;
                uploadHandler.sendMessage(msg);
            }
        }

        /**
         * uploadFile calls this from the UI thread; run reads the flag at its next buffer.
         */
        public void stopUpload() {
            isStop = true;

        }
    }
}
