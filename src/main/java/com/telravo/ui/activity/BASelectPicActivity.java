/*
 * Lets the user choose a group picture: one of seven bundled drawables named
 * "im_group_pic_default_1" to "_7", or a camera or gallery photo that is then cropped to a
 * 160-pixel square. The first tile opens a popup for camera or gallery, the next seven tiles
 * select the defaults, and the large preview mirrors the choice. Two fields carry the state.
 * currentKey holds a drawable name or an image file path, and currentSelected holds the framed
 * default tile, or null when the choice is a file. Ensure returns both as result extras, and every
 * bitmap is decoded once, rounded, scaled and cached by key, with only the coloured frame redrawn.
 */
package com.telravo.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telravo.base.BABaseActivity;
import com.telravo.util.BAFileUtil;
import com.telravo.util.BAImageUtil;
import com.telravo.util.BAR;
import com.telravo.util.BAUtil;
import com.telravo.widget.BABottomPushPopupWindow;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import java.io.File;
import java.io.IOException;

public class BASelectPicActivity extends BABaseActivity {
    /**
     * Drawable-name prefix; appending 1 to 7 gives the name of a default picture.
     */
    public static final String RES_IMAGE_VIEW_HEAD = "im_group_pic_default_";
    public static final String INTENT_EXTRA_KEY_RESULT = "selectResult";
    public static final String INTENT_EXTRA_KEY_RESULT_IS_RES = "isRes";
    public static final int ACTION_TAKE_PHOTO = 1;
    public static final int ACTION_SELECT_IMAGE = 2;
    public static final int ACTION_GET_PHOTO_CLIPPING = 3;
    /**
     * Same RGB as the selected colour, but with a zero alpha byte where the selected colour has
     * alpha 0xFF.
     */
    private static final int COLOR_UNSELECTED_BOUND = 0x4DD3FF;
    private static final int COLOR_SELECTED_BOUND = 0xFF4DD3FF;

    /**
     * Holds unframed, rounded, scaled bitmaps keyed by drawable name or file path. LruCache counts
     * each entry as 1 unless sizeOf is overridden, so the limit set in onCreate is an entry count:
     * a 256 MB heap gives 262144 / 12 = 21845 entries.
     */
    private LruCache<String, Bitmap> bmpCache;

    @BindView(R.id.iv_selected_pic)
    ImageView ivSelectedPic;
    @BindView(R.id.iv_default_pic_1)
    ImageView ivDefaultPic1;
    @BindView(R.id.iv_default_pic_2)
    ImageView ivDefaultPic2;
    @BindView(R.id.iv_default_pic_3)
    ImageView ivDefaultPic3;
    @BindView(R.id.iv_default_pic_4)
    ImageView ivDefaultPic4;
    @BindView(R.id.iv_default_pic_5)
    ImageView ivDefaultPic5;
    @BindView(R.id.iv_default_pic_6)
    ImageView ivDefaultPic6;
    @BindView(R.id.iv_default_pic_7)
    ImageView ivDefaultPic7;
    @BindView(R.id.iv_default_pic_8)
    ImageView ivDefaultPic8;
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;

    /**
     * The framed default tile; null when the preview shows a file, or when no default has been
     * chosen.
     */
    private ImageView currentSelected;
    /**
     * Drawable name or file path currently shown in the preview; Ensure returns it.
     */
    private String currentKey;

