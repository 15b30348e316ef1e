package com.renvora.tongxunlu;

/**
 * 通讯录分组列表的一项（选择界面中声明的 dataList 的元素类型，数据实际放在 singleDepartmentInfo 中）。
 */
public class GroupItem {
}
