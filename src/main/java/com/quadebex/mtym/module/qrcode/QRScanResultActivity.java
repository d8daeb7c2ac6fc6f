/*
 * Shows the string passed under the "result" extra in one text view. The title bar above it has a
 * left action that closes the screen and a hidden right side.
 */
package com.quadebex.mtym.module.qrcode;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;

public class QRScanResultActivity extends BxySupportActivity {

  @BindView(R.id.tv_result)
  TextView tvResult;
  @BindView(R.id.title)
  TitleBar mTitleBar;

  /**
   * The barcode travels under the bundle key "result", which initView reads back.
   */
  public static void show(Context context, String barcode) {
    Bundle bundle = new Bundle();
    bundle.putString("result", barcode);
    ActivitysManager.startObject(context, QRScanResultActivity.class, bundle);
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_qr_scan_result;
  }

  @Override
  public void initView() {
    initTitleBar();
    // With no extras, result stays null; with extras but no "result" key, the default empty string
    // is used instead.
    String result = null;
    if (getIntent() != null && getIntent().getExtras() != null) {
      Bundle bundle = getIntent().getExtras();
      result = bundle.getString("result", "");
    }
    tvResult.setText(result);
  }

  private void initTitleBar() {
    mTitleBar.setTitle("扫描结果");
    mTitleBar.setLeftClickListener(v -> finish());
    mTitleBar.setRightVisibility(View.GONE);
  }
}
