/*
 * Asks the user to draw a gesture, hashes the cells and sends the Base64 hash to the server, then
 * opens the web wallet if the server accepts it. initView sets up the title bar and then init,
 * which reads the stored code, attaches patternListener and shows the default prompt. Each server
 * answer goes through updateStatus. It sets the message text and colour from the Status constant
 * and then picks how the lock view draws. Only CORRECT leaves this screen.
 */
package com.quadebex.mtym.module.setting.secure;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.cins.gesturelock.util.GestureLockUtil;
import com.cins.gesturelock.widget.GestureLockView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseHasDataResponse;
import com.quadebex.mtym.module.wallet.WebWalletActivity;

import java.util.List;

public class WalletGestureVerifyActivity extends BxySwipeBackActivity{
	@BindView(R.id.title_bar)
	TitleBar mTitleBar;
	@BindView(R.id.GestureLockView)
	GestureLockView mGestureLockView;
	@BindView(R.id.messageTv)
	TextView messageTv;
	@BindView(R.id.forgetGestureBtn)
	Button forgetGestureBtn;
	@BindView(R.id.btn_to_finger)
	Button mBtnToFinger;
	@BindView(R.id.progress_dialog)
	ProgressDialog mProgressDialog;
	private String mWalletCode;
	private byte[] mWalletByte;
	/**
	 * Milliseconds the error pattern stays on screen before the lock view clears it.
	 */
	private static final long DELAYTIME = 600L;
	@Override
	protected int getContentView() {
		return R.layout.activity_setting_wallet_gesture_verify;
	}
	@Override
	protected void initView() {
		initTitleBar();
		init();
	}
	private void initTitleBar(){
		mTitleBar.setTitle("验证手势密码");
		mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void init(){
		mWalletCode=PreferenceUtils.getString(mContext, "oa_setting", "wallet_gesture_code");
		// The stored value is Base64 text; matching is decided by the server in patternListener,
		// not against these bytes.
		mWalletByte=  Base64.decode(mWalletCode,Base64.DEFAULT);
		mGestureLockView.setOnGestureListener(patternListener);
		// Sets the prompt text and colour before the first gesture is drawn.
		updateStatus(Status.DEFAULT);

	}

	private void updateStatus(Status status){

		// Every constant must carry both a string and a colour resource, because both are applied
		// before the switch.
		messageTv.setText(status.strId);
		messageTv.setTextColor( getResources().getColor(status.colorId));
		switch (status){
			case DEFAULT:
				mGestureLockView.setGesture(GestureLockView.DisplayMode.DEFAULT);
				break;
			case ERROR:
				mGestureLockView.setGesture(GestureLockView.DisplayMode.ERROR);
				// Clears the red pattern after DELAYTIME, 600 ms.
				mGestureLockView.postClearPatternRunnable(DELAYTIME);
				break;
			case CORRECT:
				mGestureLockView.setGesture(GestureLockView.DisplayMode.DEFAULT);
				// finish() removes this screen, so Back from the wallet does not return to the
				// gesture prompt.
				gestureVerifySuccess();
				break;
			default:
				break;
		}
	}
	private void gestureVerifySuccess() {
        startActivity(new Intent(this, WebWalletActivity.class));
		finish();
	}

	private enum Status{
		DEFAULT(R.string.gesture_default, R.color.gesture_hint_gray),
		ERROR(R.string.gesture_error, R.color.gesture_red),
        CORRECT(R.string.gesture_correct, R.color.gesture_hint_gray);

		private int strId;
		private int colorId;

		 Status(int strId, int colorId){
			this.strId = strId;
			this.colorId = colorId;
		}
	}

	@OnClick(R.id.forgetGestureBtn)
	void forgetGesturePasswrod(){
		// This screen is not finished, so it stays underneath the SMS screen.
		startActivity(new Intent(mContext, GestureSmsActivity.class));
	}

	private GestureLockView.OnGestureListener patternListener = new GestureLockView.OnGestureListener() {

		@Override
		public void onGestureStart() {
			// Cancels a clear left pending by an earlier ERROR so it cannot wipe the stroke now
			// being drawn.
			mGestureLockView.removePostClearPatternRunnable();
		}

		@Override
		public void onGestureComplete(List<GestureLockView.Cell> cells) {
			// With a null cell list nothing is sent and the status stays as it was.
			if (cells != null) {
				byte[] passwords = GestureLockUtil.gestureToHash(cells);
				// Base64.DEFAULT adds a line break at the end; trim removes it so the request
				// carries only the encoded hash.
				String passwordsStr = new String(Base64.encode(passwords, Base64.DEFAULT)).trim();
				NoHttpCallback<BaseHasDataResponse> callback = new NoHttpCallback<BaseHasDataResponse>() {
					@Override
					public void run(BaseHasDataResponse response) {
						// Success is an exact match of response.msg against this fixed text; any
						// other message, including null, counts as a wrong gesture.
						if ("手势验证成功".equals(response.msg)){
							updateStatus(Status.CORRECT);
						}else {
							updateStatus(Status.ERROR);
						}
					}
					@Override
					public void onFailed(BaseHasDataResponse httpResponse) {
						// Only a toast is shown; the status and the drawn pattern stay unchanged.
						ToastUtils.showShort(getString(R.string.network_error));
					}
				};
				ApiClient.checkWalletGestureRequest(passwordsStr, callback);
			}
		}
	};

	protected void showLoading(String message) {
		mProgressDialog.setMessage(message);
		mProgressDialog.setBgIsTransparent(false);
		mProgressDialog.show();
	}
}
