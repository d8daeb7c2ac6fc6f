/*
 * Shows SupervisionFlows entries as expandable rows: the action name, creator and department,
 * time, an HTML body rendered in a WebView, and a list of attachment views. Tapping a row's header
 * toggles its expandable section and swaps the arrow on the time label. Tapping an attachment goes
 * through displayFile. It opens an online preview URL when one is given; otherwise it opens image
 * files in an image preview screen and only logs other types.
 */
package com.quadebex.mtym.module.supervise.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.PreviewActivity;
import com.quadebex.mtym.base.support.PreviewImgActivity;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.model.bean.Annex;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.supervise.bean.SupervisionFlows;
import com.quadebex.mtym.module.supervise.view.AttachView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionStateDetailAdapter extends RecyclerView.Adapter<QuestionStateDetailAdapter.MyViewHolder> {
    private List<SupervisionFlows> mData = new ArrayList<>();
    private Activity mContext;
    private AttachClickListener mAttachClickListener;

    public QuestionStateDetailAdapter(Activity context, List<SupervisionFlows> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    public void setOnAttachClickListener(AttachClickListener listener) {
        mAttachClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_question_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        setValue(holder, position);
    }

    private void setValue(MyViewHolder holder, int position) {
        // The listener is set again on every bind because holders are reused. It decides from the
        // current visibility of the expandable section, switching GONE to VISIBLE and anything
        // else to GONE.
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.mLlExpandable.getVisibility() == View.GONE) {
                    holder.mLlExpandable.setVisibility(View.VISIBLE);
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.hezhujiantou);
                    holder.time.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    holder.mLlExpandable.setVisibility(View.GONE);
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.xialajiantou);
                    holder.time.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
            }
        });
        holder.description.setText(mData.get(position).getActionname());
        StringBuilder sb = new StringBuilder();
        sb.append(mData.get(position).getCreatename());
        // The department is added with a dash only when it is not empty; for example, N and D give
        // N-D, while N with no department gives N.
        if (!TextUtil.isEmpty(mData.get(position).getCreatedeptname())) {
            sb.append("-").append(mData.get(position).getCreatedeptname());
        }
        holder.name.setText(sb.toString());
        holder.time.setText(mData.get(position).getCreatetime());
        String htmlData = mData.get(position).getContent();
        // A null base URL loads the HTML as data with UTF-8 encoding, so the content string is
        // rendered in place rather than fetched.
        holder.web.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);

        MSLog.e("QuestionStateDetailAdapter", "htmlData: " + htmlData);


        List<Annex> annexs = mData.get(position).getAnnexs();
        if (annexs != null) {
            MSLog.e("QuestionStateDetailAdapter", "第" + position + "个状态的附件数量：" + annexs.size());
        }
        if (annexs != null && annexs.size() > 0) {
            holder.mLlAttachContainer.setVisibility(View.VISIBLE);
            // Recycled rows may still hold earlier attachment views, so the container is emptied
            // before this entry's attachments are added.
            holder.mLlAttachContainer.removeAllViews();
            for (Annex annexEntity : annexs) {
                // The format size value is passed as bindData's third argument, alongside the file
                // url and file name.
                String ext = annexEntity.getFormatsize();
                AttachView attachView = new AttachView(mContext);
                attachView.bindData(annexEntity.getFileurl(), annexEntity.getFilename(), ext);
                attachView.setOnlineUrl(annexEntity.getOnlineUrl());
                holder.mLlAttachContainer.addView(attachView);
                // Each attachment view routes its open action to displayFile, with itself as the
                // source.
                attachView.setCustomListener(new AttachView.OnCustomClickListener() {
                    @Override
                    public void open(AttachView attachView) {
                        displayFile(attachView);
                    }
                });
            }
        } else {
            holder.mLlAttachContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relative;
        TextView description;
        TextView time;
        TextView name;
        WebView web;
        LinearLayout mLlExpandable;
        LinearLayout mLlAttachContainer;

        MyViewHolder(View view) {
            super(view);
            relative = (RelativeLayout) view.findViewById(R.id.relative);
            description = (TextView) view.findViewById(R.id.description);
            time = (TextView) view.findViewById(R.id.time);
            name = (TextView) view.findViewById(R.id.name);
            web = (WebView) view.findViewById(R.id.web);
            mLlExpandable = (LinearLayout) view.findViewById(R.id.ll_expandable);
            mLlAttachContainer = (LinearLayout) view.findViewById(R.id.ll_attachment_container);
        }
    }

    /**
     * 显示附件
     */
    private void displayFile(AttachView attachView) {
        // An online preview URL takes priority: when it is non-empty it is opened in
        // PreviewActivity under key load_url, and nothing else is checked.
        String onlineUrl = attachView.getOnlineUrl();
        if (onlineUrl != null && !TextUtil.isEmpty(onlineUrl)) {//在线预览
            Bundle bundle = new Bundle();
            bundle.putString("load_url", onlineUrl);
            ActivitysManager.start(mContext, PreviewActivity.class, bundle);
            return;
        }

        String fileUrl = attachView.getUrl();
        // Takes the text after the last slash; with no slash, lastIndexOf gives -1, so the whole
        // URL is used. For example, a/b/photo.JPG yields photo.JPG.
        String uniqueFileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        String urlSuffix = UrlTools.getSuffix(uniqueFileName).toLowerCase();
        MSLog.i("Process", "fileUrl: " + fileUrl);
        MSLog.i("Process", "uniqueFileName: " + uniqueFileName);
        MSLog.i("Process", "urlSuffix: " + urlSuffix);

        // Matches by contains after lowercasing, not by equality. A suffix returned as JPG becomes
        // jpg and matches, as would any suffix containing one of these four strings.
        if (urlSuffix.contains("jpg") || urlSuffix.contains("jpeg") || urlSuffix.contains("png") ||
                urlSuffix.contains("bmp")) {
            previewImage(UrlTools.urlAppend(fileUrl));
        } else {
            // Other file types are only logged, and no screen opens.
            MSLog.e("Process", "该文件无法在线预览");
        }
    }

    /**
     * Opens PreviewImgActivity with the image URL under key load_url.
     */
    private void previewImage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("load_url", url);
        ActivitysManager.start(mContext, PreviewImgActivity.class, bundle);
    }

    /**
     * 点击附件监听
     */
    public interface AttachClickListener {
        void onAttachClick(File attach);
    }
}
