/*
 * Shows a text, given as HTML or as plain mail text, on a reading screen and reads it aloud with
 * the iFlytek cloud speech synthesizer, with two popups for picking font size and colour scheme.
 * Playback state is held in two places that must stay in step: the isPlaying flag and the label of
 * mTvPlay, whose values 朗读, 暂停 and 继续播放 mean idle, playing and paused. readContent branches on
 * that label, and the synthesizer callbacks rewrite it. The chosen size index (0 to 2) and scheme
 * index (0 to 2) are stored in ConfigWrapper under speech_size and speech_color and read again
 * each time a view is styled, so the page and popups follow the stored value rather than a field.
 * Text the user selects can replace the speech content and start reading at once.
 */
package com.quadebex.mtym.base.support;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.HtmlTool;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.utils.SelectableTextHelper;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.metting.util.TextUtil;

import java.util.List;

public class SpeechActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Texts of at least this many characters are cut into sections of this length, and only the
     * first section is sent to the synthesizer.
     */
    private static final int SECTION_SIZE = 4000;//长文按此长度截段朗读
    /**
     * Recreated by initSpeech after each finished session and after the selection edits the text;
     * readContent checks it for null before starting or resuming.
     */
    private SpeechSynthesizer mTts;
    /**
     * Text handed to the synthesizer: the whole rendered page at start, or the user's selection
     * after onTextSelect.
     */
    private String speechContent;
    /**
     * True from startSpeaking until onCompleted or a content change; while it is set, a press on
     * the play item resumes rather than starting anew.
     */
    private boolean isPlaying;
    private TitleBar mTitleBar;
    private TextView mTvContent, mTvPlay, mTvSize, mTvColor;
    private LinearLayout mLlBottomTools, mLlPlay, mLlSize, mLlColor;
    private ImageView mIvPlay, mIvSize, mIvColor;
    private PopupWindow mPwSize, mPwColor;
    private ProgressDialog mProgressDialog;
    private RelativeLayout mRlContainer;

    /**
     * The HTML string travels under the content extra and is parsed with Html.fromHtml in
     * initView.
     */
    public static void showSpeech(Context context, String htmlStr) {
        Bundle bundle = new Bundle();
        bundle.putString("content", htmlStr);
        ActivitysManager.start(context, SpeechActivity.class, bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.speech_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and their listeners are bound before the synthesizer exists; those listeners only
        // reach mTts on later user action, after initSpeech has run.
        initView();
        initSpeech();
    }

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar_speech_activity);
        mTitleBar.setTitle("阅读");
        // The back arrow closes the screen, and onDestroy then releases the synthesizer.
        mTitleBar.setLeftClickListener(v -> finish());
    }

    private void initView() {
        initTitleBar();
        // An extra that TextUtil.isEmpty treats as empty is rewritten as the empty string before
        // it is read again below.
        if (TextUtil.isEmpty(getIntent().getStringExtra("content"))) {
            getIntent().putExtra("content", "");
        }
        // A non-empty mailContent extra wins and is shown as plain text; otherwise the content
        // extra is rendered as HTML.
        String stringExtra = getIntent().getStringExtra("mailContent");
        mTvContent = findViewById(R.id.tv_speech_content);
        if (stringExtra == null || stringExtra.equals("")) {
            mTvContent.setText(Html.fromHtml(getIntent().getStringExtra("content")));
        } else {
            mTvContent.setText(stringExtra);
        }
        // Taken from the rendered TextView, so what is spoken is the displayed text, not the HTML
        // markup.
        speechContent = mTvContent.getText().toString();
        SelectableTextHelper  selectableTextHelper = new SelectableTextHelper.Builder(mTvContent)
                .setSelectedColor(getResources().getColor(R.color.blue))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.blue))
                .build();
        selectableTextHelper.setmContentDismissListener(new SelectableTextHelper.OnContentDismissListener() {
            @Override
            public void OnContentDismiss() {
                // Runs when the selection UI closes. Only if the visible text now differs from
                // what was queued is speech stopped and a new synthesizer built, with the label
                // back at 朗读 so the next press starts over.
                if(!speechContent.equals(mTvContent.getText().toString())){
                    speechContent=mTvContent.getText().toString();
                    isPlaying=false;
                    mTvPlay.setText("朗读");
                    mTts.stopSpeaking();
                    initSpeech();
                }
            }
        });
        selectableTextHelper.setOnNotesClickListener(new SelectableTextHelper.OnNoteBookClickListener() {
            @Override
            public void onTextSelect(CharSequence text) {
                // Clearing isPlaying and setting the label to 朗读 sends readContent into its start
                // branch, so the selection is spoken from its beginning instead of resuming the
                // old session.
                isPlaying=false;
                speechContent=text.toString();
                mTvPlay.setText("朗读");
                readContent();
            }
        });
        // Loading dialog that readContent shows before a new session and that onSpeakBegin or
        // onCompleted hides.
        mProgressDialog = findViewById(R.id.activity_spech_progress);
        mProgressDialog.setMessage(getString(R.string.loading_spech));

        mRlContainer = findViewById(R.id.rl_container);
        mLlBottomTools = findViewById(R.id.ll_bottom_tools);
        mLlPlay = findViewById(R.id.ll_speech_read);
        mLlSize = findViewById(R.id.ll_speech_size);
        mLlColor = findViewById(R.id.ll_speech_color);
        mIvPlay = findViewById(R.id.iv_speech_read);
        mIvSize = findViewById(R.id.iv_speech_size);
        mIvColor = findViewById(R.id.iv_speech_color);
        mTvPlay = findViewById(R.id.tv_speech_read);
        mTvSize = findViewById(R.id.tv_speech_size);
        mTvColor = findViewById(R.id.tv_speech_color);
        mLlPlay.setOnClickListener(this);
        mLlSize.setOnClickListener(this);
        mLlColor.setOnClickListener(this);
        // Stored size 0 gives 18sp, 1 gives 23sp and any other value 28sp, the same three sizes
        // the size popup offers.
        if (ConfigWrapper.get("speech_size", 0) == 0) {
            mTvContent.setTextSize(18);
        } else if (ConfigWrapper.get("speech_size", 0) == 1) {
            mTvContent.setTextSize(23);
        } else {
            mTvContent.setTextSize(28);
        }
        // Both popups are built here; the scheme listeners later rebuild the size popup so its
        // look follows a new scheme.
        initPwSize();
        initPwColor();
    }

    /**
     * Starts from the default look (white page, black text, dark toolbar, plain icons) and then
     * overrides it for scheme 1 (eye-care page and text colours only) or scheme 2 (dark page,
     * white toolbar, the 3-suffixed icons and black labels). Any other index keeps the defaults.
     */
    private void configColor(int color) {
        mRlContainer.setBackgroundColor(Color.WHITE);
        mTvContent.setTextColor(Color.BLACK);
        mLlBottomTools.setBackgroundResource(R.drawable.spechbg);
        mIvPlay.setBackgroundResource(R.drawable.spech_read);
        mIvSize.setBackgroundResource(R.drawable.spech_size);
        mIvColor.setBackgroundResource(R.drawable.spech_color);
        mTvPlay.setTextColor(Color.WHITE);
        mTvSize.setTextColor(Color.WHITE);
        mTvColor.setTextColor(Color.WHITE);
        switch (color) {
            case 0:
                break;
            case 1:
                mRlContainer.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.color_e7dcd6));
                mTvContent.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_41352f));
                break;
            case 2:
                mRlContainer.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.color_484646));
                mTvContent.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_a));
                mLlBottomTools.setBackgroundColor(Color.WHITE);
                mIvPlay.setBackgroundResource(R.drawable.spech_read3);
                mIvSize.setBackgroundResource(R.drawable.spech_size3);
                mIvColor.setBackgroundResource(R.drawable.spech_color3);
                mTvPlay.setTextColor(Color.BLACK);
                mTvSize.setTextColor(Color.BLACK);
                mTvColor.setTextColor(Color.BLACK);
                break;
        }
    }

    /**
     * Each call inflates a new content view and replaces mPwSize, so the old window's styling and
     * listeners go with it.
     */
    private void initPwSize() {
        FrameLayout viewSize = (FrameLayout) View.inflate(this, R.layout.speech_pop_window, null);
        // One third of the screen width; onClick offsets the colour popup by the same amount.
        int popWidth = AppInfo.SCREEN_WIDTH / 3;
        mPwSize = new PopupWindow(viewSize, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets a tap outside the window
        // close it.
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);//0x00000000
        mPwSize.setBackgroundDrawable(drawable);
        mPwSize.setOutsideTouchable(true);
        TextView tvSizeSmall = viewSize.findViewById(R.id.view_spech_small_tv);//小
        TextView tvSizeMiddle = viewSize.findViewById(R.id.view_spech_middle_tv);//中
        TextView tvSizeLarge = viewSize.findViewById(R.id.view_spech_large_tv);//大
        ImageView img = viewSize.findViewById(R.id.view_spech_img);//图片
        TextView text = viewSize.findViewById(R.id.view_spech_text);//文字
        LinearLayout linearLayout = viewSize.findViewById(R.id.view_spechlinear);//根布局线性布局
        LinearLayout linear1 = viewSize.findViewById(R.id.spech_item_linear1);//单独线性布局1
        LinearLayout linear2 = viewSize.findViewById(R.id.spech_item_linear2);//单独线性布局2
        LinearLayout linear3 = viewSize.findViewById(R.id.spech_item_linear3);//单独线性布局3
        View view1 = viewSize.findViewById(R.id.spech_item_view1);//单独线条view1
        View view2 = viewSize.findViewById(R.id.spech_item_view2);//单独线条view2

        tvSizeSmall.setText("小");
        tvSizeSmall.setTextSize(18);
        tvSizeMiddle.setText("中");
        tvSizeMiddle.setTextSize(23);
        tvSizeLarge.setText("大");
        tvSizeLarge.setTextSize(28);
        // Styles the popup for the stored scheme: schemes 0 and 1 share the dark popup with white
        // text, scheme 2 uses white items with black text. The inner switch then marks the stored
        // size in blue; for example speech_size 1 turns 中 blue and leaves 小 and 大 in the scheme's
        // plain colour.
        switch (ConfigWrapper.get("speech_color", 0)) {
            case 0://默认白色设置
                tvSizeSmall.setTextColor(Color.WHITE);
                tvSizeMiddle.setTextColor(Color.WHITE);
                tvSizeLarge.setTextColor(Color.WHITE);
                linear1.setBackgroundResource(R.drawable.spech_item_black);
                linear2.setBackgroundResource(R.drawable.spech_item_black);
                linear3.setBackgroundResource(R.drawable.spech_item_black);
                linearLayout.setBackgroundResource(R.drawable.spechbg);
                view1.setBackgroundColor(Color.WHITE);
                view2.setBackgroundColor(Color.WHITE);
                // This also restyles the page toolbar, so rebuilding this popup changes the
                // toolbar background as well.
                mLlBottomTools.setBackgroundResource(R.drawable.spechbg);
                img.setBackgroundResource(R.drawable.spech_size);
                text.setTextColor(Color.WHITE);
                switch (ConfigWrapper.get("speech_size", 0)) {
                    case 0:
                        tvSizeSmall.setTextColor(Color.rgb(4, 175, 245));
                        break;
                    case 1:
                        tvSizeMiddle.setTextColor(Color.rgb(4, 175, 245));
                        break;
                    case 2:
                        tvSizeLarge.setTextColor(Color.rgb(4, 175, 245));
                        break;
                }
                break;
            case 1://默认白色设置
                tvSizeSmall.setTextColor(Color.WHITE);
                tvSizeMiddle.setTextColor(Color.WHITE);
                tvSizeLarge.setTextColor(Color.WHITE);
                linear1.setBackgroundResource(R.drawable.spech_item_black);
                linear2.setBackgroundResource(R.drawable.spech_item_black);
                linear3.setBackgroundResource(R.drawable.spech_item_black);
                linearLayout.setBackgroundResource(R.drawable.spechbg);
                view1.setBackgroundColor(Color.WHITE);
                view2.setBackgroundColor(Color.WHITE);
                mLlBottomTools.setBackgroundResource(R.drawable.spechbg);
                img.setBackgroundResource(R.drawable.spech_size);
                text.setTextColor(Color.WHITE);
                switch (ConfigWrapper.get("speech_size", 0)) {
                    case 0:
                        tvSizeSmall.setTextColor(Color.rgb(4, 175, 245));
                        break;
                    case 1:
                        tvSizeMiddle.setTextColor(Color.rgb(4, 175, 245));
                        break;
                    case 2:
                        tvSizeLarge.setTextColor(Color.rgb(4, 175, 245));
                        break;
                }
                break;
            case 2://白底色夜间模式设置
                tvSizeSmall.setTextColor(Color.BLACK);
                tvSizeMiddle.setTextColor(Color.BLACK);
                tvSizeLarge.setTextColor(Color.BLACK);
                linear1.setBackgroundResource(R.drawable.spech_item_white);
                linear2.setBackgroundResource(R.drawable.spech_item_white);
                linear3.setBackgroundResource(R.drawable.spech_item_white);
                linearLayout.setBackgroundResource(R.drawable.spech_item_white);
                view1.setBackgroundColor(Color.BLACK);
                view2.setBackgroundColor(Color.BLACK);
                mLlBottomTools.setBackgroundColor(Color.WHITE);
                img.setBackgroundResource(R.drawable.spech_size3);
                text.setTextColor(Color.BLACK);
                switch (ConfigWrapper.get("speech_size", 0)) {
                    case 0:
                        tvSizeSmall.setTextColor(Color.rgb(4, 175, 245));
                        break;
                    case 1:
                        tvSizeMiddle.setTextColor(Color.rgb(4, 175, 245));
                        break;
                    case 2:
                        tvSizeLarge.setTextColor(Color.rgb(4, 175, 245));
                        break;
                }

                break;
        }
        text.setText("字体大小");
        // Each size item highlights itself, resets the other two to the scheme's plain colour,
        // applies its text size and commits the index, so the next launch opens at the same size.
        tvSizeSmall.setOnClickListener(v -> {
            tvSizeSmall.setTextColor(Color.rgb(4, 175, 245));
            if (ConfigWrapper.get("speech_color", 0) == 2) {
                tvSizeMiddle.setTextColor(Color.BLACK);
                tvSizeLarge.setTextColor(Color.BLACK);
            } else {
                tvSizeMiddle.setTextColor(Color.WHITE);
                tvSizeLarge.setTextColor(Color.WHITE);
            }
            mTvContent.setTextSize(18);
            ConfigWrapper.put("speech_size", 0);
            ConfigWrapper.commit();
        });
        tvSizeMiddle.setOnClickListener(v -> {
            tvSizeMiddle.setTextColor(Color.rgb(4, 175, 245));
            if (ConfigWrapper.get("speech_color", 0) == 2) {
                tvSizeSmall.setTextColor(Color.BLACK);
                tvSizeLarge.setTextColor(Color.BLACK);
            } else {
                tvSizeSmall.setTextColor(Color.WHITE);
                tvSizeLarge.setTextColor(Color.WHITE);
            }
            mTvContent.setTextSize(23);
            ConfigWrapper.put("speech_size", 1);
            ConfigWrapper.commit();
        });
        tvSizeLarge.setOnClickListener(v -> {
            tvSizeLarge.setTextColor(Color.rgb(4, 175, 245));
            if (ConfigWrapper.get("speech_color", 0) == 2) {
                tvSizeSmall.setTextColor(Color.BLACK);
                tvSizeMiddle.setTextColor(Color.BLACK);
            } else {
                tvSizeSmall.setTextColor(Color.WHITE);
                tvSizeMiddle.setTextColor(Color.WHITE);
            }
            mTvContent.setTextSize(28);
            ConfigWrapper.put("speech_size", 2);
            ConfigWrapper.commit();
        });
        // Tapping the popup's root layout closes it.
        linearLayout.setOnClickListener(v -> mPwSize.dismiss());
    }

    private void initPwColor() {
        FrameLayout viewColor = (FrameLayout) View.inflate(this, R.layout.speech_pop_window, null);
        int popWidth = AppInfo.SCREEN_WIDTH / 3;
        mPwColor = new PopupWindow(viewColor, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);//0x00000000
        mPwColor.setBackgroundDrawable(drawable);
        mPwColor.setOutsideTouchable(true);
        // Styling and listeners live in refreshPwColor, so a scheme change can restyle this same
        // window without creating a new one.
        refreshPwColor();
    }

    /**
     * Reuses the shared popup layout and relabels its three items as the schemes. It first paints
     * the scheme 0 look with 默认 highlighted, then overrides it for scheme 1 (护眼 highlighted) or
     * scheme 2 (white items, black text, 夜间 highlighted), and finally applies the same scheme to
     * the page through configColor.
     */
    public void refreshPwColor() {
        View itemView = mPwColor.getContentView();
        TextView tvSizeSmall = itemView.findViewById(R.id.view_spech_small_tv);//小
        TextView tvSizeMiddle = itemView.findViewById(R.id.view_spech_middle_tv);//中
        TextView tvSizeLarge = itemView.findViewById(R.id.view_spech_large_tv);//大
        ImageView img = itemView.findViewById(R.id.view_spech_img);//图片
        TextView text = itemView.findViewById(R.id.view_spech_text);//文字
        LinearLayout linearLayout = itemView.findViewById(R.id.view_spechlinear);//根布局线性布局
        LinearLayout linear1 = itemView.findViewById(R.id.spech_item_linear1);//单独线性布局1
        LinearLayout linear2 = itemView.findViewById(R.id.spech_item_linear2);//单独线性布局2
        LinearLayout linear3 = itemView.findViewById(R.id.spech_item_linear3);//单独线性布局3
        View view1 = itemView.findViewById(R.id.spech_item_view1);//单独线条view1
        View view2 = itemView.findViewById(R.id.spech_item_view2);//单独线条view2

        tvSizeSmall.setText("默认");
        tvSizeMiddle.setText("护眼");
        tvSizeLarge.setText("夜间");

        tvSizeSmall.setTextColor(Color.rgb(4, 175, 245));
        tvSizeMiddle.setTextColor(Color.WHITE);
        tvSizeLarge.setTextColor(Color.WHITE);
        linear1.setBackgroundResource(R.drawable.spech_item_black);
        linear2.setBackgroundResource(R.drawable.spech_item_black);
        linear3.setBackgroundResource(R.drawable.spech_item_black);
        linearLayout.setBackgroundResource(R.drawable.spechbg);
        view1.setBackgroundColor(Color.WHITE);
        view2.setBackgroundColor(Color.WHITE);
        img.setBackgroundResource(R.drawable.spech_color);
        text.setTextColor(Color.WHITE);
        switch (ConfigWrapper.get("speech_color", 0)) {
            case 0:
                break;
            case 1:
                tvSizeSmall.setTextColor(Color.WHITE);
                tvSizeMiddle.setTextColor(Color.rgb(4, 175, 245));
                tvSizeLarge.setTextColor(Color.WHITE);
                break;
            case 2:
                tvSizeSmall.setTextColor(Color.BLACK);
                tvSizeMiddle.setTextColor(Color.BLACK);
                tvSizeLarge.setTextColor(Color.rgb(4, 175, 245));
                linear1.setBackgroundResource(R.drawable.spech_item_white);
                linear2.setBackgroundResource(R.drawable.spech_item_white);
                linear3.setBackgroundResource(R.drawable.spech_item_white);
                linearLayout.setBackgroundResource(R.drawable.spech_item_white);
                view1.setBackgroundColor(Color.BLACK);
                view2.setBackgroundColor(Color.BLACK);
                img.setBackgroundResource(R.drawable.spech_color3);
                text.setTextColor(Color.BLACK);
                break;
        }
        text.setText("配色");

        configColor(ConfigWrapper.get("speech_color", 0));
        // Each scheme item commits its index before rebuilding both popups, because they read the
        // stored value; in the other order they would style with the old scheme. Calling
        // setOnClickListener again on each refresh replaces the earlier listener.
        linear1.setOnClickListener(v -> {
            ConfigWrapper.put("speech_color", 0);
            ConfigWrapper.commit();
            initPwSize();
            refreshPwColor();
            // While the label is neither idle nor paused, that is 暂停 during playback, the play
            // item keeps its dark highlight; otherwise its background is cleared.
            if (!mTvPlay.getText().equals("朗读") && !mTvPlay.getText().equals("继续播放")) {
                mLlPlay.setBackgroundResource(R.drawable.spechbg);
            } else {
                mLlPlay.setBackgroundColor(Color.TRANSPARENT);
            }

        });
        linear2.setOnClickListener(v -> {
            ConfigWrapper.put("speech_color", 1);
            ConfigWrapper.commit();
            initPwSize();
            refreshPwColor();
            if (!mTvPlay.getText().equals("朗读") && !mTvPlay.getText().equals("继续播放")) {
                mLlPlay.setBackgroundResource(R.drawable.spechbg);
            } else {
                mLlPlay.setBackgroundColor(Color.TRANSPARENT);
            }

        });
        linear3.setOnClickListener(v -> {
            ConfigWrapper.put("speech_color", 2);
            ConfigWrapper.commit();
            initPwSize();
            refreshPwColor();
            // The night scheme clears the play item's background whatever the playback state.
            mLlPlay.setBackgroundColor(Color.TRANSPARENT);

        });
        // The root layout closes the popup and keeps the colour item visible.
        linearLayout.setOnClickListener(v -> {
            mPwColor.dismiss();
            mLlColor.setVisibility(View.VISIBLE);
        });

    }

    /**
     * Creates a cloud-engine synthesizer with a fixed voice, speed 50 and volume 80, each value
     * passed as a string parameter.
     */
    private void initSpeech() {
        mTts = SpeechSynthesizer.createSynthesizer(this, null);
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        mTts.setParameter(SpeechConstant.SPEED, "50");
        mTts.setParameter(SpeechConstant.VOLUME, "80");
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three toolbar items registered in initView.
        switch (v.getId()) {
            case R.id.ll_speech_read:
                readContent();
                break;
            case R.id.ll_speech_size:
                // Only one popup shows at a time: opening one closes the other.
                if (mPwColor.isShowing()) {
                    mPwColor.dismiss();
                }
                mPwSize.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_speech_color:
                if (mPwSize.isShowing()) {
                    mPwSize.dismiss();
                }
                // Shifted right by one third of the screen width, unlike the size popup.
                mPwColor.showAtLocation(v, Gravity.BOTTOM, AppInfo.SCREEN_WIDTH / 3, 0);
                break;
            default:
                break;
        }
    }
    /*除法有余数时+1
 **/
    public int divideRoundingUp(int dividend, int divisor) {
        // The double quotient exceeds the truncated int quotient only when a remainder exists. For
        // example 9000 and 4000 give quotient 2, and 2.25 > 2 gives 3; 8000 and 4000 give exactly
        // 2. A divisor of 0 throws ArithmeticException in the int division.
        int quotient = dividend / divisor;
        double exactDividend = (double) dividend;
        double exactDivisor = (double) divisor;
        if (exactDividend / exactDivisor > quotient) {
            return quotient + 1;
        } else {
            return quotient;
        }
    }

    /**
     * Shared by every startSpeaking call; its callbacks keep the play label, isPlaying and the
     * play item's background in step with the engine.
     */
    private SynthesizerListener mSynListener = new SynthesizerListener() {
        //会话结束回调接口，没有错误时，error为null
        @Override
        public void onCompleted(SpeechError error) {
            // After a session ends the engine is destroyed and a new one made, so the next press
            // starts on a fresh synthesizer; resetting isPlaying and the label to 朗读 sends
            // readContent to its start branch.
            mProgressDialog.hide();
            mTvPlay.setText("朗读");
            mTts.destroy();//销毁讯飞引擎
            mTts = null;//置空方便重新开启引擎
            isPlaying = false;//更新变量
            initSpeech();//重新开启引擎
            // Schemes 0 and 1 clear the play item's background, while scheme 2 gives it the white
            // item drawable.
            if (ConfigWrapper.get("speech_color", 0) == 0 || ConfigWrapper.get("speech_color", 0) == 1) {
                mLlPlay.setBackgroundResource(0);
            } else {
                mLlPlay.setBackgroundResource(R.drawable.spech_item_white);
            }
        }

        //缓冲进度回调
        //percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        //开始播放
        @Override
        public void onSpeakBegin() {
            // Hides the dialog shown by readContent and marks the state as playing through the 暂停
            // label.
            mProgressDialog.hide();
            mTvPlay.setText("暂停");
            if (ConfigWrapper.get("speech_color", 0) == 0 || ConfigWrapper.get("speech_color", 0) == 1) {
                mLlPlay.setBackgroundResource(R.drawable.spechbg);
            } else {
                mLlPlay.setBackgroundResource(R.drawable.spech_item_white);
            }
        }

        //暂停播放
        @Override
        public void onSpeakPaused() {
            // The 继续播放 label with isPlaying still true makes the next press resume rather than
            // restart.
            mTvPlay.setText("继续播放");
            if (ConfigWrapper.get("speech_color", 0) == 0 || ConfigWrapper.get("speech_color", 0) == 1) {
                mLlPlay.setBackgroundResource(0);
            } else {
                mLlPlay.setBackgroundResource(R.drawable.spech_item_white);
            }
        }

        //播放进度回调
        //percent为播放进度0~100,beginPos为播放音频在文本中开始位置，endPos表示播放音频在文本中结束位置.
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        //继续播放
        @Override
        public void onSpeakResumed() {
            // Restores the playing label so the next press pauses again.
            mTvPlay.setText("暂停");
            if (ConfigWrapper.get("speech_color", 0) == 0 || ConfigWrapper.get("speech_color", 0) == 1) {
                mLlPlay.setBackgroundResource(R.drawable.spechbg);
            } else {
                mLlPlay.setBackgroundResource(R.drawable.spech_item_white);
            }
        }

        //会话事件回调接口
        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any current speech before releasing the engine.
        mTts.stopSpeaking();
        mTts.destroy();
    }

    public void readContent() {
        // Reading runs only after RECORD_AUDIO is granted; onFailed is empty, so a denied request
        // leaves playback as it was.
        PermissionUtils.requestPermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int code, @NonNull List<String> grantPermissions) {
                // && binds tighter than ||, so this reads: the label is 朗读 or 继续播放, and in either
                // case mTts is non-null.
                if (mTvPlay.getText().equals("朗读") && mTts != null || mTvPlay.getText().equals("继续播放") && mTts != null) {
                    if (ConfigWrapper.get("speech_color", 0) == 0 || ConfigWrapper.get("speech_color", 0) == 1) {
                        mLlPlay.setBackgroundResource(R.drawable.spechbg);
                    } else {
                        mLlPlay.setBackgroundResource(R.drawable.spech_item_white);
                    }
                    // A paused session (isPlaying still true) resumes; an idle one starts a new
                    // session.
                    if (isPlaying) {
                        mTts.resumeSpeaking();//继续播放
                    } else {
                        mProgressDialog.show();
                        //长文按SECTION_SIZE切段，只朗读第一段
                        if (speechContent.length() >= SECTION_SIZE) {
                            // The first pass sets isPlaying, so later passes skip and only
                            // characters 0 to 3999 are spoken. For example a 9000-character text
                            // gives size 3, speaks the first 4000 characters and drops the rest;
                            // exactly 4000 characters gives size 1 and the whole text.
                            for (int i = 0, size = divideRoundingUp(speechContent.length(), SECTION_SIZE); i < size; i++) {
                                if (!isPlaying) {
                                    String section = (speechContent.substring(i * SECTION_SIZE, (i + 1) * SECTION_SIZE));
                                    mTts.startSpeaking(HtmlTool.getHtmlText(section), mSynListener);
                                    isPlaying = true;
                                }
                            }
                        } else {
                            // Texts shorter than SECTION_SIZE are spoken in one piece.
                            mTts.startSpeaking(HtmlTool.getHtmlText(speechContent), mSynListener);
                            isPlaying = true;
                        }
                    }

                } else if (mTvPlay.getText().equals("暂停")) {
                    // While playing (label 暂停) a press pauses; onSpeakPaused then changes the
                    // label to 继续播放.
                    if (ConfigWrapper.get("speech_color", 0) == 0 || ConfigWrapper.get("speech_color", 0) == 1) {
                        mLlPlay.setBackgroundResource(0);
                    } else {
                        mLlPlay.setBackgroundResource(R.drawable.spech_item_white);
                    }
                    mTts.pauseSpeaking();
                }
            }

            @Override
            public void onFailed(int code, @NonNull List<String> deniedPermissions) {

            }
        },Manifest.permission.RECORD_AUDIO);
    }
}
