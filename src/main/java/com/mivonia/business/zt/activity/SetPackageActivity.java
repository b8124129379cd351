/*
 * Builds and stores one local scan record of scan type "6", made of a package code, a waybill
 * number, optional station, plate, goods, express and order categories, a remark and up to three
 * photos, with upload flag "0". Pickers read reference lists from local DAOs. When a list is
 * empty, a MyThread worker fetches it through OperateDao, sends the ResultDesc through handler to
 * handlerMessage, and on success reopens the same picker. Input comes from the keyboard, the
 * scanner and photo screens, or Bluetooth data, where selectCode routes the first scan to the
 * package field and the next to the waybill, which then calls save. After each insert, emptyText
 * clears every field whose lock toggle is off, and backing out with unsaved data asks whether to
 * save or discard.
 */
package com.mivonia.business.zt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.activity.CaptureActivity;
import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.db.dao.ExpressTypeDao;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.dao.LicenseDao;
import com.mivonia.business.zt.db.dao.OrderOfClassDao;
import com.mivonia.business.zt.db.dao.ScanRecordDao;
import com.mivonia.business.zt.db.dao.StationDao;
import com.mivonia.business.zt.db.entity.ExpressType;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.db.entity.OrderOfClass;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.remoteDao.OperateDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.util.RadioDialog;

import java.io.File;
import java.util.List;

/**
 * 填写数据界面
 */
public class SetPackageActivity extends BaseChooseActivity
{

