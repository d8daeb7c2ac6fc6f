/*
 * Builds the Android views that preview a stored message, choosing a layout from the type of the
 * message's first attachment. The constructor loads the attachments for the message id through
 * BADataHelper. createViews adds at most one view per call to the views list, and bindViews later
 * puts that list into a container, so createViews must run first or nothing shows. Image, video,
 * voice and file previews either show local files or register download and upload listeners with
 * the SDK transfer managers, and they update their widgets on the UI thread when callbacks arrive.
 * Text-type attachments are joined by getNextTextContent into one spannable line with clickable
 * mention and tag spans.
 */
package com.telravo.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telravo.adapter.BACollectionAdapter;
import com.telravo.config.BAConfig;
import com.telravo.function.BAChatSmiley;
import com.telravo.function.BAVoicePlayer;
import com.telravo.ui.activity.BAAttachDetailActivity;
import com.telravo.ui.activity.BALocationInfoActivity;
import com.telravo.ui.activity.BAPlayVideoActivity;
import com.telravo.util.BABitmapUtil;
import com.telravo.util.BACameraUtil;
import com.telravo.util.BAFileUtil;
import com.telravo.util.BAImageUtil;
import com.telravo.util.BASpeakerMode;
import com.telravo.util.BAStaticPath;
import com.telravo.util.BAUtil;
import com.telravo.util.MediaFile;
import com.telravo.viewholder.BAChatMsgFileHolder;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.download.BAFileDLManager;
import com.bellelin.basdk.filetransfer.download.BIFileDldListener;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.filetransfer.upload.BIFileULDListener;
import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds one message's attachments and the views built from them. Many callbacks cast context to
 * Activity to reach runOnUiThread, so the context passed in must be an Activity or a
 * ClassCastException follows.
 */
public class BACollectionContentLayout {
    private Context context;
    private LinearLayout container;
    /**
     * Filled by createViews and read only by bindViews, which adds every entry to the container in
     * list order.
     */
    private List<View> views;
    private BAMessage msg;
    /**
     * Attachments of the message, in the order BADataHelper returns them; createViews reads the
     * first one, and getNextTextContent walks from index 0.
     */
    private List<BAAttach> attachList;
    private BACollectionAdapter adapter;

    /**
     * These sizes go to TextView.setTextSize(float), which treats them as scaled pixels.
     * createTextView picks one from the BAConfig chat text size: 1 gives 14, 2 gives 18, and any
     * other value gives 16.
     */
    public static final int CHAT_TEXT_SIZE_SMALLER = 14;
    public static final int CHAT_TEXT_SIZE_NORMAL = 16;
    public static final int CHAT_TEXT_SIZE_BIGGER = 18;

    /**
     * A null message yields an empty BAMessage and an empty attachment list, so createViews
     * returns at once and bindViews only clears the container.
     */
    public BACollectionContentLayout(Context context, BAMessage msg,
                                     BACollectionAdapter adapter) {
        this.context = context;
        this.views = new ArrayList<>();
        this.adapter = adapter;
        if (msg != null) {
            this.msg = msg;
            this.attachList = BADataHelper.getAttachs(context, msg.getId());
        } else {
            this.msg = new BAMessage();
            this.attachList = new ArrayList<>();
        }
    }

