/*
 * Drives an expandable list in which each department is a group and its contacts are the children.
 * Selection is kept in two parallel lists, one of checked child ids and one of checked child
 * names, plus a map from department id to a state code: 1 for all, 2 for some and 3 for none.
 * Ticking a child box or clicking a group's checkbox area updates both lists, recomputes the group
 * code and calls notifyDataSetChanged. setList and setList1 reload each department's contacts
 * through ContactsDao; setList marks all of them checked, and setList1 leaves none checked. The
 * shown children themselves come from each department object's own getChildrenItems.
 */
package com.renvora.tongxunlu;

import android.content.Context;
import android.content.Intent;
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

public class ListViewAdapter1 extends BaseExpandableListAdapter {
	private List<singleDepartmentInfo> dataList;
	private LayoutInflater inflater;
    public  TongXunLuMain biaojiActivity=new TongXunLuMain();;
	// 用来控制CheckBox的选中状况
	private List<Integer> renshulist = new ArrayList<Integer>();;
	/**
	 * Kept in step with checkedChildrenname: every add or remove of an id is paired with the same
	 * change to the matching name.
	 */
	private List<String> checkedChildren = new ArrayList<String>();
	private List<String> checkedChildrenname = new ArrayList<String>();
	/**
	 * Codes map to drawables in getGroupView: 1 gives ck_checked, 2 gives ck_partial_checked and 3
	 * gives ck_unchecked.
	 */
	private Map<String, Integer> groupCheckedStateMap = new HashMap<String, Integer>();

	public ListViewAdapter1(Context context, ArrayList<singleDepartmentInfo> arrdata) {
		super();
		dataList = arrdata;
		inflater = LayoutInflater.from(context);
		// dataList must already be assigned because getGroupCount reads it.
		int groupSize = getGroupCount();
		for (int i = 0; i < groupSize; i++) {
			// Any exception, such as a lookup failure, silently skips the rest of this group's
			// setup.
			try 
			{
				singleDepartmentInfo groupItem = arrdata.get(i);
				// 默认设置全部未选中
				groupCheckedStateMap.put(groupItem.getId(), 3);
				//得到部门通信录（根据部门ID查出所有联系人）
				ContactsDao db = new ContactsDao();
				if (groupItem != null) {
					List<singleContact> mylistc = db.getContactInfos(groupItem.id);
					renshulist.add(mylistc.size());
					// The rebuilt department is held only in this local; dataList keeps the
					// original object.
					groupItem = new singleDepartmentInfo(groupItem.id, groupItem.name, mylistc);
				}
				if (groupItem == null || groupItem.getChildrenItems() == null
						|| groupItem.getChildrenItems().isEmpty()) {
					groupCheckedStateMap.put(groupItem.getId(), 3);
				}
			} catch (Exception e) {
			}

		}
	}
	
	// 设置数据源
	public void setList(ArrayList<singleDepartmentInfo> arrayList) {
		// Only the two checked lists are cleared; map entries for departments no longer present
		// stay in groupCheckedStateMap.
		this.dataList = arrayList;
		checkedChildren.clear();
		checkedChildrenname.clear();
		int groupSize = getGroupCount();
		for (int i = 0; i < groupSize; i++) {
			try 
			{
				singleDepartmentInfo groupItem = arrayList.get(i);
				// 默认设置全部选中
				groupCheckedStateMap.put(groupItem.getId(), 1);
				//得到部门通信录（根据部门ID查出所有联系人）
				ContactsDao db = new ContactsDao();
				List<singleContact> mylistc = null;
				if (groupItem != null) {
					mylistc = db.getContactInfos(groupItem.id);
					groupItem = new singleDepartmentInfo(groupItem.id, groupItem.name, mylistc);
				}
				if (groupItem == null || groupItem.getChildrenItems() == null
						|| groupItem.getChildrenItems().isEmpty()) {
					groupCheckedStateMap.put(groupItem.getId(), 3);// 没孩子也不能把此组选中
					continue;
				}
				// Ids are added without a contains check, so a contact listed under two
				// departments appears twice. E.g. a department with 3 contacts adds 3 ids and 3
				// names and keeps code 1.
				for (singleContact childrenItem : mylistc) {
					// 添加默认选中
					checkedChildren.add(childrenItem.getId());
					checkedChildrenname.add(childrenItem.getName());
				}
			} catch (Exception e) {
			}
			
		}
		this.notifyDataSetChanged();
	}
	
