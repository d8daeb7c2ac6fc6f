/*
 * Shows one saved favourite: the BACollect passed in the intent, its saved date, its sender, and
 * one view per attachment, all stacked in a single LinearLayout. onCreate loads the attachments
 * from BADataHelper by the collect's ID. It then finds or rebuilds the original message for
 * forwarding and hands each attachment to initUI, which picks a view builder by the attachment's
 * type code. Attachments not yet on disk are queued with BAFileDLManager, and its callbacks go
 * through runOnUiThread before touching views. Runs of consecutive text, mention and group parts
 * are merged into one TextView by the recursive getNextTextContent, and onResume refreshes the
 * sender's photo each time the screen returns.
 */
package com.telravo.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telravo.base.BABaseActivity;
import com.telravo.config.BAConfig;
import com.telravo.config.BALoginInfos;
import com.telravo.function.BAChatSmiley;
import com.telravo.function.BAVoicePlayer;
import com.telravo.util.BABitmapUtil;
import com.telravo.util.BACameraUtil;
import com.telravo.util.BADateUtil;
import com.telravo.util.BAFileUtil;
import com.telravo.util.BAImageUtil;
import com.telravo.util.BASpeakerMode;
import com.telravo.util.BAStaticPath;
import com.telravo.util.BAUtil;
import com.telravo.viewholder.BAChatMsgFileHolder;
import com.telravo.widget.BACopyPopupList;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.download.BAFileDLManager;
import com.bellelin.basdk.filetransfer.download.BIFileDldListener;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.filetransfer.upload.BIFileULDListener;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class BACollectionContentActivity extends BABaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller must put the BACollect parcelable. onCreate reads it
     * without a null check, so a missing extra fails on the first use of collect.
     */
    public static String COLLECT_LIST = "collects";

    private TitleBar mTitleBar;

    TextView collection_time; // 收藏的日期
    ImageView selfPhoto; // 用户头像
    TextView userName; // 用户名字
    LinearLayout ll_content; // 内容 ： (文本) or (图片) or (文件)
    /**
     * Message handed to SendToActivity on forward. It is found in the database by the first
     * attachment's message ID, or rebuilt by createMsg when the lookup returns null.
     */
    private BAMessage msg;

    BACollect collect;
    /**
     * Attachments of the collect, in the order BADataHelper returns them. initUI and
     * getNextTextContent rely on this order to find runs of adjacent text parts.
     */
    List<BAAttach> attachs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_collection_contant);

        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setLeftClickListener(v -> finish());

        collection_time = findViewById(R.id.tv_collection_time);
        ll_content = findViewById(R.id.ll_content);
        collect = getIntent().getParcelableExtra(COLLECT_LIST);

        // The stored creation date is a numeric string; it is parsed and divided by 1000 before
        // formatting, so "5000" is passed on as 5. A non-numeric value throws
        // NumberFormatException here.
        collection_time.setText(BADateUtil.showLongTimeToString(Long.parseLong(collect.getCreateDate()) / 1000));
        attachs = BADataHelper.getAttachs(this, collect.getId());

        // Must run after attachs is loaded, because the forward button depends on the attachment
        // count. It also finds selfPhoto and userName, which setListener and onResume use.
        initUserInfo();

        // With no attachments nothing is added to the content area and msg stays null.
        if (attachs.size() != 0) {
            // The message to forward is looked up by the first attachment's message ID alone,
            // whatever the other attachments carry.
            msg = BADataHelper.getNormalMsgByID(this, attachs.get(0).getMsgID());
            if (msg == null) createMsg();

            for (BAAttach attach : attachs) {
                initUI(attach);
            }
        }

        // Registered last, after initUserInfo has found both views it sets listeners on.
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a photo changed elsewhere shows up without
        // recreating the activity.
        updateSelfInfo();
    }

    private void setListener() {
        selfPhoto.setOnClickListener(this);
        userName.setOnClickListener(this);
    }


    /**
     * Builds a message from the collect's own fields when the database has none, so forwarding
     * still has content. The subject is a short label chosen by the first attachment's type code;
     * a code not listed in the switch leaves the subject unset.
     */
    private void createMsg() {
        msg = new BAMessage();
        msg.setBody(collect.getContent());
        msg.setId(attachs.get(0).getMsgID());
        msg.setFromID(collect.getSendID());
        msg.setContentType(collect.getContentType());
        msg.setFromName(collect.getSendName());
        switch (attachs.get(0).getType()) {
            case 0:
                msg.setSubject(getString(R.string.im_text_file));
                break;

            case 1:
                msg.setSubject(getString(R.string.im_text_folder));
                break;

            case 2:
                msg.setSubject(getString(R.string.im_text_image));
                break;

            case 3:
                msg.setSubject(getString(R.string.im_text_voice));
                break;

            case 4:
                msg.setSubject(getString(R.string.im_text_tiny_video));
                break;

            case 10001:
            case 10002:
            case 10003:

                // For a text-type first attachment the subject is the whole run of text parts
                // starting at index 0. Smiley codes are converted and the result is flattened by
                // toString, so mention spans are dropped and only their text remains.
                SpannableStringBuilder sb = new SpannableStringBuilder();
                getNextTextContent(attachs, 0, sb);
                try {
                    msg.setSubject(BAChatSmiley.getInstance().strToSmiley(sb).toString());
                } catch (NullPointerException e) {
                    new BAChatSmiley(this);
                    msg.setSubject(BAChatSmiley.getInstance().strToSmiley(sb).toString());
                }

                break;

            case 7:
                msg.setSubject("[Custom]");
                break;
        }
    }


    /**
     * The forward button appears only when the collect has exactly one attachment. If bit 0 of
     * getMsgAce is set, isFile limits forwarding to plain text (10003) and location (5); otherwise
     * every type except voice (3) can be forwarded.
     */
    private void initUserInfo() {
        selfPhoto = findViewById(R.id.iv_collection_photo);
        userName = findViewById(R.id.tv_collection_user_name);

        if (attachs.size() == 1) {
            int type = attachs.get(0).getType();
            if ((BALoginInfos.getInstance().getMsgAce() & 1) != 0) {
                if (!isFile(type)) {
                    mTitleBar.setRightText(getString(R.string.im_msg_forward));
                    mTitleBar.setRightClickListener(v -> selectForwardDialog());
                }
            } else {
                if (type != 3) {
                    mTitleBar.setRightText(getString(R.string.im_msg_forward));
                    mTitleBar.setRightClickListener(v -> selectForwardDialog());
                }
            }
        }
    }

    private void updateSelfInfo() {
        // The photo comes from the sender's user record, while the name shown is the collect's
        // source string, not the user's name.
        BAUser user = BADataHelper.getUserByID(this, collect.getSendID());
        BAImageUtil.getInstance().setMemberItemPhoto(this, user, selfPhoto);
        userName.setText(collect.getSource());
    }

    private void initUI(final BAAttach attach) {
        // Text is assembled once per run of text parts, starting at the run's first attach. Mention
        // and group parts get no view of their own and appear only inside this text.
        int index = attachs.indexOf(attach);
        // index <= 0 covers both the first attachment and indexOf returning -1. Example: types
        // [10003, 10001, 10003, 2] build one TextView at index 0. Indices 1 and 2 are skipped
        // because their predecessor is text, and index 3 becomes an image.
        if (isTextPart(attach.getType())
                && (index <= 0 || !isTextPart(attachs.get(index - 1).getType()))) { // 文字
            final TextView textView = createTextView();
            // LinkMovementMethod is what makes the ClickableSpans from getNextTextContent respond
            // to taps. The auto-link mask also turns web addresses, emails, phone numbers and map
            // addresses found in the text into links.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setAutoLinkMask(Linkify.ALL);
            textView.setTextColor(getResources().getColor(R.color.colorTextFocused));
            SpannableStringBuilder sb = new SpannableStringBuilder();
            getNextTextContent(attachs, index, sb);
            try {
                // Same null-instance retry as in createMsg.
                textView.setText(BAChatSmiley.getInstance().strToSmiley(sb));
            } catch (NullPointerException e) {
                new BAChatSmiley(this);
                textView.setText(BAChatSmiley.getInstance().strToSmiley(sb));
            }
            ll_content.addView(textView);
        } else if (attach.getType() == 3) { // 录音文件
            final View finalView = LayoutInflater.from(this).inflate(R.layout.im_chat_record_view_left, null);
            // The whole content container gets the left bubble background whenever a voice part is
            // present.
            ll_content.setBackgroundResource(R.drawable.im_chat_collection_item_content_left_normal);
            final TextView tv_length = finalView.findViewById(R.id.tv_record_length);
            final ImageView iv_image = finalView.findViewById(R.id.iv_record_image);

            updateVoiceView(attach, finalView, tv_length, iv_image);

            // 若文件未下载完成，则下载语音消息文件
            if (!attach.isFileExist()) {
                // While downloading, the length label is hidden and the icon becomes an animated
                // progress drawable. A later updateVoiceView call replaces that background and
                // shows the label again.
                tv_length.setVisibility(View.GONE);
                iv_image.setBackgroundResource(R.drawable.im_custom_progress_samll_dialog);
                AnimationDrawable animationDrawable = (AnimationDrawable) iv_image.getBackground();
                if (animationDrawable != null) animationDrawable.start();
                // The path is set before queuing, so the download lands in the recorder folder
                // under the attachment's bare file name.
                attach.setPath(attachPath(BAStaticPath.RECORDER_FOLDER, attach.getName()));
                BAFileDLManager.getInstance().addDownloadFile((attach), new BIFileDldListener() {
                    @Override
                    public void onDownloading(BAAttach attach, int percent) {
                    }

                    @Override
                    public void onDownloadFailed(BAAttach attach, int error) {
                    }

                    @Override
                    public void onDownloadOk(final BAAttach attach) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                //更新语音UI
                                updateVoiceView(attach, finalView, tv_length, iv_image);
                            }
                        };
                        // The callback may arrive off the main thread, so the view update is
                        // posted with runOnUiThread.
                        runOnUiThread(runnable);
                    }
                });
            }

            ll_content.addView(finalView);
        } else if (attach.getType() == 4) { // 视频文件
            View view = createVideoFileView(attach);
            ll_content.addView(view);
        } else if (attach.getType() == 0
                || attach.getType() == 1) { // 普通文件 or 文件夹
            View view = createNormalFileView(attach);
            ll_content.addView(view);
        } else if (attach.getType() == 5) { // 位置
            View view = createLocationView(attach);
            ll_content.addView(view);
        } else if (attach.getType() == 2) { // 正常图片消息
            View view = createScreenShotView(attach);
            ll_content.addView(view);
        }
    }

    /**
     * The text size in sp follows the chat text size setting: 0 gives 16, 1 gives 14 and 2 gives
     * 18. Any other value keeps the default 16.
     */
    public TextView createTextView() {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        int textSize = 16;
        switch (BAConfig.getInstance().getChatTextSize()) {
            case 0:
                textSize = 16;
                break;
            case 1:
                textSize = 14;
                break;
            case 2:
                textSize = 18;
                break;
        }

        textView.setTextSize(textSize);
        return textView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_photo:

                break;
        }
    }


    /**
     * The forward button exists only with exactly one attachment, and in that case onCreate has
     * already set msg from the database or from createMsg.
     */
    private void selectForwardDialog() {
        Intent intent = new Intent(this, SendToActivity.class);
        intent.putExtra("forwardMsg", msg);
        startActivity(intent);
    }


    /**
     * The attachment name holds ';'-separated fields. At least three are needed, since index 2 is
     * the displayed text, and an optional fourth becomes the detail title. Example:
     * "1.5;2.5;Somewhere" shows "Somewhere" and leaves the detail as "".
     */
    private View createLocationView(BAAttach attach) {
        View view = LayoutInflater.from(this).inflate(R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(Color.WHITE);

        TextView text = view.findViewById(R.id.tv_chat_location);
        TextView loc_detail = view.findViewById(R.id.iv_chat_loc_title);
        ImageView loc_icon = view.findViewById(R.id.iv_chat_loc_icon);

        loc_icon.setImageResource(R.drawable.im_msg_loc_icon);

        String[] loc = attach.getName().split(";");
        text.setText(loc[2]);
        String[] locDetail = new String[]{loc[0], loc[1], loc[2], ""};
        if (loc.length > 3) {
            loc_detail.setText(loc[3]);
            locDetail[3] = loc[3];
        }
        // On tap the detail, the text, and then fields 0 and 1 parsed with Double.valueOf are
        // passed to BALocationInfoActivity.show. A non-numeric field throws at that moment, not
        // while building the view.
        view.setOnClickListener((View.OnClickListener) v -> {
            //打开地图
            BALocationInfoActivity.show(this, locDetail[3], locDetail[2], Double.valueOf(locDetail[0]), Double.valueOf(locDetail[1]));
        });
        setMsgPopup(view, null);
        return view;
    }


    /**
     * The duration comes from extraData when non-empty, else it is read from the file at the
     * attachment path. Bubble width is 60 dp plus 2 dp per second, capped at 90 seconds: 30 s
     * gives 120 dp and 120 s gives 240 dp. The length text and the playing icon are set only when
     * the file exists, but the click listener is attached in either case.
     */
    private void updateVoiceView(final BAAttach attach, final View finalView, final TextView tv_length, final ImageView iv_image) {
        String tempLength = attach.getExtraData();
        int length ;
        if (!TextUtils.isEmpty(tempLength)) {
            // Integer.valueOf throws NumberFormatException if the extra data is not a plain
            // integer.
            length = Integer.valueOf(tempLength);
        }else{
            length = BAUtil.getRecordFileDuration(attach.getPath());
        }

        // 最多显示90秒
        int showLength = length > 90 ? 90 : length;
        int padding = BAUtil.dp2px(this, 60 + 2 * showLength);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.
                LayoutParams(padding, ViewGroup.LayoutParams.WRAP_CONTENT);
        finalView.setLayoutParams(layoutParams);
        tv_length.setVisibility(View.VISIBLE);
        if (attach.isFileExist()) {
            tv_length.setGravity(Gravity.START);
            tv_length.setTextColor(getResources().getColor(R.color.colorTextFocused));
            iv_image.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_left);
            tv_length.setText(String.valueOf(length) + "\"");
        }

        finalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On each tap, audio goes to the receiver or the speaker according to the SDK
                // earphone setting. BAVoicePlayer then toggles playback of this path and uses
                // iv_image for its playing state.
                BASpeakerMode speakerMode = new BASpeakerMode(BACollectionContentActivity.this);
                if (BAIM.getInstance().getEarphoneConfig()) {
                    speakerMode.setToReceiver();
                } else {
                    speakerMode.setToSpeaker();
                }
                BAVoicePlayer.getInstance().init(BACollectionContentActivity.this);
                BAVoicePlayer.getInstance().startOrStopPlay(iv_image, attach.getPath(), 0);
            }
        });
    }

    /**
     * Attaches a BACopyPopupList to the view. Only a TextView gets the copy entry, and choosing it
     * puts sb on the clipboard as plain text and shows a toast.
     */
    public void setMsgPopup(View view, final SpannableStringBuilder sb) {
        final List<String> list = new ArrayList<String>();
        if (view instanceof TextView) {
            list.add(getString(R.string.im_msg_copy));
        }
        BACopyPopupList copyPopupList = new BACopyPopupList();
        copyPopupList.init(this, view, list,
                (v, selectedValue, position) -> {
                    // Items are matched by their displayed string, so these comparisons must use
                    // the same string resources that filled the list.
                    if (getString(R.string.im_msg_copy).equals(list.get(position))) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("", sb));
                        Toast.makeText(this, getString(R.string.im_toast_msg_copyremind), Toast.LENGTH_SHORT).show();
                    } else if (getString(R.string.im_msg_forward).equals(list.get(position))) {
                    } else if (getString(R.string.im_msg_more).equals(list.get(position))) {
                    }
                });

        // The popup's indicator is built from 16 dp and 8 dp sizes in dark gray, converted with
        // the popup's own dp2px.
        copyPopupList.setIndicatorView(copyPopupList.getDefaultIndicatorView(copyPopupList.dp2px(16), copyPopupList.dp2px(8),
                Color.DKGRAY));
    }

    /**
     * Builds the image view: a placeholder first, then the file if it is already present, or else
     * once it has downloaded into the attachment folder. A failed download shows the failed image
     * instead. A tap opens the file in another app if it is on disk, otherwise it shows a toast.
     */
    private View createScreenShotView(final BAAttach attach) {
        final GifImageView iv = new GifImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.
                LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(layoutParams);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageResource(R.drawable.im_image_default);

        // This is called from onCreate on the main thread, where runOnUiThread runs the action at
        // once.
        if (attach.isFileExist()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    loadImage(iv, attach);
                }
            };
            runOnUiThread(runnable);
        } else {
            attach.setPath(attachPath(BAStaticPath.ATTACH_FOLDER, attach.getName()));
            BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {
                @Override
                public void onDownloading(BAAttach attach, int i) {
                }

                @Override
                public void onDownloadFailed(BAAttach attach, int i) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageResource(R.drawable.im_image_load_failed);
                        }
                    };
                    runOnUiThread(runnable);
                }

                @Override
                public void onDownloadOk(final BAAttach attach) {
                    // 加载图片
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            loadImage(iv, attach);
                        }
                    };
                    runOnUiThread(runnable);
                }
            });

        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attach.isFileExist()) {
                    BAFileUtil.openImageFileByOtherAPP(attach.getPath(), BACollectionContentActivity.this);
                } else
                    BAUtil.showToast(BACollectionContentActivity.this, R.string.im_file_not_download_or_not_exist);
            }
        });
        return iv;
    }


    /**
     * Builds the video view. When the file exists, its thumbnail is shown with rounded corners and
     * a play icon. When it is missing, a placeholder is shown and the file is downloaded into the
     * attachment folder. A tap starts BAPlayVideoActivity with the path only if the file is on
     * disk.
     */
    private View createVideoFileView(final BAAttach attach) {
        View videoView = LayoutInflater.from(this).inflate(R.layout.im_chat_video_view, null);
        final ImageView videoImg = videoView.findViewById(R.id.img_chat_item_video),
                videoStartImg = videoView.findViewById(R.id.img_video_start);

        if (attach.isFileExist()) {
            // The thumbnail is created before the file is checked, so an empty file still costs
            // one thumbnail attempt.
            final Bitmap videoBm = BACameraUtil.getInstance().createVideoThumbnail(attach.getPath());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(attach.getPath());
                    InputStream is = null;
                    try {
                        is = new FileInputStream(file);
                        // A file that opens but has no available bytes, or an empty thumbnail,
                        // shows the failed image. An exception from opening is printed and leaves
                        // the placeholder layout unchanged, and the stream is closed in finally
                        // either way.
                        if (is.available() > 0 && !BAImageUtil.isEmptyBitmap(videoBm)) {
                            videoImg.setImageBitmap(BAImageUtil.GetRoundedCornerBitmap(BACollectionContentActivity.this, videoBm));
                            videoStartImg.setVisibility(View.VISIBLE);
                        } else {
                            videoImg.setImageResource(R.drawable.im_image_load_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else {
            videoImg.setImageResource(R.drawable.im_image_default);
            attach.setPath(attachPath(BAStaticPath.ATTACH_FOLDER, attach.getName()));
            BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {

                @Override
                public void onDownloading(BAAttach bean, int percentage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Each progress update resets the default image, so the view
                                    // keeps showing the placeholder until the download finishes.
                                    videoImg.setImageResource(R.drawable.im_image_default);
                                }
                            };
                            runOnUiThread(runnable);
                        }
                    });

                }

                @Override
                public void onDownloadFailed(BAAttach bean, int error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    videoImg.setImageResource(R.drawable.im_image_load_failed);
                                }
                            };
                            runOnUiThread(runnable);
                        }
                    });
                }

                @Override
                public void onDownloadOk(final BAAttach attach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The play icon is shown on success even if the thumbnail turns out
                            // empty, in which case the previous image stays.
                            videoStartImg.setVisibility(View.VISIBLE);
                            Bitmap bmp = BACameraUtil.getInstance().createVideoThumbnail(attach.getPath());
                            if (!BAImageUtil.isEmptyBitmap(bmp))
                                videoImg.setImageBitmap(BAImageUtil.GetRoundedCornerBitmap(BACollectionContentActivity.this, bmp));
                        }
                    };
                    runOnUiThread(runnable);
                }
            });
        }
        videoView.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (attach.isFileExist()) {
                    Intent intent = new Intent(BACollectionContentActivity.this, BAPlayVideoActivity.class);
                    intent.putExtra("PLAY_SWITCH_MOVIE", attach.getPath());
                    startActivity(intent);
                } else
                    BAUtil.showToast(BACollectionContentActivity.this, R.string.im_file_not_download_or_not_exist);
            }
        });

        return videoView;
    }


    /**
     * Builds the card for a file or folder: type 1 gets the folder icon and other types an icon
     * chosen from the file name. The size number is turned into a string and formatted for
     * display.
     */
    private View createNormalFileView(final BAAttach attach) {
        View view = LayoutInflater.from(this).inflate(R.layout.im_chat_msg_content_file, null);
        final BAChatMsgFileHolder holder = BAChatMsgFileHolder.init(view);
        if (attach.getType() != 1) {
            holder.fileIcon.setImageResource(BAFileUtil.getFileIconByName(attach.getName()));
        } else {
            holder.fileIcon.setImageResource(R.drawable.im_file_folder);
        }
        holder.fileName.setText(attach.getName());
        holder.fileName.setMaxWidth(BAUtil.dp2px(this, 120));
        String size = attach.getSize() + "";
        holder.fileSize.setText(BAFileUtil.changFileSizeToString(size));

        holder.fileProgress.setVisibility(View.GONE);
        holder.fileProgress.setMax(100);
        int textId = R.string.im_text_not_downloaded;

        // Both listeners update the progress bar and the status text through runOnUiThread. The
        // status mapping below decides which one, if any, is registered under the attachment's ID.
        BIFileULDListener uploadListener = new BIFileULDListener() {
            @Override
            public void onUploading(final BAAttach attach, final int percentage) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.VISIBLE);
                        String txt = percentage + "%";
                        holder.fileStatus.setText(txt);
                        holder.fileProgress.setProgress(percentage);
                    }
                });
            }

            @Override
            public void onUploadFailed(BAAttach attach, int error) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_failed);
                    }
                });
            }

            @Override
            public void onUploadOk(BAAttach attach) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_ok);
                    }
                });
            }
        };

        BIFileDldListener downloadListener = new BIFileDldListener() {
            @Override
            public void onDownloading(final BAAttach attach, final int percentage) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.VISIBLE);
                        String txt = percentage + "%";
                        holder.fileStatus.setText(txt);
                        holder.fileProgress.setProgress(percentage);
                    }
                });
            }

            @Override
            public void onDownloadFailed(final BAAttach attach, final int error) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_download_failed);
                    }
                });
            }

            @Override
            public void onDownloadOk(final BAAttach attach) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_downloaded);
                    }
                });
            }
        };

        // Status mapping: 2 shows download failed and listens for downloads, 1 shows downloaded,
        // and 4 shows sent. 5 (send failed) and 3 (not sent) listen for uploads. Any other value
        // keeps "not downloaded" and listens for downloads. Statuses 1 and 4 register no listener.
        if (attach.getStatus() == 2) {
            textId = R.string.im_text_download_failed;
            BAFileDLManager.getInstance().addListener(attach.getId(), downloadListener);
        } else if (attach.getStatus() == 1) {
            textId = R.string.im_text_downloaded;
        } else if (attach.getStatus() == 4) {
            textId = R.string.im_text_sent;
        } else if (attach.getStatus() == 5) {
            BAFileULManager.getInstance().addListener(attach.getId(), uploadListener);
            textId = R.string.im_text_sent_failed;
        } else if (attach.getStatus() == 3) {
            BAFileULManager.getInstance().addListener(attach.getId(), uploadListener);
            textId = R.string.im_text_not_sent;
        } else {
            BAFileDLManager.getInstance().addListener(attach.getId(), downloadListener);
        }

        view.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        // The initial status text is set after the mapping; later listener callbacks overwrite it.
        holder.fileStatus.setText(textId);
        holder.fileDivider.setVisibility(View.VISIBLE);

        // A tap hands the whole attachment to BAAttachDetailActivity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BACollectionContentActivity.this, BAAttachDetailActivity.class);
                intent.putExtra("attach", attach);
                startActivity(intent);
            }
        });
        return view;
    }


    /**
     * Picks a loader from the last three characters of the path, matching only "gif" or "GIF". A
     * path of 4 characters or fewer loads nothing, so the placeholder stays; "a.gif" (5
     * characters) yields "gif". GIFs are set by URI, and other files are decoded through
     * BABitmapUtil with 200 and 150.
     */
    private void loadImage(final GifImageView iv, final BAAttach attach) {
        String path = attach.getPath();
        if (path.length() > 4) {
            String extension = path.substring(path.length() - 3);
            if (("gif".equals(extension)) || ("GIF".equals(extension))) {
                iv.setImageURI(BAUtil.getUri(this, new File(attach.getPath())));
            } else {
                Bitmap bitmap = BABitmapUtil.getBitmap(attach.getPath(), 200, 150);
                iv.setImageBitmap(bitmap);
            }
        }
    }


    /**
     * 获取消息文本内容
     *
     * @param attachs
     * @param position
     * @param sb       SpannableStringBuilder
     * @return int
     */
    private int getNextTextContent(final List<BAAttach> attachs, int position, SpannableStringBuilder sb) {
        // Appends the run of text parts that starts at position to sb and returns the index of the
        // last part consumed. Plain text (10003) appends its name. Group (10002) and mention
        // (10001) parts append the text after the first ';', prefixed with '#' or '@', with a
        // space on each side. Example: types [10003, 10001, 2] from 0 append name0 then " @x ",
        // stop at index 2 and return 1. A null list or an out-of-range position returns position
        // unchanged.
        int ret = position;
        if (attachs == null || attachs.size() <= position || position < 0) return position;
        final BAAttach attach = attachs.get(position);
        if (attach.getType() == 10003) {// text
            sb.append(attach.getName());
            ret = getNextTextContent(attachs, position + 1, sb);
        } else if (attach.getType() == 10002
                || attach.getType() == 10001) {
            // If info has no ';', indexOf gives -1, so substring(0) keeps the whole name.
            final String info = attach.getName();
            sb.append(" ");
            if (attach.getType() == 10002) {// #群#
                String grp = "#" + info.substring(info.indexOf(";") + 1);
                sb.append(grp);
                // The span runs from sb.length() - grp.length() to the end, so it covers only the
                // tag and not the spaces around it. It draws the tag underlined in a fixed colour,
                // and tapping it does nothing.
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF05A4CB);
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View view) {
                    }
                }, sb.length() - grp.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {// @...@
                String at = "@" + info.substring(info.indexOf(";") + 1);
                sb.append(at);
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Mentions are drawn blue without an underline.
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View view) {
                        // On tap, the text before the first ';' is looked up as a user ID. A
                        // missing separator or an unknown user ends the tap with nothing opened.
                        // Otherwise the user's login is used to find the contact passed to
                        // UserDetailActivity.
                        int sep = info.indexOf(";");
                        if (sep < 0) return;
                        BAUser user = BADataHelper.getUserByID(BACollectionContentActivity.this,
                                info.substring(0, sep));
                        if (user == null) return;
                        EaseUser easeUser = UserDao.getUserByJobNumber(user.getLogin());
                        UserDetailActivity.show(BACollectionContentActivity.this, easeUser);
                    }
                }, sb.length() - at.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sb.append(" ");
            ret = getNextTextContent(attachs, position + 1, sb);
        } else {
            // A non-text part ends the run, and position - 1 reports the last text part consumed
            // to the caller in the recursion.
            ret = position - 1;
        }
        return ret;
    }

    /**
     * Keeps only the last path component of name, so directory parts are dropped and "a/b/c.amr"
     * becomes folder + "c.amr". "." and ".." become "_", and a null name concatenates to folder
     * followed by "null".
     */
    private static String attachPath(String folder, String name) {
        if (name == null) return folder + name;
        String fileName = new File(name).getName();
        if (".".equals(fileName) || "..".equals(fileName)) fileName = "_";
        return folder + fileName;
    }

    /**
     * Codes 10003, 10002 and 10001 are the plain text, group and mention parts that
     * getNextTextContent merges into one TextView.
     */
    private static boolean isTextPart(int type) {
        return type == 10003 || type == 10002 || type == 10001;
    }

    /* business判断 */
    private boolean isFile(int type) {
        // True for every type except plain text (10003) and location (5), so images, voice, video,
        // files, folders and mentions all count here.
        return type != 10003 && type != 5;
    }

}
