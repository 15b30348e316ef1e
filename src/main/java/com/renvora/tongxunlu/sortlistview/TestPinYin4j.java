/*
 * Converts strings to pinyin through pinyin4j using one shared instance. The output format is
 * fixed once in the constructor: lowercase, no tone marks, and ü written as v. getInstance is
 * synchronized, so the lazy creation happens only once even across threads.
 */
package com.renvora.tongxunlu.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）：每个汉字取第一个读音，小写、不带声调；其它字符原样保留。
 * 例如 "张三" 得到 "zhangsan"。
 */
public class TestPinYin4j {

	private static TestPinYin4j instance;

	private HanyuPinyinOutputFormat format;

	private TestPinYin4j() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized TestPinYin4j getInstance() {
		if (instance == null) {
			instance = new TestPinYin4j();
		}
		return instance;
	}

	/** 返回字符串的拼音 */
	public String getPinYin(String src) {
		StringBuilder sb = new StringBuilder();
		if (src == null) {
			return "";
		}
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				pinyins = null;
			}
			// Characters with several readings take only the first. Non-Chinese characters get no
			// reading and are appended unchanged, as is any character whose lookup throws, e.g.
			// "A张1" gives "Azhang1".
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
