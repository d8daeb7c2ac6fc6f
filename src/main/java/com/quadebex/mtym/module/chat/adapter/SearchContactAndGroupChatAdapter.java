/*
 * Binds a mixed list of search results to an Android list view using two row layouts. EaseUser
 * entries get a contact row with avatar, name, position and department, and any other object gets
 * a group row. getItemViewType decides the layout for each position, and getView either inflates
 * that layout and stores a new holder as the view's tag or reads the holder back from a recycled
 * view. Only contact rows are filled with data; group rows get their views looked up but nothing
 * set on them.
 */
package com.quadebex.mtym.module.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.EaseUser;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchContactAndGroupChatAdapter extends BaseAdapter {


    protected Activity mContext;
    /**
     * The caller's list is stored by reference, not copied, so the caller's later changes show up
     * once the list view refreshes.
     */
    private ArrayList<Object> ls;
    private HashMap<String, ArrayList<String>> mMemberUrlMap;
    /**
     * Tells the list view there are two row layouts, so it recycles views only within the same
     * type, matching values 0 and 1.
     */
    private final int VIEW_TYPE = 2;
    private final int TYPE_0 = 0;
    private final int TYPE_1 = 1;
    private int keyColor;
    private String keyWord;

    public SearchContactAndGroupChatAdapter(Activity context, ArrayList<Object> lt) {
        this.ls = lt;
        this.mContext = context;
        mMemberUrlMap = new HashMap<>();
        // The highlight color is resolved once, from the application's resources rather than the
        // activity passed in.
        keyColor = App.getInstance().getResources().getColor(R.color.color_0090ff);
    }

    @Override
    public int getCount() {
        return ls.size();
    }

    @Override
    public Object getItem(int position) {
        return ls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // This class check is the only rule splitting rows: any other element, including null,
        // falls to type 1.
        if (ls.get(position) instanceof EaseUser) {
            return TYPE_0;
        }
        return TYPE_1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The type is worked out first because it picks both the layout to inflate and the holder
        // class to cast a recycled tag to.
        int type= getItemViewType(position);
        ViewHolder0 holder0=null;
        ViewHolder1 holder1=null;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            switch (type) {
                case TYPE_0:
                    convertView = inflater.inflate(R.layout.view_contact_item, null);
                    holder0 = new ViewHolder0();
                    // The contact layout is shared, so its checkbox is hidden here to keep search
                    // rows free of it.
                    convertView.findViewById(R.id.view_contact_item_checkbox).setVisibility(View.GONE);
                    holder0.avatar = (ImageView) convertView.findViewById(R.id.view_contact_item_avatar);
                    holder0.name = (TextView) convertView.findViewById(R.id.view_contact_item_name);
                    holder0.position = (TextView) convertView.findViewById(R.id.view_contact_item_position);
                    holder0.deptname = (TextView) convertView.findViewById(R.id.view_contact_item_department);
                    convertView.setTag(holder0);
                    break;
                case TYPE_1:
                    convertView=inflater.inflate(R.layout.search_group_item,null);
                    holder1=new ViewHolder1();
                    holder1.name= (TextView) convertView.findViewById(R.id.name);
                    holder1.avatar= (ImageView) convertView.findViewById(R.id.avatar);
                    convertView.setTag(holder1);
                    break;
            }

        } else {
            // The cast relies on the list view handing back only views of the same type, which
            // getViewTypeCount and getItemViewType ensure.
            switch (type) {
                case TYPE_0:
                    holder0 = (ViewHolder0) convertView.getTag();
                    break;
                case TYPE_1:
                    holder1= (ViewHolder1) convertView.getTag();
                    break;
            }
        }
        // Group rows skip this block, so they are returned with their holder set up but no text or
        // image bound.
        if (type == TYPE_0){
            EaseUser user = (EaseUser) ls.get(position);
            holder0.name.setText(user.getName());
            holder0.position.setText(user.getPosition());
            holder0.deptname.setText(user.getDeptname());
            // The stored image path is run through UrlTools.urlAppend before it is loaded into the
            // avatar.
            ImageLoader.loaderImage(holder0.avatar, UrlTools.urlAppend(user.getImgurl()));
        }
        return convertView;
    }


    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Caches the contact row's child views so a recycled row needs no repeated findViewById calls.
     */
    public class ViewHolder0 {
        ImageView avatar;
        TextView name;
        TextView position;
        TextView deptname;

    }

    public class ViewHolder1{
        ImageView avatar;
        TextView name;
    }
}
