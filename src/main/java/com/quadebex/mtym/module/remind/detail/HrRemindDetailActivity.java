/*
 * Shows one HR notice looked up by its message id. show() stores the id in the intent, initView
 * reads it back and sets up the title bar, and initData sends it through NetApi.hrNotice. On
 * success the callback fills the views, posts a category refresh event and, for one type name,
 * adds a title-bar button that opens a web page.
 */
package com.quadebex.mtym.module.remind.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.WebOtherActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.module.remind.bean.HrRemindDetail;
import com.quadebex.mtym.module.remind.bean.HrRemindDetailResponse;

import org.greenrobot.eventbus.EventBus;

public class HrRemindDetailActivity extends BxySwipeBackActivity {

    @BindView(R.id.hr_remind_detail_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.hr_remind_title)
    TextView hrRemindTitleTitle;
    @BindView(R.id.hr_remind_time)
    TextView hrRemindTitleTime;
    @BindView(R.id.hr_remind_content)
    TextView hrRemindContent;

    private String id;  //消息id

    /**
     * The extra key "id" must match the one read back in initView.
     */
    public static void show(Context context, String id) {
        Intent intent = new Intent(context, HrRemindDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Stays null if the activity was started without the extra; the value goes to the request
        // unchanged.
        id = getIntent().getStringExtra("id");
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setLeftClickListener(view -> mContext.finish());
        mTitleBar.setTitle("查看详情");
    }

    @Override
    protected void initData() {
        super.initData();
        NetApi.hrNotice.getHRNoticeToRead(id, new NoHttpCallback<HrRemindDetailResponse>() {
            @Override
            public void run(HrRemindDetailResponse response) {
                // Skips null responses and ones that arrive after the activity started finishing,
                // so no views of a closing screen are touched.
                if (response == null || isFinishing()) return;
                // A missing payload shows the server message before status is checked, so even
                // status 0 ends here when data is null.
                if (response.getData() == null) {
                    MSToast.show(response.msg);
                    return;
                }
                if (response.status == 0) {
                    HrRemindDetail data = response.getData();
                    hrRemindTitleTime.setText(data.getCreatetime());
                    hrRemindTitleTitle.setText(data.getTypename());
                    hrRemindContent.setText(data.getContent());
                    //刷新消息分类页面
                    EventBus.getDefault().post(new MessageEvent("refreshRemindType"));

                    //根据类型设置标题右侧按钮
                    String typename = data.getTypename();
                    // Only an exact match on this type name adds the right-hand button; isEmpty
                    // guards against null before equals.
                    if (!TextUtils.isEmpty(typename) && typename.equals("补卡提醒")) {
                        mTitleBar.setRightText("补卡申请");
                        mTitleBar.setRightClickListener(view -> {
                            if (App.isUserNull(mContext)) {
                                return;
                            }
                            WebOtherActivity.show(mContext, "补卡申请", "https://app.example/api/routeIndex/route.action?retuo=001037", true, "HR_BKSQ");
                        });
                    }
                } else {
                    // A non-zero status with a payload only shows the server message, and the
                    // views keep their layout defaults.
                    MSToast.show(response.msg);
                }
            }

            @Override
            public void onFailed(HrRemindDetailResponse response) {

            }
        });
    }

    @Override
    protected int getContentView() {
        // This layout must contain the four ids that HrRemindDetailActivity_ViewBinding looks up.
        return R.layout.hr_remind_detail_activity;
    }
}
