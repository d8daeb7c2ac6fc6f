/*
 * Shows a list of photo addresses as a swipeable pager with an "n/total" title, where tapping a
 * photo slides the title bar up or down and each page offers a download button. A subclass must
 * fill photos and current, then call updatePercent and bindData in that order. A download first
 * asks for storage permission, then runs DownloadImageAsyncTask, which writes the image to a new
 * .jpg under the capture image path. While it runs, a non-cancelable percentage dialog is fed
 * through LoadingHandler. Afterwards the file is handed to the media scanner and a toast is shown.
 */
package com.bramerel.photoselector.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.bramerel.photoselector.util.AnimationUtil;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.HkVideoUtils;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BasePhotoPreviewActivity extends AppCompatActivity {

    private TitleBar mTitleBar;

    private ViewPager mViewPager;

    /**
     * Raw photo references: each one is passed through UrlTools.getBigImageUrl before it is shown
     * or downloaded. It stays null until a subclass sets it, and while it is null the adapter
     * reports zero pages.
     */
    protected ArrayList<String> photos;
    /**
     * Zero-based index of the visible page, and the title shows it plus one, e.g. index 2 of 5
     * photos gives "3/5".
     */
    protected int current;
    /**
     * True after the title bar has been animated up. Each photo tap flips it and plays the
     * opposite animation.
     */
    protected boolean isUp;

    /**
     * Message code for download progress. onProgressUpdate writes the same literal 0x106 into
     * message.what, so the two must stay equal.
     */
    private static final int HANDLER_LOADING = 0x106;
    /**
     * Holds the activity only weakly, so the handler does not keep a finished activity alive.
     */
    private final LoadingHandler loadingHandler = new LoadingHandler(this);
    /**
     * Read once when each page is created, so changing it later does not affect pages that already
     * exist.
     */
    protected boolean isShowDownload=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_preview);
        // Activity reference used later by getPermission to request the storage permission.
        mContext=this;
        mTitleBar = findViewById(R.id.title_bar_window_titlebar);
        mTitleBar.setLeftVisibility(View.VISIBLE);
        mTitleBar.setPostilVisibility(View.GONE);
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightVisibility2(View.GONE);
        mTitleBar.setLeftClickListener(view -> finish());

        mViewPager = (ViewPager) findViewById(R.id.vp_base_app);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps current in step with swipes so the title counter follows the visible page.
                current = i;
                updatePercent();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mProgressDialog=findViewById(R.id.progress_dialog);
        mProgressDialog.setMessage(getString(R.string.annotation_saveing));
        // Created up front and only shown once the first progress percentage arrives.
        mLoadingDialog=new CustomProgressBarDialog(this);

    }

    /**
     * Needs photos to be non-null, or photos.size() throws.
     */
    protected void updatePercent() {
        mTitleBar.setTitle((current + 1) + "/" + photos.size());
    }

    /**
     * The adapter is set before setCurrentItem, so the target page exists when the pager jumps to
     * it.
     */
    protected void bindData() {
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(current);
    }

    /**
     * Builds a fresh PhotoPreview for every page the pager asks for and removes it again in
     * destroyItem, so views are never recycled.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            if (photos == null) {
                return 0;
            }
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoPreview photo = new PhotoPreview(getApplicationContext());
            container.addView(photo);
            photo.loadImage(UrlTools.getBigImageUrl(photos.get(position)));
            photo.setOnClickListener(mPhotoItemClickListener);
            if(isShowDownload){
                photo.setDownloadVisiable(true);
            } else {
                photo.setDownloadVisiable(false);
            }
            // The lambda captures this page's position, so a download always uses this page's URL,
            // even if current has since changed.
            photo.setOnDownloadClick(() -> {
                MSLog.d("PhotoPreview", "====图片地址：" + photos.get(position));
                MSLog.d("PhotoPreview", "====UrlTools.getBigImageUrl："+UrlTools.getBigImageUrl(photos.get(position)));
                getPermission(photo, UrlTools.getBigImageUrl(photos.get(position)));
            });
            return photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * One listener is shared by every page. setFillAfter keeps the title bar at the end of its
     * animation instead of snapping back.
     */
    View.OnClickListener mPhotoItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isUp) {
                new AnimationUtil(getApplicationContext(), R.anim.translate_up)
                        .setInterpolator(new LinearInterpolator()).setFillAfter(true)
                        .startAnimation(mTitleBar);
                isUp = true;
            } else {
                new AnimationUtil(getApplicationContext(), R.anim.translate_down_current)
                        .setInterpolator(new LinearInterpolator()).setFillAfter(true)
                        .startAnimation(mTitleBar);
                isUp = false;
            }
        }
    };

    /**
     * The second argument is the image URL, which is passed unchanged to startDownload. The
     * download starts only in onSucceed; on denial nothing happens and the button stays enabled.
     */
    public void getPermission(PhotoPreview photo, String position){
        PermissionUtils.requestPermission(mContext,
                "请您到设置页面手动授权存储权限，否则无法下载图片！",
                new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        startDownload(photo,position);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    }
                },
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Disabling the button first stops repeated taps from starting parallel downloads. It is
     * enabled again in onPostExecute or onCancelled.
     */
    private void startDownload(PhotoPreview photo, String position) {
        photo.setDownloadEnable(false);
        new DownloadImageAsyncTask(this, photo).execute(position);
    }

    /**
     * The result string is null on success. Otherwise it is the name of the exception that ended
     * the download, which onPostExecute uses to choose between success and failure handling.
     */
    public class DownloadImageAsyncTask extends AsyncTask<String, Integer, String> {

        private Activity activity;
        private PhotoPreview photoPreview;
        /**
         * Set on the background thread and read in onPostExecute for the media scan.
         */
        private String localFilePath;

        public DownloadImageAsyncTask(Activity activity, PhotoPreview photoPreview) {
            this.activity = activity;
            this.photoPreview = photoPreview;
        }


        @Override
        protected String doInBackground(String... params) {

            URL createurl = null;
            try {
                createurl = new URL(params[0]);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            // A malformed address skips the network entirely and reports failure.
            if (createurl == null) return "MalformedURLException";
            try {

                HttpURLConnection connection = (HttpURLConnection) createurl.openConnection();
                connection.setRequestMethod("GET");

                connection.setDoInput(true);
                connection.connect();
                // getContentLength returns -1 when the server sends no length, and then no
                // progress is published.
                int totalsize = connection.getContentLength();
                long totalReadSize = 0;
                String subffixName = ".jpg";
                String baseUrl = HkVideoUtils.getCaptureImagePath();
                // A random UUID name gives each download a new file, so earlier downloads are
                // never overwritten.
                File saveFile = new File(baseUrl, UUID.randomUUID().toString() + subffixName);
                localFilePath = saveFile.getPath();
                if (!saveFile.exists()) {// 如果文件不存在
                    File dir = saveFile.getParentFile();
                    if (dir != null) {
                        // Creates the target directories, without which FileOutputStream cannot
                        // create the file.
                        dir.mkdirs();// 创建文件夹
                    }
                }
                FileOutputStream fileOutputStream =
                        new FileOutputStream(saveFile);
                InputStream in = null;
                try {
                    in = connection.getInputStream();
                    byte buf[] = new byte[1024];
                    int readSize = 0;
                    do {
                        readSize = in.read(buf);
                        // read returns -1 at end of stream, which ends the loop.
                        if (readSize <= 0) break;
                        totalReadSize += readSize;
                        if (totalsize > 0) {
                            // totalReadSize is a long, so the multiplication cannot overflow int.
                            // For example, 51200 of 204800 bytes gives 5120000 / 204800 = 25.
                            long percent = (totalReadSize * 100) / totalsize;//百分比
                            publishProgress((int) percent);
                        }
                        fileOutputStream.write(buf, 0, readSize);
                    } while (true);
                } finally {
                    // Runs on success and on failure, so the file, the stream and the connection
                    // are always released.
                    fileOutputStream.close();
                    if (in != null) in.close();
                    connection.disconnect();
                }
            } catch (ClassCastException e) {

                // Raised by the cast when the URL's connection is not HTTP, for example for a
                // file: URL.
                return "ClassCastException";
            } catch (IOException e) {

                e.printStackTrace();
                return "IOException";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread. The dialog is hidden whatever the outcome, and hide keeps the
            // instance for later downloads.
            if (mLoadingDialog != null)
                mLoadingDialog.hide();
            if (photoPreview != null) {
                photoPreview.setDownloadEnable(true);
                // A successful download hides the button. A failed one leaves it visible and
                // enabled so the user can retry.
                if (result == null) photoPreview.setDownloadVisiable(false);
            }
            if (result != null) return;
            // Registers the new file with the media store so it appears in the gallery.
            MediaScannerConnection.scanFile(BasePhotoPreviewActivity.this, new String[]{localFilePath}, null,
                    null);
            MSToast.show("图片已保存至相册");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Message message = loadingHandler.obtainMessage();
            message.obj = values[0];
            message.what = 0x106;
            // Calls handleMessage directly instead of posting the message, so the dialog updates
            // at once on the UI thread, where onProgressUpdate runs.
            loadingHandler.handleMessage(message);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onCancelled() {
            photoPreview.setDownloadEnable(true);
            super.onCancelled();
        }


    }

    /**
     * Static nested class with a weak reference, so queued messages cannot keep the activity from
     * being collected.
     */
    private static class LoadingHandler extends Handler {

        private final WeakReference<BasePhotoPreviewActivity> mActivity;

        public LoadingHandler(BasePhotoPreviewActivity act) {

            this.mActivity = new WeakReference<BasePhotoPreviewActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            BasePhotoPreviewActivity act = mActivity.get();
            if (act == null) return;
            switch (msg.what) {
                case HANDLER_LOADING:

                    int percent = (Integer) msg.obj;
                    if (act.mLoadingDialog != null) {
                        act.mLoadingDialog.setLoadPrompt(percent + "%");
                        // Called on every update: the first call makes the dialog visible and
                        // later ones only refresh the text.
                        act.mLoadingDialog.show();
                    }

                    break;

                default:
                    break;
            }
        }
    }

    private CustomProgressBarDialog mLoadingDialog;
    /**
     * Centered dialog with no title that shows the download percentage text from the
     * dialog_progressbar layout.
     */
    public class CustomProgressBarDialog extends Dialog {


        private Context mContext;
        private LayoutInflater mInflater;
        private WindowManager.LayoutParams params;
        private TextView promptTV;
        private View mView;

        public CustomProgressBarDialog(Context context) {
            super(context);
            init(context);
        }

        public CustomProgressBarDialog(Context context, int theme) {
            super(context, theme);
            init(context);
        }

        protected CustomProgressBarDialog(Context context, boolean cancelable,
                                          DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            init(context);
        }

        private void init(Context context) {
            // Has to precede setContentView, for the same reason as in the activity's onCreate.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            mContext = context;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = mInflater.inflate(R.layout.dialog_progressbar, null);
            setContentView(mView);

            params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            // A dim amount of zero leaves the screen behind undimmed, and alpha 1 keeps the dialog
            // fully opaque.
            params.dimAmount = 0.000000f;
            params.alpha = 1.000000f;
            // The back key cannot close it, so it closes only through the hide call in
            // onPostExecute.
            setCancelable(false);
            getWindow().setAttributes(params);

            promptTV = (TextView) findViewById(R.id.load_info_text);
        }

        public void setLoadPrompt(String prompt) {
            promptTV.setText(prompt);
        }
    }
    private ProgressDialog mProgressDialog;
    private Activity mContext;
}
