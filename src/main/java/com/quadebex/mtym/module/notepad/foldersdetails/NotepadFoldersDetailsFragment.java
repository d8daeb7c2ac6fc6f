/*
 * Shows the notes of one notebook in a pull-to-refresh list, loading them in pages from the server
 * and appending each page to the shared list glist. The request offset start and the list are
 * reset together before any full reload: on resume, on pull-down, after a delete and after a
 * successful move. Calling edit toggles a multi-select mode, in which item clicks change selection
 * instead of opening a note. In that mode, delete and move send the selected ids as one
 * comma-joined string. The host NotepadFoldersDetailsActivity is cast from getActivity() to update
 * its title bar and its isEditState flag.
 */
package com.quadebex.mtym.module.notepad.foldersdetails;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilevex.lib.L;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.notepad.bean.GetNoteList;
import com.quadebex.mtym.module.notepad.bean.response.GetNoteListResponse;
import com.quadebex.mtym.module.notepad.filedetails.NotepadFileDetailsActivity;
import com.quadebex.mtym.module.notepad.move.NotepadMoveActivity;
import com.quadebex.mtym.module.notepad.newfile.NotepadNewFileActivity;
import com.quadebex.mtym.module.notepad.search.NotepadSearchActivity;
import com.quadebex.mtym.module.notice.listener.OnSwipeLayoutClickListener;

import java.util.ArrayList;

/**
 * Description: 记事本-文件夹详情-fragment
 */

