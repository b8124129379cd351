/*
 * Binds a list of XingbaoProduct items to editable form rows and writes every edit straight back
 * into the product at that row, so the list itself holds the form's state and getListData returns
 * it. Clicks on the name and packing fields go to the host's ProductClickListener. Count, volume,
 * weight and value fields open a numeric keypad dialog, and the confirmed text is put into the
 * field, which fires that field's watcher. A volume change goes through updateItempVolume, which
 * recomputes the volume weight and refreshes the list. All rows share one dialog builder and one
 * keypad buffer.
 */
package com.mivonia.business.zt.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.activity.BaseActivity;
import com.mivonia.business.zt.bean.xb.XingbaoProduct;
import com.mivonia.business.zt.util.NumberKeyboardView;

import java.util.List;

public class XingBaoProductsAdapter extends BaseAdapter {
	/**
	 * The host supplies the choice for the name and packing fields; selectProductBag also gets the
	 * clicked packing field, not just the row index.
	 */
	public interface ProductClickListener{
		void selectProduct(int position);
		void selectProductBag(int position,EditText editText);
	}
	private List<XingbaoProduct> data;
	private LayoutInflater inflater;
	private Activity context;
	private AlertDialog.Builder dialog;
	private ProductClickListener productListener;
	public XingBaoProductsAdapter(ProductClickListener productListener,Context context, List<XingbaoProduct> itemSet) {
		this.data = itemSet;
		this.inflater = LayoutInflater.from(context);
		// The context must be an Activity, or this cast throws ClassCastException; openKeyBoard
		// uses that Activity's layout inflater.
		this.context = (Activity) context;
		// One builder serves every keypad dialog; openKeyBoard replaces its view and positive
		// button before each show.
		this.dialog = new AlertDialog.Builder(context);
		this.productListener = productListener;
	}
	
