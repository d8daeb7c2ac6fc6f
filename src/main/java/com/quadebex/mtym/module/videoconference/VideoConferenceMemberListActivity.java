/*
 * Displays the members of one video conference as a list and opens a member's detail screen on
 * tap. show packs the member list into a bundle under the key "data" and starts the activity.
 * initData reads that same list back, writes the member count, and binds each member's name,
 * department and avatar into a row. initView only wires the close button to finish. A row tap
 * converts the member to an EaseUser with transEaseUser and starts UserDetailActivity with it.
 */
package com.quadebex.mtym.module.videoconference;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.VideoListBean;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.util.ArrayList;

public class VideoConferenceMemberListActivity extends BaseBxyActivity {

    @BindView(R.id.tv_member_count)
    TextView mTvMemberCount;
    @BindView(R.id.tv_close)
    TextView mTvClose;
    @BindView(R.id.lv)
    ListView mListView;

    /**
     * The key "data" must match the one initData reads back. ctx is handed to
     * ActivitysManager.startObject as is.
     */
    public static void show(Object ctx, ArrayList<VideoListBean.DataBean.UsersBean> usersBeanArrayList) {

        Bundle data = new Bundle();
        data.putSerializable("data", usersBeanArrayList);
        ActivitysManager.startObject(ctx, VideoConferenceMemberListActivity.class, data);
    }

    @Override
    protected void initView() {
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        // The list is final because the click listener indexes into it. The same list backs the
        // adapter, so a click position maps directly to its member.
        final ArrayList<VideoListBean.DataBean.UsersBean> usersBeanArrayList = (ArrayList<VideoListBean.DataBean.UsersBean>) getIntent().getSerializableExtra("data");
        // The count is the list size followed by 人, so three members show as 3人.
        mTvMemberCount.setText(usersBeanArrayList.size() + "人");
        mListView.setAdapter(new CommonAdapter<VideoListBean.DataBean.UsersBean>(mContext, R.layout.video_meeting_member_item, usersBeanArrayList) {
            @Override
            protected void convert(ViewHolder holder, VideoListBean.DataBean.UsersBean item, int position) {
                holder.setText(R.id.item_tv_title, item.getName());
                holder.setText(R.id.item_tv_position, item.getDeptname());
                // The stored image path goes through UrlTools.imgurlAppend before loading, with
                // the round default avatar passed as the fallback drawable.
                ImageLoader.loaderImage((ImageView) holder.getView(R.id.item_iv_image), UrlTools.imgurlAppend(item.getImgurl()), R.drawable.avatar_round_default);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Members without a user id cannot be opened, so the tap is ignored.
                if (usersBeanArrayList.get(position).getUserid() == null) {
                    return;
                }
                Bundle data = new Bundle();
                data.putSerializable("ease_user", transEaseUser(usersBeanArrayList.get(position)));
                ActivitysManager.start(VideoConferenceMemberListActivity.this, UserDetailActivity.class, data);
            }
        });

    }


    /**
     * Copies the member's id, name, avatar path, department and job number into a new EaseUser.
     * The name is given both to the constructor and to setName.
     */
    public EaseUser transEaseUser(VideoListBean.DataBean.UsersBean part) {
        EaseUser user = new EaseUser(part.getName());
        user.setUserid(part.getUserid());
        user.setName(part.getName());
        user.setImgurl(part.getImgurl());
        user.setDeptname(part.getDeptname());
        user.setJobnumber(part.getJobnumber());

        return user;
    }

    @Override
    protected int getContentView() {
        return R.layout.video_conference_member_list_activity;
    }
}
