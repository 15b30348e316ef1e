/*
 * Feeds a single-choice spinner from a list of option records, with each row showing the option's
 * item_name. setList replaces the data and refreshes the views. getSelectedIndex turns the first
 * id in itmCheckIDs into a row position so the spinner can start on that option. Rows are built
 * here, but what the spinner finally receives is whatever the base class getView returns for the
 * prepared row.
 */
package com.renvora.plat.workflowbase;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.workflowdata.singleItemResData;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

/**
 * 单选的下拉列表
 */

public class spiner_singleselect_adapter extends CustomListViewAdatpter {
    //选择了数据之后的消息
    public Handler dataSelectHandler;
    //相应的参数
    public ArrayList<String> itmCheckIDs = new ArrayList<String>();
    //选项列表
    private ArrayList<singleItemResData> list;


    //添加数据
    public spiner_singleselect_adapter(Context context, ArrayList<singleItemResData> lsts) {
        super(context);
        // Keeps the list reference as passed. A null list makes getCount and getView throw.
        list = lsts;
    }

    /**
     * @return the list
     */
    public ArrayList<singleItemResData> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(ArrayList<singleItemResData> list) {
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
        // Row ids are plain positions, so they do not follow the option ids.
        return position;
    }

    /**
     * 获取当前选择的选项,如果没有就返回0
     *
     * @return
     */
    public int getSelectedIndex() {
        // Returns 0 both for a match on the first option and for any failure. An empty
        // itmCheckIDs, a null list or an option with a null id all end in the empty catch.
        int iRet = 0;
        try {
            String strCid = itmCheckIDs.get(0);
            if (strCid != null) {
                for (int i = 0; i < list.size(); i++) {
                    singleItemResData sdd = list.get(i);
                    // With ids x, y, z and a checked id z, the loop breaks at i = 2, so 2 is
                    // returned.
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
        // A view cached under this position is reused; otherwise the layout is inflated and
        // cached, so each position is inflated once.
        View view = getCacheView(position);
        if (view != null) {
            convertView = view;
        } else {
            convertView = inflater.inflate(
                    R.layout.spiner_text_item, null);
            addToCache(position, convertView);
        }
        singleItemResData itemData = list.get(position);
        convertView.setTag(itemData);

        TextView lbl_departmentname = (TextView) convertView.findViewById(R.id.lbl_departmentname);
        String strName = itemData.item_name;
        lbl_departmentname.setText(strName);
        lbl_departmentname.setTag(itemData);
        // The bound row is handed to the base class getView, and its result becomes the row shown.
        return super.getView(position, convertView, parent);
    }
}
