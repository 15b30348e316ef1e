/*
 * Supplies the rows of a spinner for choosing a form, with each row showing a form's tcap_name.
 * The form list is the single source for the row count, the items and the views, and setList
 * replaces it and triggers a refresh. getSelectedIndex reads the first id in itmCheckIDs and finds
 * the matching form by its ID field, so a previously chosen form can be preselected.
 */
package com.renvora.plat.workflowbase;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.workflowdata.singleTcapData;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

/**
 * 表单选择框的适配器
 */

public class spiner_tcap_select_adapter extends CustomListViewAdatpter {
    //选择了数据之后的消息
    public Handler dataSelectHandler;
    //相应的参数
    public ArrayList<String> itmCheckIDs = new ArrayList<String>();
    //表单名字列表
    private ArrayList<singleTcapData> list;

    //添加数据
    public spiner_tcap_select_adapter(Context context, ArrayList<singleTcapData> lsts) {
        super(context);
        // Holds the caller's list directly; getCount and getView need it to be non-null.
        list = lsts;
    }

    /**
     * @return the list
     */
    public ArrayList<singleTcapData> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(ArrayList<singleTcapData> list) {
        this.list = list;
        notifyDataSetChanged();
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
        // The item id is only the position, not the form ID.
        return position;
    }

    /**
     * 获取当前选择的选项,如果没有就返回0
     *
     * @return
     */
    public int getSelectedIndex() {
        // Falls back to 0, which is also the first form. An empty itmCheckIDs, a null list or a
        // form with a null ID throws into the empty catch and keeps 0.
        int iRet = 0;
        try {
            String strCid = itmCheckIDs.get(0);
            if (strCid != null) {
                for (int i = 0; i < list.size(); i++) {
                    singleTcapData sdd = list.get(i);
                    // Matches on ID. For forms with IDs 5, 9, 12 and a checked id 9, the loop
                    // stops at i = 1.
                    if (sdd.ID.equals(strCid)) {
                        iRet = i;
                        break;
                    }
                }

            }
        } catch (Exception ex) {
        }
        return iRet;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // Reuses the view the base class cached for this position, or inflates spiner_tcap_item
        // and caches it, then rebinds it for the current data.
        View view = getCacheView(position);
        if (view != null) {
            convertView = view;
        } else {
            convertView = inflater.inflate(
                    R.layout.spiner_tcap_item, null);
            addToCache(position, convertView);
        }
        singleTcapData itemData = list.get(position);
        convertView.setTag(itemData);

        TextView lbl_tcapname = (TextView) convertView.findViewById(R.id.lbl_tcapname);
        String strName = itemData.tcap_name;
        lbl_tcapname.setText(strName);
        lbl_tcapname.setTag(itemData);
        return convertView;
    }
}
