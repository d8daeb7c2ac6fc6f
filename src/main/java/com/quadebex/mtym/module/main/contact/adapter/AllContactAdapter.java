/*
 * Flattens groups of contacts keyed by a letter into one ListView. Each group whose users list is
 * not null takes one header row followed by one row per user. getItem, getView and
 * getPositionForSection all walk the groups the same way, subtracting each group's size plus one.
 * Tapping a user row expands or collapses its button strip. Only one user, held in mClickUser, is
 * expanded at a time, and every button in the strip collapses it again.
 */
package com.quadebex.mtym.module.main.contact.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telravo.ui.activity.BAChatToPersonActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.util.ArrayList;

public class AllContactAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Null until updateData gets a list. getCount copes with null, but getView and getItem loop
	 * over it directly.
	 */
	protected ArrayList<ContactByLetter> mData;
	protected Activity mContext;

	// 构造函数
	public AllContactAdapter(Activity context) {
		mContext = context;
	}

	/**
	 * Returns the flat position of the header whose key starts with the char whose code equals
	 * section. For groups A with 2 users and B with 3, A's header is at 0 and B's at 3. Returns -1
	 * if no key matches or the walk throws.
	 */
	public int getPositionForSection(int section) {
		int num = 0;
		try {
			for (int i = 0; i < mData.size(); ++i) {
				if (null == mData.get(i).users) {
					continue;
				}
				if (mData.get(i).key.charAt(0) == section) {
					return num;
				}
				num += mData.get(i).users.size() + 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int getSectionForPosition(int position) {
		// No section array is offered, and every position reports section 0.
		return 0;
	}

	public Object[] getSections() {
		return null;
	}

	@Override
	public Object getItem(int position) {
		// A header row returns null. With A holding 2 users and B holding 1: position 2 gives A's
		// second user, position 3 gives B's header (null) and position 4 gives B's first user.
		for (int i = 0; i < mData.size(); ++i) {
			if (null != mData.get(i).users) {
				if (position == 0) {
					return null;
				} else if (position <= mData.get(i).users.size()) {
					return mData.get(i).users.get(position - 1);
				}
				position -= mData.get(i).users.size() + 1;
			}
		}
		return null;
	}

	// 外部更新数据代码
	public void updateData(ArrayList<ContactByLetter> data) {
		// A null list keeps the old data and only tells the list its data is invalid.
		if (data != null) {
			mData = data;
			notifyDataSetChanged();
		} else {
			notifyDataSetInvalidated();
		}
	}

	// 获得总共多少行所需数据
	@Override
	public int getCount() {
		// A group with an empty but non-null users list still counts one header row.
		int totalRes = 0;
		if (mData != null) {
			for (int i = 0; i < mData.size(); ++i) {
				if (null != mData.get(i).users) {
					totalRes += mData.get(i).users.size() + 1;
				}
			}
		}
		return totalRes;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The one user whose button strip is shown. It is matched by reference, not by value.
	 */
	protected EaseUser mClickUser = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean isTitle = false;
		ContactByLetter letter = null;
		EaseUser user = null;
		// After this loop, position is the offset inside the found group: 0 for its header, k for
		// its k-th user.
		for (int i = 0; i < mData.size(); ++i) {
			if (null == mData.get(i).users) {
				continue;
			}
			if (position == 0) {
				isTitle = true;
				letter = mData.get(i);
				break;
			} else if (position <= mData.get(i).users.size()) {
				letter = mData.get(i);
				user = letter.users.get(position - 1);
				break;
			} else {
				position -= mData.get(i).users.size() + 1;
			}
		}
		// 分别加载view和编辑view
		if (convertView == null) {
			convertView = newView(mContext, parent);
		}
		// pos is the in-group offset and not the flat position, so pos 1 means the first user
		// under a header.
		bindView(convertView, letter, user, isTitle ? 1 : 0, position);
		return convertView;
	}

	@SuppressLint("InflateParams")
	protected View newView(Context context, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.all_contact_item, null);
	}

	protected void bindView(View view, ContactByLetter data, final EaseUser user, int type, int pos) {
		if (view == null || data == null) {
			return;
		}
		if (type == 0) {
			view.findViewById(R.id.view_contact_by_letter_setion_tv).setVisibility(View.GONE);
			View contentView = view.findViewById(R.id.contact_content);
			contentView.setVisibility(View.VISIBLE);
			if (mClickUser == user) {
				view.findViewById(R.id.contact_btns_layout).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.contact_btns_layout).setVisibility(View.GONE);
			}
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the expanded user collapses it; tapping any other user moves the
					// expansion to that user. The full rebind redraws both rows.
					if (mClickUser != user) {
						mClickUser = user;
					} else {
						mClickUser = null;
					}
					notifyDataSetChanged();
				}
			});
            // The top divider is hidden for the first user in a group, since that row sits
            // directly under the header.
            if (pos == 1) {//第一条数据
                view.findViewById(R.id.view_contact_item_top_line).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.view_contact_item_top_line).setVisibility(View.VISIBLE);
            }
			//显示内容
			bindContentView(user, view);
			//显示菜单
			bindMenu(user, view);
			// User rows carry their user as the tag; header rows get a null tag.
			view.setTag(user);
		} else if (type == 1) {
			view.findViewById(R.id.view_contact_by_letter_setion_tv).setVisibility(View.VISIBLE);
			view.findViewById(R.id.view_contact_item_top_line).setVisibility(View.GONE);
			view.findViewById(R.id.contact_content).setVisibility(View.GONE);
			TextView keyView = (TextView) view.findViewById(R.id.view_contact_by_letter_setion_tv);
			keyView.setText(data.key);
			view.setTag(null);
		}
	}

	private void bindMenu(EaseUser user, View view) {
		if (user == null) {
			return;
		}
		View btnCall = view.findViewById(R.id.view_contact_item_slidemenu_call);
		View btnSms = view.findViewById(R.id.view_contact_item_slidemenu_sms);
		View btnSave = view.findViewById(R.id.view_contact_item_slidemenu_save);
		// 对“手机”字段的操作：显示电话、发短信、保存手机号的按钮
		if (TextUtils.isEmpty(user.getPhone()) || (user.getUserstatus() != null && user.getUserstatus().equals("1"))) {
			btnCall.setVisibility(View.GONE);
			btnSms.setVisibility(View.GONE);
			btnSave.setVisibility(View.GONE);
		} else {
			btnCall.setVisibility(View.VISIBLE);
			btnSms.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.VISIBLE);
		}

		// 拨打电话
		btnCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel://" + user.getPhone()));
				mContext.startActivity(phoneIntent);
				offMenu();
			}
		});
		// 调出发短信界面
		btnSms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent sms = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + user.getPhone()));
				mContext.startActivity(sms);
				offMenu();
			}
		});
		// 将手机号保存至本地通讯录
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent localIntent = new Intent("android.intent.action.INSERT_OR_EDIT");
				// Each setType call replaces the type before it, so only the raw_contact type
				// reaches the editor.
				localIntent.setType("vnd.android.cursor.item/person");
				localIntent.setType("vnd.android.cursor.item/contact");
				localIntent.setType("vnd.android.cursor.item/raw_contact");
				localIntent.putExtra("name", user.getName());
				localIntent.putExtra("phone", user.getPhone());
				localIntent.putExtra("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
				mContext.startActivity(localIntent);
				offMenu();
			}
		});
		// 跳转至聊天界面
		view.findViewById(R.id.view_contact_item_slidemenu_chat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Chat opens only for users with a job number who are not the logged-in user. The
				// job number is looked up as a chat login, and if no chat user with an ID is found
				// a no-permission toast appears.
				if (!TextUtils.isEmpty(user.getJobnumber()) && !user.getUserid().equals(App.EASEUSER.getUserid())) {
					BAUser baUser = BADataHelper.getUserByLogin(mContext, user.getJobnumber());
					if (baUser != null && baUser.getID() != null) {
						Intent intent = new Intent(mContext, BAChatToPersonActivity.class);
						intent.putExtra("contactID", baUser.getID());
						// FLAG_ACTIVITY_CLEAR_TOP reuses an existing chat activity in the task
						// instead of stacking a new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ActivityUtils.startActivity(intent);
					} else {
						ToastUtils.showShort(mContext.getString(R.string.no_permission_toast));
					}
					offMenu();
				} else {
					offMenu();
				}
			}
		});
		// 跳转至详情页面
		view.findViewById(R.id.view_contact_item_slidemenu_detail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("ease_user", user);
				ActivitysManager.start(mContext, UserDetailActivity.class, bundle);
				offMenu();
			}
		});
	}

	/**
	 * Empty fields are set to "" so a recycled row never shows the previous user's text. The
	 * department line is always blank.
	 */
	public void bindContentView(EaseUser user, View view) {
		// 显示名字
		if (!TextUtils.isEmpty(user.getName())) {
			((TextView) view.findViewById(R.id.view_contact_item_name)).setText(user.getName());
		} else {
			((TextView) view.findViewById(R.id.view_contact_item_name)).setText("");
		}
		// 显示职位
		if (!TextUtils.isEmpty(user.getPosition())) {
			((TextView) view.findViewById(R.id.view_contact_item_position)).setText(user.getPosition());
		} else {
			((TextView) view.findViewById(R.id.view_contact_item_position)).setText("");
		}
		// 显示部门
		((TextView) view.findViewById(R.id.view_contact_item_department)).setText("");
		// 显示头像
		ImageLoader.loaderImage((ImageView) view.findViewById(R.id.view_contact_item_avatar), UrlTools.urlAppend(user.getImgurl()), R.drawable.avatar_round_default);
	}

	/**
	 * Collapses any expanded row and rebinds the list so its button strip hides.
	 */
	public void offMenu() {
		mClickUser = null;
		notifyDataSetChanged();
	}
}
