/*
 * Shows the group edit screen, lets the user pick contacts through NotifyMainActivity, and submits
 * the group change on a worker thread. The "mark" extra of the launching intent picks the action.
 * "tianjia" and "xinjian" send only the newly picked ids through sendcommit1, while "edit" sends
 * the whole picked list through sendcommit2. onActivityResult fills tuids, tuidsnew and
 * personname, and the top-right button handler reads them later. Each worker reports message 1 on
 * success or 0 on failure to a Handler built in onCreate, and success ends in returnResult, which
 * finishes the screen.
 */
package com.renvora.tongxunlu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.view.AbstractCwdtListViewActivity;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//群组管理
public class editchangan extends AbstractCwdtListViewActivity
{
    /**
     * Backing rows for MyAdapter; ListVIewDate returns an empty list, so the list shows no rows.
     */
    private List<HashMap<String, Object>> mData;	      //列表数据
    private ListView listView;		   //声明ListView
    private TextView mingcheng;		   //声明TextView
    private TextView selectedTextView1;
    private TextView selectedTextView2;//声明TextView
    /**
     * Hidden, yet its text, seeded from the "pname" extra, is the group name that both workers
     * send.
     */
    private EditText groupnameTextView;//EditText输入框，仅用来记录群组名
    private ImageButton selectMemberButton;//选择人员按钮，需要打开联系人界面
    private AutoCompleteTextView personnameTextView;
    private sendcommit1 addCommit;	//添加人员
    private sendcommit2 editCommit;	//重命名
    private ArrayList<customGroup> arrDepartmentInfos11=new ArrayList<customGroup>();//所有信息
    private int count=0;
    /**
     * Receives the sendcommit1 worker's outcome; it was built on the UI thread in onCreate, so its
     * handleMessage runs there and may show toasts and finish the activity.
     */
    private Handler myHandle;
    private Handler myHandle2;
	/**
	 * Any value other than "tianjia", "edit" or "xinjian" makes the top-right button do nothing.
	 */
	private String markString = "";//判断是新建，还是从编辑界面跳转过来的
	private String groupname = "";//群组名称
    /**
     * Stays empty unless the intent carries a "pid" extra; the worker threads copy the extra in
     * just before each commit, and type is handled the same way.
     */
    private String pid = "";//上级id，此时为选中的群组id
    private String personname="";//人名，选择人员后传递回来的人名
    private String[] tuidString;//联系人id
    private String tuid= "";//联系人id
    /**
     * Every id the picker returned, comma separated; only the "edit" commit sends it.
     */
    private String tuids="";//联系人id
    private String type="";//权限
    /**
     * Only the picked ids that are not already in fenzupersonArrayList, comma separated; it stays
     * empty until a pick brings someone new.
     */
    private String tuidsnew="";
    private int resultCodemark;
    /**
     * Current members from the "fenzuchengyuan" extra, used to drop ids that are already present
     * from a pick.
     */
    private ArrayList<customContact> fenzupersonArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tongxunlu_modify);//加载tongxunlu_modify界面

        PrepareComponents();//初始化
        // getExtras() is used without a null check, so the launching intent must carry extras.
        markString = getIntent().getExtras().getString("mark");
        fenzupersonArrayList=(ArrayList<customContact>) getIntent().getExtras().get("fenzuchengyuan");
        mData =  new ListVIewDate().getData();//将生成的数据付给mData（看下面的listVIewDate类）
        listView = (ListView) findViewById(android.R.id.list);

        //设置顶端“完成”按钮
        this.btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.queding));
        btn_TopRightButton.setVisibility(View.VISIBLE);

        TextView tv_app_title = (TextView) findViewById(R.id.apptitle);
        tv_app_title.setText("群组管理");

        selectedTextView1=(TextView)this.findViewById(R.id.textView1);
        selectedTextView2=(TextView)this.findViewById(R.id.textView2);

        //查看人员
        selectedTextView1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                run3();
            }

        });
        selectedTextView2.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                run3();
            }

        });

        arrDepartmentInfos11 = (ArrayList<customGroup>) getIntent().getExtras().get("result");
        mingcheng = (TextView) findViewById(R.id.mingcheng1);
        mingcheng.setVisibility(View.GONE);
        groupnameTextView = (EditText) findViewById(R.id.EditText01);
        groupnameTextView.setVisibility(View.GONE);
        groupname = getIntent().getExtras().getString("pname");
        groupnameTextView.setText(groupname);

        /*群组成员按钮的监听器，点击后打开联系人界面*/
        selectMemberButton = (ImageButton) findViewById(R.id.imageBUTTON10);
        // Request code 100 identifies this pick in onActivityResult; "multiple" is passed as the
        // picker's display mode.
        selectMemberButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent select=new Intent();
                select.setClass(editchangan.this,NotifyMainActivity.class);
                select.putExtra("display", "multiple");
                startActivityForResult(select, 100);
            }

        });

         /*完成按钮的监听器，点击后重命名、添加、编辑操作*/
        btn_TopRightButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(markString.equals("tianjia"))//是不是添加新人员（如果上个界面是通讯录main）
                {
                    // Only this branch refuses an empty tuidsnew, which stays empty when every
                    // picked id is already a member.
                    if(tuidsnew.equals(""))
                    {
                        Toast.makeText(getApplicationContext(), "未添加任何新成员！", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // The screen closes once the server has accepted the change.
                        startThread();
                    }

                }
                else if(markString.equals("edit"))//是不是编辑（如果上个界面是群组列表）
                {
                    // Rename path: sends the edited name together with the full picked list tuids,
                    // not only the new ids.
                    startThread2();
                }
                else if(markString.equals("xinjian"))//是不是新建（如果上个界面是新建群组）
                {
                    // New-group path: same commit as adding members, but without the
                    // empty-selection check.
                    startThread();
                }

            }
        });

        //添加Java代码实现线程：
        myHandle = new Handler(){
            // what 1 means RunData succeeded; any other value, including the 0 sent on failure,
            // keeps the screen open with a toast.
            @Override
            public void handleMessage(Message msg){
                int nMsgId = msg.what;
                switch(nMsgId){
                case 1:
                    returnResult();
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "保存失败！", Toast.LENGTH_LONG).show();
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
                case 1:
                    Toast.makeText(getApplicationContext(), "重命名成功！", Toast.LENGTH_LONG).show();
                    returnResult();
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "重命名失败！", Toast.LENGTH_LONG).show();
                    break;
                }
            }
        };

        MyAdapter adapter = new MyAdapter(this);
        setListAdapter(adapter);
    }

    @Override
    //重写打开选择联系人界面需要调用的方法
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        resultCodemark=requestCode;//记录请求码
        // A cancelled pick gives null data, which leaves the earlier tuids, tuidsnew and
        // personname unchanged.
        if(data!=null)//当返回值不为空时，储存返回值
        {
            tuids = data.getExtras().getString("data1");
            // The picker separates ids with '|'. After this swap "a|b|c" becomes "a,b,c" and
            // splits into three ids.
            tuids = tuids.replace('|', ',');
            tuidString = tuids.split(",");
            int j=0;
            // Rebuilt on each pick, so only the latest selection counts.
            tuidsnew="";
            // Linear scan of the members for each id. With members {b}, "a,b,c" yields tuidsnew
            // "a,c"; j counts the kept ids, so only the first one gets no leading comma.
            for(int i=0;i<tuidString.length;i++)
            {

                boolean bn=false;
                for(int m=0;m<fenzupersonArrayList.size();m++)
                {
                    if(tuidString[i].equals(fenzupersonArrayList.get(m).id))
                    {
                        bn=true;
                        break;
                    }
                }

                if(!bn)
                {
                    j++;
                    if(j==1)
                        tuidsnew=tuidString[i];
                    else
                        tuidsnew+=","+tuidString[i];
                }
            }
            // Display names of the pick, shown by run3 and returned as "mark2".
            personname = data.getExtras().getString("data2");
        }

        switch (resultCodemark) {

            default:
                break;
        }
    }

    /** The change is on the server: back to the caller, which resyncs. */
    private void returnResult()
    {
        Intent intent = new Intent();
        // mark1 carries the group name from the "pname" extra, not the text as edited in
        // groupnameTextView.
        intent.putExtra("mark1", groupname);
        intent.putExtra("mark2", personname);
        setResult(RESULT_OK, intent);			//返回值
        editchangan.this.finish();
    }

    private void startThread()
    {
        // Runs RunData off the UI thread and passes its boolean to myHandle as message 1 or 0.
        Thread workThread = new Thread(){
            @Override
            public void run(){

                addCommit=new sendcommit1();//实例化
                addCommit.groupname = groupnameTextView.getText().toString();//访问EditText（群组名）
                // A missing extra leaves pid or type at its previous value, which is the empty
                // string at first.
                if (getIntent().getExtras().getString("pid") != null) {
                    pid = getIntent().getExtras().getString("pid");
                }
                if (getIntent().getExtras().getString("type") != null) {
                    type = getIntent().getExtras().getString("type");
                }
                addCommit.pid = pid;
                // Only ids that are not yet members are sent.
                addCommit.tuid = tuidsnew;
                addCommit.type = type;
                boolean bRet = addCommit.RunData();
                if(bRet == false){
                    myHandle.sendEmptyMessage(0);
                }
                else{
                    myHandle.sendEmptyMessage(1);
                }
            }
        };
        workThread.start();
    }
    private void startThread2()
    {
        // Same flow as startThread, but with sendcommit2, the full tuids list and myHandle2 for
        // the outcome.
        Thread workThread = new Thread(){
            @Override
            public void run(){

                editCommit=new sendcommit2();//实例化
                editCommit.groupname = groupnameTextView.getText().toString();//访问EditText（群组名）
                if (getIntent().getExtras().getString("pid") != null) {
                    pid = getIntent().getExtras().getString("pid");
                }
                if (getIntent().getExtras().getString("type") != null) {
                    type = getIntent().getExtras().getString("type");
                }
                editCommit.pid = pid;
                editCommit.tuid = tuids;
                editCommit.type = type;
                boolean bRet = editCommit.RunData();
                if(bRet == false){
                    myHandle2.sendEmptyMessage(0);
                }
                else{
                    myHandle2.sendEmptyMessage(1);
                }
            }
        };
        workThread.start();
    }

    /**
     * Keeps one row's views in the row's tag, so recycled rows skip findViewById.
     */
    public final class ViewHolder{
        public ImageView img;
        public TextView keshi;
        public TextView personname;
        public ImageView quxiao;
    }

    public class ListVIewDate {
        /**
         * Returns a new empty list; no rows are added here.
         */
        private List<HashMap<String, Object>> getData() {
            List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
            return list;
        }
    }
    public class MyAdapter extends BaseAdapter{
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

        /**
         * Inflates a row on first use and otherwise reuses the holder from the tag. The casts
         * below assume each map holds an Integer "img" and String "personname" and "keshi".
         */
        public View getView(final int position, View convertView, ViewGroup parent){
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.tongxunlu_contactitem, null);
                holder.img = (ImageView)convertView.findViewById(R.id.img);
                holder.personname = (TextView)convertView.findViewById(R.id.personname);
                holder.keshi = (TextView)convertView.findViewById(R.id.keshi);
                holder.quxiao = (ImageView)convertView.findViewById(R.id.quxiao);

                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder)convertView.getTag();
            }

            holder.img.setBackgroundResource((Integer)mData.get(position).get("img"));
            holder.personname.setText((String)mData.get(position).get("personname"));
            holder.keshi.setText((String)mData.get(position).get("keshi"));
            // A fresh listener is attached on every bind; the cross only shows a toast and changes
            // no data.
            holder.quxiao.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "删除", Toast.LENGTH_LONG).show();
                }
            });

            return convertView;
        }
    }
    /**
     * Shows the names from the last pick as the picker returned them, or an empty message before
     * any pick.
     */
    private void run3() {
    	String checkedItems2=personname;
    	AlertDialog.Builder builder = new AlertDialog.Builder(editchangan.this);
		builder.setTitle("已选中项(无排序)：");
		builder.setMessage(checkedItems2);
		builder.setPositiveButton("关闭", null);
		builder.setCancelable(true);
		builder.create().show();
	}
}
