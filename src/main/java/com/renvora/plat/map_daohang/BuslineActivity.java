/*
 * Finds public transit routes from the device's current position to a destination passed as string
 * extras. onCreate binds the views and an empty adapter, creates a RoutePlanSearch with this
 * activity as its listener, then starts location. The first usable fix stops the location client
 * and issues one transitSearch. onGetTransitRouteResult rebuilds two parallel lists, one summary
 * item per route for the list and one step list per route for the detail dialog. Tapping a row
 * opens that route's dialog. The walking and driving callbacks stay empty because only transit
 * searches are issued here.
 */
package com.renvora.plat.map_daohang;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交路线：以当前位置为起点、传入的 lat_daohang/lng_daohang 为终点查询公交换乘方案，
 * 列出各方案（耗时、路程、步行距离），点选方案弹出分段详情。
 */
public class BuslineActivity extends AbstractCwdtActivity implements OnGetRoutePlanResultListener
{
	/**
	 * These are raw Intent extras: lat_daohang and lng_daohang are parsed only when the search
	 * runs, and start_gongjiao only appears in the start label.
	 */
	private String start_gongjiao, lat_daohang, lng_daohang;

	private TextView start, end, fangan;
	private LinearLayout loading;
	private ListView busline;

	/**
	 * Both lists are cleared together and added to in the same loop iteration, so they always have
	 * equal length. showRouteDetail relies on this when it indexes xianludatas by the tapped list
	 * position.
	 */
	private ArrayList<singlebuslineItem> buslinedatas;
	// 与 buslinedatas 一一对应的分段详情
	private ArrayList<ArrayList<singlexianluItem>> xianludatas;
	private buslineAdatpter busAdatpter;

