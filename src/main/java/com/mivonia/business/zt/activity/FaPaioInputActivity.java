/*
 * Collects an invoice request (bill code, recipient name, ID code, phone, optional email) and
 * hands it to a FapiaoPresenter for saving. onCreate passes this activity to the presenter as its
 * FapiaoView. The presenter reads the form back through getViewData and pushes taxpayer lookup
 * results in through setNsrList. The queryNsr button searches taxpayers by the typed recipient
 * name, and tapping a match fills the name, ID code and phone fields. onCreate must run initView
 * before initEvent and initData, because both use the views and the adapter it has already set up.
 */
package com.mivonia.business.zt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.FapiaoNsrAdapter;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.Fapiao;
import com.mivonia.business.zt.bean.FapiaoNsr;
import com.mivonia.business.zt.db.entity.ScanRecord;
import com.mivonia.business.zt.presenter.FapiaoPresenter;
import com.mivonia.business.zt.presenter.FapiaoPresenterImpl;
import com.mivonia.business.zt.view.FapiaoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开票接口
 */
public class FaPaioInputActivity extends BaseActivity implements FapiaoView{

	private TextView topLeftBtn;
	private TextView topRightBtn;
	private TextView topTitle;
	
	private TextView queryNsr;
	
	private EditText billcode;
	private EditText accept_name;
	private EditText id_code;
	private EditText tel_phone;
	private EditText e_mail;
	private LinearLayout addNSR;
	private LinearLayout submit_layout;
	private LinearLayout cancel_layout;
	private LinearLayout nsrlist_layout;
	
	
	private ListView listView;
	
	private FapiaoPresenter fapiaoPresenter;
	