    /**
     * Only the type of the first attachment decides the layout, except for the text types, where
     * the run of consecutive text attachments starting at index 0 is merged. Types not listed add
     * no view.
     */
    public void createViews() {
        if (attachList.size() == 0 || attachList == null) {
            return;
        }
        BAAttach attach = attachList.get(0);
        switch (attach.getType()) {
            case 2:
                View imageView = createScreenShotView(attach);
                views.add(imageView);
                break;
            case 4:
                View videoView = createVideoFileView(attach);
                views.add(videoView);
                break;
            // Types 0 and 1 share the file layout; createNormalFileView itself reroutes names that
            // MediaFile treats as images to the image preview.
            case 0:
            case 1:
                View fileView = createNormalFileView(attach);
                views.add(fileView);
                break;
            case 3:
                View voiceView = createVoiceView(attach);
                views.add(voiceView);
                break;
            case 5:
                View locationView = createLocationView(attach);
                views.add(locationView);
                break;
            case 6:
                View appView = createAppView(attach);
                views.add(appView);
                break;
            // Mention, tag and plain text attachments become one single-line TextView, and any
            // smiley codes are converted after merging.
            case 10001:
            case 10002:
            case 10003:
                TextView tv = createTextView();
                tv.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
                tv.setMaxLines(1);
                SpannableStringBuilder span = new SpannableStringBuilder();
                // The returned index is ignored; only the text accumulated into span is used.
                getNextTextContent(attachList, 0, span);
                try {
                    tv.setText(BAChatSmiley.getInstance().strToSmiley(span));
                } catch (NullPointerException e) {
                    new BAChatSmiley(context);
                    tv.setText(BAChatSmiley.getInstance().strToSmiley(span));
                }
                views.add(tv);
                break;
            case 10004:
            case 10005:
                TextView callTV = createTextView();
                callTV.setPadding(10, 0, 0, 0);
                callTV.setTextColor(context.getResources().getColor(R.color.colorRed));
                callTV.setText(attach.getName());
                Drawable lb;
                // Type 10004 gets the audio call icon and 10005 the video call icon; the call text
                // itself comes from the attachment name.
                if (attach.getType() == 10004) {
                    lb = context.getResources().getDrawable(
                            R.drawable.im_av_call_audio);
                } else {
                    lb = context.getResources().getDrawable(
                            R.drawable.im_av_call_video);
                }
                if (lb != null) {
                    // setCompoundDrawables draws with the bounds given rather than intrinsic ones,
                    // so bounds must be set. The left edge of -10 widens the drawable by 10 pixels
                    // to the left, which pairs with the 10-pixel left padding set above.
                    lb.setBounds(-10, 0, lb.getMinimumWidth(), lb.getMinimumHeight());
                }
                callTV.setCompoundDrawables(lb, null, null, null);
                views.add(callTV);
                break;
            default:
                break;
        }
    }

    /**
     * The attachment name holds semicolon-separated fields: latitude, longitude, address, and an
     * optional title. At least three fields are needed. For example, "31.2;121.4;Main
     * Street;Office" shows "Main Street" with the title "Office", and a click calls show with
     * ("Office", "Main Street", 31.2, 121.4).
     */
    private View createLocationView(BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(0xffffffff);
        TextView textView = view.findViewById(R.id.tv_chat_location);
        TextView msgname = view.findViewById(R.id.iv_chat_loc_title);
        ImageView locimg = view.findViewById(R.id.iv_chat_loc_icon);
        locimg.setImageResource(R.drawable.im_msg_loc_icon);
        String[] info = attach.getName().split(";");
        textView.setText(info[2]);
        // Copying into a fresh array with an empty default title lets the lambda capture it and
        // keeps the title empty when only three fields exist.
        String[] loc = new String[]{info[0], info[1], info[2], ""};
        if (info.length > 3) {
            msgname.setText(info[3]);
            loc[3] = info[3];
        }
        // The coordinates are parsed with Double.valueOf only when the view is clicked, not when
        // it is built.
        view.setOnClickListener(v -> BALocationInfoActivity.show(context, loc[3], loc[2], Double.valueOf(loc[0]), Double.valueOf(loc[1])));
        return view;
    }

