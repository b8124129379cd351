/*
 * Form for adding a taxpayer record, made of free-text fields plus four pick-only fields (taxpayer
 * type, economic nature, industry and a date). The pick-only fields are filled by dialogs that
 * receive their TextViews. One shared click listener routes back or cancel, submit (the top-right
 * button or the bottom layout) and the four pickers. On submit, saveNsr checks the required fields
 * in order, copies every field into a FapiaoNsr tagged with the current user and site name, and
 * passes it to the presenter.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.FapiaoNsr;
import com.mivonia.business.zt.presenter.FapiaoPresenter;
import com.mivonia.business.zt.presenter.FapiaoPresenterImpl;
import com.mivonia.business.zt.util.DateAlert;
import com.mivonia.business.zt.util.RadioDialog;

/**
 * 新增纳税人
 */
public class FaPiaoNaShuiRenActivity extends BaseActivity{

	private TextView topLeftBtn;
	private TextView topRightBtn;
	private TextView topTitle;
	
	private LinearLayout submit_layout;
	private LinearLayout cancel_layout;
	private TextView nsrType;
	private EditText nsrName;
	private EditText sbh;
	private EditText zcdz;
	private EditText jydz;
	private EditText khyh;
	private EditText khyhzh;
	private TextView jyxz;
	private TextView sshy;
	private EditText jyfw;
	private EditText lxdh;
	private EditText frxm;
	private TextView rdsj;
	
