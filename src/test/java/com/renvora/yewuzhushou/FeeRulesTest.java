/*
 * Checks the amounts the calculators produce for a table of inputs on each screen: litigation
 * fees, enforcement, preservation and payment-order fees, and a contract penalty under three rate
 * units, plus the messages for bad input. Each screen is started on its own; compute types the
 * amount and clicks 计算, and results are read as text from the result views.
 */
package com.renvora.yewuzhushou;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renvora.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The fee rules of the calculators: every bracket boundary, the non-property ranges, caps, penalty units, bad input. */
@RunWith(RobolectricTestRunner.class)
public class FeeRulesTest {

	Host host = new Host(false);

	private void open(Class<? extends Activity> screen) {
		host.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	private void compute(String amount) {
		host.type("shuru", amount);
		host.click("计算");
	}

	@Test
	public void propertyDivorceAndPersonalityRightsByBracket() {
		open(susongfei_main.class);
		// amount (yuan): property case, divorce, personality rights
		String[][] table = {
				{"10000", "50", "50~300", "100~500"},
				{"50000", "1050.00", "50~300", "100~500"},
				{"100000", "2300.00", "50~300", "600.00~1000.00"},
				{"200000", "4300.00", "50~300", "1100.00~1500.00"},
				{"500000", "8800.00", "1550.00~1800.00", "2600.00~3000.00"},
				{"1000000", "13800.00", "4050.00~4300.00", "5100.00~5500.00"},
				{"2000000", "22800.00", "9050.00~9300.00", "10100.00~10500.00"},
				{"5000000", "46800.00", "24050.00~24300.00", "25100.00~25500.00"},
				{"10000000", "81800.00", "49050.00~49300.00", "50100.00~50500.00"},
				{"20000000", "141800.00", "99050.00~99300.00", "100100.00~100500.00"},
				{"30000000", "191800.00", "149050.00~149300.00", "150100.00~150500.00"},
		};
		for (String[] row : table) {
			compute(row[0]);
			// The amount serves as the assertion message, so a failure names its row. Example:
			// 50000 gives 50 plus 2.5% of the 40000 above 10000, 1050.00, while the first row
			// shows a whole 50 without decimals.
			assertEquals(row[0], row[1], text("caichan"));
			assertEquals(row[0], row[2], text("lihun"));
			// The ranges add a percentage of the part above a threshold: at 500000, divorce adds
			// 0.5% of 300000, 1500, to 50~300.
			assertEquals(row[0], row[3], text("rengequan"));
		}
	}

	@Test
	public void enforcementPreservationWithItsCapAndPaymentOrderByBracket() {
		open(zhixingfei_main.class);
		// amount (yuan): enforcement, preservation (at most 5000), payment order (a third of the property fee)
		String[][] table = {
				{"1000", "50", "30", "16.00"},
				{"10000", "50", "120.00", "16.00"},
				{"100000", "1400.00", "1020.00", "766.67"},
				{"200000", "2900.00", "1520.00", "1433.33"},
				{"500000", "7400.00", "3020.00", "2933.33"},
				{"800000", "10400.00", "4520.00", "3933.33"},
				{"1000000", "12400.00", "5000.00", "4600.00"},
				{"2000000", "22400.00", "5000.00", "7600.00"},
				{"5000000", "52400.00", "5000.00", "15600.00"},
				{"10000000", "77400.00", "5000.00", "27266.67"},
				{"20000000", "87400.00", "5000.00", "47266.67"},
				{"30000000", "97400.00", "5000.00", "63933.33"},
		};
		for (String[] row : table) {
			compute(row[0]);
			assertEquals(row[0], row[1], text("zhixing"));
			// Preservation: 1000 gives 30, 10000 adds 1% of the 9000 above 1000 to reach 120.00,
			// 200000 gives 1020 plus 0.5% of 100000, 1520.00, and at 1000000 that sum, 5520, is
			// held at 5000.
			assertEquals(row[0], row[2], text("caichanbaoquan"));
			// The payment order is a third of the property fee rounded to cents: at 100000, 2300 /
			// 3 = 766.67.
			assertEquals(row[0], row[3], text("shenqingzhifuling"));
		}
	}

	@Test
	public void penaltyByYearlyMonthlyAndDailyRate() {
		open(weiyuejinjisuan_main.class);
		host.type("shurujine", "10000");
		// 2020-01-01 to 2020-04-11: 3 months and 10 days of a 360-day year, 100 days
		CalculatorsTest.pickDate(host, "qisuanriqi", 2020, 1, 1);
		CalculatorsTest.pickDate(host, "jiezhiriqi", 2020, 4, 11);
		String[][] table = {{"nian", "年利率", "3.6", "100.00"}, {"yue", "月利率", "1.5", "500.00"}, {"ri", "日利率", "0.03", "300.00"}};
		for (String[] row : table) {
			host.click(row[0]);
			// Each unit button also changes the label lilvdanwei to its unit.
			assertEquals(row[1], text("lilvdanwei"));
			host.type("lilv", row[2]);
			host.click("jisuan");
			// With 10000 over 100 days, 3.6% a year for 100/360 of a year gives 100.00, 1.5% a
			// month for 3 1/3 months gives 500.00, and 0.03% a day for 100 days gives 300.00.
			assertEquals(row[1], row[3], text("weiyuejin_text"));
		}
	}

	@Test
	public void rejectedInputIsRefusedWithItsMessage() {
		open(susongfei_main.class);
		compute("");
		// Empty input and zero get different messages.
		assertEquals("请输入合法数字！", ShadowToast.getTextOfLatestToast());
		compute("0");
		assertEquals("请输入标的金额！", ShadowToast.getTextOfLatestToast());
		// A refused amount leaves the result empty.
		assertEquals("", text("caichan"));

		open(weiyuejinjisuan_main.class);
		host.type("shurujine", "10000");
		// No rate has been typed yet.
		host.click("jisuan");
		assertEquals("请输入利率(单位%)！", ShadowToast.getTextOfLatestToast());
		host.type("lilv", "3.6");
		CalculatorsTest.pickDate(host, "qisuanriqi", 2020, 4, 11);
		CalculatorsTest.pickDate(host, "jiezhiriqi", 2020, 1, 1);
		host.click("jisuan");
		// A start date later than the end date is refused and shows no result.
		assertEquals("起算日期不得大于截止日期！", ShadowToast.getTextOfLatestToast());
		assertEquals("", text("weiyuejin_text"));
		CalculatorsTest.pickDate(host, "jiezhiriqi", 2020, 5, 1);
		// A lone "." is refused like an empty rate, even with a valid range.
		host.type("lilv", ".");
		host.click("jisuan");
		assertEquals("请输入利率(单位%)！", ShadowToast.getTextOfLatestToast());
		assertEquals("", text("weiyuejin_text"));
	}
}
