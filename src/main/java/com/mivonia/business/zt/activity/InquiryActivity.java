/*
 * Tab screen that offers a set of query entries, each opening another screen, plus an
 * unread-notice dot and a badge count on the scanning entry. One shared click listener handles
 * every entry by view id; most entries that need the network show a toast instead when the user
 * logged in offline. onCreate binds the views, applies ViewFilter with the home_config XML, and
 * attaches the badge. On each resume, the badge is refreshed and the notice count may be fetched
 * on a worker thread, at most once per WAIT and never overlapping. The result returns through
 * MyHandler to handlerAnouncement, which compares it with the count and date saved in preferences
 * when the notice screen was last opened.
 */
package com.mivonia.business.zt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.controller.ViewFilter;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.remoteDao.NoticeDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.BadgeView;
import com.pay.activity.PayHistoryActivity;
import com.pay.activity.PayOperationNewActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 应用中心（查询）
 * 
 */
public class InquiryActivity extends TabBaseActivity {
	/**
	 * Message code that the worker thread in onResume sets and MyHandler checks before calling
	 * handlerAnouncement.
	 */
	public static final int ANOUNCEMENT = 1; // 公告通知

	private LinearLayout query_goods_layout; // 单个商品查询
	private LinearLayout signer_layout; // 签收人查询
	private FrameLayout suggestion_layout; // 意见建议
	private FrameLayout anouncement_layout; // 公告
	private FrameLayout pay_history_layout; // 付款历史
	private LinearLayout clientSearch_layout; // 客户查询
	private LinearLayout productSearch_layout; // 产品信息查询
	private LinearLayout range_layout; // 服务范围
	private LinearLayout track_layout; // 轨迹查询
	private LinearLayout scanningInquiry_layout; // 扫描查询
	private LinearLayout freightInquiry_layout; // 运费查询
	private LinearLayout exchangerate_layout; // 汇率查询
	private LinearLayout calculators_layout; // 计算器
	private ImageView red_dot;
	private LinearLayout over_range_layout; //乡镇超范围

	/**
	 * Today's date as yyyy-MM-dd, set only when a fetch reports a positive count; saved as
	 * anouncementUpdate when the notice screen opens.
	 */
	private String currencyTime;
	/**
	 * Latest count from the server; saved to preferences when the notice screen opens and compared
	 * there on the next fetch.
	 */
	private int anouncementQuantity;// 公告中待查看的数量
	private NoticeDao noticeDao;
	private BadgeView badgeView;
	private FrameLayout pay_operation_layout;
	private LinearLayout track_forecast_layout; // 轨迹预测
	private ScanRecordDao scanRecordDao;



