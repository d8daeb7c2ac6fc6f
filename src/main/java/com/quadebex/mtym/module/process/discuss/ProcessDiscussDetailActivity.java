/*
 * Shows one process discussion, received as the "data" extra, with its body in a list header and
 * its comments as rows. It lets the user reply, delete, preview images and copy text. Clicks on
 * the header or a row go through onComment, which records the reply target in mStatusComment, and
 * send later reads that field to address the new comment. Creating or deleting a comment calls the
 * server, updates the discussion's comment list, refreshes the adapter and sets RESULT_OK with the
 * updated discussion. Deleting the whole discussion returns "isDelete" and closes the screen, and
 * long clicks open a context menu whose copy result is decoded onto the clipboard.
 */
package com.quadebex.mtym.module.process.discuss;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramerel.photoselector.ui.PhotoPreviewActivity;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.KeyboardUtils;
import com.quadebex.mtym.common.widget.CustomDialog;
import com.quadebex.mtym.common.widget.DeleteCommentDialog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.dynamics.CommentContextMenuActivity;
import com.quadebex.mtym.module.dynamics.DynamicContextMenuActivity;
import com.quadebex.mtym.module.process.discuss.adapter.ProcessDiscussDetailAdapter;
import com.quadebex.mtym.module.process.discuss.view.ProcessDiscussDetailHead;
import com.quadebex.mtym.module.process.model.bean.DiscussReply;
import com.quadebex.mtym.module.process.model.bean.PDImage;
import com.quadebex.mtym.module.process.model.bean.ProcessDiscuss;
import com.quadebex.mtym.module.process.model.response.ProcessDiscussCommentResponse;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ProcessDiscussDetailActivity extends BxySwipeBackActivity {
  @BindView(R.id.title) TitleBar mTitleBar;
  @BindView(R.id.list_view) ListView mListView;
  @BindView(R.id.edit_rl) RelativeLayout mEditLayout;
  @BindView(R.id.edit) EditText mEditText;
  @BindView(R.id.progress) ProgressDialog mProgressDialog;
  private ProcessDiscuss mProcessDiscuss;
  private ProcessDiscussDetailHead mHead;
  private ProcessDiscussDetailAdapter mAdapter;
  /**
   * -2 means a reply to the discussion itself; 0 or more is the index of the comment being replied
   * to. It is not reset after sending, so later sends keep that target until another click; a
   * deleted comment resets it to -2.
   */
  private int mStatusComment = -2;
  private CustomDialog mDelDiscussDialog;
  private CustomDialog mDelCommentDialog;

  @Override protected int getContentView() {
    return R.layout.activity_process_discuss_detail;
  }

  @Override protected void initView() {
    // The discussion extra must be present, since initTitleBar, the header and the adapter all
    // read it without checks.
    mProcessDiscuss = (ProcessDiscuss) getIntent().getSerializableExtra("data");
    initTitleBar();
    mHead = new ProcessDiscussDetailHead(this);
    mHead.bindData(mProcessDiscuss);
    // The header occupies list position 0, which is why the list listeners subtract one to get a
    // comment index.
    mListView.addHeaderView(mHead);
    mAdapter = new ProcessDiscussDetailAdapter(this);
    // The cast requires getCommentList to return an ArrayList; any other List type would throw
    // ClassCastException here.
    mAdapter.updateData((ArrayList<DiscussReply>) mProcessDiscuss.getCommentList());
    mListView.setAdapter(mAdapter);

    initListener();
  }

  private void initTitleBar() {
    mTitleBar.setTitle("讨论详情");
    mTitleBar.setLeftClickListener(view -> finish());
    mTitleBar.setRightIcon(R.drawable.title_del);
    // Only the discussion's author, matched by user id against the logged-in user, sees the delete
    // icon.
    if (mProcessDiscuss.getProcessDicuss().getUserid().equals(App.EASEUSER.getUserid())) {
      mTitleBar.setRightVisibility(View.VISIBLE);
      mTitleBar.setRightClickListener(view -> showDelDiscussDialog());
    } else {
      mTitleBar.setRightVisibility(View.GONE);
    }
    // The second right-side slot is hidden on this screen.
    mTitleBar.setRightVisibility2(View.GONE);
  }

  private void initListener() {
    mHead.setCallback(new ProcessDiscussDetailHead.Callback() {
      @Override public void onCommentClick(View view, int position) {
        // The head's position goes straight to onComment, so -2 starts a reply to the discussion
        // and 0 or more targets that comment.
        onComment(position);
      }

      @Override public void onImageClick(View view, int position) {
        // Each image's remote path becomes a full URL, and the preview opens at the tapped index;
        // with three images and position 1, it opens on the second image.
        List<PDImage> images = mProcessDiscuss.getProcessDicuss().getImages();
        int n = images.size();
        ArrayList<String> filePaths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
          filePaths.add(UrlTools.urlAppend(images.get(i).getRemotePath()));
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("photos_preview", filePaths);
        bundle.putInt("photos_preview_position", position);
        ActivitysManager.start(ProcessDiscussDetailActivity.this, PhotoPreviewActivity.class,
            bundle);
      }

      @Override public void onAvatarClick(View view) {
        doAvatarClick();
      }

      @Override public void onShowTypeClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", false);
        StringBuilder title = new StringBuilder("");
        // Only the two listed show types get a title; any other value leaves the title empty.
        switch (mProcessDiscuss.getProcessDicuss().getShowType()) {
          case "部分可见":
            title.append("部分可见人员");
            break;
          case "不给谁看":
            title.append("部分不可见人员");
            break;
        }
        bundle.putString("title", title.toString());
        // This is a raw cast, so the auth list must be an ArrayList of Parcelable elements for the
        // bundle to hold it.
        bundle.putParcelableArrayList("users", (ArrayList) mProcessDiscuss.getAuthList());
        ActivitysManager.start(ProcessDiscussDetailActivity.this, ProcessDiscussSelectUserActivity.class, bundle);
      }
    });

    mListView.setOnItemClickListener((adapterView, view, i, l) -> {
      // Row 0 is the header, so tapping it only hides the keyboard; row 3 maps to comment index 2.
      if (i == 0) {
        KeyboardUtils.hideKeyboard(mContext);
      } else {
        onComment(i - 1);
      }
    });

    mListView.setOnItemLongClickListener((adapterView, view, i, l) -> {
      // Returning false for the header leaves the long click unconsumed, so no menu opens for it.
      if (i == 0) return false;
      // Request code REQUEST_CODE_COMMENT_CONTEXT_MENU is matched in onActivityResult, where result RESULT_CODE_COMMENT_COPY copies this comment's
      // text.
      mContext.startActivityForResult(new Intent(mContext, CommentContextMenuActivity.class)
          .putExtra("message", (Serializable) mProcessDiscuss.getCommentList().get(i - 1)), CommentContextMenuActivity.REQUEST_CODE_COMMENT_CONTEXT_MENU);
      return true;
    });
  }

  protected void doAvatarClick() {
    Bundle bundle = new Bundle();
    bundle.putSerializable("user_id", mProcessDiscuss.getProcessDicuss().getUserid());
    ActivitysManager.start(this, UserDetailActivity.class, bundle);
  }

  private void onComment(int position) {
    // The target is stored before branching, so send uses whichever row was clicked last.
    mStatusComment = position;
    if (position == -2) {
      KeyboardUtils.showKeyboard(this);
      mEditText.setFocusable(true);
      mEditText.requestFocus();
      mEditText.setHint(R.string.comment_hint);
    } else {
      // A click on the user's own comment offers deletion instead of a reply.
      if (mProcessDiscuss.getCommentList().get(position).getUserid().equals(App.EASEUSER.getUserid())) {
        KeyboardUtils.hideKeyboard(this);
        DeleteCommentDialog dialog = new DeleteCommentDialog(this);
        dialog.setListener(() -> {
          dialog.dismiss();
          // When the user confirms, the comment is fetched from the current list by the position
          // captured when the dialog opened.
          showDelCommentDialog(mProcessDiscuss.getCommentList().get(position));
        });
        dialog.show();
      } else {
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        KeyboardUtils.showKeyboard(this);
        // The hint names the author of the comment being replied to.
        mEditText.setHint(
            "重报" + mProcessDiscuss.getCommentList().get(position).getUsername());
      }
    }
  }

  private void deleteComment(DiscussReply comment) {
    if (comment == null) return;

    showLoading(getString(R.string.doing_delete));
    NetApi.processDiscussComment.deleteDiscussComment(comment.getId(),
        new NoHttpCallback<BaseResponse>() {
          @Override public void run(BaseResponse response) {
            // The loader is hidden first in each callback path, so it is cleared whatever the
            // outcome.
            mProgressDialog.hide();
            if (response == null) {
              MSToast.show(getString(R.string.network_error));
              return;
            }
            if (response.status != 0) {
              MSToast.show(response.msg);
              return;
            }
            // Removal is by the comment object through List.remove(Object), and the reply target
            // resets because stored indexes may now point at a different comment.
            mProcessDiscuss.getCommentList().remove(comment);
            mStatusComment = -2;
            mAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("data", mProcessDiscuss);
            // RESULT_OK carries the whole updated discussion so that the opener can refresh its
            // copy, while this screen stays open.
            setResult(RESULT_OK, intent);
          }

          @Override public void onFailed(BaseResponse response) {
            mProgressDialog.hide();
            MSToast.show(getString(R.string.network_error));
          }
        });
  }

  private void deleteDiscuss() {
    if (mProcessDiscuss == null) return;
    showLoading(getString(R.string.doing_delete));
    NetApi.processDiscuss.delteDiscuss(mProcessDiscuss.getDiscussId(),
        new NoHttpCallback<BaseResponse>() {
          @Override public void run(BaseResponse response) {
            mProgressDialog.hide();
            if (response.status != 0) {
              MSToast.show(response.msg);
              return;
            }
            Intent intent = new Intent();
            // Deleting the discussion returns only the isDelete flag and closes this screen, since
            // there is nothing left to show.
            intent.putExtra("isDelete", true);
            setResult(RESULT_OK, intent);
            finish();
          }

          @Override public void onFailed(BaseResponse response) {
            mProgressDialog.hide();
            MSToast.show(getString(R.string.network_error));
          }
        });
  }

  @OnClick(R.id.edit_send) void send(View view) {
    KeyboardUtils.hideKeyboard(this);
    String content = mEditText.getText().toString();
    // Content that is empty or only whitespace is rejected before any loader or request.
    if (content.trim().equals("")) {
      MSToast.show("内容不能为空");
      return;
    }
    showLoading(getString(R.string.uploading_comment));

    StringBuffer userIds = new StringBuffer();
    StringBuffer userNames = new StringBuffer();

    // A reply to a comment sends that comment author's id and name; otherwise both go as empty
    // strings. With mStatusComment at 1, the second comment's author is addressed.
    if (mStatusComment >= 0) {
      DiscussReply comment = mProcessDiscuss.getCommentList().get(mStatusComment);
      userIds.append(comment.getUserid());
      userNames.append(comment.getUsername());
    }
    NetApi.processDiscussComment.createDiscussComment(mProcessDiscuss.getDiscussId(), content,
        userIds.toString(), userNames.toString(),
        new NoHttpCallback<ProcessDiscussCommentResponse>() {
          @Override public void run(ProcessDiscussCommentResponse response) {
            mProgressDialog.hide();
            if (response == null) {
              MSToast.show(getString(R.string.network_error));
              return;
            }
            if (response.status != 0) {
              MSToast.show(response.msg);
              return;
            }
            mEditText.setText("");
            MSToast.show(getString(R.string.post_success));
            // The comment returned by the server is appended to the end of the list and then shown
            // through notifyDataSetChanged.
            mProcessDiscuss.getCommentList().add(response.getData());
            mAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("data", mProcessDiscuss);
            setResult(RESULT_OK, intent);
          }

          @Override public void onFailed(ProcessDiscussCommentResponse response) {
            mProgressDialog.hide();
            MSToast.show(getString(R.string.network_error));
          }
        });
  }

  private void showDelDiscussDialog() {
    // The dialog is built once and reused, and its message and buttons are set again on each show.
    if (mDelDiscussDialog == null) {
      mDelDiscussDialog = new CustomDialog(this);
    }
    mDelDiscussDialog.setMessage(R.string.doing_delete_discuss);
    mDelDiscussDialog.setTitle(getString(R.string.toast_title));
    mDelDiscussDialog.setBtn1(getString(R.string.confirm),
        (dialog, which) -> deleteDiscuss());
    mDelDiscussDialog.setBtn2(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
    mDelDiscussDialog.show();
  }

  private void showDelCommentDialog(DiscussReply comment) {
    if (mDelCommentDialog == null) {
      mDelCommentDialog = new CustomDialog(this);
    }
    mDelCommentDialog.setMessage(R.string.doing_delete_tips_ping);
    mDelCommentDialog.setTitle(getString(R.string.toast_title));
    // The lambda captures this comment, so confirming deletes the one passed to this call even
    // though the dialog instance is shared.
    mDelCommentDialog.setBtn1(getString(R.string.confirm),
        (dialog, which) -> deleteComment(comment));
    mDelCommentDialog.setBtn2(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
    mDelCommentDialog.show();
  }

  private void showLoading(String msg) {
    mProgressDialog.setMessage(msg);
    mProgressDialog.show();
  }

  @SuppressWarnings("deprecation")
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case CommentContextMenuActivity.REQUEST_CODE_COMMENT_CONTEXT_MENU:
        // Result RESULT_CODE_COMMENT_COPY from the context menu means copy the comment's text to the clipboard.
        if (resultCode == CommentContextMenuActivity.RESULT_CODE_COMMENT_COPY) {
          ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          // The result intent is expected to carry the comment back under "message".
          DiscussReply messageTxt = (DiscussReply) data.getSerializableExtra("message");
          String content = messageTxt.getContent();
          try {
            // A percent sign not followed by two hex digits is escaped to %25 so that URLDecoder
            // accepts it. For example, "50%" becomes "50%25" and decodes back to "50%", while
            // "a%20b" decodes to "a b" and a plus sign becomes a space.
            content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            content = URLDecoder.decode(new String(content.getBytes(), "UTF-8"), "UTF-8");
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
          ClipData clip = ClipData.newPlainText("message", content);
          cm.setPrimaryClip(clip);
          MSToast.show(getString(R.string.clip_dynamic_text));
        }
        break;
      // Result RESULT_CODE_COPY copies the discussion's own text, using the same decoding as request REQUEST_CODE_COMMENT_CONTEXT_MENU.
      case 11:
        if (resultCode == DynamicContextMenuActivity.RESULT_CODE_COPY) {
          ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          ProcessDiscuss messageTxt = (ProcessDiscuss) data.getSerializableExtra("message");
          // Here the copied text is the discussion's own content, read from the returned
          // ProcessDiscuss, not a comment's text.
          String content = messageTxt.getProcessDicuss().getContent();
          try {
            content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            content = URLDecoder.decode(new String(content.getBytes(), "UTF-8"), "UTF-8");
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
          ClipData clip = ClipData.newPlainText("message", content);
          cm.setPrimaryClip(clip);
          MSToast.show(getString(R.string.clip_dynamic_text));
        }
        break;
    }
  }
}