	@Override
	public int getCount() {
		// A null list counts as an empty list with no rows.
		return this.data == null ? 0 : this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, so a row never keeps
		// watchers bound to an earlier position.
		View view = inflater.inflate(R.layout.products_info, null);
		TextView num = (TextView) view.findViewById(R.id.product_num);
		EditText name = (EditText) view.findViewById(R.id.product_name);
		EditText packing = (EditText) view.findViewById(R.id.product_pag);
		EditText count = (EditText) view.findViewById(R.id.product_count);
		EditText volume = (EditText) view.findViewById(R.id.product_volume);
		EditText vomWeight = (EditText) view.findViewById(R.id.product_volume_weight);
		EditText weight = (EditText) view.findViewById(R.id.product_weight);
		EditText value = (EditText) view.findViewById(R.id.product_value);
		
		//选择产品
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				productListener.selectProduct(position);
			}
		});
		// Each field gets its own watcher, whose key string tells afterTextChanged which product
		// property to set.
		MyTextWatcher watcher_name = new MyTextWatcher();
		name.addTextChangedListener(watcher_name);
		// Position and key are set before the setText calls further down, so even the first
		// callback writes to the right product.
		watcher_name.updatePosition(position,"pName");
		//选择包装类型
		packing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				productListener.selectProductBag(position,(EditText)v);
			}
		});
		MyTextWatcher watcher_packing = new MyTextWatcher();
		packing.addTextChangedListener(watcher_packing);
		watcher_packing.updatePosition(position,"pPag");
		//打开数字键盘输入
		count.setOnClickListener(listener);
		MyTextWatcher watcher_count = new MyTextWatcher();
		count.addTextChangedListener(watcher_count);
		watcher_count.updatePosition(position,"pCount");

		//如果输入了实际体积,体积重量自动计算
		MyTextWatcher watcher_volume = new MyTextWatcher();
		volume.addTextChangedListener(watcher_volume);
		watcher_volume.updatePosition(position,"pVolume");
		volume.setOnClickListener(listener);

		//打开数字键盘输入
		MyTextWatcher watcher_weight = new MyTextWatcher();
		weight.addTextChangedListener(watcher_weight);
		watcher_weight.updatePosition(position,"pWeight");
		weight.setOnClickListener(listener);
		//打开数字键盘输入
		MyTextWatcher watcher_value = new MyTextWatcher();
		value.addTextChangedListener(watcher_value);
		watcher_value.updatePosition(position,"pValue");
		value.setOnClickListener(listener);
		// These setText calls run after the watchers are attached, so each one writes its value
		// back into the same product; setting a changed volume also recomputes the volume weight.
		if(data != null && data.size() > 0){
			XingbaoProduct product = data.get(position);
			// Row numbers start at 1, so position 0 shows "1".
			num.setText(position+1+"");
			name.setText(product.getGoods_name());
			volume.setText(product.getVolume());
			// The volume weight field has no watcher; its text comes only from the stored value
			// that updateItempVolume sets.
			vomWeight.setText(product.getVom_weight());
			count.setText(product.getNum());
			value.setText(product.getGoods_value());
			packing.setText(product.getPacking());
			weight.setText(product.getWeight());
		}
		return view;
	}
	/**
	 * Holds one row index and one field key and copies the field's text into the matching property
	 * of that product.
	 */
	class MyTextWatcher implements TextWatcher {

		private String item;
		private int mPosition;

		public void updatePosition(int position,String item) {
			this.mPosition = position;
			this.item = item;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// A key that matches none of these branches is ignored.
			if ("pName".equals(item)) {
				data.get(mPosition).setGoods_name(s.toString());
			} else if ("pCount".equals(item)) {
				data.get(mPosition).setNum(s.toString());
			} else if ("pPag".equals(item)) {
				data.get(mPosition).setPacking(s.toString());
			} else if ("pWeight".equals(item)) {
				data.get(mPosition).setWeight(s.toString());
			} else if ("pValue".equals(item)) {
				data.get(mPosition).setGoods_value(s.toString());
			}else if ("pVolume".equals(item)) {
				// A changed volume goes through updateItempVolume so that the volume weight is
				// recomputed and the list is refreshed.
				if (!s.toString().equals(data.get(mPosition).getVolume())) {
					updateItempVolume(mPosition,s.toString());
				}
			}
		}
	}
	/**
	 * 更改单个体积
	 *
	 * @param position
	 * @param s
	 */
	public void updateItempVolume(int position, String s) {
		// vomWeight stays 0 unless the text parses, and it is stored through string concatenation,
		// so 0 is written as "0.0".
		double vomWeight = 0;
		if(!BaseActivity.isEmpty(s.toString())){
			// The volume weight is the entered volume multiplied by 167, so a volume of "0.5"
			// gives a weight of "83.5"; an empty string or text that is not a number gives "0.0".
			try {
				vomWeight = Double.valueOf(s.toString())*167;
			} catch (NumberFormatException e) {
				vomWeight = 0;
			}
		}
		// The volume is stored before notifyDataSetChanged so the rebuilt row's watcher finds
		// equal text and stops.
		data.get(position).setVolume(s);
		data.get(position).setVom_weight(vomWeight+"");
		notifyDataSetChanged();
	}
	/**
	 * 更改单个商品名称
	 *
	 * @param position
	 * @param s
	 */
	public void updateItemName(int position, String s) {
		// The refresh rebuilds every row, and the name watcher then writes the same value back
		// into the product.
		data.get(position).setGoods_name(s);
		notifyDataSetChanged();
	}
	/**
	 * 更改单个包装
	 *
	 * @param position
	 * @param s
	 */
	public void updateItemPag(int position, String s) {
		data.get(position).setPacking(s);
		notifyDataSetChanged();
	}
	/**
	 * 更新列表数据
	 *
	 * @param itemSet
	 */
	public void updateListView(List<XingbaoProduct> itemSet) {
		// The list is kept by reference, so later edits go into the caller's new list.
		this.data = itemSet;
		notifyDataSetChanged();
	}

	public List<XingbaoProduct> getListData() {
		// This is the same list the watchers change, so the caller sees every edit made in the
		// rows.
		return data;
	}
	/**
	 * Keypad input buffer shared by all rows; it is cleared each time the keypad opens.
	 */
	private String keyBoardStr = "";
	private void openKeyBoard(final EditText editText) {
		// Typing starts from an empty buffer; the field's current text is only shown until the
		// first key press or delete.
		keyBoardStr = "";
		View view = context.getLayoutInflater().inflate(R.layout.keyboard_dialog, null);
		final TextView mTvText = (TextView) view.findViewById(R.id.am_tv_text);
		mTvText.setText(editText.getText().toString());
		NumberKeyboardView mKeyboardView = (NumberKeyboardView) view.findViewById(R.id.am_nkv_keyboard);
		//设置事件监听
		mKeyboardView.setOnNumberClickListener(new NumberKeyboardView.OnNumberClickListener() {
			@Override
			public void onNumberReturn(String number) {
				// Input stops at 7 characters; after "1234567" further digits are ignored.
				if(keyBoardStr.length() < 7){
					keyBoardStr = keyBoardStr + number;
					mTvText.setText(keyBoardStr);
				}
			}
			@Override
			public void onNumberDelete() {
				// Deleting from a buffer of zero or one character leaves it empty.
				if(keyBoardStr.length() <= 1){
					keyBoardStr = "";
				}else{
					keyBoardStr = keyBoardStr.substring(0, keyBoardStr.length()-1);
				}
				mTvText.setText(keyBoardStr);
			}
		});
		// show() builds a new dialog from the reused builder each time, with this keypad view.
		dialog.setView(view);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(context.getString(R.string.key_board_title));
		dialog.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// The text shown is confirmed; if no key was pressed this is the field's old text.
            	// Setting it fires the field's watcher.
            	editText.setText(mTvText.getText().toString());
            }
        });
		dialog.show();
	}

	/**
	 * Shared by the count, volume, weight and value fields; the cast assumes the clicked view is
	 * an EditText.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openKeyBoard((EditText)v);
		}
	};
}