	/**
	 * Dispatches on view id. The offline guard applies to notices, track, range, client, freight,
	 * exchange rate, product and suggestion; the other entries and the calculator open even in an
	 * offline login.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.anouncement_layout) {
				if (application.getOfflineLogin()) {
					MyToast.showToast(InquiryActivity.this,
							R.string.not_offlineOperation, 1);
				} else {
					startActivity(new Intent(InquiryActivity.this,
							BulletinActivity.class));
					// Saving the current count and date marks these notices as seen. Example: if 3
					// is saved today, a later fetch of 3 today keeps the dot hidden, while 4 shows
					// it again.
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("anouncementQuantity", anouncementQuantity);
					editor.putString("anouncementUpdate", currencyTime);
					editor.commit();
					// Hides the dot right away instead of waiting for the next fetch.
					red_dot.setVisibility(View.GONE);
				}
			} else if (v.getId() == R.id.track_layout) {
				if (application.getOfflineLogin()) {
					MyToast.showToast(InquiryActivity.this,
							R.string.not_offlineOperation, 1);
				} else {
					startActivity(new Intent(InquiryActivity.this,
							ExpressCheckActivity.class));

				}
			} else if (v.getId() == R.id.range_layout) {
				if (application.getOfflineLogin()) {
					MyToast.showToast(InquiryActivity.this,
							R.string.not_offlineOperation, 1);
				} else {
					startActivity(new Intent(InquiryActivity.this,
							RangeActivity.class));
				}
			} else if (v.getId() == R.id.scanningInquiry_layout) {
				startActivity(new Intent(InquiryActivity.this,
						ScanningQueryActivity.class));
			} else if (v.getId() == R.id.clientSearch_layout) {
				if (application.getOfflineLogin()) {
					MyToast.showToast(InquiryActivity.this,
							R.string.not_offlineOperation, 1);
				} else {
					startActivity(new Intent(InquiryActivity.this,
							ClientquiryActivity.class));
				}
			} else if (v.getId() == R.id.freightInquiry_layout) {
				if (application.getOfflineLogin()) {
					MyToast.showToast(InquiryActivity.this,
							R.string.not_offlineOperation, 1);
				} else {
					startActivity(new Intent(InquiryActivity.this,
							FreightInquiryActivity.class));
				}
			} else if (v.getId() == R.id.exchangerate_layout) {
				if (application.getOfflineLogin()) {
					MyToast.showToast(InquiryActivity.this,
							R.string.not_offlineOperation, 1);
				} else {
					startActivity(new Intent(InquiryActivity.this,
							ExchangerateActivity.class));
				}
			} else if (v.getId() == R.id.calculators_layout) {
				// 调起系统自带的计算器
				openCalculator();
			} else if (v.getId() == R.id.productSearch_layout) {
				if (application.getOfflineLogin()) {
					MyToast.showToast(InquiryActivity.this,
							R.string.not_offlineOperation, 1);
				} else {
					startActivity(new Intent(InquiryActivity.this,
							ProductSearchActivity.class));
				}
			} else if (v.getId() == R.id.suggestion_layout) {
				if (application.getOfflineLogin()) {
					MyToast.showToast(InquiryActivity.this,
							R.string.not_offlineOperation, 1);
				} else {
					startActivity(new Intent(InquiryActivity.this,
							SuggestionActivity.class));
				}
			} else if (v.getId() == R.id.pay_history_layout) {
				startActivity(new Intent(InquiryActivity.this,
						PayHistoryActivity.class));
			} else if (v.getId() == R.id.query_goods_layout) {
				startActivity(new Intent(InquiryActivity.this,
						GoodsQueryActivity.class));
			} else if (v.getId() == R.id.signer_layout) {
				startActivity(new Intent(InquiryActivity.this,
						SignerListActivity.class));
			} else if (v.getId() == R.id.over_range_layout) {
				// 乡镇超范围，跳转到超范围列表
				startActivity(new Intent(InquiryActivity.this,
						OverRangeActivity.class));
			} else if (v.getId() == R.id.pay_operation_layout) {
				startActivity(new Intent(InquiryActivity.this,
						PayOperationNewActivity.class));

			} else if (v.getId() == R.id.track_forecast_layout) {
				startActivity(new Intent(InquiryActivity.this,TruckForecastQueryActivity.class));
			}
		}
	};
	
	/**
	 * Every entry view found here must exist in the inquiry layout, because each result is cast
	 * and given the listener without a null check.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry);
		noticeDao = new NoticeDao(this);
		scanRecordDao = new ScanRecordDao(this);
		// 设置标题
		TextView topTitle = (TextView) this.findViewById(R.id.topTitle);
		topTitle.setText(R.string.tab_inquiry);

		query_goods_layout = (LinearLayout) findViewById(R.id.query_goods_layout);
		query_goods_layout.setOnClickListener(listener);

		pay_operation_layout = (FrameLayout) findViewById(R.id.pay_operation_layout);
		pay_operation_layout.setOnClickListener(listener);

		anouncement_layout = (FrameLayout) findViewById(R.id.anouncement_layout);
		anouncement_layout.setOnClickListener(listener);

		signer_layout = (LinearLayout) findViewById(R.id.signer_layout);
		signer_layout.setOnClickListener(listener);

		suggestion_layout = (FrameLayout) findViewById(R.id.suggestion_layout);
		suggestion_layout.setOnClickListener(listener);

		// 公告未读提示
		red_dot = (ImageView) this.findViewById(R.id.red_dot);

		pay_history_layout = (FrameLayout) findViewById(R.id.pay_history_layout);
		pay_history_layout.setOnClickListener(listener);

		range_layout = (LinearLayout) this.findViewById(R.id.range_layout);
		range_layout.setOnClickListener(listener);

		scanningInquiry_layout = (LinearLayout) this
				.findViewById(R.id.scanningInquiry_layout);
		scanningInquiry_layout.setOnClickListener(listener);

		track_layout = (LinearLayout) this.findViewById(R.id.track_layout);
		track_layout.setOnClickListener(listener);

		freightInquiry_layout = (LinearLayout) this
				.findViewById(R.id.freightInquiry_layout);
		freightInquiry_layout.setOnClickListener(listener);

		exchangerate_layout = (LinearLayout) this
				.findViewById(R.id.exchangerate_layout);
		exchangerate_layout.setOnClickListener(listener);

		calculators_layout = (LinearLayout) this
				.findViewById(R.id.calculators_layout);
		calculators_layout.setOnClickListener(listener);

		clientSearch_layout = (LinearLayout) findViewById(R.id.clientSearch_layout);
		clientSearch_layout.setOnClickListener(listener);

		productSearch_layout = (LinearLayout) findViewById(R.id.productSearch_layout);
		productSearch_layout.setOnClickListener(listener);

		over_range_layout = (LinearLayout) this.findViewById(R.id.over_range_layout);
		over_range_layout.setOnClickListener(listener);

		track_forecast_layout = (LinearLayout) findViewById(R.id.track_forecast_layout);
		track_forecast_layout.setOnClickListener(listener);

		// The filter runs after every entry has its listener and covers the whole window's view
		// tree, not only this screen's content layout.
		XmlResourceParser xmlParser = this.getResources().getXml(
				R.xml.home_config);
		// 过滤功能布局
		ViewFilter vf = new ViewFilter(xmlParser);
		vf.viewFilter((ViewGroup) getWindow().getDecorView(), true);

		// The badge must be created here, because onResume calls showBadgeCount and onResume
		// always runs after onCreate.
		badgeView = new BadgeView(this, scanningInquiry_layout);// 创建一个BadgeView对象，view为你需要显示提示的控件
		badgeView.setBadgeMargin(2);
		badgeView.setTextSize(12);
	}
	
	/**
	 * Refreshes the badge on every resume, but refreshes the notice count only under the
	 * conditions below.
	 */
	protected void onResume() {
		super.onResume();
		showBadgeCount();
		// A visible dot can be cleared only by opening the notice screen, so another fetch would
		// change nothing.
		if (red_dot.getVisibility() == View.VISIBLE) {
			return;
		}
		long time = System.currentTimeMillis();
		// lastTime starts at 0, so the first resume always qualifies. Example: a fetch at t and
		// resumes at t+4s and t+11s skip the second and fetch at the third, if the first reply has
		// arrived. lastCompleted stops a second request while one is pending.
		if (time - lastTime > WAIT && lastCompleted) {
			lastTime = time;
			lastCompleted = false;
			new Thread() {
				public void run() {
					// Runs off the main thread, and the result is posted to the handler, so the
					// dot's view is changed only on the thread that created the handler.
					ResultDesc resultDesc = noticeDao.findNoticeCount(user);
					Message msg = Message.obtain();
					msg.obj = resultDesc;
					msg.what = ANOUNCEMENT;
					handler.sendMessage(msg);// 发送消息
				}
			}.start();
		}
	}

