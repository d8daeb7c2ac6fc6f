/*
 * Shows a given list of strings in a vertical RecyclerView; tapping a row opens
 * `AnnotationListActivity` with that row's string and the type passed to the constructor. The
 * activity, list and type are stored by the constructor and read when `onCreateView` calls
 * `initView`.
 */
package com.quadebex.mtym.module.annotation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.module.annotation.adapter.AnnotationAdapter;

import java.util.List;

@SuppressLint("ValidFragment")
public class AnnotationFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FragmentActivity activity;
    private AnnotationAdapter adapter;
    private List<String> stringList;
    private int type;

    @SuppressLint("ValidFragment")
    public AnnotationFragment(FragmentActivity activity, List<String> stringList, int type) {
        this.activity = activity;
        this.type = type;
        this.stringList = stringList;
    }

    public int getContentView() {
        return R.layout.fragment_annotation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), null);
        ButterKnife.bind(this, view);
        // `initView` uses the bound RecyclerView, so binding must happen before it.
        initView();
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AnnotationAdapter(activity, stringList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListion(new AnnotationAdapter.OnItemClickListion() {
            @Override
            public void onItemClick(View view, String time) {
                // The adapter supplies the tapped row's string. Together with `type`, it tells
                // `AnnotationListActivity` which list to show.
                AnnotationListActivity.show(activity, time, type);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The activity reference is cleared before the base class finishes destroying the
        // fragment.
        activity = null;
        super.onDestroy();
    }
}
