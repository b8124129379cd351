/*
 * Lists the item categories of one of two DataType kinds, loaded from ItemCategoryDao, each tagged
 * with an upper-case first letter and sorted by GoodsComparator so the SideBar can jump to a
 * letter. On each resume a MyThread loads the list and posts it as ALL, and handlerMessage then
 * dismisses the progress dialog, sorts the list and gives it to the adapter. Typing in the filter
 * box runs filterData on a new thread and posts SORT_UI, while changing the type field reloads the
 * list at once. Tapping an item shows a picture for the 违禁品名 type, or returns its name to the
 * caller when the title matches in_goods_name.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.GoodsquiryAdapter;
import com.mivonia.business.zt.db.dao.ItemCategoryDao;
import com.mivonia.business.zt.db.entity.ItemCategory;
import com.mivonia.business.zt.db.entity.ItemCategory.DataType;
import com.mivonia.business.zt.util.RadioDialog;
import com.sortlistview.CharacterParser;
import com.sortlistview.ClearEditText;
import com.sortlistview.GoodsComparator;
import com.sortlistview.SideBar;
import com.sortlistview.SideBar.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodsQueryActivity extends BaseChooseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_inquiry);
		// These helpers must exist before initView and before onResume starts loading, because
		// initData and assort use characterParser and the DAO.
		characterParser = CharacterParser.getInstance();
		goodsComparator = new GoodsComparator();
		itemCategoryDao = new ItemCategoryDao(context);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading runs on every resume, so coming back from another screen reloads the list and
		// shows the progress dialog again.
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The title set from the "textTitle" extra is later compared with in_goods_name in
		// itemClickListener, so it decides whether tapping an item returns a result.
		String textTitle = getIntent().getStringExtra("textTitle");
		if (!isEmpty(textTitle)) {
			title.setText(textTitle);
		}
		new MyThread().startUpdate(123);
		progressDialog = getProgressDialog(null, getString(R.string.querying),
				null);
		progressDialog.show();
	}

	/**
	 * 加载物品数据任务
	 */
	protected class MyThread extends Thread {
		/**
		 * Selects the work run does: only 123 loads data, and any other value makes the thread do
		 * nothing.
		 */
		private int type = 0;

		public void startUpdate(int type) {
			this.type = type;
			// A Thread can be started only once, so each MyThread instance serves a single
			// startUpdate call.
			super.start();
		}

		@Override
		public void run() {
			switch (this.type) {
			case 123:
				List<ItemCategory> localGood = initData();
				Message message = Message.obtain();
				message.what = ALL;
				message.obj = localGood;
				handler.sendMessage(message);
				break;

			default:
				break;
			}

		}
	}

	private List<ItemCategory> initData() {
		List<ItemCategory> goods = new ArrayList<ItemCategory>();
		// Any type text other than the 内件品名 name loads the 违禁品名 list.
		if (DataType.内件品名.getName().equals(
				goodsQueryType.getText().toString())) {
			goods = itemCategoryDao.getGoodsByType(DataType.内件品名.getIndex());
		} else {
			goods = itemCategoryDao.getGoodsByType(DataType.违禁品名.getIndex());
		}

		for (int i = 0; i < goods.size(); i++) {
			ItemCategory item = goods.get(i);
			// Takes the first character of the converted name and upper-cases it; names that do
			// not start with a Latin letter get "#" so they sort into one group, as does an empty
			// categoryName.
			String selling = characterParser.getSelling(item.getCategoryName());
			String pinyin = selling.isEmpty() ? "" : selling.substring(0, 1).toUpperCase();
			if (pinyin.matches("[A-Z]")) {
				goods.get(i).setSortLetters(pinyin.toUpperCase());
			} else {
				goods.get(i).setSortLetters("#");
			}
		}
		return goods;
	}

	/**
	 * 初始化view和事件
	 */
	private void initView() {
		title = (TextView) this.findViewById(R.id.topTitle);
		title.setText(R.string.query_goods);

		topLeftBtn = ((TextView) findViewById(R.id.topLeftBtn));
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setOnClickListener(listener);
		topLeftBtn.setVisibility(View.VISIBLE);

		topRightBtn = (TextView) findViewById(R.id.topRightBtn);
		topRightBtn.setText(R.string.refresh);
		topRightBtn.setOnClickListener(listener);
		// 选择查询的物品类型
		goodsQueryType = (EditText) findViewById(R.id.goodsQueryType);
		goodsQueryType.setOnClickListener(listener);
		goodsQueryType.setText(DataType.内件品名.getName());
		goodsQueryType.addTextChangedListener(typeChange);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(changelistener);
		// 侧边栏
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar
				.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPosition(s.charAt(0), 123);
						// A result of -1 means no item carries that letter, so the list stays
						// where it is.
						if (position != -1) {
							list.setSelection(position);
						}

					}
				});
		textdialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(textdialog);
		list = (ListView) findViewById(R.id.client_list);
		list.setOnItemClickListener(itemClickListener);
		// The adapter starts empty, so the list shows nothing until the first ALL message arrives.
		adapter = new GoodsquiryAdapter(context,
				new ArrayList<ItemCategory>());
		list.setAdapter(adapter);
	}

	/**
	 * 侧边栏效果初始化
	 */
	private void initSiderBar() {
		// Finds the side bar views again and installs the same jump-to-letter listener as
		// initView. It is called only when a load returns at least one item.
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		textdialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(textdialog);
		sideBar
				.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						int position = adapter.getPosition(s.charAt(0), 123);
						if (position != -1) {
							list.setSelection(position);
						}

					}
				});
	}

	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
		case ALL:
			progressDialog.dismiss();
			List<ItemCategory> mItem = (List<ItemCategory>) msg.obj;
			if (mItem != null && mItem.size() > 0) {
				initSiderBar();
			}
			// Sorting happens in place before the adapter gets the list, so adapter order matches
			// the sort letters that getPosition searches.
			Collections.sort(mItem, goodsComparator);
			adapter.updateListView(mItem);
			break;
		// SORT_UI comes from the filter thread and does not touch the progress dialog.
		case SORT_UI:
			List<ItemCategory> mItem1 = (List<ItemCategory>) msg.obj;
			Collections.sort(mItem1, goodsComparator);
			adapter.updateListView(mItem1);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private TextWatcher changelistener = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(final Editable s) {
			// The text is copied into a String first so the thread works on a fixed value even if
			// the Editable changes afterwards.
			final String filterStr = s.toString();
			// Each change starts its own thread. The lock in filterData makes these threads query
			// one at a time, and each finished thread posts its own list.
			Thread thread = new Thread() {
				public void run() {
					List<ItemCategory> filterDateList = filterData(filterStr);
					Message message = Message.obtain();
					message.obj = filterDateList;
					message.what = SORT_UI;
					handler.sendMessage(message);
				}
			};
			thread.start();
		};
	};

	/**
	 * Lock shared by every filterData call, both from the filter threads and from typeChange on
	 * the UI thread.
	 */
	private Object objectLok = new Object();
	private ProgressDialog progressDialog;

	/**
	 * 根据输入框中的数据来过滤出列表中的数据
	 * 
	 * @param filterStr
	 * @return
	 */
	private List<ItemCategory> filterData(String filterStr) {
		synchronized (objectLok) {
			List<ItemCategory> filterDateList = new ArrayList<ItemCategory>();

			// Null or empty text returns the full list of the current type from initData; assort
			// then sets the same letters again.
			if (TextUtils.isEmpty(filterStr)) {
				filterDateList = initData();
			} else {
				filterDateList.clear();
				if (DataType.内件品名.getName().equals(
						goodsQueryType.getText().toString())) {
					filterDateList.addAll(itemCategoryDao.getFilterGoods(
							DataType.内件品名.getIndex(), filterStr));
				} else {
					filterDateList.addAll(itemCategoryDao.getFilterGoods(
							DataType.违禁品名.getIndex(), filterStr));

				}
			}
			// The returned list is not sorted yet; handlerMessage and typeChange sort it.
			return assort(filterDateList);
		}

	}

	/**
	 * 为数据设置排序用的首字母
	 * 
	 * @param mItem
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<ItemCategory> assort(List<ItemCategory> mItem) {

		// Uses the same rule as initData: for example a name whose converted text starts with "b"
		// gets "B", and one starting with a digit gets "#". Items are changed in place and the
		// same list is returned.
		for (int i = 0; i < mItem.size(); i++) {
			ItemCategory item = mItem.get(i);
			String selling = characterParser.getSelling(item.getCategoryName());
			String pinyin = selling.isEmpty() ? "" : selling.substring(0, 1).toUpperCase();
			if (pinyin.matches("[A-Z]")) {
				mItem.get(i).setSortLetters(pinyin.toUpperCase());
			} else {
				mItem.get(i).setSortLetters("#");
			}
		}
		return mItem;
	}

	/**
	 * 选择查询的物品类型
	 */
	public void selectGoodsType(EditText text) {
		// The order of types gives the choices offered in the dialog. Changes to goodsQueryType's
		// text fire typeChange, which reloads the list.
		String[] types = { DataType.内件品名.getName(),
				DataType.违禁品名.getName() };
		// Keeps a second tap from opening another dialog while one is still showing.
		if (radioAlertDialog == null || !radioAlertDialog.isShowing()) {
			radioAlertDialog = new RadioDialog(this,
					getString(R.string.chooseQueryType), types, text).show();
		}
	}

	/**
	 * 为点击Item添加事件, 显示图片或者将所选的物品传回到上一个页面
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ItemCategory mContent = (ItemCategory) adapter.getItem(position);
			// For the 违禁品名 type, the DAO looks up a URL by category name and passes it to
			// displayContrabandPic. For the other type a tap does nothing unless the title equals
			// in_goods_name.
			if (DataType.违禁品名.getName().equals(
					goodsQueryType.getText().toString())) {
				String url = itemCategoryDao.getGoodsUrl(mContent
						.getCategoryName());
				displayContrabandPic(url);
			} else {
				if (getResources().getString(R.string.in_goods_name).equals(
						title.getText().toString())) {
					Intent intent = new Intent();
					// The caller reads the chosen name from the "CategoryName" extra with
					// RESULT_OK, and finish then returns to it.
					intent.putExtra("CategoryName", mContent.getCategoryName());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	};
	/**
	 * 按钮点击的监听器
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			} else if (v.getId() == R.id.topRightBtn) {

			} else if (v.getId() == R.id.goodsQueryType) {
				selectGoodsType(goodsQueryType);
			}
		}
	};
	/**
	 * 查询的类型发生变化后刷新List
	 */
	private TextWatcher typeChange = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Unlike filtering, this reloads on the UI thread; it applies the text in the filter
			// box and sorts like the filter results.
			List<ItemCategory> items = filterData(mClearEditText.getText()
					.toString());
			// filterData does not sort, so sorting here keeps the sort letters in the order the
			// side bar expects.
			Collections.sort(items, goodsComparator);
			adapter.updateListView(items);
		}
	};
	/** View */
	private TextView title;
	private TextView topLeftBtn;
	private TextView topRightBtn;
	private EditText goodsQueryType;// 物品类型
	private ClearEditText mClearEditText;// 输入框
	private ListView list;
	private GoodsquiryAdapter adapter;
	private SideBar sideBar;
	private TextView textdialog;

	private AlertDialog radioAlertDialog;

	/** 工具类 */
	private CharacterParser characterParser;
	private GoodsComparator goodsComparator;// 拼音比较器
	private ItemCategoryDao itemCategoryDao;
	/**
	 * Message codes that handlerMessage switches on. They must differ from each other so loads and
	 * filter results are told apart.
	 */
	private final int ALL = 200;
	private final int SORT_UI = 201;

	/**
	 * Bluetooth data is ignored on this screen.
	 */
	@Override
	public void onBluetoothDataReceive(String data) {

	}
}
