/*
 * Supplies spinner rows for a list of user records, with each row showing a user's UserName. The
 * list reference given to the constructor or setList drives getCount, getItem and getView, and
 * setList refreshes the spinner after a swap. Views are cached per position through the base
 * class, so the same row is only inflated once.
 */
package com.renvora.plat.workflowbase;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

/**
 * 单个用户选择的spiner的适配器类
 */

public class spiner_singleuserselect_adapter extends CustomListViewAdatpter {
    //选择了数据之后的消息
    public Handler dataSelectHandler;
    //相应的参数
    public ArrayList<String> itmCheckIDs = new ArrayList<String>();
    //用户列表
    private ArrayList<fm_single_userinfo_Data> list;
    //添加数据
    public spiner_singleuserselect_adapter(Context context, ArrayList<fm_single_userinfo_Data> lsts) {
        super(context);
        // The list is kept by reference and must not be null when the spinner asks for rows.
        list = lsts;
    }
    /**
     * @return the list
     */
    public ArrayList<fm_single_userinfo_Data> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(ArrayList<fm_single_userinfo_Data> list) {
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
        // The id is the position, not a user id.
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // A view already cached for this position is rebound; otherwise spiner_user_item is
        // inflated and cached under that position.
        View view = getCacheView(position);
        if (view != null) {
            convertView = view;
        } else {
            convertView = inflater.inflate(
                    R.layout.spiner_user_item, null);
            addToCache(position, convertView);
        }
        fm_single_userinfo_Data itemData = list.get(position);

        TextView lbl_username = (TextView) convertView.findViewById(R.id.lbl_username);
        String strName = itemData.UserName;
        lbl_username.setText(strName);
        // The user record is attached as a tag on the name label only, not on the row view itself.
        lbl_username.setTag(itemData);
        return convertView;
    }
}