	// 设置数据源
	public void setList1(ArrayList<singleDepartmentInfo> arrayList) {
		this.dataList = arrayList;
		// Both lists are emptied first, so once this call finishes no child is checked and every
		// group is coded 3.
		checkedChildren.clear();
		checkedChildrenname.clear();
		int groupSize = getGroupCount();
		for (int i = 0; i < groupSize; i++) {
			try 
			{
				singleDepartmentInfo groupItem = arrayList.get(i);
				// 默认设置全部未选中
				groupCheckedStateMap.put(groupItem.getId(), 3);
				//得到部门通信录（根据部门ID查出所有联系人）
				ContactsDao db = new ContactsDao();
				List<singleContact> mylistc = null;
				if (groupItem != null) {
					mylistc = db.getContactInfos(groupItem.id);
					groupItem = new singleDepartmentInfo(groupItem.id, groupItem.name, mylistc);
				}
				if (groupItem == null || groupItem.getChildrenItems() == null
						|| groupItem.getChildrenItems().isEmpty()) {
					groupCheckedStateMap.put(groupItem.getId(), 3);// 没孩子也不能把此组选中
					continue;
				}
				for (singleContact childrenItem : mylistc) {
					// 删除默认选中
					checkedChildren.remove(childrenItem.getId());
					checkedChildrenname.remove(childrenItem.getName());
				}
			} catch (Exception e) {
			}
			
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		singleDepartmentInfo groupItem = dataList.get(groupPosition);
		if (groupItem == null || groupItem.getChildrenItems() == null
				|| groupItem.getChildrenItems().isEmpty()) {
			return null;
		}
		return groupItem.getChildrenItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Returns null for a group with no children; for any shown child it is the contact at that
		// position.
		final singleContact childrenItem = (singleContact) getChild(groupPosition, childPosition);
		ChildViewHolder childViewHolder = null;
		
		// Recycled rows carry their ChildViewHolder in the tag, so the views are looked up only
		// when a row is first inflated.
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			
			convertView = inflater.inflate(R.layout.tongxunlu_children_item, null);
			childViewHolder.childrenNameTV = (TextView) convertView.findViewById(R.id.children_name);
			childViewHolder.childrenCB = (CheckBox) convertView.findViewById(R.id.children_cb);
			//隐藏复选框
			childViewHolder.childrenCB.setVisibility(View.INVISIBLE);
			
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		
		
		childViewHolder.childrenNameTV.setText(childrenItem.getName());
		// Opens contactdetailActivity3 through the static tongxunluMainActivity.mactivity and
		// passes the whole contact as the "data" extra.
		childViewHolder.childrenNameTV.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				//转到联系人详细信息界面
				Intent intent = new Intent(tongxunluMainActivity.mactivity, contactdetailActivity3.class);
				intent.putExtra("data",childrenItem);
				tongxunluMainActivity.mactivity.startActivity(intent);
			}
		});
		final String childrenId = childrenItem.getId();
		// The listener is attached before setChecked below, so a recycled box whose state differs
		// fires it. The id is then already in step with the box, so only the group code is
		// recomputed and a redraw is requested.
		childViewHolder.childrenCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The contains check keeps each id listed at most once through this path.
					if (!checkedChildren.contains(childrenId)) {
						checkedChildren.add(childrenId);
						checkedChildrenname.add(childrenItem.getName());
					}
				} else if (checkedChildren.remove(childrenId)) {
					checkedChildrenname.remove(childrenItem.getName());
				}
				setGroupItemCheckedState(dataList.get(groupPosition));
				notifyDataSetChanged();
			}

		});
		if (checkedChildren.contains(childrenId)) {
			childViewHolder.childrenCB.setChecked(true);
		} else {
			childViewHolder.childrenCB.setChecked(false);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		singleDepartmentInfo groupItem = dataList.get(groupPosition);
		if (groupItem == null || groupItem.getChildrenItems() == null
				|| groupItem.getChildrenItems().isEmpty()) {
			return 0;
		}
		return groupItem.getChildrenItems().size();
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Children are not selectable, so taps are handled by the name view's own listener
		// instead.
		return false;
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		// Any failure, such as a missing map entry when unboxing the state or a null children
		// list, is printed and convertView is returned. If the failure comes before inflation,
		// that is null.
		try {
			final singleDepartmentInfo groupItem = dataList.get(groupPosition);

			if (convertView == null) {
				groupViewHolder = new GroupViewHolder();
				convertView = inflater.inflate(R.layout.tongxunlu_group_item, null);


				groupViewHolder.groupNameTV = (TextView) convertView.findViewById(R.id.group_name);
				groupViewHolder.groupCBImg = (ImageView) convertView.findViewById(R.id.group_cb_img);
				groupViewHolder.groupCBLayout = (LinearLayout) convertView.findViewById(R.id.cb_layout);

				//隐藏复选框
				groupViewHolder.groupCBImg.setVisibility(View.INVISIBLE);
				groupViewHolder.groupCBLayout.setVisibility(View.INVISIBLE);
				convertView.setTag(groupViewHolder);
			} else {
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}
			// The listener is rebuilt on each bind, so a recycled row acts on the department it
			// shows now.
			groupViewHolder.groupCBLayout.setOnClickListener(new GroupCBLayoutOnClickListener(groupItem));
			// E.g. a department named Sales with 4 children shows "Sales(4)".
			groupViewHolder.groupNameTV.setText(groupItem.getName()+"("+ groupItem.getChildrenItems().size()+")");

			int groupItemCheckedState = groupCheckedStateMap.get(groupItem.getId());


			// Any other code leaves the image that the recycled row already had.
			switch (groupItemCheckedState) {
				case 1:
					groupViewHolder.groupCBImg.setImageResource(R.drawable.ck_checked);
					break;
				case 2:
					groupViewHolder.groupCBImg.setImageResource(R.drawable.ck_partial_checked);
					break;
				case 3:
					groupViewHolder.groupCBImg.setImageResource(R.drawable.ck_unchecked);
					break;
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Toggles a whole department. If every child is already checked, all are unchecked and the
	 * group gets code 3; otherwise the missing children are added and it gets code 1. E.g. with 2
	 * of 5 checked, the other 3 are added and the code becomes 1; with 5 of 5 checked, all five
	 * are removed and the code becomes 3. An empty group just gets code 3, with no redraw.
	 */
	public class GroupCBLayoutOnClickListener implements View.OnClickListener {
		private singleDepartmentInfo groupItem;

		public GroupCBLayoutOnClickListener(singleDepartmentInfo groupItem) {
			this.groupItem = groupItem;
		}

		@Override
		public void onClick(View v) {
			List<singleContact> childrenItems = groupItem.getChildrenItems();
			if (childrenItems == null || childrenItems.isEmpty()) {
				groupCheckedStateMap.put(groupItem.getId(), 3);
				return;
			}
			int checkedStateCount = 0;// 当前组中已经选中children的数量
			for (singleContact childrenItem : childrenItems) {
				if (checkedChildren.contains(childrenItem.getId())) {
					checkedStateCount++;
				}
			}
			boolean checked = true;
			if (checkedStateCount == childrenItems.size()) {
				checked = false;
				groupCheckedStateMap.put(groupItem.getId(), 3);
			} else {
				groupCheckedStateMap.put(groupItem.getId(), 1);
			}
			for (singleContact childrenItem : childrenItems) {
				String childrenId = childrenItem.getId();
				if (checked) {
					if (!checkedChildren.contains(childrenId)) {
						checkedChildren.add(childrenId);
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

	/**
	 * Derives the code from how many children are checked. E.g. with 4 children, 0 checked gives
	 * 3, 4 checked gives 1 and 2 checked gives 2; an empty or null child list gives 3.
	 */
	private void setGroupItemCheckedState(singleDepartmentInfo groupItem) {
		List<singleContact> childrenItems = groupItem.getChildrenItems();
		if (childrenItems == null || childrenItems.isEmpty()) {
			groupCheckedStateMap.put(groupItem.getId(), 3);
			return;
		}
		int checkedStateCount = 0;// 当前组中已经选中children的数量
		for (singleContact childrenItem : childrenItems) {
			if (checkedChildren.contains(childrenItem.getId())) {
				checkedStateCount++;
			}
		}
		int state = 2;
		if (checkedStateCount == 0) {
			state = 3;
		} else if (checkedStateCount == childrenItems.size()) {
			state = 1;
		}
		groupCheckedStateMap.put(groupItem.getId(), state);
	}

	// 以下为一些获取选中状态
	public List<String> getCheckedRecords() {
		// Returns the live list, the same object as getCheckedChildren, so changes a caller makes
		// alter the adapter's selection.
		return checkedChildren;
	}

	public List<String> getCheckedChildren() {
		return checkedChildren;
	}

	public List<String> getCheckedChildrenname() {
		return checkedChildrenname;
	}

	/**
	 * Cached in each row's tag so the child views are found once per inflated row.
	 */
	static final class ChildViewHolder {
		TextView childrenNameTV;
		CheckBox childrenCB;
	}

	/**
	 * Holds a group row's name, checkbox image and the clickable layout around it.
	 */
	static final class GroupViewHolder {
		TextView groupNameTV;
		ImageView groupCBImg;
		LinearLayout groupCBLayout;
	}
}
