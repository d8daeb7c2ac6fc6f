/*
 * Shows one label's image and, when the label has recordings, a list of them, taken from the
 * LabelData passed to the constructor. initView loads the image with Glide and a full disk cache.
 * If labelSoundList has entries, getSound turns each one into a Sound for
 * AnnotationVoiceListAdapter; otherwise the RecyclerView is hidden. getImageCache fetches the same
 * image URL as a file, blocking until it is ready, and copies it into AppConfig.IMAGE_CACHE. Both
 * stored fields are set only by the constructor and are read by initView and getImageCache.
 */
package com.quadebex.mtym.module.annotation;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.constant.AppConfig;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.FileUtil;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.AnnotationInfoResponse;
import com.quadebex.mtym.module.annotation.adapter.AnnotationVoiceListAdapter;
import com.quadebex.mtym.module.process.model.bean.Sound;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AnnotationInfoFragment extends BxySupportFragment {
    @BindView(R.id.activity_approval_detail_progress)
    ProgressDialog mProgressDialog;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imageView)
    ImageView imageView;


    /**
     * Label shown by this fragment: labelurl supplies the image and labelSoundList the recordings.
     */
    private AnnotationInfoResponse.LabelData labelData;
    private AnnotationVoiceListAdapter adapter;
    /**
     * Context for the list's layout manager and adapter, and the Glide owner in getImageCache.
     */
    private AnnotationInfoActivity activity;

    @SuppressLint("ValidFragment")
    public AnnotationInfoFragment(AnnotationInfoActivity activity, AnnotationInfoResponse.LabelData labelData) {
        this.activity = activity;
        this.labelData = labelData;
    }

    @Override
    protected void initView() {
        // getSound and getImageCache build their URLs the same way, so change all three together.
        // DiskCacheStrategy.ALL also keeps the original download on disk, and getImageCache later
        // requests that same URL.
        Glide.with(this)
                .load(UrlTools.imgurlAppend(labelData.labelurl))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);

        // A null list and an empty list are treated the same way: the list is hidden and no
        // adapter is created, so adapter stays null in that case.
        if (labelData.labelSoundList == null || labelData.labelSoundList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            //录音列表
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // Only reached with a non-empty list, so getSound returns at least one Sound here.
            adapter = new AnnotationVoiceListAdapter(activity, getSound());
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Returns one Sound per entry, its URL completed by UrlTools.imgurlAppend, in server order.
     * Returns an empty list when there are none.
     */
    private List<Sound> getSound() {
        List<Sound> list = new ArrayList<>();
        if (labelData.labelSoundList != null && labelData.labelSoundList.size() > 0) {
            for (AnnotationInfoResponse.LabelSoundList data : labelData.labelSoundList) {
                Sound sound = new Sound();
                sound.setSoundurl(UrlTools.imgurlAppend(data.soundurl));
                sound.setSpendtime(data.spendtime);
                list.add(sound);
            }
        }
        return list;
    }


    /**
     * Blocks on get() until Glide has the original-size file, so it must be called off the main
     * thread. initView's disk cache may already hold this URL. Exceptions are printed and
     * swallowed. If the download throws, null is returned. If only the copy throws, the Glide
     * cache file is returned instead of a copy.
     */
    public File getImageCache(String name) {
        File file = null;
        try {
            file = Glide.with(activity).load(UrlTools.imgurlAppend(labelData.labelurl))
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            file = FileUtil.copy(file, new File(AppConfig.IMAGE_CACHE), name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MSLog.e("AnnotationInfoFragment", "SharePath:" + file);
        return file;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_annotation_info;
    }


    /**
     * Shows the progress dialog with hit as its message over an opaque background.
     */
    private void showLoading(String hit) {
        mProgressDialog.setMessage(hit);
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
    }

}
