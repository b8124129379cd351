/*
 * Password-change screen: save() checks three fields against each other and against the logged-in
 * user's stored password. It then sends the change through UserDao.updatePassword on an AsyncTask
 * while a progress dialog is shown. The back button finishes the screen; the title-bar save and
 * the save button both run save(). On success the user's password is replaced by the new one, and
 * the login info is stored again through the application before a success dialog closes the
 * screen. On failure the server's description appears as a toast.
 */
package com.mivonia.business.zt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.bean.User;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.remoteDao.UserDao;

public class ModifyPasswordActivity extends BaseActivity{
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private ProgressDialog queryDialog;
	private Button save;
	private TextView topLeftBtn;
	private TextView topRightBtn;
	private UserDao userDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);
		topLeftBtn=(TextView)findViewById(R.id.topLeftBtn);
		topLeftBtn.setText(R.string.back);
		topLeftBtn.setBackgroundResource(R.drawable.back_selector);
		topLeftBtn.setOnClickListener(listener);
		topLeftBtn.setVisibility(View.VISIBLE);
		topRightBtn=(TextView)findViewById(R.id.topRightBtn);
		topRightBtn.setText(R.string.save);
		topRightBtn.setBackgroundResource(R.drawable.top_right_btn_selector);
		topRightBtn.setOnClickListener(listener);
		topRightBtn.setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.topTitle)).setText(R.string.modifyPassword);
		oldPassword=(EditText)findViewById(R.id.oldPassword);
		newPassword=(EditText)findViewById(R.id.newPassword);
		confirmPassword=(EditText)findViewById(R.id.confirmPassword);
		save = (Button)findViewById(R.id.save);
		save.setOnClickListener(listener);
		userDao=new UserDao(this);
	}
	private View.OnClickListener listener=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if(view.getId()==R.id.topLeftBtn){
				finish();
			}else if(view.getId()==R.id.topRightBtn || view.getId()==R.id.save){
				save();
			}
		}
	};
	private void save(){
		// A showing progress dialog means a request is in flight, so repeated taps are ignored.
		if(null!=queryDialog&&queryDialog.isShowing()){
    		return;
    	}
		String old=oldPassword.getText().toString();
		if(isEmpty(old)){
			Toast.makeText(this, R.string.inputOldPassword, Toast.LENGTH_SHORT).show();
			return;
		}
		String newPass=newPassword.getText().toString();
		if(isEmpty(newPass)){
			Toast.makeText(this, R.string.inputNewPassword, Toast.LENGTH_SHORT).show();
			return;
		}
		// Only this length check trims. "abcde " has six characters but trims to five and is
		// rejected, while "abcdef " passes and is sent with its trailing space.
		if(newPass.trim().length()<6){
			Toast.makeText(this, R.string.inputPasswordError, 0).show();
			return;
		}
		String confirm=confirmPassword.getText().toString();
		if(isEmpty(confirm)){
			Toast.makeText(this, R.string.inputConfirmPassword, Toast.LENGTH_SHORT).show();
			return;
		}
		if(!newPass.equals(confirm)){
			Toast.makeText(this, R.string.hintPwd2, 0).show();
			return;
		}
		// The old password is checked locally against the user object from the base activity, not
		// by the server.
		if(!user.getPassword().equals(old)){
			Toast.makeText(this, R.string.oldPasswordError, Toast.LENGTH_SHORT).show();
			return;
		}
		// A new password equal to the current one needs no request and goes straight to the
		// success dialog.
		if(user.getPassword().equals(confirm)){
			saveSuccessTips();
		}else{
			hideInputMethod(this);
			if(!application.tipNetworkConnection(this)){
				return;
			}
			// MyAsync receives this same user object as params[0], so its success path also
			// updates the activity's user.
			user.setNewPassword(confirm);
			queryDialog = getProgressDialog(null, getString(R.string.submit_info_wait),
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the progress dialog does not stop the task; it only marks
							// the next result to be handled without a message.
							asyncFlag=false;
						}
					});
			new MyAsync().execute(user);
		}
	}
	private void saveSuccessTips(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.modifySuccess);
		builder.setMessage(R.string.modifySuccessDesc);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.define, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ModifyPasswordActivity.this.finish();
			}
		});
		// The dialog cannot be closed by back or by an outside touch, so the only way out is its
		// button, which finishes the activity.
		AlertDialog dialog=builder.show();
		dialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Reset to true when a result handled without a message arrives, so the next request is
	 * handled normally.
	 */
	private boolean asyncFlag = true;
	private class MyAsync extends AsyncTask<User, Void, ResultDesc>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			queryDialog.show();
		}

		@Override
		protected ResultDesc doInBackground(User... params) {
			// Attaches the submitted user to the result, so onPostExecute can read the new
			// password from it.
			ResultDesc resultDesc=userDao.updatePassword(params[0]);
			resultDesc.setData(params[0]);
			return resultDesc;
		}

		@Override
		protected void onPostExecute(ResultDesc result) {
			// Promotes newPassword to password and persists the login info through the
			// application.
			if(result.isSuccess()){
				User user=(User)result.getData();
				user.setPassword(user.getNewPassword());
				application.savaLoginInfoDB(user);
			}
			// A result that arrives after the user cancelled still updates the stored password
			// above, but shows no message.
			if(!asyncFlag){
				asyncFlag=true;
				return;
			}
			// Reached only when the request was not cancelled; a cancelled dialog is already
			// closed.
			queryDialog.dismiss();
			if(result.isSuccess()){
				saveSuccessTips();
			}else{
				Toast.makeText(ModifyPasswordActivity.this, result.getDesc(), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
