package com.telravo.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.telravo.base.BABaseActivity;
import com.telravo.widget.BAPhotoViewPager;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.photoview.PhotoView;
import com.bellelin.basdk.BAIM;
import com.prilevex.tools.StreamHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 图片查看器
 *
 */
public class BAPhotoViewActivity extends BABaseActivity {

    private Boolean isHttpUrl = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_photo_view);
        ArrayList<String> urlList = getIntent().getStringArrayListExtra("source_image");
        int currentPage = getIntent().getIntExtra("current_page", 0);
        isHttpUrl = getIntent().getBooleanExtra("webUrl", false);
        TextView tvCount = (TextView) findViewById(R.id.tv_page_count);
        // The "source_image" list must be present; for example, current_page 2 with five images
        // shows "3/5".
        tvCount.setText((currentPage + 1) + "/" + urlList.size());
        initViewPager(urlList, currentPage, tvCount);

    }

    private void initViewPager(final ArrayList<String> urlList, int currentPage, final TextView tvCount) {
        BAPhotoViewPager viewPager = (BAPhotoViewPager) findViewById(R.id.vp_photo);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urlList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so an identity
                // check matches view to page.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A new PhotoView is created each time the pager instantiates a page; removed
                // pages are not reused.
                PhotoView photoView = new PhotoView(BAPhotoViewActivity.this);
                if (isHttpUrl) {
                    ImageLoader.loadNormalImage(getBaseContext(), photoView, urlList.get(position));
                } else {
                    // Any exception from loading a local entry is dropped, and the page is still
                    // added to the pager.
                    try {
                        ImageLoader.loadNormalImage(getBaseContext(), photoView, "file://" + urlList.get(position));
                    } catch (Exception e) {
                    }

                }
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BAPhotoViewActivity.this.finish();
                    }
                });
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Saving is offered only when the "fileprotect" config equals "0"; any
                        // other value shows the protection toast.
                        if (BAIM.getInstance().getLoginInfo().getConfig("fileprotect").equals("0")) {
                            String[] permissions = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE};
                            // Only write permission is checked, but both storage permissions are
                            // requested; this press then does not open the dialog, so a later long
                            // press does.
                            if (!(ContextCompat.checkSelfPermission(BAPhotoViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                                ActivityCompat.requestPermissions(BAPhotoViewActivity.this, permissions, 1);
                            } else {
                                showBottomDialog(urlList.get(position));
                            }
                        } else {
                            Toast.makeText(BAPhotoViewActivity.this, getString(R.string.fileProtect), Toast.LENGTH_LONG).show();
                        }
                        // Returning true consumes the long press, so the tap listener does not
                        // also close the viewer.
                        return true;
                    }
                });
                container.addView(photoView);
                return photoView;
            }
        });
        // Jumps to the start page before the listener is added, so this jump does not trigger
        // onPageSelected; onCreate has already set the counter.
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The pager index is zero-based; index 0 of four images shows "1/4".
                tvCount.setText((i + 1) + "/" + urlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Copies the file at path into the external DCIM folder under its own name, adding ".jpg" when
     * the name has no dot, so "abc" becomes "abc.jpg". A target ending in ".0" is refused. An
     * existing file with the same name is replaced. After the copy, the image is inserted into
     * MediaStore and a media scan broadcast is sent. An I/O failure returns early without the
     * success toast.
     */
    public void saveFile(String path) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        File file = new File(path);
        String fileName = file.getName();

        if (!fileName.contains(".")) {
            fileName += ".jpg";
        }

        String myFilePath = "";
        // One device brand gets DCIM/Camera, and all others the root of DCIM.
        if (android.os.Build.BRAND.equals("Xiaomi")) { // 小米手机
            myFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else { // 其他机型
            myFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }
        if (myFilePath.endsWith(".0")) {
            ToastUtils.showShort("图片格式异常，保存失败");
            return;
        }
        File cDir = new File(myFilePath);
        if (cDir.exists()) {
            cDir.delete();
        }

        FileChannel outChannel = null;
        FileChannel inChannel = null;
        try {
            outChannel = new FileOutputStream(cDir).getChannel();
            inChannel = new FileInputStream(new File(path)).getChannel();
            // Copies the whole source in one transfer, from position 0 up to its current size.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            outChannel.close();
            inChannel.close();
            MediaStore.Images.Media.insertImage(getContentResolver(), cDir.getAbsolutePath(), fileName, null);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            StreamHelper.closeQuietly(outChannel);
            StreamHelper.closeQuietly(inChannel);
        }
        // Asks the media scanner to index the new file so gallery apps can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + myFilePath));
        sendBroadcast(intent);
        Toast.makeText(this, getString(R.string.im_text_save_ok), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Opens a bottom-aligned, full-width dialog whose save action copies the given path through
     * saveFile and whose cancel action only closes it.
     */
    private void showBottomDialog(String path) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        View inflate = View.inflate(this, R.layout.dialog_photo_view_action, null);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//对齐方式 底部
        window.setWindowAnimations(R.style.Animations_BottomPush); //添加动画
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.tv_save_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFile(path);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
