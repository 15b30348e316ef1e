/*
 * Backs the expandable group list in the receiver picker. Each group's members are its children,
 * and both single members and whole groups can be ticked. Selection is kept in step in three
 * places: checkedChildren with checkedChildrenname for this adapter, groupCheckedStateMap for each
 * group's box, and notifyReceivers.SelectedCompanys, which holds every chosen id with its name.
 * The setList variants replace the data and reset the selection to all on, all off, or whatever
 * SelectedCompanys holds. Ticking a member or a group box updates all three places and redraws.
 */
package com.renvora.tongxunlu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.plat.util.Tools;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接收人员选择（TongXunLuMain）里“我的分组”页的适配器：分组下是成员，成员和分组都可勾选。
 * 勾选的成员同时记入 notifyReceivers.SelectedCompanys（id -> 姓名），与部门页的 ListViewAdapter2 一致。
 * 分组状态：1 全选，2 部分选中，3 未选。
 */
public class customGroupAdapter1 extends BaseExpandableListAdapter {
	private List<customGroup> dataList;
	/**
	 * Runs in parallel with checkedChildrenname: an id and its name are added together, and no id
	 * is stored twice.
	 */
	private List<String> checkedChildren = new ArrayList<String>();
	private List<String> checkedChildrenname = new ArrayList<String>();
	public NotifyReceivers notifyReceivers;
	/**
	 * Keyed by group id, with the value 1 (all members ticked), 2 (some) or 3 (none). getGroupView
	 * reads this for every group, so each shown group needs an entry.
	 */
	private Map<String, Integer> groupCheckedStateMap = new HashMap<String, Integer>();
	private LayoutInflater inflater;
	private Context context;

