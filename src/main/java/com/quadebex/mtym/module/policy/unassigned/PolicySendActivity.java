/*
 * Builds and publishes a policy entry from a web link. The URL comes either from the text of an
 * ACTION_SEND share or from the URL input box. parseUrl normalises it and hands it to TextCrawler,
 * whose callback fills the preview area with an editable title, an editable description and a page
 * image the user can page through. The callback writes shared fields (current URL, title,
 * description, image URL, noThumb and the two edit fields), and sendPolicy later reads them to
 * call NetApi.policy.publishPolicy. onPre resets this state before each crawl, and
 * releasePreviewArea clears the URL and title so another link can be previewed.
 */
package com.quadebex.mtym.module.policy.unassigned;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.leocardz.link.preview.library.LinkPreviewCallback;
import com.leocardz.link.preview.library.SourceContent;
import com.leocardz.link.preview.library.TextCrawler;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.MyEditText;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.ShareDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PolicySendActivity extends BxySwipeBackActivity {

    /**
     * The policy's own title: sendPolicy requires it to be non-empty, and onPos fills it with the
     * crawled title only while it is still empty.
     */
    @BindView(R.id.ed_title)
    EditText mTitleEdit;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * Holds the link to preview; parseUrl reads it for manual entry and writes the shared link
     * into it.
     */
    @BindView(R.id.et_url_input)
    MyEditText mUrlInputEdit;
    /**
     * Disabled by onPre and re-enabled only by releasePreviewArea, so the user must close a
     * preview before submitting another link.
     */
    @BindView(R.id.btn_url_submit)
    Button mBtnUrlSubmit;
    /**
     * Host for the preview view that onPre appends; releasePreviewArea empties it.
     */
    @BindView(R.id.ll_url_preview)
    LinearLayout mLlUrlPreview;
    private Intent intent;
    private String action;
    private String shareType;
    /**
     * Created in initView before parseUrl can run, since parseUrl calls makePreview on it.
     */
    private TextCrawler mTextCrawler;
    /**
     * Set only when a crawl succeeds; sendPolicy reads the user's edits from these two fields only
     * when both are non-null.
     */
    private EditText mEtModifyTitle;
    private EditText mEtModifyDescription;
    /**
     * sendPolicy refuses to publish unless both mCurrentUrl and mCurrentTitle are non-empty.
     */
    private String mCurrentUrl;
    private String mCurrentTitle;
    private String mCurrentDescription;
    /**
     * Last bitmap shown; showHideImage restores it when the no-thumbnail box is cleared.
     */
    private Bitmap mCurrentImage;
    /**
     * Index into sourceContent.getImages(); mCurrentImgList caches one bitmap per index and has
     * the same length as that list.
     */
    private int mCurrentImgIndex = 0;
    private String mCurrentImgUrl;
    private Bitmap[] mCurrentImgList;
    /**
     * Mirrors the no-thumbnail checkbox; when true, sendPolicy sends an empty image URL.
     */
    private boolean noThumb;
    /**
     * Text received from a share; when it is non-empty, a successful publish shows the exit dialog
     * instead of returning RESULT_OK.
     */
    private String stringExtra;
    /**
     * TextCrawler calls onPre before fetching and onPos with the result; llPreviewContainer and
     * previewView carry the view built in onPre over to onPos.
     */
    private LinkPreviewCallback mLinkPreviewCallback = new LinkPreviewCallback() {
        private LinearLayout llPreviewContainer;
        private View previewView;

        @Override
        public void onPre() {
            // 隐藏键盘
            hideIM();
            // 初始化一些值
            mCurrentImgIndex = 0;
            // Clears everything left from the previous preview, so a failed crawl cannot publish
            // stale URL, title or image data.
            mCurrentImage = null;
            mCurrentImgList = null;
            mCurrentUrl = "";
            mCurrentTitle = "";
            mCurrentDescription = "";
            mCurrentImgUrl = "";
            noThumb = false;
            // Null edit fields make sendPolicy keep mCurrentTitle and send an empty description
            // until a successful onPos sets them again.
            mEtModifyTitle = null;
            mEtModifyDescription = null;
            // 将提交按钮置为不可点击
            mBtnUrlSubmit.setEnabled(false);

            // 给需要展示预览信息的区域添加预览信息
            previewView = getLayoutInflater().inflate(R.layout.view_url_preview, null);
            // The loading layout placed here is a placeholder; onPos removes it with
            // removeAllViews before adding the result.
            llPreviewContainer = (LinearLayout) previewView.findViewById(R.id.ll_preview_container);
            // 给预览信息区域添加一个正在加载的动画
            getLayoutInflater().inflate(R.layout.view_url_loading, llPreviewContainer);
            // Each call appends a new preview view; releasePreviewArea is what removes it.
            mLlUrlPreview.addView(previewView);
        }

        @Override
        public void onPos(final SourceContent sourceContent, final boolean b) {
            // Drops the loading animation whatever the outcome.
            llPreviewContainer.removeAllViews();
            // The crawl counts as failed when the boolean flag is set or no final URL came back;
            // the failure hint shows the message plus the final URL on its own line.
            if (b || "".equals(sourceContent.getFinalUrl())) {
                // 提示地址无法识别
                TextView etFinalUrl = (TextView) getLayoutInflater().inflate(R.layout.view_url_failed, llPreviewContainer).findViewById(R.id.tv_failed_hint);
                etFinalUrl.setText(getString(R.string.url_preview_failed) + "\n" + sourceContent.getFinalUrl());
                // 点击取消提示
                etFinalUrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 释放预览区域
                        releasePreviewArea();
                    }
                });
            } else {
                // Sized to the crawled image count so cache slots line up with getImages()
                // indexes.
                mCurrentImgList = new Bitmap[sourceContent.getImages().size()];
                // 加载url信息预览内容
                View previewContentView = getLayoutInflater().inflate(R.layout.view_url_preview_content, llPreviewContainer);
                final LinearLayout infoWrap = (LinearLayout) previewContentView.findViewById(R.id.info_wrap);
                final LinearLayout titleWrap = (LinearLayout) infoWrap.findViewById(R.id.title_wrap);
                final LinearLayout llOptionsContainer = (LinearLayout) previewContentView.findViewById(R.id.ll_options_container);
                final LinearLayout thumbnailOptions = (LinearLayout) previewContentView.findViewById(R.id.thumbnail_options);
                final LinearLayout noThumbnailOptions = (LinearLayout) previewContentView.findViewById(R.id.no_thumbnail_options);
                final ImageView imageSet = (ImageView) previewContentView.findViewById(R.id.image_post_set);
                final TextView closeTextView = (TextView) titleWrap.findViewById(R.id.close);
                final TextView titleTextView = (TextView) titleWrap.findViewById(R.id.title);
                final EditText inputTitle = (EditText) titleWrap.findViewById(R.id.input_title);
                final TextView descriptionTextView = (TextView) previewContentView.findViewById(R.id.description);
                final EditText inputDescription = (EditText) previewContentView.findViewById(R.id.input_description);
                final Button previousButton = (Button) thumbnailOptions.findViewById(R.id.post_previous);
                final Button forwardButton = (Button) thumbnailOptions.findViewById(R.id.post_forward);
                final TextView countView = (TextView) thumbnailOptions.findViewById(R.id.count);
                final CheckBox noThumbCheckBox = (CheckBox) noThumbnailOptions.findViewById(R.id.no_thumbnail_checkbox);
                final TextView noThumbnailText = (TextView) noThumbnailOptions.findViewById(R.id.no_thumbnail_text);

                // Kept for sendPolicy, which reads the possibly edited text from these fields at
                // publish time.
                mEtModifyTitle = inputTitle;
                mEtModifyDescription = inputDescription;

                // Tapping the title swaps the label for the edit field, prefilled with the trimmed
                // label text.
                titleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        titleTextView.setVisibility(View.GONE);
                        inputTitle.setVisibility(View.VISIBLE);
                        inputTitle.setText(TextCrawler.extendedTrim(titleTextView.getText().toString()));
                    }
                });

                inputTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        // Only an action carrying an Enter KeyEvent commits the edit; actions with
                        // a null KeyEvent are ignored. Returning false leaves the default handling
                        // in place.
                        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            inputTitle.setVisibility(View.GONE);
                            mCurrentTitle = TextCrawler.extendedTrim(inputTitle.getText().toString());
                            titleTextView.setText(mCurrentTitle);
                            titleTextView.setVisibility(View.VISIBLE);
                            hideIM();
                        }
                        return false;
                    }
                });

                // Same swap-and-commit pattern as the title, applied to the description.
                descriptionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        descriptionTextView.setVisibility(View.GONE);
                        inputDescription.setVisibility(View.VISIBLE);
                        inputDescription.setText(TextCrawler.extendedTrim(descriptionTextView.getText().toString()));
                    }
                });

                inputDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            inputDescription.setVisibility(View.GONE);
                            mCurrentDescription = TextCrawler.extendedTrim(inputDescription.getText().toString());
                            descriptionTextView.setText(mCurrentDescription);
                            descriptionTextView.setVisibility(View.VISIBLE);
                            hideIM();
                        }
                        return false;
                    }
                });

                closeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 释放预览区域
                        releasePreviewArea();
                    }
                });

                // Tapping the label toggles the checkbox, which fires the listener below.
                noThumbnailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != noThumbCheckBox) noThumbCheckBox.setChecked(!noThumbCheckBox.isChecked());
                    }
                });

                // The previous/next controls reappear only when there is more than one image; the
                // image itself is shown or replaced by the placeholder.
                noThumbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        noThumb = b;
                        if (sourceContent.getImages().size() > 1) {
                            if (noThumb) {
                                thumbnailOptions.setVisibility(View.GONE);
                            } else {
                                thumbnailOptions.setVisibility(View.VISIBLE);
                            }
                        }
                        showHideImage(imageSet, infoWrap, !noThumb);
                    }
                });

                // Browsing starts at index 0, so there is no previous image.
                previousButton.setEnabled(false);

                previousButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bounds check keeps index - 1 from going below 0.
                        if (mCurrentImgIndex > 0) {
                            changeImage(previousButton, forwardButton, mCurrentImgIndex - 1, sourceContent, countView, imageSet, sourceContent.getImages().get(mCurrentImgIndex - 1), mCurrentImgIndex);
                        }
                    }
                });

                forwardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bounds check keeps index + 1 within the last image, e.g. with 3
                        // images forward works only from index 0 or 1.
                        if (mCurrentImgIndex < sourceContent.getImages().size() - 1) {
                            changeImage(previousButton, forwardButton, mCurrentImgIndex + 1, sourceContent, countView, imageSet, sourceContent.getImages().get(mCurrentImgIndex + 1), mCurrentImgIndex);
                        }
                    }
                });

                // With 3 images the counter reads "1 <of> 3" and the browse controls show; with a
                // single image only the no-thumbnail option appears; with none the options row is
                // hidden.
                if (sourceContent.getImages().size() > 0) {
                    if (sourceContent.getImages().size() > 1) {
                        countView.setText("1 " + getString(R.string.url_image_of) + " " + sourceContent.getImages().size());
                        thumbnailOptions.setVisibility(View.VISIBLE);
                    }
                    llOptionsContainer.setVisibility(View.VISIBLE);
                    noThumbnailOptions.setVisibility(View.VISIBLE);
                    // Loads the first image asynchronously; the URL is recorded even when the
                    // bitmap fails, and the placeholder drawable is used in that case.
                    UrlImageViewHelper.setUrlDrawable(imageSet, sourceContent.getImages().get(0), new UrlImageViewCallback() {
                        @Override
                        public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
                            mCurrentImgUrl = url;
                            if (loadedBitmap != null) {
                                mCurrentImage = loadedBitmap;
                                mCurrentImgList[0] = loadedBitmap;
                            } else {
                                if (imageSet != null) {
                                    imageSet.setImageResource(R.drawable.url_img_empty);
                                }
                            }
                        }
                    });
                } else {
                    // With no images the options row is hidden and the placeholder image is shown.
                    llOptionsContainer.setVisibility(View.GONE);
                    showHideImage(imageSet, infoWrap, false);
                }

                // Empty crawled values are replaced with prompt strings; these also fill the edit
                // fields and mCurrentTitle, so they are sent unless the user edits them.
                if (sourceContent.getTitle().equals("")) {
                    sourceContent.setTitle(getString(R.string.url_enter_title));
                }
                if (sourceContent.getDescription().equals("")) {
                    sourceContent.setDescription(getString(R.string.url_enter_description));
                }

                titleTextView.setText(sourceContent.getTitle());
                descriptionTextView.setText(sourceContent.getDescription());
                inputTitle.setText(TextCrawler.extendedTrim(titleTextView.getText().toString()));
                inputDescription.setText(TextCrawler.extendedTrim(descriptionTextView.getText().toString()));
            }
            // Runs for both outcomes: after a failure mCurrentUrl takes sourceContent.getUrl(),
            // and the title and description take whatever the crawl returned.
            mCurrentUrl = sourceContent.getUrl();
            mCurrentTitle = sourceContent.getTitle();
            mCurrentDescription = sourceContent.getDescription();
            // Only fills the policy title when the user has not typed one, so their input is never
            // overwritten.
            if (null != mTitleEdit && (mTitleEdit.getText() == null || mTitleEdit.getText().toString().equals(""))) {
                mTitleEdit.setText(mCurrentTitle);
            }
        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initView() {
        // Only a share intent triggers an automatic preview; otherwise the screen waits for manual
        // URL entry.
        intent = this.getIntent();
        action = intent.getAction();
        shareType = intent.getType();
        initTitle();

        mTextCrawler = new TextCrawler();
        // Handles only ACTION_SEND with a MIME type containing "text"; the shared text must
        // contain an http or https link.
        if (Intent.ACTION_SEND.equals(action) && getIntent().getType().contains("text")) {
            stringExtra = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(stringExtra)) {
                String reg = "(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
                Pattern p = Pattern.compile(reg);
                Matcher m = p.matcher(stringExtra);
                List<String> tokens = new ArrayList<String>();
                while (m.find()) {
                    tokens.add(m.group(0));
                }
                if (!tokens.isEmpty()) {
                    parseUrl(tokens.get(0));
                } else {
                    // Shown when the text holds no link; the other branch shows the same message
                    // for empty text.
                    Toast.makeText(this, getString(R.string.url_share_invalid), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.url_share_invalid), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initTitle() {
        // Left button closes the screen, right button publishes; the second right control is
        // hidden.
        mTitleBar.setLeftClickListener(view -> PolicySendActivity.this.finish());
        mTitleBar.setTitle(getResources().getString(R.string.policy_title_send_policy));
        mTitleBar.setRightVisibility2(View.GONE);
        mTitleBar.setRightText(getResources().getString(R.string.policy_publish));
        mTitleBar.setRightClickListener(view -> PolicySendActivity.this.sendPolicy());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void sendPolicy() {
        // The policy title is checked first, then whether a preview has set a URL and title.
        String title = mTitleEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            MSToast.show(getString(R.string.policy_toast_title_empty));
            return;
        }
        if (!TextUtils.isEmpty(mCurrentUrl) && !TextUtils.isEmpty(mCurrentTitle)) {
            String description = "";

            // User edits are read only after a successful preview. Descriptions over 60 characters
            // are cut with substring(0, 59), e.g. 75 characters become 59, while 60 or fewer are
            // sent whole.
            if (null != mEtModifyTitle && null != mEtModifyDescription) {
                mCurrentTitle = TextCrawler.extendedTrim(mEtModifyTitle.getText().toString());
                mCurrentDescription = TextCrawler.extendedTrim(mEtModifyDescription.getText().toString());
                if (mCurrentDescription != null) {
                    if (mCurrentDescription.length() > 60) {
                        description = mCurrentDescription.substring(0, 59);
                    } else {
                        description = mCurrentDescription;
                    }
                }
            }

            // The loading dialog is hidden again in both run and onFailed.
            showLoading(getResources().getString(R.string.policy_toast_policy_sending));
            NetApi.policy.publishPolicy(
                    mCurrentTitle,
                    description,
                    mCurrentUrl,
                    noThumb ? "" : mCurrentImgUrl,
                    title,
                    new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void run(BaseResponse data) {
                            // Skips UI work once the activity is going away; Activity.isDestroyed
                            // needs API 17, which matches the @RequiresApi annotation.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            mProgressDialog.hide();
                            // Status 0 means success; any other status shows the server's msg.
                            if (data.status == 0) {
                                if (TextUtils.isEmpty(stringExtra)) {
                                    // 从软件内创建发布政策成功
                                    MSToast.show(getResources().getString(R.string.policy_published));
                                    PolicySendActivity.this.setResult(RESULT_OK);
                                    PolicySendActivity.this.finish();
                                } else {
                                    // 从其他应用共享创建政策成功，弹出退出窗口
                                    showNormalDialog();
                                }
                            } else {
                                MSToast.show(data.msg);
                            }
                        }

                        @Override
                        public void onFailed(BaseResponse data) {
                            mProgressDialog.hide();
                            MSToast.show(getString(R.string.network_error));
                        }
                    });

        } else {
            MSToast.show(getString(R.string.empty_content));
        }
    }

    /**
     * Manual submit: passing null makes parseUrl read the input box.
     */
    @OnClick(R.id.btn_url_submit)
    void onSubmitClick(View view) {
        parseUrl(null);
    }

    /**
     * A non-cancelable dialog; "back" finishes this screen, "stay" dismisses it and opens
     * MainActivity with extra share=policy without finishing this activity.
     */
    private void showNormalDialog() {
        final ShareDialog sharePhotoDialog = new ShareDialog(PolicySendActivity.this);
        sharePhotoDialog.setCancleable(false);
        sharePhotoDialog.setTitle("已发布");
        sharePhotoDialog.setmOnClickListener(new ShareDialog.OnClickListener() {
            @Override
            public void back(Dialog dialog) {
                dialog.dismiss();
                PolicySendActivity.this.finish();
            }

            @Override
            public void stay(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(PolicySendActivity.this, MainActivity.class);
                intent.putExtra("share", "policy");
                startActivity(intent);
            }
        });
        sharePhotoDialog.show();
    }

    /**
     * A null url means the input box text, trimmed; a given url is written into the box first.
     * Empty input does nothing.
     */
    private void parseUrl(String url) {
        String ulrString;
        if (null == url) {
            ulrString = mUrlInputEdit.getText().toString().trim();
        } else {
            mUrlInputEdit.setText(url);
            ulrString = url;
        }
        if(TextUtils.isEmpty(ulrString)){
            return;
        }
        StringBuilder urlBuilder = new StringBuilder();
        if (!ulrString.contains("http://") && !ulrString.contains("https://")) {
            urlBuilder.append("http://");
        }
        urlBuilder.append(ulrString);
        if (!isURL(urlBuilder.toString())) {
            return;
        }
        ulrString = urlBuilder.toString();
        // Two specific mobile host names are rewritten to one www host before crawling.
        if (ulrString.contains("m.toutiao.com")) {
            ulrString = ulrString.replace("m.toutiao.com", "www.toutiao.com");
        }
        if (ulrString.contains("m.toutiaoimg.cn")) {
            ulrString = ulrString.replace("m.toutiaoimg.cn", "www.toutiao.com");
        }
        // Crawls asynchronously; the result arrives in mLinkPreviewCallback.
        mTextCrawler.makePreview(mLinkPreviewCallback, ulrString);
    }

    /**
     * Shows a cached bitmap if there is one, otherwise loads the URL and caches it. Index and
     * image URL update at once, before loading finishes. With 4 images, index 3 disables forward
     * and shows "4 <of> 4".
     */
    private void changeImage(Button previousButton, Button forwardButton, final int index, final SourceContent sourceContent, TextView countView, final ImageView imageSet, String url, int i) {
        if (mCurrentImgList[index] != null) {
            mCurrentImage = mCurrentImgList[index];
            imageSet.setImageBitmap(mCurrentImage);
        } else {
            UrlImageViewHelper.setUrlDrawable(imageSet, url, new UrlImageViewCallback() {
                @Override
                public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache) {
                    if (loadedBitmap != null) {
                        mCurrentImage = loadedBitmap;
                        mCurrentImgList[index] = loadedBitmap;
                    } else {
                        if (imageSet != null) {
                            imageSet.setImageResource(R.drawable.url_img_empty);
                        }
                    }
                }
            });
        }
        mCurrentImgUrl = url;
        mCurrentImgIndex = index;
        if (index == 0) {
            previousButton.setEnabled(false);
        } else {
            previousButton.setEnabled(true);
        }
        if (index == sourceContent.getImages().size() - 1) {
            forwardButton.setEnabled(false);
        } else {
            forwardButton.setEnabled(true);
        }
        countView.setText((index + 1) + " " + getString(R.string.url_image_of) + " " + sourceContent.getImages().size());
    }

    /**
     * b true restores the last loaded bitmap and makes the image visible; false shows the
     * placeholder drawable. Both branches give infoWrap the same padding and a weight-2,
     * zero-width layout.
     */
    private void showHideImage(ImageView imageSet, View infoWrap, boolean b) {
        if (b) {
            // 这种情况为 复选框处于取消选择的情况，就展示图片
            if (mCurrentImage != null) {
                imageSet.setImageBitmap(mCurrentImage);
            }
            imageSet.setVisibility(View.VISIBLE);
            infoWrap.setPadding(5, 5, 5, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.f);
            infoWrap.setLayoutParams(params);
        } else {
            // 这种情况为，选择无图片选项，也就是说复选框被选择
            imageSet.setImageResource(R.drawable.url_img_empty);
            infoWrap.setPadding(5, 5, 5, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f);
            infoWrap.setLayoutParams(params);
        }
    }

    /**
     * An empty message falls back to the generic loading text.
     */
    private void showLoading(String msg) {
        mProgressDialog.setBgIsTransparent(false);
        if (TextUtils.isEmpty(msg)) {
            mProgressDialog.setMessage(getResources().getString(R.string.loading));
        } else {
            mProgressDialog.setMessage(msg);
        }
        mProgressDialog.show();
    }

    /**
     * Clearing only the URL and title is enough to make sendPolicy refuse until a new preview
     * succeeds.
     */
    private void releasePreviewArea() {
        // 将提交按钮置为可点击
        mBtnUrlSubmit.setEnabled(true);
        mCurrentUrl = "";
        mCurrentTitle = "";
        // 清除掉将要显示预览的区域的所有View
        mLlUrlPreview.removeAllViews();
    }

    /**
     * Unlike the find() in initView, matches() requires the whole string to be one URL, so
     * trailing text fails.
     */
    public boolean isURL(CharSequence input) {
        String strRegex = "(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        return isMatch(strRegex, input);
    }

    public static boolean isMatch(String regex, CharSequence input) {
        // Null or empty input is rejected before the pattern is compiled; the pattern is compiled
        // anew on each call.
        if (input == null || input.length() <= 0) {
            return false;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(input);
        return m.matches();
    }

    @Override
    protected int getContentView() {
        // Layout resource that the base class inflates for this screen.
        return R.layout.policy_send_activity;
    }

}
