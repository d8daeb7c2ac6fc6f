package com.quadebex.mtym.module.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.base.support.PreviewImgActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.NoticePunchOut;
import com.quadebex.mtym.model.bean.NoticePunchOut_aboutusers;
import com.quadebex.mtym.model.bean.NoticePunchOut_outimgs;
import com.quadebex.mtym.model.response.NoticePunchOutResponse;

/**
 * An outside clock-in that mentions the user (@Me, calendar): who, when, where, what, its photos
 * and the people it names. The extra "id" is the clock-in's id.
 */
public class NoticePunchoutActivity extends BaseActivity {
    private LoadingLayout loadingLayout;

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_punchout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.notice_punchout_title));
        titleBar.setLeftClickListener(v -> finish());
        loadingLayout = LoadingLayout.wrap(findViewById(R.id.sv_content));
        loadingLayout.setRetryListener(v -> getData());
        getData();
    }

    private void getData() {
        loadingLayout.showLoading();
        NetApi.goout.getGooutInfo(getIntent().getStringExtra("id"), new NoHttpCallback<NoticePunchOutResponse>() {
            @Override
            public void run(NoticePunchOutResponse response) {
                if (response == null || response.status != 0 || response.data == null || response.data.goout == null) {
                    loadingLayout.showEmpty();
                    if (response != null) loadingLayout.setEmptyText(response.msg);
                    return;
                }
                loadingLayout.showContent();
                updateUI(response.data);
            }

            @Override
            public void onFailed(NoticePunchOutResponse response) {
                loadingLayout.showError();
            }
        });
    }

    private void updateUI(NoticePunchOut punch) {
        ((TextView) findViewById(R.id.tv_name)).setText(punch.goout.createname);
        ((TextView) findViewById(R.id.tv_time)).setText(punch.goout.createtime);
        ((TextView) findViewById(R.id.tv_content)).setText(punch.goout.content);
        ((TextView) findViewById(R.id.tv_address)).setText(punch.goout.address);

        LinearLayout images = findViewById(R.id.ll_images);
        images.removeAllViews();
        if (punch.outimgs != null) {
            int size = SizeUtils.dp2px(80);
            for (NoticePunchOut_outimgs img : punch.outimgs) {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = SizeUtils.dp2px(8);
                images.addView(iv, lp);
                String url = UrlTools.urlAppend(img.imgurl);
                ImageLoader.loaderImage(iv, url);
                iv.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("load_url", url);
                    ActivitysManager.start(this, PreviewImgActivity.class, bundle);
                });
            }
        }

        StringBuilder users = new StringBuilder();
        if (punch.outaboutusers != null) {
            for (NoticePunchOut_aboutusers user : punch.outaboutusers) {
                users.append(users.length() > 0 ? "  @" : "@").append(user.username);
            }
        }
        TextView tvUsers = findViewById(R.id.tv_about_users);
        tvUsers.setText(users);
        tvUsers.setVisibility(TextUtils.isEmpty(users) ? View.GONE : View.VISIBLE);
    }
}
