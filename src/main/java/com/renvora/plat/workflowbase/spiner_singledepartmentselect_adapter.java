/*
 * Supplies the row views for a spinner listing departments, with each row showing one department's
 * name. The list passed in is the only data source for getCount, getItem and getView, and setList
 * swaps it and refreshes the views. Callers put the chosen department id first in itmCheckIDs, and
 * getSelectedIndex maps that id back to a position so the spinner can be preselected.
 */
package com.renvora.plat.workflowbase;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.workflowdata.singleDepartmentData;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

/**
 * 单个部门选择的spiner的适配器类
 */

public class spiner_singledepartmentselect_adapter extends CustomListViewAdatpter {
    //选择了数据之后的消息
    public Handler dataSelectHandler;
    //相应的参数
    public ArrayList<String> itmCheckIDs = new ArrayList<String>();
    //部门名字列表
    private ArrayList<singleDepartmentData> list;
    //添加数据
    public spiner_singledepartmentselect_adapter(Context context, ArrayList<singleDepartmentData> lsts) {
        super(context);
        // Stores the caller's list reference. It must be non-null before getCount or getView run,
        // since they call size and get on it directly.
        list = lsts;
    }
    /**
     * @return the list
     */
    public ArrayList<singleDepartmentData> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(ArrayList<singleDepartmentData> list) {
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
        // The id is the row position, not the department id.
        return position;
    }

    /**
     * 获取当前选择的选项,如果没有就返回0
     * @return
     */
    public int getSelectedIndex() {
        // Zero is both the first row and the fallback. An empty itmCheckIDs, a null list or a null
        // entry id throws inside the try and leaves 0.
        int iRet = 0;
        try {
            // Only the first checked id is used. For ids a, b, c and itmCheckIDs [b], the loop
            // stops at i = 1 and returns 1.
            String strCid = itmCheckIDs.get(0);
            if (strCid != null) {
                for (int i = 0; i < list.size(); i++) {
                    singleDepartmentData sdd = list.get(i);
                    if (sdd.id.equals(strCid)) {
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
        // The base class keeps one view per position, so a later call for the same position reuses
        // that view and only rebinds its text and tags.
        View view = getCacheView(position);
        if (view != null) {
            convertView = view;
        } else {
            convertView = inflater.inflate(
                    R.layout.spiner_text_item, null);
            addToCache(position, convertView);
        }
        singleDepartmentData itemData = list.get(position);
        convertView.setTag(itemData);

        TextView lbl_departmentname = (TextView) convertView.findViewById(R.id.lbl_departmentname);
        String strName = itemData.name;
        lbl_departmentname.setText(strName);
        lbl_departmentname.setTag(itemData);
        return convertView;
    }
}
