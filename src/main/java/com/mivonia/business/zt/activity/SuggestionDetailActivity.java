/*
 * Read-only screen that fills six text views from a Feedback passed in the launching intent under
 * the Feedback class name as key, the key SuggestionListActivity uses when it starts this screen.
 * The top-left button only finishes.
 */
package com.mivonia.business.zt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.Feedback;

public class SuggestionDetailActivity extends BaseActivity {
	
	private TextView topLeftBtn;
	
	private TextView suggestion_site;
	private TextView suggestion_user;
	private TextView suggestion_content;
	private TextView suggestion_time;
	private TextView suggestion_title;
	private TextView suggestion_tel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion_detail);
		
		TextView title = (TextView) findViewById(R.id.topTitle);
		title.setText(R.string.suggestion_detail);
				
		topLeftBtn = (TextView) findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setVisibility(View.VISIBLE);
		topLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		suggestion_site = (TextView) findViewById(R.id.suggestion_site);
		suggestion_user = (TextView) findViewById(R.id.suggestion_user);
		suggestion_content = (TextView) findViewById(R.id.suggestion_content);
		suggestion_time = (TextView) findViewById(R.id.suggestion_time);
		suggestion_title = (TextView) findViewById(R.id.suggestion_title);
		suggestion_tel = (TextView) findViewById(R.id.suggestion_tel);
		
		// Must run after the six findViewById calls above, since it writes into those views.
		initData();
	}
	
	private void initData(){
		Intent intent = getIntent();
		// Without this extra, feedback is null and every view keeps the text its layout gives it.
		Feedback feedback = (Feedback) intent.getSerializableExtra(Feedback.class.getName());
		if(null != feedback){
			suggestion_site.setText(feedback.getSiteCode());
			suggestion_user.setText(feedback.getUserCode());
			suggestion_content.setText(feedback.getContent());
			suggestion_time.setText(feedback.getFbTime());
			suggestion_title.setText(feedback.getTheme());
			suggestion_tel.setText(feedback.getUserTel());
		}
	}

}
