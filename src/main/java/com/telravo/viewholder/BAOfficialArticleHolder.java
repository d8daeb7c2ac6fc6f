/*
 * Inflates a layout resource and collects up to sixteen child views: a head block, an item block
 * and an at-block with a web view. Each field is looked up by id right after inflation. A layout
 * that lacks some ids leaves those fields null, so the holder can be filled from different
 * layouts.
 */
package com.telravo.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class BAOfficialArticleHolder {
	public View view;
	public RelativeLayout headRL;
	public ImageView headImage;
	public TextView headText;
	public RelativeLayout itemRL;
	public ImageView itemImage;
	public TextView itemText;
	public TextView itemTile;	
	public TextView itemTime;
	public TextView itemInfo;
	public ImageView itemImg;
	/**
	 * itemRl differs from itemRL only in letter case and is read from a different id, so the two
	 * must not be swapped.
	 */
	public RelativeLayout itemRl;
	public TextView atTitle;
	public TextView atTime;
	public RelativeLayout atRl;
	public ImageView atLine;
	public WebView atWebview;
	
   /**
    * res is a layout resource id. The inflated root is returned through view, and because it is
    * not attached here, the caller must add it to a parent itself.
    */
   public static BAOfficialArticleHolder initView(Context context,int res){
	   BAOfficialArticleHolder holder=new BAOfficialArticleHolder();
	   // With a null root the view is not attached to any parent, and the layout_width and
	   // layout_height on its XML root element are not turned into LayoutParams.
	   holder.view=LayoutInflater.from(context).inflate(res, null);
	   holder.headRL=(RelativeLayout) holder.view.findViewById(R.id.rl_official_head_item);
	   holder.headImage=(ImageView) holder.view.findViewById(R.id.official_article_bigimg);
	   holder.headText=(TextView) holder.view.findViewById(R.id.official_article_bigimg_text);
	   holder.itemRL=(RelativeLayout) holder.view.findViewById(R.id.rl_official_item);
	   holder.itemImage=(ImageView) holder.view.findViewById(R.id.official_article_item_img);
	   holder.itemText=(TextView) holder.view.findViewById(R.id.official_article_text);
	   holder.itemTile=(TextView) holder.view.findViewById(R.id.official_article_title);
	   holder.itemTime=(TextView) holder.view.findViewById(R.id.official_article_time);
	   holder.itemImg=(ImageView) holder.view.findViewById(R.id.official_article_img);
	   holder.itemInfo=(TextView) holder.view.findViewById(R.id.official_article_info);
	   holder.itemRl=(RelativeLayout) holder.view.findViewById(R.id.official_article_rl);
	   holder.atTitle=(TextView) holder.view.findViewById(R.id.at_title);
	   holder.atTime=(TextView) holder.view.findViewById(R.id.at_time);
	   holder.atRl=(RelativeLayout) holder.view.findViewById(R.id.at_article_rl);
	   holder.atLine=(ImageView) holder.view.findViewById(R.id.official_article_line);
	   // The WebView is only located here; no settings or content are applied to it, so callers
	   // configure and load it themselves.
	   holder.atWebview=(WebView) holder.view.findViewById(R.id.at_webview);
	  return holder;
   }

}