	private AlertDialog radioAlertDialog;
	private FapiaoPresenter fapiaoPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fapiao_nsr);
		// Built without a view, so the presenter has no FapiaoView to call back into from this
		// screen.
		fapiaoPresenter = new FapiaoPresenterImpl(context);
		initView();
		initEvent();
	}
	
	private void initView()
	{
		topLeftBtn=(TextView)findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setVisibility(View.VISIBLE);
		
		topRightBtn=(TextView)findViewById(R.id.topRightBtn);
		// The top-right button is a second submit, routed to saveNsr together with submit_layout.
		topRightBtn.setText("提交");
		topRightBtn.setVisibility(View.VISIBLE);
		
		topTitle=(TextView)findViewById(R.id.topTitle);
		topTitle.setText("新增纳税人");
		topTitle.setVisibility(View.VISIBLE);
		
		submit_layout = (LinearLayout)findViewById(R.id.submit_layout);
		cancel_layout = (LinearLayout)findViewById(R.id.cancel_layout);
		
		// nsrType, jyxz, sshy and rdsj are TextViews rather than EditTexts, so their text is set
		// through the picker dialogs given them below.
		nsrType = (TextView)findViewById(R.id.nsrType);
		nsrName = (EditText)findViewById(R.id.nsrName);
		sbh = (EditText)findViewById(R.id.sbh);
		zcdz = (EditText)findViewById(R.id.zcdz);
		jydz = (EditText)findViewById(R.id.jydz);
		khyh = (EditText)findViewById(R.id.khyh);
		khyhzh = (EditText)findViewById(R.id.khyhzh);
		jyxz = (TextView)findViewById(R.id.jyxz);
		sshy = (TextView)findViewById(R.id.sshy);
		jyfw = (EditText)findViewById(R.id.jyfw);
		lxdh = (EditText)findViewById(R.id.lxdh);
		frxm = (EditText)findViewById(R.id.frxm);
		rdsj = (TextView)findViewById(R.id.rdsj);
	}
	
	private View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			hideInputMethod(FaPiaoNaShuiRenActivity.this); 
			if(v.getId()==R.id.topLeftBtn||v.getId()==R.id.cancel_layout)
			{
				finish();
			}else if(v.getId()==R.id.topRightBtn||v.getId()==R.id.submit_layout)
			{
				saveNsr();
			}else if(v.getId()==R.id.nsrType)
			{
				selectType();
			}else if(v.getId()==R.id.jyxz)
			{
				selectJYXZ();
			}else if(v.getId()==R.id.sshy)
			{
				selectSSHY();
			}else if(v.getId()==R.id.rdsj)
			{
				selectTime();
			}
		}
	};
	
	private void initEvent()
	{
		topLeftBtn.setOnClickListener(listener);
		topRightBtn.setOnClickListener(listener);
		submit_layout.setOnClickListener(listener);
		cancel_layout.setOnClickListener(listener);
		nsrType.setOnClickListener(listener);
		jyxz.setOnClickListener(listener);
		sshy.setOnClickListener(listener);
		rdsj.setOnClickListener(listener);
	}
	
	/**
	 * Returns the index of the first entry equal to typeName, or -1 when the inherited isEmpty
	 * check rejects typeName or no entry matches; for example, "一般纳税人" in the type list gives 1.
	 */
	private int getDefaultItem(String[] list,String typeName)
	{
		if(!isEmpty(new String[]{typeName}))
		{
			for(int i =0;i<list.length;i++)
			{
				if(list[i].equals(typeName))
				{
					return i;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * 保存纳税人
	 */
	private void saveNsr()
	{
		// Required fields, in this order: type, name, sbh, zcdz, khyh, khyhzh, frxm, rdsj; the
		// first empty one shows a long toast and stops. jydz, jyxz, sshy, jyfw and lxdh may be
		// blank.
		if(isEmpty(nsrType.getText().toString()))
		{
			MyToast.showToast(context, "纳税人类型"+context.getString(R.string.no_empty), Toast.LENGTH_LONG);
			return;
		}
		
		if(isEmpty(nsrName.getText().toString()))
		{
			MyToast.showToast(context, "纳税人姓名"+context.getString(R.string.no_empty), Toast.LENGTH_LONG);
			return;
		}
		
		if(isEmpty(sbh.getText().toString()))
		{
			MyToast.showToast(context, "纳税人姓名"+context.getString(R.string.no_empty), Toast.LENGTH_LONG);
			return;
		}
		
		if(isEmpty(zcdz.getText().toString()))
		{
			MyToast.showToast(context, "纳税人姓名"+context.getString(R.string.no_empty), Toast.LENGTH_LONG);
			return;
		}
		
		if(isEmpty(khyh.getText().toString()))
		{
			MyToast.showToast(context, "纳税人姓名"+context.getString(R.string.no_empty), Toast.LENGTH_LONG);
			return;
		}
		
		if(isEmpty(khyhzh.getText().toString()))
		{
			MyToast.showToast(context, "纳税人姓名"+context.getString(R.string.no_empty), Toast.LENGTH_LONG);
			return;
		}
		
		if(isEmpty(frxm.getText().toString()))
		{
			MyToast.showToast(context, "纳税人姓名"+context.getString(R.string.no_empty), Toast.LENGTH_LONG);
			return;
		}
		
		if(isEmpty(rdsj.getText().toString()))
		{
			MyToast.showToast(context, "纳税人姓名"+context.getString(R.string.no_empty), Toast.LENGTH_LONG);
			return;
		}
		
		// Optional fields are copied too, as empty strings when blank.
		FapiaoNsr nsr = new FapiaoNsr();
		nsr.setNsrType(nsrType.getText().toString());
		nsr.setNsrName(nsrName.getText().toString());
		nsr.setNsrSbh(sbh.getText().toString());
		nsr.setNsrZcdz(zcdz.getText().toString());
		nsr.setNsrKhyh(khyh.getText().toString());
		nsr.setNsrKhyhzh(khyhzh.getText().toString());
		nsr.setNsrFrxm(frxm.getText().toString());
		nsr.setNsrRdsj(rdsj.getText().toString());
		nsr.setNsrJydz(jydz.getText().toString());
		nsr.setNsrJyxz(jyxz.getText().toString());
		nsr.setNsrSshy(sshy.getText().toString());
		nsr.setNsrJyfw(jyfw.getText().toString());
		nsr.setNsrLxdh(lxdh.getText().toString());
		// Only the user and site names are attached here, not their codes.
		nsr.setUserName(user.getUserName());
		nsr.setSiteName(user.getSiteName());
		fapiaoPresenter.saveNsr(nsr);
	}
	
	
	private void selectType()
	{
		// The TextView passed to the dialog is the same one saveNsr reads, so the saved type is
		// one of these display strings.
		String[] listTemp={"小规模纳税人","一般纳税人"};
		
		// A single radioAlertDialog field is shared by all three radio pickers; a new dialog opens
		// only when none is showing, so repeated taps don't stack dialogs.
		if(radioAlertDialog==null||!radioAlertDialog.isShowing())
		{
			radioAlertDialog=new RadioDialog(this, "纳税人类型", listTemp, nsrType).show();
		}
		
	}
	
	private void selectSSHY()
	{
		String[] listTemp={"机构组织","农林牧渔","医药卫生","建筑建材",
				"冶金矿产","石油化工","水利水电","交通运输","信息产业",
				"机械机电","轻工食品","服装纺织","专业服务","安全防护","环保绿化",
				"旅游休闲","办公文教","电子电工","玩具礼品","家居用品","物资","包装","体育","办公"};
		
		if(radioAlertDialog==null||!radioAlertDialog.isShowing())
		{
			radioAlertDialog=new RadioDialog(this, "所属行业", listTemp, sshy).show();
		}
	}
	
	private void selectJYXZ()
	{
		String[] listTemp={"国有企业","私营企业","个人（自然人投资）","独资企业","集体企业","外资企业"};
		
		if(radioAlertDialog==null||!radioAlertDialog.isShowing())
		{
			radioAlertDialog=new RadioDialog(this,"经济性质", listTemp, jyxz).show();
		}
	}
	
	private void selectTime()
	{
		// A new DateAlert is created on every tap, with no showing check like the radio pickers
		// have.
		new DateAlert(context, rdsj).show();
	}

	
}
