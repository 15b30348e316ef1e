/*
 * Runs data classes that no screen calls, against the server started in setup. Each test sets
 * public request fields, calls RunData and reads retRows. The tests chain calls: an id read from
 * one result becomes a request field of the next, so an early failure can show up as a failed
 * assert or an index error in a later step. Covered are judge groups and judges; teaching types
 * and files; the pre-filing class, matter, sub-item and form lists, plus a submitted application
 * read back from the history; the company position written and then read; and a second site's
 * paged catalog with its pictures.
 */
package com.renvora.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cylerio.json.getFaGuanGroupsJson;
import com.cylerio.json.getFaGuanListJson;
import com.cylerio.json.sgyGetTeachFiles;
import com.cylerio.json.sgyGetTeachTypes;

import com.renvora.data.Const;
import com.renvora.xml.getCompanyJingWeiData;
import com.renvora.xml.getYuBanLiHisInfo;
import com.renvora.xml.getYuBanLiItems;
import com.renvora.xml.getYuBanLiSubItems;
import com.renvora.xml.getYuBanliClass;
import com.renvora.xml.getYuBanliDownInfoList;
import com.renvora.xml.getYuanBanLiId;
import com.renvora.xml.sendCompanyJingWeiData;
import com.renvora.xml.singleYuBanLiHisInfo;

import net.pelnono.util.GetGeneralListData;
import net.pelnono.util.Img_DATA_Down;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import standin.CourtServer;

/** The calls that no screen makes, one test a call family. */
@RunWith(RobolectricTestRunner.class)
public class DataCallsTest {

	@Before
	public void up() {
		CourtServer.start();
	}

	@Test
	public void judgeGroupsJudgesAndTeachingFilesAreParsed() {
		getFaGuanGroupsJson groups = new getFaGuanGroupsJson();
		assertTrue(groups.RunData());
		assertEquals(3, groups.retRows.size());
		assertEquals("民事审判", groups.retRows.get(0).group_name);

		getFaGuanListJson judges = new getFaGuanListJson();
		// The first group's id selects which judges are fetched, and 5 rows come back for 民事审判.
		judges.faguan_groupid = groups.retRows.get(0).group_id;
		assertTrue(judges.RunData());
		assertEquals(5, judges.retRows.size());
		assertEquals("王建国", judges.retRows.get(0).faguan_name);
		assertEquals("6100", judges.retRows.get(0).shortphone);

		sgyGetTeachTypes types = new sgyGetTeachTypes();
		assertTrue(types.RunData());
		assertEquals("诉讼知识", types.retRows.get(0).name);
		sgyGetTeachFiles files = new sgyGetTeachFiles();
		// Files are fetched without setting a type, and the row at index 1 is checked by its file
		// name.
		assertTrue(files.RunData());
		assertEquals("执行程序简介.mp4", files.retRows.get(1).filename);
	}

	@Test
	public void preFilingApplicationIsStoredAndCompanyPositionMoves() {
		getYuBanliClass classes = new getYuBanliClass();
		assertTrue(classes.RunData());
		getYuBanLiItems matters = new getYuBanLiItems();
		matters.tcap_classid = classes.retRows.get(0).classid;
		assertTrue(matters.RunData());
		assertEquals("变更登记", matters.retRows.get(0).tcap_name);
		getYuBanLiSubItems items = new getYuBanLiSubItems();
		// Sub-items and forms both hang off the first matter's id, passed through two differently
		// named fields.
		items.strParentId = matters.retRows.get(0).id;
		assertTrue(items.RunData());
		assertEquals(3, items.retRows.size());
		getYuBanliDownInfoList forms = new getYuBanliDownInfoList();
		forms.tid = matters.retRows.get(0).id;
		assertTrue(forms.RunData());
		assertEquals(1, forms.retRows.size());

		// Posts an application for the first matter. After RunData, snInfo.new_YuBanLiId holds the
		// id given to it.
		getYuanBanLiId post = new getYuanBanLiId();
		post.strTCapId = matters.retRows.get(0).id;
		post.strPhone = "13800000009";
		post.strRemark = "变更经营地址";
		assertTrue(post.RunData());
		getYuBanLiHisInfo mine = new getYuBanLiHisInfo();
		assertTrue(mine.RunData());
		// The history is read with no filter, and its last row is taken as the newest. This relies
		// on new applications being appended at the end.
		singleYuBanLiHisInfo last = mine.retRows.get(mine.retRows.size() - 1);
		assertEquals(post.snInfo.new_YuBanLiId, last.app_hasappid);
		assertEquals("变更登记", last.strAppName);
		assertEquals("变更经营地址", last.app_nsrremark);

		sendCompanyJingWeiData moved = new sendCompanyJingWeiData();
		moved.strCompnayId = "1";
		moved.strlng = "116.94";
		moved.strlat = "36.66";
		// The longitude written for company "1" must come back from the read that follows, which
		// sets no company id.
		assertTrue(moved.RunData());
		getCompanyJingWeiData where = new getCompanyJingWeiData();
		assertTrue(where.RunData());
		assertEquals("116.94", where.strlng);
	}

	@Test
	public void secondSiteListPagesAndItsPicturesLoad() {
		// optString is static, so it selects the call for every GetGeneralListData built
		// afterwards, including next below.
		GetGeneralListData.optString = "get_catalog_list";
		GetGeneralListData list = new GetGeneralListData();
		list.sendArrList = new HashMap<String, String>();
		list.sendArrList.put("catalogid", "1");
		// Only id, title and picurl are read back from the row maps, through get on each name.
		list.RevFieldNameArrList = new ArrayList<String>(Arrays.asList("id", "title", "picurl"));
		assertTrue(list.RunData());
		assertEquals(10, list.retRows.size());
		assertEquals("章丘法院开展法治宣传进社区", list.retRows.get(0).get("title"));
		GetGeneralListData next = new GetGeneralListData();
		next.sendArrList = list.sendArrList;
		next.RevFieldNameArrList = list.RevFieldNameArrList;
		// The second page shares the first one's request and field lists and changes only
		// currentPage. That gives 10 rows on page one and 2 on page two.
		next.currentPage = "2";
		assertTrue(next.RunData());
		assertEquals(2, next.retRows.size());

		// Picture paths are relative and are joined to ZhangqiuBASE_URL. Both download helpers are
		// checked, one by width and one by height.
		Bitmap pic = Img_DATA_Down.getImageFormServer(Const.ZhangqiuBASE_URL + list.retRows.get(0).get("picurl"));
		assertEquals(64, pic.getWidth());
		assertEquals(48, Img_DATA_Down.getbitmap(Const.ZhangqiuBASE_URL + next.retRows.get(1).get("picurl")).getHeight());
	}
}
