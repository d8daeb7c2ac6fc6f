/*
 * Shows the detail of one statement entry. show() packs a RelevantMe and a subtitle into a Bundle
 * and starts the activity. initView reads both back from the intent, sets up the title bar and
 * gives the list a vertical layout. initData then fills the subtitle and picks one adapter for the
 * list. Amount rows win over matter rows, and when both lists are null or empty the list gets no
 * adapter at all.
 */
package com.quadebex.mtym.module.statement;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.statement.adapter.StatementDetailAmountAdapter;
import com.quadebex.mtym.module.statement.adapter.StatementDetailMatterAdapter;
import com.quadebex.mtym.module.statement.model.bean.RelevantMe;

public class StatementDetailActivity extends BxySwipeBackActivity {

    @BindView(R.id.all_moth_statements)
    RecyclerView allMothStatements;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_title)
    TextView mSubtitle;
    private RelevantMe mData;
    private String mTitle;

    /**
     * The keys "data" and "title" must match the ones read in initView. The title goes in through
     * putSerializable but comes back through getStringExtra, which works because the value is a
     * String.
     */
    public static void show(Context context, RelevantMe data, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putSerializable("title", title);
        ActivitysManager.start(context, StatementDetailActivity.class, bundle);
    }

    @Override
    public int getTypeRes() {
        return R.string.app_statement_day;
    }

    @Override
    protected int getContentView() {
        return R.layout.statement_detail_activity;
    }

    @Override
    protected void initView() {
        // A missing or empty title becomes "", so initData can pass it straight to setText.
        mTitle = getIntent().getStringExtra("title");

        if(TextUtils.isEmpty(mTitle)){
            mTitle = "";
        }

        mData = (RelevantMe) getIntent().getSerializableExtra("data");
        if(mData == null) {
            MSToast.show("获取数据失败！");
            finish();
        }
        initTitleBar();
        allMothStatements.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initTitleBar() {
        titleBar.setLeftClickListener(v -> finish());
        titleBar.setTitle(getString(R.string.app_statement_day));
        titleBar.setRightVisibility2(View.GONE);

        titleBar.setRightVisibility2(View.VISIBLE);
        titleBar.setRightIcon2(R.drawable.title_help);
        // The help icon opens the help screen with the key "PROCESS".
        titleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, "PROCESS"));
    }

    @Override
    protected void initData() {

        mSubtitle.setText(mTitle);

        // Only one list is shown, never both. For example, a fillAmount with 3 entries and a
        // fillMatter with 5 entries gives an amount adapter with 3 rows, and the matter entries
        // are ignored. Empty lists leave adapter null, so nothing is attached.
        RecyclerView.Adapter adapter = null;
        //金额
        if(mData.getFillAmount() != null && mData.getFillAmount().size() != 0) {
            adapter = new StatementDetailAmountAdapter(StatementDetailActivity.this, mData.getFillAmount());
        } else if(mData.getFillMatter() != null && mData.getFillMatter().size() != 0) {
            //事项
            adapter = new StatementDetailMatterAdapter(StatementDetailActivity.this, mData.getFillMatter());
        }

        if(adapter != null) {
            allMothStatements.setAdapter(adapter);
        }
    }
}
