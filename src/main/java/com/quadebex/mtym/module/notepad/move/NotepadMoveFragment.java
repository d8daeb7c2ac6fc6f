/*
 * Lists the user's notebook folders so the selected notes can be moved into one, and lets the user
 * create a new folder. onCreate reads the note ids and the current folder id from the arguments.
 * initView checks for a login and then wires the pull-to-refresh helper, which loads through
 * NotepadListDataSource and delivers results via mDataAdapter into mData, a list it shares with
 * NotepadListAdapter. initData starts the first load, and creating a folder reloads the list.
 * Tapping a row sends the move request and, on success, finishes the host with RESULT_OK.
 */
package com.quadebex.mtym.module.notepad.move;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.widget.ListView;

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
import com.quadebex.mtym.module.notepad.bean.GeteNoteBooks;
import com.quadebex.mtym.module.notepad.list.NotepadListAdapter;
import com.quadebex.mtym.module.notepad.list.NotepadListDataSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NotepadMoveFragment extends BxySupportFragment {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout ultraRefreshView;
    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;


    /**
     * Stays null until initMvcHelper runs, which is why loadData and onDestroyView check it.
     */
    private MVCUltraHelper<List<GeteNoteBooks>> mMvcHelper;

    private NotepadListDataSource mDataSource;

    private NotepadListAdapter mListAdapter;

    /**
     * The same instance is handed to NotepadListAdapter, so clearing and filling it here changes
     * the adapter's backing data too.
     */
    private List<GeteNoteBooks> mData = new ArrayList<>();

    private final IDataAdapter<List<GeteNoteBooks>> mDataAdapter = new IDataAdapter<List<GeteNoteBooks>>() {

        @Override
        public void notifyDataChanged(List<GeteNoteBooks> newData, boolean isRefresh) {
            // The contents are replaced wholesale on every delivery, whatever isRefresh says.
            mData.clear();
            mData.addAll(newData);
            mListAdapter.setCheckMode(false);

            // 移除当前所在的文件夹
            for(int i = 0; i<mData.size();i++)
            {
                // Drops the folder the notes already sit in, so it is not offered as a target; a
                // null fileid matches nothing.
                if (mData.get(i).getId().equals(fileid)){
                    mData.remove(i);
                }
            }

            mListAdapter.setList(mData);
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

    private String ids,fileid;
    /**
     * The values go into the arguments Bundle so they survive fragment recreation; onCreate reads
     * them back.
     */
    public static NotepadMoveFragment newInstance(String ids,String fileid){
        Bundle bundle = new Bundle();
        bundle.putString("ids",ids);
        bundle.putString("fileid",fileid);
        NotepadMoveFragment fragment = new NotepadMoveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundleList = getArguments();
        // With no arguments, ids and fileid stay null.
        if(bundleList!=null){
            this.ids = bundleList.getString("ids");
            this.fileid = bundleList.getString("fileid");
        }

    }

    @Override
    protected int getLayoutView() {
        return R.layout.notepad_fragment_move;
    }

    @Override
    protected void initView() {
        // With no logged-in user, the host is sent to login and finished before the helper is
        // built, so mMvcHelper stays null and the later loadData call does nothing.
        if (App.EASEUSER == null) {
            MSToast.show("登录信息已过期，请重新登录");
            ActivitysManager.start(getActivity(), LoginActivity.class);
            getActivity().finish();
            return;
        }

        initMvcHelper();
    }

    private void initMvcHelper() {

        CommonHeader header = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        ultraRefreshView.setHeaderView(header);
        ultraRefreshView.addPtrUIHandler(header);
        // Keeps the refresh header showing for at least 800 ms, even when the load finishes
        // sooner.
        ultraRefreshView.setLoadingMinTime(800);

        mMvcHelper = new MVCUltraHelper<>(ultraRefreshView);
        mDataSource = new NotepadListDataSource();
        mMvcHelper.setDataSource(mDataSource);
        mMvcHelper.setAdapter(mDataAdapter, null);

        mListAdapter = new NotepadListAdapter(mContext, mData);
        listView.setAdapter(mListAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the rows back from the adapter, i.e. the filtered mData, so the position
            // indexes the list as shown.
            ArrayList<GeteNoteBooks> data = (ArrayList<GeteNoteBooks>) mListAdapter.getList();
            if (data == null){
                return;
            }
            // The tapped row's id becomes the destination notebook for every id in ids.
            moveNote(data.get(position).getId());

        });


    }

    @OnClick(R.id.btn_new_notepad)
    public void create(){

        Dialog();
    }

    /**
     * Shows an input dialog for the new folder's name; a confirmed, non-empty name goes to
     * create(String).
     */
    public void Dialog(){

        new MaterialDialog.Builder(getContext())
                .title(getString(R.string.notepad_newfile))
                .inputType(InputType.TYPE_CLASS_TEXT)
                .negativeText(getString(R.string.notepad_cancel))
                .positiveText(getString(R.string.notepad_confirm))
                .input("新建文件夹名称","",false,(dialog,sequence) ->{
                    // An empty name only shows a hint toast and sends no request.
                    if(sequence.toString().isEmpty()){
                        MSToast.show(getString(R.string.notepad_newfile_hint));
                        return;
                    }
                    create(sequence.toString());
                }).show();
    }


    private void create(String name){
        // On success the list reloads so the new folder appears; on failure only a network-error
        // toast is shown.
        NetApi.noteBook.createNoteBook(name, "", new NoHttpCallback<BaseResponse>() {

            @Override
            public void run(BaseResponse baseResponse) {
                //创建文件夹
                loadData();
            }

            @Override
            public void onFailed(BaseResponse response) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    //移动记事
    private void moveNote(String noteBookId){
        // All ids go in one request together with the chosen notebook id.
        NetApi.note.moveNote(ids, noteBookId, new NoHttpCallback<BaseResponse>() {

            @Override
            public void onFailed(BaseResponse response) {
                MSToast.show(getString(R.string.network_error));
            }

            @Override
            public void run(BaseResponse response) {
                // The server message is toasted only when a response object came back; the
                // activity finishes either way.
                if (response != null) {
                    MSToast.show(response.msg);
                }
                Intent returnIntent = new Intent();
                // Reports RESULT_OK with an empty intent to whoever started the activity for a
                // result.
                getActivity().setResult(Activity.RESULT_OK,returnIntent);
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        if (mMvcHelper == null) {
            return;
        }
        // Cancels any load still running before starting a new refresh, so a late older result
        // cannot overwrite the newer one.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMvcHelper != null) {
            // Releases the helper along with the view it drives; it is skipped if initView
            // returned early.
            mMvcHelper.destory();
        }
    }
}
