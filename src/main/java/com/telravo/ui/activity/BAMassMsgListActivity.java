/*
 * Lists mass messages and opens BAMassMsgActivity for the one tapped. onCreate binds views, sets
 * the title and back action, and creates the presenter and adapter once. onResume fetches the list
 * from the presenter on every return to the screen, so the detail screen's changes can show up
 * afterwards.
 */
package com.telravo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telravo.adapter.BAMassMsgListAdapter;
import com.telravo.base.BABaseActivity;
import com.telravo.presenter.BAMassMsgListPresenter;
import com.pulltorefresh.PullToRefreshListView;
import com.bellelin.basdk.data.BAMessage;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class BAMassMsgListActivity extends BABaseActivity {

    @BindView(R.id.mass_msg_list_view)
    PullToRefreshListView massMsgListView;
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    private BAMassMsgListPresenter presenter;
    private BAMassMsgListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_mass_msg_list);
        ButterKnife.bind(this);

        mTitleBar.setTitle(R.string.im_recent_item_multi_sent);
        mTitleBar.setLeftClickListener(view -> finish());

        presenter = new BAMassMsgListPresenter(this);
        adapter = new BAMassMsgListAdapter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume rather than once in onCreate, so the list matches whatever the
        // presenter returns now.
        adapter.setMsgList(presenter.getMsgList());
        massMsgListView.getRefreshableView().setAdapter(adapter);
        massMsgListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position indexes straight into the adapter's message list.
                BAMessage msg = adapter.getItem(position);

                Intent intent = new Intent(BAMassMsgListActivity.this, BAMassMsgActivity.class);
                intent.putExtra(BAMassMsgActivity.KEY_MSG_ID, msg.getId());
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing detail instance in the task is reused
                // and any activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
