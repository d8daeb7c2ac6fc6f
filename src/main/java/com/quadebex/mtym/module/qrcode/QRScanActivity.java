/*
 * Scans a QR code either live from the camera or from one photo picked from the album, hands the
 * decoded text to QRScanManager and closes. The camera opens only once a drawing surface exists:
 * onResume opens it at once when hasSurface is set, and otherwise registers this activity as the
 * surface callback so surfaceCreated opens it. initCamera opens the driver and builds a
 * ScanActivityHandler whose listener reports decodes. onPause stops that handler and closes the
 * driver, so each resume rebuilds both. Photo decoding runs on a worker thread behind a modal
 * dialog. Both paths end in scanResult, which keeps the screen open when the text is empty.
 */
package com.quadebex.mtym.module.qrcode;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.module.qrcode.zxing.camera.CameraManager;
import com.quadebex.mtym.module.qrcode.zxing.decoding.InactivityTimer;
import com.quadebex.mtym.module.qrcode.zxing.decoding.RGBLuminanceSource;
import com.quadebex.mtym.module.qrcode.zxing.decoding.ScanActivityHandler;
import com.quadebex.mtym.module.qrcode.zxing.util.BitmapUtil;
import com.quadebex.mtym.module.qrcode.zxing.view.ViewfinderView;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class QRScanActivity extends BxySupportActivity implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * Created in initView, told of activity on each live decode, and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;

    @BindView(R.id.btn_flash)
    ImageButton btnFlash;

    /**
     * Drives the flash icon; onPause sets it back to false with the off icon when it closes the
     * camera driver.
     */
    private boolean isFlashOn = false;

    /**
     * Asks for the camera permission first and starts the scanner only once it is granted; a
     * denial shows a toast and opens nothing.
     */
    public static void show(Activity context) {
        PermissionUtils.requestPermission(context, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                ActivitysManager.startObject(context, QRScanActivity.class);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                MSToast.show("权限获取失败，扫描功能暂时无法使用，请授权后重试");
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_qr_scan;
    }

    @Override
    protected void initView() {
        StatusBarManager.initImmersionBarTransparent(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_content);
        btnFlash.setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        // Starting false makes the first onResume wait for surfaceCreated rather than open the
        // camera on a surface that does not exist yet.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scanner_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface kept from before a pause lets the camera open right away; otherwise the
        // callback added below opens it from surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // 等待 surface 创建后再打开相机
            surfaceHolder.addCallback(this);
        }
        // Nothing else in this class assigns these two, so every handler built in initCamera
        // receives null for both.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_album:
                // The picker is limited to one photo. Its result comes back in onActivityResult
                // under request code REQUEST_CODE_PHOTO.
                FilePickerBuilder.getInstance().setMaxCount(1)
                        .enableCameraSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(mContext);
                break;
            case R.id.btn_flash:
                flash();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with RESULT_OK and request code REQUEST_CODE_PHOTO is handled. Cancelling leaves
        // the live scan running.
        if (resultCode == RESULT_OK && requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            // The picker returns its paths under SELECTED_PHOTOS; with the max count set to 1,
            // only the first entry is used.
            ArrayList<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // A missing or empty list shows a toast and decodes nothing.
            if (photoPaths == null || photoPaths.size() <= 0) {
                MSToast.show("未选择图片");
                return;
            }
            handleAlbumPic(photoPaths.get(0));
        }
    }

    /**
     * A blank path shows a toast and opens no dialog. Otherwise a non-cancelable dialog blocks
     * input while a plain thread decodes the file. The result is handled on the UI thread, where
     * the dialog is dismissed before scanResult runs.
     */
    private void handleAlbumPic(final String path) {
        if (TextUtils.isEmpty(path)) {
            MSToast.show("未找到图片");
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在扫描...");
        dialog.setCancelable(false);
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                Result result = scanningImage(path);
                runOnUiThread(() -> {
                    dialog.dismiss();
                    // A failed decode gives a null Result, which becomes null text; scanResult
                    // treats that as empty and keeps the scanner open.
                    String resultBarcode = result == null ? null : result.getText();
                    scanResult(resultBarcode);
                });
            }
        }.start();
    }

    /**
     * scanning qrcode from image
     *
     * @param picturePath the path of qrcode image local file address
     * @return result    (Normal) | null (Exception)
     */
    public Result scanningImage(String picturePath) {
        if (TextUtils.isEmpty(picturePath)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码
        // 压缩图片
        Bitmap scanBitmap = BitmapUtil.decodePath(picturePath, 500, 500);
        // The picked file is first loaded through BitmapUtil.decodePath with 500 and 500 as
        // arguments. It is then turned into luminance data and binarized with HybridBinarizer
        // before QRCodeReader reads it.
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        // Each of the three decode failures is printed and falls through to the null return below.
        try {
            return reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If opening the driver throws an IOException or RuntimeException, a toast is shown and no
     * handler is made, so nothing scans until a later resume succeeds. A handler is built only
     * when none exists, which holds after onPause has cleared it.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            MSToast.show("相机打开失败，请稍后重试");
            return;
        } catch (RuntimeException e) {
            MSToast.show("相机打开失败，请稍后重试");
            return;
        }
        if (handler == null) {
            handler = new ScanActivityHandler(viewfinderView, decodeFormats, characterSet);
            handler.setOnScanListener(new ScanActivityHandler.OnScanListener() {
                @Override
                public void drawViewfinder() {
                    if (viewfinderView != null) {
                        viewfinderView.drawViewfinder();
                    }
                }

                @Override
                public void handleDecode(Result rawResult, Bitmap barcode) {
                    // Each live decode resets the inactivity timer and runs the vibration pattern
                    // once (-1 means no repeat): a 100 ms wait, then 50 ms of vibration. The text
                    // is then routed through scanResult.
                    inactivityTimer.onActivity();
                    Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE); //获取系统震动服务
                    if (vib != null) {
                        vib.vibrate(new long[]{100, 50, 0, 0}, -1);
                    }
                    scanResult(rawResult.getText());
                }

                @Override
                public void onScanResult(Intent intent) {
                    // The intent is ignored and an empty string is passed, so scanResult only
                    // shows its "nothing scanned" toast and the scanner stays open.
                    scanResult("");
                }

                @Override
                public void launchProductQuery(String url) {
                    // Hands the URL to any app that can view it, through ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a second surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume registers the callback and waits for a new surface instead
        // of using this one.
        hasSurface = false;
    }

    /**
     * Non-null only between a successful initCamera and the next onPause.
     */
    private ScanActivityHandler handler;
    /**
     * Bound by QRScanActivity_ViewBinding and looked up again by the same id in initView.
     */
    @BindView(R.id.viewfinder_content)
    ViewfinderView viewfinderView;
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    /**
     * Asks the camera for the opposite of isFlashOn. The flag and icon change only when
     * setFlashLight reports success; otherwise a toast is shown. For example, with the flag false,
     * setFlashLight(true) returning true sets the on icon and makes the flag true. An exception
     * leaves both unchanged.
     */
    private void flash() {
        try {
            if (CameraManager.get().setFlashLight(!isFlashOn)) {
                if (isFlashOn) {
                    btnFlash.setImageResource(R.drawable.flash_off);
                    isFlashOn = false;
                } else {
                    btnFlash.setImageResource(R.drawable.flash_on);
                    isFlashOn = true;
                }
            } else {
                MSToast.show("暂时无法开启闪光灯");
            }
        } catch (Exception e) {

        }
    }

    /**
     * 处理扫描结果
     */
    final void scanResult(String result) {
        // Null or empty text shows a toast and keeps the activity open. Any other text goes to
        // QRScanManager, and this screen then finishes.
        if (TextUtils.isEmpty(result)) {
            MSToast.show("未扫描到内容");
            return;
        }
        QRScanManager.getInstance().openScanResult(this, result);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is stopped synchronously before the driver is closed, then dropped so the
        // next initCamera builds a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        // The UI is reset to match a flash that is off, so the next resume starts from a
        // consistent state.
        btnFlash.setImageResource(R.drawable.flash_off);
        isFlashOn = false;
    }

    @Override
    protected void onDestroy() {
        // The timer is shut down before the superclass tears the activity down.
        inactivityTimer.shutdown();
        super.onDestroy();
    }
}
