/*
 * Shows one company file: its title, date and HTML body, a read count, and attachments that open
 * in preview screens. initView reads the file id and wires views and listeners, then initData
 * calls loadData. On success, loadData stores the file and chains getReadNum. updateUI is called
 * from getReadNum's onFinish, so the content is drawn after the read-count request instead of
 * straight after the file request. fileDetails, mContent, totalCount and readedCount are shared
 * between these network callbacks and the click listeners.
 */
package com.quadebex.mtym.module.knowledge.company;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.base.support.PreviewActivity;
import com.quadebex.mtym.base.support.PreviewImgActivity;
import com.quadebex.mtym.base.support.SpeechActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.HtmlTool;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.MyListView;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.VoiceReadButton;
import com.quadebex.mtym.model.response.StringDataResponse;
import com.quadebex.mtym.module.knowledge.CompanyPeopleReadActivity;
import com.quadebex.mtym.module.knowledge.bean.FileEntity;
import com.quadebex.mtym.module.knowledge.bean.FileLink;
import com.quadebex.mtym.module.knowledge.bean.response.FileEntityResponse;
import com.quadebex.mtym.module.notice.listener.DoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CompanyFileDetailFragment extends BxySupportFragment {
    private String mFileId;
    /**
     * These views are looked up by id in initView, not bound by ButterKnife.
     */
    WebView mWebView;
    MyListView mLvAttach;
    VoiceReadButton mVoiceRead;
    TextView mTvTitle,mTvDate;
    /**
     * Bound, along with mTvReadNum, by the generated CompanyFileDetailFragment_ViewBinding.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_read_num)
    TextView mTvReadNum;
    private CommonAdapter<FileLink> mAttachAdapter;
    /**
     * Backing list handed to the attachment adapter. It is cleared and refilled in place, so the
     * adapter, which is created once, keeps pointing at the same list.
     */
    private List<FileLink> mFileLinkData = new ArrayList<>();
    private LoadingLayout loadingLayout;
    /**
     * Set from a successful file response; while it is null, updateUI shows the empty state.
     */
    private FileEntity fileDetails;

    public static CompanyFileDetailFragment newInstance(String file_id) {
        Bundle args = new Bundle();
        CompanyFileDetailFragment fragment = new CompanyFileDetailFragment();
        args.putString("file_id", file_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Full HTML of the body built by HtmlTool, given to the voice button and to SpeechActivity on
     * a double tap; null until updateUI has run.
     */
    private String mContent;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mFileId = arguments.getString("file_id");
        }

        initTitleBar();


        // Wraps scroll_view so that loading, empty and error states are shown in place of the
        // scrolling content.
        loadingLayout = LoadingLayout.wrap(getContextView().findViewById(R.id.scroll_view));
        // An empty or absent id shows the not-found text before any other views or listeners are
        // set up.
        if (TextUtils.isEmpty(mFileId)) {
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText("未找到对应内容");
            return;
        }
        // Retry from the error state simply reruns loadData.
        loadingLayout.setRetryListener(v -> loadData());

        mTvTitle = getContextView().findViewById(R.id.tv_title);
        mTvDate = getContextView().findViewById(R.id.tv_date);
        LinearLayout mLlWebContainer = getContextView().findViewById(R.id.ll_web_container);

        // The container and the WebView each get the same double-tap action, which opens
        // SpeechActivity with the current mContent.
        mLlWebContainer.setOnTouchListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                Bundle args = new Bundle();
                args.putString("content", mContent);
                ActivitysManager.start(mContext,SpeechActivity.class,args);
            }
        });
        mWebView = getContextView().findViewById(R.id.web_view);
        mWebView.setOnTouchListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                Bundle args = new Bundle();
                args.putString("content", mContent);
                ActivitysManager.start(mContext,SpeechActivity.class,args);
            }
        });

        // Returning true consumes long presses, so the WebView's own long-press handling does not
        // run.
        mWebView.setOnLongClickListener(v -> true);

        mTvReadNum.setOnClickListener(view -> {
            if (getActivity() == null) return;
            // The unread count is clamped at zero before being passed on, e.g. total 10 with 12
            // read passes 0. Both counts are 0 until getReadNum has parsed a reply.
            int unReadedTotal = totalCount - readedCount;
            CompanyPeopleReadActivity.show(getActivity(),mFileId,readedCount,Math.max(unReadedTotal, 0));
        });
        mLvAttach = getContextView().findViewById(R.id.lv_attach);
        mVoiceRead = getContextView().findViewById(R.id.voice_read);
    }

    /**
     * Filled by getReadNum from the read-count reply and read by the read-number click listener.
     */
    private int totalCount;
    private int readedCount;
    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Status 0 stores the data and chains the read-count request. Any other status shows the
     * server message as the empty text, and a failed request shows the error state, whose retry
     * calls here again.
     */
    private void loadData(){
        loadingLayout.showLoading();
        NetApi.filedetail.getCompanyFileDetail(mFileId,new NoHttpCallback<FileEntityResponse>() {
            @Override
            public void run(FileEntityResponse response) {
                if (response.status == 0) {
                    fileDetails = response.data;

                    getReadNum();
                } else {
                    loadingLayout.showEmpty();
                    loadingLayout.setEmptyText(response.msg);
                }
            }

            @Override
            public void onFailed(FileEntityResponse response) {
                loadingLayout.showError();
            }
        });
    }


    /**
     * Expects data to be a JSON string with integer keys totalCount and readedCount. For example,
     * {"totalCount":10,"readedCount":3} shows "3人已读/共10人". A parse error or a failed request hides
     * the label. The file content is drawn from onFinish, not from run.
     */
    private void getReadNum() {
        NetApi.filecatalog.getTotalCountAndReadedCount(mFileId,new NoHttpCallback<StringDataResponse>(){
            @SuppressLint("SetTextI18n")
            @Override
            public void run(StringDataResponse response) {
                // Skips the label when the reply has no data or the bound view has already been
                // cleared.
                if (response == null || response.data == null) return;
                if (mTvReadNum == null) return;
                try{
                    JSONObject jsonObject = new JSONObject(response.data);
                    // getInt throws when a key is missing or not a number. If that happens after
                    // totalCount is set, readedCount keeps its previous value and the label is
                    // hidden.
                    totalCount = jsonObject.getInt("totalCount");
                    readedCount = jsonObject.getInt("readedCount");
                    mTvReadNum.setText(readedCount + "人已读" + "/" + "共" + totalCount + "人");
                }catch (Exception e){
                    if (mTvReadNum != null)
                        mTvReadNum.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailed(StringDataResponse response) {
                if (mTvReadNum == null) return;
                mTvReadNum.setVisibility(View.GONE);
            }

            @Override
            public void onFinish(int what) {
                updateUI();
            }
        });
    }


    private void updateUI() {
        // Reached via onFinish even when no file was stored, so the empty state also covers that
        // case.
        if (fileDetails == null) {
            loadingLayout.showEmpty();
            return;
        }

        loadingLayout.showContent();

        // A null detail leaves the title, date and body untouched but still fills the attachments
        // below.
        if (fileDetails.getFiledetail() != null) {
            mTvTitle.setText(fileDetails.getFiledetail().getTitle());
            mTvDate.setText(fileDetails.getFiledetail().getCreatetime());

            // Speech gets the completed HTML, while the WebView is fed the raw body. With a null
            // base URL, relative links in the body have no page address to resolve against.
            mContent = HtmlTool.getCompleteHtml(fileDetails.getFiledetail().getContext());
            mVoiceRead.setReadString(mContent);
            mWebView.loadDataWithBaseURL(null, fileDetails.getFiledetail().getContext(), "text/html", "utf-8", null);
        }


        // Clearing before adding keeps a reload from duplicating rows; a null or empty link list
        // leaves the list empty.
        mFileLinkData.clear();
        if (fileDetails.getFilelinks() != null && !fileDetails.getFilelinks().isEmpty()) {
            mFileLinkData.addAll(fileDetails.getFilelinks());
        }

        // The adapter and click handler are created on the first update only; later updates just
        // notify the same adapter of the refilled list.
        if (mAttachAdapter == null) {
            mAttachAdapter = new CommonAdapter<FileLink>(mContext, R.layout.item_file_attachment, mFileLinkData) {
                @Override
                protected void convert(ViewHolder holder, FileLink item, int position) {
                    holder.setText(R.id.item_tv_title, item.getFilename());
                    // The row's FileLink is stored as the title's tag so the click handler can get
                    // it back from the clicked view.
                    holder.setTag(R.id.item_tv_title, item);
                    holder.setText(R.id.item_tv_size, item.getFormatsize());
                    // The icon is picked by substring tests on the lowercased suffix, in order,
                    // with the first match winning. For example, "xlsx" contains "xls" and gets
                    // the Excel icon, and any suffix matching none of the tests gets the generic
                    // icon.
                    String suffix = UrlTools.getSuffix(item.getUrl()).toLowerCase();
                    if (suffix.contains("pdf")) {
                        holder.setBackgroundRes(R.id.item_iv_icon, R.drawable.file_pdf_new);
                    } else if (suffix.contains("ppt") || suffix.contains("pptx")) {
                        holder.setBackgroundRes(R.id.item_iv_icon, R.drawable.file_ppt_new);
                    } else if (suffix.contains("doc") || suffix.contains("docx")) {
                        holder.setBackgroundRes(R.id.item_iv_icon, R.drawable.file_word_new);
                    } else if (suffix.contains("xls") || suffix.contains("xlsx")) {
                        holder.setBackgroundRes(R.id.item_iv_icon, R.drawable.file_excel_new);
                    } else if (suffix.contains("txt")) {
                        holder.setBackgroundRes(R.id.item_iv_icon, R.drawable.file_txt_new);
                    } else if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("bmp")) {
                        holder.setBackgroundRes(R.id.item_iv_icon, R.drawable.file_image_new);
                    } else {
                        holder.setBackgroundRes(R.id.item_iv_icon, R.drawable.file_other_new);
                    }
                }
            };
            mLvAttach.setAdapter(mAttachAdapter);
            mLvAttach.setOnItemClickListener((parent, view, position, id) -> {
                FileLink fileLink;
                // The clicked view may be the title TextView itself or the whole row; either way
                // the FileLink comes from the title's tag.
                if (view instanceof TextView) {
                    fileLink = (FileLink) view.getTag();
                } else {
                    TextView tvTitle = view.findViewById(R.id.item_tv_title);
                    fileLink = (FileLink) tvTitle.getTag();
                }
                if (fileLink == null) {
                    MSToast.show("未找到文件");
                    return;
                }
                // The online URL is preferred, with the plain URL as fallback; if neither is set,
                // a toast is shown and nothing opens.
                String url = fileLink.getOnlineUrl();
                if (TextUtils.isEmpty(url)) {
                    url = fileLink.getUrl();
                }

                if (TextUtils.isEmpty(url)) {
                    MSToast.show("未找到文件，请联系管理员");
                    return;
                }
                // Keeps only the text after the last slash, e.g. "report.PDF" from
                // ".../files/report.PDF", and its suffix is lowercased before matching.
                String evaluate = url.substring(url.lastIndexOf("/") + 1);
                String suffix = UrlTools.getSuffix(evaluate).toLowerCase();

                // Images open in PreviewImgActivity, office, text and archive types open in
                // PreviewActivity, and anything else only shows a not-supported toast.
                if (suffix.contains("jpg") || suffix.contains("jpeg") || suffix.contains("png") || suffix.contains("bmp")) {
                    Bundle args = new Bundle();
                    args.putString("load_url", url);
                    ActivitysManager.start(getActivity(),PreviewImgActivity.class, args);
                } else if (suffix.contains("doc") || suffix.contains("docx") || suffix.contains("xls")
                        || suffix.contains("xlsx") || suffix.contains("ppt") || suffix.contains("pptx")
                        || suffix.contains("pdf") || suffix.contains("txt") || suffix.contains("zip")
                        || suffix.contains("rar") || suffix.contains("7z")) {
                    Bundle args = new Bundle();
                    args.putString("load_url", url);
                    ActivitysManager.start(mContext,PreviewActivity.class, args);
                } else {
                    MSToast.show("暂不支持在线预览");
                }

            });
        } else {
            mAttachAdapter.notifyDataSetChanged();
        }

    }

    private void initTitleBar(){
        // The left button finishes the hosting activity, and the right button is hidden.
        mTitleBar.setTitle("制度详情");
        mTitleBar.setLeftClickListener(view -> mContext.finish());
        mTitleBar.setRightVisibility(View.GONE);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_company_detail;
    }

}
