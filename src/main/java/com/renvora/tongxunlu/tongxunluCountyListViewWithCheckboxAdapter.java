/*
 * Shows departments as groups and their contacts as children in an expandable checklist, and
 * records which contacts are ticked. The selection is kept in three places that move together: the
 * checkedChildren id list, the checkedChildrenname name list, and
 * notifyReceivers.SelectedCompanys, which maps id to name. groupCheckedStateMap caches each
 * group's box as 1 for all ticked, 2 for some ticked and 3 for none. Ticking a child box or
 * clicking a group box updates all three, sets or recomputes the group state, then calls
 * notifyDataSetChanged to redraw. The setList methods swap in new data and then either tick
 * everything, untick everything, or restore ticks from SelectedCompanys.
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
import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class tongxunluCountyListViewWithCheckboxAdapter extends BaseExpandableListAdapter {
    public TongXunLuMain biaojiActivity=new TongXunLuMain();
    public NotifyReceivers notifyReceivers;

    private LayoutInflater inflater;
    /**
     * Holds the groups the adapter reads through getGroupCount, getGroup, getChildrenCount and
     * getChild; each setList method replaces it.
     */
    private List<singleDepartmentInfo> dataList;
    /**
     * Holds the ids of ticked contacts and is the source of truth for every checkbox and group
     * count; the check and click paths test contains before adding, so those paths add no
     * duplicate id.
     */
    private List<String> checkedChildren = new ArrayList();
    /**
     * Runs beside checkedChildren but is updated by name, so remove drops the first equal string;
     * two contacts with the same name share entries by value.
     */
    private List<String> checkedChildrenname = new ArrayList();
    /**
     * Maps a group id to 1, 2 or 3; getGroupView maps these to the checked, partial and unchecked
     * drawables.
     */
    private Map<String, Integer> groupCheckedStateMap = new HashMap();

    /**
     * Marks every group as 3 (none ticked) at start; it fills no selection lists, so every box
     * begins empty.
     */
    public tongxunluCountyListViewWithCheckboxAdapter(Context context,ArrayList<singleDepartmentInfo> datas){
        dataList = datas;
        inflater = LayoutInflater.from(context);
        notifyReceivers = new NotifyReceivers();
        int groupCount = getGroupCount();
        for(int i = 0; i < groupCount; i++){
            // Each group is handled in its own try, so an exception from one group is swallowed
            // and the loop moves on to the next.
            try
            {
                singleDepartmentInfo group = datas.get(i);
                groupCheckedStateMap.put(group.getId(), 3);
                if(group!=null){
                    List<singleContact> child=(List<singleContact>)group.childrenItems;
                    group=new singleDepartmentInfo(group.id,group.name,child);
                }
                if(group==null||group.getChildrenItems()==null||group.getChildrenItems().isEmpty()) {
                    groupCheckedStateMap.put(group.getId(), 3);
                }
            }catch (Exception ex){

            }

        }
    }

    /**
     * Replaces the data and ticks every contact: each group is first set to 1, and a group with no
     * children falls back to 3. Each contact's id and name go into both lists and into
     * SelectedCompanys.
     */
    public void setList(ArrayList<singleDepartmentInfo> datas){
        dataList = datas;
        checkedChildren.clear();
        checkedChildrenname.clear();
        int groupCount = getGroupCount();
        for(int i = 0; i < groupCount; i++){
            try
            {
                singleDepartmentInfo group = datas.get(i);
                groupCheckedStateMap.put(group.getId(), 1);
                List<singleContact> child = null;
                if(group!=null){
                    child =(List<singleContact>) group.childrenItems;
                    group=new singleDepartmentInfo(group.id,group.name,child);
                }
                if(group!=null&&group.getChildrenItems()!=null&&!group.getChildrenItems().isEmpty()){
                    List<singleContact> childTypeDatas = (List<singleContact>)child;
                    for(singleContact ce : childTypeDatas){
                        checkedChildren.add(ce.getId());
                        checkedChildrenname.add(ce.getName());
                        notifyReceivers.SelectedCompanys.put(ce.getId(),ce.getName());
                    }
                }else{
                    groupCheckedStateMap.put(group.getId(), 3);
                }
            }catch (Exception ex){

            }

        }
        // Redraws so the new group states and ticks reach the visible rows.
        notifyDataSetChanged();
    }
    /**
     * Replaces the data and unticks everything, marking each group 3. Both lists are already
     * cleared before the loop, so the loop's effect is to drop each listed contact from
     * SelectedCompanys.
     */
    public void setList1(ArrayList<singleDepartmentInfo> datas){
        dataList = datas;
        checkedChildren.clear();
        checkedChildrenname.clear();
        int groupCount = getGroupCount();
        for(int i = 0; i < groupCount; i++){
            try
            {
                singleDepartmentInfo group = datas.get(i);
                groupCheckedStateMap.put(group.getId(), 3);
                List<singleContact> child = null;
                if(group!=null){
                  child =(List<singleContact>) group.childrenItems;
                  group=new singleDepartmentInfo(group.id,group.name,child);
                }
                if(group!=null&&group.getChildrenItems()!=null&&!group.getChildrenItems().isEmpty()){
                    List<singleContact> childTypeDatas = (List<singleContact>)child;
                    for(singleContact ce : childTypeDatas){
                        checkedChildren.remove(ce.getId());
                        checkedChildrenname.remove(ce.getName());
                        notifyReceivers.SelectedCompanys.remove(ce.getId());
                    }
                }else{
                    groupCheckedStateMap.put(group.getId(), 3);
                }
            }catch (Exception ex){

            }

        }
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition){
        singleDepartmentInfo group = (singleDepartmentInfo)dataList.get(groupPosition);
        if(group != null){
            if(group.getChildrenItems() != null && !group.getChildrenItems().isEmpty()){
                    return ((singleContact)group.getChildrenItems().get(childPosition));
            }
        }
        return null;
    }

    /**
     * Ids are positions, which matches hasStableIds returning false.
     */
    public long getChildId(int groupPosition, int childPosition){
        return childPosition;
    }

    /**
     * Binds one contact row, reusing convertView through its ChildViewHolder tag so findViewById
     * runs only when a row is first inflated.
     */
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
        final singleContact child = (singleContact)getChild(groupPosition, childPosition);
        ChildViewHolder holder;
        if(convertView == null){
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.tongxunlu_children_item, null);
            holder.childrenNameTV = ((TextView)convertView.findViewById(R.id.children_name));
            holder.childrenCB = ((CheckBox)convertView.findViewById(R.id.children_cb));
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder)convertView.getTag();
        }
        holder.childrenNameTV.setText(child.getName());
        holder.childrenNameTV.setOnClickListener(new View.OnClickListener() {  //列表
            public void onClick(View paramAnonymousView){
            }
        });
        final String childrenId = child.getId();
        // Attaches a new listener on every bind, so a recycled row always acts on the contact it
        // now shows.
        holder.childrenCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //多选
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(isChecked){
                    if(!checkedChildren.contains(childrenId)){
                        checkedChildren.add(childrenId);
                        checkedChildrenname.add(child.getName());
                        notifyReceivers.SelectedCompanys.put(childrenId,child.getName());
                    }
                }else{
                    // The name and the SelectedCompanys entry are removed only when the id was in
                    // the list; SelectedCompanys is cleared of the id either way.
                    if(checkedChildren.remove(childrenId)){
                        checkedChildrenname.remove(child.getName());
                    }
                    notifyReceivers.SelectedCompanys.remove(childrenId);
                }

                // Recomputes this group's box from the ticked ids, so one child change can move
                // the group between 1, 2 and 3.
                setGroupItemCheckedState(dataList.get(groupPosition));
                notifyDataSetChanged();
            }
        });
        // The listener is attached before this line, so when a recycled box flips it fires. The
        // value written matches checkedChildren, which leaves that list unchanged, but the group
        // state is recomputed and the list redrawn.
        if(checkedChildren.contains(childrenId))
            holder.childrenCB.setChecked(true);
        else
            holder.childrenCB.setChecked(false);

        return convertView;
    }

    /**
     * Returns 0 for a null group or a null or empty child list, so such groups expand to nothing.
     */
    public int getChildrenCount(int groupPosition){
        singleDepartmentInfo group = (singleDepartmentInfo)dataList.get(groupPosition);
        if(group != null){
            if(group.getChildrenItems() != null && !group.getChildrenItems().isEmpty()){
                return group.getChildrenItems().size();
            }
        }
        return 0;
    }

    public Object getGroup(int groupPosition){
        if(dataList == null){
            return null;
        }else {
            return (singleDepartmentInfo)dataList.get(groupPosition);
        }

    }

    public int getGroupCount(){
        if(dataList == null){
            return 0;
        }else {
            return dataList.size();
        }

    }

    public long getGroupId(int groupPosition){
        return groupPosition;
    }

    /**
     * Binds a department row and paints its box from groupCheckedStateMap.
     */
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
        GroupViewHolder holder;
        try
        {
            final singleDepartmentInfo group = (singleDepartmentInfo)dataList.get(groupPosition);
            if(convertView == null){
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.tongxunlu_group_item, null);
                holder.groupNameTV = ((TextView)convertView.findViewById(R.id.group_name));
                holder.groupCBImg = ((ImageView)convertView.findViewById(R.id.group_cb_img));
                holder.groupCBLayout = ((LinearLayout)convertView.findViewById(R.id.cb_layout));
                convertView.setTag(holder);
            }else {
                holder = (GroupViewHolder)convertView.getTag();
            }
            // Creates a new listener on each bind so the click acts on the group this recycled row
            // now shows.
            holder.groupCBLayout.setOnClickListener(new GroupCBLayoutOnClickListener(group)); //点击这个
            holder.groupNameTV.setText(group.getName());
            // Unboxes the cached state; a group id with no entry throws here, and the catch below
            // prints the trace and returns the row as it stands.
            int state = ((Integer)groupCheckedStateMap.get(group.getId())).intValue();
            switch(state){
                case 1:
                    holder.groupCBImg.setImageResource(R.drawable.ck_checked);
                    break;
                case 2:
                    holder.groupCBImg.setImageResource(R.drawable.ck_partial_checked);
                    break;
                case 3:
                    holder.groupCBImg.setImageResource(R.drawable.ck_unchecked);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return convertView;
    }

    public boolean hasStableIds(){
        return false;
    }

    /**
     * Children are not selectable, so only the checkbox listener reacts to a tap on a child row.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition){
        return false;
    }

    /**
     * Counts how many of the group's children are ticked. For example, with 2 of 3 children
     * ticked, checkedCount is 2, which is neither 0 nor 3, so the state becomes 2 (partial). A
     * group with no children is always 3.
     */
    private void setGroupItemCheckedState(singleDepartmentInfo group){
        List<singleContact> childrenItems = group.getChildrenItems();
        if(childrenItems != null && !childrenItems.isEmpty())
        {
            int checkedCount = 0;
            for(singleContact item : childrenItems)
            {
                if(checkedChildren.contains(item.getId()))
                    checkedCount++;
            }

            int state = 1;
            if(checkedCount == 0)
                state = 3;
            else if(checkedCount == childrenItems.size())
                state = 1;
            else
                state = 2;
            groupCheckedStateMap.put(group.getId(), state);
        }else{
            groupCheckedStateMap.put(group.getId(), 3);
        }
    }

    /**
     * Returns the live id list itself, so later ticks show through it; getCheckedChildren returns
     * the same list.
     */
    public List<String> getCheckedRecords(){

        return checkedChildren;
    }

    static final class ChildViewHolder{
        CheckBox childrenCB;
        TextView childrenNameTV;
    }

    /**
     * Toggles a whole department. If every child is ticked, it unticks them all and sets the group
     * to 3; otherwise it ticks them all and sets the group to 1.
     */
    public class GroupCBLayoutOnClickListener implements View.OnClickListener{
        private singleDepartmentInfo groupItem;

        public GroupCBLayoutOnClickListener(singleDepartmentInfo groupItem) {
            this.groupItem = groupItem;
        }

        public void onClick(View v){
            List<singleContact> childrenItems = this.groupItem.getChildrenItems();

            if(childrenItems != null && !childrenItems.isEmpty())
            {
                int checkedCount = 0;
                for(singleContact item : childrenItems)
                {
                    if(checkedChildren.contains(item.getId()))
                        checkedCount++;
                }

                boolean checked;
                // For example, with 2 of 3 ticked, 2 is not 3, so checked is true, all three
                // become ticked and the state becomes 1. A second click finds 3 of 3 ticked and
                // clears them all.
                if(checkedCount == childrenItems.size()){
                    checked = false;
                    groupCheckedStateMap.put(this.groupItem.getId(), 3);
                }else{
                    checked = true;
                    groupCheckedStateMap.put(this.groupItem.getId(), 1);
                }

                for(singleContact childrenItem : childrenItems)
                {
                    String childId = childrenItem.getId();
                    if(checked){
                        // Adds only missing ids, so children that were already ticked keep their
                        // single entry.
                        if(!checkedChildren.contains(childId)){
                            checkedChildren.add(childId);
                            checkedChildrenname.add(childrenItem.getName());
                            notifyReceivers.SelectedCompanys.put(childId,childrenItem.getName());
                        }
                    }else{
                        checkedChildren.remove(childId);
                        checkedChildrenname.remove(childrenItem.getName());
                        notifyReceivers.SelectedCompanys.remove(childId);
                    }
                }
                notifyDataSetChanged();
            }else{
                groupCheckedStateMap.put(this.groupItem.getId(), 3);
            }
        }
    }

    static final class GroupViewHolder{
        ImageView groupCBImg;
        LinearLayout groupCBLayout;
        TextView groupNameTV;
    }

    /**
     * Returns the live id list rather than a copy.
     */
    public List<String> getCheckedChildren(){
        return checkedChildren;
    }


    public List<String> getCheckedChildrenname() {
        return checkedChildrenname;
    }

    /**
     * Replaces the data and restores ticks from SelectedCompanys: each listed contact whose id is
     * a key there goes back into both lists. The map itself is left unchanged.
     */
    public void setListselected(ArrayList<singleDepartmentInfo> tmpdata) {
        dataList = tmpdata;
        checkedChildren.clear();
        checkedChildrenname.clear();
        int groupCount = getGroupCount();
        for(int i = 0; i < groupCount; i++){
            try
            {
                singleDepartmentInfo group = tmpdata.get(i);
                groupCheckedStateMap.put(group.getId(), 3);
                List<singleContact> child = null;
                if(group!=null){
                    child =(List<singleContact>) group.childrenItems;
                    group=new singleDepartmentInfo(group.id,group.name,child);
                }
                if(group!=null&&group.getChildrenItems()!=null&&!group.getChildrenItems().isEmpty()){
                    List<singleContact> childTypeDatas = (List<singleContact>)child;
                    for(singleContact ce : childTypeDatas){
                        if(notifyReceivers.SelectedCompanys.containsKey(ce.getId())){
                          checkedChildren.add(ce.getId());
                          checkedChildrenname.add(ce.getName());
                        }
                    }
                }else{
                    groupCheckedStateMap.put(group.getId(), 3);
                }
            }catch (Exception ex){

            }

        }
        // Runs after all ids are restored, because each group's 1, 2 or 3 depends on the full
        // ticked list. The loop above had set every group to 3.
        for(int i=0;i<dataList.size();i++){
            setGroupItemCheckedState(dataList.get(i));
        }
        notifyDataSetChanged();
    }
}