public class NotepadFoldersDetailsFragment extends BxySupportFragment implements PullToRefreshBase.OnRefreshListener,
        OnSwipeLayoutClickListener {

    /**
     * Read from the fragment arguments in onCreate; notebookid is sent with every list request and
     * passed to the new-note screen.
     */
    private String notebookid, notebookTitle;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.ll_add)
    RelativeLayout addR;
    /**
     * All notes loaded so far, across pages; created lazily and handed to the adapter again after
     * each change.
     */
    private ArrayList<GetNoteList> glist;
    @BindView(R.id.rl_search_bar)
    RelativeLayout rlSearchBar;
    /**
     * Runs for 250 ms with no update listener shown, so it only delays opening the search screen
     * until it ends.
     */
    private ValueAnimator mUpAnim;
    private NotepadFoldersDetailsAdapter mAdapter;
    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;
    @BindView(R.id.list_view)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.ll_operation)
    LinearLayout ll_operation;

    /**
     * Paging state: start is the offset of the next page and advances by the number of items
     * returned; count is the fixed page size.
     */
    private int start = 0, count = 10;

    @Override
    protected int getLayoutView() {
        return R.layout.notepad_fragment_foldersdetails;
    }

    /**
     * The argument keys must match the ones read back in onCreate, or both fields stay null.
     */
    public static NotepadFoldersDetailsFragment newInstance(String notebookid, String notebookTitle) {
        Bundle args = new Bundle();
        args.putString("notebookid", notebookid);
        args.putString("notebookTitle", notebookTitle);
        NotepadFoldersDetailsFragment fragment = new NotepadFoldersDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getArguments();
        if (null != bd) {
            notebookid = bd.getString("notebookid");
            notebookTitle = bd.getString("notebookTitle");
        }
    }

    @Override
    protected void initView() {
        // An alpha of 204 out of 255 leaves the add button about 80% opaque.
        addR.getBackground().setAlpha(204);
        progressDialog.setMessage(getString(R.string.loading));
        initUpAnim();
        initRecycler();
        // This only resets the offset; the first load happens in onResume.
        start = 0;
    }

    private void initUpAnim() {
        // The end value is the search bar's height at the moment this runs.
        mUpAnim = ValueAnimator.ofInt(0, rlSearchBar.getHeight());
        mUpAnim.setDuration(250);
        mUpAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Opens search with a fade-in enter animation and no exit animation, which is 0.
                ActivitysManager.start(getActivity(), NotepadSearchActivity.class);
                if (getActivity() != null) getActivity().overridePendingTransition(R.anim.fade_in, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mUpAnim.setInterpolator(new LinearInterpolator());
    }

    private void initRecycler() {
        mAdapter = new NotepadFoldersDetailsAdapter(mContext);
        mAdapter.setmOnSwipeLayoutClickListener(this);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }


    //获取笔记列表
    private void GetNoteList() {
        // Requests count notes from offset start. On success, the result is appended to glist
        // instead of replacing it, so callers that want a fresh list must reset start and clear
        // the list first.
        NetApi.note.getNoteList(notebookid, String.valueOf(start), String.valueOf(count), new NoHttpCallback<GetNoteListResponse>(
        ) {
            @Override
            public void run(GetNoteListResponse response) {
                // Both the success and failure paths hide the loader and end the refresh
                // indicator; the null checks cover views that are already unbound.
                if (progressDialog != null) {
                    progressDialog.hide();
                }
                if (mRecyclerView != null) {
                    mRecyclerView.onRefreshComplete();
                }

                // A null response still ends the refresh but leaves the list and offset unchanged.
                if (response == null) {
                    return;
                }
                if (glist == null) {
                    glist = new ArrayList<>();
                }
                if (response.data != null) {
                    // Each new note starts unselected with its checkbox hidden. The offset then
                    // advances by the page size: after an empty list, a page of 10 sets start to
                    // 10, and a following page of 4 sets it to 14.
                    for (GetNoteList g : response.data) {
                        g.setSelected(false);
                        g.setCheckBoxShow(false);
                        glist.add(g);
                    }
                    start += response.data.size();
                }
                // Every load leaves check mode off, whatever mode was active before.
                mAdapter.setCheckMode(false);
                mAdapter.updateData(glist);
                // With no notes, the title bar's right button is hidden, so edit mode cannot be
                // entered from it.
                if (glist.size() == 0) {
                    ((NotepadFoldersDetailsActivity) getActivity()).mTitleBar.setRightVisibility(View.GONE);
                } else {
                    ((NotepadFoldersDetailsActivity) getActivity()).mTitleBar.setRightVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(GetNoteListResponse httpResponse) {
                if (progressDialog != null) {
                    progressDialog.hide();
                }
                if (mRecyclerView != null) {
                    mRecyclerView.onRefreshComplete();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @OnClick(R.id.rl_search_bar)
    public void startSearch() {
        // A tap is ignored while the multi-select operation bar is showing.
        if (ll_operation.getVisibility() != View.VISIBLE) mUpAnim.start();
    }

    @OnClick(R.id.iv_add)
    public void add() {
        Bundle b = new Bundle();
        b.putString("notepad_foldersdetails_id", notebookid);
        ActivitysManager.start(getActivity(), NotepadNewFileActivity.class, b);
    }

    @OnClick(R.id.btn_left)
    public void del() {//删除笔记
        delDialog();
    }

    @OnClick(R.id.btn_right)
    public void move() {//移动笔记
        String ids = "";
        String id = "";
        // Builds a comma-joined id string; id ends up as the notebook id of the last selected
        // note.
        for (int i = 0; i < glist.size(); i++) {
            if (glist.get(i).isSelected()) {
                ids += glist.get(i).getId();
                ids += ",";
                id = glist.get(i).getNotebookid();
            }
        }
        if (!TextUtil.isEmpty(ids)) {
            // Drops the trailing comma, so "7,9," becomes "7,9".
            ids = ids.substring(0, ids.length() - 1);
            Bundle b = new Bundle();
            b.putString("notepad_move_id", ids);
            b.putString("notepad_move_fileid", id);
            // Request code NOTEPAD_MOVE must match the check in onActivityResult.
            ActivitysManager.start(this, NotepadMoveActivity.class, b, RequestCode.NOTEPAD_MOVE);
        } else {
            MSToast.show(getString(R.string.notepad_select_nofile));
        }
    }

    /**
     * editstatus is the current state: true leaves multi-select and false enters it. With no
     * notes, only a toast is shown.
     */
    public void edit(boolean editstatus) {
        if (glist == null || glist.isEmpty()) {
            MSToast.show(getString(R.string.notepad_choice_nofile));
        } else if (editstatus) {
            hideMultiCheckMode();
        } else {
            showMultiCheckMode();
        }
    }

    /**
     * 多选状态
     */
    private void showMultiCheckMode() {
        // Shows the delete/move bar, hides the add button, and shows every checkbox without
        // changing selections.
        ll_operation.setVisibility(View.VISIBLE);
        addR.setVisibility(View.GONE);

        if (glist != null && !glist.isEmpty()) {
            for (GetNoteList c : glist) {
                c.setCheckBoxShow(true);
            }
            mAdapter.setCheckMode(true);
            mAdapter.updateData(glist);
        }
    }

    /**
     * 退出多选状态
     */
    private void hideMultiCheckMode() {
        // Also clears every selection, so re-entering multi-select starts with nothing checked.
        ll_operation.setVisibility(View.GONE);
        addR.setVisibility(View.VISIBLE);

        if (glist != null && !glist.isEmpty()) {
            for (GetNoteList c : glist) {
                c.setCheckBoxShow(false);
                c.setSelected(false);
            }
            mAdapter.setCheckMode(false);
            mAdapter.updateData(glist);
        }
    }


    /**
     * Builds a confirm dialog from view_notepad_delfile, with the first text used as a grey title.
     * Only the confirm text calls delNote; cancel just dismisses.
     */
    public void delDialog() {
        final View myView = LayoutInflater.from(mContext).inflate(R.layout.view_notepad_delfile, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        TextView all = (TextView) myView.findViewById(R.id.notepad_delfile_all);
        TextView file = (TextView) myView.findViewById(R.id.notepad_delfile_file);
        TextView cancel = (TextView) myView.findViewById(R.id.notepad_delfile_cancel);

        all.setText(getString(R.string.notepad_del_file));
        all.setTextColor(Color.rgb(128, 128, 128));
        file.setText(getString(R.string.notepad_sure));
        file.setTextColor(Color.rgb(253, 108, 105));
        cancel.setText(getString(R.string.notepad_cancel));
        cancel.setTextColor(Color.rgb(128, 128, 128));

        file.setOnClickListener(v -> {
            delNote();
            dialog.dismiss();
        });
        cancel.setOnClickListener(v -> dialog.dismiss());

        // The window is adjusted after show(), and its content is replaced by myView.
        dialog.show();
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        // A colour of 0 makes the window background transparent, so only myView's own background
        // is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        Display d = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The dialog spans the full display width and is anchored to the bottom.
        p.width = d.getWidth();
        window.setAttributes(p);
        window.setContentView(myView);
    }

    private void delNote() {

        // Same comma-joined id format as move(): "7,9," is trimmed to "7,9".
        String mid = "";
        for (int i = 0; i < glist.size(); i++) {
            if (glist.get(i).isSelected()) {
                mid += glist.get(i).getId();
                mid += ",";
            }
        }
        if (!TextUtil.isEmpty(mid)) {
            mid = mid.substring(0, mid.length() - 1);
        }

        NetApi.note.delNote(mid, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // Any non-null response shows the server message, reloads from offset 0, and
                // leaves multi-select. It flips the host's isEditState.
                if (response != null) {
                    MSToast.show(response.msg);
                    start = 0;
                    clearData();
                    GetNoteList();
                    ll_operation.setVisibility(View.GONE);
                    addR.setVisibility(View.VISIBLE);
                    ((NotepadFoldersDetailsActivity) getActivity()).mTitleBar.setRightIcon(R.drawable.title_edit);
                    ((NotepadFoldersDetailsActivity) getActivity()).isEditState = !((NotepadFoldersDetailsActivity) getActivity()).isEditState;
                }
            }

            @Override
            public void onFailed(BaseResponse httpResponse) {
                MSToast.show(getString(R.string.network_error));
            }
        });


    }


    /**
     * Pull-down does nothing in multi-select; onRefreshComplete is still needed to stop the
     * indicator.
     */
    @Override
    public void onPullDownToRefresh() {
        if (mAdapter.isMultiCheck()) {
            mRecyclerView.onRefreshComplete();
            return;
        }
        // Offset and list are reset together before fetching, so the first page replaces the old
        // list.
        start = 0;
        clearData();
        GetNoteList();
    }

    @Override
    public void onPullUpToRefresh() {
        if (mAdapter.isMultiCheck()) {
            mRecyclerView.onRefreshComplete();
            return;
        }
        // Keeps the current offset, so the next page is appended.
        GetNoteList();
    }

    /**
     * Clears the existing list instance in place when there is one, so the adapter's data can be
     * refilled without a new list.
     */
    private void clearData() {
        L.service.stop();
        if (glist == null) {
            glist = new ArrayList<>();
        } else {
            glist.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from offset 0, so notes added or edited in other screens appear. It
        // also exits multi-select and clears isEditState.
        start = 0;
        clearData();
        GetNoteList();
        ll_operation.setVisibility(View.GONE);
        addR.setVisibility(View.VISIBLE);
        ((NotepadFoldersDetailsActivity) getActivity()).mTitleBar.setRightIcon(R.drawable.title_edit);
        ((NotepadFoldersDetailsActivity) getActivity()).isEditState = false;
    }

    @Override
    public void onSwipeItemClick(int position) {
        // position indexes glist directly, so the adapter's rows must line up one-to-one with
        // glist.
        if (glist.get(position) == null) return;
        if (mAdapter.isMultiCheck()) {
            GetNoteList g = glist.get(position);
            // In multi-select, a click toggles that note's selection and redraws; otherwise it
            // opens the note's details by id.
            g.setSelected(!g.isSelected());
            mAdapter.updateData(glist);
        } else {
            Bundle b = new Bundle();
            b.putString("notepad_filedetaisl_id", glist.get(position).getId());
            ActivitysManager.start(getActivity(), NotepadFileDetailsActivity.class, b);
        }
    }

    @Override
    public void onSwipeMenuClick(int position) {
        // A swipe-menu click only writes a log entry.
        Log.e("notepad", "menu");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful move (request code NOTEPAD_MOVE) reloads the list and leaves multi-select.
        if (requestCode == RequestCode.NOTEPAD_MOVE && resultCode == Activity.RESULT_OK) {
            start = 0;
            clearData();
            GetNoteList();
            ll_operation.setVisibility(View.GONE);
            addR.setVisibility(View.VISIBLE);
            ((NotepadFoldersDetailsActivity) getActivity()).mTitleBar.setRightIcon(R.drawable.title_edit);
            ((NotepadFoldersDetailsActivity) getActivity()).isEditState = !((NotepadFoldersDetailsActivity) getActivity()).isEditState;
        }
    }
}