	/**
	 * Same object as this, kept so anonymous listeners and dialogs can use the activity as their
	 * Context.
	 */
	private Activity context;
	private TextView back, plateNumber, nextStand, orderOfClass, goodsType, express_type,
			takePhotograph, scan, define;
	private Button upload;
	/**
	 * setPackageNum holds the package code and billcode the waybill number; each save needs a
	 * non-empty billcode.
	 */
	private EditText setPackageNum, billcode, remark;// 扫尾箱-单号-备注栏
	private LinearLayout nextStand_lock_layout, plateNumber_lock_layout, orderOfClass_lock_layout, goods_type_lock_layout, express_type_lock_layout, remark_lock_layout;
	/**
	 * When a lock toggle is checked, emptyText keeps the matching field's value for the next
	 * record.
	 */
	private ToggleButton nextStand_lock, plateNumber_lock, orderOfClass_lock, goods_type_lock, express_type_lock,
			remark_lock;
	private ScanRecordDao scanRecordDao;
	private StationDao stationDao;// 到达站dao
	private LicenseDao licenseDao;// 车牌dao
	private ExpressTypeDao expressTypeDao;// 快件类型dao
	private OrderOfClassDao orderOfClassDao;// 订单类别dao
	private ItemCategoryDao itemCategoryDao;// 物品名称dao
	private OperateDao operateDao;
	private ProgressDialog progressDialog;
	/**
	 * Slots for up to three photo files, filled from ImageAddActivity; an empty string means no
	 * photo in that slot. save stores them one place up, so imagePath goes to ImagePath1 and
	 * imagePath2 to ImagePath3.
	 */
	private String imagePath = "", imagePath1 = "", imagePath2 = "";// 拍照路径
	/**
	 * Codes returned by the search screen for the station and the plate. They are set and cleared
	 * together with the nextStand and plateNumber texts so that each code matches the name shown.
	 */
	private String StationCode = "", trainNumber = "";
	// image_view-拍照查看图片
	private ImageView image_view, image_view1, image_view2, img_add_btn;
	/**
	 * Cleared by Bluetooth input. emptyText reads it once and then sets it back to true, so only a
	 * Bluetooth-triggered save leaves the waybill text in place.
	 */
	private boolean blueScan = true;
	/**
	 * Holds the most recent picker dialog; a new picker opens only when it is null or no longer
	 * showing, which stops a quick double tap from stacking two dialogs.
	 */
	private AlertDialog radioAlertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpackage);
		context = this;

		((TextView) findViewById(R.id.topTitle)).setText(R.string.setPackage);

		initView();
		initEvent();
		// The DAOs are created after the listeners are attached, which is fine because no click or
		// Bluetooth callback can run before onCreate returns.
		scanRecordDao = new ScanRecordDao(context);
		stationDao = new StationDao(context);
		licenseDao = new LicenseDao(context);
		operateDao = new OperateDao(context);
		expressTypeDao = new ExpressTypeDao(this);
		orderOfClassDao = new OrderOfClassDao(this);
		itemCategoryDao = new ItemCategoryDao(this);

		// 初始化控件不可使用与可使用状态
		final ViewGroup view = (ViewGroup) context.getWindow().getDecorView();
		// Walks the whole decor view tree so that every control gets its configured state before
		// the user can touch it.
		viewFilter.viewFilter(view, true);
	}
	
	/**
	 * 初始化界面控件
	 */
	private void initView()
	{
		back = (TextView) findViewById(R.id.topLeftBtn);
		back.setText(R.string.back);
		back.setBackgroundResource(R.drawable.back_selector);
		back.setVisibility(View.VISIBLE);
		billcode = (EditText) findViewById(R.id.billcode);
		nextStand_lock_layout = (LinearLayout) findViewById(R.id.nextStand_lock_layout);
		nextStand_lock = (ToggleButton) findViewById(R.id.nextStand_lock);
		plateNumber_lock_layout = (LinearLayout) findViewById(R.id.plateNumber_lock_layout);
		plateNumber_lock = (ToggleButton) findViewById(R.id.plateNumber_lock);
		goodsType = (TextView) findViewById(R.id.goods_type);
		goods_type_lock_layout = (LinearLayout) findViewById(R.id.goods_type_lock_layout);
		goods_type_lock = (ToggleButton) findViewById(R.id.goods_type_lock);
		express_type = (TextView) findViewById(R.id.express_type);
		express_type_lock_layout = (LinearLayout) findViewById(R.id.express_type_lock_layout);
		express_type_lock = (ToggleButton) findViewById(R.id.express_type_lock);
		orderOfClass = (TextView) findViewById(R.id.orderOfClass);
		orderOfClass_lock_layout = (LinearLayout) findViewById(R.id.orderOfClass_lock_layout);
		orderOfClass_lock = (ToggleButton) findViewById(R.id.orderOfClass_lock);
		remark = (EditText) findViewById(R.id.remark);
		remark_lock_layout = (LinearLayout) findViewById(R.id.remark_lock_layout);
		remark_lock = (ToggleButton) findViewById(R.id.remark_lock);
		scan = (TextView) findViewById(R.id.scan);
		takePhotograph = (TextView) findViewById(R.id.takePhotograph);
		setPackageNum = (EditText) findViewById(R.id.setPackageNum);
		nextStand = (TextView) findViewById(R.id.nextStand);
		plateNumber = (TextView) findViewById(R.id.plateNumber);
		image_view = (ImageView) findViewById(R.id.image_view);
		image_view1 = (ImageView) findViewById(R.id.image_view1);
		image_view2 = (ImageView) findViewById(R.id.image_view2);
		img_add_btn = (ImageView) findViewById(R.id.img_add_btn);
		define = (TextView) findViewById(R.id.topRightBtn);
		define.setText(R.string.define);
		define.setVisibility(View.VISIBLE);
		upload = (Button) findViewById(R.id.upload);
	}

	/**
	 * 给控件添加触发事件
	 */
	private void initEvent()
	{
		// One shared listener serves every clickable view and branches on the view id.
		back.setOnClickListener(listener);
		nextStand_lock_layout.setOnClickListener(listener);
		plateNumber.setOnClickListener(listener);
		nextStand.setOnClickListener(listener);
		setPackageNum.setOnClickListener(listener);
		takePhotograph.setOnClickListener(listener);
		scan.setOnClickListener(listener);
		remark_lock_layout.setOnClickListener(listener);
		orderOfClass.setOnClickListener(listener);
		orderOfClass_lock_layout.setOnClickListener(listener);
		goods_type_lock_layout.setOnClickListener(listener);
		goodsType.setOnClickListener(listener);
		express_type.setOnClickListener(listener);
		express_type_lock_layout.setOnClickListener(listener);
		plateNumber_lock_layout.setOnClickListener(listener);
		img_add_btn.setOnClickListener(listener);
		image_view.setOnClickListener(listener);
		image_view1.setOnClickListener(listener);
		image_view2.setOnClickListener(listener);
		define.setOnClickListener(listener);
		upload.setOnClickListener(listener);

		// 监听是否为扫尾箱输入
		setPackageNum.addTextChangedListener(watcher);
		// 监听是否为扫单号输入
		billcode.setOnEditorActionListener(editorListener);

		// Both inputs share one focus listener, and only the package field reacts to it.
		setPackageNum.setOnFocusChangeListener(focusChange);
		billcode.setOnFocusChangeListener(focusChange);
		// Clicking an input records in selectCode which field is active, so the next Bluetooth
		// scan goes to that field.
		billcode.setOnClickListener(listener);
		setPackageNum.setOnClickListener(listener);

	}

	// 1-尾箱码输入，2-运单码输入
	private int selectCode = 1;

	/**
	 * 焦点改变监听事件
	 */
	View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener()
	{

		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			// Losing focus needs no action; the listener only reacts when a field gains focus.
			if (!hasFocus)
			{
				return;
			}

			switch (v.getId())
			{
				case R.id.setPackageNum:
					// Each time the package field gains focus its old text is cleared, so a new
					// scan replaces the value instead of appending to it.
					setPackageNum.setText("");
					break;

				default:
					break;
				}
		}
	};

	/**
	 * 文本控制器监听器
	 */
	private TextWatcher watcher = new TextWatcher()
	{
		// 这个方法，在setText的时候会被执行，进入死循环，所以需要定义一个变量，让它在执行setText的时候不执行这里面的代码
		@Override
		public void afterTextChanged(Editable s)
		{
			// The setText below fires this callback again; the flag makes that nested call return
			// at once and resets the flag for the next real edit.
			if (isEditAction)
			{
				isEditAction = false;
				return;
			}
			// For example, "AB12\n" is trimmed to "AB12", the cursor moves to the end and focus
			// jumps to billcode, so the next scan fills the waybill.
			if (s.toString().endsWith("\n"))
			{
				isEditAction = true;
				String newStr = s.toString().substring(0, s.length() - 1);
				setPackageNum.setText(newStr);
				setPackageNum.setSelection(setPackageNum.length());

				billcode.setFocusable(true);
				billcode.setFocusableInTouchMode(true);
				billcode.requestFocus();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
	};

	/**
	 * 键盘事件监听器
	 */
	TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener()
	{

		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
		{
			// Saves only for a non-empty waybill; returning true consumes the action whatever the
			// view, so the IME's default handling never runs.
			if (view.getId() == R.id.billcode)
			{
				if (!isEmpty(billcode.getText().toString()))
					// 输入完软键盘上回车键后响应的事件
					save();
			}
			return true;
		}

	};

	/**
	 * 响应点击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// 返回
			if (v.getId() == R.id.topLeftBtn)
			{
				onBackPressed();

				// 扫描
			} else if (v.getId() == R.id.scan)
			{
				Intent intent = new Intent(context, CaptureActivity.class);
				// Request code 102 has no branch in this class's onActivityResult, so that result
				// is passed to the superclass.
				startActivityForResult(intent, 102);

				// 拍照
			} else if (v.getId() == R.id.takePhotograph)
			{
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				// The current three paths are passed in so the photo screen can show them; it
				// returns all three under request code 105.
				startActivityForResult(intent, 105);

				// 放大展示图片
			} else if (v.getId() == R.id.image_view)
			{
				zoomImage(context, imagePath);

			} else if (v.getId() == R.id.image_view1)
			{
				zoomImage(context, imagePath1);

			} else if (v.getId() == R.id.image_view2)
			{
				zoomImage(context, imagePath2);

			} else if (v.getId() == R.id.img_add_btn)
			{
				Intent intent = new Intent(context, ImageAddActivity.class);
				intent.putExtra("imagePath", imagePath);
				intent.putExtra("imagePath1", imagePath1);
				intent.putExtra("imagePath2", imagePath2);
				startActivityForResult(intent, 105);

				// 到达站
			} else if (v.getId() == R.id.nextStand)
			{
				// The picker codes used here and in getSearchData are 103 station, 104 plate, 106
				// goods, 107 express and 109 order class.
				getSearchData(103);

				// 到达站输入锁
			} else if (v.getId() == R.id.nextStand_lock_layout)
			{
				nextStand_lock.toggle();

				// 车牌
			} else if (v.getId() == R.id.plateNumber)
			{
				getSearchData(104);

				// 车牌输入锁
			} else if (v.getId() == R.id.plateNumber_lock_layout)
			{
				plateNumber_lock.toggle();

				// 物品类型
			} else if (v.getId() == R.id.goods_type)
			{
				getSearchData(106);

				// 物品类型输入锁
			} else if (v.getId() == R.id.goods_type_lock_layout)
			{
				goods_type_lock.toggle();

				// 小件快递分类
			} else if (v.getId() == R.id.express_type)
			{
				getSearchData(107);

				// 小件快递分类输入锁
			} else if (v.getId() == R.id.express_type_lock_layout)
			{
				express_type_lock.toggle();

				// 订单类别
			} else if (v.getId() == R.id.orderOfClass)
			{
				getSearchData(109);

				// 订单类别输入锁
			} else if (v.getId() == R.id.orderOfClass_lock_layout)
			{
				orderOfClass_lock.toggle();

				// 备注输入锁
			} else if (v.getId() == R.id.remark_lock_layout)
			{
				remark_lock.toggle();

				// 确定
			} else if (v.getId() == R.id.topRightBtn)
			{
				save();
				
				// 上传
			} else if (v.getId() == R.id.upload)
			{
				Intent intent = new Intent(context, UploadActivity.class);
				startActivity(intent);
			}

			else if (v.getId() == R.id.setPackageNum)
			{
				// The package field is clicked, so the next Bluetooth scan goes there (1);
				// billcode sets 2.
				selectCode = 1;

			} else if (v.getId() == R.id.billcode)
			{
				selectCode = 2;
			}

		}
	};

	@Override
	protected void onResume()
	{
		super.onResume();
		// Shows the count of records for this user with upload flag "0" and scan type "6", the
		// same values save writes. It is refreshed on resume, so records uploaded in
		// UploadActivity are reflected when the user comes back.
		upload.setText(getString(R.string.wait_load)
				+ scanRecordDao.getSelectCount(user.getUserCode(), "0", "6")
				+ getString(R.string.article));
	}
	
	/**
	 * 用于输入框搜索事件，分别为到达站、车牌、物品类型、快件类型、订单类别
	 * 
	 * @param request
	 *            请求码
	 */
	private void getSearchData(int request)
	{
		// Dispatches a picker request code to its chooser. The same method runs again after a
		// successful download, which then finds the list filled and opens the picker. Codes not in
		// the switch only hide the keyboard.
		hideInputMethod(this);

		switch (request)
		{
			case 103:
				chooseStationType(request);
				break;

			case 104:
				chooseLicenseType(request);
				break;

			case 106:
				chooseGoodsType(request);
				break;

			case 107:
				chooseExpressType(request);
				break;

			case 109:
				chooseOrderOfClass(request);
				break;
		}
	}

	/**
	 * @Description: 获取物品类别信息
	 */
	private void chooseGoodsType(int request)
	{
		// Reads goods names from the local category table. If it has rows, a single-choice dialog
		// writes into goodsType; otherwise the list is fetched from the server first.
		List<ItemCategory> list = itemCategoryDao.getGoodsByType(ItemCategory.DataType.物品名称.getIndex());
		if (list != null && list.size() != 0)
		{
			String[] data = new String[list.size()];
			for (int i = 0; i < data.length; i++)
			{
				// A null name becomes the localized unknown label so the array has no null entries
				// and keeps the same length and order as the list.
				if (list.get(i).getCategoryName() != null)
					data[i] = list.get(i).getCategoryName();
				else
					data[i] = context.getResources().getString(R.string.unKnown);
			}

			if (radioAlertDialog == null || !radioAlertDialog.isShowing())
			{
				radioAlertDialog = new RadioDialog(this, getString(R.string.goods_type), data, goodsType).show();
			}
		} else
		{
			// 每次更新都先核实是否登录
			if (application.getOfflineLogin())
			{
				MyToast.showToast(context, R.string.not_offlineOperation, 1);
				return;
			}
			if (!application.tipNetworkConnection(this))
			{
				return;
			}

			progressDialog = getProgressDialog(null, getString(R.string.updateDoodsTypeData), null);
			// The progress dialog stays up until handlerMessage dismisses it when the worker's
			// message arrives.
			progressDialog.show();
			new MyThread().startUpdate(request);
		}
	}

	private void chooseExpressType(int request)
	{
		// Same flow as chooseGoodsType, for the express type list and the express_type view.
		List<ExpressType> list = expressTypeDao.getExpressType();
		if (list != null && list.size() != 0)
		{
			String[] data = new String[list.size()];
			for (int i = 0; i < data.length; i++)
			{
				if (list.get(i).getExpressTypeName() != null)
					data[i] = list.get(i).getExpressTypeName();
				else
					data[i] = context.getResources().getString(R.string.unKnown);
			}

			if (radioAlertDialog == null || !radioAlertDialog.isShowing())
			{
				radioAlertDialog = new RadioDialog(this, getString(R.string.express_type), data, express_type).show();
			}
		} else
		{
			if (application.getOfflineLogin())
			{
				MyToast.showToast(context, R.string.not_offlineOperation, 1);
				return;
			}
			if (!application.tipNetworkConnection(this))
			{
				return;
			}

			progressDialog = getProgressDialog(null, getString(R.string.updateExpressTypeData), null);
			progressDialog.show();
			new MyThread().startUpdate(request);
		}
	}

	private void chooseOrderOfClass(int request)
	{
		// Same flow as chooseGoodsType, for the order class list and the orderOfClass view.
		List<OrderOfClass> list = orderOfClassDao.getOrderOfClass();
		if (list != null && list.size() != 0)
		{

			String[] data = new String[list.size()];
			for (int i = 0; i < data.length; i++)
			{
				if (list.get(i).getOrderOfClassName() != null)
					data[i] = list.get(i).getOrderOfClassName();
				else
					data[i] = context.getResources().getString(R.string.unKnown);
			}

			if (radioAlertDialog == null || !radioAlertDialog.isShowing())
			{
				radioAlertDialog = new RadioDialog(this, getString(R.string.orderOfClass), data, orderOfClass).show();
			}
		} else
		{
			if (application.getOfflineLogin())
			{
				MyToast.showToast(context, R.string.not_offlineOperation, 1);
				return;
			}
			if (!application.tipNetworkConnection(this))
			{
				return;
			}

			progressDialog = getProgressDialog(null, getString(R.string.updateOrderOfClassData), null);
			progressDialog.show();
			new MyThread().startUpdate(request);
		}
	}

	/**
	 * 到达站搜索，核实到达站存不存在
	 */
	private void chooseStationType(int request)
	{
		hideInputMethod(this);

		// If no station data is stored locally it is downloaded first. Otherwise the search screen
		// opens, and its "result" and "StationCode" extras come back in onActivityResult under
		// 103.
		if (!stationDao.findStation())
		{
			// 每次更新都先核实是否登录
			if (application.getOfflineLogin())
			{
				MyToast.showToast(context, R.string.not_offlineOperation, 1);
				return;
			}
			if (!application.tipNetworkConnection(this))
			{
				return;
			}

			progressDialog = getProgressDialog(null, getString(R.string.updateStandData), null);
			progressDialog.show();
			new MyThread().startUpdate(request);

		} else
		{
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("request", 103);

			intent.putExtra("textTitle", getResources().getString(R.string.nextStand));
			startActivityForResult(intent, 103);
		}
	}

	/**
	 * 车牌搜索，核实车牌存不存在
	 */
	private void chooseLicenseType(int request)
	{
		hideInputMethod(this);

		// Same flow as chooseStationType, for plates; the search screen returns "result" and
		// "trainNumber" under 104.
		if (!licenseDao.findLicense())
		{
			if (application.getOfflineLogin())
			{
				MyToast.showToast(context, R.string.not_offlineOperation, 1);
				return;
			}
			if (!application.tipNetworkConnection(this))
			{
				return;
			}

			progressDialog = getProgressDialog(null, getString(R.string.updateLicenseData), null);
			progressDialog.show();
			new MyThread().startUpdate(request);

		} else
		{
			Intent intent = new Intent(context, SortListSearchAcitivty.class);
			intent.putExtra("textTitle", getResources().getString(R.string.plateNumber));
			intent.putExtra("request", 104);
			startActivityForResult(intent, 104);
		}
	}

	/**
	 * 保存录入的信息入库,存放到本地扫描记录表中
	 */
	private void save()
	{
		hideInputMethod(this);

		// 运单号判空
		String billcodeString = billcode.getText().toString();
		// The checks run in order: non-empty waybill, format rule from the field's content
		// description, then duplicate. Any failure shows a toast and returns with nothing
		// inserted.
		if (isEmpty(billcodeString))
		{
			MyToast.showToast(this, R.string.scanOrInputBillcode, Toast.LENGTH_SHORT);
			return;
		}
		if (!viewFilter.isRule(billcode.getContentDescription(), billcodeString))
		{
			showToast(context, getString(R.string.order_not_rule), Toast.LENGTH_SHORT);
			return;
		}

		// 运单号是否存在
		boolean exsit = false;
		try
		{
			// Looks for a record with this waybill, type "6" and this user, as the call's name and
			// arguments show. If the query throws, exsit stays false and the record is treated as
			// new.
			exsit = scanRecordDao.findNotUpload(billcodeString, "6", user.getUserCode());
		} catch (Exception e)
		{

		}

		if (exsit)
		{// 运单号已存在
			showToast(context, R.string.localAlreadyExists, Toast.LENGTH_SHORT);
		} else
		{// 不存在,保存记录
			ScanRecord record = new ScanRecord();
			record.setUserCode(user.getUserCode());
			record.setSiteCode(user.getSiteCode());
			record.setBillcode(billcodeString);

			// 尾箱判空
			if (viewFilter.isNotNull(setPackageNum.getContentDescription()) && isEmpty(setPackageNum.getText().toString()))
			{
				showToast(context, getString(R.string.packageCode) + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			record.setSetPackage(setPackageNum.getText().toString());

			// 下站判空
			if (viewFilter.isNotNull(nextStand.getContentDescription()) && isEmpty(nextStand.getText().toString()))
			{
				showToast(context, getString(R.string.nextStand) + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			record.setStationName(nextStand.getText().toString());
			record.setStationCode(StationCode);
			
			// 车牌判空
			if (viewFilter.isNotNull(plateNumber.getContentDescription()) && isEmpty(plateNumber.getText().toString()))
			{
				showToast(context, getString(R.string.plateNumber) + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			record.setLicenseName(plateNumber.getText().toString());
			record.setLicenseCode(trainNumber);
			record.setUploadFlags("0");
			record.setScanType("6");

			// 物品类型判空
			if (viewFilter.isNotNull(goodsType.getContentDescription()) && isEmpty(goodsType.getText().toString()))
			{
				showToast(context, getString(R.string.goods_type) + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			// Only display names are shown, so the category, express and order codes are looked up
			// by name through each DAO's findNumber.
			record.setItemCategoryCode(itemCategoryDao.findNumber(goodsType.getText().toString()));

			// 快递类型判空
			if (viewFilter.isNotNull(express_type.getContentDescription()) && isEmpty(express_type.getText().toString()))
			{
				showToast(context, getString(R.string.express_type) + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			record.setExpressTypeCode(expressTypeDao.findNumber(express_type.getText().toString().trim()));
			
			// 订单类别判空
			if (viewFilter.isNotNull(orderOfClass.getContentDescription()) && isEmpty(orderOfClass.getText().toString()))
			{
				showToast(context, getString(R.string.orderOfClass) + getString(R.string.notNull), Toast.LENGTH_SHORT);
				return;
			}
			record.setOrderOfClassCode(orderOfClassDao.findNumber(orderOfClass.getText().toString().trim()));
			
			record.setRemark(remark.getText().toString());
			record.setImagePath1(imagePath);
			record.setImagePath2(imagePath1);
			record.setImagePath3(imagePath2);
			// 插入记录
			scanRecordDao.insert(record);
			// 清空
			emptyText();
			int sum = scanRecordDao.getSelectCount(user.getUserCode(), "0", "6");
			MyToast.showToast(context, getString(R.string.success_insert) + sum + getString(R.string.article),
					Toast.LENGTH_SHORT);
			upload.setText(getString(R.string.wait_load) + sum + getString(R.string.article));
		}

	}

	// 清空
	private void emptyText()
	{
		// After a keyboard or scanner save the waybill is cleared; after a Bluetooth save it is
		// kept once and blueScan is reset.
		if (blueScan)
		{
			billcode.setText("");
		} else
		{
			blueScan = true;
		}
		if (!nextStand_lock.isChecked())
		{
			nextStand.setText("");
			StationCode = "";
		}
		if (!plateNumber_lock.isChecked())
		{
			plateNumber.setText("");
			trainNumber = "";
		}
		if (!goods_type_lock.isChecked())
		{
			goodsType.setText("");
		}
		if (!express_type_lock.isChecked())
		{
			express_type.setText("");
		}
		if (!orderOfClass_lock.isChecked())
		{
			orderOfClass.setText("");
		}
		if (!remark_lock.isChecked())
		{
			remark.setText("");
		}
		// Every photo slot is cleared whether or not fields are locked. The files are not deleted,
		// because the saved record still points at them.
		if (!"".equals(imagePath))
		{
			imagePath = "";
			setSmallPicture(imagePath, image_view);
		}
		if (!"".equals(imagePath1))
		{
			imagePath1 = "";
			setSmallPicture(imagePath1, image_view1);
		}
		if (!"".equals(imagePath2))
		{
			imagePath2 = "";
			setSmallPicture(imagePath2, image_view2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Results are read only when resultCode is RESULT_OK, so a cancelled search or photo
		// screen leaves the current values unchanged.
		if (requestCode == 103 && resultCode == RESULT_OK)
		{
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			StationCode = bundle.getString("StationCode");
			nextStand.setText(result.trim());
		} else if (requestCode == 104 && resultCode == RESULT_OK)
		{
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			plateNumber.setText(result.trim());
			trainNumber = bundle.getString("trainNumber");
		} else if (requestCode == 105 && resultCode == RESULT_OK)
		{
			Bundle bundle = data.getExtras();
			// The photo screen returns all three slots, so an empty string here clears that slot
			// and its thumbnail.
			imagePath = bundle.getString("imagePath").trim();
			setSmallPicture(imagePath, image_view);

			imagePath1 = bundle.getString("imagePath1").trim();
			setSmallPicture(imagePath1, image_view1);

			imagePath2 = bundle.getString("imagePath2").trim();
			setSmallPicture(imagePath2, image_view2);
		} else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 调用更新到本地数据库的更新方法，通过handler传输数据到主线程中
	 * 
	 * @param request
	 */
	private void updateData(int request)
	{
		// 调用服务端更新方法
		ResultDesc result = null;
		// Runs on the MyThread worker, off the UI thread. The site and plate queries also take the
		// current user. An unknown code leaves result null.
		switch (request)
		{
			case 106:
				result = operateDao.findItemCategory();
			break;

			case 107:
				result = operateDao.findExpressType();
			break;

			case 103:
				result = operateDao.findAllSite(user);
			break;

			case 104:
				result = operateDao.findCarId(user);
			break;

			case 109:
				result = operateDao.findOrderOfClass();
			break;
		}
		// 通过一个handler传输数据到主线程
		Message msg = Message.obtain();
		// msg.what carries the request code and msg.obj the ResultDesc; handlerMessage reads both
		// back to decide whether to reopen the picker.
		msg.what = request;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	public void handlerMessage(Message msg)
	{
		// Dismisses the progress dialog shown before the worker started, then either reopens the
		// picker or shows the server's error text.
		progressDialog.dismiss();
		getSearchData((ResultDesc) msg.obj, msg.what);
	}

	private void getSearchData(ResultDesc result, int request)
	{
		if (result.isSuccess())
		{
			getSearchData(request);

		} else
		{
			MyToast.showToast(this, result.getDesc(), Toast.LENGTH_LONG);
		}
	}

	/** 更新数据的子线程内部类 */
	private class MyThread extends Thread
	{
		/**
		 * Set by startUpdate before start() so that run sees the request code; a Thread can be
		 * started only once, so each download uses a new MyThread.
		 */
		int type = 0;

		public void startUpdate(int type)
		{
			this.type = type;
			super.start();
		}

		@Override
		public void run()
		{
			updateData(type);
		}
	}

	@Override
	public void onBackPressed()
	{
		// The four variables hold the waybill, package, station and plate texts. The categories,
		// remark and photos are not part of the emptiness test.
		final String vehicleNumberString = billcode.getText().toString();
		final String setPackageNumString=setPackageNum.getText().toString();
		final String fromString = nextStand.getText().toString();
		final String toString = plateNumber.getText().toString();
		if (vehicleNumberString.trim().length() == 0 && fromString.trim().length() == 0
				&& toString.trim().length() == 0&&setPackageNumString.trim().length()==0)
		{

			// With nothing entered the screen closes at once, and any photos taken are deleted
			// because no record refers to them.
			if (imagePath.length() > 0)
			{
				File file = new File(imagePath);
				if (file.exists())
				{
					file.delete();// 删除文件
				}
			}
			if (imagePath1.length() > 0)
			{
				File file = new File(imagePath1);
				if (file.exists())
				{
					file.delete();// 删除文件
				}
			}
			if (imagePath2.length() > 0)
			{
				File file = new File(imagePath2);
				if (file.exists())
				{
					file.delete();// 删除文件
				}
			}
			finish();
			return;
		}
		boolean exsit = false;
		try
		{
			// If the waybill on screen is already stored as a not-uploaded type "6" record, the
			// screen closes with no prompt.
			exsit = scanRecordDao.findNotUpload(vehicleNumberString, "6", user.getUserCode());
		} catch (Exception e)
		{

		}

		if (exsit)
		{
			finish();
		} else
		{
			// Listeners for the save-or-discard dialog shown below.
			DialogInterface.OnClickListener del = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					save();
				}
			};

			DialogInterface.OnClickListener back = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (imagePath.trim().length() > 0)
					{
						File file = new File(imagePath.trim());
						if (file.exists())
						{
							file.delete();// 删除文件
						}
					}
					if (imagePath1.length() > 0)
					{
						File file = new File(imagePath1);
						if (file.exists())
						{
							file.delete();// 删除文件
						}
					}
					if (imagePath2.length() > 0)
					{
						File file = new File(imagePath2);
						if (file.exists())
						{
							file.delete();// 删除文件
						}
					}
					dialog.dismiss();

					finish();
				}
			};
			new AlertDialog.Builder(context).setTitle(R.string.setPackage)
					.setPositiveButton(R.string.define, del)
					.setNegativeButton(R.string.back, back).show();
		}
	}

	@Override
	public void onBluetoothDataReceive(String blueData)
	{
		// Marks this input as Bluetooth so the save it may trigger keeps the waybill text in
		// emptyText.
		blueScan = false;
		
		// Focus decides the target field; with neither field focused, the last selectCode from a
		// click or scan is used. For example, a first scan fills the package field and moves focus
		// to the waybill, and a second scan fills the waybill and saves.
		if(setPackageNum.isFocused()){
			selectCode = 1;
		}else if(billcode.isFocused()){
			selectCode = 2;
		}
		
		if (selectCode == 1)
		{// 尾箱码
			setPackageNum.setText(blueData);
			setPackageNum.setSelection(setPackageNum.length());
			selectCode = 2;
			
			// 设置焦点到单号输入框
			billcode.setFocusable(true);
			billcode.setFocusableInTouchMode(true);
			billcode.requestFocus();
		} else if (selectCode == 2)
		{// 运单码，保存记录
			billcode.setText(blueData);
			billcode.setSelection(billcode.length());
			save();
			
		}

	}

	@Override
	public void setSmallPicture(String imagePath, ImageView image_view)
	{
		File file = new File(imagePath);
		// An empty path or a missing file clears the thumbnail instead of decoding.
		if (imagePath.length() > 0 && file.exists())
		{
			image_view.setImageBitmap(getSmallPicture(imagePath));
		} else
		{
			image_view.setImageBitmap(null);
		}
	}

	@Override
	public void zoomImage(Activity context, String imagePath)
	{
		// Returns without showing anything when the path is empty or the file no longer exists.
		if (imagePath.length() > 0)
		{
			if (!new File(imagePath).exists())
				return;
		} else
			return;

		final Dialog dialog = new Dialog(context, R.style.mask_dialog);
		LinearLayout linearlayout_img_dialog = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.img_dialog, null);
		dialog.setContentView(linearlayout_img_dialog, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		ImageView imageView = (ImageView) linearlayout_img_dialog.findViewById(R.id.img_dialog);
		imageView.setImageBitmap(getBitmap(imagePath));
		dialog.show();
		// Tapping the enlarged image closes the dialog.
		imageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				dialog.dismiss();
			}
		});
	}

	@Override
	public Bitmap getSmallPicture(String path)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// BitmapFactory rounds inSampleSize down to a power of two, so 10 acts as 8; a 4000x3000
		// photo decodes to about 500x375, which keeps thumbnails small in memory. decodeFile
		// returns null if the file cannot be decoded.
		opts.inSampleSize = 10;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		return bitmap;
	}
	@Override
	public Bitmap getBitmap(String path)
	{
		// Decodes at full resolution, so it is used only for the single enlarged view in
		// zoomImage.
		return BitmapFactory.decodeFile(path);
	}
}
