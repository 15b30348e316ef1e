package com.renvora.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylerio.json.getFaGuanGroupsJson;
import com.cylerio.json.getFaGuanListJson;
import com.cylerio.json.sgyGetTeachFiles;
import com.cylerio.json.sgyGetTeachTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CourtServer;

/** J37: the consultation calls that no screen makes (judge groups and judges, teaching types and files). */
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
		assertEquals("民事审判庭", groups.retRows.get(0).group_name);

		getFaGuanListJson judges = new getFaGuanListJson();
		judges.faguan_groupid = groups.retRows.get(0).group_id;
		assertTrue(judges.RunData());
		assertEquals(2, judges.retRows.size());
		assertEquals("刘建华", judges.retRows.get(0).faguan_name);
		assertEquals("6001", judges.retRows.get(0).shortphone);

		sgyGetTeachTypes types = new sgyGetTeachTypes();
		assertTrue(types.RunData());
		assertEquals("审判业务", types.retRows.get(0).name);
		sgyGetTeachFiles files = new sgyGetTeachFiles();
		assertTrue(files.RunData());
		assertEquals("民法典合同编解读.pdf", files.retRows.get(1).filename);
	}
}
