/*
 * Shows the folders inside one personal folder so the user can pick a destination for items
 * already selected, and opens a new instance of itself for each deeper level. A pull-to-refresh
 * helper drives PersonalDataSource. Its results pass through mDataAdapter, which keeps only type 0
 * entries, flags those that belong to the selection and refills mData, the same list the row
 * adapter draws from. At any level the user can create a folder here, go back, cancel the whole
 * activity, or confirm. Confirming sends the selected ids with the current folder id and finishes
 * the activity on success.
 */
package com.quadebex.mtym.module.knowledge.personal;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalMoveFragment extends BxySupportFragment {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_statistics)
    TextView mTvStatistics;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    /**
     * Id of the folder being listed; it is the load target, the parent of new folders and the
     * folder id sent on confirm.
     */
    private String mParentId;
    private String mParentTitle;
    /**
     * The row adapter is built over this same instance, so refilling it and calling
     * notifyDataSetChanged is enough to redraw; it is never reassigned.
     */
    private List<Knowledge> mData = new ArrayList<>();
    /**
     * Items chosen for the move, handed unchanged to each deeper level; sure reads its first
     * element, so it is expected to hold at least one item.
     */
    private List<Knowledge> mSelectData;
    private MultiItemTypeAdapter<Knowledge> mListAdapter;
    private MVCUltraHelper<List<Knowledge>> mMvcHelper;
    private PersonalDataSource mDataSource;

    /**
     * The cast requires the passed list to implement Serializable at runtime, as ArrayList does,
     * or it throws ClassCastException.
     */
    public static PersonalMoveFragment newInstance(String parentId, String parentTitle, List<Knowledge> selectList) {
        Bundle args = new Bundle();
        args.putString("parent_id", parentId);
        args.putString("parent_title", parentTitle);
        args.putSerializable("entity_list", (Serializable) selectList);
        PersonalMoveFragment fragment = new PersonalMoveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments all three fields stay null.
        if (bundle != null) {
            mParentId = bundle.getString("parent_id");
            mParentTitle = bundle.getString("parent_title");
            mSelectData = (List<Knowledge>) bundle.getSerializable("entity_list");
            MSLog.i("PersonalFragment", "mParentId=" + mParentId);
            MSLog.i("PersonalFragment", "mParentTitle=" + mParentTitle);
        }
    }

    @Override
    protected void initData() {
        // Depends on initView having already created mMvcHelper and mDataSource.
        loadData(mParentId);
    }

    private void loadData(String parentId) {
        // Drops any request still in flight before the data source is pointed at parentId and a
        // fresh load starts.
        mMvcHelper.cancel();
        mDataSource.setRefresh(parentId);
        mMvcHelper.refresh();
    }


    @Override
    protected void initView() {
        // initMvcHelper builds the helper, the data source and the row adapter that every later
        // load needs.
        initTitleBar();
        initMvcHelper();
    }

    private final IDataAdapter<List<Knowledge>> mDataAdapter = new IDataAdapter<List<Knowledge>>() {
        @Override
        public void notifyDataChanged(List<Knowledge> data, boolean isRefresh) {
            // The whole list is rebuilt from each result, so isRefresh is not consulted.
            mData.clear();
            // Only folders are listed; folders that are being moved are marked as selected
            for (Knowledge knowledge : data) {
                if (knowledge.getType() == 0) {

                    // Matching is by id among selected folders only, and a match flags the
                    // received item, which convert then draws gray and onItemClick refuses to
                    // open. For example, a selection of folder "7" and file "9" checked against
                    // entries "7" and "8" flags only "7".
                    for (Knowledge knowledge1:mSelectData) {
                        if (knowledge1.getType()==0){
                            if (knowledge.getId().equals(knowledge1.getId())){
                                knowledge.setSelected(true);
                            }
                        }
                    }

                    mData.add(knowledge);
                }

            }
            mListAdapter.notifyDataSetChanged();
            // The count covers folders only, after filtering.
            int folderCount = mData.size();
            mTvStatistics.setVisibility(View.VISIBLE);
            mTvStatistics.setText(String.format(getString(R.string.statistics_folder_format), folderCount));
        }

        @Override
        public List<Knowledge> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    private void initMvcHelper() {
        CommonHeader commonHeader = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and sizes to
        // its content.
        commonHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        commonHeader.setPadding(0, SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(4f));
        mUltraRefreshView.setHeaderView(commonHeader);
        // Registering the header as a UI handler lets it follow pull and refresh states.
        mUltraRefreshView.addPtrUIHandler(commonHeader);
        // Keeps the loading header up for at least 800 milliseconds.
        mUltraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new PersonalDataSource();
        mMvcHelper.setDataSource(mDataSource);
        mMvcHelper.setAdapter(mDataAdapter, null);

        mListAdapter = new CommonAdapter<Knowledge>(mContext, R.layout.item_company_folder, mData) {
            // The original title colours are captured from the first row bound and used to restore
            // rows that an earlier selected item turned gray.
            private ColorStateList mTitleColors;

            @Override
            protected void convert(ViewHolder holder, Knowledge knowledge, int position) {
                TextView titleView = holder.getView(R.id.item_tv_title);
                if (mTitleColors == null) {
                    mTitleColors = titleView.getTextColors();
                }
                holder.setText(R.id.item_tv_title, knowledge.getName());
                if (knowledge.isSelected()) {
                    holder.setTextColor(R.id.item_tv_title, getResources().getColor(R.color.default_text_gray));
                } else {
                    // Needed because row views are reused; without this reset a recycled row would
                    // stay gray after showing a selected folder.
                    titleView.setTextColor(mTitleColors);
                }
                // The bound item rides on the title view's tag, and the click listener reads it
                // back from there.
                holder.setTag(R.id.item_tv_title, knowledge);
                holder.setText(R.id.item_tv_time, TimeUtils.getFriendlyTimeSpanByNow(knowledge.getCreatetime()));
            }
        };
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Knowledge knowledge;
                // Handles a row whose root is itself a TextView; otherwise the title child is
                // looked up.
                if (view instanceof TextView) {
                    knowledge = (Knowledge) view.getTag();
                } else {
                    TextView titleTv = (TextView) view.findViewById(R.id.item_tv_title);
                    knowledge = (Knowledge) titleTv.getTag();
                }

                if (knowledge == null) return;
                int type = knowledge.getType();
                // Only folders can be opened; taps on other types do nothing.
                if (type == 0) {
                    // Opening a folder that is itself part of the selection is refused with a
                    // toast.
                    for (int i = 0; i < mSelectData.size(); i++) {
                        if (mSelectData.get(i).getType() == 0) {
                            if (knowledge.getId().equals(mSelectData.get(i).getId())) {
                                Toast.makeText(getActivity(), "所选目录已经在当前目录中了", Toast.LENGTH_SHORT).show();
                                return;
                            }

                        }

                    }
                    // The selection travels down so the next level can flag and block the same
                    // folders.
                    start(PersonalMoveFragment.newInstance(knowledge.getId(), knowledge.getName(), mSelectData));
                }
            }
        });
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mParentTitle);
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is routed through the activity's back handling instead of closing the
                // activity directly.
                _mActivity.onBackPressed();
            }
        });
        mTitleBar.setRightVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the refresh helper together with the view it was built around.
        mMvcHelper.destory();
    }


    @Override
    protected int getLayoutView() {
        return R.layout.fragment_move;
    }


    @OnClick(R.id.btn_left)
    public void cancel() {
        // Ends the whole activity, abandoning the move at any depth.
        getActivity().finish();
    }


    @OnClick(R.id.btn_middle)
    public void createFolder() {
        MSLog.i("PersonalFragment", "createFolder");
        // The false argument to input disallows an empty name, so the callback only sees non-empty
        // text.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.create_folder)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .negativeText(R.string.cancel_btn)
                .positiveText(R.string.sure)
                .input("新文件夹名称", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        postFolder(input.toString());
                    }
                })
                .show();
    }

    /**
     * Creates a folder inside mParentId with 0 sent as the type, then reloads the current listing
     * on success.
     */
    private void postFolder(final String folderName) {
        mProgressDialog.setMessage(getString(R.string.submit_ing));
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
        NetApi.indFilecatalog.createPersonalFolder(mParentId, String.valueOf(0), folderName, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse result) {
                mProgressDialog.hide();
                // A null result only closes the dialog; nothing is shown.
                if (result == null) return;
                if (result.status != 0) {
                    MSToast.show(result.msg);
                } else {
                    loadData(mParentId);
                }
            }

            @Override
            public void onFailed(BaseResponse result) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }


    @OnClick(R.id.btn_right)
    public void sure() {
        // Only the first selected item's parent is compared; if it already lives here, no request
        // is sent.
        if (mParentId.equals(mSelectData.get(0).getParentid())) {
            Toast.makeText(mContext, "已经在当前目录下了", Toast.LENGTH_SHORT).show();
            return;
        }
        // Joins ids with commas; for example, ids 3, 5 and 8 give "3,5,8".
        StringBuilder fileIds = new StringBuilder();
        for (int i = 0; i < mSelectData.size(); i++) {
            if (i != 0) {
                fileIds.append(",");
            }
            fileIds.append(mSelectData.get(i).getId());
        }
        mProgressDialog.setMessage(getString(R.string.submit_ing));
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
        // The joined ids and the current folder id go to the server; on status 0 a success toast
        // shows and the activity closes.
        NetApi.indFilecatalog.removePersonalFileOrFolder(fileIds.toString(), mParentId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse result) {
                mProgressDialog.hide();
                if (result == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (result.status == 0) {
                    Toast.makeText(mContext, "移动操作成功", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                } else {
                    MSToast.show(result.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse result) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }
}
