/*
 * Bottom popup for writing a comment on a dynamic or a reply to one, with an @ button and a send
 * button. Listeners and the hint are stored in fields and attached in onCreate, and the setters
 * also attach them directly once the views exist. Each show() reloads the length limit, and the
 * text watcher enforces it before handing each edit's range to AtUserTools along with mAtUser.
 * dismiss() clears the draft unless dismiss(false) is used.
 */
package com.quadebex.mtym.module.dynamics.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.model.bean.DynamicComment;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.contact.SelectContactActivity;

import java.util.ArrayList;

public class CommentEditPopup extends BottomPopupView {
    private ImageView mAt;
    private EditText mEdit;
    private ImageView mSend;

    private View.OnClickListener mSendClickListener;
    private View.OnClickListener mAtClickListener;

    private Fragment mFragment;

    private String mEditHint = "";

    /**
     * Default limit, replaced on every show() by the DY_COMMENT_LENGTH config value, which itself
     * falls back to 1000.
     */
    private int mCommentLength = 1000;

    private ArrayList<EaseUser> mAtUser = new ArrayList<>();

    public CommentEditPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * Keeping the fragment makes the default @ handler start the contact picker from it, so the
     * picker result comes back to the fragment.
     */
    public CommentEditPopup(@NonNull Fragment fragment) {
        this(fragment.getContext());
        mFragment = fragment;
    }

    /**
     * Once the view exists, this listener replaces the default picker lambda on the button. If it
     * is set before onCreate, that lambda calls it instead.
     */
    public void setAtClickListener(OnClickListener onClickListener) {
        mAtClickListener = onClickListener;
        if (mAt != null) {
            mAt.setOnClickListener(mAtClickListener);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mAt = (ImageView) findViewById(R.id.at_img);
        mEdit = (EditText) findViewById(R.id.edit);
        mSend = (ImageView) findViewById(R.id.send_img);
        // With no custom listener, this opens the contact picker with request code SELECT_USER, hiding
        // the current user and groups. Chosen users are not read here; the caller hands them to
        // setAtUser.
        mAt.setOnClickListener(view -> {
            if (mAtClickListener == null) {
                SelectContactActivity.Config config = new SelectContactActivity.Config();
                ArrayList<EaseUser> hideUserList = new ArrayList<>();
                hideUserList.add(App.EASEUSER);
                config.setHideUserList(hideUserList);
                config.setShowGroup(false);
                if (mFragment != null) {
                    SelectContactActivity.selectUserStartActivity(mFragment, config, RequestCode.SELECT_USER);
                }else {
                    // Without a fragment the popup's context is cast to Activity, so the Context
                    // constructor needs an Activity context for the default @ action.
                    SelectContactActivity.selectUserStartActivity((Activity) getContext(), config, RequestCode.SELECT_USER);
                }
            }else {
                mAtClickListener.onClick(view);
            }
        });
        mSend.setOnClickListener(mSendClickListener);
        mEdit.setHint(mEditHint);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with a limit of 1000, text that reaches 1005 characters shows a toast
                // and is cut to the first 1000, with the cursor at the end, and the method
                // returns. That setText fires this watcher again at length 1000, which then
                // reaches the mention update.
                if (s.length() > mCommentLength) {
                    MSToast.show("超出" + mCommentLength + "字");
                    mEdit.setText(s.subSequence(0, mCommentLength));
                    mEdit.setSelection(mCommentLength);
                    return;
                }
                AtUserTools.onEditTextChanged(mAtUser, mEdit, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dynamic_comment_edit;
    }

    public void setSendClickListener(View.OnClickListener sendClickListener) {
        mSendClickListener = sendClickListener;
        if (mSend != null) {
            mSend.setOnClickListener(mSendClickListener);
        }
    }

    public EditText getEdit() {
        return mEdit;
    }

    // 显示评论窗口
    public void showComment() {
        show();
        // The hint is built after show(), so it carries the limit just loaded. If the EditText
        // does not exist yet, onCreate applies this stored hint.
        mEditHint = "说点什么吧... (" + mCommentLength + "字以内)";
        if (mEdit != null) {
            mEdit.setHint(mEditHint);
        }
    }

    private DynamicComment mTargetComment;

    // 显示回复评论
    public void showReply(DynamicComment comment) {
        mTargetComment = comment;
        // The target stays set until clear(), so the send handler can read it through
        // getTargetComment to tell a reply from a new comment.
        mEditHint = getContext().getString(R.string.replay_back) + mTargetComment.createname;
        show();
        if (mEdit != null) {
            mEdit.setHint(mEditHint);
        }
    }

    @Override
    public BasePopupView show() {
        mCommentLength = ConfigWrapper.get("DY_COMMENT_LENGTH", 1000);
        return super.show();
    }

    public DynamicComment getTargetComment() {
        return mTargetComment;
    }

    public void setAtUser(ArrayList<EaseUser> user) {
        AtUserTools.dealAtUser(mAtUser, user, getEdit());
    }

    public ArrayList<EaseUser> getAtUser() {
        return mAtUser;
    }

    @Override
    public void dismiss() {
        dismiss(true);
    }

    public void dismiss(boolean clear) {
        if (clear) clear();
        super.dismiss();
    }

    // 清理数据
    public void clear() {
        mEdit.getText().clear();
        mAtUser.clear();
        mTargetComment = null;
        // Only the stored hint is reset here. The field shows it once showComment, showReply or
        // onCreate applies it.
        mEditHint = "说点什么吧... (" + mCommentLength + "字以内)";
    }

}
