/*
 * Settings screen that keeps two push-notification switches and a chosen printer label in the
 * `preferences` inherited from the base activity, and links to the password screen. onCreate loads
 * the toggles. Each change is committed at once and announced with an order-push broadcast limited
 * to this app's package. The printer label is picked in a radio dialog and shown in
 * print_type_name. It is saved as its display text under "selectPrintType", which onCreate reads
 * back.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.broadcast.OrderRemindBroadcast;

public class MessagePushActivity extends BaseActivity {
	public static final String ORDER_PUSH_STATUS="orderPush";
	public static final String NOTICE_PUSH_STATUS="noticePush";
	private ToggleButton orderPush;
	private ToggleButton noticePush;
	private TextView print_type_name;
	private RelativeLayout select_print_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_push);
		initView();
		// Both switches default to on when nothing is stored. initView has already attached
		// checkedChange, so if a stored value changes a button's current state, the listener runs
		// here too: it commits that value again and sends the broadcast.
		orderPush.setChecked(preferences.getBoolean(ORDER_PUSH_STATUS, true));
		noticePush.setChecked(preferences.getBoolean(NOTICE_PUSH_STATUS, true));
		// The stored value is the label text itself. The first printer label is the default, and
		// choosePrint matches this text against the string resources.
		String printName=preferences.getString("selectPrintType", getString(R.string.print_name1));
		print_type_name.setText(printName);
	}
	View.OnClickListener listener=new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
	    	if(view.getId()==R.id.topLeftBtn){
	    		finish();
	    	}else if(view.getId()==R.id.select_print_layout){
	    		choosePrint();
	    	}else if(view.getId()==R.id.modify_password_layout){
	    		startActivity(new Intent(MessagePushActivity.this, ModifyPasswordActivity.class));
	    	}
	    }
	};
	private void initView(){
		((TextView)findViewById(R.id.topTitle)).setText(R.string.tab_setUp);
		orderPush=(ToggleButton)findViewById(R.id.orderPush);
		orderPush.setOnCheckedChangeListener(checkedChange);
		noticePush=(ToggleButton)findViewById(R.id.noticePush);
		noticePush.setOnCheckedChangeListener(checkedChange);
		
		TextView topLeftBack = (TextView) findViewById(R.id.topLeftBtn);
		topLeftBack.setVisibility(View.VISIBLE);
		topLeftBack.setOnClickListener(listener);
		
		print_type_name=(TextView)findViewById(R.id.print_type_name);
		select_print_layout=(RelativeLayout)findViewById(R.id.select_print_layout);
		select_print_layout.setOnClickListener(listener);
		findViewById(R.id.modify_password_layout).setOnClickListener(listener);
		
	}
	private CompoundButton.OnCheckedChangeListener checkedChange=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// commit() updates the in-memory preferences before it returns, so receivers in this
			// process can read the new value when the broadcast below arrives.
			SharedPreferences.Editor editor=preferences.edit();
			if(buttonView.getId()==R.id.orderPush){
				editor.putBoolean(ORDER_PUSH_STATUS, isChecked);
			}else if(buttonView.getId()==R.id.noticePush){
				editor.putBoolean(NOTICE_PUSH_STATUS, isChecked);
			}
			editor.commit();
			// setPackage limits delivery of the broadcast to receivers in this app.
			sendBroadcast(new Intent(OrderRemindBroadcast.ACTION_ORDER_PUSH).setPackage(getPackageName()));
		}
	};
	//选择打印机
	private void choosePrint(){
		// Reuses the operation_dialog layout, relabels its three radio buttons with the printer
		// names and makes the third one visible.
		View view=getLayoutInflater().inflate(R.layout.operation_dialog, null);
		final RadioGroup operationGroup=(RadioGroup)view.findViewById(R.id.operationGroup);
		final RadioButton radio1=(RadioButton)view.findViewById(R.id.radioDelete);
		radio1.setText(getString(R.string.print_name1));
		final RadioButton radio2=(RadioButton)view.findViewById(R.id.radioStatus);
		radio2.setText(getString(R.string.print_name2));
		final RadioButton radio3=(RadioButton)view.findViewById(R.id.radioPrint);
		radio3.setText(getString(R.string.print_name3));
		radio3.setVisibility(View.VISIBLE);
		// Preselects the radio whose label equals the current text. If the text matches none of
		// the three labels, no radio starts checked.
		String printer=print_type_name.getText().toString();
		if(printer.equals(getString(R.string.print_name1))){
			radio1.setChecked(true);
		}else if(printer.equals(getString(R.string.print_name2))){
			radio2.setChecked(true);
		}else if(printer.equals(getString(R.string.print_name3))){
			radio3.setChecked(true);
		}
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(getString(R.string.selectPrint)+getString(R.string.prompt));
		builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no radio checked the id is -1. The label then stays as it was, and the same
				// text is saved again.
				int id=operationGroup.getCheckedRadioButtonId();
				if(id==R.id.radioDelete){
					print_type_name.setText(radio1.getText());
				}else if(id==R.id.radioStatus){
					print_type_name.setText(radio2.getText());
				}else if(id==R.id.radioPrint){
					print_type_name.setText(radio3.getText());
				}
				SharedPreferences.Editor editor=preferences.edit();
				editor.putString("selectPrintType", print_type_name.getText().toString());
				editor.commit();
			}
			
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Back and outside touches cannot close the dialog; only its two buttons can, and cancel
		// changes nothing.
		builder.setCancelable(false);
		builder.show();
	}
}
