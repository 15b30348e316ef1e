/*
 * Backs an expandable department list in which each contact row has a checkbox and each department
 * row shows a three-state image summarizing its selected contacts. Selection is held as parallel
 * lists of contact ids and names, with groupCheckedStateMap holding the image code per department
 * id. Ticking a contact updates the lists, recomputes its department's code through
 * setGroupItemCheckedState and redraws; tapping a department's checkbox area selects or clears all
 * its contacts. setList and setList1 replace the data and select or clear contacts loaded through
 * ContactsDao, and the getters return the live lists.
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

public class ListViewAdapter4 extends BaseExpandableListAdapter {
    private List<singleDepartmentInfo> dataList;
    /**
     * Selected contact ids; every add outside setList is guarded by a contains check, and
     * getCheckedRecords and getCheckedChildren return this list itself.
     */
    private List<String> checkedChildren = new ArrayList<String>();
    /**
     * Selected contact names, added and removed together with their ids. Removal is by value, so
     * of two contacts with the same name the first listed entry is removed.
     */
    private List<String> checkedChildrenname = new ArrayList<String>();
    private LayoutInflater inflater;
    public TongXunLuMain biaojiActivity = new TongXunLuMain();

    /**
     * Image code per department id: 1 checked, 2 partly checked, 3 unchecked, as drawn by
     * getGroupView. A department needs an entry before its row is drawn.
     */
    private Map<String, Integer> groupCheckedStateMap = new HashMap<String, Integer>();

    /**
     * Starts every department at code 3 with nothing selected. The contacts fetched here go into a
     * local copy and only serve the empty check, which also yields 3, so dataList entries keep the
     * children they came with.
     */
    public ListViewAdapter4(Context context, ArrayList<singleDepartmentInfo> arrDepartmentInfos1) {
        this.dataList = arrDepartmentInfos1;
        this.inflater = LayoutInflater.from(context);
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            try {
                singleDepartmentInfo singleDepartmentInfo = arrDepartmentInfos1.get(i);
                // Set before the lookup so a group whose lookup throws still has a code for
                // getGroupView.
                groupCheckedStateMap.put(singleDepartmentInfo.getId(), 3);
                List<singleContact> childrenItems = null;
                ContactsDao contactsDao = new ContactsDao();
                if (singleDepartmentInfo != null) {
                    childrenItems = contactsDao.getContactInfos(singleDepartmentInfo.id);
                    singleDepartmentInfo = new singleDepartmentInfo(singleDepartmentInfo.id, singleDepartmentInfo.name, childrenItems);
                }
                if (singleDepartmentInfo == null || singleDepartmentInfo.getChildrenItems() == null
                        || singleDepartmentInfo.getChildrenItems().isEmpty()) {
                    groupCheckedStateMap.put(singleDepartmentInfo.getId(), 3);
                }
            } catch (Exception e) {
                // A failure in one group, such as a null entry throwing at getId, skips that group
                // only.
                continue;
            }

        }
    }

    /**
     * Replaces the data and selects every contact of every department: each group gets code 1 and
     * its contacts, freshly loaded through ContactsDao, have their ids and names appended, while a
     * department with no contacts gets 3. The selection comes from the database, whereas rows show
     * the children held by the datas entries.
     */
    public void setList(ArrayList<singleDepartmentInfo> datas) {
        this.dataList = datas;
        this.checkedChildren.clear();
        this.checkedChildrenname.clear();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            try {
                singleDepartmentInfo singleDepartmentInfo = datas.get(i);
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
                    // The lists were cleared above, so an id appears twice only if two departments
                    // return the same contact.
                    for (singleContact childrenItem : childrenItems) {
                        checkedChildren.add(childrenItem.getId());
                        checkedChildrenname.add(childrenItem.getName());
                    }
                }
            } catch (Exception e) {
                continue;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the data and clears every selection, setting each department to code 3. The lists
     * are already empty after the clears, so the removes below change nothing and the result is an
     * empty selection.
     */
    public void setList1(ArrayList<singleDepartmentInfo> datas) {
        this.dataList = datas;
        this.checkedChildren.clear();
        this.checkedChildrenname.clear();
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            try {
                singleDepartmentInfo singleDepartmentInfo = datas.get(i);
                groupCheckedStateMap.put(singleDepartmentInfo.getId(), 3);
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
                        checkedChildren.remove(childrenItem.getId());
                        checkedChildrenname.remove(childrenItem.getName());
                    }
                }
            } catch (Exception e) {
                continue;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a department with no children, otherwise the contact at childPosition
        // of the entry's own list.
        singleDepartmentInfo singleDepartmentInfo = dataList.get(groupPosition);
        if (singleDepartmentInfo == null || singleDepartmentInfo.getChildrenItems() == null
                || singleDepartmentInfo.getChildrenItems().isEmpty()) {
            return null;
        }
        return singleDepartmentInfo.getChildrenItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds a contact row: name, checkbox state from checkedChildren and a listener that keeps the
     * selection and the department's code in step. It relies on getChild returning a contact,
     * which getChildrenCount ensures by reporting 0 for empty departments.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final singleContact childrenItem = (singleContact) getChild(groupPosition, childPosition);
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tongxunlu_children_item, null);
            holder = new ChildViewHolder();
            holder.childrenNameTV = (TextView) convertView.findViewById(R.id.children_name);
            holder.childrenCB = (CheckBox) convertView.findViewById(R.id.children_cb);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.childrenNameTV.setText(childrenItem.getName());
        // An empty listener still makes the name clickable, so a tap on it is consumed and does
        // nothing.
        holder.childrenNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        final String childrenId = childrenItem.getId();
        // Attached before the setChecked calls below so that, on a recycled row, the programmatic
        // change acts on this contact.
        holder.childrenCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking adds id and name once; unchecking removes the name only when the id was
                // really present, which keeps both lists the same length.
                if (isChecked) {
                    if (!checkedChildren.contains(childrenId)) {
                        checkedChildren.add(childrenId);
                        checkedChildrenname.add(childrenItem.getName());
                    }
                } else if (checkedChildren.remove(childrenId)) {
                    checkedChildrenname.remove(childrenItem.getName());
                }
                // Uses the captured group position to recompute that department's code, then
                // redraws so the group image follows. Example: ticking the last unticked of 3
                // contacts raises the count to 3 and the code to 1.
                setGroupItemCheckedState(dataList.get(groupPosition));
                notifyDataSetChanged();
            }
        });
        // If this changes the box's state the listener runs, but its add or remove finds the
        // selection already in that state, so only the code is recomputed and a redraw requested.
        if (checkedChildren.contains(childrenId)) {
            holder.childrenCB.setChecked(true);
        } else {
            holder.childrenCB.setChecked(false);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 0 for a null entry or a missing or empty child list, which keeps getChild from being
        // asked for a child it cannot return.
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

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Binds a department row: name, the tap handler on its checkbox area and the image for its
        // code. Any exception is printed and the row is returned as far as it got bound.
        try {
            final singleDepartmentInfo singleDepartmentInfo = dataList.get(groupPosition);
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.tongxunlu_group_item, null);
                holder.groupNameTV = (TextView) convertView.findViewById(R.id.group_name);
                holder.groupCBImg = (ImageView) convertView.findViewById(R.id.group_cb_img);
                holder.groupCBLayout = (LinearLayout) convertView.findViewById(R.id.cb_layout);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.groupCBLayout.setOnClickListener(new GroupCBLayoutOnClickListener(singleDepartmentInfo));
            holder.groupNameTV.setText(singleDepartmentInfo.getName());

            // Unboxing throws if the department has no code, and the catch then leaves the image
            // as the recycled row had it.
            int state = groupCheckedStateMap.get(singleDepartmentInfo.getId());
            switch (state) {
                case 1:
                    holder.groupCBImg.setImageResource(R.drawable.ck_checked);
                    break;
                case 2:
                    holder.groupCBImg.setImageResource(R.drawable.ck_partial_checked);
                    break;
                case 3:
                    holder.groupCBImg.setImageResource(R.drawable.ck_unchecked);
                    break;
                // Codes other than 1 to 3 leave the current image in place.
                default:
                    break;
            }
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
        if (childrenItems == null || childrenItems.isEmpty()) {
            groupCheckedStateMap.put(singleDepartmentInfo.getId(), 3);
        } else {
            // Counts this department's contacts found in checkedChildren: with 5 contacts, 0
            // selected gives 3, 5 gives 1 and 3 gives 2.
            int checkedChildrenCount = 0;
            for (singleContact childrenItem : childrenItems) {
                if (checkedChildren.contains(childrenItem.getId())) {
                    checkedChildrenCount++;
                }
            }
            int state;
            if (checkedChildrenCount == 0) {
                state = 3;
            } else if (checkedChildrenCount == childrenItems.size()) {
                state = 1;
            } else {
                state = 2;
            }
            groupCheckedStateMap.put(singleDepartmentInfo.getId(), state);
        }
    }

    /**
     * Returns the field itself, so changes by the caller alter the adapter's selection.
     */
    public List<String> getCheckedRecords() {
        return checkedChildren;
    }

    /**
     * Selects or clears all contacts of one department when its checkbox area is tapped; groupItem
     * is the dataList entry bound in getGroupView, so its own children are used.
     */
    public class GroupCBLayoutOnClickListener implements View.OnClickListener {
        private singleDepartmentInfo groupItem;

        public GroupCBLayoutOnClickListener(singleDepartmentInfo groupItem) {
            this.groupItem = groupItem;
        }

        @Override
        public void onClick(View view) {
            List<singleContact> childrenItems = groupItem.getChildrenItems();
            if (childrenItems == null || childrenItems.isEmpty()) {
                // An empty department only gets code 3; no redraw is requested on this path.
                groupCheckedStateMap.put(groupItem.getId(), 3);
            } else {
                int checkedChildrenCount = 0;
                for (singleContact childrenItem : childrenItems) {
                    if (checkedChildren.contains(childrenItem.getId())) {
                        checkedChildrenCount++;
                    }
                }
                boolean isCheck = false;
                // If every contact is already selected, the tap clears them all and sets code 3;
                // otherwise it selects the missing ones and sets 1. With 4 contacts and 2
                // selected, the other 2 are added.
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
                            // Names are appended with the ids so the two lists stay paired.
                            checkedChildrenname.add(childrenItem.getName());
                        }
                    } else {
                        checkedChildren.remove(childrenId);
                        checkedChildrenname.remove(childrenItem.getName());
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Caches one department row's views in the row's tag so recycled rows skip findViewById.
     */
    static final class GroupViewHolder {
        TextView groupNameTV;
        ImageView groupCBImg;
        LinearLayout groupCBLayout;
    }

    /**
     * Caches one contact row's name and checkbox in the row's tag.
     */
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
     * Live list of selected contact names, paired with the ids in getCheckedChildren.
     */
    public List<String> getCheckedChildrenname() {
        return checkedChildrenname;
    }
}
