/*
 * Lays out a five-column grid of user avatars with names, optionally followed by an add tile and a
 * delete-mode toggle tile. bindView rebuilds every child from the list, and setDelEnable then
 * shows or hides the per-user delete badges in place. That relies on the first children matching
 * the list order. Taps reach Callback as list positions, and avatar taps are ignored while delete
 * mode is on. The signed-in user (App.EASEUSER) and any id in hideDelIds never get a delete badge.
 */
package com.quadebex.mtym.module.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class UserGridLayout extends GridLayout {
	private ArrayList<EaseUser> mUserData;
	private int mHorizotionSpace;
	private Callback mCallback;
	private boolean mDelEnable = false;
	private boolean mShowDelBtn = true;
	private boolean mShowAddBtn = true;
	/**
	 * Ids whose delete badge stays hidden even in delete mode; empty ids are skipped when
	 * matching.
	 */
	private List<String> hideDelIds = new ArrayList<String>();
	public UserGridLayout(Context context) {
		super(context);
		initView();
	}

	public UserGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public void setHideDelIds(List<String> data){
		if(data == null) return;
		hideDelIds.clear();
		hideDelIds.addAll(data);
	}
	private void initView() {
		setBackgroundResource(android.R.color.white);
		// 设置5列
		setColumnCount(5);
		setOrientation(HORIZONTAL);
		// 设置间距
		mHorizotionSpace = (int) (AppInfo.SCREEN_DENSITY * 14);
		setPadding(mHorizotionSpace, mHorizotionSpace, mHorizotionSpace, mHorizotionSpace);

	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public void showDelBtn(boolean showDelBtn) {
		mShowDelBtn = showDelBtn;
	}

	public void showAddBtn(boolean showAddBtn) {
		mShowAddBtn = showAddBtn;
	}

	public boolean isDelBtnShown() {
		return mDelEnable;
	}

	public void bindView(ArrayList<EaseUser> data) {
		mUserData = data;

		removeAllViews();

		int count = 0;
		if (mUserData != null) {
			count = mUserData.size();
		}
		
		// Subtracts the left and right padding plus four column gaps, then splits the rest five
		// ways; e.g. width 1080 at density 3 gives space 42 and size (1080-252)/5 = 165.
		final int imageSize = (AppInfo.SCREEN_WIDTH - mHorizotionSpace * 6)/5;

		for (int i = 0; i < count; i++) {
			final int position = i;
			View userView = createUserView(i, imageSize, mDelEnable);
			RoundedImageView userImg = (RoundedImageView) userView.findViewById(R.id.view_user_image);
			if(!TextUtils.isEmpty(mUserData.get(i).getImgurl())) 
				ImageLoader.loaderImage(userImg,UrlTools.imgurlAppend(mUserData.get(i).getImgurl()), R.drawable.avatar_round_default);
			TextView userName = (TextView) userView.findViewById(R.id.view_user_name);
			userName.setText(mUserData.get(i).getName());

			addView(userView);
			
			userImg.setOnClickListener(v -> {
				// The position is captured at bind time, so the size check guards against a list
				// that shrank after binding.
				if(mDelEnable||mUserData==null||position>=mUserData.size()) return;
				if (mCallback != null) {
					mCallback.onUserAvatarClick(position);
				}
			});
		}

		if (mShowAddBtn) {
			// Passing count lets the margin rules place the add tile as if it were the next user.
			View userView = createUserView(count, imageSize, false);// 注意index的值
			RoundedImageView avatar = (RoundedImageView) userView.findViewById(R.id.view_user_image);
			avatar.setBackgroundResource(R.drawable.ico_user_add);
			avatar.setOnClickListener(v -> {
				// Delete mode is switched off before the add flow starts.
				setDelEnable(false);
				if(mCallback != null) mCallback.onAddUser();
			});
			addView(userView);
		}

		if (mShowDelBtn) {
			View userView = createUserView(count + 1, imageSize, false);// 注意index的值
			RoundedImageView avatar = (RoundedImageView) userView.findViewById(R.id.view_user_image);
			avatar.setBackgroundResource(R.drawable.ico_user_del);
			avatar.setOnClickListener(v -> {
				// Toggles the badges without rebuilding, so the views are kept.
				setDelEnable(!mDelEnable);
			});
			addView(userView);
		}
	}

	@SuppressLint("InflateParams")
	private View createUserView(int i, int imgSize, boolean showDelBtn) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_user, null);

		RoundedImageView avatar = (RoundedImageView) view.findViewById(R.id.view_user_image);
		RelativeLayout.LayoutParams avatarLp = new RelativeLayout.LayoutParams(imgSize, imgSize);
		// Every column except the first gets a left gap, and rows after the first get a top gap;
		// e.g. i=7 is row 2, column 3, so it gets both.
		if (i % 5 != 0)
			avatarLp.leftMargin = mHorizotionSpace;// 设置水平间距
		if (i > 4) {// 上下间距
			avatarLp.topMargin = mHorizotionSpace;
		}

		avatar.setLayoutParams(avatarLp);
		TextView name = (TextView) view.findViewById(R.id.view_user_name);
		name.getLayoutParams().width = imgSize;
		if (i % 5 != 0) {
			RelativeLayout.LayoutParams nameLp = ((RelativeLayout.LayoutParams) name.getLayoutParams());
			nameLp.leftMargin = (int) (AppInfo.SCREEN_DENSITY * 10);
		}

		View delBtn = view.findViewById(R.id.view_user_del);
		// The add and delete tiles pass false, so mUserData.get(i) is only reached for real user
		// indices, never for count or count+1.
		if (showDelBtn&&!mUserData.get(i).getUserid().equals(App.EASEUSER.getUserid())) {
			boolean isdel = false;
			for(String id: hideDelIds){
				if(!TextUtils.isEmpty(id)&&id.equals(mUserData.get(i).getUserid())){
					delBtn.setVisibility(View.GONE);
					isdel = true;
					break;
				}
			}
			if(!isdel) delBtn.setVisibility(View.VISIBLE);
		} else {
			delBtn.setVisibility(View.GONE);
		}
		
		// The listener is set even when the badge is hidden, and it reports the index the tile was
		// built with.
		delBtn.setOnClickListener(v -> {
			if(mCallback != null )mCallback.onDelUser(i);
		});
		return view;
	}

	/**
	 * 设置删除按钮的可用/不可用
	 * @param enable
	 */
	public void setDelEnable(boolean enable) {
		mDelEnable = enable;
		int count = 0;
		if (mUserData != null) {
			count = mUserData.size();
		}
		
		for (int i = 0; i < count; i++) {
			// Child i is assumed to be user i; this holds only while the list is unchanged since
			// the last bindView.
			View userView = getChildAt(i);
			View delBtn = userView.findViewById(R.id.view_user_del);
			if (enable&&!mUserData.get(i).getUserid().equals(App.EASEUSER.getUserid())) {
				boolean isdel = false;
				for(String id: hideDelIds){
					if(!TextUtils.isEmpty(id)&&id.equals(mUserData.get(i).getUserid())){
						delBtn.setVisibility(View.GONE);
						isdel = true;
						break;
					}
				}
				if(!isdel) delBtn.setVisibility(View.VISIBLE);
						
			} else {
				delBtn.setVisibility(View.GONE);
			}
		}
	}

	public interface Callback {
		void onAddUser();
		void onDelUser(int position);
		void onUserAvatarClick(int position);
	}
}