    /**
     * Reuses the location layout for a shared app card. Extra data holds four semicolon fields:
     * title, description, icon URL and link URI. The icon is cached in IMAGE_FOLDER under the last
     * path segment of its URL. A cached copy is shown from file; otherwise the icon is fetched on
     * an AsyncTask, saved, and shown when the task finishes.
     */
    private View createAppView(BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(0xffffffff);
        // A one-element array lets the anonymous task assign the decoded bitmap in doInBackground
        // and read it back in onPostExecute.
        final Bitmap[] bitmap = {null};
        TextView textView = view.findViewById(R.id.tv_chat_location);
        TextView title = view.findViewById(R.id.iv_chat_loc_title);
        ImageView locimg = view.findViewById(R.id.iv_chat_loc_icon);
        locimg.setImageResource(R.drawable.im_image_default);
        final String[] appInfo = attach.getExtraData().split(";");
        title.setText(appInfo[0]);
        textView.setText(appInfo[1]);
        String iconUrl = attach.getExtraData().split(";")[2];
        // The cache name is the text after the last slash, so an icon URL ending in
        // "/img/icon.png" maps to IMAGE_FOLDER/icon.png. The background task builds the same name,
        // so the next build finds the saved copy.
        final File f = new File(BAStaticPath.IMAGE_FOLDER, iconUrl.split("/")[iconUrl.split("/").length - 1]);
        if (f.exists()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    locimg.setImageURI(BAUtil.getUri(context, f));
                }
            };
            ((Activity) context).runOnUiThread(runnable);
        } else {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        // The download uses the third field captured in appInfo, which is the same
                        // string as iconUrl.
                        URL imageUrl = new URL(appInfo[2]);
                        try (InputStream is = imageUrl.openStream()) {
                            bitmap[0] = BitmapFactory.decodeStream(is);
                            if (bitmap[0] != null) {
                                File sendImgFile = new File(BAStaticPath.IMAGE_FOLDER, iconUrl.split("/")[iconUrl.split("/").length - 1]);
                                try (FileOutputStream fos = new FileOutputStream(sendImgFile)) {
                                    // The PNG format is lossless and ignores the quality value of
                                    // 90.
                                    bitmap[0].compress(Bitmap.CompressFormat.PNG, 90, fos);
                                    fos.flush();
                                }
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (bitmap[0] != null) {
                        locimg.setImageBitmap(bitmap[0]);
                    }
                }
            }.execute();
        }
        // The fourth field is parsed once when the view is built; a click opens it with
        // ACTION_VIEW through whatever activity handles that URI.
        Uri uri = Uri.parse(appInfo[3]);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Shows a file card with icon, name, size and a status line. The stored attachment status
     * selects the status text and which transfer manager, if any, gets a listener. The listeners
     * then drive the progress bar and status text on the UI thread while a transfer runs.
     */
    private View createNormalFileView(BAAttach attach) {
        if (MediaFile.isImageFileType(attach.getName())) {
            return createScreenShotView(attach);
        }
        View view = LayoutInflater.from(context).inflate(
                R.layout.im_chat_msg_content_file, null);
        BAChatMsgFileHolder holder = BAChatMsgFileHolder.init(view);
        // type 1 is a folder
        if (attach.getType() != 1) {
            holder.fileIcon.setImageResource(BAFileUtil.getFileIconByName(attach.getName()));
        } else {
            holder.fileIcon.setImageResource(R.drawable.im_file_folder);
        }
        holder.fileName.setText(attach.getName());
        // Caps the name width at 120 dp so long file names don't widen the card.
        holder.fileName.setMaxWidth(BAUtil.dp2px(context, 120));
        // The size is converted to a string before BAFileUtil formats it for display.
        String size = String.valueOf(attach.getSize());
        holder.fileSize.setText(BAFileUtil.changFileSizeToString(size));
        holder.fileProgress.setVisibility(View.GONE);
        // The maximum of 100 matches the percent values from the transfer callbacks; for example,
        // 42 shows "42%" and fills the bar to 42 of 100.
        holder.fileProgress.setMax(100);
        final BIFileULDListener fileULDListener = new BIFileULDListener() {
            @Override
            public void onUploading(BAAttach updatedAttach, int percent) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.VISIBLE);
                        String progress = percent + "%";
                        holder.fileStatus.setText(progress);
                        holder.fileProgress.setProgress(percent);
                    }
                });
            }

            @Override
            public void onUploadFailed(BAAttach updatedAttach, int errcode) {

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_failed);
                        // A failed upload also asks the adapter to redraw its list, in addition to
                        // updating this card.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadOk(BAAttach updatedAttach) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_ok);
                    }
                });
            }
        };
        final BIFileDldListener fileDldListener = new BIFileDldListener() {
            @Override
            public void onDownloading(BAAttach updatedAttach, int percent) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.VISIBLE);
                        String progress = percent + "%";
                        holder.fileStatus.setText(progress);
                        holder.fileProgress.setProgress(percent);
                    }
                });
            }

            @Override
            public void onDownloadFailed(BAAttach updatedAttach, int errcode) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_download_failed);

                    }
                });
            }

            @Override
            public void onDownloadOk(BAAttach updatedAttach) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_downloaded);
                        // Copying the new path and status into the captured attach means a later
                        // click passes the downloaded state to the detail activity.
                        attach.setPath(updatedAttach.getPath());
                        attach.setStatus(updatedAttach.getStatus());
                    }
                });
            }
        };
        // Status mapping: 2 is download failed and 1 is downloaded, both on the download side; 4
        // is sent, 5 is sent failed and 3 is not sent, on the upload side; any other value is not
        // downloaded. A download listener is registered for statuses 2 and for any other unmatched
        // value. An upload listener is registered for 5 and 3. Statuses 1 and 4 register none.
        int fileStatus;
        if (attach.getStatus() == 2) {
            fileStatus = R.string.im_text_download_failed;
            BAFileDLManager.getInstance().addListener(attach.getId(), fileDldListener);
        } else if (attach.getStatus() == 1) {
            fileStatus = R.string.im_text_downloaded;
        } else if (attach.getStatus() == 4) {
            fileStatus = R.string.im_text_sent;
        } else if (attach.getStatus() == 5) {
            BAFileULManager.getInstance().addListener(attach.getId(), fileULDListener);
            fileStatus = R.string.im_text_sent_failed;
        } else if (attach.getStatus() == 3) {
            BAFileULManager.getInstance().addListener(attach.getId(), fileULDListener);
            fileStatus = R.string.im_text_not_sent;
        } else {
            fileStatus = R.string.im_text_not_downloaded;
            BAFileDLManager.getInstance().addListener(attach.getId(), fileDldListener);
        }
        view.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        // Both flags are read once, when the view is built, and the click listener captures them.
        // When fileprotect is "1" and userdisableacceptfile is "0", the status text is hidden, the
        // filePC marker is shown, and clicks show a toast instead of opening the file details.
        String fileprotect = BAIM.getInstance().getLoginInfo().getConfig("fileprotect");
        String userdisableacceptfile = BAIM.getInstance().getLoginInfo().getConfig("userdisableacceptfile");
        if (fileprotect.equals("1") && userdisableacceptfile.equals("0")) {
            holder.fileStatus.setText("");
            holder.filePC.setVisibility(View.VISIBLE);
        } else {
            holder.fileStatus.setText(fileStatus);
            holder.filePC.setVisibility(View.INVISIBLE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileprotect.equals("1") && userdisableacceptfile.equals("0")) {
                    Toast.makeText(v.getContext(), R.string.filePCRead, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, BAAttachDetailActivity.class);
                    intent.putExtra("attach", attach);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Builds a GifImageView that starts with the default image. A file already on disk is loaded
     * through loadImage. Otherwise the attachment is queued for download into ATTACH_FOLDER;
     * success loads the updated attachment and failure shows the load-failed image. Download
     * progress is ignored.
     */
    private View createScreenShotView(final BAAttach attach) {
        final GifImageView iv = new GifImageView(context);
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setImageResource(R.drawable.im_image_default);
        if (attach.isFileExist()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    loadImage(iv, attach);
                }
            };
            ((Activity) context).runOnUiThread(runnable);

        } else {
            // The local path is assigned before the download is queued, so the attachment handed
            // to the manager, and later checked by isFileExist on click, carries this folder plus
            // the bare file name.
            attach.setPath(BAStaticPath.ATTACH_FOLDER + attachFileName(attach.getName()));
            BAFileDLManager.getInstance().addDownloadFile(attach,
                    new BIFileDldListener() {

                        @Override
                        public void onDownloadOk(final BAAttach updatedAttach) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    loadImage(iv, updatedAttach);
                                }
                            };
                            ((Activity) context).runOnUiThread(runnable);
                        }

                        @Override
                        public void onDownloading(BAAttach attach, int percent) {

                        }

                        @Override
                        public void onDownloadFailed(BAAttach updatedAttach, int errcode) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    iv.setImageResource(R.drawable.im_image_load_failed);
                                }
                            };
                            ((Activity) context).runOnUiThread(runnable);
                        }
                    });
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existence is checked at click time, so once a download finishes the same view
                // opens the image in another app without being rebuilt.
                if (attach.isFileExist()) {
                    BAFileUtil.openImageFileByOtherAPP(attach.getPath(), context);
                } else {
                    BAUtil.showToast(context, R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        return iv;
    }

    /**
     * updateVoiceView runs first to size the view. If the file is missing, the length label is
     * hidden, an animated progress drawable runs in the icon, and a download into RECORDER_FOLDER
     * is queued. On success updateVoiceView runs again, and now the file exists, so it becomes
     * playable. On failure the progress animation is left running.
     */
    private View createVoiceView(final BAAttach attach) {
        final View finalView = LayoutInflater.from(context).inflate(
                R.layout.im_chat_record_view_left, null);
        final TextView lengthView = finalView
                .findViewById(R.id.tv_record_length);
        final ImageView imageView = finalView
                .findViewById(R.id.iv_record_image);
        updateVoiceView(attach, finalView, lengthView, imageView);
        if (!attach.isFileExist()) {
            lengthView.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.im_custom_progress_samll_dialog);
            // The cast assumes the progress background resource is an animation list; the null
            // check covers a view with no background.
            AnimationDrawable review_giv = (AnimationDrawable) imageView
                    .getBackground();
            if (review_giv != null) {
                review_giv.start();
            }
            attach.setPath(BAStaticPath.RECORDER_FOLDER + attachFileName(attach.getName()));
            BAFileDLManager.getInstance().addDownloadFile(attach,
                    new BIFileDldListener() {

                        @Override
                        public void onDownloading(BAAttach attach, int percent) {

                        }

                        @Override
                        public void onDownloadOk(final BAAttach attach) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    updateVoiceView(attach, finalView,
                                            lengthView, imageView);
                                }
                            };
                            ((Activity) context).runOnUiThread(runnable);
                        }

                        @Override
                        public void onDownloadFailed(BAAttach attach, int errcode) {

                        }
                    });
        }
        return finalView;
    }

    /**
     * A present file gets its thumbnail built right away, on the calling thread. The UI runnable
     * then shows it with rounded corners and the play icon, or shows the load-failed image if the
     * file reports no available bytes or the bitmap is empty. A missing file shows the default
     * image and is queued for download into ATTACH_FOLDER.
     */
    private View createVideoFileView(BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.im_chat_video_view, null);

        final ImageView videoImg = view
                .findViewById(R.id.img_chat_item_video);
        final ImageView videoStartImg = view
                .findViewById(R.id.img_video_start);
        if (attach.isFileExist()) {
            final Bitmap videoBm =
                    BACameraUtil.getInstance().createVideoThumbnail(attach.getPath());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    File file = new File(attach.getPath());
                    // available() greater than zero is used as the non-empty file check; opening a
                    // missing or unreadable file throws, and that exception is only logged.
                    try (FileInputStream fis = new FileInputStream(file)) {
                        if (fis.available() > 0 &&
                                !BAImageUtil.isEmptyBitmap(videoBm)) {
                            videoImg.setImageBitmap(BAImageUtil.GetRoundedCornerBitmap(context, videoBm));
                            videoStartImg.setVisibility(View.VISIBLE);
                        } else {
                            videoImg.setImageResource(R.drawable.im_image_load_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ((Activity) context).runOnUiThread(runnable);
        } else {
            videoImg.setImageResource(R.drawable.im_image_default);
            attach.setPath(BAStaticPath.ATTACH_FOLDER + attachFileName(attach.getName()));
            BAFileDLManager.getInstance().addDownloadFile(attach,
                    new BIFileDldListener() {

                        @Override
                        public void onDownloading(BAAttach updatedAttach, int percent) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            videoImg.setImageResource(R.drawable.im_image_default);
                                        }
                                    };
                                    ((Activity) context).runOnUiThread(runnable);
                                }
                            });
                        }

                        @Override
                        public void onDownloadFailed(BAAttach updatedAttach, int errcode) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            videoImg.setImageResource(R.drawable.im_image_load_failed);
                                        }
                                    };
                                    ((Activity) context).runOnUiThread(runnable);
                                }
                            });
                        }

                        @Override
                        public void onDownloadOk(final BAAttach updatedAttach) {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // The play icon appears on every successful download, even
                                    // when the thumbnail comes back empty and the default image
                                    // remains.
                                    videoStartImg.setVisibility(View.VISIBLE);
                                    Bitmap bitmap = BACameraUtil.getInstance().createVideoThumbnail(updatedAttach.getPath());
                                    if (!BAImageUtil.isEmptyBitmap(bitmap)) {
                                        videoImg.setImageBitmap(BAImageUtil.GetRoundedCornerBitmap(context, bitmap));
                                    }
                                }
                            };
                            ((Activity) context).runOnUiThread(runnable);
                        }
                    });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the image preview, existence is checked per click, and the player activity
                // receives the local path under the "PLAY_SWITCH_MOVIE" extra.
                if (attach.isFileExist()) {
                    Intent intent = new Intent(context, BAPlayVideoActivity.class);
                    intent.putExtra("PLAY_SWITCH_MOVIE", attach.getPath());
                    context.startActivity(intent);
                } else {
                    BAUtil.showToast(context, R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        return view;
    }

    /**
     * The duration in seconds comes from the extra data when present, otherwise from the recorded
     * file. The view width grows 2 dp per second, with a cap at 90 seconds: 10 seconds gives 80
     * dp, and 120 seconds gives 60 + 180 = 240 dp. The length label and playback click are set
     * only when the file exists.
     */
    private void updateVoiceView(final BAAttach attach, View finalView,
                                 final TextView lengthView, final ImageView imageView) {
        String voiceTimeLength = attach.getExtraData();
        int durationSeconds;
        if (!TextUtils.isEmpty(voiceTimeLength)) {
            // Extra data must be an integer string here; any other non-empty text makes
            // Integer.valueOf throw.
            durationSeconds = Integer.valueOf(voiceTimeLength);
        } else {
            durationSeconds = BAUtil.getRecordFileDuration(attach.getPath());
        }
        int relWidth = durationSeconds <= 90 ? durationSeconds : 90;
        finalView
                .setLayoutParams(new LinearLayout.LayoutParams(
                                BAUtil.dp2px(context, 60 + 2 * relWidth)
                                , ViewGroup.LayoutParams.MATCH_PARENT
                        )
                );
        lengthView.setVisibility(View.VISIBLE);
        if (attach.isFileExist()) {
            lengthView.setGravity(Gravity.START);
            lengthView.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
            imageView.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_left);
            // Seconds are shown with a trailing double quote, so 10 seconds reads 10".
            lengthView.setText(String.valueOf(durationSeconds) + "\"");
            finalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Audio routing is chosen again on every click from the SDK earphone setting:
                    // the receiver when it is set, the speaker otherwise. Then the shared player
                    // is initialised and toggled for this file.
                    BASpeakerMode speakerMode = new BASpeakerMode(context);
                    if (BAIM.getInstance().getEarphoneConfig()) {
                        speakerMode.setToReceiver();
                    } else {
                        speakerMode.setToSpeaker();
                    }
                    BAVoicePlayer.getInstance().init(context);
                    BAVoicePlayer.getInstance().startOrStopPlay(imageView, attach.getPath(), 0);
                }

            });
        }
    }

    /**
     * Replaces the container's children with the built views; a null container is ignored. Each
     * add is wrapped separately, so a view that still has another parent (addView throws
     * IllegalStateException) is logged and skipped while the rest are still added. Rebinding to
     * the same container works because removeAllViews detaches the earlier copies.
     */
    public void bindViews(LinearLayout container) {
        if (container == null) {
            return;
        }
        this.container = container;
        container.removeAllViews();
        for (View view : views) {
            try {
                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int getNextTextContent(List<BAAttach> attachs, int pos,
                                   SpannableStringBuilder span) {
        if (attachs == null || attachs.size() <= pos || pos < 0) {
            return pos;
        }
        BAAttach att = attachs.get(pos);
        // 10003: plain text, 10001: @mention, 10002: #tag
        if (att.getType() == 10003) {
            span.append(att.getName());
            return getNextTextContent(attachs, pos + 1, span);
        } else if (att.getType() == 10001
                || att.getType() == 10002) {
            final String info = att.getName();
            span.append(" ");
            String text;
            if (att.getType() == 10001) {
                text = "" + "@";
                // The display name is the text after the first semicolon; with no semicolon,
                // indexOf gives -1 and the whole string is used.
                text += info.substring(info.indexOf(";") + 1);
                span.append(text);
                span.setSpan(new ClickableSpan() {
                                 @Override
                                 public void onClick(View widget) {
                                     // The id before the first semicolon is resolved to a stored
                                     // user, and that user's login is looked up in UserDao to open
                                     // the contact page.
                                     EaseUser user = UserDao.getUserByJobNumber(
                                             BADataHelper.getUserByID(context, info.substring(0, info.indexOf(";"))).getLogin()
                                     );
                                     UserDetailActivity.show(context, user);
                                 }

                                 @Override
                                 public void updateDrawState(TextPaint ds) {
                                     super.updateDrawState(ds);
                                     ds.setColor(Color.BLUE);
                                     ds.setUnderlineText(false);
                                 }
                             }
                        , span.length() - text.length(), span.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text = "" + "#";
                int cutPoint = info.indexOf(";");
                // Tags fall back to the whole name when there is no semicolon, unlike mentions,
                // which always cut at the semicolon index.
                text = text + (cutPoint < 0 ? info : info.substring(cutPoint + 1));
                span.append(text);
                span.setSpan(new ClickableSpan() {
                                 @Override
                                 public void updateDrawState(TextPaint ds) {
                                     super.updateDrawState(ds);
                                     ds.setColor(0xFF05A4CB);
                                     ds.setUnderlineText(true);
                                 }

                                 // Tag spans get colour and underline but do nothing when clicked.
                                 @Override
                                 public void onClick(View widget) {

                                 }
                             }
                        , span.length() - text.length(), span.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            span.append(" ");
            return getNextTextContent(attachs, pos + 1, span);
        } else {
            return pos - 1;
        }
    }

    /**
     * Each call builds a new TextView that fills its parent, sized from the current BAConfig
     * setting, so a change in that setting applies only to views built afterwards.
     */
    public TextView createTextView() {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        int textSize = CHAT_TEXT_SIZE_NORMAL;
        switch (BAConfig.getInstance().getChatTextSize()) {
            case 1:
                textSize = CHAT_TEXT_SIZE_SMALLER;
                break;
            case 2:
                textSize = CHAT_TEXT_SIZE_BIGGER;
                break;
        }
        tv.setTextSize(textSize);
        return tv;
    }

    /**
     * Reduces an attachment name to its last path segment so download paths stay inside the target
     * folder. Backslashes are turned into slashes first, so "dir\sub\a.mp4" becomes "a.mp4". A
     * name of "." or ".." becomes "_", and null stays null.
     */
    private static String attachFileName(String name) {
        if (name == null) {
            return null;
        }
        String fileName = new File(name.replace('\\', '/')).getName();
        if (fileName.equals("..") || fileName.equals(".")) {
            return "_";
        }
        return fileName;
    }

    private void loadImage(GifImageView iv, BAAttach updatedAttach) {
        // gif files are shown through their uri so they can animate
        String filePath = updatedAttach.getPath();
        // Paths of four characters or fewer are skipped, and the placeholder stays. Only the last
        // three characters are compared, so "gif" and "GIF" match, but mixed case such as "Gif"
        // goes through the bitmap branch.
        if (filePath.length() > 4) {
            String bFile = filePath.substring(filePath.length() - 3);
            if ("gif".equals(bFile) || "GIF".equals(bFile)) {
                iv.setImageURI(BAUtil.getUri(iv.getContext(), new File(updatedAttach.getPath())));
            } else {
                // Still images are decoded through BABitmapUtil with limits of 200 and 150 passed
                // as the maximum width and height.
                final int MAX_WIDTH = 200;
                final int MAX_HEIGHT = 150;
                iv.setImageBitmap(BABitmapUtil.getBitmap(updatedAttach.getPath(),
                        MAX_WIDTH, MAX_HEIGHT));
            }
        }
    }
}
