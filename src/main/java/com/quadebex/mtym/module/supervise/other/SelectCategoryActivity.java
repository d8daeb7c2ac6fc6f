/*
 * Lets the user pick one question category from a list fetched from the server, then returns the
 * choice to the caller. initData requests the list, fills the ListView and preselects the first
 * entry. Each tap on a row replaces typeid and typename and moves the highlight to that row. The
 * confirm button in the title bar sends back whatever those two fields hold at that moment, as
 * "typeid" and "typename" extras with RESULT_OK.
 */
package com.quadebex.mtym.module.supervise.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.androidtagview.TagContainerLayout;
import com.quadebex.mtym.module.supervise.adapter.SelectCategoryAdapter;
import com.quadebex.mtym.module.supervise.bean.QuestionCategory;
import com.quadebex.mtym.module.supervise.bean.QuestionCategoryResponse;

import java.util.ArrayList;

public class SelectCategoryActivity extends BxySwipeBackActivity {
    @BindView(R.id.tag_container)
    TagContainerLayout tagContainer;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.lv_depart)
    ListView lvDepart;
    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;

    /**
     * Replaced by response.data on a successful load; row taps index into it.
     */
    private ArrayList<QuestionCategory> departs = new ArrayList<>();
    private SelectCategoryAdapter adapter;
    /**
     * The current selection: null until a non-empty list loads or a row is tapped.
     */
    private String typeid;
    private String typename;

    @Override
    protected void initData() {
        NetApi.supervisionType.getBaskTypeList(new NoHttpCallback<QuestionCategoryResponse>() {
            @Override
            public void run(QuestionCategoryResponse response) {
                // The dialog is hidden before any check, so it also closes on a null response or
                // an error status.
                progressDialog.hide();
                if (response != null) {
                    // Status 0 means success; any other status shows the server's msg as a toast.
                    if (response.status == 0) {
                        departs = response.data;
                        adapter = new SelectCategoryAdapter(SelectCategoryActivity.this, departs);
                        lvDepart.setAdapter(adapter);
                        // The preselection runs only for a non-null, non-empty list. Otherwise
                        // typeid and typename keep their previous values, which are null on first
                        // load.
                        if (departs != null && departs.size() > 0) {
                            // Row 0 is highlighted and recorded, so confirming without a tap
                            // returns the first category.
                            adapter.changePosition(0);
                            adapter.notifyDataSetChanged();
                            typeid = departs.get(0).getId();
                            typename = departs.get(0).getTypename();
                        }
                    } else {
                        MSToast.show(response.msg);
                    }
                }
            }

            @Override
            public void onFailed(QuestionCategoryResponse o) {
                progressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    protected void initView() {
        titleBar.setTitle("问题类别");
        titleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setRightText("确认");
        titleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                // If nothing has been selected, both extras are null.
                Intent intent = new Intent();
                //将所选类别放入intent
                intent.putExtra("typeid", typeid);
                intent.putExtra("typename", typename);
                setResult(Activity.RESULT_OK, intent);
                //关闭界面
                finish();
            }
        });
        lvDepart.setDivider(getResources().getDrawable(R.drawable.divider));
        // The tag container is hidden, so only the list is shown.
        tagContainer.setVisibility(View.GONE);
        lvDepart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes departs, the same list the adapter was built with. Rows exist
                // only after a successful load, so a tap always comes after departs is set.
                typeid = departs.get(position).getId();
                typename = departs.get(position).getTypename();
                // The adapter is told the new position and redrawn so the highlight follows the
                // tap.
                adapter.changePosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_depart;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_question_reflection;
    }
}
