/*
 * Runs a map point-picking subview: it inflates its layout into the given container, adds a widget
 * bound to the map controller, and gives the back and confirm buttons their own listeners, v and
 * w. d() registers the map observer x, shows the layout and passes state 4 to a.b(); e() hides the
 * layout and passes 3; c() removes the layout and unregisters the observer. Map taps arrive
 * through x at a(MotionEvent), which turns the tap into a geo point, labels it by
 * RGCacheStatus.sPickPointType, hands it to the widget and sets flag e. g() then sends the
 * widget's point to a.b() as type 1 or type 2, and h() runs g() only after a tap has set e.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.a.a;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class u extends h implements View.OnClickListener {
	private View d;
	private ViewGroup c_3;
	private Activity b_4;
	// 地图选点widget
	private com.baidu.navisdk.ui.routeguide.subview.widget.b f;
	private RelativeLayout i;
	private TextView j;
	private ImageButton g;
	private ImageButton h;
	
	/**
	 * Becomes true in a(MotionEvent) and is never set back to false in this class, so after the
	 * first tap h() always reaches g().
	 */
	private boolean e = false;
	
	/**
	 * Holds this view, so events go to a(MotionEvent) and g(); it is added in d() and removed only
	 * in c().
	 */
	private BNMapObserver k = new x(this);
	
	public u(Activity activity, ViewGroup container, b listener) {
		this.b_4 = activity;
		this.a_4 = listener;
		this.c_3 = container;
		
		// Inflated with a null root, so the next line must attach it to the container.
		d = JarUtils.inflate(activity, R.layout.nsdk_layout_rg_selectpt_view, null);
		this.c_3.addView(d);
		f = new com.baidu.navisdk.ui.routeguide.subview.widget.b(activity);
		// The widget is configured and bound to the map controller before its own view is added
		// after the inflated layout.
		f.a(false);
		f.a(BNMapController.getInstance().getMapController());
		this.c_3.addView(f.d());
		
		// These lookups search the whole container, so the title and button ids must exist there
		// once the layout is added.
		i = (RelativeLayout) this.c_3.findViewById(R.id.pickpoint_title_layout);
		j = (TextView) this.c_3.findViewById(R.id.pickpoint_title_tv);
		g = (ImageButton) this.c_3.findViewById(R.id.btn_pickpoint_back);
		g.setOnClickListener(new v(this));
		h = (ImageButton) this.c_3.findViewById(R.id.btn_confirm_pickpoint);
		h.setOnClickListener(new w(this));
	}
	
	@Override
	protected void d() {
		super.d();
		BNMapController.getInstance().addObserver(k);
		if (d != null) d.setVisibility(View.VISIBLE);
		// 设置状态
        a.b().b(4);
	}

	@Override
	protected void e() {
		super.e();
		if (d != null) d.setVisibility(View.INVISIBLE);
		// 设置状态
        a.b().b(3);
	}
	
	
	/**
	 * Nulls d after removal, so the null checks in d() and e() skip the visibility change later; a
	 * repeat call only runs deleteObserver again.
	 */
	public void c() {
		if (c_3 != null && d != null) {
			c_3.removeView(d);
			d = null;
		}
		BNMapController.getInstance().deleteObserver(k);
	}
	
	
	/**
	 * The buttons were given v and w as listeners, so their clicks do not reach this empty body.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	
	/**
	 * Makes no change unless all four views were found; isDay picks the day or night title colour
	 * and the day or night drawables for both buttons and the title bar.
	 */
	public void a(boolean isDay) {
		if (g != null && h != null && i != null && j != null) {
			j.setTextColor(isDay ? 0xff333333 : 0xffb2bdc1);
			g.setBackgroundDrawable(JarUtils.getResources().getDrawable(isDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector : R.drawable.nsdk_drawable_common_bg_prj_card_night));
			g.setImageDrawable(JarUtils.getResources().getDrawable(isDay ? R.drawable.nsdk_drawable_common_ic_map_back : R.drawable.nsdk_drawable_common_ic_map_back_night));
			h.setBackgroundDrawable(JarUtils.getResources().getDrawable(isDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector : R.drawable.nsdk_drawable_common_bg_prj_card_night));
			i.setBackgroundDrawable(JarUtils.getResources().getDrawable(isDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector : R.drawable.nsdk_drawable_common_bg_prj_card_night));
		}
	}

	// 在点击的地图位置显示选点气泡
	void a(MotionEvent event) {
		LogUtil.e("RouteGuide", "handleSingleClick START");
		
		// Screen coordinates are truncated to whole pixels before conversion.
		GeoPoint geoPt = BNMapController.getInstance().getGeoPosByScreenPos((int) event.getX(), (int) event.getY());
        RoutePlanModel routePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
        // Marks the point-select node with 4 before the label and point are handed to the widget.
        routePlanModel.getPointSelectNode().setFrom(4);
        
        // Type 1 and type 2 replace the default label; any other value keeps it.
        String tempDes = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_point);
        if(RGCacheStatus.sPickPointType == 1) {
        	tempDes = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_via_point);
        } else if(RGCacheStatus.sPickPointType == 2) {
        	tempDes = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_end_point);
        }
        
        if (f != null) {
        	// Only the point and the label change from tap to tap; the other arguments are fixed.
        	f.a(geoPt, tempDes, null, 0, true, null);
        }
        e = true;
	}
	
	/**
	 * Does nothing unless f.b() is true; f.c() runs before f.a() is read; type 1 sends the point
	 * to a(), type 2 to b(), and other types only run f.c().
	 */
	final void g() {
		LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
        if (f != null && f.b()) {
        	f.c();
        	GeoPoint geoPt = f.a();
        	
        	switch(RGCacheStatus.sPickPointType) {
        	case 1:
        		com.baidu.navisdk.ui.routeguide.a.b.a().a(geoPt);
        		LogUtil.e("RouteGuide", "PICK_VIA_POINT");
        		break;
        	case 2:
        		com.baidu.navisdk.ui.routeguide.a.b.a().b(geoPt);
        		LogUtil.e("RouteGuide", "PICK_END_POINT ");
        		break;
        	default:
        		break;
        	}
        }
	}
	
	
	final void h() {
		if (e) {
			g();
		}
	}
	

	
	/**
	 * Sends the back-button event to the state machine and calls l() then m() on c.a() even when
	 * there is no widget; f.c() runs only if f.b() is true.
	 */
	public void f() {
        RouteGuideFSM.getInstance().run("[返回]按钮点击");
		com.baidu.navisdk.ui.routeguide.a.c.a().l();
		com.baidu.navisdk.ui.routeguide.a.c.a().m();
		
		if (f == null) {
			return;
		}

		if (f.b()) {
			f.c();
		}
	}
}
