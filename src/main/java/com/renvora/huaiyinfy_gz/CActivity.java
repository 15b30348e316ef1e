/*
 * Shows a six-tile grid menu and starts a different screen for each tile. On open it cancels
 * notification 12. The order of the maps added to listData sets each tile's position, and the
 * click switch chooses an action by that position. Tiles 0 and 1 open ListInfoActivity with a data
 * type. Tile 2 asks first and then opens LandNoteActivity with a fixed address. Tile 3 needs a
 * logged-in user. Tiles 3 to 5 open GuoShuiListActivity.
 */
package com.renvora.huaiyinfy_gz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.renvora.activity.GuoShuiListActivity;
import com.renvora.activity.LandNoteActivity;
import com.renvora.activity.ListInfoActivity;
import com.renvora.data.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CActivity extends Activity {
	// 定义列表用的到的arraylist
	private List<Map<String, Object>> listData;
	// 以及GRIDVIEW所用到的simpleadapter对象
	private SimpleAdapter myAdapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thirdactivity);
		NotificationManager manger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Removes this app's notification with id 12, if one is showing, whenever the menu opens.
		manger.cancel(12);
		// The order of the adds below fixes the tile positions. Moving a tile means changing the
		// matching case in the click switch.
		listData = new ArrayList<Map<String, Object>>();
		// 图片一：办税指南
		Map<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("first", R.drawable.wjsb);// 图片
		hashMap.put("second", "办税指南");// 名称
		listData.add(hashMap);

		// 图片二：政策法规
		Map<String, Object> hashMap2 = new HashMap<String, Object>();
		hashMap2.put("first", R.drawable.wjzx);
		hashMap2.put("second", "政策法规");
		listData.add(hashMap2);

		// 图片三：发票查询
		Map<String, Object> hashMap3 = new HashMap<String, Object>();
		hashMap3.put("first", R.drawable.qmyb);
		hashMap3.put("second", "发票查询");
		listData.add(hashMap3);

		Map<String, Object> hashMap5 = new HashMap<String, Object>();
		hashMap5.put("first", R.drawable.wdnsf);
		hashMap5.put("second", "我的办税");
		listData.add(hashMap5);
		Map<String, Object> hashMap6 = new HashMap<String, Object>();
		hashMap6.put("first", R.drawable.swdj);
		hashMap6.put("second", "公    告");
		listData.add(hashMap6);
		// 图片六：营改增
		Map<String, Object> hashMap1 = new HashMap<String, Object>();
		hashMap1.put("first", R.drawable.ygz);
		hashMap1.put("second", "营改增专题 ");
		listData.add(hashMap1);

		// 下面把设置好的列表写入到SimpleAdapter中
		myAdapter = new SimpleAdapter(this, listData,// 数据源
				R.layout.thirdactivitysubitem,// 显示布局
				new String[] { "first", "second" },
				new int[] { R.id.third_gridimage, R.id.third_gridimagetext });
		GridView mygridview = (GridView) findViewById(R.id.newthirdgridview);
		mygridview.setAdapter(myAdapter);
		mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// SimpleAdapter returns the position as the item id, so id equals the tile's index
				// in listData (0 to 5).
				int nFuncId = (int) id;
				switch (nFuncId) {
				case 0:
					Intent subIntent1 = new Intent(CActivity.this,
							ListInfoActivity.class);
					subIntent1.putExtra("type", "办税指南");
					subIntent1.putExtra("datatype", "cbszn");

					startActivity(subIntent1);
					break;

				case 1:
					Intent subIntent = new Intent(CActivity.this,
							ListInfoActivity.class);
					subIntent.putExtra("type", "政策法规");
					subIntent.putExtra("datatype", "czcfg");
					startActivity(subIntent);
					break;

				case 2:
					// Only the positive button starts LandNoteActivity. The negative button's
					// listener does nothing, and the dialog closes as usual.
					Dialog dialog = new AlertDialog.Builder(CActivity.this)
							.setTitle("提示")
							.setMessage("本功能连接山东国税局网站数据，是否进行连接？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent subIntent = new Intent(
													CActivity.this,
													LandNoteActivity.class);
											subIntent
													.putExtra(
															"url",
															"http://fapiao.sd-n-tax.gov.cn/WebRoot/fpcx/zwcx.jsp");
											subIntent.putExtra("urltype", "");
											startActivity(subIntent);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create();
					dialog.show();
					break;
				case 3:
					// A user id of "0" means no one is logged in. Denglu sets
					// com.renvora.data.Const.strUserID to the real id on a successful login.
					if(!Const.strUserID.equals("0"))
					{
					Intent subIntent2 = new Intent(CActivity.this,
							GuoShuiListActivity.class);
					subIntent2.putExtra("type", "我的办税");
					startActivity(subIntent2);
					}
					else
					Toast.makeText(CActivity.this, "注册登录之后才能使用本功能",Toast.LENGTH_LONG).show();
					break;
				case 4:
					Intent subIntent4 = new Intent(CActivity.this,
							GuoShuiListActivity.class);
					// Of the tiles that open GuoShuiListActivity, only this one passes a datatype.
					// Tiles 3 and 5 pass only type.
					subIntent4.putExtra("type", "公告");
					subIntent4.putExtra("datatype","gonggao");
					startActivity(subIntent4);
					break;

				case 5:
					// 电子税务局的营改增专题
					Intent subIntent5 = new Intent(CActivity.this,
							GuoShuiListActivity.class);
					subIntent5.putExtra("type", "营改增专题");
					startActivity(subIntent5);
					break;
				}

			}

		});
	}

}