	private FapiaoNsrAdapter fapiaoNsrAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fapiao_input);
		// The two-argument constructor registers this activity as the presenter's view; the
		// taxpayer screen uses the one-argument form with no view.
		fapiaoPresenter = new FapiaoPresenterImpl(context, this);
	
		// Starts empty so the ListView has an adapter before any query runs; setNsrList later
		// replaces its data.
		fapiaoNsrAdapter = new FapiaoNsrAdapter(context, new ArrayList<FapiaoNsr>());
		
		initView();
		initEvent();
		initData();
	}
	
	private void initView()
	{
		queryNsr = (TextView)findViewById(R.id.queryNsr);
		
		topLeftBtn=(TextView)findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setVisibility(View.VISIBLE);
		
		topRightBtn=(TextView)findViewById(R.id.topRightBtn);
		topRightBtn.setText(getResources().getString(R.string.fapiao_history));
		topRightBtn.setVisibility(View.VISIBLE);
		
		topTitle=(TextView)findViewById(R.id.topTitle);
		topTitle.setText(getString(R.string.fapiao_input));
		topTitle.setVisibility(View.VISIBLE);
		
		
		billcode = (EditText)findViewById(R.id.billcode);
		accept_name = (EditText)findViewById(R.id.accept_name);
		id_code = (EditText)findViewById(R.id.id_code);
		tel_phone = (EditText)findViewById(R.id.tel_phone);
		e_mail = (EditText)findViewById(R.id.e_mail);
		addNSR = (LinearLayout)findViewById(R.id.addNSR);
		submit_layout = (LinearLayout)findViewById(R.id.submit_layout);
		cancel_layout = (LinearLayout)findViewById(R.id.cancel_layout);
		nsrlist_layout = (LinearLayout)findViewById(R.id.nsrlist_layout);
		// Stays hidden until a taxpayer query returns at least one match.
		nsrlist_layout.setVisibility(View.GONE);
		
		listView = (ListView)findViewById(R.id.listView);
		
	}
	
	private void initEvent()
	{
		topLeftBtn.setOnClickListener(listener);
		topRightBtn.setOnClickListener(listener);
		submit_layout.setOnClickListener(listener);
		cancel_layout.setOnClickListener(listener);
		addNSR.setOnClickListener(listener);
		queryNsr.setOnClickListener(listener);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position indexes the adapter's current data, which is the list from the latest
				// setNsrList call; only name, ID code and phone are copied, and bill code and
				// email are left as typed.
				FapiaoNsr nsr = (FapiaoNsr)fapiaoNsrAdapter.getItem(position);
				accept_name.setText(nsr.getNsrName());
				id_code.setText(nsr.getNsrSbh());
				tel_phone.setText(nsr.getNsrLxdh());
			}
			
		});
		listView.setAdapter(fapiaoNsrAdapter);
	}
	
	private void initData()
	{
		// A ScanRecord from the launching screen pre-fills the bill code and makes it unfocusable;
		// without one the field stays empty and editable.
		ScanRecord scanRecord = (ScanRecord)getIntent().getSerializableExtra("ScanRecord");
		if(scanRecord != null)
		{
			billcode.setText(scanRecord.getBillcode());
			billcode.setFocusable(false);
		}
	}
	
	private View.OnClickListener listener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			// Runs for every click, before the branch, so the keyboard is closed whichever action
			// follows.
			hideInputMethod(FaPaioInputActivity.this); 
			if(v.getId()==R.id.topLeftBtn||v.getId()==R.id.cancel_layout)
			{
				FaPaioInputActivity.this.finish();
			}else if(v.getId()==R.id.submit_layout)
			{
				saveFapiao();
			}else if(v.getId()==R.id.topRightBtn)
			{
				Intent intent=new Intent(FaPaioInputActivity.this,FapiaoHistoryActivity.class);
				startActivity(intent);
			}else if(v.getId()==R.id.addNSR)
			{
				Intent intent=new Intent(FaPaioInputActivity.this,FaPiaoNaShuiRenActivity.class);
				startActivity(intent);
			}else if(v.getId() == R.id.queryNsr)
			{
				// An empty name hides earlier results instead of querying, so old matches don't
				// stay on screen.
				if(isEmpty(accept_name.getText().toString()))
				{
					nsrlist_layout.setVisibility(View.GONE);
					return;
				}
				
				FapiaoNsr nsr = new FapiaoNsr();
				// The query is scoped to the inherited user's name and site name.
				nsr.setUserName(user.getUserName());
				nsr.setSiteName(user.getSiteName());
				nsr.setNsrName(accept_name.getText().toString()+"");
				fapiaoPresenter.queryNsrList(nsr);
			}
		}
	};
	
	
	/**
	 * 保存发票
	 */
	private void saveFapiao()
	{
		String nullStr="";
		
		// Checks run in order and stop at the first failure with a single toast: bill code,
		// recipient name and phone must be filled, ID code is never checked, and email is checked
		// by the presenter only when filled. For example, an empty bill code and an empty phone
		// show only the bill code message.
		if(isEmpty(billcode.getText().toString()))
		{
			nullStr = getString(R.string.billcode) + getString(R.string.no_empty);
			MyToast.showToast(context, nullStr, Toast.LENGTH_SHORT); 
			return;
		}
		
		if(isEmpty(accept_name.getText().toString()))
		{
			nullStr = getString(R.string.accept_name) + getString(R.string.no_empty);
			MyToast.showToast(context, nullStr, Toast.LENGTH_SHORT); 
			return;
		}
		
		if(isEmpty(tel_phone.getText().toString()))
		{
			nullStr = getString(R.string.tel_phone) + getString(R.string.no_empty);
			MyToast.showToast(context, nullStr, Toast.LENGTH_SHORT); 
			return;
		}
		
		if(!isEmpty(e_mail.getText().toString()))
		{
			if(!fapiaoPresenter.checkEmail(e_mail.getText().toString()))
			{
				MyToast.showToast(context, getString(R.string.error_email), Toast.LENGTH_SHORT); 
				return;
			}
		}
		
		// The network check comes after all field checks; a false result stops before the
		// presenter is called.
		if(!application.tipNetworkConnection(this))
		{
			return;
		}
		
		// No argument is passed; the presenter pulls the form through getViewData.
		fapiaoPresenter.saveFapiao();
	}

	@Override
	public Fapiao getViewData() {
		Fapiao fapiao = new Fapiao();
		fapiao.setUserCode(application.getUser_2().getUserCode());
		fapiao.setSiteCode(application.getUser_2().getSiteCode());
		fapiao.setUserName(application.getUser_2().getUserName());
		fapiao.setSiteName(application.getUser_2().getSiteName());
		fapiao.setBillCode(billcode.getText().toString());
		fapiao.setAccept_name(accept_name.getText().toString());
		fapiao.setId_code(id_code.getText().toString());
		fapiao.setTel_phone(tel_phone.getText().toString());
		fapiao.setE_mail(e_mail.getText().toString());
		return fapiao;
	}

	@Override
	public void setNsrList(List<FapiaoNsr> datas) {
		// Null or empty results clear the adapter and hide the list, so a search with no matches
		// also removes earlier matches.
		if(datas != null && datas.size() >0)
		{
			fapiaoNsrAdapter.setData(datas);
			nsrlist_layout.setVisibility(View.VISIBLE);
		}else
		{
			fapiaoNsrAdapter.setData(null);
			nsrlist_layout.setVisibility(View.GONE);
		}
		
	}
}
