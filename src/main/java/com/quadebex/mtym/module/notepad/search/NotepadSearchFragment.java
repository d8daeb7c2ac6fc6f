/*
 * Searches notes as the user types. Each text change toggles the clear icon and, if the text
 * passes a character filter, sends a keyword request. The reply replaces the shared result list
 * and pushes it to the adapter. Row taps read that same list by position and open the matching
 * note's details, so list and adapter must stay in step.
 */
package com.quadebex.mtym.module.notepad.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pulltorefresh.PullToRefreshRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.notepad.bean.GetNoteList;
import com.quadebex.mtym.module.notepad.bean.response.GetNoteListResponse;
import com.quadebex.mtym.module.notepad.filedetails.NotepadFileDetailsActivity;
import com.quadebex.mtym.module.notepad.foldersdetails.NotepadFoldersDetailsAdapter;
import com.quadebex.mtym.module.notice.listener.OnSwipeLayoutClickListener;

import java.util.ArrayList;

public class NotepadSearchFragment extends BxySupportFragment implements OnSwipeLayoutClickListener {
  @BindView(R.id.et_search_content) EditText etSearchContent;
  @BindView(R.id.iv_search_clear) ImageView ivSearchClear;
  @BindView(R.id.tv_search_cancel) TextView tvSearchCancel;
  @BindView(R.id.list_view) PullToRefreshRecyclerView listView;
  @BindView(R.id.progress_dialog) ProgressDialog progressDialog;

  private LinearLayoutManager layoutManager;
  private NotepadFoldersDetailsAdapter mAdapter;
  private String mKeywords;
  /**
   * Latest search results. The list is null until a reply with status 0 arrives, and each later
   * success replaces it wholesale rather than appending.
   */
  private ArrayList<GetNoteList> glist;



  @Override
  protected int getLayoutView() {
    return R.layout.notepad_fradment_search;
  }

  public static NotepadSearchFragment newInstance() {
    return new NotepadSearchFragment();
  }

  @Override
  protected void initView() {
    initSearchBar();
    initRecycler();
  }

  /**
   * 搜索栏的状态设置【输入状态，无输入状态】
   */
  private void initSearchBar() {
    // Focuses the box at once so typing can start without a tap.
    etSearchContent.requestFocus();

    etSearchContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (TextUtils.isEmpty(charSequence)) {
          ivSearchClear.setVisibility(View.GONE);
        } else {
          ivSearchClear.setVisibility(View.VISIBLE);
        }
        // Only 1 to 15 characters, each an ASCII letter, a digit or a CJK ideograph from U+4E00 to
        // U+9FA5, trigger a search. "note 1" with its space, a 16-character string, or empty text
        // sends nothing and leaves the old results shown.
        mKeywords = charSequence.toString();
        //限制输入文字的格式
        if (!mKeywords.matches("^[A-Za-z0-9\u4E00-\u9FA5]{1,15}$")) return;
        loadData(mKeywords);
      }
      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
  }

  /**
   * 按关键字搜索记事
   */
  private void loadData(String keywords) {

    NetApi.note.seachNote(keywords ,new NoHttpCallback<GetNoteListResponse>() {

      @Override
      public void run(GetNoteListResponse response) {

        if (response != null) {
          // Only status 0 counts as success. A null reply or any other status keeps the previous
          // list, which is still handed to the adapter below.
          if (response.status == 0) {
            // On the first success this leaves an empty list rather than null, even when the reply
            // carries no data.
            if (glist == null) glist = new ArrayList<>();
            if (null != response.data) {
              glist =  response.data;
            }
          }
        }
        mAdapter.updateData(glist);
      }

      @Override
      public void onFailed(GetNoteListResponse response) {

      }
    });
  }

  /**
   * Recycler适配
   */
  private void initRecycler() {
    mAdapter = new NotepadFoldersDetailsAdapter(mContext);
    mAdapter.setmOnSwipeLayoutClickListener(this);

    layoutManager = new LinearLayoutManager(mContext);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    listView.setLayoutManager(layoutManager);
    listView.setAdapter(mAdapter);

  }

  /**
   * 选项item点击事件
   *
   * @param position
   */
  @Override
  public void onSwipeItemClick(int position) {
    // Positions index glist, the list last given to the adapter, so the tapped row maps to the
    // same note.
    if (glist.get(position) == null) return;
    Bundle bundle = new Bundle();
    bundle.putString("notepad_filedetaisl_id", glist.get(position).getId());
            ActivitysManager.start(getActivity(), NotepadFileDetailsActivity.class, bundle);

  }

  @Override public void onSwipeMenuClick(int position) {

  }
  /**
   * 点击取消
   */
  @OnClick(R.id.tv_search_cancel)
  public void cancelSearch() {
    // Cancel closes the whole hosting activity, not just this fragment.
    getActivity().finish();
  }

  /**
   * 点击清空
   */
  @OnClick(R.id.iv_search_clear)
  public void clearEdit() {
    // Emptying the text fires onTextChanged, which hides the clear icon. The empty string fails
    // the filter, so no search is sent.
    etSearchContent.setText("");
  }

}
