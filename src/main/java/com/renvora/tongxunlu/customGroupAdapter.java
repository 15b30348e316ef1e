/*
 * Binds contact groups and their contacts to a two-level expandable list and tracks which contacts
 * are selected. Selection lives in a list of contact ids and a list of names filled in the same
 * steps. Each group also has a state code in a map (1 all, 2 some, 3 none), worked out from how
 * many of its children appear in the id list. setList selects all contacts that ContactsDao
 * returns for each group, setList1 clears the selection, and the child checkbox and group toggle
 * edit it; each then calls notifyDataSetChanged so the views redraw from these fields. Tapping a
 * contact name opens a detail screen, and callers read the selection through the getters at the
 * end.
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

import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class customGroupAdapter extends BaseExpandableListAdapter {
	private List<customGroup> dataList;
	private LayoutInflater inflater;
	public TongXunLuMain biaojiActivity = new TongXunLuMain();
	/**
	 * Contact counts per group, added by the constructor in group order; a group whose lookup
	 * throws adds no entry, so an index here can stop matching a group position.
	 */
	private List<Integer> renshulist = new ArrayList<Integer>();
	/**
	 * Ids of selected contacts. The contains checks before each add keep a click from adding an id
	 * twice, and this list alone decides checkbox and group states.
	 */
	private List<String> checkedChildren = new ArrayList<String>();
	private List<String> checkedChildrenname = new ArrayList<String>();
	// group id -> 1 all checked, 2 partly checked, 3 none checked
	private Map<String, Integer> groupCheckedStateMap = new HashMap<String, Integer>();

	/**
	 * Every group starts at 3. Contacts are fetched by group id only to record their count; the
	 * rebuilt group stays a local variable, so dataList keeps the children it came with. An
	 * exception in one group is caught and the loop moves on to the next.
	 */
	public customGroupAdapter(Context context, ArrayList<customGroup> arrDepartmentInfos) {
		dataList = arrDepartmentInfos;
		inflater = LayoutInflater.from(context);
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			try{
			customGroup groupItem = arrDepartmentInfos.get(i);
			groupCheckedStateMap.put(groupItem.getId(), 3);
			ContactsDao contactsDao = new ContactsDao();
			if (groupItem != null) {
				{
					List<customContact> arrDepartmentInfos2 = contactsDao.getContactInfos2(groupItem.getId());
					renshulist.add(arrDepartmentInfos2.size());
					groupItem = new customGroup(groupItem.getId(), groupItem.getName(), arrDepartmentInfos2);
				}

			}
			if (groupItem == null || groupItem.getChildrenItems() == null || groupItem.getChildrenItems().isEmpty()) {
				groupCheckedStateMap.put(groupItem.getId(), 3);
				continue;
			}
			}catch (  Exception e) {
		}
		}
	}

	/**
	 * Replaces the data and selects everything: the lists are cleared, each group is marked 1, and
	 * then the ids and names of the contacts fetched for it are added. A group with no fetched
	 * contacts goes back to 3. The selection comes from the fetch, not from the children inside
	 * datas.
	 */
	public void setList(ArrayList<customGroup> datas) {
		dataList = datas;
		checkedChildren.clear();
		checkedChildrenname.clear();
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			try{
			customGroup groupItem = datas.get(i);
			groupCheckedStateMap.put(groupItem.getId(), 1);
			ContactsDao contactsDao = new ContactsDao();
			if (groupItem != null) {
				List<customContact> arrDepartmentInfos2 = contactsDao.getContactInfos2(groupItem.getId());
				groupItem = new customGroup(groupItem.getId(), groupItem.getName(), arrDepartmentInfos2);
			}
			if (groupItem == null || groupItem.getChildrenItems() == null || groupItem.getChildrenItems().isEmpty()) {
				groupCheckedStateMap.put(groupItem.getId(), 3);
				continue;
			}
			// There is no contains check here, so a contact fetched under two groups gets two
			// entries.
			for (customContact s : groupItem.getChildrenItems()) {
				checkedChildren.add(s.getId());
				checkedChildrenname.add(s.getName());
			}
			}catch (  Exception e) {
			}}
		notifyDataSetChanged();
	}
	/**
	 * Replaces the data and clears every selection, marking each group 3 whether or not it has
	 * contacts.
	 */
	public void setList1(ArrayList<customGroup> datas) {
		dataList = datas;
		checkedChildren.clear();
		checkedChildrenname.clear();
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			try{
			customGroup groupItem = datas.get(i);
			groupCheckedStateMap.put(groupItem.getId(), 3);
			ContactsDao contactsDao = new ContactsDao();
			if (groupItem != null) {
				List<customContact> arrDepartmentInfos2 = contactsDao.getContactInfos2(groupItem.getId());
				groupItem = new customGroup(groupItem.getId(), groupItem.getName(), arrDepartmentInfos2);
			}
			if (groupItem == null || groupItem.getChildrenItems() == null || groupItem.getChildrenItems().isEmpty()) {
				groupCheckedStateMap.put(groupItem.getId(), 3);
				continue;
			}
			for (customContact s : groupItem.getChildrenItems()) {
				checkedChildren.remove(s.getId());
				checkedChildrenname.remove(s.getName());
			}
			}catch (  Exception e) {
			}}
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is not range-checked, so an out-of-range index throws from List.get. A
		// group without children yields null.
		customGroup groupItem = dataList.get(groupPosition);
		if (groupItem != null && groupItem.getChildrenItems() != null && !groupItem.getChildrenItems().isEmpty()) {
			return groupItem.getChildrenItems().get(childPosition);
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as ids, which fits hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final customContact childrenItem = (customContact) getChild(groupPosition, childPosition);
		ChildViewHolder holder;
		// Rows are inflated once and then reused, so the position tags set below keep the
		// positions of the first row bound to that view.
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.tongxunlu_children_item, null);
			holder.childrenNameTV = (TextView) convertView.findViewById(R.id.children_name);
			holder.childrenCB = (CheckBox) convertView.findViewById(R.id.children_cb);
			holder.childrenNameTV.setTag(R.id.tv_mob1, groupPosition);
			holder.childrenNameTV.setTag(R.id.tv_mob2, childPosition);
			// The checkbox stays invisible, but its checked state is still set from
			// checkedChildren on each bind.
			holder.childrenCB.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		holder.childrenNameTV.setText(childrenItem.getName());
		// The listener is attached again on every bind, so a reused row opens the contact it now
		// shows. It relies on the static mactivity for the context, and the contact goes into the
		// "data" extra.
		holder.childrenNameTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentToDetail = new Intent(tongxunluMainActivity.mactivity, contactdetailActivity2.class);
				intentToDetail.putExtra("data", childrenItem);
				tongxunluMainActivity.mactivity.startActivity(intentToDetail);
			}
		});
		final String childrenId = childrenItem.getId();
		// This listener is attached before setChecked below, so binding fires it when a reused box
		// changes state. Because the box is set to match checkedChildren, the contains and remove
		// guards then leave both lists unchanged.
		holder.childrenCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (!checkedChildren.contains(childrenId)) {
						checkedChildren.add(childrenId);
						checkedChildrenname.add(childrenItem.getName());
					}
				} else if (checkedChildren.remove(childrenId)) {
					// Names are removed by value, so of two checked contacts sharing a name the
					// first entry goes; the id list and name list can drift apart in order.
					checkedChildrenname.remove(childrenItem.getName());
				}
				// The group icon is recomputed from the updated id list, and the redraw shows the
				// new icon.
				setGroupItemCheckedState(dataList.get(groupPosition));
				notifyDataSetChanged();
			}
		});
		if (checkedChildren.contains(childrenId)) {
			holder.childrenCB.setChecked(true);
		} else {
			holder.childrenCB.setChecked(false);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		customGroup groupItem = dataList.get(groupPosition);
		// A null or empty child list counts as 0 rows, so the group cannot expand to anything.
		if (groupItem != null && groupItem.getChildrenItems() != null && !groupItem.getChildrenItems().isEmpty()) {
			return groupItem.getChildrenItems().size();
		} else {
			return 0;
		}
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
		// Any exception while binding is printed, and convertView is returned in whatever state it
		// reached.
		try
		{
		final customGroup groupItem = dataList.get(groupPosition);
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.tongxunlu_group_item, null);
			holder.groupNameTV = (TextView) convertView.findViewById(R.id.group_name);
			holder.groupCBImg = (ImageView) convertView.findViewById(R.id.group_cb_img);
			holder.groupCBLayout = (LinearLayout) convertView.findViewById(R.id.cb_layout);
			holder.groupNameTV.setTag(R.id.tv_mob1, groupPosition);
			holder.groupNameTV.setTag(R.id.tv_mob2, -1);
			holder.groupCBImg.setVisibility(View.INVISIBLE);
			holder.groupCBLayout.setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// A new listener is made per bind so that a reused row toggles the group it now shows.
		holder.groupCBLayout.setOnClickListener(new GroupCBLayoutOnClickListener(groupItem));
		// The label is the name plus the child count, for example "Team(5)" for five contacts.
		holder.groupNameTV.setText(groupItem.getName() + "(" + groupItem.getChildrenItems().size() + ")");
		// Codes other than 1, 2 and 3 leave the image as it was, which on a reused view is the
		// previous group's icon.
		int checkedState = groupCheckedStateMap.get(groupItem.getId());
		switch (checkedState) {
		case 2:
			holder.groupCBImg.setImageResource(R.drawable.ck_partial_checked);
			break;
		case 1:
			holder.groupCBImg.setImageResource(R.drawable.ck_checked);
			break;
		case 3:
			holder.groupCBImg.setImageResource(R.drawable.ck_unchecked);
			break;
		default:
			break;
		}
		}catch(Exception e){e.printStackTrace();}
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

	/**
	 * Counts checked children to pick the code. For example, with 4 contacts: 0 checked gives 3, 2
	 * checked gives 2, and 4 checked gives 1. An empty or null list gives 3.
	 */
	private void setGroupItemCheckedState(customGroup groupItem) {
		List<customContact> arrayList = groupItem.getChildrenItems();
		if (arrayList == null || arrayList.isEmpty()) {
			groupCheckedStateMap.put(groupItem.getId(), 3);
			return;
		}
		int checkedCount = 0;
		for (customContact contact : arrayList) {
			if (checkedChildren.contains(contact.getId())) {
				checkedCount++;
			}
		}
		int state;
		if (checkedCount == 0) {
			state = 3;
		} else if (checkedCount == arrayList.size()) {
			state = 1;
		} else {
			state = 2;
		}
		groupCheckedStateMap.put(groupItem.getId(), state);
	}

	static final class GroupViewHolder {
		TextView groupNameTV;
		ImageView groupCBImg;
		LinearLayout groupCBLayout;
	}

	/**
	 * Toggles a whole group. If every child is checked, all are unchecked; otherwise the missing
	 * ones are added.
	 */
	public class GroupCBLayoutOnClickListener implements View.OnClickListener {
		private customGroup groupItem;

		public GroupCBLayoutOnClickListener(customGroup groupItem) {
			this.groupItem = groupItem;
		}

		@Override
		public void onClick(View v) {
			boolean addOrRemove;
			List<customContact> arrayList = groupItem.getChildrenItems();
			if (arrayList != null && !arrayList.isEmpty()) {
				int checkedCount = 0;
				for (customContact contact : arrayList) {
					if (checkedChildren.contains(contact.getId())) {
						checkedCount++;
					}
				}
				// For example, with 3 children and 2 checked, the counts differ, so the third is
				// added and the group becomes 1. If all 3 are checked, all are removed and the
				// group becomes 3.
				if (checkedCount == arrayList.size()) {
					addOrRemove = false;
					groupCheckedStateMap.put(groupItem.getId(), 3);
				} else {
					addOrRemove = true;
					groupCheckedStateMap.put(groupItem.getId(), 1);
				}
			} else {
				// An empty group is set to 3 and the method returns without a redraw.
				groupCheckedStateMap.put(groupItem.getId(), 3);
				return;
			}

			for (customContact contactItem : groupItem.getChildrenItems()) {
				String contactId = contactItem.getId();
				if (addOrRemove) {
					if (!checkedChildren.contains(contactId)) {
						checkedChildren.add(contactId);
						checkedChildrenname.add(contactItem.getName());
					}
				} else {
					checkedChildren.remove(contactId);
					// Names are removed by value, so if another checked contact has the same name,
					// its entry may be the one removed.
					checkedChildrenname.remove(contactItem.getName());
				}
			}
			notifyDataSetChanged();
		}
	}

	static final class ChildViewHolder {
		TextView childrenNameTV;
		CheckBox childrenCB;
	}

	/**
	 * Returns the adapter's own list, the same one as getCheckedChildren, so changes made by the
	 * caller or the adapter are seen on both sides.
	 */
	public List<String> getCheckedRecords() {
		return checkedChildren;
	}
public	List<String> getCheckedChildren() {
		return checkedChildren;
	}
/**
 * Parallel to the id list only while no two checked contacts share a name.
 */
public	List<String> getCheckedChildrenname() {
		return checkedChildrenname;
	}
}
