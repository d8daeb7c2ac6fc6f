/*
 * Turns a photo into editable text. The album or camera button starts another activity for a
 * result, and onActivityResult works out the image path. recognize then encodes that file as
 * base64, posts it through the nested ocr helper and fills the EditText with the words it gets
 * back, one per line. mForNotepad is read once in onCreate and decides whether the right title
 * button returns the text or copies it. mPhotoFile is shared between the camera launch and its
 * result.
 */
package com.quadebex.mtym.module.image2text;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.listener.CallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.CenterDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.image2text.bean.ResultResponse;
import com.quadebex.mtym.module.image2text.bean.WordBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.util.List;

/**
 * 图文识别: the user picks a photo from the album or takes one, the server reads its text and the
 * text can be edited and copied. Opened from the notepad (extra "notepad_input"), the title's
 * right button hands the text back under "notedpadnewfile_text".
 */
public class Image2TextActivity extends BaseActivity {

    /**
     * These request codes let onActivityResult tell the album result from the camera result.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;

    @BindView(R.id.activity_graphic_titlebar)
    TitleBar activityGraphicTitlebar;
    @BindView(R.id.activity_graphic_close)
    ImageView activityGraphicClose;
    @BindView(R.id.activity_graphic_result)
    EditText activityGraphicResult;
    @BindView(R.id.activity_graphic_dialog)
    CenterDialog activityGraphicDialog;
    @BindView(R.id.activity_graphic_bottom)
    LinearLayout activityGraphicBottom;
    @BindView(R.id.RL_album)
    RelativeLayout RLAlbum;
    @BindView(R.id.RL_takephone)
    RelativeLayout RLTakephone;
    @BindView(R.id.activity_graphic_content)
    CardView activityGraphicContent;

    /**
     * Set just before the camera starts and read back in onActivityResult to find the saved photo.
     * It stays null until the camera has been launched once.
     */
    private File mPhotoFile;
    private boolean mForNotepad;

    public static void show(Object context) {
        ActivitysManager.startObject(context, Image2TextActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Only whether the extra is present matters; its value is never read, so even an empty
        // string turns on notepad mode.
        mForNotepad = getIntent().getStringExtra("notepad_input") != null;
        activityGraphicTitlebar.setTitle("图文识别");
        activityGraphicTitlebar.setLeftClickListener(v -> finish());
        // The same right button serves both modes; onDone branches on mForNotepad.
        activityGraphicTitlebar.setRightText(mForNotepad ? "完成" : "复制");
        activityGraphicTitlebar.setRightClickListener(v -> onDone());
        activityGraphicDialog.setVisibility(View.GONE);
        activityGraphicContent.setVisibility(View.GONE);
        // The close icon clears the recognised text and hides its card, so the pick buttons can
        // start over.
        activityGraphicClose.setOnClickListener(v -> {
            activityGraphicResult.setText("");
            activityGraphicContent.setVisibility(View.GONE);
        });
        RLAlbum.setOnClickListener(v -> startActivityForResult(Tools.getStartGalleryIntent(), REQUEST_ALBUM));
        // The camera needs the CAMERA permission first. The file and the intent are created only
        // once the permission is granted.
        RLTakephone.setOnClickListener(v -> PermissionUtils.requestPermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // The photo goes into the app's external cache directory, under a name from
                // Tools.getTakephotoFileName.
                mPhotoFile = new File(getExternalCacheDir(), Tools.getTakephotoFileName());
                startActivityForResult(Tools.getStartCameraIntent(Image2TextActivity.this, mPhotoFile), REQUEST_CAMERA);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                Toast.makeText(Image2TextActivity.this, "没有相机权限", Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CAMERA));
    }

    /**
     * In notepad mode the text is handed back even when it is empty, and the screen closes.
     * Otherwise empty text is ignored, and non-empty text is copied while the screen stays open.
     */
    private void onDone() {
        String text = activityGraphicResult.getText().toString();
        if (mForNotepad) {
            Intent data = new Intent();
            data.putExtra("notedpadnewfile_text", text);
            setResult(RESULT_OK, data);
            finish();
        } else if (!TextUtils.isEmpty(text)) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setText(text);
            Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or photo leaves the screen as it was.
        if (resultCode != RESULT_OK) return;
        // The album gives back a content URI in data, which Tools.getRealPathFromURI turns into a
        // file path. The camera branch relies on mPhotoFile instead, so data is not checked there.
        if (requestCode == REQUEST_ALBUM && data != null) {
            recognize(Tools.getRealPathFromURI(this, data.getData()));
        } else if (requestCode == REQUEST_CAMERA && mPhotoFile != null) {
            recognize(mPhotoFile.getPath());
        }
    }

    /**
     * If reading or encoding the file throws, a toast shows and the method returns before the
     * loading dialog appears.
     */
    private void recognize(String path) {
        String image;
        try {
            image = Tools.encodeFileToBase64(path);
        } catch (Exception e) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog shows only after encoding has succeeded, and both callbacks below hide it
        // again.
        activityGraphicDialog.setVisibility(View.VISIBLE);
        ocr.recognize(image, new NoHttpCallback<ResultResponse>() {
            @Override
            public void run(ResultResponse response) {
                // A reply that arrives after the screen began finishing is dropped, so no view of
                // a closing screen is touched.
                if (isFinishing()) return;
                activityGraphicDialog.setVisibility(View.GONE);
                // A missing word list means the server reported an error. error_msg is shown if it
                // exists, otherwise msg.
                if (response.prism_wordsInfo == null) {
                    Toast.makeText(Image2TextActivity.this, response.error_msg != null ? response.error_msg : response.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                StringBuilder sb = new StringBuilder();
                // Words are joined with newlines, with none before the first. For example, the
                // words "A" and "B" give "A\nB", of length 3, and the cursor is then placed at 3,
                // the end.
                for (WordBean word : response.prism_wordsInfo) {
                    if (sb.length() > 0) sb.append('\n');
                    sb.append(word.word);
                }
                activityGraphicResult.setText(sb.toString());
                activityGraphicResult.setSelection(sb.length());
                // The result card stays hidden until the first successful recognition.
                activityGraphicContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(ResultResponse response) {
                if (isFinishing()) return;
                activityGraphicDialog.setVisibility(View.GONE);
                Toast.makeText(Image2TextActivity.this, "识别失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_image2text;
    }

    /** 文字识别接口: ocr/recognize.action, the photo as base64 in a JSON body. */
    static class ocr {
        /**
         * The body is JSON with the single key image. The reply is parsed as ResultResponse and
         * delivered to callback through CallbackResponseListener, which is where the run and
         * onFailed above are called from.
         */
        static void recognize(String image, NoHttpCallback<ResultResponse> callback) {
            Request<ResultResponse> request = AutoUrlBeanRequest.createPOST(ResultResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("image", image);
            request.setDefineRequestBodyForJson(param.toJSONString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }
}
