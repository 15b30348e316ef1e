package com.renvora.workflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.workflowdata.single_tcap_application;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TcapApplicationListAdapter extends CustomListViewAdatpter {

    /**
     * Single-letter fields accept unpadded numbers, so a month or minute may be written with one
     * digit or two.
     */
    public SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/M/d H:m");
    /**
     * Stored from the constructor; none of the shown methods read it.
     */
    private int iCurrentRoll;
    private Date date;
    /**
     * Captured once when the adapter is built, not per row.
     */
    private Date now = new Date();

    private ArrayList<single_tcap_application> list;

    public ArrayList<single_tcap_application> getList() {
        return list;
    }

    public void setList(ArrayList<single_tcap_application> list) {
        // The caller's list is kept by reference, and notifyDataSetChanged makes the ListView ask
        // for rows again.
        this.list = list;
        notifyDataSetChanged();
    }


    public TcapApplicationListAdapter(Context context, ArrayList<single_tcap_application> single_tcapLawApplication, int iCurrentRoll) {
        super(context);
        this.list = single_tcapLawApplication;
        this.iCurrentRoll = iCurrentRoll;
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
        // Ids follow position, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are looked up by position instead of reusing convertView, so each position keeps
        // its own view. Every field is still set again below, so changed data shows up on refresh.
        View rowView = getCacheView(position);
        final single_tcap_application itemData = list.get(position);
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.tcap_application_list_item, null);
            addToCache(position, rowView);//将每个item的ivew以position为键放入cache

        }

        TextView lbl_tcapapplication_title = (TextView) rowView.findViewById(R.id.lbl_tcapapplication_title);
        lbl_tcapapplication_title.setText((itemData).app_title);

        TextView lbl_tcapapplication_date = (TextView) rowView.findViewById(R.id.lbl_tcapapplication_date);
        lbl_tcapapplication_date.setText("时间：" + itemData.app_date);

        ImageView imgjindu = (ImageView) rowView.findViewById(R.id.jiaobiaozhuangtai);
        // Putting the constant first means a null app_workstep falls through to the last branch.
        // Steps 4, 5, 0, 3 and 12 each get their own image, and every other value, null included,
        // gets the weichuli image. Every branch makes the image visible.
        if ("4".equals(itemData.app_workstep)) {
            imgjindu.setImageResource(R.drawable.daiban);
            imgjindu.setVisibility(View.VISIBLE);

        } else if ("5".equals(itemData.app_workstep)) {
            imgjindu.setImageResource(R.drawable.zaiban);
            imgjindu.setVisibility(View.VISIBLE);
        } else if ("0".equals(itemData.app_workstep)) {
            imgjindu.setImageResource(R.drawable.yichuli);
            imgjindu.setVisibility(View.VISIBLE);
        } else if ("3".equals(itemData.app_workstep)) {
            imgjindu.setImageResource(R.drawable.bohui);
            imgjindu.setVisibility(View.VISIBLE);
        } else if ("12".equals(itemData.app_workstep)) {
            imgjindu.setImageResource(R.drawable.yichexiao_jiaobiao);
            imgjindu.setVisibility(View.VISIBLE);
        } else {
            imgjindu.setImageResource(R.drawable.weichuli);
            imgjindu.setVisibility(View.VISIBLE);
        }

        TextView txt_app_content = (TextView) rowView.findViewById(R.id.txt_app_content);
        txt_app_content.setText(itemData.app_content);

        TextView lbl_tcapapplication_appuser = (TextView) rowView.findViewById(R.id.lbl_tcapapplication_appuser);
        lbl_tcapapplication_appuser.setText("提交人：" + itemData.appusername);
        try {
            // The parsed value goes into the shared date field. On a ParseException the trace is
            // printed and date keeps the value from an earlier row.
            date = dateformat.parse(itemData.app_order_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return rowView;
    }

    //workstep 0办结 1未审核 2未派单 3驳回 4待办 5在办
    private String getWorkstepString(String strWorkStep) {
        String strRet = "";
        // A non-numeric code makes Integer.valueOf throw NumberFormatException. Codes outside -1
        // to 12 return the empty string. For example, "12" maps to the withdrawn label, and -1 and
        // 6 to 11 cover cases the comment above does not list.
        switch (Integer.valueOf(strWorkStep)) {
            case -1:
                strRet = "即办通过";
                break;
            case 0:
                strRet = "办结";
                break;
            case 1:
                strRet = "未审核";
                break;
            case 2:
                strRet = "未派单";
                break;
            case 3:
                strRet = "驳回";
                break;
            case 4:
                strRet = "待办";
                break;
            case 5:
                strRet = "在办";
                break;
            case 6:
                strRet = "重派单";
                break;
            case 7:
                strRet = "预约完成";
                break;
            case 8:
                strRet = "现场待办";
                break;
            case 9:
                strRet = "现场驳回";
                break;
            case 10:
                strRet = "现场在办";
                break;
            case 11:
                strRet = "现场办结";
                break;
            case 12:
                strRet = "已撤销";
                break;
        }
        return strRet;
    }


}
