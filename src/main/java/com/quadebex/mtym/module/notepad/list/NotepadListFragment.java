/*
 * Hosts the notebook list inside NotepadListActivity: it loads notebooks through MVCUltraHelper
 * and NotepadListDataSource, shows them with NotepadListAdapter, and handles creating, searching,
 * opening and deleting notebooks. Loaded data flows from the data source into mDataAdapter, which
 * refills the shared mData list that the adapter also displays. editFile toggles delete mode, and
 * the adapter's multi-check flag tracks it. The bottom button's text doubles as the state that
 * newFile reads to choose between create, a hint and the delete dialog. Successful create or
 * delete calls reload the list through loadData, which also leaves delete mode.
 */
package com.quadebex.mtym.module.notepad.list;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.login.LoginActivity;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.notepad.NotepadListActivity;
import com.quadebex.mtym.module.notepad.bean.GeteNoteBooks;
import com.quadebex.mtym.module.notepad.foldersdetails.NotepadFoldersDetailsActivity;
import com.quadebex.mtym.module.notepad.searchfloders.NotepadSearchFoldersActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NotepadListFragment extends BxySupportFragment implements NotepadListAdapter.NotepaddelClickListener {

    @BindView(R.id.rl_search_bar)
    RelativeLayout rlSearchBar;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout ultraRefreshView;
    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;
    @BindView(R.id.btn_new_notepad)
    Button btnNewNotepad;

    /**
     * Runs for 250 ms before the search screen opens; built in initUpAnim.
     */
    private ValueAnimator mUpAnim;
    private MVCUltraHelper<List<GeteNoteBooks>> mMvcHelper;
    private NotepadListAdapter mListAdapter;
    private NotepadListDataSource mDataSource;

    /**
     * Owned here and handed to the adapter, so refilling it and calling setList updates what the
     * list shows.
     */
    private List<GeteNoteBooks> mData = new ArrayList<>();
    private final IDataAdapter<List<GeteNoteBooks>> mDataAdapter = new IDataAdapter<List<GeteNoteBooks>>() {
        @Override
        public void notifyDataChanged(List<GeteNoteBooks> newData, boolean isRefresh) {
            // Each delivery replaces the whole list, whether it comes from a refresh or a
            // load-more, and the adapter leaves multi-check mode. The title bar's right button is
            // hidden for an empty list and shown otherwise.
            mData.clear();
            mData.addAll(newData);
            mListAdapter.setCheckMode(false);
            mListAdapter.setList(mData);
            if (progressDialog != null)
                progressDialog.hide();
            if (mData != null && mData.size() == 0) {
                ((NotepadListActivity) getActivity()).mTitleBar.setRightVisibility(View.GONE);
            } else if (mData != null && mData.size() != 0) {
                ((NotepadListActivity) getActivity()).mTitleBar.setRightVisibility(View.VISIBLE);
            }
        }

        @Override
        public List<GeteNoteBooks> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    @Override
    protected int getLayoutView() {
        return R.layout.notepad_fragment_list;
    }

    @Override
    protected void initView() {

        // Without a logged-in user, the screen goes to login and finishes before any views are set
        // up, so mMvcHelper stays null, which onResume checks.
        if(App.EASEUSER == null){
            MSToast.show("登录信息已过期，请重新登录");
            ActivitysManager.start(getActivity(), LoginActivity.class);
            getActivity().finish();
            return;
        }

        initUpAnim();
        initMvcHelper();
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {

        // Leaving delete mode first clears every entry's checkbox and selection before new data
        // arrives.
        if (mListAdapter.isMultiCheck()) {
            hideMultiCheckMode();
        }

        // 开始加载
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    private void hideMultiCheckMode() {
        // The button label is switched even when the list is empty; the loop runs only when there
        // are entries.
        btnNewNotepad.setText(getString(R.string.notepad_newfile));
        if (mData == null || mData.isEmpty()) {
            return;
        }
        for (GeteNoteBooks department : mData) {
            department.setCheckBoxShow(false);
            department.setSelected(false);
        }
        mListAdapter.setCheckMode(false);
        mListAdapter.setList(mData);
    }

    private void showMultiCheckMode() {
        btnNewNotepad.setText(getString(R.string.notepad_del));
        if (mData == null || mData.isEmpty()) {
            return;
        }
        for (GeteNoteBooks department : mData) {
            department.setCheckBoxShow(true);
        }
        mListAdapter.setCheckMode(true);
        mListAdapter.setList(mData);
    }

    public void editFile() {
        if (mData != null && !mData.isEmpty()) {
            if (!mListAdapter.isMultiCheck()) {
                // Entering delete mode restarts the picked count.
                delnum = 0;
                showMultiCheckMode();
            } else {
                hideMultiCheckMode();

            }
        } else {
            // With nothing to edit, the activity's title bar gets its edit icon back and its
            // isEditState flag is flipped.
            MSToast.show(getString(R.string.notepad_choice_nofile));
            ((NotepadListActivity) getActivity()).mTitleBar.setRightIcon(R.drawable.title_edit);
            ((NotepadListActivity) getActivity()).mTitleBar.setRightVisibility2(View.VISIBLE);
            ((NotepadListActivity) getActivity()).isEditState = !((NotepadListActivity) getActivity()).isEditState;
        }
    }

    @OnClick(R.id.btn_new_notepad)
    public void newFile() {
        // The button text selects the action: the new-file label opens the create dialog, the
        // delete label means nothing is picked yet, and any other text, such as a counted label
        // set by delClick, opens the delete dialog.
        if (btnNewNotepad.getText().equals(getString(R.string.notepad_newfile))) {
            Dialog();
        } else if (btnNewNotepad.getText().equals(getString(R.string.notepad_del))) {
            MSToast.show(getString(R.string.notepad_select_nofile));
        } else {
            delDialog();
        }
    }

    @OnClick(R.id.rl_search_bar)
    public void startSearch() {
        if (btnNewNotepad.getText().equals(getString(R.string.notepad_newfile))) {
            // The search screen opens only when the animation ends, and only outside delete mode,
            // as judged by the button text.
            mUpAnim.start();
        }
    }

    private void initUpAnim() {
        // The range uses the search bar's height at setup time; no update listener is attached, so
        // the animator only supplies the delay.
        mUpAnim = ValueAnimator.ofInt(0, rlSearchBar.getHeight());
        mUpAnim.setDuration(250);
        mUpAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ActivitysManager.start(getActivity(), NotepadSearchFoldersActivity.class);
                // The fade-in override is applied only while the fragment still has an activity.
                if (getActivity() != null)
                    getActivity().overridePendingTransition(R.anim.fade_in, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mUpAnim.setInterpolator(new LinearInterpolator());
    }

    private void initMvcHelper() {

        // The progress dialog stays up until notifyDataChanged hides it.
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        // 设置下拉刷新
        CommonHeader header = new CommonHeader(getActivity());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        ultraRefreshView.setHeaderView(header);
        ultraRefreshView.addPtrUIHandler(header);
        // Keeps the pull-to-refresh header visible for at least 800 ms.
        ultraRefreshView.setLoadingMinTime(800);

        mMvcHelper = new MVCUltraHelper<>(ultraRefreshView);
        mDataSource = new NotepadListDataSource();
        // 1、设置数据源
        mMvcHelper.setDataSource(mDataSource);
        // 2、设置适配器
        mMvcHelper.setAdapter(mDataAdapter, null);

        mListAdapter = new NotepadListAdapter(mContext, mData);
        mListAdapter.setNotepaddelClickListener(this);
        listView.setAdapter(mListAdapter);
        // Row taps open the notebook details only outside delete mode, passing the entry's id and
        // name.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (mListAdapter.isMultiCheck()) {
                return;
            }
            ArrayList<GeteNoteBooks> array = (ArrayList<GeteNoteBooks>) mListAdapter.getList();
            if (array == null) {
                return;
            }

            Bundle bund = new Bundle();
            bund.putString("notepad_list_id", array.get(position).getId());
            bund.putString("notepad_list_name", array.get(position).getNotebookname());
            ActivitysManager.start(this, NotepadFoldersDetailsActivity.class,bund);
        });

    }

    private void create(String fileName) {
        NetApi.noteBook.createNoteBook(fileName, "", new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (response != null) {
                    // Status 1 with an already-exists message only shows that message; any other
                    // non-null reply reloads the list.
                    if (response.status == 1 && response.msg.contains("已存在")) {
                        MSToast.show(response.msg);
                    } else {
                        loadData();
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    public void Dialog() {
        new MaterialDialog.Builder(getContext())
                .title(getString(R.string.notepad_newfile))
                .inputType(InputType.TYPE_CLASS_TEXT)
                .negativeText(getString(R.string.notepad_cancel))
                .positiveText(getString(R.string.notepad_confirm))
                .input(getString(R.string.notepad_newfile_title), "", false, (dialog, input) -> {
                    // An empty name shows a hint, and no request is sent.
                    if (input.toString().isEmpty()) {
                        MSToast.show(getString(R.string.notepad_newfile_hint));
                        return;
                    }
                    create(input.toString());
                }).show();
    }

    public void delDialog() {

        // The bottom sheet offers two delete choices: the all button passes 1 to delfile and the
        // file button passes 0.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_notepad_delfile, null);
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        view.findViewById(R.id.notepad_delfile_all).setOnClickListener(view2 -> {
            delfile(1);
            dialog.dismiss();
        });
        view.findViewById(R.id.notepad_delfile_file).setOnClickListener(view2 -> {
            delfile(0);
            dialog.dismiss();
        });
        view.findViewById(R.id.notepad_delfile_cancel).setOnClickListener(view2 -> dialog.dismiss());
        dialog.show();

        // The window is styled after show(): anchored to the bottom, given a transparent
        // background and the full display width. The custom view is set last because AlertDialog
        // installs its own content when it is first shown.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        Display dismiss = mContext.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = dismiss.getWidth();
        window.setAttributes(lp);
        window.setContentView(view);
    }

    private void delfile(int delfile) {
        ArrayList<GeteNoteBooks> array = (ArrayList<GeteNoteBooks>) mListAdapter.getList();

        String strings = "";
        // Joins the ids of selected entries with commas and drops the trailing one; selected ids a
        // and b give "a,b", and no selection gives an empty string.
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).isSelected()) {
                strings += array.get(i).getId() + ",";
            }
        }

        if(!TextUtil.isEmpty(strings))
            strings = strings.substring(0,strings.length() - 1);

        NetApi.noteBook.delNoteBook(strings, String.valueOf(delfile), new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (response != null) {
                    // Status 0 counts as success: the list reloads, and the title bar is reset to
                    // its edit icon with its isEditState flag flipped.
                    if (response.status == 0) {
                        MSToast.show("删除成功");
                        loadData();
                        ((NotepadListActivity) getActivity()).mTitleBar.setRightIcon(R.drawable.title_edit);
                        ((NotepadListActivity) getActivity()).mTitleBar.setRightVisibility2(View.VISIBLE);
                        ((NotepadListActivity) getActivity()).isEditState = !((NotepadListActivity) getActivity()).isEditState;
                    }else {
                        MSToast.show("删除失败");
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                MSToast.show(getString(R.string.network_error));
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper exists only if initView got past the login check.
        if (mMvcHelper != null)
            mMvcHelper.destory();
    }

    /**
     * Number of rows picked in delete mode; delClick keeps it in step and editFile resets it.
     */
    int delnum = 0;

    @Override
    public void delClick(boolean isDel) {
        if (isDel)
            delnum++;
        else
            delnum--;

        // Two picked rows label the button "删除(2)"; zero picked rows show the plain label.
        if (delnum == 0) {
            btnNewNotepad.setText("删除");
        } else {
            btnNewNotepad.setText("删除" + "(" + delnum + ")");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume after a successful setup reloads the list; because the reload leaves delete
        // mode, the title bar is put back first.
        if (mMvcHelper != null) {
            // The reload leaves delete mode, so the title bar leaves it too.
            if (mListAdapter.isMultiCheck()) {
                ((NotepadListActivity) getActivity()).mTitleBar.setRightIcon(R.drawable.title_edit);
                ((NotepadListActivity) getActivity()).mTitleBar.setRightVisibility2(View.VISIBLE);
                ((NotepadListActivity) getActivity()).isEditState = false;
            }
            loadData();
        }
    }
}
