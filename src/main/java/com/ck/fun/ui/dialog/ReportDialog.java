/*
 * Dialog for reporting an item by its id, with a reason chosen from three radio buttons and
 * optional text. Whenever the dialog is dismissed, the chosen type and typed text are saved per
 * reportId in the "report" SharedPreferences, and a new dialog built for the same id restores
 * them. Confirm dismisses the dialog, then sends the report through a shared GeneralApi while a
 * progress dialog shows. ReportResponse shows the result as a toast through uIHandler, tracks the
 * reason and clears the saved text on success.
 */
package com.ck.fun.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;
import com.ck.fun.api.BaseApi;
import com.ck.fun.api.GeneralApi;
import com.ck.fun.data.Result;
import com.ck.fun.util.Track;

@SuppressLint("HandlerLeak")
public class ReportDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, RadioGroup.OnCheckedChangeListener {
	private static final String SP_KEY_REPORT_CONTENT = "report_content";
	private static final String SP_KEY_REPORT_TYPE = "report_type";
	/**
	 * Type codes sent to the server and stored in preferences; onCheckedChanged maps the radio
	 * buttons to them and chooseReportType maps them back.
	 */
	private static final int REPORT_TYPE_OUT = 1;
	private static final int REPORT_TYPE_ILLEGAL = 2;
	private static final int REPORT_TYPE_PORN = 3;
	private static final String SP_NAME = "report";
	private EditText mContent;
	private View mCancelmBtn;
	private View mConfirmBtn;
	private RadioGroup mRadioGroup;
	private long mLastClickTime;
	private ProgressDialog mProgressDialog;
	private int mCurrentReportType = REPORT_TYPE_OUT;
	/**
	 * Static, so one GeneralApi instance is shared by every ReportDialog.
	 */
	private static final GeneralApi S_API = new GeneralApi();
	/**
	 * Bound to the looper of the thread that builds the dialog; msg.what carries a string resource
	 * id that is shown as a toast with the application context.
	 */
	private Handler uIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(Joker.S_CONTEXT, msg.what, Toast.LENGTH_SHORT).show();
		}
	};
	private final int reportId;
	
	
	public ReportDialog(Context context, final int reportId) {
		super(context, R.style.transparentDialog);
		this.reportId = reportId;
		setContentView(R.layout.tip_off);
		initWidgets();
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		WindowManager.LayoutParams wparams = window.getAttributes();
		int width = window.getWindowManager().getDefaultDisplay().getWidth();
		wparams.width = width * 5 / 6;
		wparams.gravity = Gravity.CENTER;
		window.setAttributes(wparams);
		setOnDismissListener(this);
	}

	private void initWidgets() {
		mContent = (EditText) findViewById(R.id.content);
		mCancelmBtn = findViewById(R.id.cancel);
		mConfirmBtn = findViewById(R.id.confirm);
		mRadioGroup = (RadioGroup) findViewById(R.id.report_radio_group);
		// The listener is attached before chooseReportType, so the check call there also sets
		// mCurrentReportType to the restored type.
		mRadioGroup.setOnCheckedChangeListener(this);
		mConfirmBtn.setOnClickListener(this);
		mCancelmBtn.setOnClickListener(this);
		int lastReportType = getLastReportType();
		chooseReportType(lastReportType);
		mContent.setText(getLastContent());
	}

	private void chooseReportType(int lastReportType) {
		switch (lastReportType) {
		case REPORT_TYPE_ILLEGAL:
			mRadioGroup.check(R.id.funny_illegal);
			break;
		case REPORT_TYPE_PORN:
			mRadioGroup.check(R.id.funny_porn);
			break;
		case REPORT_TYPE_OUT:
		// Unknown stored values fall back to the first reason.
		default:
			mRadioGroup.check(R.id.funny_out);
			break;
		}
	}

	private int getLastReportType() {
		SharedPreferences sp = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Keys are suffixed with the id, e.g. "report_type42" for reportId 42, so each item keeps
		// its own draft; the default type is REPORT_TYPE_OUT.
		return sp.getInt(SP_KEY_REPORT_TYPE + reportId, REPORT_TYPE_OUT);
	}

	private CharSequence getLastContent() {
		SharedPreferences sp = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getString(SP_KEY_REPORT_CONTENT + reportId, "");
	}

	private void clearLastContent() {
		SharedPreferences sp = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		sp.edit().remove(SP_KEY_REPORT_CONTENT + reportId).commit();
	}

	@Override
	public void onClick(View v) {
		long currTime = SystemClock.elapsedRealtime();
		if (currTime - mLastClickTime >= 1000L) {
			mLastClickTime = currTime;
			if (v == mCancelmBtn) {
				dismiss();
			} else if (v == mConfirmBtn) {
				// Dismissing first runs onDismiss, which saves the current text and type before
				// the request starts.
				dismiss();
				report2Server();
			}
		}
	}

	/**
	 * Snapshot of one request, kept so that the cancel call sends the same id, type and text as
	 * the report.
	 */
	private class ReportInfo {
		public String content;
		public int reportType;
		public int id;
	}

	private class OnProgressDismissListener implements DialogInterface.OnDismissListener {
		private final ReportInfo info;

		public OnProgressDismissListener(ReportInfo info) {
			this.info = info;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Runs on any dismissal of the progress dialog, including the ones done in
			// ReportResponse after a reply.
			S_API.cancelReportIllegalFunny(info.id, info.reportType, info.content);

		}

	}

	private void report2Server() {
		ReportInfo info = new ReportInfo();
		info.content = mContent.getEditableText().toString();
		info.reportType = mCurrentReportType;
		info.id = reportId;
		showProgressDialog(info);
		// The type is captured at send time, so tracking reflects the reason that was actually
		// reported.
		S_API.reportIllegalFunny(info.id, info.reportType, info.content, new ReportResponse(mCurrentReportType));
	}

	private void showProgressDialog(ReportInfo info) {
		mProgressDialog = new ProgressDialog(getContext());
		mProgressDialog.setMessage(getContext().getString(R.string.submiting));
		mProgressDialog.setOnDismissListener(new OnProgressDismissListener(info));
		mProgressDialog.show();
	}

	private class ReportResponse implements BaseApi.ResponseListener<Result> {

		private int reportType;

		public ReportResponse(int reportType) {
			this.reportType = reportType;
		}

		@Override
		public void onResponse(Result response) {
			if (response.isSuccess()) {
				uIHandler.sendEmptyMessage(R.string.report_succ);
				track();
				// Clearing both the field and the stored key removes the draft after a successful
				// report; the saved type is kept.
				mContent.getEditableText().clear();
				clearLastContent();
			} else {
				uIHandler.sendEmptyMessage(R.string.report_failed);
			}
			if (isShowing()) {
				dismiss();
			}
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

		private void track() {
			switch (reportType) {
			case REPORT_TYPE_ILLEGAL:
				Track.onEvent(Track.TRACK_EVENT_REPORT_FUNNY_ILLEGAL);
				break;
			case REPORT_TYPE_OUT:
				Track.onEvent(Track.TRACK_EVENT_REPORT_FUNNY_OUT);
				break;
			case REPORT_TYPE_PORN:
				Track.onEvent(Track.TRACK_EVENT_REPORT_FUNNY_PORN);
				break;
			default:
				break;
			}

		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// On error the saved draft stays in place, so reopening the dialog for the same id
			// restores it.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			uIHandler.sendEmptyMessage(R.string.report_failed);
		}

	}

	private void saveLastContent() {
		SharedPreferences sp = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(SP_KEY_REPORT_CONTENT + reportId, mContent.getEditableText().toString()).commit();
	}

	private void saveLastType() {
		SharedPreferences sp = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(SP_KEY_REPORT_TYPE + reportId, mCurrentReportType).commit();

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		saveLastContent();
		saveLastType();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.funny_out:
			mCurrentReportType = REPORT_TYPE_OUT;
			break;
		case R.id.funny_porn:
			mCurrentReportType = REPORT_TYPE_PORN;
			break;
		case R.id.funny_illegal:
			mCurrentReportType = REPORT_TYPE_ILLEGAL;
			break;
		// Any other id leaves the current type unchanged.
		default:
			break;
		}
	}

}
