/*
 * Lists the stored invoice records for the current user and deletes a selected set. initData loads
 * the list from FapiaoHistoryDao and sets the count. FapiaoAdapter holds row selection through its
 * itemClickListener and selectHandler, and the delete button reads that selection back with
 * getDelList. After a confirmed delete, the selection and the select-all toggle are cleared and
 * initData reloads from the DAO.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.FapiaoAdapter;
import com.mivonia.business.zt.bean.Fapiao;
import com.mivonia.business.zt.db.dao.FapiaoHistoryDao;
import com.pay.remoteDao.Pay;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史发票
 */
public class FapiaoHistoryActivity extends BaseActivity{
	
	private TextView back;
	private TextView delete;
	private TextView total_num;
	private ToggleButton select_all;
	private FapiaoAdapter fapiaoAdapter;
	private FapiaoHistoryDao fapiaoHistoryDao;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fapiao_history);
		// Created before initView and initData because initData reads from it.
		fapiaoHistoryDao = new FapiaoHistoryDao(context);
		initView();
		initListener();
		initData();
	}
	
	public void initView()
	{
		 TextView title = (TextView)findViewById(R.id.topTitle);
		 title.setVisibility(View.VISIBLE);
		 title.setText(getResources().getString(R.string.fapiao_history));
		 back  = (TextView)findViewById(R.id.topLeftBtn);
		 back.setVisibility(View.VISIBLE);
		 back.setOnClickListener(listener);
		 delete = (TextView)findViewById(R.id.topRightBtn);
		 delete.setText(getResources().getString(R.string.delete));
		 delete.setVisibility(View.VISIBLE);
		 delete.setOnClickListener(listener);
		 
		 total_num = (TextView)findViewById(R.id.total_num);
		 select_all = (ToggleButton)findViewById(R.id.select_all);
		 
		 fapiaoAdapter = new FapiaoAdapter(context,new ArrayList<Fapiao>());
		 listView= (ListView)findViewById(R.id.listView);
		 listView.setAdapter(fapiaoAdapter);
	}
	
	private void initListener() {
		// Row taps go to the adapter's own listener, so selection state lives in the adapter
		// rather than in this activity.
		listView.setOnItemClickListener(fapiaoAdapter.itemClickListener);
		select_all.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// Passes the toggle state straight to the adapter, which applies it to the rows.
			fapiaoAdapter.selectHandler(isChecked);
		}
	};
	
	
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.topLeftBtn)
			{
				finish();
			}
			else if(v.getId()==R.id.topRightBtn)
			{
				ifDeleteAllDialog();
			}
		}
	};
	
	private void initData() {
		Pay pay = new Pay();
		pay.setUserCode(user.getUserCode());
		pay.setSiteCode(user.getSiteCode());
		List<Fapiao>  datas = fapiaoHistoryDao.getFapiaoList(user);
		// The count is the size of the freshly loaded list, so it drops after each delete.
		total_num.setText(datas.size()+"");
		fapiaoAdapter.updateListView(datas);
	}
	
	
	private void ifDeleteAllDialog(){
	    final List<Fapiao> id_list=fapiaoAdapter.getDelList();
	    // With nothing selected, the delete button does nothing and no dialog appears.
	    if(id_list!=null&&id_list.size()!=0){
	        AlertDialog.Builder builder=new AlertDialog.Builder(FapiaoHistoryActivity.this);
	        builder.setTitle("删除记录");
	        builder.setMessage("您确定删除选中的 "+id_list.size()+" 条记录？");
			builder.setIcon(android.R.drawable.ic_menu_more);
	        builder.setPositiveButton(R.string.define,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				    // Selected rows are handed to the DAO by bill code, one entry per selected
				    // Fapiao.
				    String[] id_array=new String[id_list.size()];
				    for(int i=0;i<id_list.size();i++){
				        id_array[i]=id_list.get(i).getBillCode();
				    }
					fapiaoHistoryDao.delSelectData(id_array);
					// 通报UI
					fapiaoAdapter.clearIdList();
					// If the toggle was on, unchecking it fires checkedChangeListener, so the
					// adapter also receives selectHandler(false).
					select_all.setChecked(false);
					// 刷新页面
					initData();
				}
			});
	        // Cancel only dismisses the dialog; the selection is kept.
	        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            }
	        }).show();
	    }
	}
}
