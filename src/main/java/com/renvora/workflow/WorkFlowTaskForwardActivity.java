/*
 * Forwards an existing workflow task application, passed in through the extras, to chosen users of
 * one department. Startup reads the application and closes with a toast if none is given. It then
 * wires the views, showing the task's title and content read-only, and starts loading departments.
 * Picking a department loads its users. The multi-select user spinner reports its picks through
 * userSelectHandler into app_worktarget. OK copies the application into a forward request. Each
 * asynchronous loader reports back through its own Handler, and on success the screen finishes
 * with result code 5.
 */
package com.renvora.workflow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.workflowbase.WorkFlowSelfPostApplicationListViewActivity;
import com.renvora.plat.workflowbase.forward_workflow_task;
import com.renvora.plat.workflowbase.get_department_infos;
import com.renvora.plat.workflowbase.get_users_infos;
import com.renvora.plat.workflowbase.spiner_mutiselect_user_adapter;
import com.renvora.plat.workflowbase.spiner_singledepartmentselect_adapter;
import com.renvora.plat.workflowdata.singleDepartmentData;
import com.renvora.plat.workflowdata.singleTcapData;
import com.renvora.plat.workflowdata.single_tcap_application;

import java.util.ArrayList;

public class WorkFlowTaskForwardActivity extends AbstractCwdtActivity {
    /**
     * Extra keys: EXT_CURRENT_APPLICATION carries the task to forward in, and EXT_FORWARD_STATUS
     * carries 1 back on success.
     */
    public static String EXT_FORWARD_STATUS = "EXT_FORWARD_STATUS";
    public static String EXT_CURRENT_APPLICATION = "EXT_CURRENT_APPLICATION";
    public ArrayList<singleTcapData> tcapDatas = new ArrayList<singleTcapData>();

    public single_tcap_application curTcap_application = new single_tcap_application();

    /**
     * Backing lists owned by the two spinner adapters. The handlers clear and refill them in place
     * and then notify the adapter, so the list objects must not be replaced.
     */
    public ArrayList<singleDepartmentData> arrayOrgDatas = new ArrayList<singleDepartmentData>();
    public ArrayList<fm_single_userinfo_Data> arrayUserDatas = new ArrayList<fm_single_userinfo_Data>();