    private BABottomPushPopupWindow photoPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera app is in front, so the pending capture
        // path is restored for onActivityResult.
        if (savedInstanceState != null) {
            tmpPath = savedInstanceState.getString("tmpPath");
        }
        setContentView(R.layout.im_activity_select_pic);
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.im_edit_group_info);

        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        bmpCache = new LruCache<>(maxMemory / 12);

        initPhotoPopup();

        // The first tile shows a camera icon and has no frame; clicking it opens the photo popup.
        ivDefaultPic1.setImageResource(R.drawable.im_take_photo_icon);
        // Initial preview, shown before the intent's choice is applied.
        initImageView(ivSelectedPic, "im_recent_group_icon", true, COLOR_SELECTED_BOUND);
        initImageView(1, COLOR_UNSELECTED_BOUND);
        initImageView(2, COLOR_UNSELECTED_BOUND);
        initImageView(3, COLOR_UNSELECTED_BOUND);
        initImageView(4, COLOR_UNSELECTED_BOUND);
        initImageView(5, COLOR_UNSELECTED_BOUND);
        initImageView(6, COLOR_UNSELECTED_BOUND);
        initImageView(7, COLOR_UNSELECTED_BOUND);

        String selectResult = getIntent().getStringExtra(INTENT_EXTRA_KEY_RESULT);
        boolean isRes = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_RESULT_IS_RES, false);
        currentKey = selectResult;
        if (isRes) {
            // The last character picks the tile: "im_group_pic_default_3" gives 3, which frames
            // ivDefaultPic4. An index outside 1 to 7, such as 9, is clamped to 1 and frames
            // ivDefaultPic2, while currentKey keeps the original name for the preview.
            String resIndexStr = selectResult.substring(selectResult.length() - 1);
            if (TextUtils.isDigitsOnly(resIndexStr)) {
                currentSelected = initImageView(Integer.valueOf(resIndexStr), COLOR_SELECTED_BOUND);
                initImageView(ivSelectedPic, currentKey, true, COLOR_SELECTED_BOUND);
            }
        } else {
            // A file path is decoded from disk. currentSelected stays null, so Ensure reports
            // isRes false unless a default is tapped.
            initImageView(ivSelectedPic, currentKey, false, COLOR_SELECTED_BOUND);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture path across recreation; onCreate reads it back.
        outState.putString("tmpPath", tmpPath);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the popup when the screen stops being visible, so it is not still showing when
        // the user returns.
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * Looks up key in the cache. On a miss it decodes a drawable by name or a file by path, rounds
     * the corners, scales to a 79 dp square and stores the result. The 3 dp frame in the given
     * colour is added on every call and is never cached, so the same bitmap can be shown framed as
     * selected or unselected. Returns the unframed bitmap.
     */
    private Bitmap initImageView(ImageView imageView, String key, boolean isLocal, int color) {
        Bitmap bitmap = bmpCache.get(key);
        if (bitmap == null) {
            bitmap = isLocal
                    ? BitmapFactory.decodeResource(getResources(), BAR.getDrawableRes(this, key))
                    : BitmapFactory.decodeFile(key);
            int size = BAUtil.dp2px(this, 79);
            bitmap = BAImageUtil.makeRoundCorner(bitmap);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            bmpCache.put(key, bitmap);
        }
        int strokeWidth = BAUtil.dp2px(this, 3);
        imageView.setImageBitmap(BAImageUtil.addCircularFrame(bitmap, strokeWidth, color, false));
        return bitmap;
    }

    /**
     * Maps a default index to its tile, shifted by one because ivDefaultPic1 is the camera tile:
     * index 4 uses key "im_group_pic_default_4" and ivDefaultPic5. Indexes outside 1 to 7 become
     * 1, so the switch always matches a case and the result is never null.
     */
    private ImageView initImageView(int imageIndex, int color) {
        if (imageIndex < 1 || imageIndex > 7) {
            imageIndex = 1;
        }
        String key = RES_IMAGE_VIEW_HEAD + imageIndex;
        ImageView imageView = null;
        switch (imageIndex) {
            case 1:
                imageView = ivDefaultPic2;
                initImageView(ivDefaultPic2, key, true, color);
                break;
            case 2:
                imageView = ivDefaultPic3;
                initImageView(ivDefaultPic3, key, true, color);
                break;
            case 3:
                imageView = ivDefaultPic4;
                initImageView(ivDefaultPic4, key, true, color);
                break;
            case 4:
                imageView = ivDefaultPic5;
                initImageView(ivDefaultPic5, key, true, color);
                break;
            case 5:
                imageView = ivDefaultPic6;
                initImageView(ivDefaultPic6, key, true, color);
                break;
            case 6:
                imageView = ivDefaultPic7;
                initImageView(ivDefaultPic7, key, true, color);
                break;
            case 7:
                imageView = ivDefaultPic8;
                initImageView(ivDefaultPic8, key, true, color);
                break;
        }
        return imageView;
    }

    /**
     * Builds the two-item popup once in onCreate. Item 1 starts the camera, item 2 the gallery
     * picker, and each click dismisses the popup.
     */
    private void initPhotoPopup() {
        photoPopup = new BABottomPushPopupWindow(this);
        View commonItemView = photoPopup.initView(R.layout.im_popup_menu_two_select_item);
        TextView tvItem1 = (TextView) commonItemView.findViewById(R.id.tv_operation_item1);
        TextView tvItem2 = (TextView) commonItemView.findViewById(R.id.tv_operation_item2);
        TextView tvItemCancel = (TextView) commonItemView.findViewById(R.id.tv_cancel_item);

        tvItem1.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
        tvItem2.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
        tvItemCancel.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));

        tvItem1.setText(R.string.im_text_take_photo);
        tvItem1.setTextSize(16);
        tvItem2.setText(R.string.im_text_select_image);
        tvItemCancel.setText(R.string.im_text_cancel);

        tvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                try {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If creating the capture file throws, no camera is started and tmpPath keeps
                    // its old value; the popup still closes.
                    File temp = BAUtil.createCaptureFile();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, BAUtil.getUri(v.getContext(), temp));
                    startActivityForResult(intent, ACTION_TAKE_PHOTO);
                    // Set after startActivityForResult returns; the result comes later, so
                    // onActivityResult sees this path.
                    tmpPath = temp.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                photoPopup.dismiss();
            }
        });
        tvItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back as a content URI in the result's data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, ACTION_SELECT_IMAGE);
                photoPopup.dismiss();
            }
        });
        tvItemCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });
    }

    /**
     * Path of the pending camera capture. It is set when the camera starts and cleared once the
     * photo is handed to the cropper.
     */
    private String tmpPath;

    /**
     * Reached through the binder's debouncing listeners. Ensure returns currentKey and whether a
     * default tile is selected, tile 1 opens the popup, and tiles 2 to 8 select defaults 1 to 7.
     */
    @OnClick({R.id.iv_default_pic_1, R.id.iv_default_pic_2, R.id.iv_default_pic_3, R.id.iv_default_pic_4,
            R.id.iv_default_pic_5, R.id.iv_default_pic_6, R.id.iv_default_pic_7,
            R.id.iv_default_pic_8, R.id.btn_ensure_btn})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_ensure_btn:
                Intent intent = new Intent();
                intent.putExtra(INTENT_EXTRA_KEY_RESULT, currentKey);
                // True only while a default tile is framed. After a crop, or a file-based start,
                // it is false and currentKey is a file path.
                intent.putExtra(INTENT_EXTRA_KEY_RESULT_IS_RES, currentSelected != null);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_default_pic_1:
                photoPopup.show(this);
                return;
            case R.id.iv_default_pic_2:
                changeSelected(ivDefaultPic2, "im_group_pic_default_1");
                return;
            case R.id.iv_default_pic_3:
                changeSelected(ivDefaultPic3, "im_group_pic_default_2");
                return;
            case R.id.iv_default_pic_4:
                changeSelected(ivDefaultPic4, "im_group_pic_default_3");
                return;
            case R.id.iv_default_pic_5:
                changeSelected(ivDefaultPic5, "im_group_pic_default_4");
                return;
            case R.id.iv_default_pic_6:
                changeSelected(ivDefaultPic6, "im_group_pic_default_5");
                return;
            case R.id.iv_default_pic_7:
                changeSelected(ivDefaultPic7, "im_group_pic_default_6");
                return;
            case R.id.iv_default_pic_8:
                changeSelected(ivDefaultPic8, "im_group_pic_default_7");
                return;
        }
    }

    /**
     * Tapping the framed tile again does nothing. Otherwise the old tile is redrawn with its own
     * key and the unselected colour before currentKey is replaced; reversing that order would
     * redraw the old tile with the new picture. The new tile and the preview are then drawn with
     * the selected colour.
     */
    private void changeSelected(ImageView newSelected, String key) {
        if (newSelected.equals(currentSelected)) {
            return;
        }

        if (currentSelected != null) {
            initImageView(currentSelected, currentKey, true, COLOR_UNSELECTED_BOUND);
        }
        currentSelected = newSelected;
        currentKey = key;
        initImageView(currentSelected, currentKey, true, COLOR_SELECTED_BOUND);
        initImageView(ivSelectedPic, currentKey, true, COLOR_SELECTED_BOUND);
    }

    /**
     * With return-data true, the cropper hands back the bitmap in the
     * "data" extra rather than writing a file.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        // The cropped bitmap comes back through onActivityResult under ACTION_GET_PHOTO_CLIPPING.
        startActivityForResult(intent, ACTION_GET_PHOTO_CLIPPING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing, and a pending tmpPath stays set.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == ACTION_SELECT_IMAGE) {
            // The gallery URI is turned into a file path and wrapped again with BAUtil.getUri
            // before cropping; a path that does not exist is ignored.
            String filePath = BAFileUtil.getConvertFilePath(this, data.getData());
            if (BAFileUtil.isFileExist(filePath)) {
                File imageFile = new File(filePath);
                Uri originalUri = BAUtil.getUri(this, imageFile);
                startPhotoZoom(originalUri);
            }
        } else if (requestCode == ACTION_TAKE_PHOTO) {
            if (BAFileUtil.isFileExist(tmpPath)) {
                String filePath = tmpPath;
                // Cleared before cropping, so each capture is consumed only once.
                tmpPath = null;
                File imageFile = new File(filePath);
                Uri originalUri = BAUtil.getUri(this, imageFile);
                startPhotoZoom(originalUri);
            }
        } else if (requestCode == ACTION_GET_PHOTO_CLIPPING) {
            // Any exception while reading or saving the crop is printed. If it is thrown before
            // the fields below are assigned, the preview and selection stay as they were.
            try {
                Bundle bundle = data.getExtras();
                //获取到裁剪后的图片并保存
                if (bundle != null) {
                    Bitmap image = bundle.getParcelable("data");
                    // Once saved and shown, a cropped photo replaces any default: the old default
                    // loses its frame, and currentSelected becomes null. Ensure then reports the
                    // saved file path with isRes false.
                    String savedPath = BAImageUtil.saveImage(image);
                    // isLocal is false, so the preview decodes the saved file from disk.
                    initImageView(ivSelectedPic, savedPath, false, COLOR_SELECTED_BOUND);
                    if (currentSelected != null) {
                        initImageView(currentSelected, currentKey, true, COLOR_UNSELECTED_BOUND);
                    }
                    currentKey = savedPath;
                    currentSelected = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
