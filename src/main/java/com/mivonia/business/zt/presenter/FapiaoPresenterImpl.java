/*
 * Turns each screen request into a code and a payload, runs the matching FapiaoDao call on a new
 * thread and handles the ResultDesc on the main thread. A failure only shows its text. The invoice
 * being sent waits in a field until its reply comes, and the progress dialog field links the
 * request to the handler that closes it.
 */
package com.mivonia.business.zt.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.mivonia.business.zt.R;
import com.mivonia.business.zt.base.MyToast;
import com.mivonia.business.zt.bean.Fapiao;
import com.mivonia.business.zt.bean.FapiaoNsr;
import com.mivonia.business.zt.db.dao.FapiaoHistoryDao;
import com.mivonia.business.zt.remoteDao.FapiaoDao;
import com.mivonia.business.zt.remoteDao.ResultDesc;
import com.mivonia.business.zt.view.FapiaoView;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Each request shows a progress dialog, runs its network call on a worker thread and gets its
 * result back on the main thread. A sent invoice is kept in the local invoice history; a new
 * taxpayer closes the screen that entered it.
 */
public class FapiaoPresenterImpl implements FapiaoPresenter {
	private static final int QUERY_NSR = 1;
	private static final int SAVE_FAPIAO = 2;
	private static final int SAVE_NSR = 3;

	/**
	 * Needs a local part of word characters, dots, plus or minus signs, then an @, then at least
	 * two dot-separated labels, so a domain without a dot fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private Context context;
	private FapiaoView fapiaoView;
	private FapiaoDao fapiaoDao;
	private FapiaoHistoryDao fapiaoHistoryDao;
	private ProgressDialog dialog;
	private Fapiao fapiao;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// dialog is always set by request before its thread starts, so it is never null here.
			dialog.dismiss();
			ResultDesc resultDesc = (ResultDesc) msg.obj;
			// On failure the screen only gets the description; nothing local changes and the
			// screen stays open.
			if (!resultDesc.isSuccess()) {
				MyToast.showToast(context, resultDesc.getDesc(), Toast.LENGTH_SHORT);
				return;
			}
			if (msg.what == QUERY_NSR) {
				@SuppressWarnings("unchecked")
				List<FapiaoNsr> list = (List<FapiaoNsr>) resultDesc.getData();
				fapiaoView.setNsrList(list);
			} else if (msg.what == SAVE_FAPIAO) {
				// Uses the invoice saveFapiao stored before sending, and only once the server has
				// accepted it.
				fapiaoHistoryDao.insertFapiao(fapiao);
				MyToast.showToast(context, R.string.fapiao_saved, Toast.LENGTH_SHORT);
			} else if (msg.what == SAVE_NSR) {
				MyToast.showToast(context, R.string.nsr_saved, Toast.LENGTH_SHORT);
				((Activity) context).finish();
			}
		}
	};

	public FapiaoPresenterImpl(Context context) {
		// With no view, only saveNsr works; queryNsrList's success and saveFapiao both call into
		// the view.
		this(context, null);
	}

	public FapiaoPresenterImpl(Context context, FapiaoView fapiaoView) {
		this.context = context;
		this.fapiaoView = fapiaoView;
		fapiaoDao = new FapiaoDao(context);
		fapiaoHistoryDao = new FapiaoHistoryDao(context);
	}

	@Override
	public void queryNsrList(FapiaoNsr fapiaoNsr) {
		request(QUERY_NSR, fapiaoNsr, context.getString(R.string.querying));
	}

	@Override
	public boolean checkEmail(String email) {
		// email must not be null; matcher throws NullPointerException on null input.
		return EMAIL.matcher(email).matches();
	}

	@Override
	public void saveFapiao() {
		fapiao = fapiaoView.getViewData();
		request(SAVE_FAPIAO, fapiao, context.getString(R.string.submitting));
	}

	@Override
	public void saveNsr(FapiaoNsr fapiaoNsr) {
		request(SAVE_NSR, fapiaoNsr, context.getString(R.string.submitting));
	}

	/** One request at a time: a tap while the dialog shows is ignored. */
	private void request(final int what, final Object obj, String message) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				ResultDesc resultDesc;
				if (what == QUERY_NSR) {
					resultDesc = fapiaoDao.queryNsrList((FapiaoNsr) obj);
				} else if (what == SAVE_FAPIAO) {
					resultDesc = fapiaoDao.insertFapiao((Fapiao) obj);
				} else {
					resultDesc = fapiaoDao.insertNsr((FapiaoNsr) obj);
				}
				handler.sendMessage(handler.obtainMessage(what, resultDesc));
			}
		}.start();
	}
}