    public LinearLayout lay_buttom;
    public Button btn_ok;
    public Button btn_cancel;
    public EditText edt_tcap_title;
    public EditText edt_tcap_content;
    public spiner_singledepartmentselect_adapter singledepartmentselectAdapter;
    public Spinner sp_app_targetgroup;
    public Spinner sp_app_worktarget;
    public spiner_mutiselect_user_adapter spmutiselectuseradapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_flow_task_forward);
        PrepareComponents();
        SetAppTitle(baseBundle.getString(APP_TITLE));
        // If the extra is absent, get returns null and the screen closes with a toast before any
        // view is wired.
        try {
            curTcap_application = (single_tcap_application) baseBundle.get(EXT_CURRENT_APPLICATION);
        } catch (Exception ex) {

        }

        if (curTcap_application == null) {
            Tools.ShowToast("请指定要转发的任务");
            this.finish();
            return;
        }

        InitOpt();
    }

    private void InitOpt() {
        btn_ok = (Button) getView(R.id.btn_ok);
        btn_cancel = (Button) getView(R.id.btn_cancel);
        sp_app_targetgroup = (Spinner) getView(R.id.sp_app_targetgroup);
        sp_app_worktarget = (Spinner) getView(R.id.sp_app_worktarget);
        edt_tcap_title = (EditText) getView(R.id.edt_tcap_title);
        // Title and content are read-only here, so the OK handler reads back exactly the values
        // shown from the incoming application.
        edt_tcap_title.setEnabled(false);
        edt_tcap_content = (EditText) getView(R.id.edt_tcap_content);
        edt_tcap_content.setEnabled(false);
        edt_tcap_title.setText(curTcap_application.app_title);
        edt_tcap_content.setText(curTcap_application.app_content);
        btn_TopRightButton.setVisibility(View.GONE);
        singledepartmentselectAdapter = new spiner_singledepartmentselect_adapter(this, arrayOrgDatas);
        sp_app_targetgroup.setAdapter(singledepartmentselectAdapter);
        sp_app_targetgroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a department stores its id and reloads that department's users; a
                // selection made earlier in the user list is cleared.
                curTcap_application.app_worktargetgroup = arrayOrgDatas.get(position).id;
                curTcap_application.app_worktarget = "";
                spmutiselectuseradapter.itmCheckIDs.clear();
                getUserInfos();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                curTcap_application.app_worktargetgroup = "";
            }
        });

        // Selections from the multi-select spinner arrive as messages on userSelectHandler rather
        // than through a spinner listener.
        spmutiselectuseradapter = new spiner_mutiselect_user_adapter(this, arrayUserDatas);
        spmutiselectuseradapter.dataSelectHandler = userSelectHandler;
        sp_app_worktarget.setAdapter(spmutiselectuseradapter);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                curTcap_application.app_title = edt_tcap_title.getText().toString();
                curTcap_application.app_content = edt_tcap_content.getText().toString();
                // The forwarding user is the one currently signed in.
                curTcap_application.app_userid = Const.curUserInfo.UserId;
                postforwardtask();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent tmpintent = new Intent(WorkFlowTaskForwardActivity.this, WorkFlowSelfPostApplicationListViewActivity.class);
                tmpintent.putExtra(APP_TITLE, "我发布的任务");
                tmpintent.putExtra(WorkFlowSelfPostApplicationListViewActivity.EXT_WOKFLOW_INFO_VIEWCLASS, WrokFlowProcessApplicationActivity.class.getName());
                WorkFlowTaskForwardActivity.this.startActivity(tmpintent);
            }
        });

        // Departments are requested last, once the adapter that departmentDataHandler notifies
        // already exists.
        getDepartmentInfos();
    }

    /**
     * The loader handlers share a rule: arg1 0 means success and msg.obj holds the data. On
     * failure this screen stays open with the chosen department and users, so OK can be pressed
     * again.
     */
    private Handler postTaskHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.arg1 == 0) {
                Tools.ShowToast("任务转派成功");
                Intent intent = new Intent();
                intent.putExtra(EXT_FORWARD_STATUS, 1);
                // Result code 5 is used rather than RESULT_OK, so the caller has to test for 5.
                WorkFlowTaskForwardActivity.this.setResult(5, intent);
                WorkFlowTaskForwardActivity.this.finish();
            } else
                Tools.ShowToast("任务转派失败，请重试！");
        }
    };
    private Handler userSelectHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            try {
                Bundle getSelectedItems = (Bundle) msg.obj;
                // The adapter sends a Bundle whose itemselected entry lists the chosen ids. They
                // are joined with a trailing comma, so ids 7 and 9 become "7,9,". A null list
                // keeps the previous targets, and any cast failure is swallowed with the same
                // effect.
                ArrayList<String> selectedlist = (ArrayList<String>) getSelectedItems.get("itemselected");
                if (selectedlist != null) {
                    curTcap_application.app_worktarget = "";
                    for (String string : selectedlist) {
                        curTcap_application.app_worktarget += string + ",";
                    }
                }
            } catch (Exception ex) {

            }
            super.handleMessage(msg);
        }
    };
    private Handler departmentDataHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.arg1) {
                case 0:
                    // Cleared before refilling so repeated loads do not duplicate entries; a null
                    // list leaves the spinner empty. A non-zero arg1 is ignored without any
                    // message.
                    arrayOrgDatas.clear();
                    ArrayList<singleDepartmentData> tmparray = (ArrayList<singleDepartmentData>) msg.obj;
                    if (tmparray != null) {
                        arrayOrgDatas.addAll(tmparray);
                    }
                    singledepartmentselectAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Handler userDataHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            if (msg.arg1 == 0) {
                // On failure only a toast is shown, and the previously loaded users stay listed.
                arrayUserDatas.clear();
                ArrayList<fm_single_userinfo_Data> tmplist = (ArrayList<fm_single_userinfo_Data>) msg.obj;
                arrayUserDatas.addAll(tmplist);
                spmutiselectuseradapter.notifyDataSetChanged();
            } else {
                Tools.ShowToast("部门用户获取失败请重试！");
            }
        }
    };

    /**
     * Loads users for the department stored by the selection listener; each department change
     * issues a new request.
     */
    private void getUserInfos() {
        get_users_infos gdi = new get_users_infos();
        gdi.dataHandler = userDataHandler;
        gdi.department_id = curTcap_application.app_worktargetgroup;
        gdi.RunDataAsync();
    }

    private void getDepartmentInfos() {
        get_department_infos gdi = new get_department_infos();
        gdi.dataHandler = departmentDataHandler;
        gdi.RunDataAsync();
    }

    /**
     * Copies the application's ID, app_tcapid, title, content, targets, target group and step into
     * a forward request and posts it asynchronously; postTaskHandler handles the outcome.
     */
    private void postforwardtask() {
        forward_workflow_task nwft = new forward_workflow_task();
        nwft.app_id = curTcap_application.ID;
        nwft.app_tcapid = curTcap_application.app_tcapid;
        nwft.app_title = curTcap_application.app_title;
        nwft.app_content = curTcap_application.app_content;
        nwft.app_worktarget = curTcap_application.app_worktarget;
        nwft.app_workstep = curTcap_application.app_workstep;
        nwft.app_worktargetgroup = curTcap_application.app_worktargetgroup;
        nwft.dataHandler = postTaskHandler;
        nwft.RunDataAsync();
    }
}
