/*
 * Home screen that binds each menu tile to a click listener opening a feature screen, with three
 * tiles refused while the current user id is "0". On creation it starts an async fetch of chat
 * group items; databaiduyuntuisongHandler merges each item's dialog id into a shared channel list
 * and registers that list as push tags. The remote trial tile shows a progress dialog and starts
 * an async chatroom query. Its result reaches videoroomHandler, which closes the dialog and opens
 * the video room only for the user the room is addressed to.
 */
package com.renvora.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.renvora.bianminchaxun.bianminchaxun_main;
import com.renvora.data.Const;
import com.renvora.faguan.faguanListActivity;
import com.renvora.faguanhudong.get_chatgroup_Items_zhuanjia;
import com.renvora.faguanhudong.singlebaiduyuntuisonglistItem_zhuanjia;
import com.renvora.huaiyinfy_gz.Gerenzhongxin;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.susongzhinan.susongzhinan_main;
import com.renvora.util.HyfyApplication;
import com.renvora.video.VideoRoomActivity;
import com.renvora.video.getvideochatroom;
import com.renvora.video.single_chatroom_data;
import com.renvora.workflow.yuanchenglianMainListActivity;
import com.renvora.workflow.yuanhcenglian_Main_Activity;
import com.renvora.yewuzhushou.yewuzhushou_main;
import com.renvora.yuyuepangting.Yuyue_Main_Activity;
import com.cylerio.activity.falvfaguimain;

import java.util.ArrayList;

public class HuaiyinmainActivity extends AbstractCwdtActivity{