	private LocationClient mLocClient;
	private RoutePlanSearch mSearch = null;
	/**
	 * Set by the first accepted fix, so later callbacks from the 1000 ms scan do not start more
	 * searches.
	 */
	private boolean bSearched = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busline);
		PrepareComponents();
		SetAppTitle("公交路线");

		start_gongjiao = getIntent().getStringExtra("start_gongjiao");
		lat_daohang = getIntent().getStringExtra("lat_daohang");
		lng_daohang = getIntent().getStringExtra("lng_daohang");

		start = (TextView) findViewById(R.id.start);
		end = (TextView) findViewById(R.id.end);
		fangan = (TextView) findViewById(R.id.fangan);
		loading = (LinearLayout) findViewById(R.id.loading);
		busline = (ListView) findViewById(R.id.busline);

		start.setText((start_gongjiao == null || start_gongjiao.equals("")) ? "我的位置" : "我的位置（" + start_gongjiao + "）");
		end.setText("目的地");

		buslinedatas = new ArrayList<singlebuslineItem>();
		xianludatas = new ArrayList<ArrayList<singlexianluItem>>();
		busAdatpter = new buslineAdatpter(this, buslinedatas);
		busline.setAdapter(busAdatpter);
		busline.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				showRouteDetail(position);
			}
		});

		// The listener must be set before dingwei runs, because the search is started from inside
		// the location callback.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		dingwei();
	}

	/**
	 * 定位当前位置，得到后作为起点查询
	 */
	private void dingwei()
	{
		loading.setVisibility(View.VISIBLE);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener()
		{
			@Override
			public void onReceiveLocation(BDLocation location)
			{
				// A null fix, or a latitude equal to Double.MIN_VALUE, is ignored and the client
				// keeps scanning until a real position arrives.
				if (location == null || location.getLatitude() == Double.MIN_VALUE || bSearched)
					return;
				bSearched = true;
				mLocClient.stop();
				searchBusline(location);
			}

			public void onReceivePoi(BDLocation poiLocation)
			{
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// Requests a position every 1000 ms until a fix is accepted.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void searchBusline(BDLocation location)
	{
		LatLng ptEnd;
		try
		{
			// Double.valueOf throws on a missing or non-numeric extra, which ends the attempt with
			// a toast and hides the spinner. bSearched is already true, so no retry follows.
			ptEnd = new LatLng(Double.valueOf(lat_daohang), Double.valueOf(lng_daohang));
		}
		catch (Exception e)
		{
			loading.setVisibility(View.GONE);
			Tools.ShowToast(this, "目的地位置有误，无法查询公交路线！");
			return;
		}
		PlanNode stNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
		PlanNode enNode = PlanNode.withLocation(ptEnd);
		// The city from the fix scopes the transit search; the result arrives asynchronously in
		// onGetTransitRouteResult.
		mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(location.getCity()).to(enNode));
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result)
	{
		// The spinner is hidden on every outcome; on failure the earlier list is left in place and
		// only the summary text changes.
		loading.setVisibility(View.GONE);
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getRouteLines() == null)
		{
			fangan.setText("未找到公交路线");
			Tools.ShowToast(this, "抱歉，未找到公交路线");
			return;
		}
		buslinedatas.clear();
		xianludatas.clear();
		busAdatpter.clearCacheViews();
		List<TransitRouteLine> lines = result.getRouteLines();
		for (int i = 0; i < lines.size(); i++)
		{
			TransitRouteLine line = lines.get(i);
			ArrayList<singlexianluItem> steps = new ArrayList<singlexianluItem>();
			StringBuilder xianlu = new StringBuilder();
			int buxing = 0;
			for (TransitRouteLine.TransitStep step : line.getAllStep())
			{
				singlexianluItem xlItem = new singlexianluItem();
				xlItem.leixing = step.getStepType().name();
				xlItem.neirong = step.getInstructions();
				steps.add(xlItem);
				// Walking steps only add to the walking total. Steps with vehicle info add their
				// title to the chain, joined by arrows, so two buses give A → B. Other steps
				// appear only in the detail list.
				if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING)
				{
					buxing += step.getDistance();
				}
				else if (step.getVehicleInfo() != null)
				{
					if (xianlu.length() > 0)
						xianlu.append(" → ");
					xianlu.append(step.getVehicleInfo().getTitle());
				}
			}
			singlebuslineItem item = new singlebuslineItem();
			item.xianluid = "方案" + (i + 1);
			item.shijian_int = line.getDuration();
			// Integer division by 60 truncates, so a duration of 1850 shows as 30.
			item.shijian = "约" + (line.getDuration() / 60) + "分钟";
			// The distance is divided by 1000 and printed with one decimal, so 12345 gives 12.3.
			item.changdu = String.format("%.1f公里", line.getDistance() / 1000.0);
			// A route with no vehicle step gets the walking-only label.
			item.xianlu = xianlu.length() > 0 ? xianlu.toString() : "步行";
			item.buxingchangdu = buxing;
			buslinedatas.add(item);
			xianludatas.add(steps);
		}
		fangan.setText("共" + buslinedatas.size() + "个乘车方案");
		busAdatpter.notifyDataSetChanged();
	}

	/**
	 * 弹出一个方案的分段详情
	 */
	private void showRouteDetail(int position)
	{
		// Ignores a tap whose position the current lists do not hold.
		if (position < 0 || position >= buslinedatas.size())
			return;
		singlebuslineItem item = buslinedatas.get(position);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pop_routedetail);
		((TextView) dialog.findViewById(R.id.route_type)).setText(item.xianluid + "：" + item.xianlu);
		((TextView) dialog.findViewById(R.id.textview_time)).setText("耗时：" + item.shijian);
		((TextView) dialog.findViewById(R.id.textview_distance)).setText("全程：" + item.changdu + "，步行" + item.buxingchangdu + "米");
		((TextView) dialog.findViewById(R.id.textview_detail)).setText("起点：" + start.getText() + "\n终点：" + end.getText());
		ListView xianlulist = (ListView) dialog.findViewById(R.id.xianlulist);
		// The step list for the tapped row comes from the parallel list at the same position.
		xianlulist.setAdapter(new xianluAdatpter(this, xianludatas.get(position)));
		((Button) dialog.findViewById(R.id.but_cancle)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result)
	{
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result)
	{
	}

	@Override
	protected void onDestroy()
	{
		// Both objects are created in onCreate before it returns, so they are set by the time this
		// runs.
		mLocClient.stop();
		mSearch.destroy();
		super.onDestroy();
	}
}