	private void showBadgeCount() {
		// Shows the value returned by getSelectCount for this user's code with "0" and null; any
		// count of zero or less hides the badge.
		int count = scanRecordDao.getSelectCount(this.user.getUserCode(),
				"0", null);
		if (count > 0) {
			this.badgeView.setText(String.valueOf(count));
			this.badgeView.show();
		} else {
			this.badgeView.hide();
		}
	}

	/**
	 * lastCompleted is reset before the success check, so a failed request still lets the next
	 * resume query again.
	 */
	public void handlerAnouncement(Message msg) {
		boolean displayDot = true;
		ResultDesc resultDesc = (ResultDesc) msg.obj;
		lastCompleted = true;
		if (!resultDesc.isSuccess()) {
			return;
		}
		try {
			// Data that is not a numeric string throws here, and the empty catch leaves the dot
			// unchanged.
			anouncementQuantity = Integer
					.parseInt((String) resultDesc.getData());
			if (anouncementQuantity > 0) {
				currencyTime = getCurrencyTimeString("yyyy-MM-dd");
				// A missing anouncementUpdate defaults to today, so with nothing saved only the
				// count test matters: the saved count defaults to 0, so any positive count shows
				// the dot. A saved date that is not today shows the dot even for the same count.
				if (preferences.getString("anouncementUpdate", currencyTime)
						.equals(currencyTime)
						&& anouncementQuantity <= preferences.getInt(
								"anouncementQuantity", 0)) {
					displayDot = false;
				} else {
					displayDot = true;
				}
			} else {
				displayDot = false;
			}
			if (displayDot) {
				red_dot.setVisibility(View.VISIBLE);
			} else {
				red_dot.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Static, so it holds no implicit reference to the activity, and a weak one, so a pending
	 * message does not keep a closed screen in memory.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<InquiryActivity> weakReference;

		public MyHandler(InquiryActivity awayOne) {
			this.weakReference = new WeakReference<InquiryActivity>(awayOne);
		}

		public void handleMessage(Message msg) {
			// Other message codes are ignored.
			if (msg.what == ANOUNCEMENT) {
				// The reference is cleared once the activity is collected, in which case get()
				// returns null and the message is dropped.
				InquiryActivity activity = weakReference.get();
				if (activity != null) {
					activity.handlerAnouncement(msg);
				}
			}
		}
		
	}
	
	// 每过10秒在查询一次
	private final int WAIT = 1000 * 10;
	/**
	 * Time of the last fetch start, in epoch milliseconds; compared with WAIT in onResume.
	 */
	private long lastTime = 0;
	/**
	 * False while a fetch is pending; set back to true by handlerAnouncement whether or not the
	 * request succeeded.
	 */
	private boolean lastCompleted = true;
	/**
	 * Created during field initialisation, so it is bound to the thread that constructs the
	 * activity.
	 */
	private MyHandler handler = new MyHandler(this);

	// 直接调起系统计算器
	private void openCalculator(){
	    // Matches by package name, not by app label, using the two casings of the key.
	    PackageInfo info = getAllApps(this, "Calculator", "calculator");
	    // No matching package, or a package with no launch intent, both lead to the toast below.
	    Intent intent = info != null ? getPackageManager().getLaunchIntentForPackage(info.packageName) : null;
	    if (intent!=null) {
	        startActivity(intent);
        }else{
        	Toast.makeText(this, "无法启动系统计算器", Toast.LENGTH_SHORT).show();
        }
        
	}
	
	/**
	 * Scans packages in the order PackageManager returns them and stops at the first one whose
	 * package name contains either key. Returns null if none matches. The two keys are separate
	 * arguments, so the match is case sensitive for each.
	 */
	public PackageInfo getAllApps(Context mContext, String regKey, String regKeyLower) {
		PackageManager pManager = mContext.getPackageManager();
		List<PackageInfo> packageInfos = pManager.getInstalledPackages(0);
		PackageInfo result = null;
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);

			String packName = packageInfo.packageName;
			if (packName.contains(regKey) || packName.contains(regKeyLower)) {
				result = packageInfo;
				break;
			}
		}
		return result;
	}
}
