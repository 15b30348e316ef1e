/*
 * Backs an expandable list of departments whose children are contacts, with a check box on each
 * contact row and a three-state check image on each group row. Selection is held in three places
 * that the methods update together: checkedChildren (contact ids), checkedChildrenname (contact
 * names) and the SelectedCompanys map of notifyReceivers (id to name). groupCheckedStateMap stores
 * each group's state by department id, and getGroupView draws it. The setList variants replace the
 * data and rebuild the selection, while child check boxes and group clicks edit it; most changes
 * end in notifyDataSetChanged so rows redraw.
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

import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.plat.util.Tools;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewAdapter2 extends BaseExpandableListAdapter {

	/**
	 * Group rows; while null, getGroupCount reports 0 groups.
	 */
	private List<singleDepartmentInfo> dataList;
	/**
	 * Selected contact ids. Membership here alone decides whether a child check box is drawn
	 * ticked.
	 */
	private List<String> checkedChildren;
	/**
	 * Names added and removed alongside the ids; remove(Object) drops the first equal name.
	 */
	private List<String> checkedChildrenname;
	public NotifyReceivers notifyReceivers;
	/**
	 * Department id to state: 1 all children checked, 2 some, 3 none, as mapped to images in
	 * getGroupView.
	 */
	private Map<String, Integer> groupCheckedStateMap;
	private LayoutInflater inflater;
	private Context context;
	public TongXunLuMain biaojiActivity =new TongXunLuMain();

	/**
	 * Marks every group 3. Contacts loaded through ContactsDao go into a local rebuilt item that
	 * is not stored in dataList, so rows keep the passed items' own children.
	 */
	public ListViewAdapter2(Context context,ArrayList<singleDepartmentInfo> arrDepartmentInfos) {
		dataList = arrDepartmentInfos;

		checkedChildren = new ArrayList<String>();
		checkedChildrenname = new ArrayList<String>();

		groupCheckedStateMap = new HashMap<String, Integer>();
		this.context = context;
		inflater = LayoutInflater.from(context);
		notifyReceivers = new NotifyReceivers();
		int count = getGroupCount();

		for (int i = 0; i < count; i++) {
			// Any exception for one group, such as getId on a null item, is swallowed and the loop
			// goes on with the next group.
			try {
				singleDepartmentInfo gItem = arrDepartmentInfos.get(i);
				groupCheckedStateMap.put(gItem.getId(), 3);

				ContactsDao contactsDao = new ContactsDao();
				if(null != gItem) {
					List<singleContact> contactList = contactsDao.getContactInfos(gItem.id);
					gItem = new singleDepartmentInfo(gItem.id,gItem.name,contactList);
				}

				if (null == gItem || null == gItem.getChildrenItems() // 没有子项
						|| gItem.getChildrenItems().isEmpty() // 子项为空
				) {
					groupCheckedStateMap.put(gItem.getId(), 3);
				}
			}catch (Exception ex){
			}
		}
	}
	/**
	 * Replaces the data and selects every contact ContactsDao returns for each group. For example,
	 * a group with 4 contacts adds 4 ids and names and stays at 1, while a group with none gets 3.
	 * SelectedCompanys is not cleared here, so its earlier entries remain.
	 */
	public void setList(ArrayList<singleDepartmentInfo> list) {
		dataList = list;  // 重新设置数据源

		checkedChildren.clear();
		checkedChildrenname.clear();

		int count = getGroupCount();
		for (int i = 0; i < count; i++) {
			try {
				singleDepartmentInfo gItem = list.get(i);

				// State 1 is set before loading, so it is overwritten with 3 only when the group
				// has no contacts.
				groupCheckedStateMap.put(gItem.getId(), 1);

				ContactsDao contactsDao = new ContactsDao();
				List<singleContact> contactList = null;
				if(null != gItem) {
					contactList = contactsDao.getContactInfos(gItem.id);
					gItem = new singleDepartmentInfo(gItem.id,gItem.name,contactList);

				}

				if (null == gItem || null == gItem.getChildrenItems()
						|| gItem.getChildrenItems().isEmpty()
				) {
					groupCheckedStateMap.put(gItem.getId(), 3);
				} else {
					for(singleContact sc : contactList){
						// No contains check here, so a contact listed under two groups is appended
						// twice.
						checkedChildren.add(sc.getId());
						checkedChildrenname.add(sc.getName());
						notifyReceivers.SelectedCompanys.put(sc.getId(),sc.getName());

					}
				}
			}catch (Exception ex){
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * Replaces the data and deselects. Both lists were just cleared, so the removals below find
	 * nothing in them; the lasting effect is dropping these contacts from SelectedCompanys and
	 * marking every group 3.
	 */
	public void setList1(ArrayList<singleDepartmentInfo> list) {
		dataList = list;  // 重新设置数据源

		checkedChildren.clear();
		checkedChildrenname.clear();

		int count = getGroupCount();
		for (int i = 0; i < count; i++) {
			try {
				singleDepartmentInfo gItem = list.get(i);
				groupCheckedStateMap.put(gItem.getId(), 3);

				ContactsDao contactsDao = new ContactsDao();
				List<singleContact> contactList = null;
				if(null != gItem) {
					contactList = contactsDao.getContactInfos(gItem.id);
					gItem = new singleDepartmentInfo(gItem.id,gItem.name,contactList);

				}

				if (null == gItem || null == gItem.getChildrenItems()
						|| gItem.getChildrenItems().isEmpty()
				) {
					groupCheckedStateMap.put(gItem.getId(), 3);
				} else {
					for(singleContact sc : contactList){
						checkedChildren.remove(sc.getId());
						checkedChildrenname.remove(sc.getName());
						notifyReceivers.SelectedCompanys.remove(sc.getId());

					}
				}
			}catch (Exception ex){
			}
		}
		notifyDataSetChanged();
	}


	/**
	 * Rebuilds ticks from SelectedCompanys, using each item's own childrenItems rather than
	 * ContactsDao. A contact is ticked only when its id is already a key there, so the selection
	 * survives a data swap.
	 */
	public void setListselected(ArrayList<singleDepartmentInfo> tmpdata){

		dataList = tmpdata;

		checkedChildren.clear();
		checkedChildrenname.clear();

		int count = getGroupCount();
		for (int i = 0; i < count; i++) {
			try {
				singleDepartmentInfo gItem = tmpdata.get(i);
				// Provisional 3; the loop after this one replaces it with the counted state.
				groupCheckedStateMap.put(gItem.getId(), 3);

				List<singleContact> contactList = null;
				if(null != gItem) {
					contactList = gItem.childrenItems;

					gItem = new singleDepartmentInfo(gItem.id,gItem.name,contactList);

				}

				if (null == gItem || null == gItem.getChildrenItems()
						|| gItem.getChildrenItems().isEmpty()
				) {
					groupCheckedStateMap.put(gItem.getId(), 3);
				} else {
					for(singleContact sc : contactList){
						if(notifyReceivers.SelectedCompanys.containsKey(sc.getId())){
							checkedChildren.add(sc.getId());
							checkedChildrenname.add(sc.getName());
						}

					}


				}
			}catch (Exception ex){
			}
		}

		// Recounts each group from the rebuilt checkedChildren so partly selected groups show 2.
		for(int i = 0,ilen = dataList.size();i < ilen;i ++){
			singleDepartmentInfo item =  dataList.get(i);
			setGroupItemCheckedState(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null for a group without children; getChildrenCount gives 0 for the same case.
		singleDepartmentInfo gItem = dataList.get(groupPosition);
		if (null != gItem && null != gItem.getChildrenItems()
				&& !gItem.getChildrenItems().isEmpty()) {
			return gItem.getChildrenItems().get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Only the position inside the group, so ids repeat across groups; hasStableIds returns
		// false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final singleContact childrenItem = (singleContact) getChild(
				groupPosition, childPosition);
		ChildViewHolder holder = null;
		if (null == convertView) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.tongxunlu_children_item,
					null);
			holder.childrenNameTV = (TextView) convertView
					.findViewById(R.id.children_name);
			holder.childrenCB = (CheckBox) convertView
					.findViewById(R.id.children_cb);


			// Swaps in a 25 dp square check image on the left of the box. This runs only on first
			// inflation; recycled rows keep it.
			Drawable img_off = convertView.getResources().getDrawable(R.drawable.checkbox_duoxuan_tongxunlu);
			img_off.setBounds(0,0, Tools.dip2px(context,25),Tools.dip2px(context,25));
			holder.childrenCB.setCompoundDrawables(img_off,null,null,null);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		holder.childrenNameTV.setText(childrenItem.getName());
		final String childrenId = childrenItem.getId();
		// The listener is replaced on every bind, before the setChecked below. If a recycled box
		// then changes state, the callback that fires belongs to this child and agrees with
		// checkedChildren. Reversing the order would let the previous row's listener change the
		// wrong contact.
		holder.childrenCB
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							if (!checkedChildren.contains(childrenId)) {
								checkedChildren.add(childrenId);
								checkedChildrenname.add( childrenItem.getName());
								notifyReceivers.SelectedCompanys.put(childrenId,childrenItem.getName());
							}
						} else {
							// The name is removed only if the id was present. SelectedCompanys is
							// cleared for the id either way.
							if (checkedChildren.remove(childrenId)) {
								checkedChildrenname.remove(childrenItem.getName());
							}
							notifyReceivers.SelectedCompanys.remove(childrenId);

						}
						// Recounts this group so its image moves between 1, 2 and 3, then redraws.
						setGroupItemCheckedState(dataList.get(groupPosition));
						notifyDataSetChanged(); // 重绘listview;
					}
				});
		// The state comes from checkedChildren, not from whatever a recycled view last showed.
		if (checkedChildren.contains(childrenId)) {
			holder.childrenCB.setChecked(true);
		} else {
			holder.childrenCB.setChecked(false);
		}
		return convertView;
	}



	@Override
	public int getChildrenCount(int groupPosition) {
		singleDepartmentInfo gItem = dataList.get(groupPosition);
		if (null != gItem && null != gItem.getChildrenItems()
				&& !gItem.getChildrenItems().isEmpty()) {
			return gItem.getChildrenItems().size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (null == dataList) ? (null) : (dataList.get(groupPosition));
	}

	@Override
	public int getGroupCount() {
		return (null == dataList) ? (0) : (dataList.size());
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		try {
			singleDepartmentInfo gItem = dataList.get(groupPosition);
			GroupViewHolder holder = null;
			if (null == convertView) {
				holder = new GroupViewHolder();
				convertView = inflater.inflate(R.layout.tongxunlu_group_item,
						null);
				holder.groupNameTV = (TextView) convertView
						.findViewById(R.id.group_name);
				holder.groupCBImg = (ImageView) convertView
						.findViewById(R.id.group_cb_img);
				holder.groupCBLayout = (LinearLayout) convertView
						.findViewById(R.id.cb_layout);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			// Rebound on every bind so a recycled row's click acts on the group it now shows.
			holder.groupCBLayout
					.setOnClickListener(new GroupCBLayoutOnClickListener(gItem));
			holder.groupNameTV.setText(gItem.getName()
			);
			// Unboxing a missing map entry throws. The catch below prints it and returns the row
			// without updated bindings.
			int state = groupCheckedStateMap.get(gItem.getId()
			);
			// Values outside 1–3 leave the image as it was.
			switch (state) {
				case 1:
					holder.groupCBImg.setImageResource(R.drawable.ck_checked);
					break;
				case 2:
					holder.groupCBImg
							.setImageResource(R.drawable.ck_partial_checked);
					break;
				case 3:
					holder.groupCBImg.setImageResource(R.drawable.ck_unchecked);
					break;
			}
		}
		catch (Exception e)
		{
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

		// Child rows report as not selectable; ticking goes through the check box listener.
		return false;
	}

	/**
	 * 设置选中父项的选中状态
	 */
	private void setGroupItemCheckedState(singleDepartmentInfo parentItem) {
		// 获取父项的子项。
		List<singleContact> childrenItems = parentItem
				.getChildrenItems();
		// Counts children whose id is in checkedChildren. For example, with 3 children, 0 checked
		// gives 3, 2 checked gives 2 and 3 checked gives 1. A null or empty child list gives 3.
		if (null != childrenItems && !childrenItems.isEmpty()) {
			int checkedCount = 0;
			for (singleContact childItem : childrenItems) {
				if (checkedChildren.contains(childItem.getId())) {
					checkedCount++;
				}
			}
			int state = 0;
			if (checkedCount == 0) {
				state = 3;
			} else if (checkedCount == childrenItems.size()) {
				state = 1;
			} else {
				state = 2;
			}
			groupCheckedStateMap.put(parentItem.getId(), state);
		} else {
			groupCheckedStateMap.put(parentItem.getId(), 3);
		}
	}

	/**
	 * 选中子项（没有子项的父项）的选中状态的点击事件
	 * 
	 */
	public class GroupCBLayoutOnClickListener implements View.OnClickListener {

		/**
		 * Group captured when the row was bound.
		 */
		private singleDepartmentInfo groupItem;

		public GroupCBLayoutOnClickListener(singleDepartmentInfo item) {
			groupItem = item;
		}

		@Override
		public void onClick(View v) {
			// 获取父项的子项。
			List<singleContact> childrenItems = groupItem
					.getChildrenItems();
			// Toggles the whole group. If 2 of 3 children are checked, not all are, so the missing
			// one is added and the state becomes 1. Clicking again finds all 3 checked, removes
			// them and sets the state to 3.
			if (null != childrenItems && !childrenItems.isEmpty()) {
				boolean isChecked = false;
				// 判断该组中有多少选项被选中了。
				int checkedCount = 0;
				for (singleContact childItem : childrenItems) {
					if (checkedChildren.contains(childItem.getId())) {
						checkedCount++;
					}
				}
				// 该组中所有的选项全被选中了，则点击后改成未选中状态。否则，点击后全部选中。
				if (checkedCount == childrenItems.size()) {
					isChecked = false;
					groupCheckedStateMap.put(groupItem.getId(), 3);
				} else {
					isChecked = true;
					groupCheckedStateMap.put(groupItem.getId(), 1);
				}

				for (singleContact childItem : childrenItems) {
					String key = childItem.getId();
					if (isChecked) {

						// The contains check keeps already-ticked contacts from being appended
						// again.
						if (!checkedChildren.contains(key)) {
							checkedChildren.add(key);
							checkedChildrenname.add(childItem.getName());
							notifyReceivers.SelectedCompanys.put(key,childItem.getName());

						}
					} else {
						checkedChildren.remove(key);
						checkedChildrenname.remove(childItem.getName());
						notifyReceivers.SelectedCompanys.remove(key);


					}
				}
				notifyDataSetChanged(); // 重绘listview;
			} else {
				// An empty group is set to 3 without calling notifyDataSetChanged.
				groupCheckedStateMap.put(groupItem.getId(), 3);
			}
		}

	}

	/**
	 * Cached through setTag so recycled rows skip findViewById.
	 */
	static final class GroupViewHolder {
		TextView groupNameTV;
		LinearLayout groupCBLayout;
		ImageView groupCBImg;
	}

	static final class ChildViewHolder {
		TextView childrenNameTV;
		CheckBox childrenCB;
	}

	/**
	 * Returns the live list itself; getCheckedChildren returns the same object, so edits by
	 * callers change what the check boxes show.
	 */
	public List<String> getCheckedRecords() {
		return checkedChildren;
	}

	public List<String> getCheckedChildren() {
		return checkedChildren;
	}
	
	/**
	 * Live list, also not copied. A name shared by two selected contacts appears twice.
	 */
	public List<String> getCheckedChildrenname() {
		return checkedChildrenname;
	}

}
