/*
 * Checks that each tile under 业务助手 opens its own calculator screen and the fee standard, and that
 * the system calculator tile starts the calculator component. Every test starts on the 业务助手 screen
 * with the server running. pickDate is shared with FeeRulesTest for the penalty calculator's date
 * rows.
 */
package com.renvora.yewuzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cylerio.activity.shoufeibiaozhun;
import com.renvora.activity.HuaiyinmainActivity;
import com.renvora.host.Host;
import com.renvora.plat.data.DateTimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CourtServer;

/** 业务助手's tiles open the calculators (their amounts: FeeRulesTest) and the fee standard, the system calculator is asked for. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

	Host host = new Host(false);

	@Before
	public void up() {
		CourtServer.start();
		host.start(HuaiyinmainActivity.class, new Intent(RuntimeEnvironment.getApplication(), HuaiyinmainActivity.class));
		host.click("业务助手");
	}

	/** Picks a date in the picker that the date row opens. */
	static void pickDate(Host host, String row, int year, int month, int day) {
		host.click(row);
		((DateTimePickerDialog) host.dialog()).datePicker.updateDate(year, month - 1, day);
		// The month is given counting from 1 and is lowered by one for the DatePicker, whose
		// months count from zero; 确定 then sets the row.
		host.click("确定");
	}

	@Test
	public void eachTileOpensItsScreen() {
		host.click("诉讼费计算");
		assertTrue(host.top() instanceof susongfei_main);
		host.click("收费标准");
		assertTrue(host.top() instanceof shoufeibiaozhun);
		// Two backs are needed: one leaves the fee standard, the other 诉讼费计算.
		host.back();
		host.back();
		host.click("执行费计算");
		assertTrue(host.top() instanceof zhixingfei_main);
		host.back();
		host.click("违约金计算");
		assertTrue(host.top() instanceof weiyuejinjisuan_main);
		host.back();

		// The calculator belongs to another app, so the Intent is read from the application's
		// started activities rather than from a hosted screen.
		host.find("系统计算器").performClick();
		Intent calc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.calculator2/.Calculator", calc.getComponent().flattenToShortString());
	}
}
