/*
 * Lists Supervise records of one type id with pull-to-refresh, loading pages through
 * MVCUltraHelper and AuditQuestionListDataSource. newInstance stores the type id in the arguments,
 * onCreate reads it back into mTypeId, and initData hands it to the data source before each
 * refresh. Results arrive in mDataAdapter, which fills supervisesList and passes it to
 * QuestionContentAdapter. Item clicks open AuditQuestionDetailActivity with true as the third
 * argument.
 */
package com.quadebex.mtym.module.audit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.audit.data.AuditQuestionListDataSource;
import com.quadebex.mtym.module.supervise.adapter.QuestionContentAdapter;
import com.quadebex.mtym.module.supervise.bean.Supervise;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class AuditQuestionListFragment extends BxySupportFragment {


    @Nullable
    @BindView(R.id.list_view)
    RecyclerView listView;

    @Nullable
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout ultraRefreshView;

    private QuestionContentAdapter clAdapter;

    private String mTypeId;
    private ArrayList<Supervise> supervisesList = new ArrayList<>();
    private MVCUltraHelper<ArrayList<Supervise>> mMvcHelper;
    private AuditQuestionListDataSource mDataSource;

    public static AuditQuestionListFragment newInstance(String typeId){
        Bundle bundle = new Bundle();
        // The key "typeId" must match the one read in onCreate.
        bundle.putString("typeId",typeId);
        AuditQuestionListFragment fragment = new AuditQuestionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments Bundle set by newInstance.
        mTypeId = getArguments().getString("typeId");
    }

    @Override
    protected void initView() {
        clAdapter = new QuestionContentAdapter(getActivity(),supervisesList);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(clAdapter);
        // Reads the record from supervisesList, the list that notifyDataChanged keeps passing to
        // clAdapter.
        clAdapter.setOnItemClickListener((view,position)->{

            Supervise supervise = supervisesList.get(position);
        AuditQuestionDetailActivity.show(getActivity(), supervise.getSupervisionid(),true);

        });
        CommonHeader header = new CommonHeader(getActivity());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8) , 0, SizeUtils.dp2px(4));
        ultraRefreshView.setHeaderView(header);
        ultraRefreshView.addPtrUIHandler(header);
        ultraRefreshView.setLoadingMinTime(800);

        mMvcHelper = new MVCUltraHelper<>(ultraRefreshView);
        // Kept in a field so that initData can call setRefresh on it before every refresh.
        mDataSource = new AuditQuestionListDataSource();
        mMvcHelper.setDataSource(mDataSource);

        mMvcHelper.setAdapter2(clAdapter,mDataAdapter);
    }

    @Override
    protected void initData() {
        if(App.isUserNull(mContext)) return;

        // Cancels any running load first, then sets the type id, so the new refresh uses the
        // current type.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mTypeId);
        mMvcHelper.refresh();
    }


    private IDataAdapter<ArrayList<Supervise>> mDataAdapter = new IDataAdapter<ArrayList<Supervise>>() {
        @Override
        public void notifyDataChanged(ArrayList<Supervise> list, boolean isRefresh) {
            // Unlike AuditMySuperviseActivity, this keeps one list object, clearing it on refresh
            // and then appending, so the adapter and click handler always refer to the same list.
            if(isRefresh){
                supervisesList.clear();

            }
            // On a refresh this refills the cleared list; for later pages it appends after the
            // existing rows.
            supervisesList.addAll(list);
            clAdapter.setList(supervisesList);
        }
        @Override
        public ArrayList<Supervise> getData() {
            return supervisesList;
        }
        @Override
        public boolean isEmpty() {
            return supervisesList==null || supervisesList.isEmpty();
        }
    };

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_audit_question_list;
    }
}