	public customGroupAdapter1(Context context, ArrayList<customGroup> arrDepartmentInfos) {
		dataList = arrDepartmentInfos;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Each adapter gets a fresh NotifyReceivers, and callers read the chosen receivers through
		// this public field.
		notifyReceivers = new NotifyReceivers();
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			try {
				customGroup groupItem = arrDepartmentInfos.get(i);
				// Every group starts unticked. No members are loaded yet, so nothing is counted
				// here.
				groupCheckedStateMap.put(groupItem.getId(), 3);
			} catch (Exception e) {
			}
		}
	}

	/** 换数据并全选：每组成员都记为选中，并放入 SelectedCompanys */
	public void setList(ArrayList<customGroup> datas) {
		dataList = datas;
		checkedChildren.clear();
		checkedChildrenname.clear();
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			try {
				customGroup groupItem = datas.get(i);
				groupCheckedStateMap.put(groupItem.getId(), 1);
				ContactsDao contactsDao = new ContactsDao();
				// Members are reloaded from the database for each group. The caller's list is
				// changed in place, with each entry replaced by a new group that carries its
				// members.
				List<customContact> contactList = contactsDao.getContactInfos2(groupItem.getId());
				groupItem = new customGroup(groupItem.getId(), groupItem.getName(), contactList);
				datas.set(i, groupItem);
				if (groupItem.getChildrenItems() == null || groupItem.getChildrenItems().isEmpty()) {
					// A group with no members can't be fully ticked, so it goes back to 3 and adds
					// nothing.
					groupCheckedStateMap.put(groupItem.getId(), 3);
					continue;
				}
				for (customContact s : groupItem.getChildrenItems()) {
					// A member who belongs to two groups is stored once; the put below just writes
					// the same id again.
					if (!checkedChildren.contains(s.getId())) {
						checkedChildren.add(s.getId());
						checkedChildrenname.add(s.getName());
					}
					notifyReceivers.SelectedCompanys.put(s.getId(), s.getName());
				}
			} catch (Exception e) {
			}
		}
		notifyDataSetChanged();
	}

	/** 换数据并全不选：每组成员从已选和 SelectedCompanys 中去掉 */
	public void setList1(ArrayList<customGroup> datas) {
		dataList = datas;
		// Only ids from these groups leave SelectedCompanys. Receivers chosen elsewhere, such as
		// on the department page, stay.
		checkedChildren.clear();
		checkedChildrenname.clear();
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			try {
				customGroup groupItem = datas.get(i);
				groupCheckedStateMap.put(groupItem.getId(), 3);
				ContactsDao contactsDao = new ContactsDao();
				List<customContact> contactList = contactsDao.getContactInfos2(groupItem.getId());
				groupItem = new customGroup(groupItem.getId(), groupItem.getName(), contactList);
				datas.set(i, groupItem);
				if (groupItem.getChildrenItems() == null || groupItem.getChildrenItems().isEmpty()) {
					continue;
				}
				for (customContact s : groupItem.getChildrenItems()) {
					notifyReceivers.SelectedCompanys.remove(s.getId());
				}
			} catch (Exception e) {
			}
		}
		notifyDataSetChanged();
	}

	/** 换数据并按 SelectedCompanys 恢复已选成员（用各组已带的成员），再算各组状态 */
	public void setListselected(ArrayList<customGroup> datas) {
		dataList = datas;
		checkedChildren.clear();
		checkedChildrenname.clear();
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			try {
				customGroup groupItem = datas.get(i);
				groupCheckedStateMap.put(groupItem.getId(), 3);
				// Unlike setList and setList1, this doesn't reload from the database, so only
				// members already attached to the groups can be restored.
				List<customContact> contactList = groupItem.getChildrenItems();
				if (contactList == null || contactList.isEmpty()) {
					continue;
				}
				for (customContact s : contactList) {
					if (notifyReceivers.SelectedCompanys.containsKey(s.getId()) && !checkedChildren.contains(s.getId())) {
						checkedChildren.add(s.getId());
						checkedChildrenname.add(s.getName());
					}
				}
			} catch (Exception e) {
			}
		}
		// This second pass works on checkedChildren once it is filled. For example, a group of 3
		// members with 2 of them in SelectedCompanys gets state 2.
		for (int i = 0; i < groupCount; i++) {
			setGroupItemCheckedState(dataList.get(i));
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		customGroup groupItem = dataList.get(groupPosition);
		if (groupItem != null && groupItem.getChildrenItems() != null && !groupItem.getChildrenItems().isEmpty()) {
			return groupItem.getChildrenItems().get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as ids; because hasStableIds is false, the list doesn't rely on them
		// across changes.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final customContact childrenItem = (customContact) getChild(groupPosition, childPosition);
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.tongxunlu_children_item, null);
			holder.childrenNameTV = (TextView) convertView.findViewById(R.id.children_name);
			holder.childrenCB = (CheckBox) convertView.findViewById(R.id.children_cb);
			// The 25dp square bounds are set only when a row is first inflated; recycled rows keep
			// the same drawable.
			Drawable img_off = convertView.getResources().getDrawable(R.drawable.checkbox_duoxuan_tongxunlu);
			img_off.setBounds(0, 0, Tools.dip2px(context, 25), Tools.dip2px(context, 25));
			holder.childrenCB.setCompoundDrawables(img_off, null, null, null);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		holder.childrenNameTV.setText(childrenItem.getName());
		final String childrenId = childrenItem.getId();
		// The listener is replaced before setChecked below. Any change callback that setChecked
		// fires then acts on this row's member, not on the member the recycled row showed before.
		holder.childrenCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (!checkedChildren.contains(childrenId)) {
						checkedChildren.add(childrenId);
						checkedChildrenname.add(childrenItem.getName());
						notifyReceivers.SelectedCompanys.put(childrenId, childrenItem.getName());
					}
				} else {
					// The name is dropped only if the id was present, which keeps the two lists
					// the same length.
					if (checkedChildren.remove(childrenId)) {
						checkedChildrenname.remove(childrenItem.getName());
					}
					notifyReceivers.SelectedCompanys.remove(childrenId);
				}
				// Recomputing the group state turns a partly ticked group to 2, and a group whose
				// last member was just ticked to 1, before the redraw.
				setGroupItemCheckedState(dataList.get(groupPosition));
				notifyDataSetChanged();
			}
		});
		holder.childrenCB.setChecked(checkedChildren.contains(childrenId));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		customGroup groupItem = dataList.get(groupPosition);
		if (groupItem != null && groupItem.getChildrenItems() != null && !groupItem.getChildrenItems().isEmpty()) {
			return groupItem.getChildrenItems().size();
		}
		return 0;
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		try {
			customGroup groupItem = dataList.get(groupPosition);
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
			holder.groupCBLayout.setOnClickListener(new GroupCBLayoutOnClickListener(groupItem));
			// The title shows the member count; a group with four members shows "(4)" after its
			// name.
			holder.groupNameTV.setText(groupItem.getName() + "(" + groupItem.getChildrenItems().size() + ")");
			int state = groupCheckedStateMap.get(groupItem.getId());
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
		// Child rows are not selectable, so ticking goes only through each row's CheckBox.
		return false;
	}

	/** 按已选成员数算分组状态 */
	private void setGroupItemCheckedState(customGroup groupItem) {
		List<customContact> childrenItems = groupItem.getChildrenItems();
		if (childrenItems == null || childrenItems.isEmpty()) {
			groupCheckedStateMap.put(groupItem.getId(), 3);
			return;
		}
		int checkedCount = 0;
		for (customContact contact : childrenItems) {
			if (checkedChildren.contains(contact.getId())) {
				checkedCount++;
			}
		}
		// Examples with 5 members: 0 ticked gives 3, all 5 ticked gives 1, and 2 ticked gives 2.
		int state;
		if (checkedCount == 0) {
			state = 3;
		} else if (checkedCount == childrenItems.size()) {
			state = 1;
		} else {
			state = 2;
		}
		groupCheckedStateMap.put(groupItem.getId(), state);
	}

	/** 点分组的勾选框：全选时改为全不选，否则整组选中 */
	public class GroupCBLayoutOnClickListener implements View.OnClickListener {
		private customGroup groupItem;

		public GroupCBLayoutOnClickListener(customGroup groupItem) {
			this.groupItem = groupItem;
		}

		@Override
		public void onClick(View v) {
			List<customContact> childrenItems = groupItem.getChildrenItems();
			if (childrenItems == null || childrenItems.isEmpty()) {
				groupCheckedStateMap.put(groupItem.getId(), 3);
				return;
			}
			int checkedCount = 0;
			for (customContact contact : childrenItems) {
				if (checkedChildren.contains(contact.getId())) {
					checkedCount++;
				}
			}
			// Any group that isn't fully ticked, including a partial one, becomes fully ticked;
			// only a full group is cleared. With 1 of 3 ticked, isChecked is true and all 3 end up
			// selected.
			boolean isChecked = checkedCount != childrenItems.size();
			groupCheckedStateMap.put(groupItem.getId(), isChecked ? 1 : 3);
			for (customContact contact : childrenItems) {
				String key = contact.getId();
				if (isChecked) {
					// Members already ticked are skipped, so no id is added twice.
					if (!checkedChildren.contains(key)) {
						checkedChildren.add(key);
						checkedChildrenname.add(contact.getName());
						notifyReceivers.SelectedCompanys.put(key, contact.getName());
					}
				} else {
					checkedChildren.remove(key);
					checkedChildrenname.remove(contact.getName());
					notifyReceivers.SelectedCompanys.remove(key);
				}
			}
			notifyDataSetChanged();
		}
	}

	static final class GroupViewHolder {
		TextView groupNameTV;
		LinearLayout groupCBLayout;
		ImageView groupCBImg;
	}

	static final class ChildViewHolder {
		TextView childrenNameTV;
		CheckBox childrenCB;
	}

	public List<String> getCheckedChildren() {
		// This returns the live list, not a copy. The caller sees later changes, and any change
		// the caller makes alters this adapter's selection.
		return checkedChildren;
	}

	public List<String> getCheckedChildrenname() {
		return checkedChildrenname;
	}
}
