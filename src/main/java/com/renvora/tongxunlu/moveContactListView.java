/*
 * Lets the user tick contacts from the "renyuan" extra and then delete them from the group in
 * "pid" or move them to another group, submitting through sendcommit1 on a worker thread. The
 * "type" extra picks the mode. "2" deletes after a confirmation dialog, and any other value offers
 * the names from the "group" extra and moves the contacts to the chosen group with type forced to
 * "3". Ticks are kept in checkStatusMap by row and in checkedChildren by contact id, and the
 * top-right button joins checkedChildren into tuid. Each worker shows progressDialog and reports 1
 * or 0 to its Handler, which on success returns pid as "mark1" and finishes.
 */
package com.renvora.tongxunlu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.view.AbstractCwdtListViewActivity;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//主要用于移动或删除联系人的更新页面
public class moveContactListView extends AbstractCwdtListViewActivity{	//通讯录移动联系人
    /**
     * One map per contact, built once in onCreate; row k matches renyuanArrayList index k, and the
     * checkbox listener relies on that match.
     */
    private List<Map<String, Object>> mData;	//列表数据
    private Handler myHandle;			//声明public Handler，用来与子线程通讯
    private Handler myHandle2;			//声明public Handler，用来与子线程通讯
    /**
     * Group names for the move dialog, kept in the same order as group so the picked index maps
     * back through group.get(which).id.
     */
    private String[] groups;
    private sendcommit1 fgl;
    private ArrayList<customGroup> group=new ArrayList<customGroup>();//我的群组
    private ArrayList<customContact> renyuanArrayList;    		//接收过来的人员们
    /**
     * Maps row position to ticked state. It is preset to false for every contact so the unboxing
     * in getView never meets a missing key.
     */
    private Map<Integer,Boolean> checkStatusMap = new HashMap<Integer,Boolean>();//用boolean类型的变量整型的map记录CheckBox选中的项:true