	/**
	 * Receives the chatroom result requested by getvideochatroom. The dialog is closed before arg1
	 * is checked, so it is dismissed for any message. Only arg1 0 is acted on. A failed cast or a
	 * null field falls into the catch and shows a retry toast instead of crashing.
	 */
	@SuppressLint("HandlerLeak") private Handler videoroomHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			if (msg.arg1 == 0) {
				try {
					single_chatroom_data tmp = (single_chatroom_data) msg.obj;
					// The room opens only for its addressee: toid "15" with current UserId "15"
					// starts VideoRoomActivity, while any other pairing shows the no-permission
					// toast.
					if (!tmp.toid.equals(Const.curUserInfo.UserId)) {
						Tools.ShowToast("您暂时无权使用！");
					} else {

						Intent intent = new Intent(HuaiyinmainActivity.this,
								VideoRoomActivity.class);
						
						startActivity(intent);

					}
				} catch (Exception e) {
					Tools.ShowToast("数据获取出错，请重试！");
				}
			}
		}

	};

	/**
	 * Receives the list requested by getBaiduyuntuisongData. Any failure, including a null or
	 * wrongly typed msg.obj, is swallowed, so tags simply stay as they were.
	 */
	private Handler databaiduyuntuisongHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
		
			try {
				ArrayList<singlebaiduyuntuisonglistItem_zhuanjia> tmpArrayList = (ArrayList<singlebaiduyuntuisonglistItem_zhuanjia>) msg.obj;
				for(int i = 0;i<tmpArrayList.size();i++){
					String dialogID = tmpArrayList.get(i).dialogId;
					// The contains check keeps the shared list free of duplicates, so repeated
					// fetches don't grow it: with [a] stored and [a, b] received, the list becomes
					// [a, b].
					if(!com.renvora.plat.data.Const.BD_Listend_channels.contains(dialogID))
						com.renvora.plat.data.Const.BD_Listend_channels.add(dialogID);
					}
				// The whole accumulated list is sent, not just this batch, so channels added by
				// earlier fetches stay registered.
				Tools.setBaiduTags(HyfyApplication.getInstance_2(), com.renvora.plat.data.Const.BD_Listend_channels);
			} catch (Exception e) {
				// tag registration failures are ignored
			}
		}

	};

	@Override
	public void onCreate(Bundle myBundle)//被创建时调用
	{
		super.onCreate(myBundle);
		setContentView(R.layout.zssfmain_activity);
		// Starts the tag fetch before the views are bound; its result arrives later through
		// databaiduyuntuisongHandler.
		getBaiduyuntuisongData();
		RelativeLayout falvfagui = (RelativeLayout)this.findViewById(R.id.falvfagui);//法律法规
		RelativeLayout benyuangaikuang = (RelativeLayout)this.findViewById(R.id.benyuangaikuang);//法院概况
		RelativeLayout bianminchaxun = (RelativeLayout)this.findViewById(R.id.bianminchaxun);//便民查询
		RelativeLayout yewuzhushou = (RelativeLayout)this.findViewById(R.id.yewuzhushou);//业务助手
		RelativeLayout faguanhudong = (RelativeLayout)this.findViewById(R.id.faguanhudong);//法官互动
		RelativeLayout yuyuepangting = (RelativeLayout)this.findViewById(R.id.yuyuepangting);//预约旁听
		RelativeLayout gerenzhongxin = (RelativeLayout)this.findViewById(R.id.gerenzhongxin);//个人中心
		RelativeLayout kaitinggonggao = (RelativeLayout)this.findViewById(R.id.kaitinggonggao);//开庭公告
		RelativeLayout susongzhinan = (RelativeLayout)this.findViewById(R.id.susongzhinan);//诉讼指南
		RelativeLayout yuanchenglian = (RelativeLayout)this.findViewById(R.id.yuanchenglian);//远程立案
		RelativeLayout lianshenhe = (RelativeLayout)this.findViewById(R.id.lianshenhe);//远程庭审
		RelativeLayout wangshangzhifu = (RelativeLayout)this.findViewById(R.id.wangshangzhifu);//在线支付

		wangshangzhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.ShowToast("敬请期待");

			}
		});
		lianshenhe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog shown here is closed only by videoroomHandler when the chatroom
				// result arrives.
				showProgressDialog("", "权限获取中请稍后...");
				getvideochatroom();
			}
		});
		yuanchenglian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// UserId "0" marks a user who is not logged in; the same check guards the
				// yuyuepangting and faguanhudong tiles, and only the toast is shown.
				if(Const.curUserInfo.UserId.equals("0"))
				{
					Tools.ShowToast("请先登录");
				}
				else {
					// Const.accede selects the target: when false, yuanhcenglian_Main_Activity
					// opens; when true, the list activity opens with its title extra set.
					if(!Const.accede)
					{
						Intent intent = new Intent(HuaiyinmainActivity.this,
								yuanhcenglian_Main_Activity.class);

						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(HuaiyinmainActivity.this,
								yuanchenglianMainListActivity.class);
						intent.putExtra(yuanchenglianMainListActivity.APP_TITLE,"远程立案");
						startActivity(intent);
					}
				}

			}
		});
		susongzhinan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HuaiyinmainActivity.this,
						susongzhinan_main.class);
				startActivity(intent);
			}
		});
		
	    kaitinggonggao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HuaiyinmainActivity.this,
						Web_public_Activity.class);
				// TITLE and URL extras tell the web screen what to show and load; HP is an extra
				// key defined on Web_public_Activity.
				intent.putExtra("TITLE", "开庭公告");
				intent.putExtra("URL", "http://court.example/search/findCourtInfos.do?court_no=0F13");
				intent.putExtra(Web_public_Activity.HP, "HENG");
				startActivity(intent);
						
			}
		});
	
	    gerenzhongxin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),Gerenzhongxin.class);
				startActivity(intent);
			}
		});
	    
	    yuyuepangting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Const.curUserInfo.UserId.equals("0"))
				{
					Tools.ShowToast("请先登录");
				}
				else
				{
				Intent intent = new Intent(getApplicationContext(),Yuyue_Main_Activity.class);
				startActivity(intent);}
			}
		});
	    
	    faguanhudong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Const.curUserInfo.UserId.equals("0"))
				{
					Tools.ShowToast("请先登录");
				}
				else {
				Intent intent = new Intent(getApplicationContext(),faguanListActivity.class);
				startActivity(intent);
			}}
		});
	    
	    yewuzhushou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),yewuzhushou_main.class);
				startActivity(intent);
			}
		});
	    
	    benyuangaikuang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HuaiyinmainActivity.this,
						fayuangaikuang_Activity.class);
				intent.putExtra("TITLE", "走进槐荫");
				// The host passes through com.renvora.plat.data.Const.host before the port and
				// page are appended.
				intent.putExtra("URL",
						"http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/intro.html");
				startActivity(intent);
				
			}
		});
	    
	    falvfagui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),falvfaguimain.class);
				startActivity(intent);
			}
		});
	    
	    bianminchaxun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),bianminchaxun_main.class);
				startActivity(intent);
			}
		});
	    
        // Asks the push service for the tags currently registered on this device.
        PushManager.listTags(getApplicationContext());
	}
	
	/**
	 * The handler is assigned before RunDataAsync, so the query has a receiver for its result;
	 * each tap creates a fresh query object.
	 */
	private void getvideochatroom() {
		getvideochatroom gvcr = new getvideochatroom();
		gvcr.dataHandler = videoroomHandler;
		gvcr.RunDataAsync();
	}

	/**
	 * Requests the expert chat group items with their dialog ids, which become push tags in
	 * databaiduyuntuisongHandler.
	 */
	protected void getBaiduyuntuisongData(){
		get_chatgroup_Items_zhuanjia gzcsd = new get_chatgroup_Items_zhuanjia();

		// Only page "1" is requested, so the dialog ids on later pages are never registered as
		// tags.
		gzcsd.currentPage = "1";
		gzcsd.dataHandler = databaiduyuntuisongHandler;
		gzcsd.RunDataAsync();
	}
}
