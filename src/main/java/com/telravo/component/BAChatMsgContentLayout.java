/*
 * Builds the Android views for one chat message body from its attachment records, and wires each
 * view's click and long-press actions. The constructor loads the attachments for the message id.
 * createViews turns that list into the views list, and bindViews moves those views into a
 * LinearLayout container, which it keeps for later rebuilds. For incoming messages with flag
 * 0x20000 or 0x1000000 set, a single prompt text can stand in for the content until the user opens
 * it; the handler then writes the new state to the database and calls createViews and bindViews
 * again. File, image, voice and video views start transfers through the SDK download and upload
 * managers and update themselves from listener callbacks posted with runOnUiThread, so the context
 * must be an Activity. Most content views get a long-press menu from setMsgPopup offering copy,
 * read-aloud, revoke, reply, forward, collect, delete and multi-select.
 */
package com.telravo.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.telravo.adapter.BAChatAdapter;
import com.telravo.config.BAConfig;
import com.telravo.config.BALoginInfos;
import com.telravo.data.BAExtData;
import com.telravo.function.BAChatSmiley;
import com.telravo.function.BAVoicePlayer;
import com.telravo.ui.activity.BAAttachDetailActivity;
import com.telravo.ui.activity.BALocationInfoActivity;
import com.telravo.ui.activity.BAOfficialWebActivity;
import com.telravo.ui.activity.BAPhotoViewActivity;
import com.telravo.ui.activity.BAPlayVideoActivity;
import com.telravo.ui.activity.BAWebActivity;
import com.telravo.ui.activity.SendToActivity;
import com.telravo.util.BACameraUtil;
import com.telravo.util.BAFileUtil;
import com.telravo.util.BAImageUtil;
import com.telravo.util.BAMsgConfirmDialog;
import com.telravo.util.BAStaticPath;
import com.telravo.util.BAUtil;
import com.telravo.util.MediaFile;
import com.telravo.viewholder.BAAttachOriginalHolder;
import com.telravo.viewholder.BAChatMsgFileHolder;
import com.telravo.viewholder.BAChatMsgLocationHolder;
import com.telravo.widget.BACopyPopupList;
import com.telravo.widget.BAWaitingDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.pulltorefresh.PullToRefreshListView;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.download.BAFileDLManager;
import com.bellelin.basdk.filetransfer.download.BIFileDldListener;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.filetransfer.upload.BIFileULDListener;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.SpeechActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.utils.StringUtil;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.ControlClickSpanTextView;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.chat.RobotManager;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 消息内容布局
 * 
 */
public class BAChatMsgContentLayout {
	/**
	 * Intent extra key under which forwardMsg passes the whole message to SendToActivity.
	 */
	public static final String CHAT_FORWARD_MSG = "forwardMsg";
	// 字体尺寸
	public static final int CHAT_TEXT_SIZE_SMALLER = 14;
	public static final int CHAT_TEXT_SIZE_NORMAL = 16;
	public static final int CHAT_TEXT_SIZE_BIGGER = 18;
	/**
	 * Started by the burn-image and burn-prompt handlers when a message is opened, and only if one
	 * was supplied through setCountDownTimer; while it is null, opening marks the message but
	 * starts no timer and registers nothing with the adapter.
	 */
	CountDownTimer countDownTimer;
	/**
	 * Remembered by bindViews so that the unlock handlers (checkPwd and the burn click paths) can
	 * rebuild into the same layout; it stays null until bindViews has run with a non-null
	 * container.
	 */
	private LinearLayout container;
	/**
	 * Created by the password dialog's confirm handler and by the custom-view click; dismissed by
	 * checkPwd's callbacks and by toWebActivity's onPostExecute.
	 */
	private BAWaitingDialog waitingDialog;
	/**
	 * 0 selects the left-side voice layout and is the only value for which the sign and burn gates
	 * apply; 1 gives file, location and video views the attach-file background.
	 */
	private int direction;
	Context context;
	BAChatAdapter adapter;
	/**
	 * Never null after construction; a null argument is replaced by an empty BAMessage.
	 */
	BAMessage msg;

	/**
	 * Filled by createViews in attachment order, except that a quote view is inserted at index 0;
	 * createViews does not clear it, and the gate methods clear it when a message has already been
	 * unlocked or opened.
	 */
	private List<View> views;

	/**
	 * Only createNormalFileView assigns the two listener fields, so after several file attachments
	 * they hold the listeners of the last file view built; the getters return null when the
	 * message has no such view.
	 */
	private BIFileDldListener dldListener;
	private BIFileULDListener uldListener;
	/**
	 * Loaded once in the constructor and shared by createViews, setMsgPopup, getMsgSubject and
	 * revokeMsg; all of these read the same list.
	 */
	private List<BAAttach> attachList;
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2001;

	/**
	 * Construction only loads data; nothing is rendered until createViews is called, and nothing
	 * is attached until bindViews.
	 */
	public BAChatMsgContentLayout(Context context, BAMessage msg, int direction,
			BAChatAdapter adapter, PullToRefreshListView listView) {
		this.context = context;
		this.direction = direction;
		views = new ArrayList<View>();
		this.adapter = adapter;
		if (msg != null) {
			this.msg = msg;
			// The attachment query runs synchronously on the constructing thread, keyed by the
			// message id.
			attachList = BADataHelper.getAttachs(context, msg.getId());
		} else {
			this.msg = new BAMessage();
			// With an empty list the attachment loop in createViews adds no views, and setMsgPopup
			// offers no forward entry because the list size is not 1.
			attachList = new ArrayList<BAAttach>();
		}
		this.listView = listView;
	}

	// 创建视图
	public void createViews() {
		// The sign gate and then the burn gate are tried first; if either returns a view, that
		// prompt becomes the only view and no attachment is rendered. When a gate returns null
		// after clearing views, the rebuild that follows starts from an empty list.
		TextView signView = createSignView();
		if (signView != null) {
			views.add(signView);
			return;
		}
		TextView burnView = createBurnView();
		if (burnView != null) {
			views.add(burnView);
			return;
		}
		// The loop index can be advanced inside the body by the text-merging case, so i is not
		// always incremented by one per pass.
		for (int i = 0; i < attachList.size(); i++) {
			BAAttach attach = attachList.get(i);
			int attachType = attach.getType();
			switch (attachType) {
			// Files and folders go to createNormalFileView, which itself hands names with an image
			// extension to createScreenShotView.
			case 0:// 文件
			case 1:// 文件夹
				views.add(createNormalFileView(attach, i));
				break;
			case 2:// 图片
				// createBurnImgView returns a view only for an incoming message with flag
				// 0x1000000 whose ext type is not "12"; any other case falls back to the regular
				// image view.
				View view = createBurnImgView(attach);
				if (view != null) {
					views.add(view);
				} else {
					views.add(createScreenShotView(attach));
				}
				break;
			case 3:// 语音
				views.add(createVoiceView(attach));
				break;
			case 4: // 视频
				views.add(createVideoFileView(attach));
				break;
			case 5:// 位置

				views.add(createLocationView(attach));
				break;
			case 6:// 应用
				views.add(createAppView(attach));
				break;
			case 7:// 自定义
				views.add(createCustomView(attach));
				break;
			case 10001:// @提及
			case 10002:// #话题
			// Consecutive mention, topic and text attachments are merged into one TextView.
			// getNextTextContent returns the index of the last attachment it consumed, so the
			// loop's i++ resumes at the first attachment it did not consume. Example: types
			// [10003, 10001, 10003, 2] starting at 0 returns 2, and the loop goes on with the
			// image at index 3. A run that reaches the end of the list returns the list size,
			// which also ends the loop.
			case 10003:// 文本
				TextView textView = createTextView();
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				textView.setAutoLinkMask(Linkify.ALL);
				textView.setTextColor(context.getResources().getColor(
						R.color.colorTextFocused));
				SpannableStringBuilder sb = new SpannableStringBuilder();
				i = getNextTextContent(attachList, i, sb);
				// If the smiley converter throws NullPointerException, a BAChatSmiley is built
				// with the context and the conversion is retried once; a second failure propagates
				// out of createViews.
				try {
					textView.setText(BAChatSmiley.getInstance()
							.strToSmiley(sb));
				} catch (NullPointerException e) {
					new BAChatSmiley(context);
					textView.setText(BAChatSmiley.getInstance()
							.strToSmiley(sb));
				}
				views.add(textView);
				// The merged builder, spans included, is passed to the popup so that copy and
				// read-aloud act on this text.
				setMsgPopup(textView, sb);
				break;
			case 10004:// 语音通话
				// Call records show the attachment name in red with a call icon on the left and
				// get no long-press menu.
				TextView voiceCallView = createTextView();
				voiceCallView.setPadding(10, 0, 0, 0);
				voiceCallView.setTextColor(context.getResources().getColor(R.color.colorRed));
				voiceCallView.setText(attach.getName());
				Drawable voiceCallDrawable =null;
				if (attach.getType() == 10004) {
					voiceCallDrawable = context.getResources().getDrawable(R.drawable.im_av_call_audio);
				} else {
					voiceCallDrawable = context.getResources().getDrawable(R.drawable.im_av_call_video);
				}
				if (voiceCallDrawable != null) {
					// The bounds start at -10, which shifts the icon's drawn area 10 pixels to the
					// left, while the view keeps a left padding of 10.
					voiceCallDrawable.setBounds(-10, 0, voiceCallDrawable.getMinimumWidth(), voiceCallDrawable.getMinimumHeight());
				}
				voiceCallView.setCompoundDrawables(voiceCallDrawable, null, null, null);
				views.add(voiceCallView);
				break;
			case 10005: // 视频通话
				TextView videoCallView = createTextView();
				videoCallView.setPadding(10, 0, 0, 0);
				videoCallView.setTextColor(context.getResources().getColor(R.color.colorRed));
				videoCallView.setText(attach.getName());
				Drawable videoCallDrawable =null;
				if (attach.getType() == 10004) {
					videoCallDrawable = context.getResources().getDrawable(R.drawable.im_av_call_audio);
				} else {
					videoCallDrawable = context.getResources().getDrawable(R.drawable.im_av_call_video);
				}
				if (videoCallDrawable != null) {
					videoCallDrawable.setBounds(-10, 0, videoCallDrawable.getMinimumWidth(), videoCallDrawable.getMinimumHeight());
				}
				videoCallView.setCompoundDrawables(videoCallDrawable, null, null, null);
				views.add(videoCallView);
				break;
			case 10006:// 引用
				View refView = createOriginalView(attach);
				// Inserted at the front so that the quote appears above the rest of the content
				// wherever the quote attachment sits in the list.
				views.add(0, refView);
				setMsgPopup(refView, null);
				break;

			}
		}
	}