    /**
     * Ticked contact ids in click order, with no duplicates; they are joined into tuid on submit.
     */
    private List<String> checkedChildren= new ArrayList<String>();
    private String personname="";//人名，选择人员后传递回来的人名
    private String addressgroup="";//地址簿
    private String pid="";//上级id，此时为选中的群组id
    /**
     * Comma-joined ids for the request. Between submissions it holds the id of the last clicked
     * row, and the top-right handler rebuilds it.
     */
    private String tuid="";//联系人id
    /**
     * Target group for a move; it stays empty for a delete.
     */
    private String newpid="";
    private String type="";//权限

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tongxunlu_movecontact);//加载界面

        group=(ArrayList<customGroup>) this.getIntent().getExtras().get("group");
        type = getIntent().getExtras().getString("type");
        renyuanArrayList=(ArrayList<customContact>) this.getIntent().getExtras().get("renyuan");
        // Must run before the adapter binds any row.
        for(int i=0;i<renyuanArrayList.size();i++)
        {
            checkStatusMap.put(i, false);
        }
        mData =  new ListVIewDate().getData();	//将生成的数据付给mData（看下面的listVIewDate类）
        getListView().setCacheColorHint(0);

        PrepareComponents();	//准备组件
        pid = getIntent().getExtras().getString("pid");//上级id
        // With no groups, groups stays null and the move dialog gets no items.
        if (group.size() > 0) {
            groups = new String[group.size()];
        }
        for (int i = 0; i < group.size(); i++)
            groups[i] = group.get(i).name;

		// Only "3" gets the move title; any other value, "2" included, shows the delete title.
		if(type.equals("3"))
        SetAppTitle("移动联系人");
        else
        SetAppTitle("删除联系人");

        btn_TopRightButton.setVisibility(View.VISIBLE);
        btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.queding));

        btn_TopRightButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                 // Delete mode: the ticks are joined, then run1 asks for confirmation before
                 // startThread2 runs.
                 if(type.equals("2"))
				 {
                    int j=0;
                    // Joins the checked ids with commas, so "a","b" becomes "a,b". If nothing is
                    // checked, tuid is empty.
                    tuid="";
                    for(int i=0;i<checkedChildren.size();i++)
                    {
                        j++;
                        if(j==1)
                            tuid=checkedChildren.get(i);
                        else
                            tuid+=","+checkedChildren.get(i);
                    }
                     run1();

                 }
				 else
				 {
                    // Move mode: the group list is shown first, and the ids are joined only after
                    // a group is picked.
                    AlertDialog.Builder builder = new AlertDialog.Builder(moveContactListView.this);
                    builder.setTitle("将联系人移动至");
                    builder.setItems(groups, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int j=0;
                            tuid="";
                            for(int i=0;i<checkedChildren.size();i++)
                            {
                                j++;
                                if(j==1)
                                    tuid=checkedChildren.get(i);
                                else
                                    tuid+=","+checkedChildren.get(i);
                            }
                            // Any incoming type other than "2" reaches here, and the request
                            // always goes out with "3" for a move.
                            type="3";
                            newpid = group.get(which).id;
                            startThread();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // An alpha of 1.0 keeps the dialog fully opaque while the window behind it is
                    // blurred.
                    lp.alpha = 1.0f;
                    dialogWindow.setFlags(
                            WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                            WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                    dialogWindow.setAttributes(lp);
                    dialog.show();

                }
            }
        });

        getListView().setBackgroundColor(Color.WHITE);

        MyAdapter adapter = new MyAdapter(this);	//新建adapter适配器
        setListAdapter(adapter);	//显示

        //添加Java代码实现线程：
        myHandle = new Handler(){
            @Override
            public void handleMessage(Message msg){
                int nMsgId = msg.what;
                switch(nMsgId){
                // Failure dismisses the progress dialog but keeps the ticks, so the user can
                // submit again.
                case 0:
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "操作失败！", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "移动完成！", Toast.LENGTH_LONG).show();
                    // On success the source group id goes back as "mark1" before the screen
                    // closes.
                    setResult(RESULT_OK, new Intent().putExtra("mark1", pid));
                    finish();

                    break;


                }
            }
        };
        //添加Java代码实现线程：
        myHandle2 = new Handler(){
            @Override
            public void handleMessage(Message msg){
                int nMsgId = msg.what;
                switch(nMsgId){
                case 0:
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "操作失败！", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "删除人员成功！", Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK, new Intent().putExtra("mark1", pid));
                    finish();

                    break;


                }
            }
        };
    }

    //ListView被单击后发生的事件
    protected void onListItemClick(ListView l, View v, int position, long id){
        // showMyDialog has an empty body, so a row click does nothing beyond this log line.
        Log.v("MyListView4-click", String.valueOf(mData.get(position).get("title")));
        showMyDialog(1);
    }

    //弹出对话框（当前为空实现）
    public void showMyDialog(int sign){
    }

    //开启线程
    private void startThread()
    {
        // Shown before the thread starts; both branches of each Handler dismiss it.
        progressDialog = ProgressDialog.show(this,"数据处理", "正在获取数据，请稍等......");//开启进度条，显示等待

        // Copies the current pid, tuid, type and newpid into a new sendcommit1 and reports the
        // result of RunData to myHandle.
        Thread workThread = new Thread(){
            @Override
            public void run(){

                fgl= new sendcommit1();//实例化
                fgl.pid = pid;			//群组id
                fgl.tuid = tuid;		//用户id
                fgl.type = type;		//权限
                fgl.newpid = newpid;	//新的群组id
                boolean bRet = fgl.RunData();//提交数据
                if(bRet == false){
                    myHandle.sendEmptyMessage(0);//请求数据失败时的handler
                }
                else{
                    myHandle.sendEmptyMessage(1);//请求数据成功时的handler
                }
            }
        };
        workThread.start();
    }
    private void startThread2()
    {
        progressDialog = ProgressDialog.show(this,"数据处理", "正在获取数据，请稍等......");//开启进度条，显示等待

        // Same request as startThread, with newpid still empty, but it reports to myHandle2 so the
        // delete messages are shown.
        Thread workThread = new Thread(){
            @Override
            public void run(){

                fgl= new sendcommit1();//实例化
                fgl.pid = pid;			//群组id
                fgl.tuid = tuid;		//用户id
                fgl.type = type;		//权限
                fgl.newpid = newpid;	//新的群组id
                boolean bRet = fgl.RunData();//提交数据
                if(bRet == false){
                    myHandle2.sendEmptyMessage(0);//请求数据失败时的handler
                }
                else{
                    myHandle2.sendEmptyMessage(1);//请求数据成功时的handler
                }
            }
        };
        workThread.start();
    }

    //显示listView数据的适配器
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;	//用于加载布局
        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);//实例化
        }

        public int getCount() {
            return mData.size();
        }

        public Object getItem(int position){
            return null;
        }

        public long getItemId(int position){
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent){
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.tongxunlu_movecontactitem, null);
                holder.img = (ImageView)convertView.findViewById(R.id.img);
                holder.personname = (TextView)convertView.findViewById(R.id.personname);
                holder.keshi = (TextView)convertView.findViewById(R.id.keshi);
                holder.checkBox1 = (CheckBox)convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder)convertView.getTag();
                // A recycled row first takes the ticked state of its new position.
                holder.checkBox1.setChecked(checkStatusMap.get(position));
            }

            holder.img.setBackgroundResource((Integer)mData.get(position).get("img"));
            holder.personname.setText((String)mData.get(position).get("personname"));
            holder.keshi.setText((String)mData.get(position).get("keshi"));
            // Toggles by the map, not by the box's own state, and records the contact at
            // renyuanArrayList index position. For example, ticking row 0 with id "a" puts true at
            // 0 and adds "a", and ticking it again removes "a".
            holder.checkBox1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    tuid=renyuanArrayList.get(position).id;
                    //对checkedChildren中的数据进行设置
                    if (!checkStatusMap.get(position)) {//被点击前是没被选中的
                        checkStatusMap.put(position, true);//被选中之后，将它的值置为true
                        if (!checkedChildren.contains(tuid))
                            checkedChildren.add(tuid);
                    } else {//被点击前是被选中的
                        checkStatusMap.put(position, false);//不被选中，将它的值置为false

                        checkedChildren.remove(tuid);
                    }
                }
            });
            // Redraws all rows on any change, so recycled rows read checkStatusMap again.
            holder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                    notifyDataSetChanged();
                }
            });

            holder.keshi.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {


                }
            });
            // Set after the listeners are attached, so the shown state matches the map for this
            // position.
            holder.checkBox1.setChecked(checkStatusMap.get(position));
            return convertView;
        }
    }

    //人员部门信息
    public final class ViewHolder{
        public ImageView img;
        public TextView keshi;
        public TextView personname;
        public ImageView quxiao;
        public CheckBox checkBox1;
    }

    //通讯录里面显示数据的listView中的listVIew数据
    public class ListVIewDate {
        public List<Map<String, Object>> getData() {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

            // One ContactsDao lookup per contact. sdiInfo.name fills the department column, so the
            // lookup must return an object.
            for(int k=0;k<renyuanArrayList.size();k++)
            {
                String keyuanid=renyuanArrayList.get(k).id;
                ContactsDao dao=new ContactsDao();
                singleDepartmentInfo sdiInfo = dao.getDepartmentInfoByContact(keyuanid);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("personname", renyuanArrayList.get(k).name);
                map.put("keshi", sdiInfo.name);
                map.put("img", R.drawable.head2);
                map.put("checkBox1", R.id.checkBox1);
                list.add(map);
            }
            return list;
        }
    }

    /**
     * Asks for confirmation before deleting. Only the positive button sends the request; the screen
     * closes once the server has done it.
     */
    private void run1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setCancelable(true)
				.setMessage("确认移除联系人？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// Cancel leaves the ticks and tuid unchanged.
					public void onClick(DialogInterface dialog, int id) {
						startThread2();
					}

				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		builder.create().show();
	}
}
