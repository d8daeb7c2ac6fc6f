/*
 * Binds InfoByTypeData items into news-list rows. newView only inflates the row layout. bindView
 * fills it from one item: a rounded image or the default placeholder, the title, the creation time
 * and a count label built from readamount. Tapping the row opens InformationDetailsActivity for
 * the item's id. Every field is either set or cleared on each bind, so a reused row never shows
 * the previous item's values.
 */
package com.quadebex.mtym.module.information.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.UnitUtils;
import com.quadebex.mtym.model.bean.InfoByTypeData;
import com.quadebex.mtym.module.information.InformationDetailsActivity;

@SuppressLint("InflateParams")
public class InformationAdapter extends ArrayAdapter<InfoByTypeData> {

    /**
     * Corner radius in pixels passed to ImageLoader; the constructor overwrites the initializer
     * with 6 dp converted through UnitUtils.dip2px.
     */
    private int radius = 6;

    public InformationAdapter(Context context) {
        super(context);
        radius= UnitUtils.dip2px(context,6.0F);
    }

    @Override
    public View newView(Context context, InfoByTypeData data, ViewGroup parent, int position) {
        // The null parent means the XML root's layout params are not applied, which is why
        // InflateParams is suppressed on the class.
        return LayoutInflater.from(context).inflate(R.layout.view_information_item, null);
    }

    @Override
    public void bindView(View view, int position, InfoByTypeData data) {
        // A null view or item returns at once and leaves the row as it was.
        if (view == null || data == null) {
            return;
        }
        // The listener is replaced on every bind, so a reused row opens the item it currently
        // shows; the id and -1 go straight to InformationDetailsActivity.show.
        view.findViewById(R.id.view_information_layout).setOnClickListener(v -> InformationDetailsActivity.show(mContext, data.id, -1));
        ImageView image_logo = (ImageView) view.findViewById(R.id.img_Info_title);
        // A null or empty URL sets default_img directly, so a reused view does not keep the image
        // of an earlier item.
        if (!TextUtils.isEmpty(data.imgurl)) {
            ImageLoader.loaderRediusImage(image_logo, data.imgurl,radius, R.drawable.default_img);
        }else{
            image_logo.setImageResource(R.drawable.default_img);
        }
        // Missing title or time becomes empty text rather than leaving the earlier row's text.
        if (!TextUtils.isEmpty(data.title)) {
            ((TextView) view.findViewById(R.id.Tx_Info_content)).setText(data.title);
        } else {
            ((TextView) view.findViewById(R.id.Tx_Info_content)).setText("");
        }
        if (!TextUtils.isEmpty(data.createtime)) {
            ((TextView) view.findViewById(R.id.Tx_Info_timer)).setText(data.createtime);
        } else {
            ((TextView) view.findViewById(R.id.Tx_Info_timer)).setText("");
        }
        // A positive readamount builds the label from three string resources around the number,
        // e.g. 5 gives comment text, left bracket, 5, right bracket. Zero or below shows the fixed
        // literal with 0. Both branches make the view visible.
        if (data.readamount > 0) {
            view.findViewById(R.id.Tx_Info_commentcount).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.Tx_Info_commentcount)).setText(mContext.getString(R.string.information_details_comment) + mContext.getString(R.string.information_details_leftbracket) + data.readamount + mContext.getString(R.string.information_details_rightbracket));
        } else {
            view.findViewById(R.id.Tx_Info_commentcount).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.Tx_Info_commentcount)).setText("评论(0)");
        }

    }

}
