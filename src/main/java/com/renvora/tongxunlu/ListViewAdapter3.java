/*
 * Backs an expandable department list in which each group row carries a checkbox. Ticked
 * departments are tracked as parallel lists of ids and names plus an id-to-boolean map. The
 * constructor loads each department's contacts through ContactsDao and pre-selects their ids in
 * checkedChildren. setList and setList1 tick or untick every department at once and refresh the
 * list. getGroupView binds each row's checkbox to checkstate and keeps the id and name lists in
 * step as the user toggles it, while the layout click listener toggles a whole department's
 * contact ids; the getters hand back the live lists.
 */
package com.renvora.tongxunlu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewAdapter3 extends BaseExpandableListAdapter {
    private List<singleDepartmentInfo> dataList;
    /**
     * Selected contact ids, filled by the constructor and by GroupCBLayoutOnClickListener; the
     * listener adds an id only when it is absent.
     */
    private List<String> checkedChildren = new ArrayList<String>();
    /**
     * Names of ticked departments, kept in step with checkedGroup because every add and remove on
     * one is paired with the same on the other. Removal is by value, so with two departments of
     * the same name the first matching entry goes.
     */
    private List<String> checkedChildrenname = new ArrayList<String>();
    /**
     * Ids of ticked departments, without duplicates because each add is guarded by a contains
     * check.
     */
    private ArrayList<String>checkedGroup=new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Checked flag per department id; getGroupView reads it to set each row's checkbox, so a group
     * needs an entry here before its row is drawn.
     */
    HashMap<String, Boolean> checkstate = new HashMap<>();
    /**
     * Tri-state code per department id: 1 all contacts selected, 2 some, 3 none or no contacts.
     */
    private Map<String, Integer> groupCheckedStateMap = new HashMap<String, Integer>();

    /**
     * Seeds state for every department: checkstate false, code 1, then fetches its contacts and
     * adds all their ids to checkedChildren, or sets code 3 when it has none. The fetched contacts
     * go into a local copy only; dataList keeps its original entries, so getChildrenCount reports
     * the children those entries already carry.
     */
    public ListViewAdapter3(Context context, ArrayList<singleDepartmentInfo> arrDepartmentInfos1) {
        this.dataList = arrDepartmentInfos1;
        this.inflater = LayoutInflater.from(context);
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            try {
                singleDepartmentInfo singleDepartmentInfo = arrDepartmentInfos1.get(i);
                // Written before the database call, so a group whose lookup throws still has an
                // entry for getGroupView.
                checkstate.put(singleDepartmentInfo.getId(), false);
                groupCheckedStateMap.put(singleDepartmentInfo.getId(), 1);
                List<singleContact> childrenItems = null;
                ContactsDao contactsDao = new ContactsDao();
                if (singleDepartmentInfo != null) {
                    childrenItems = contactsDao.getContactInfos(singleDepartmentInfo.id);
                    singleDepartmentInfo = new singleDepartmentInfo(singleDepartmentInfo.id, singleDepartmentInfo.name, childrenItems);
                }
                if (singleDepartmentInfo == null || singleDepartmentInfo.getChildrenItems() == null
                        || singleDepartmentInfo.getChildrenItems().isEmpty()) {
                    groupCheckedStateMap.put(singleDepartmentInfo.getId(), 3);

                } else {
                    for (singleContact childrenItem : childrenItems) {
                        checkedChildren.add(childrenItem.getId());
                    }
                }
            } catch (Exception e) {
                // A failure in one group, such as a null entry throwing at getId, skips just that
                // group and the rest are still seeded.
                continue;
            }

        }
    }

    /**
     * Ticks every department by rebuilding checkedGroup and checkedChildrenname from datas and
     * setting each id true in checkstate, then redraws. The loop runs over dataList's size, not
     * datas's, and dataList is not replaced; if datas is shorter, the out-of-range get throws and
     * that index is skipped.
     */
    public void setList(ArrayList<singleDepartmentInfo> datas) {
        this.checkedGroup.clear();
        this.checkedChildrenname.clear();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            try {
                singleDepartmentInfo singleDepartmentInfo = datas.get(i);
                // Guards against an id repeated in datas, so each department is listed once.
                if (!this.checkedGroup.contains(singleDepartmentInfo.getId())) {
                    this.checkedGroup.add(singleDepartmentInfo.getId());
                    this.checkedChildrenname.add(singleDepartmentInfo.name);
                    checkstate.put(singleDepartmentInfo.getId(), true);
                }
            } catch (Exception e) {
                continue;
            }
        }
        this.notifyDataSetChanged();
    }
    /**
     * Unticks every department: both lists are cleared first, so the removes find nothing, and the
     * net effect is setting each id in datas to false in checkstate before redrawing. Indexing
     * follows dataList's size as in setList.
     */
    public void setList1(ArrayList<singleDepartmentInfo> datas) {
        this.checkedGroup.clear();
        this.checkedChildrenname.clear();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            try {
                singleDepartmentInfo singleDepartmentInfo = datas.get(i);
                    this.checkedGroup.remove(singleDepartmentInfo.getId());
                    this.checkedChildrenname.remove(singleDepartmentInfo.name);
                    checkstate.put(singleDepartmentInfo.getId(), false);

            } catch (Exception e) {
                continue;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        singleDepartmentInfo singleDepartmentInfo = dataList.get(groupPosition);
        return singleDepartmentInfo.getChildrenItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Hands back the given view unchanged; no child row is inflated or bound here.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView;
    }

    /**
     * Counts the children stored on the dataList entry itself; a null entry or child list counts
     * as 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        singleDepartmentInfo singleDepartmentInfo = dataList.get(groupPosition);
        if (singleDepartmentInfo == null || singleDepartmentInfo.getChildrenItems() == null
                || singleDepartmentInfo.getChildrenItems().isEmpty()) {
            return 0;
        }
        return singleDepartmentInfo.getChildrenItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList == null ? null : dataList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Inflates or reuses a group row and binds the name, the layout click handler and the
     * checkbox. Any exception is printed and the row is returned as far as it got bound.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            final singleDepartmentInfo singleDepartmentInfo = dataList.get(groupPosition);
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.tongxunlu_group_item2, null);
                holder.groupNameTV = (TextView) convertView.findViewById(R.id.group_name);
                holder.groupCBImg = (ImageView) convertView.findViewById(R.id.group_cb_img);
                holder.groupCBLayout = (LinearLayout) convertView.findViewById(R.id.cb_layout);
                holder.cx = (CheckBox) convertView.findViewById(R.id.checkBox111);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // A fresh listener is bound on each call because a recycled row may have shown another
            // department.
            holder.groupCBLayout.setOnClickListener(new GroupCBLayoutOnClickListener(singleDepartmentInfo));
            holder.groupNameTV.setText(singleDepartmentInfo.getName());

            final String childrenId1= singleDepartmentInfo.getId();
            final String childrenId2= singleDepartmentInfo.getName();

            // Toggling adds or removes this department's id and name as a pair and records the
            // flag; adding is skipped when the id is already listed, so re-checking a checked row
            // changes nothing.
            holder.cx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if(!checkedGroup.contains(childrenId1)){
                            checkedGroup.add(childrenId1);
                            checkedChildrenname.add(childrenId2);
                            checkstate.put(childrenId1, true);
                        }

                    }else {
                        checkedGroup.remove(childrenId1);
                        checkedChildrenname.remove(childrenId2);
                        checkstate.put(childrenId1, false);
                    }
                }
            });
            // The listener is attached before this call so that, on a recycled row, the
            // programmatic change updates this department rather than the one the row last showed.
            // A department with no checkstate entry yields null here, whose unboxing throws and
            // lands in the catch.
            holder.cx.setChecked(checkstate.get(childrenId1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

	/*
     * 设置父列表项(公司部门)的三种勾选状态，当所包含的子列表项(部门成员)全部未勾选，父列表项(公司部门)也设置为未勾选 当所包含的子列表项(部门成员)全部勾选，父列表项(公司部门)也设置为全选
	 * 父列表项所包含的子列表项部分勾选时，父列表项为部分勾选
	 */
    private void setGroupItemCheckedState(singleDepartmentInfo singleDepartmentInfo) {
        List<singleContact> childrenItems = singleDepartmentInfo.getChildrenItems();
        if(childrenItems == null || childrenItems.isEmpty()){
            groupCheckedStateMap.put(singleDepartmentInfo.getId(), 3);
        }else{
            // Counts this department's contacts found in checkedChildren and maps the count to a
            // code: with 4 contacts, 0 selected gives 3, 4 gives 1 and 2 gives 2.
            int checkedChildrenCount = 0;
            for (singleContact childrenItem : childrenItems) {
                if(checkedChildren.contains(childrenItem.getId())){
                    checkedChildrenCount ++;
                }
            }
            int state;
            if(checkedChildrenCount == 0){
                state = 3;
            }else if (checkedChildrenCount == childrenItems.size()) {
                state = 1;
            }else{
                state = 2;
            }
            groupCheckedStateMap.put(singleDepartmentInfo.getId(), state);
        }

    }

    /**
     * Returns the field itself, not a copy, so changes by the caller alter what this adapter
     * treats as selected.
     */
    public List<String> getCheckedRecords() {
        return checkedChildren;
    }

    /**
     * Handles taps on a group's checkbox area by selecting or clearing all of that department's
     * contacts at once.
     */
    public class GroupCBLayoutOnClickListener implements View.OnClickListener {
        private singleDepartmentInfo groupItem;

        public GroupCBLayoutOnClickListener(singleDepartmentInfo groupItem) {
            this.groupItem = groupItem;
        }

        @Override
        public void onClick(View view) {
            List<singleContact> childrenItems = groupItem.getChildrenItems();
            // An empty department only gets code 3; no redraw is requested on this path.
            if(childrenItems == null || childrenItems.isEmpty()){
                groupCheckedStateMap.put(groupItem.getId(), 3);
            }else{
                int checkedChildrenCount = 0;
                for (singleContact childrenItem : childrenItems) {
                    if (checkedChildren.contains(childrenItem.getId())) {
                        checkedChildrenCount++;
                    }
                }
                boolean isCheck = false;
                // The toggle depends on the current count: if every contact is already selected,
                // all are cleared and the code becomes 3; otherwise all are selected and it
                // becomes 1. With 3 contacts and 1 selected, the tap adds the other 2.
                if (checkedChildrenCount == childrenItems.size()) {
                    isCheck = false;
                    groupCheckedStateMap.put(groupItem.getId(), 3);
                } else {
                    isCheck = true;
                    groupCheckedStateMap.put(groupItem.getId(), 1);
                }
                for (singleContact childrenItem : childrenItems) {
                    String childrenId = childrenItem.getId();
                    if (isCheck) {
                        if (!checkedChildren.contains(childrenId)) {
                            checkedChildren.add(childrenId);
                        }
                    } else {
                        checkedChildren.remove(childrenId);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches one group row's views in the row's tag so recycled rows skip findViewById.
     */
    static final class GroupViewHolder {
        TextView groupNameTV;
        ImageView groupCBImg;
        LinearLayout groupCBLayout;
        CheckBox cx;
    }

    static final class ChildViewHolder {
        CheckBox childrenCB;
        TextView childrenNameTV;
    }
    /**
     * Same live list as getCheckedRecords.
     */
    public List<String> getCheckedChildren() {
        return checkedChildren;
    }
    /**
     * Live list of ticked department ids, in the order they were added.
     */
    public List<String> getCheckedGroup() {
        return checkedGroup;
    }
    /**
     * Live list of ticked department names, paired with getCheckedGroup.
     */
    public List<String> getCheckedChildrenname() {
        return checkedChildrenname;
    }
}
