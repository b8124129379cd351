/*
 * Lists the saved contacts of one type, sender or recipient, chosen by a radio group. Contacts are
 * read from the local database for the current user and sorted by the first letter of their name's
 * pinyin. Typing in the search box runs the filter on a background thread and posts the result for
 * the adapter. The download button fetches the list from the server on a MyThread and, on success,
 * replaces the stored contacts with it. A tap returns the chosen contact's fields to the caller
 * only in pick mode; a long press opens SignerInputActivity, and onResume reloads so edits show on
 * return.
 */
package com.mivonia.business.zt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.adapter.SignerQuiryAdapter;
import com.mivonia.business.zt.db.dao.SignPeopleDao;
import com.mivonia.business.zt.db.entity.SignPeopleEntity;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.SignerNetDao;
import com.sortlistview.CharacterParser;
import com.sortlistview.SignerComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SignerListActivity extends BaseChooseActivity {
	
    /**
     * Message what codes: UPDATE_DATA carries a server download result, and UPDATE_UI carries a
     * finished local filter list.
     */
    public static final int UPDATE_DATA=0x01; 
    public static final int UPDATE_UI=0x02; 
	
	private EditText clientKey;
	private TextView topLeftBtn,topRightBtn;
	private Button downList;
	private SignerNetDao signerNetDao;
	private ProgressDialog progressDialog;
	
	private SignPeopleDao signPeopleDao;
	
	private ListView list;
	private SignerQuiryAdapter  adapter;
	
	private CharacterParser characterParser;
	private SignerComparator signerComparator;
	
	private RadioGroup selectGroup;
	private RadioButton sendButton,recvButton;
	
	/**
	 * Cleared by cancelling the progress dialog. The download thread then drops its result and
	 * sets the flag back to true.
	 */
	private boolean asyncFlag=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signer_inquiry);
		// context is set before the parser, the DAOs, the dialog and the adapter are created,
		// since they are all built from it.
		context=this;
		initView();
		
		characterParser = CharacterParser.getInstance();
		signerComparator = new SignerComparator();
		signPeopleDao=new SignPeopleDao(context);
		signerNetDao=new SignerNetDao(context);
		progressDialog = getProgressDialog(null, getString(R.string.retrievingData), 
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						asyncFlag=false;
					}
				});
		
		// The adapter starts empty, and onResume fills it.
		adapter = new SignerQuiryAdapter(context, new ArrayList<SignPeopleEntity>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SignPeopleEntity people= (SignPeopleEntity) adapter.getItem(position);
				// The extra named OMSenter carries the mode. When it is OMSenter or OMRecer, the
				// screen was opened to pick a contact, and a tap returns that contact's fields
				// with RESULT_OK. In any other case, a tap does nothing.
				String action = getIntent().getStringExtra("OMSenter");
				if ("OMSenter".equals(action) || "OMRecer".equals(action)) {
					Intent intent = new Intent();
					intent.putExtra("name", people.getName());
					intent.putExtra("mobile", people.getMobile());
					intent.putExtra("prov", people.getProv());
					intent.putExtra("city", people.getCity());
					intent.putExtra("area", people.getArea());	
					intent.putExtra("address", people.getAddress());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				SignPeopleEntity people= (SignPeopleEntity) adapter.getItem(position);
					// A long press always opens the editor with this contact, in any mode.
					// Returning true consumes the event, so no tap follows.
					Intent intent = new Intent(context, SignerInputActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("SignPeopleEntity", people);
					intent.putExtras(bundle);
					startActivity(intent);
				return true;
			}
		});
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// In pick mode, the matching type is checked before loading. If that changes the
		// selection, check also fires changeListener, which reloads as well.
		String action = getIntent().getStringExtra("OMSenter");
		if("OMSenter".equals(action)){
			selectGroup.check(R.id.sendButton);
		}else if("OMRecer".equals(action)){
			selectGroup.check(R.id.recvButton);
		}
		// Reloads on every resume, so changes made in SignerInputActivity appear. The list comes
		// from initData, so it is neither filtered by the search text nor sorted.
		adapter.updateListView(initData());
	}
	
	/**
	 * Reads the current user's contacts of the checked type and sets each one's sort letter. The
	 * list is returned unsorted; getFilterData does the sorting.
	 */
	private List<SignPeopleEntity> initData(){
		List<SignPeopleEntity> datalist=null;
		
		// Anything other than sendButton being checked, including nothing checked, loads
		// recipients.
		if(sendButton.isChecked()){
			datalist= signPeopleDao.get(user.getUserCode(),""+SignPeopleEntity.DataType.寄件人.getIndex());
		}else{
			datalist= signPeopleDao.get(user.getUserCode(),""+SignPeopleEntity.DataType.收件人.getIndex());
		}
		
		// Sort key is the upper-case first pinyin letter, with # for anything else; for example a
		// name whose pinyin starts with "zh" gets "Z". An empty name gets #.
		for (int i = 0; i < datalist.size(); i++) {
			String pinyin = characterParser.getSelling(datalist.get(i).getName());
			String sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				datalist.get(i).setSortLetters(sortString.toUpperCase());
			} else {
				datalist.get(i).setSortLetters("#");
			}
		}
		
		return datalist;
	}
	
	/**
	 * Switching type reloads every contact of the new type, without applying the search text.
	 */
	RadioGroup.OnCheckedChangeListener changeListener=new RadioGroup.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int i) {
			adapter.updateListView(initData());
		}
	};
	
	private void initView() {
		selectGroup = (RadioGroup) findViewById(R.id.selectGroup);
		sendButton = (RadioButton) findViewById(R.id.sendButton);
		recvButton = (RadioButton) findViewById(R.id.recvButton);
		// The listener is attached here, before onResume calls check, so that call can trigger a
		// reload.
		selectGroup.setOnCheckedChangeListener(changeListener);
		
		/**
		 * 设置标题内容
		 */
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(R.string.signer_input);

		topLeftBtn=(TextView) findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setOnClickListener(listener);
		topLeftBtn.setVisibility(View.VISIBLE);
		
		topRightBtn=(TextView) findViewById(R.id.topRightBtn);
		topRightBtn.setText(R.string.add_signer);
		topRightBtn.setOnClickListener(listener);
		topRightBtn.setVisibility(View.VISIBLE);
		
		clientKey = (EditText) findViewById(R.id.client_key);
		clientKey.addTextChangedListener(changelistener);
		downList = (Button) findViewById(R.id.downList);
		downList.setOnClickListener(listener);
		list = (ListView) findViewById(R.id.client_list);
        
	}
	
    /**
     * topRightBtn opens the editor with no entity, which is its add mode.
     */
    private View.OnClickListener listener= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			hideInputMethod(SignerListActivity.this);
			if (v.getId() == R.id.topLeftBtn) {
				finish();
			}
			else if (v.getId() == R.id.topRightBtn) {
				Intent intent= new Intent(context, SignerInputActivity.class);
				startActivity(intent);
			}
			else if (v.getId() == R.id.downList) {
				downPeopleList();
			}
		}
	};
	
	/**
	 * Every change to the search text starts a new filter thread, and each thread posts its own
	 * result when it finishes.
	 */
	private TextWatcher changelistener=new TextWatcher(){
		
		@Override
		public void afterTextChanged(Editable editable) {
			filterData(editable.toString());
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	
	};

	@Override
	public void onBluetoothDataReceive(String data) {
		
	}
	
    /**
     * Returns without a request when tipNetworkConnection returns false.
     */
    private void downPeopleList(){
		if (!application.tipNetworkConnection(this)) {
			return;
		} 
		progressDialog.show();
		new MyThread().startUpdate(UPDATE_DATA);
    }
    
    
    /**
     * On a successful, non-empty download, sort letters are set as in initData, the stored
     * contacts are replaced and the list is redrawn with the current search text. A successful but
     * empty download changes nothing and shows no message. A failure shows the server's
     * description.
     */
    private void handlerUpdateData(ResultDesc desc) {
    	progressDialog.dismiss();
    	if (desc.isSuccess()) {
    		List<SignPeopleEntity> list = (List<SignPeopleEntity>) desc.getData();
    		if (list != null && list.size() > 0) {
    			for (int i = 0; i < list.size(); i++) {
    				String pinyin = characterParser.getSelling(list.get(i).getName());
    				String sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
    				if (sortString.matches("[A-Z]")) {
    					list.get(i).setSortLetters(sortString.toUpperCase());
    				} else {
    					list.get(i).setSortLetters("#");
    				}
				}
    			//保存到数据库
    			signPeopleDao.delAll();
    			try {
    				signPeopleDao.addList(list);
    			} catch (RuntimeException e) {
    				adapter.updateListView(getFilterData(clientKey.getText().toString()));
    				showToast(context, R.string.operateFail, Toast.LENGTH_LONG);
    				return;
    			}
    			adapter.updateListView(getFilterData(clientKey.getText().toString()));
    			
    			showToast(context,"联系人同步成功",Toast.LENGTH_LONG);
    		}
        }else {
        	showToast(context, desc.getDesc(), Toast.LENGTH_LONG);
        }
    }
    
    private void handlerUpdateUI(List<SignPeopleEntity> filterData){
    	 adapter.updateListView(filterData);
    }
    
    
    
	/**
	 * 过滤数据
	 */
	private Object objectLok=new Object();
	/**
	 * Runs the filter off the main thread and posts the resulting list with UPDATE_UI, so the
	 * adapter is updated from handlerMessage.
	 */
	private void filterData(final String filterStr) {
		try {
			new Thread(){
				@Override
				public void run() {
					List<SignPeopleEntity> filterData=getFilterData(filterStr);
				    Message msg = Message.obtain();    
			    	msg.obj =filterData;
			    	msg.what=UPDATE_UI;
			    	handler.sendMessage(msg);	
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}    
	
	/**
	 * Holds objectLok so that concurrent filter threads and the download handler load and sort one
	 * at a time. A contact is kept when the filter text appears anywhere in its name or mobile, or
	 * when the pinyin of either one starts with it; the kept contacts are then sorted with
	 * SignerComparator. For example, typing 138 keeps every contact whose mobile contains 138.
	 */
	private List<SignPeopleEntity> getFilterData(String filterStr){
		synchronized (objectLok) {
			List<SignPeopleEntity> filterData = initData();
			List<SignPeopleEntity> filterDataList = new ArrayList<SignPeopleEntity>();
			if (filterData != null && filterData.size() > 0) {
				if (TextUtils.isEmpty(filterStr)) {
					// An empty filter keeps the loaded list itself, all of it, which is then
					// sorted in place.
					filterDataList = filterData;
				} else if (!TextUtils.isEmpty(filterStr)) {
					filterDataList.clear();
					for (SignPeopleEntity info : filterData) {
						String name = info.getName();
						String mobile = info.getMobile();
						if (name.indexOf(filterStr.toString()) != -1
								|| characterParser.getSelling(name).startsWith(filterStr.toString())
								|| mobile.indexOf(filterStr.toString()) != -1
								|| characterParser.getSelling(mobile).startsWith(filterStr.toString())) {
							filterDataList.add(info);
						}
					}
				}
				Collections.sort(filterDataList, signerComparator);
			}
			
			return filterDataList;
		}
	}

	
	/**
	 * Dispatches on what: UPDATE_DATA hands the ResultDesc to handlerUpdateData, and UPDATE_UI
	 * hands the filtered list straight to the adapter.
	 */
	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
		case UPDATE_DATA:
			handlerUpdateData((ResultDesc)msg.obj);
			break;
			
		case UPDATE_UI:
			handlerUpdateUI((List<SignPeopleEntity>)msg.obj);
			break;
		default:
			break;
		}		
	}


	/**
	 * The same one-shot pattern as the editor's worker: startUpdate sets the code and starts the
	 * thread. Only UPDATE_DATA makes a request, and any other code posts a null result.
	 */
	protected class MyThread extends Thread {
		private int type = 0;

		public void startUpdate(int type) {
			this.type = type;

			super.start();
		}

		@Override
		public void run() {

			ResultDesc result = null;
			switch (type) {
			case UPDATE_DATA:
				result = signerNetDao.findSignerList(user);
				break;
			default:
				break;
			}
			
			
			// A download cancelled from the dialog still runs to the end, and its result is
			// discarded here.
			if(!asyncFlag){
				asyncFlag=true;
				return;
			}
			
			Message msg = Message.obtain();
			msg.obj = result;
			msg.what = type;
			handler.sendMessage(msg);
		}
	}
	
}
