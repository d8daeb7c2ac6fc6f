/*
 * Lists the members of one meeting, either the online or the offline ones, depending on the flag
 * given to newInstance. Once the view exists, init reads the arguments and calls getData; tapping
 * the hint text calls getData again as a retry. isLoading stops overlapping requests and is
 * cleared in each request's onFinish. The fragment keeps one list that the adapter shares by
 * reference, so each successful response clears and refills it and then refreshes the rows. After
 * that, the count listener gets the new size.
 */
package com.quadebex.mtym.module.videoconference;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.bean.OnlineMember;

import java.util.ArrayList;

public class OnlineFragment extends Fragment {

    private TextView tvHint;
    private ProgressBar progressBar;
    private RecyclerView rvList;
    private View rootView;

    private String id;
    private boolean isOnline;
    private boolean isLoading;

    private ArrayList<String> list = new ArrayList<>();
    private OnCountUpdateListener onCountUpdateListener;

    /**
     * The id and flag go into the arguments bundle so they survive when the fragment is recreated.
     */
    public static OnlineFragment newInstance(String id, boolean isOnline) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("isOnline", isOnline);
        OnlineFragment fragment = new OnlineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list_online, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        // Without arguments, id is empty and isOnline stays false, so the offline list is
        // requested.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            id = bundle.getString("id", "");
            isOnline = bundle.getBoolean("isOnline", false);
        } else {
            id = "";
        }
        tvHint = rootView.findViewById(R.id.tv_hint);
        tvHint.setOnClickListener(view -> getData());
        progressBar = rootView.findViewById(R.id.progressbar);
        rvList = rootView.findViewById(R.id.rv_list);
        getData();
    }

    public void getData() {
        // Calls made before the view is inflated do nothing, since the views it uses are looked up
        // in init.
        if (rootView == null) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The spinner replaces the content only while the list is empty; on a refresh, the rows
        // already shown stay visible.
        if (list.size() == 0) {
            tvHint.setVisibility(View.GONE);
            rvList.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        if (isOnline) {
            getOnlineData();
        } else {
            getOfflineData();
        }
    }

    private void getOnlineData() {
        NetApi.viewMeeting.onlinePeople(id, new NoHttpCallback<OnlineMember>() {

            @Override
            public void run(OnlineMember bean) {
                if (bean != null) {
                    // Only status 0 counts as success; any other status shows the server's msg
                    // instead.
                    if (bean.status == 0) {
                        // The list is cleared before addAll so a response replaces the old rows
                        // instead of adding to them; null data leaves it empty.
                        list.clear();
                        if (bean.getData() != null) {
                            list.addAll(bean.getData());
                        }
                        updateUI();
                    } else {
                        showHint(bean.msg);
                    }
                } else {
                    showHint(getString(R.string.server_error));
                }
            }

            @Override
            public void onFailed(OnlineMember bean) {
                // A failure that arrives after the screen has closed touches nothing.
                if (!isAdded()) {
                    return;
                }
                showHint(getString(R.string.network_error));
            }

            @Override
            public void onFinish(int what) {
                // Clears the guard set in getData; further getData calls are ignored until it
                // runs.
                isLoading = false;
            }
        });
    }

    private void getOfflineData() {
        NetApi.viewMeeting.offlinePeople(id, new NoHttpCallback<OnlineMember>() {

            @Override
            public void run(OnlineMember bean) {
                if (bean != null) {
                    if (bean.status == 0) {
                        list.clear();
                        if (bean.getData() != null) {
                            list.addAll(bean.getData());
                        }
                        updateUI();
                    } else {
                        showHint(bean.msg);
                    }
                } else {
                    showHint(getString(R.string.server_error));
                }
            }

            @Override
            public void onFailed(OnlineMember bean) {
                // After the fragment is detached, getString would not work, so a late failure is
                // dropped.
                if (!isAdded()) {
                    return;
                }
                showHint(getString(R.string.network_error));
            }

            @Override
            public void onFinish(int what) {
                isLoading = false;
            }
        });
    }

    /**
     * An empty result shows a fixed prompt that can be tapped to refresh. Otherwise the list is
     * shown, and the adapter is created once over the shared list and notified afterwards. The
     * listener is called with the size even when it is 0.
     */
    private void updateUI() {
        if (list.size() == 0) {
            showHint("暂无人员\n点击刷新");
        } else {
            tvHint.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
            if (rvList.getAdapter() == null) {
                rvList.setAdapter(new OnlineMemberAdapter(list));
            } else {
                rvList.getAdapter().notifyDataSetChanged();
            }
        }
        if (onCountUpdateListener != null) {
            onCountUpdateListener.onUpdate(list.size());
        }
    }

    /**
     * When rows are already on screen the message only appears as a toast, so the list stays
     * visible; otherwise the message replaces the spinner and the list.
     */
    private void showHint(String text) {
        if (list.size() > 0) {
            ToastUtils.showShort(text);
        } else {
            progressBar.setVisibility(View.GONE);
            rvList.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(text);
        }
    }

    public void setOnCountUpdateListener(OnCountUpdateListener onCountUpdateListener) {
        this.onCountUpdateListener = onCountUpdateListener;
    }

    public interface OnCountUpdateListener {
        void onUpdate(int count);
    }
}
