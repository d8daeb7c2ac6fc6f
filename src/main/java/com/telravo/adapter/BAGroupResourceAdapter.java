/*
 * Shows a group's shared files as list rows with a type icon, the file name, a downloaded
 * indicator, the uploader, the upload time and the size. Rows read from the list given to
 * setResources, which the caller replaces and then refreshes. The downloaded indicator comes from
 * checking, on each bind, whether a file of the same name exists in the download folder.
 */
package com.telravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telravo.data.BAGroupResource;
import com.telravo.util.BADateUtil;
import com.telravo.util.BAFileUtil;
import com.telravo.util.BAStaticPath;
import com.telravo.viewholder.BAGroupResourceViewHolder;
import com.quadebex.mtym.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 群文件适配器
 */

public class BAGroupResourceAdapter extends BaseAdapter {
    private Context                              context;
    private ArrayList<BAGroupResource.DataBean.ListBean> resources;

    public BAGroupResourceAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets getCount work before any resources are set.
        resources = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return resources.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BAGroupResourceViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.im_item_group_resource, null);
            viewHolder = BAGroupResourceViewHolder.init(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BAGroupResourceViewHolder) view.getTag();
        }
        BAGroupResource.DataBean.ListBean resource = resources.get(position);
        // The icon is chosen from the file name alone.
        viewHolder.photo.setImageResource(BAFileUtil.getFileIconByName(resource.getFile_name()));
        viewHolder.fileName.setText(resource.getFile_name());
        // Files are matched by name only, so two resources with the same name share one downloaded
        // state.
        String filePath = BAStaticPath.DOWNLOAD_FOLDER + resource.getFile_name();
        boolean exists = new File(filePath).exists();
        if (exists) {
            viewHolder.downloaded.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the file
            // is present.
            viewHolder.downloaded.setVisibility(View.INVISIBLE);
        }
        String from = context.getString(R.string.im_item_group_file_user_come_from) + " " + resource.getCreate_user_name();
        viewHolder.fileUser.setText(from);
        String create_time = resource.getCreate_time();
        // The last three characters are dropped before parsing, for example "1234567" becomes
        // "1234"; create_time must have at least three characters and the rest must be digits, or
        // substring or valueOf throws.
        String seconds = create_time.substring(0, create_time.length() - 3);
        viewHolder.fileData.setText(BADateUtil.showLongTimeToString(Long.valueOf(seconds)));
        viewHolder.fileSize.setText(BAFileUtil.changFileSizeToString(resource.getFile_size()));
        return view;
    }

    /**
     * The list is stored as given and read by getCount, so it must not be null.
     */
    public void setResources(ArrayList<BAGroupResource.DataBean.ListBean> resources) {
        this.resources = resources;
    }
}
