/*
 * Shows the user's message-reminder options in a list and sends each change back to the server.
 * initData fetches the options with NetApi.usermsgoption.getOption, drops two entries by name and
 * hands the rest to MessageReminderAdpater. The adapter reports a changed item through its
 * Callback, and changeState posts that item's id and isReceive value with setOption. When the save
 * fails, changeState edits the same item object in place and redraws the list.
 */
package com.quadebex.mtym.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.HuodexiaoxitixingshezhiSM;
import com.quadebex.mtym.model.bean.HuodexinxiaoxitixingshezhiDataSM;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.setting.adapter.MessageReminderAdpater;

import java.util.ArrayList;
import java.util.Iterator;

public class MessageReminderActivity extends BaseActivity {

    private ListView list;
    private MessageReminderAdpater messageadapter;
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs after super.onCreate because its findViewById calls need the content view
        // to be in place already.
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitleBar();
        list = (ListView) findViewById(R.id.listview_message);
        messageadapter = new MessageReminderAdpater(this.getApplicationContext());
        // The callback is the only link from a change in a list row to the server request in
        // changeState.
        messageadapter.setCallback(new MessageReminderAdpater.Callback() {
            @Override
            public void getData(HuodexinxiaoxitixingshezhiDataSM entity) {
                changeState(entity);
            }
        });
        list.setAdapter(messageadapter);
        initData();
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_xiaoxi_tixing_titlebar);
        mTitleBar.setTitle(this.getString(R.string.title_xiaoxitixing));
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                MessageReminderActivity.this.finish();
            }
        });
    }

    private void changeState(HuodexinxiaoxitixingshezhiDataSM entity) {
        // The server's msg is toasted whatever status comes back. A failed request turns the
        // switch back, since the server never saved the change, and says so.
        NetApi.usermsgoption.setOption(entity.id, entity.isReceive, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse entity) {
                // Here entity is the BaseResponse parameter, which hides the method's item
                // argument, so the item itself is not touched on success.
                int status = entity.status;
                MSToast.show(entity.msg);
            }

            @Override
            public void onFailed(BaseResponse response) {
                // Flips only 0 and 1: an item at 1 goes back to 0, and one at 0 goes back to 1.
                // Any other value is left as it is. notifyDataSetChanged then redraws the rows
                // from the edited item.
                if (entity.isReceive == 0 || entity.isReceive == 1) entity.isReceive = 1 - entity.isReceive;
                messageadapter.notifyDataSetChanged();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_message_reminder;
    }

    public void initData() {
        // Without App.EASEUSER no request is made, and the list stays empty.
        if (App.EASEUSER != null) {
            NetApi.usermsgoption.getOption(new NoHttpCallback<HuodexiaoxitixingshezhiSM>() {
                @Override
                public void run(HuodexiaoxitixingshezhiSM response) {
                    // A null or empty data list leaves the adapter unchanged, and the server's msg
                    // is shown instead.
                    if (response.data != null && !response.data.isEmpty()) {
                        ArrayList<HuodexinxiaoxitixingshezhiDataSM> result = response.data;
                        //名字是[打卡,聊天]的时候  删除了
                        for (Iterator<HuodexinxiaoxitixingshezhiDataSM> it = result.iterator(); it.hasNext(); ) {
                            HuodexinxiaoxitixingshezhiDataSM item = it.next();
                            if (item.name.equals("打卡")||item.name.equals("聊天")) {
                                // Removes through the iterator, because removing from result in
                                // any other way inside this loop throws
                                // ConcurrentModificationException. response.data itself is edited
                                // in place and then passed to the adapter.
                                it.remove();
                            }
                        }
                        messageadapter.updateData(result);
                    } else {
                        MSToast.show(response.msg);
                    }
                }

                @Override
                public void onFailed(HuodexiaoxitixingshezhiSM entity) {

                }

            });
        }
    }

}
