/*
 * Reads the orders and the direction from the intent and shows one row per order. It then plans a
 * route that starts at the courier's last known position and goes through each order's address.
 * Only if the planner accepts the points does it set up the guidance views and set guiding. That
 * flag decides whether back opens the quit dialog or just closes the screen. onDestroy always
 * stops guidance and tears the controller down.
 */
package com.map.navi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.subview.ISubViewListener;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyApplication;
import com.mivonia.business.zt.bean.Order;
import com.mivonia.business.zt.bean.User;

import java.util.ArrayList;

/**
 * 路线规划: lists the orders handed over in "mapValue" and guides the courier from his position
 * to their addresses in turn; "type" 1 goes to the receivers (waiting deliveries), 0 to the
 * senders (waiting pickups).
 */
public class MapActivity extends Activity implements ISubViewListener {

	/**
	 * How long, in milliseconds, the guidance control panel stays up before it hides. A tap on the
	 * map restarts the countdown.
	 */
	private static final int CONTROL_PANEL_SHOW_MS = 5000;

	/** Whether a route was planned and is being guided. */
	private boolean guiding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_navi);
		findViewById(R.id.topLeftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ArrayList<Order> orders = getIntent().getParcelableArrayListExtra("mapValue");
		// A missing "type" counts as 1, so the screen guides to receivers unless 0 is passed.
		boolean delivery = getIntent().getIntExtra("type", 1) == 1;
		// Without the extra, the list is empty and only the start node is passed to the planner.
		if (orders == null) {
			orders = new ArrayList<Order>();
		}

		ArrayList<String> rows = new ArrayList<String>();
		ArrayList<RoutePlanNode> nodes = new ArrayList<RoutePlanNode>();
		// The courier's position is the first node, so the route starts there. Orders follow in
		// the order they were given.
		nodes.add(new RoutePlanNode(courierPosition(), 1, null, null));
		for (Order order : orders) {
			String name = delivery ? order.getReceiverName() : order.getSenderName();
			String phone = delivery ? order.getReceiverPhone() : order.getSenderPhone();
			String addr = delivery ? order.getReceiverAddr() : order.getSenderAddr();
			// Each row is the name, two spaces and the phone, with the address on a second line.
			rows.add(name + "  " + phone + "\n" + addr);
			// Order nodes carry only the address as text, with no coordinates.
			nodes.add(new RoutePlanNode(null, 0, null, addr));
		}
		((ListView) findViewById(R.id.map_order_list)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));

		// When the planner refuses the points, the list stays on screen, no guidance is set up and
		// guiding stays false, so back closes the screen at once.
		if (!BNRoutePlaner.getInstance().setPointsToCalcRoute(nodes, 1)) {
			return;
		}
		guiding = true;
		MapGLSurfaceView mapView = (MapGLSurfaceView) findViewById(R.id.map_view);
		RGViewController controller = RGViewController.getInstance();
		controller.initView(this, (ViewGroup) findViewById(R.id.bnav_rg_main_layout), mapView, this);
		controller.onUpdateStyle(true);
		controller.initFirstRGInfo();
		controller.showRouteDescWindow();
		controller.autoHideControlPanelView(CONTROL_PANEL_SHOW_MS);
		mapView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RGViewController.getInstance().autoHideControlPanelView(CONTROL_PANEL_SHOW_MS);
			}
		});
	}

	/** The last fix of the location service, or an unknown point before the first. */
	private GeoPoint courierPosition() {
		User user = ((MyApplication) getApplication()).getUser_2();
		if (user.getPosX() == null || user.getPosY() == null) {
			return new GeoPoint();
		}
		// Each coordinate is scaled by 100000 and rounded to an int, so "116.40387" becomes
		// 11640387. Both strings must parse as numbers.
		return new GeoPoint((int) Math.round(Double.parseDouble(user.getPosX()) * 100000),
				(int) Math.round(Double.parseDouble(user.getPosY()) * 100000));
	}

	@Override
	public void onBackPressed() {
		// While guiding, the controller's quit dialog decides. Its confirm or timeout comes back
		// through the callbacks below, which finish the activity.
		if (guiding) {
			RGViewController.getInstance().showQuitDialog();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// This runs whether or not guidance ever started.
		BNRouteGuider.getInstance().stopRouteGuide();
		RGViewController.destory();
		super.onDestroy();
	}

	@Override
	public void onExitDialogTimeOut() {
		finish();
	}

	@Override
	public void onExitDialogConfirm() {
		finish();
	}

	/**
	 * The menu and enlarged road map callbacks need no action on this screen.
	 */
	@Override
	public void onMenuSelectedRouteDetail() {
	}

	@Override
	public void onMenuSelectedRoutePlan() {
	}

	@Override
	public void onEnlargeRoadMapImgTouch() {
	}

	@Override
	public void onEnlargeRoadMapShowStart() {
	}

	@Override
	public void onEnlargeRoadMapHideStart() {
	}

	@Override
	public void onEnlargeRoadMapHideEnd() {
	}
}