	/**
	 * The attachment name must hold at least "referencedId;senderName"; the second split element
	 * is read unchecked, so a name without a non-empty part after the semicolon throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@SuppressLint({ "SetTextI18n", "SimpleDateFormat" })
	private View createOriginalView(BAAttach attach) {
		View originalView = LayoutInflater.from(context).inflate(
				R.layout.im_chat_msg_original, null);
		originalView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		BAAttachOriginalHolder holder = BAAttachOriginalHolder.init(originalView);
		String name = attach.getName();
		String title = name.split(";")[0];
		String sendName = name.split(";")[1];
		// The referenced message is looked up as a group message by its id. When it is missing,
		// the view shows the unknown string and a zero timestamp, and clicking does nothing.
		final BAGroupMsg refrenceMsg = BADataHelper.getGMsgByID(context, title);
		if (refrenceMsg == null) {
			holder.contentText.setText(R.string.unknown);
			holder.title.setText(sendName + " " + "0000/00/00 00:00");
		} else {
			// The date is formatted with the device's default locale and time zone.
			String timeString = new SimpleDateFormat("yyyy/MM/dd HH:mm")
					.format(new Date(refrenceMsg.getDate(true)));
			holder.contentText.setText(refrenceMsg.getSubject());
			holder.title.setText(sendName + " " + timeString);
		}
		originalView.setOnClickListener(view -> {
			if (refrenceMsg != null) {
				// The adapter receives only the referenced message id and decides how to show it.
				adapter.reference(refrenceMsg.getId());
			}
		});
		return originalView;
	}

	private View createLocationView(BAAttach attach) {
		View mLocationView = LayoutInflater.from(context).inflate(
				R.layout.im_chat_msg_location, null);
		BAChatMsgLocationHolder holder = BAChatMsgLocationHolder.init(mLocationView);
		// The name is read as "latitude;longitude;address[;title]"; fewer than three fields throw
		// ArrayIndexOutOfBoundsException at ss[2], and a fourth field becomes both the title and
		// loc[3].
		String mlocationStr = attach.getName();
		String[] ss = mlocationStr.split(";");
		holder.contentText.setText(ss[2]);
		holder.iv_icon.setImageResource(R.drawable.im_msg_loc_icon);
		// Copied into an array so that the click listener can read the values; the missing-title
		// slot defaults to "".
		final String[] loc = new String[] { ss[0], ss[1], ss[2], "" };
		if (ss.length > 3) {
			holder.title.setText(ss[3]);
			loc[3] = ss[3];
		}
		if (direction == 1) {
			mLocationView
					.setBackgroundResource(R.drawable.im_msg_attach_file_background);
		}
		mLocationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A coordinate that fails to parse stays 0, so the location screen still opens, at
				// 0 for that axis.
				double latitude = 0;
				try {
					latitude = Double.parseDouble(loc[0]);
				} catch (Exception e) {
				}
				double longitude = 0;
				try {
					longitude = Double.parseDouble(loc[1]);
				} catch (Exception e) {
				}
				BALocationInfoActivity.show(context, loc[3], loc[2], latitude, longitude);
			}
		});
		setMsgPopup(mLocationView, null);
		return mLocationView;
	}

	private View createAppView(BAAttach attach) {
		// Reuses the location layout. The attachment's extra data must hold
		// "title;description;iconUrl;targetUri", and indexes 0 to 3 are read unchecked.
		View mLocationView = LayoutInflater.from(context).inflate(
				R.layout.im_chat_msg_location, null);
		mLocationView.setBackgroundColor(Color.WHITE);
		// A one-element array lets the background task hand the decoded bitmap to onPostExecute.
		final Bitmap[] bitmap = { null };
		TextView descView = (TextView) mLocationView
				.findViewById(R.id.tv_chat_location);
		TextView titleView = (TextView) mLocationView
				.findViewById(R.id.iv_chat_loc_title);
		final ImageView iv_icon = (ImageView) mLocationView
				.findViewById(R.id.iv_chat_loc_icon);
		iv_icon.setImageResource(R.drawable.im_image_default);
		final String[] appInfo = attach.getExtraData().split(";");
		titleView.setText(appInfo[0]);
		descView.setText(appInfo[1]);
		final String iconUrl = attach.getExtraData().split(";")[2];
		File f = new File(BAStaticPath.IMAGE_FOLDER, iconUrl.split("/")[iconUrl
				.split("/").length - 1]);
		if (f.exists()) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					iv_icon.setImageURI(BAUtil.getUri(context, f));
				}
			};
			((Activity) context).runOnUiThread(runnable);
		} else {
			// On a cache miss the icon is fetched on a background thread, decoded, and written to
			// the same cache file as PNG, so later renders take the file branch above.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						URL url = new URL(appInfo[2]);
						try (InputStream inputStream = url.openStream()) {
							bitmap[0] = BitmapFactory.decodeStream(inputStream);
							if (bitmap[0] != null) {
								File file = new File(BAStaticPath.IMAGE_FOLDER,
										iconUrl.split("/")[iconUrl.split("/").length - 1]);
								try (FileOutputStream outputStream = new FileOutputStream(file)) {
									bitmap[0].compress(Bitmap.CompressFormat.PNG, 90, outputStream);
									outputStream.flush();
									outputStream.close();
								}
							}
							inputStream.close();
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					if (bitmap[0] != null) {
						iv_icon.setImageBitmap(bitmap[0]);
					}
				}
			}.execute();
		}
		// The target URI is parsed once when the view is built, and each click starts a generic
		// ACTION_VIEW intent with it.
		final Uri uri = Uri.parse(appInfo[3]);
		mLocationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		});
		setMsgPopup(mLocationView, null);
		return mLocationView;
	}

	private View createNormalFileView(final BAAttach mAttach, int index) {
		// A file or folder whose name has an image extension is shown as an inline image instead
		// of a file row.
		if (MediaFile.isImageFileType(mAttach.getName())) {
			return createScreenShotView(mAttach);
		}
		View mListItemView = LayoutInflater.from(context).inflate(
				R.layout.im_chat_msg_content_file, null);
		BAChatMsgFileHolder holder = BAChatMsgFileHolder.init(mListItemView);
		if (mAttach.getType() != 1) {
			holder.fileIcon.setImageResource(BAFileUtil
					.getFileIconByName(mAttach.getName()));
		} else {
			holder.fileIcon.setImageResource(R.drawable.im_file_folder);
		}
		holder.fileName.setText(mAttach.getName());
		// Capping the name at 120dp keeps long names from pushing the size and status fields out
		// of the row.
		holder.fileName.setMaxWidth(BAUtil.dp2px(context, 120));
		String sSize = String.valueOf(mAttach.getSize());
		String size = BAFileUtil.changFileSizeToString(sSize);
		holder.fileSize.setText(size);
		// The progress bar stays hidden until a transfer reports progress. Its visibility also
		// doubles as a busy flag: the click handler below ignores taps while it is shown.
		holder.fileProgress.setVisibility(View.GONE);
		holder.fileProgress.setMax(100);
		// Each callback moves to the UI thread before touching views; an upload failure also asks
		// the adapter to refresh the whole list.
		uldListener = new BIFileULDListener() {
			@Override
			public void onUploading(BAAttach attach, int progress) {
				((Activity) context).runOnUiThread(() -> {
					holder.fileProgress.setVisibility(View.VISIBLE);
					holder.fileStatus.setText(progress + "%");
					holder.fileProgress.setProgress(progress);
				});
			}

			@Override
			public void onUploadFailed(BAAttach attach, int errorCode) {
				((Activity) context).runOnUiThread(() -> {
					holder.fileProgress.setVisibility(View.GONE);
					holder.fileStatus.setText(R.string.im_text_upload_failed);
					adapter.notifyDataSetChanged();
				});
			}

			@Override
			public void onUploadOk(BAAttach attach) {
				((Activity) context).runOnUiThread(() -> {
					holder.fileProgress.setVisibility(View.GONE);
					holder.fileStatus.setText(R.string.im_text_upload_ok);
				});
			}
		};
		dldListener = new BIFileDldListener() {
			@Override
			public void onDownloading(BAAttach attach, int progress) {
				((Activity) context).runOnUiThread(() -> {
					holder.fileProgress.setVisibility(View.VISIBLE);
					holder.fileStatus.setText(progress + "%");
					holder.fileProgress.setProgress(progress);
				});
			}

			@Override
			public void onDownloadFailed(BAAttach attach, int errorCode) {
				((Activity) context).runOnUiThread(() -> {
					holder.fileProgress.setVisibility(View.GONE);
					holder.fileStatus.setText(R.string.im_text_download_failed);
				});
			}

			@Override
			public void onDownloadOk(BAAttach attach) {
				// The status and path are copied into this row's attachment before the UI update,
				// so a later click and the detail screen see the downloaded file.
				mAttach.setStatus(attach.getStatus());
				mAttach.setPath(attach.getPath());
				((Activity) context).runOnUiThread(() -> {
					holder.fileProgress.setVisibility(View.GONE);
					holder.fileStatus.setText(R.string.im_text_downloaded);
				});
			}
		};
		int strId;
		// Status maps to the label: 2 download failed, 1 downloaded, 4 sent, 5 send failed, 3 not
		// sent, and any other value not downloaded. States 2 and "other" register the download
		// listener, and 5 and 3 the upload listener, keyed by attachment id, so that a transfer in
		// progress reports into this row.
		if (mAttach.getStatus() == 2) {
			strId = R.string.im_text_download_failed;
			BAFileDLManager.getInstance().addListener(mAttach.getId(),
					dldListener);
		} else if (mAttach.getStatus() == 1) {
			strId = R.string.im_text_downloaded;
		} else if (mAttach.getStatus() == 4) {
			strId = R.string.im_text_sent;
		} else if (mAttach.getStatus() == 5) {
			strId = R.string.im_text_sent_failed;
			BAFileULManager.getInstance().addListener(mAttach.getId(),
					uldListener);
		} else if (mAttach.getStatus() == 3) {
			strId = R.string.im_text_not_sent;
			BAFileULManager.getInstance().addListener(mAttach.getId(),
					uldListener);
		} else {
			strId = R.string.im_text_not_downloaded;
			BAFileDLManager.getInstance().addListener(mAttach.getId(),
					dldListener);
		}
		if (direction == 1) {
			mListItemView
					.setBackgroundResource(R.drawable.im_msg_attach_file_background);
		}
		// When the login config has fileprotect "1" and userdisableacceptfile "0", the status text
		// is blanked, the PC marker is shown, and a tap only shows a toast; with any other values
		// the status label is shown.
		String fileprotect = BAIM.getInstance().getLoginInfo()
				.getConfig("fileprotect");
		String userdisableacceptfile = BAIM.getInstance().getLoginInfo()
				.getConfig("userdisableacceptfile");
		if (fileprotect.equals("1") && userdisableacceptfile.equals("0")) {
			holder.fileStatus.setText("");
			holder.filePC.setVisibility(View.VISIBLE);
		} else {
			holder.fileStatus.setText(strId);
			holder.filePC.setVisibility(View.INVISIBLE);
		}
		// The index is the attachment's position in the message, so every file row except the one
		// at position 0 shows a divider above it.
		if (index != 0) {
			holder.fileDivider.setVisibility(View.VISIBLE);
		}
		mListItemView.setOnClickListener(view -> {
			if (holder.fileProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			if (fileprotect.equals("1") && userdisableacceptfile.equals("0")) {
				Toast.makeText(view.getContext(), R.string.filePCRead,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The download listener is registered again before the detail screen opens, so a
			// download started there updates this row.
			BAFileDLManager.getInstance().addListener(mAttach.getId(),
					dldListener);
			Intent intent = new Intent(context, BAAttachDetailActivity.class);
			intent.putExtra("attach", mAttach);
			context.startActivity(intent);
		});
		setMsgPopup(mListItemView, null);
		return mListItemView;
	}

	/**
	 * Builds an inline image whose height starts at a fixed 150dp inside a 200x150dp box;
	 * loadImage switches the height to wrap_content once the image is ready.
	 */
	private View createScreenShotView(final BAAttach attach) {
		final GifImageView iv = new GifImageView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.height = BAUtil.dp2px(context, 150);
		iv.setAdjustViewBounds(true);
		iv.setMaxWidth(BAUtil.dp2px(context, 200));
		iv.setMaxHeight(BAUtil.dp2px(context, 150));
		iv.setLayoutParams(lp);
		iv.setScaleType(ScaleType.FIT_CENTER);
		iv.setImageResource(R.drawable.im_image_default);
		if (attach.isFileExist()) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (direction == 0
							&& (msg.getFlag() & 0x1000000) != 0) {
						return;
					} else {
						loadImage(iv, attach);
					}
				}
			};
			((Activity) context).runOnUiThread(runnable);
		} else {
			// The local path is set before the download so that the adapter's gallery list and
			// isFileExist use it. Each branch stores ATTACH_FOLDER followed by localFileName of
			// the name; example: "dir/a.png" becomes ATTACH_FOLDER + "a.png".
			String attachName = attach.getName();
			if (attachName.endsWith("gif") || attachName.endsWith("GIF")) {
				attach.setPath(BAStaticPath.ATTACH_FOLDER + localFileName(attach.getName()));
				adapter.setAttachListPath(attach);
			} else if (attachName.contains(".")) {
				int index = attachName.lastIndexOf(".");
				attachName.substring(0, index);
				attach.setPath(BAStaticPath.ATTACH_FOLDER + localFileName(attachName));
				adapter.setAttachListPath(attach);
			} else {
				attach.setPath(BAStaticPath.ATTACH_FOLDER + localFileName(attach.getName()));
				adapter.setAttachListPath(attach);
			}
			// The download starts as soon as the view is built. Progress is ignored, a failure
			// swaps in the load-failed image, and success loads the image under the same flag
			// check as above.
			BAFileDLManager.getInstance().addDownloadFile(attach,
					new BIFileDldListener() {

						@Override
						public void onDownloading(BAAttach attach,
								int progress) {
						}

						@Override
						public void onDownloadFailed(BAAttach attach,
								int errorCode) {
							Runnable runnable = new Runnable() {
								@Override
								public void run() {
									iv.setImageResource(R.drawable.im_image_load_failed);
								}
							};
							((Activity) context).runOnUiThread(runnable);
						}

						@Override
						public void onDownloadOk(BAAttach resultAttach) {
							Runnable runnable = new Runnable() {
								@Override
								public void run() {
									if (direction == 0
											&& (msg.getFlag() & 0x1000000) != 0) {
										return;
									} else {
										loadImage(iv, resultAttach);
									}
								}
							};
							((Activity) context).runOnUiThread(runnable);
						}
					});
		}
		// 图片的点击事件，查看大图
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// When the file is present, the tap opens the gallery. Otherwise it queues the
				// download again, toasts on each progress callback and on failure, and opens the
				// gallery from the success callback directly, not through runOnUiThread.
				if (attach.isFileExist()) {
					viewImage((ImageView) v, attach);
				} else {
					BAFileDLManager.getInstance().addDownloadFile(attach,
							new BIFileDldListener() {

								@Override
								public void onDownloading(BAAttach attach,
										int progress) {
									Runnable r = new Runnable() {
										@Override
										public void run() {
											BAUtil.showToast(
													context,
													R.string.im_file_not_downloading);
										}
									};
									((Activity) context).runOnUiThread(r);
								}

								@Override
								public void onDownloadFailed(BAAttach attach,
										int errorCode) {
									Runnable r = new Runnable() {
										@Override
										public void run() {
											BAUtil.showToast(
													context,
													R.string.im_file_not_download_or_not_exist);
										}
									};
									((Activity) context).runOnUiThread(r);
								}

								@Override
								public void onDownloadOk(BAAttach attach) {
									viewImage((ImageView) v, attach);
								}
							});
				}
			}
		});
		setMsgPopup(iv, null);
		return iv;
	}

	/**
	 * 查看聊天图片视图
	 */
	private void viewImage(ImageView v, BAAttach attach) {
		// 获取图片操作本地路径
		ArrayList<String> list = new ArrayList<String>();
		// Parallel lists of paths and message ids are built from the adapter's linked attachments,
		// keeping those with an image file name or type 2. The clicked image's page is the last
		// entry matching both path and message id, or 0 if none matches. Example: paths [a, b, c]
		// with b clicked from its own message gives current_page 1.
		List<String> msgIds = new ArrayList<>();
		List<BAAttach> linkAttachList = adapter.getLinkAttachList();
		for (BAAttach linkattach : linkAttachList) {
			if ((linkattach != null && MediaFile
					.isImageFileType(linkattach.getName()))
					|| linkattach.getType() == 2) {
				list.add(linkattach.getPath());
				msgIds.add(linkattach.getMsgID());
			}
		}
		// An attachment without a path or message id opens nothing, even though the lists have
		// been built.
		if (attach == null || attach.getPath() == null
				|| attach.getMsgID() == null) {
			return;
		}
		int index = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(attach.getPath())
					&& msgIds.get(i).equals(attach.getMsgID())) {
				index = i;
			}
		}
		// 开始显示大图浏览
		Intent intent = new Intent(v.getContext(), BAPhotoViewActivity.class);
		// 获取本次点击本地路径在图片路径列表里面的位置
		intent.putExtra("current_page", index);
		intent.putStringArrayListExtra(
				"source_image", list);
		v.getContext().startActivity(intent);
	}

	/**
	 * 创建语音View
	 */
	private View createVoiceView(BAAttach attach) {
		View mVRecordView;
		// Incoming voice uses the left layout and outgoing the right layout; updateVoiceView sizes
		// it and wires playback before any download.
		if (direction == 0) {
			mVRecordView = LayoutInflater.from(context).inflate(
					R.layout.im_chat_record_view_left, null);
		} else {
			mVRecordView = LayoutInflater.from(context).inflate(
					R.layout.im_chat_record_view_right, null);
		}
		TextView tv_voiceTime = (TextView) mVRecordView
				.findViewById(R.id.tv_record_length);
		ImageView iv_voice = (ImageView) mVRecordView
				.findViewById(R.id.iv_record_image);
		final View finalView = mVRecordView;
		updateVoiceView(attach, mVRecordView, tv_voiceTime, iv_voice);
		// 语音文件不存在时先下载
		if (!attach.isFileExist()) {
			// While the voice file downloads, the duration is hidden and a spinner animation plays
			// as the image background.
			tv_voiceTime.setVisibility(View.GONE);
			iv_voice.setBackgroundResource(R.drawable.im_custom_progress_samll_dialog);
			// The cast needs the background drawable set just above to be an animation drawable;
			// the null check only skips starting it.
			AnimationDrawable voiceanimation = (AnimationDrawable) iv_voice
					.getBackground();
			if (voiceanimation != null) {
				voiceanimation.start();
			}
			// The voice file is stored under RECORDER_FOLDER by its base name. Only success
			// updates the view; a failure leaves the spinner in place.
			attach.setPath(BAStaticPath.RECORDER_FOLDER + localFileName(attach.getName()));
			BAFileDLManager.getInstance().addDownloadFile(attach,
					new BIFileDldListener() {
						@Override
						public void onDownloading(BAAttach attach, int progress) {

						}

						@Override
						public void onDownloadFailed(BAAttach attach,
								int errorCode) {

						}

						@Override
						public void onDownloadOk(BAAttach attach) {
							Runnable runnable = new Runnable() {

								@Override
								public void run() {
									updateVoiceView(attach, finalView,
											tv_voiceTime, iv_voice);
								}
							};
							((Activity) context).runOnUiThread(runnable);
						}
					});
		}
		setMsgPopup(mVRecordView, null);
		return mVRecordView;
	}

	private View createVideoFileView(final BAAttach attach) {
		View videoView = LayoutInflater.from(context).inflate(
				R.layout.im_chat_video_view, null);
		ImageView img_chat_video = (ImageView) videoView
				.findViewById(R.id.img_chat_item_video);
		ImageView img_video_start = (ImageView) videoView
				.findViewById(R.id.img_video_start);
		final TextView videoSize = (TextView) videoView
				.findViewById(R.id.tv_video_size);
		if (attach.isFileExist()) {
			// For an existing file the thumbnail is created synchronously on the calling thread,
			// and only the view update is sent through runOnUiThread.
			final Bitmap bitmap = BACameraUtil.getInstance()
					.createVideoThumbnail(attach.getPath());
			Runnable r = new Runnable() {
				@Override
				public void run() {
					File file = new File(attach.getPath());
					try {
						// An empty file or an empty thumbnail shows the load-failed image without
						// the play icon; otherwise the rounded thumbnail and the play icon are
						// shown.
						if (file.length() <= 0
								|| BAImageUtil.isEmptyBitmap(bitmap)) {
							img_chat_video
									.setImageResource(R.drawable.im_image_load_failed);
						} else {
							img_chat_video
									.setImageBitmap(BAImageUtil
											.GetRoundedCornerBitmap(context,
													bitmap));
							img_video_start.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			((Activity) context).runOnUiThread(r);
		} else {
			// A video that has not been downloaded shows its size with a tap-to-load hint and a
			// white placeholder. The path is set now so that isFileExist and the download both use
			// ATTACH_FOLDER plus the base name.
			videoSize.setVisibility(View.VISIBLE);
			videoSize.setText(BAFileUtil.getSizeStr(attach.getSize()) + "  "
					+ "点击加载");
			img_chat_video.setImageResource(R.drawable.im_white);
			img_video_start.setVisibility(View.VISIBLE);
			attach.setPath(BAStaticPath.ATTACH_FOLDER + localFileName(attach.getName()));
		}
		if (direction == 1) {
			videoView
					.setBackgroundResource(R.drawable.im_msg_attach_file_background);
		}
		videoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (attach.isFileExist()) {
					Intent intent = new Intent(context,
							BAPlayVideoActivity.class);
					intent.putExtra("PLAY_SWITCH_MOVIE",
							attach.getPath());
					context.startActivity(intent);
				} else {
					// A tap plays the video only when the file exists, and starts the download
					// otherwise.
					startDownload();
				}
			}

			private void startDownload() {
				BAFileDLManager.getInstance().addDownloadFile(attach,
						new BIFileDldListener() {
							@Override
							public void onDownloading(BAAttach attach,
									final int percent) {
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Runnable r = new Runnable() {

											@Override
											public void run() {
												// Progress replaces the size label with "<percent>%
												// " and the downloading string; example: 40 shows
												// "40% " followed by that string.
												videoSize.setText(percent
														+ "%  "
														+ context
																.getResources()
																.getString(
																		R.string.im_text_downloading));
											}
										};
										((Activity) context).runOnUiThread(r);
									}
								});
							}

							@Override
							public void onDownloadFailed(BAAttach attach,
									int errorCode) {
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Runnable r = new Runnable() {
											@Override
											public void run() {
												BAUtil.showToast(
														context,
														R.string.im_text_download_failed);
												// On failure the label returns to the size and hint,
												// so the user can tap to retry.
												videoSize.setText(BAFileUtil
														.getSizeStr(attach
																.getSize())
														+ "  " + "点击加载");
											}
										};
										((Activity) context).runOnUiThread(r);
									}
								});
							}

							@Override
							public void onDownloadOk(final BAAttach attach2) {
								Runnable r = new Runnable() {

									@Override
									public void run() {
										// On success the size label is hidden and the thumbnail is
										// generated from the downloaded path; an empty thumbnail
										// keeps the white placeholder.
										videoSize.setVisibility(View.GONE);
										img_video_start
												.setVisibility(View.VISIBLE);
										Bitmap bitmap = BACameraUtil
												.getInstance()
												.createVideoThumbnail(
														attach2.getPath());
										if (!BAImageUtil
												.isEmptyBitmap(bitmap)) {
											img_chat_video
													.setImageBitmap(BAImageUtil
															.GetRoundedCornerBitmap(
																	context,
																	bitmap));
										}
									}
								};
								((Activity) context).runOnUiThread(r);
							}
						});
			}
		});
		setMsgPopup(videoView, null);
		return videoView;
	}

	private void updateVoiceView(BAAttach attach, View view,
			TextView tv_voiceTime, ImageView iv_voice) {
		// The duration comes from the attachment's extra data when present, which must be a plain
		// integer or Integer.valueOf throws, and otherwise is read from the recorded file at its
		// path.
		int length = 0;
		String extra = attach.getExtraData();
		if (!TextUtils.isEmpty(extra)) {
			length = Integer.valueOf(extra);
		} else {
			length = BAUtil.getRecordFileDuration(attach.getPath());
		}
		// The bubble width in dp is 60 plus twice the duration, capped at 90. Example: 10 gives
		// 80dp and 120 is capped to 90, giving 240dp.
		int voiceLength = length >= 90 ? 90 : length;
		int width = 60 + voiceLength * 2;
		LinearLayout.LayoutParams voiceParams = new LinearLayout.LayoutParams(
				BAUtil.dp2px(context, width), LayoutParams.MATCH_PARENT);
		view.setLayoutParams(voiceParams);
		tv_voiceTime.setVisibility(View.VISIBLE);
		tv_voiceTime.setTextColor(context.getResources().getColor(
				R.color.colorTextFocused));
		// Playback icon, duration text and the tap handler are set up only when the file exists;
		// createVoiceView calls this again after a download to complete them.
		if (attach.isFileExist()) {
			if (direction == 0) {
				tv_voiceTime.setGravity(Gravity.START);
				iv_voice.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_left);
			} else {
				tv_voiceTime.setGravity(Gravity.END);
				iv_voice.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_right);
			}
			tv_voiceTime.setText(length + "\"");
			// Each tap initialises the shared player with the context and then toggles playback of
			// this file, using direction to choose the left or right animation.
			view.setOnClickListener(v -> {
				BAVoicePlayer.getInstance().init(context);
				BAVoicePlayer.getInstance().startOrStopPlay(iv_voice,
						attach.getPath(), direction);
			});
		}
	}

	public void bindViews(LinearLayout containner) {
		// A null container is ignored, and the previous container stays stored.
		if (containner == null) {
			return;
		}
		this.container = containner;
		containner.removeAllViews();
		for (View view : views) {
			try {
				// A view can still belong to an earlier container from a recycled row. That parent
				// is emptied completely, not only of this view, because a view can be added to
				// only one parent.
				ViewGroup group = (ViewGroup) (view.getParent());
				if (group != null) {
					group.removeAllViews();
				}
				containner.addView(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Used only by the multi-select popup action to scroll to this message.
	 */
	PullToRefreshListView listView;

	/**
	 * Appends the run of text-like attachments starting at id to sb and returns the index of the
	 * last attachment consumed. It returns id-1 when the attachment at id is not text-like, and
	 * the list size when the run reaches the end; an out-of-range id is returned unchanged.
	 */
	private int getNextTextContent(List<BAAttach> attachList, int id,
			SpannableStringBuilder sb) {
		if (attachList != null && attachList.size() > id && id >= 0) {
			BAAttach attach = attachList.get(id);
			if (attach.getType() == 10003) {// 在id的位置之后拼接一段文本
				sb.append(attach.getName());
				id = getNextTextContent(attachList, id + 1, sb);
			} else if (attach.getType() == 10001
					|| attach.getType() == 10002) {
				// The name is read as "id;display". Mentions add " @display " and topics add "
				// #display ", with a clickable span covering only the "@"/"#" part. Example:
				// "u42;Alice" appends " @Alice ".
				String mMsg = "";
				final String info = attach.getName();
				sb.append(" ");
				if (attach.getType() == 10001) {
					mMsg += "" + "@";
					mMsg += info.substring(info.indexOf(";") + 1);
					sb.append(mMsg);
					ClickableSpan clickableSpan = new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							// A tap on a mention opens the contact detail screen with the part of
							// the name before the first semicolon as the contact id.
							Intent intent = new Intent(context,
									UserDetailActivity.class);
							intent.putExtra("contactID",
									info.substring(0, info.indexOf(";")));
							context.startActivity(intent);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(Color.BLUE);
							ds.setUnderlineText(false);
						}
					};
					// The span range is counted back from the current end, so it covers exactly
					// the mMsg just appended.
					sb.setSpan(clickableSpan,
							sb.length() - mMsg.length(), sb.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					mMsg += "" + "#";
					mMsg += info.substring(info.indexOf(";") + 1);
					sb.append(mMsg);
					// Topic spans are styled with a fixed colour and an underline, but a tap on
					// one does nothing.
					ClickableSpan clickableSpan = new ClickableSpan() {
						@Override
						public void onClick(View widget) {
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(-16407349);
							ds.setUnderlineText(true);
						}
					};
					sb.setSpan(clickableSpan,
							sb.length() - mMsg.length(), sb.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				sb.append(" ");
				id = getNextTextContent(attachList, id + 1, sb);
			} else {
				// 非文本附件，回退到上一个位置
				id = id - 1;
			}
		}
		return id;
	}

	public void setMsgPopup(View view, final SpannableStringBuilder sb) {
		List<String> list = new ArrayList<String>();
		// Copy and read-aloud are offered only for TextView content, the only case in which
		// callers pass a non-null builder.
		if (view instanceof TextView) {
			list.add(context.getString(R.string.im_msg_copy));
			list.add(context.getString(R.string.im_msg_speech));
		}
		// Revoke is offered on the user's own messages, except a direct message whose receivers
		// field equals the user's own id; reply is offered only on other people's group messages.
		if (msg.getFromID().equals(
				BALoginInfos.getInstance().getUserID())) {
			if (msg instanceof BANormalMsg) {
				if (!((BANormalMsg) msg).getReceivers().equals(
						BALoginInfos.getInstance().getUserID())) {// 不是自己给自己发消息
					list.add(context.getString(R.string.im_msg_revoke));
				}
			} else {
				list.add(context.getString(R.string.im_msg_revoke));
			}
		} else if (msg instanceof BAGroupMsg) {
			list.add(context.getString(R.string.im_msg_reply));
		}
		// Forward is considered only for single-attachment messages. When bit 1 of the user's
		// message permissions is set, only text (10003) and location (5) can be forwarded;
		// otherwise every type except voice (3) and custom (7) can.
		if (attachList.size() == 1) {
			int itemType = attachList.get(0).getType();
			if ((BALoginInfos.getInstance().getMsgAce() & 1) != 0) {
				if (!isFile(itemType)) {
					list.add(context.getString(R.string.im_msg_forward));
				}
			} else if (itemType != 3
					&& itemType != 7) {
				list.add(context.getString(R.string.im_msg_forward));
			}
		}
		list.add(context.getString(R.string.im_msg_collection));
		list.add(context.getString(R.string.im_text_delete));
		list.add(context.getString(R.string.im_msg_more));
		// 创建PopupList
		BACopyPopupList listPopup = new BACopyPopupList();
		// The chosen item is matched by comparing its label with each resource string, so actions
		// depend on these labels being distinct.
		listPopup.init(context, view, list, (v, s, p) -> {
			if (context.getString(R.string.im_msg_copy).equals(s)) {
				ClipboardManager clipboardManager = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The copied clip is the merged builder itself, so it holds the same text as the
				// TextView.
				clipboardManager.setPrimaryClip(ClipData.newPlainText("", sb));
				Toast.makeText(
						context,
						context.getString(R.string.im_toast_msg_copyremind),
						Toast.LENGTH_SHORT).show();
			} else if (context.getString(R.string.im_msg_revoke).equals(s)) {
				revokeMsg(msg);
			} else if (context.getString(R.string.im_msg_reply).equals(s)) {
				adapter.replyMsg(msg);
			} else if (context.getString(R.string.im_msg_forward).equals(s)) {
				forwardMsg();
			} else if (context.getString(R.string.im_text_delete).equals(s)) {
				showDeleteDialog();
			} else if (context.getString(R.string.im_msg_more).equals(s)) {
				// Enters the adapter's select mode 2 with this message preselected, then after 50
				// ms scrolls the list to the message's index in the adapter's list, giving the
				// adapter time to refresh.
				adapter.setSelecteMode(2, msg);
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						List<BAMessage> msgList = adapter.getMsgList();
						listView.getRefreshableView()
								.setSelection(msgList.indexOf(msg));
					}
				}, 50);
			} else if (context.getString(R.string.im_msg_collection)
					.equals(s)) {
				BACollect collect = new BACollect();
				// Type 11 is handled as a group message, and the cast needs a BAGroupMsg. The
				// source reads "<label>-<group name>", using the discussion label when the group
				// type is 2 and the group label otherwise.
				if (msg.getType() == 11) {
					BAGroup group = BADataHelper.getGroupByID(context,
							((BAGroupMsg) msg).getGroupID());
					if (group.getType() == 2) {
						collect.setSource(context.getResources().getString(
								R.string.im_contact_item_discuss)
								+ "-" + group.getName());
					} else {
						collect.setSource(context.getResources().getString(
								R.string.im_contact_item_group)
								+ "-" + group.getName());
					}
				} else {
					collect.setSource(msg.getFromName());
				}
				collect.setSendID(msg.getFromID());
				collect.setSendName(msg.getFromName());
				collect.setContent(msg.getBody());
				collect.setContentType(msg.getContentType());
				Intent intent = new Intent();
				context.sendBroadcast(intent);
				adapter.setCollect(collect);
				BAIM.getInstance().collectMsg(collect);
			} else if (context.getString(R.string.im_msg_speech).equals(s)) {
				// Read-aloud opens the speech screen only for non-empty text, and otherwise shows
				// a short toast.
				if (!TextUtils.isEmpty(sb.toString())) {
					SpeechActivity.showSpeech(context, sb.toString());
				} else {
					ToastUtils.showShort("朗读内容为空");
				}
			}
		});
		// The popup's arrow indicator is 12x8dp in dark gray.
		listPopup.setIndicatorView(listPopup.getDefaultIndicatorView(
				listPopup.dp2px(12), listPopup.dp2px(8),
				Color.rgb(75, 75, 75)));
	}

	public TextView createTextView() {
		TextView mTextView = new ControlClickSpanTextView(context);
		mTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		int textSize;
		// The configured size index maps 1 to 14, 2 to 18, and 0 or any other value to 16, applied
		// in scaled pixels by setTextSize.
		switch (BAConfig.getInstance().getChatTextSize()) {
		case 1:
			textSize = CHAT_TEXT_SIZE_SMALLER;
			break;
		case 2:
			textSize = CHAT_TEXT_SIZE_BIGGER;
			break;
		case 0:
		default:
			textSize = CHAT_TEXT_SIZE_NORMAL;
			break;
		}
		mTextView.setTextSize(textSize);
		return mTextView;
	}

	private void showInputPassDialog() {
		BAMsgConfirmDialog dialog = new BAMsgConfirmDialog(context);
		dialog.setmOnClickListener(new BAMsgConfirmDialog.OnClickListener() {
			@Override
			public void stay(final Dialog dialog, String pwd) {
				// The waiting dialog appears before validation; an empty password dismisses it
				// again and only shows a toast, leaving the password dialog open.
				waitingDialog = new BAWaitingDialog(
						context);
				waitingDialog.show();
				if (TextUtils.isEmpty(pwd)) {
					waitingDialog.dismiss();
					BAUtil.showToast(
							context,
							context.getString(R.string.im_text_pwd_not_empty));
					return;
				}
				// Closes the keyboard through the focused view when there is one, or toggles it
				// otherwise, before the network check.
				if (dialog.getCurrentFocus() != null) {
					KeyboardUtils.hideSoftInput(dialog.getCurrentFocus());
				} else {
					KeyboardUtils.toggleSoftInput();
				}
				checkPwd(pwd, dialog);
			}
		}).show();
	}

	public void checkPwd(String pwd, Dialog dialog) {
		// The trimmed password is encoded before it is sent. Both outcomes dismiss the waiting
		// dialog when one exists, and only status 0 unlocks.
		NetApi.user.validatePwd(StringUtil.encodePassword(pwd.trim()),
				new NoHttpCallback<BaseResponse>() {
					@Override
					public void run(BaseResponse response) {
						if (waitingDialog != null) {
							waitingDialog.dismiss();
						}
						if (response.status == 0) {
							// On success the message is marked with ext type "1", stored with its
							// computed subject, and marked read; the cast needs a BANormalMsg. The
							// rebuild then finds "1" in createSignView, which clears views so the
							// real attachments render into the stored container.
							String subject = getMsgSubject();
							msg.setMsgExtType("1");
							msg.setSubject(subject);
							BADataHelper.updateNormalMsgExtType(context,
									msg.getId(), 1, msg.getExtData(), subject);
							BAIM.getInstance().setNormalMsgRead(
									(BANormalMsg) msg);
							createViews();
							bindViews(container);
							dialog.dismiss();
						} else {
							// A rejected password shows the server's message, and the password
							// dialog stays open for another try.
							ToastUtils.showLong(response.msg);
						}
					}

					@Override
					public void onFailed(BaseResponse response) {
						if (waitingDialog != null) {
							waitingDialog.dismiss();
						}
					}
				});
	}

	public String getMsgSubject() {
		String subject = "";
		// The subject depends only on the first attachment's type, so an empty attachment list
		// throws IndexOutOfBoundsException. Text-like types give the merged text after smiley
		// conversion; location, app and unlisted types give "".
		int itemType = attachList.get(0).getType();
		switch (itemType) {
		case 10001:
		case 10002:
		case 10003:
			SpannableStringBuilder sb = new SpannableStringBuilder();
			getNextTextContent(attachList, 0, sb);
			try {
				subject = BAChatSmiley.getInstance()
						.strToSmiley(sb)

						.toString();
			} catch (NullPointerException e) {
				new BAChatSmiley(context);
				subject = BAChatSmiley.getInstance()
						.strToSmiley(sb).toString();
			}
			break;
		case 5:
			break;
		case 4:
			subject = context.getResources().getString(
					R.string.im_text_tiny_video);
			break;
		case 7:
			subject = "[Custom]";
			break;
		case 1:
			subject = context.getResources()
					.getString(R.string.im_text_folder);
			break;
		case 3:
			subject = context.getResources()
					.getString(R.string.im_text_voice);
			break;
		case 2:
			subject = context.getResources()
					.getString(R.string.im_text_image);
			break;
		case 0:
			subject = context.getResources().getString(
					R.string.im_text_file);
			break;
		}
		return subject;
	}

	private TextView createSignView() {
		// Only incoming messages with flag 0x20000 are gated. Ext type "1" means already unlocked:
		// views is cleared and null is returned so the attachments render.
		if (direction == 0
				&& (msg.getFlag() & 0x20000) != 0) {
			if ("1".equals(msg.getMsgExtType())) {
				views.clear();
			} else {
				TextView view = createTextView();
				view.setMovementMethod(LinkMovementMethod.getInstance());
				view.setAutoLinkMask(Linkify.ALL);
				view.setTextColor(context.getResources().getColor(
						R.color.colorTextFocused));
				view.setText(context.getString(R.string.im_sign_msg_hint));
				// The prompt is capped at 200dp wide, and a tap opens the password dialog rather
				// than showing content.
				view.setMaxWidth(BAUtil.dp2px(context, 200));
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showInputPassDialog();
					}
				});
				return view;
			}
		}
		return null;
	}

	private TextView createBurnView() {
		// Only incoming messages with flag 0x1000000 are handled here. The attachments are read
		// again from the database to check for an image.
		if (direction == 0
				&& (msg.getFlag() & 0x1000000) != 0) {
			List<BAAttach> attachs = BADataHelper.getAttachs(context,
					msg.getId());
			for (BAAttach attach : attachs) {
				// A message with an image returns null so that the image case in createViews
				// builds it through createBurnImgView; views is cleared first when it was already
				// opened ("12").
				if (attach.getType() == 2) {
					if ("12".equals(msg.getMsgExtType())) {
						views.clear();
					}
					return null;
				}
			}
			// A message without an image that was already opened clears views and renders
			// normally; otherwise one prompt text stands in for the whole message.
			if ("12".equals(msg.getMsgExtType())) {
				views.clear();
			} else {
				TextView view = createTextView();
				view.setMovementMethod(LinkMovementMethod.getInstance());
				view.setAutoLinkMask(Linkify.ALL);
				view.setTextColor(context.getResources().getColor(
						R.color.colorTextFocused));
				view.setText("您有一条阅后即焚消息，点击查看");
				view.setMaxWidth(BAUtil.dp2px(context, 200));
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Opening stores ext type "12" with the current time in milliseconds as
						// ext data, then rebuilds; the rebuild takes the "12" branch above, so the
						// prompt is replaced by the content. The timer starts only after the
						// rebuild, and only if one was set.
						String subject = getMsgSubject();
						msg.setMsgExtType("12");
						msg.setExtData(System.currentTimeMillis() + "");
						msg.setSubject(subject);
						BADataHelper.updateNormalMsgExtType(context,
								msg.getId(), 12, msg.getExtData(), subject);
						BAIM.getInstance().setNormalMsgRead(
								(BANormalMsg) msg);
						createViews();
						bindViews(container);
						Log.i("bachatadapter", "onClick: ");
						if (countDownTimer != null) {
							Log.i("bachatadapter", "onClick: ");
							countDownTimer.start();
							adapter.addDelMsg(msg);
						}
					}
				});
				return view;
			}
		}
		return null;
	}

	private View createBurnImgView(final BAAttach attach) {
		if (direction == 0
				&& (msg.getFlag() & 0x1000000) != 0) {
			if ("12".equals(msg.getMsgExtType())) {
				// Once the image has been opened, null is returned. The
				// caller then falls back to createScreenShotView, which does not load the image
				// for incoming messages with this flag.
				return null;
			}
			// The placeholder has the same geometry as createScreenShotView.
			final GifImageView iv = new GifImageView(context);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.height = BAUtil.dp2px(context, 150);
			iv.setAdjustViewBounds(true);
			iv.setMaxWidth(BAUtil.dp2px(context, 200));
			iv.setMaxHeight(BAUtil.dp2px(context, 150));
			iv.setLayoutParams(lp);
			iv.setScaleType(ScaleType.FIT_CENTER);
			iv.setImageResource(R.drawable.im_image_default);
			// A missing file is downloaded to the same ATTACH_FOLDER path form; the success
			// callback does nothing, so this view keeps the placeholder and the image is shown
			// only in the gallery after a tap.
			if (!attach.isFileExist()) {
				String attachName = attach.getName();
				if (attachName.endsWith("gif") || attachName.endsWith("GIF")) {
					attach.setPath(BAStaticPath.ATTACH_FOLDER
							+ localFileName(attach.getName()));
					adapter.setAttachListPath(attach);
				} else if (attachName.contains(".")) {
					int index = attachName.lastIndexOf(".");
					attachName.substring(0, index);
					attach.setPath(BAStaticPath.ATTACH_FOLDER + localFileName(attachName));
					adapter.setAttachListPath(attach);
				} else {
					attach.setPath(BAStaticPath.ATTACH_FOLDER
							+ localFileName(attach.getName()));
					adapter.setAttachListPath(attach);
				}
				BAFileDLManager.getInstance().addDownloadFile(attach,
						new BIFileDldListener() {
							@Override
							public void onDownloading(BAAttach attach,
									int progress) {
							}

							@Override
							public void onDownloadFailed(BAAttach attach,
									int errorCode) {
								Runnable r = new Runnable() {
									@Override
									public void run() {
										iv.setImageResource(R.drawable.im_image_load_failed);
									}
								};
								((Activity) context).runOnUiThread(r);
							}

							@Override
							public void onDownloadOk(BAAttach attach) {

							}
						});
			}
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The message is marked opened and rebuilt before the gallery opens. The
					// rebuild replaces this view with createScreenShotView, which does not load
					// the image for this flag, while v still supplies the context for viewImage.
					if (attach.isFileExist()) {
						String subject = getMsgSubject();
						msg.setMsgExtType("12");
						msg.setExtData(System.currentTimeMillis() + "");
						msg.setSubject(subject);
						BADataHelper.updateNormalMsgExtType(context,
								msg.getId(), 12, msg.getExtData(), subject);
						BAIM.getInstance().setNormalMsgRead(
								(BANormalMsg) msg);
						createViews();
						bindViews(container);
						Log.i("bachatadapter", "onClick: ");
						if (countDownTimer != null) {
							Log.i("bachatadapter", "onClick: ");
							countDownTimer.start();
							adapter.addDelMsg(msg);
						}
						viewImage((ImageView) v, attach);
					} else {
						// Without the file, the tap starts a download and runs the same open
						// sequence from the success callback, which is not posted to the UI
						// thread.
						BAFileDLManager.getInstance().addDownloadFile(attach,
								new BIFileDldListener() {

									@Override
									public void onDownloading(BAAttach attach,
											int progress) {
										Runnable r = new Runnable() {
											@Override
											public void run() {
												BAUtil.showToast(
														context,
														R.string.im_file_not_downloading);
											}
										};
										((Activity) context).runOnUiThread(r);
									}

									@Override
									public void onDownloadFailed(
											BAAttach attach, int errorCode) {
										Runnable r = new Runnable() {
											@Override
											public void run() {
												BAUtil.showToast(
														context,
														R.string.im_file_not_download_or_not_exist);
											}
										};
										((Activity) context).runOnUiThread(r);
									}

									@Override
									public void onDownloadOk(BAAttach attach) {
										String subject = getMsgSubject();
										msg.setMsgExtType("12");
										msg.setExtData(System
												.currentTimeMillis() + "");
										msg.setSubject(subject);
										BADataHelper.updateNormalMsgExtType(
												context, msg.getId(), 12,
												msg.getExtData(), subject);
										BAIM.getInstance().setNormalMsgRead(
												(BANormalMsg) msg);
										createViews();
										bindViews(container);
										Log.i("bachatadapter", "onClick: ");
										if (countDownTimer != null) {
											Log.i("bachatadapter", "onClick: ");
											countDownTimer.start();
											adapter.addDelMsg(msg);
										}
										viewImage((ImageView) v, attach);
									}
								});
					}
				}
			});
			setMsgPopup(iv, null);
			return iv;
		}
		return null;
	}

	/**
	 * Supplied from outside, and read only by the burn open handlers.
	 */
	public void setCountDownTimer(CountDownTimer countDownTimer) {
		this.countDownTimer = countDownTimer;
	}

	/**
	 * 撤回消息
	 * 
	 */
	public void revokeMsg(BAMessage msg_m) {
		// A null message is only logged and ignored.
		Log.i("kkkkkk", "revokeMsg: " + (msg_m == null));
		if (msg_m == null) {
			return;
		}
		BARevokeMsg msg = new BARevokeMsg();
		msg.setMsgId(msg_m.getId());
		// Messages with flag 0x1000000 are revoked with the burn flag set, and the adapter
		// receives the id with a "burnMsg" prefix; other messages pass the plain id.
		if ((msg_m.getFlag() & 0x1000000) != 0) {
			Log.i("kkkkkk", msg_m.getSubject() + "revokeMsg1: " + msg_m.getId());
			msg.setBurn(true);
			adapter.setRevokeMsgId("burnMsg" + msg_m.getId());
		} else {
			Log.i("kkkkkk", msg_m.getSubject() + "revokeMsg2: " + msg_m.getId());
			msg.setBurn(false);
			adapter.setRevokeMsgId(msg_m.getId());
		}
		msg.setDataPath(msg_m.getDataPath());
		msg.setSendDate(msg_m.getDate(false) + "");
		long time = System.currentTimeMillis();
		long sendTime = msg_m.getDate(true);
		if (msg_m instanceof BAGroupMsg) {
			msg.setGroupId(((BAGroupMsg) msg_m).getGroupID());
		}
		// The attachment ids of types 0 to 4 are joined, each followed by a comma. Example: ids 7
		// and 9 give "7,9,". The list used is this layout's attachment list, not one loaded for
		// msg_m.
		String ids = "";
		for (BAAttach attach : attachList) {
			int type = attach.getType();
			if (type == 0
					|| type == 1
					|| type == 2
					|| type == 3
					|| type == 4) {
				ids += attach.getId() + ",";
			}
		}
		msg.setfGuid(ids);
		// The adapter drops the message's attachments before the SDK revoke call is made.
		adapter.deleteAttachByRevoke(msg_m.getId());
		BAIM.getInstance().revokeMsg(msg);
	}

	/**
	 * 转发消息
	 */
	private void forwardMsg() {
		if (msg == null) {
			return;
		}
		// For messages with flag 0x20000 the subject is replaced with the computed subject before
		// the message is forwarded.
		if ((msg.getFlag() & 0x20000) != 0) {
			msg.setSubject(getMsgSubject());
		}
		Intent intent = new Intent(context, SendToActivity.class);
		intent.putExtra(CHAT_FORWARD_MSG, msg);
		// With an Activity context the result returns to that activity with request code 111;
		// otherwise SendToActivity is started without a result.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent,
					111);
		} else {
			context.startActivity(intent);
		}
	}

	/**
	 * 删除消息
	 */
	private void showDeleteDialog() {
		if (context == null) {
			return;
		}
		new ConfirmDialog(context)
				.setSingleCenterContent(
						context.getString(R.string.im_msg_delete_chat))
				.setConfirmBtnText("删除")
				.setConfirmBtnTextColor(
						context.getResources().getColor(R.color.red))
				.canCancelable(true).setmOnClickListener(
						new ConfirmDialog.OnClickListener() {

							@Override
							public void back(Dialog dialog) {
								dialog.dismiss();
							}

							@Override
							@SuppressLint("unchecked")
							public void stay(Dialog dialog) {
								// On confirm, the one message is deleted through the SDK and then
								// removed from the adapter's list.
								List<BAMessage> msgList = new ArrayList<BAMessage>(
										1);
								msgList.add(msg);
								BAIM.getInstance()
										.deleteMsgs(msgList);
								adapter.deleteMsgList(msgList);
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 加载图片
	 */
	private void loadImage(final GifImageView iv, final BAAttach attach) {
		// Paths of 4 characters or fewer are skipped, so the placeholder stays. The last three
		// characters choose the loader. Example: "/x/a.GIF" gives "GIF" and is shown directly with
		// setImageURI.
		final String attachPath = attach.getPath();
		if (attachPath.length() > 4) {
			String type = attachPath.substring(attachPath.length() - 3);
			if ("gif".equals(type) || "GIF".equals(type)) {
				iv.setImageURI(BAUtil.getUri(context,
						new File(attach.getPath())));
			} else {
				ImageLoader.loadMsgImage(context, iv, "file://" + attachPath,
						new RequestListener() {
							@Override
							public boolean onLoadFailed(
									@Nullable GlideException e, Object o,
									Target target, boolean b) {
								return false;
							}

							@Override
							public boolean onResourceReady(Object o,
									Object o1, Target target, DataSource source,
									boolean b) {
								iv.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
								return false;
							}
						});
			}
		}
	}

	/**
	 * 处理应用消息跳转相应界面
	 */
	@SuppressLint("StaticFieldLeak")
	private void toWebActivity(BAApp app) {
		// Parsing the JSON and fetching the token happen on a background thread. When extData is
		// empty, ext[0] stays an empty BAExtData, and the app's own URL and target type are used.
		final String extData = app.getExtData();
		final BAExtData[] ext = new BAExtData[] { new BAExtData() };
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				if (!TextUtils.isEmpty(extData)) {
					Gson gson = new Gson();
					ext[0] = gson.fromJson(extData, BAExtData.class);
				}
				// target_mobile from the extData JSON takes precedence over the app URL. "[token]"
				// is replaced by a token fetched in the background, on a page of the IM web server
				// only.
				String url = TextUtils.isEmpty(ext[0].getTarget_mobile()) ? BAUtil
						.replaceUrlParams(app.getUrl())
						: BAUtil.replaceUrlParams(ext[0].getTarget_mobile());
				if (BAUtil.isWebServerUrl(url)) {
					url = url.replace("[token]", BAUtil.getTokenFormServer());
				}
				return url;
			}

			@Override
			protected void onPostExecute(final String url) {
				super.onPostExecute(url);
				// The dialog is dismissed without a null check, so waitingDialog must already have
				// been created, as createCustomView's click does before calling this method.
				waitingDialog.dismiss();
				int type;
				// The target type comes from target_type_mobile when it is set, which must be an
				// integer string, and otherwise from the app. Type 1 opens an in-app web page,
				// using the article screen when the app URL contains "getSharedArticleDetail";
				// type 2 opens a system view intent; any other type shows a toast and opens
				// nothing.
				if (TextUtils.isEmpty(ext[0].getTarget_type_mobile())) {
					type = app.getTargetType();
				} else {
					type = Integer.valueOf(ext[0].getTarget_type_mobile());
				}
				if (type == 1) {
					Intent intent = new Intent();
					if (app.getUrl().contains("getSharedArticleDetail")) {
						intent.setClass(context,
								BAOfficialWebActivity.class);
						intent.putExtra("articleTitle", app.getTitle());
						intent.putExtra("articleDesc", app.getDesc());
						intent.putExtra("articleIcon", app.getIcon());
					} else {
						intent.putExtra("Title", app.getTitle());
						intent.setClass(context,
								BAWebActivity.class);
					}
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
				} else if (type == 2) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
				} else {
					BAUtil.showToast(context, R.string.im_forbid_show_user_infos);
					return;
				}
			}
		}.execute();
	}

	/**
	 * Returns the live list, so changes made by the caller affect later bindViews calls.
	 */
	public List<View> getViews() {
		return views;
	}

	/**
	 * Applies to the top-level views only; setEnabled does not reach their children.
	 */
	public void setViewsEnabled(boolean enabled) {
		for (View view : views) {
			view.setEnabled(enabled);
		}
	}

	public BIFileULDListener getUldListener() {
		return uldListener;
	}

	public BIFileDldListener getDldListener() {
		return dldListener;
	}

	private View createCustomView(BAAttach attach) {
		// The attachment name is parsed as an XML body into a BAApp; when parsing yields null,
		// fixed unsupported-format texts and the failed image are shown, and taps do nothing.
		View customView = LayoutInflater.from(context).inflate(
				R.layout.im_chat_msg_robot, null);
		customView.setBackgroundColor(Color.WHITE);
		TextView descView = (TextView) customView
				.findViewById(R.id.tv_chat_location);
		TextView titleView = (TextView) customView
				.findViewById(R.id.iv_chat_loc_title);
		final ImageView iv_icon = (ImageView) customView
				.findViewById(R.id.iv_chat_loc_icon);
		BAApp app = BAUtil.fromBodyXml(attach.getName());
		if (app != null) {
			try {
				// The description is rendered as HTML, and the raw text is used if that throws.
				descView.setText(Html.fromHtml(app.getDesc()));
			} catch (Exception e) {
				descView.setText(app.getDesc());
			}
			titleView.setText(app.getTitle());
			// A "[webserver]" placeholder in the icon URL is replaced with the logged-in user's
			// web server address before loading.
			ImageLoader.loadMsgImage(context, iv_icon,
					app.getIcon().replace("[webserver]", BALoginInfos.getInstance().getWebServer()));
		} else {
			titleView.setText("暂不支持的消息格式");
			descView.setText("暂不支持查看");
			iv_icon.setImageResource(R.drawable.im_image_load_failed);
		}
		customView.setOnClickListener(v -> {
			if (app == null) {
				return;
			}
			this.waitingDialog = new BAWaitingDialog(context);
			String extData = app.getExtData();
			Gson gson = new Gson();
			BAExtData ext = gson.fromJson(extData, BAExtData.class);
			// When extData holds a robot entity with a user id, the tap goes to the robot handler;
			// otherwise, including when extData is null and Gson returns null, it goes to
			// toWebActivity.
			if (ext != null && ext.getRobotEntity() != null
					&& ext.getRobotEntity().getUserid() != null) {
				RobotManager.messageListClick(context, ext.getRobotEntity().getUserid(),
						ext.getSourceid(), ext.getSubCode(), ext.getTarget_mobile());
			} else {
				this.toWebActivity(app);
			}
		});
		setMsgPopup(customView, null);
		return customView;
	}

	private boolean isFile(int itemType) {
		// Every type other than text (10003) and location (5) counts as a file for the forward
		// rule, including mentions, topics and images.
		return itemType != 10003 && itemType != 5;
	}

	/**
	 * Reduces a name to its last path segment for use under a storage folder; null is returned as
	 * null. A segment of "." or ".." becomes "_" or "__". Example: "a/b/c.jpg" gives "c.jpg" and
	 * "../.." gives "__".
	 */
	private static String localFileName(String name) {
		if (name == null) {
			return name;
		}
		String base = new File(name).getName();
		if (base.equals(".") || base.equals("..")) {
			base = base.replace('.', '_');
		}
		return base;
	}
}
