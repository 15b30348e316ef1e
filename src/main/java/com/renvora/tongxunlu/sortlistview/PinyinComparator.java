package com.renvora.tongxunlu.sortlistview;

import java.util.Comparator;

/**
 * Orders contacts by their letter, A to Z with "#" last; within one letter by the pinyin of the
 * name, then by the name itself.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		// A null letter is treated as "#".
		String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		boolean other1 = l1.equals("#");
		boolean other2 = l2.equals("#");
		// "#" always sorts after every letter, even though "#" sorts before "A" by character code.
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int ret = l1.compareTo(l2);
		if (ret != 0) {
			return ret;
		}
		// Null names compare as "".
		String n1 = o1.getName() == null ? "" : o1.getName();
		String n2 = o2.getName() == null ? "" : o2.getName();
		TestPinYin4j pinyin = TestPinYin4j.getInstance();
		ret = pinyin.getPinYin(n1).compareTo(pinyin.getPinYin(n2));
		if (ret != 0) {
			return ret;
		}
		// Ties in pinyin, such as homophones, are broken by the raw name so the order is stable.
		return n1.compareTo(n2);
	}
}
