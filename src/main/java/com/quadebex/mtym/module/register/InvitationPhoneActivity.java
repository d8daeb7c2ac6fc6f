/*
 * Loads every phone-number row from the contacts provider in the background, turns each row into
 * an EaseUser and lists them with letter headers, so the user can pick numbers one by one, all at
 * once, or through a text filter. Choices live in two places: each item's selected flag, and
 * selectList, which is matched by phone string. selectList outlives reloads, because every query
 * result re-marks items whose phone appears in it. Tapping the upper bar plays a short animation
 * and then opens SearchPhoneActivity; the picks it returns are merged into selectList. The OK
 * action joins the selected phones of the current adapter with commas and returns them in the
 * "phones" extra.
 */
package com.quadebex.mtym.module.register;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.SearchTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @describe pick phone contacts to invite
 */
public class InvitationPhoneActivity extends BaseActivity implements View.OnClickListener{

    private TextView cancelTv;
    private TextView doneTv;
    private RelativeLayout upR;
    private RelativeLayout downR;
    private TextView allTv;
    private ImageView OkImg;
    private RelativeLayout titleR;
    private ImageView cancelImg;
    /**
     * Right-hand label of the title bar. Each tap compares it with the select-all text to decide
     * whether to select or clear every item, then flips it to the other text.
     */
    private String  value = "全选";

    private EditText searchEdit;
    private ListView iListView;

    /**
     * Stays null until a query returns at least one row. Every setAdapter call replaces it, and
     * the click handlers read items through it.
     */
    private BaseAdapter adapter;
    private  static final String NUMBER = "number";
    private  static final String SORT_KEY = "sort_key";
    private static final String NAME = "name";

    private AsyncQueryHandler asyncQuery;
    /**
     * The list on screen. It is replaced by a new filter result on each keystroke and by a new
     * list on each non-empty query result.
     */
    private ArrayList<EaseUser> list;//all phonenumber
    /**
     * The last full query result, which is the same object as list at the time it is set. Typed
     * filters search this list, so narrowing the text never loses rows.
     */
    private ArrayList<EaseUser> allList;//all phonenumber before filtering
    /**
     * Numbers the user picked, compared only by getPhone. Duplicates can build up, because picks
     * returned from the search screen are appended without checking.
     */
    private  ArrayList<EaseUser> selectList;//select phonenumber
    /**
     * Built on the first tap of the upper bar. upR's height is read once at that moment and the
     * animator is then reused.
     */
    private ValueAnimator mUpAnim;
    private TitleBar mTitleBar;
    @Override
    protected int getContentView() {
        return  R.layout.activity_invitationphone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initTitleBar() {

        mTitleBar = (TitleBar) findViewById(R.id.activity_invitation_phone_titlebar);
        mTitleBar.setTitle(getString(R.string.setting_invitation));
        mTitleBar.setRightText(value);

        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                InvitationPhoneActivity.this.finish();
            }
        });

        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) {
                    MSToast.show("当前没有联系人");
                    return;
                }
                // check is true when the label reads select-all. Items are then marked selected,
                // and the label turns to its clear-all text.
                boolean check = value.equals("全选")?true:false;
                if(check == true) {
                    value = "取消全选";
                } else {
                    value = "全选";
                }
                mTitleBar.setRightText(value);

                // The isSelected flags on the adapter's items change here, and deselected phones
                // also leave selectList; the OK button reads those flags, not selectList.
                for (int i = 0; i < adapter.getCount(); i++) {
                    EaseUser selectUser = (EaseUser) adapter.getItem(i);
                    selectUser.setSelected(check);
                    if (!check) {
                        for (int k = selectList.size() - 1; k >= 0; k--) {
                            if (selectList.get(k).getPhone().equals(selectUser.getPhone())) {
                                selectList.remove(k);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * @describe ui init
     */
    private void initView() {
        initTitleBar();

        selectList = new ArrayList<>();
        titleR = (RelativeLayout)findViewById(R.id.titlebar);
        String inputType = getIntent().getStringExtra("input_invitation_phone");
        // The extra must be present, since equals is called on it. "setting" shows the TitleBar;
        // any other value shows the layout's own title bar instead.
        if(inputType.equals("setting")) {
            mTitleBar.setVisibility(View.VISIBLE);
            titleR.setVisibility(View.GONE);
        } else {
            mTitleBar.setVisibility(View.GONE);
            titleR.setVisibility(View.VISIBLE);
        }

        cancelImg = (ImageView)findViewById(R.id.invitation_phone_cancelimg);
        cancelImg.setOnClickListener(this);

        cancelTv = (TextView)findViewById(R.id.invitaion_phone_back);
        doneTv = (TextView)findViewById(R.id.invitation_phone_cancel);
        allTv = (TextView)findViewById(R.id.invitaion_phone_done);
        OkImg = (ImageView)findViewById(R.id.invitation_phone_ok);

        cancelTv.setOnClickListener(this);
        doneTv.setOnClickListener(this);
        allTv.setOnClickListener(this);
        OkImg.setOnClickListener(this);

        upR = (RelativeLayout)findViewById(R.id.invitation_phone_relative_up);
        downR = (RelativeLayout)findViewById(R.id.invitation_phone_relative_down);

        //filter the contacts while typing
        searchEdit = (EditText)findViewById(R.id.invitation_phone_searchEditText);
        searchEdit.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)) {//match restrction conditons
                    // Each keystroke filters the full loaded list and stores the result into
                    // list. Clearing the text reloads every contact from the provider.
                    list = SearchTools.searchUser(allList , s.toString() , null);
                    setAdapter(list);
                } else {
                    initData();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //select invitationphone
        upR.setOnClickListener(this);

        iListView = (ListView)findViewById(R.id.invitation_phone_searchlist);
        iListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped item's flag, then keeps selectList in step: the item is added
                // when it becomes selected and entries with the same phone are removed when it is
                // cleared.
                EaseUser mUser = (EaseUser)adapter.getItem(position);
                mUser.setSelected(!mUser.isSelected());
                adapter.notifyDataSetChanged();

                boolean getSelected = mUser.isSelected();
                if(getSelected) {
                    selectList.add(mUser);
                } else {
                    for(int i = 0 ; i < selectList.size() ; i ++) {
                        if(selectList.get(i).getPhone().equals(mUser.getPhone())) {
                            selectList.remove(i);
                        }
                    }
                }
            }
        });
        // Must be created before initData runs, because initData starts its query through this
        // handler.
        asyncQuery = new MyAsyncQueryHandler(getContentResolver());
        initData();
    }
    private void initData() {
        // Starts a background query on phone data rows. Projection indexes 1 to 3 (display name,
        // number, sort key) are what onQueryComplete reads, and rows come back in localized
        // sort-key order. The result arrives later in onQueryComplete, so nothing here changes
        // list or adapter.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones");
        String[] projection = {"_id", "display_name", "data1", SORT_KEY};
        asyncQuery.startQuery(0, null, uri, projection, null, null,
                "sort_key COLLATE LOCALIZED asc");
    }

    /**
     * @describe set the adapter
     *list searchs result
     */
    private void setAdapter(List<EaseUser> list) {

        // Builds a new adapter around the given list object. The adapter holds the same EaseUser
        // instances as list and allList, so flag changes made through the adapter show up in those
        // lists too.
        adapter = new ListAdapter(InvitationPhoneActivity.this, list);
        iListView.setAdapter(adapter);
    }


    /**
     * @describe setOnClickListener
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.invitaion_phone_back:
                finish();
                break;

            case R.id.invitation_phone_cancel:
                // Reloads all contacts and brings the upper bar back. Clearing the search text
                // also fires the watcher's empty branch, which starts a second query.
                initData();
                upR.setVisibility(View.VISIBLE);
                downR.setVisibility(View.GONE);
                searchEdit.getText().clear();
                hideIM();
                break;
            case R.id.invitaion_phone_done:
                // Works like the title-bar toggle, but the direction comes from allTv's current
                // text instead of value.
                boolean check = allTv.getText().toString().equals("全选")?true:false;
                if(check == true) {
                    allTv.setText("取消全选");
                } else {
                    allTv.setText("全选");
                }

                // adapter stays null until a query returns at least one row; the resulting
                // exception is shown as the no-contacts toast. Deselected phones also leave
                // selectList, as with the title bar toggle.
                try {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        EaseUser selectUser = (EaseUser) adapter.getItem(i);
                        selectUser.setSelected(check);
                        if (!check) {
                            for (int k = selectList.size() - 1; k >= 0; k--) {
                                if (selectList.get(k).getPhone().equals(selectUser.getPhone())) {
                                    selectList.remove(k);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }catch(Exception e) {//数据为空
                    MSToast.show("当前没有联系人");
                }
                break;
            case R.id.invitation_phone_ok:

                //attach extras in Intent for sending
                String numberStr = "";

                try {
                    for (int i = 0; i < adapter.getCount(); i++ ) {
                        EaseUser selectUser = (EaseUser)adapter.getItem(i);
                        if(selectUser.isSelected()) {
                            numberStr += selectUser.getPhone()+ ",";
                        }
                    }

                    if(numberStr.endsWith(",")) {
                        numberStr = numberStr.substring(0 , numberStr.length() - 1);
                    }

                    //send number
                    if(!numberStr.equals("")) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("phones", numberStr);
                        setResult(RESULT_OK, mIntent);
                        finish();
                    } else {
                        MSToast.show("没有选中");
                    }
                }catch(Exception e) {//数据为空
                    MSToast.show("当前没有联系人");
                }

                break;
            case R.id.invitation_phone_cancelimg:
                // Clearing the text triggers the watcher's reload as well, so two queries start
                // from this tap.
                searchEdit.getText().clear();
                initData();
                hideIM();
                break;
            case R.id.invitation_phone_relative_up:

                if(mUpAnim == null) {
                    initUpAnim();
                }

                mUpAnim.start();
                break;

            default:
                break;
        }
    }

    private void initUpAnim() {
        // Counts from 0 to upR's height over 250 ms at a linear rate. The update listener does
        // nothing, so only the end callback has an effect.
        mUpAnim = ValueAnimator.ofInt(0, upR.getHeight());
        mUpAnim.setDuration(250);
        mUpAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        mUpAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Bundle bundle = new Bundle();
                // Hands over the list currently on screen, which may be filtered. It is still null
                // if no query has returned rows.
                bundle.putSerializable("EaseUser",list);
                bundle.putString("input_search_phone", getIntent().getStringExtra("input_invitation_phone"));

                // Request code 1020 sends the search screen's result to the matching branch of
                // onActivityResult.
                ActivitysManager.start(InvitationPhoneActivity.this , SearchPhoneActivity.class, bundle, 1020);
                overridePendingTransition(R.anim.fade_in , 0);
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

    /**
     * @describe load the contacts sorted by sort key
     */
    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Only a non-empty cursor rebuilds the lists; an empty or null result leaves list,
            // allList and adapter as they were. The cursor is closed in both cases.
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<EaseUser>();
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    EaseUser mUser = new EaseUser();
                    cursor.moveToPosition(i);
                    String name = cursor.getString(1);
                    String phoneNum = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    // Removes the first three characters of numbers that begin with this prefix.
                    // Example: "+8613800000000" is stored as "13800000000", so the same number
                    // matches with or without the prefix.
                    if (phoneNum.startsWith("+86")) {
                        mUser.setName(name);
                        mUser.setPhone(phoneNum.substring(3));//(+86)
                        mUser.setSortKey(sortKey);

                    } else {
                        mUser.setName(name);
                        mUser.setPhone(phoneNum);
                        mUser.setSortKey(sortKey);
                    }
                    mUser.setSelected(false);
                    // The letter is the first character of the sort key, so every row needs a
                    // non-empty sort key.
                    mUser.setLetter(mUser.getSortKey().substring(0, 1));
                    // Restores picks across reloads: any row whose phone matches a selectList
                    // entry comes back selected.
                    for(int k = 0 ; k < selectList.size() ; k ++ ){
                        if(selectList.get(k).getPhone().equals(mUser.getPhone())) {
                            mUser.setSelected(true);
                        }
                    }

                    list.add(mUser);
                }
                // Sets the unfiltered source that later keystrokes search.
                allList = list;
                if (list.size() > 0) {
                    setAdapter(list);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Shows the given list as rows with a name, a number, a check image and an optional letter
     * header. It reads the list by reference and does not copy it.
     */
    private class ListAdapter extends BaseAdapter {
        protected boolean mDataValid;
        private LayoutInflater inflater;
        private List<EaseUser> list;

        private HashMap<String, Integer> alphaIndexer;
        private String[] sections;

        public ListAdapter(Context context, List<EaseUser> list) {

            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Inflates a new row only when there is no view to recycle, and caches its child views
            // in a ViewHolder tag. Recycled rows reuse the cached views.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_invitationphone, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);//#ABCDEFG
                holder.name = (TextView) convertView.findViewById(R.id.view_invitationphone_item_name);
                holder.number = (TextView) convertView.findViewById(R.id.view_invitationphone_item_phone);
                holder.checkbox = (ImageView)convertView.findViewById(R.id.view_invitationphone_item_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            EaseUser mUser = list.get(position);

            String name = mUser.getName();
            String number = mUser.getPhone();
            holder.name.setText(name);
            holder.number.setText(number);

            // Both branches are needed, because a recycled row may still carry the previous item's
            // checked state.
            if(mUser.isSelected()) {
                holder.checkbox.setSelected(true);
            } else {
                holder.checkbox.setSelected(false);
            }

            /**
             * @describe sort phonenumber
             */
            String currentAlpha = getAlpha(list.get(position).getSortKey());
            boolean bRet = true;
            String previewAlpha;
            // A header appears when this row's letter differs from the one before it. Example:
            // sort keys "An", "Bo", "Bi" give header A on row 0, header B on row 1 and none on row
            // 2. The first row is compared with " ", which getAlpha never returns, so that row
            // always gets a header.
            if ((position - 1) >= 0) {
                previewAlpha = getAlpha(list.get(position - 1).getSortKey());
            } else {
                previewAlpha = " ";
            }
            if (previewAlpha.equals(currentAlpha)) {
                bRet = false;
            }

            if (bRet) {
                // show the letter header only on the first item of each letter
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentAlpha);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * @describe get key A-Z # leftup
     * return string
     */
    private String getAlpha(String str) {

        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        // compile regex rule
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else
            return "#";
    }

    /**
     * Caches the four child views of an inflated row, so getView does not look them up again for
     * recycled rows.
     */
    private static class ViewHolder {
        TextView alpha;//ABCDEFG....
        TextView name;
        TextView number;
        ImageView checkbox;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Appends the picks returned in the "selectList" extra to selectList, marks the
            // matching rows in list, and rebuilds the adapter. A null Intent, a missing extra or a
            // null list throws inside the try and is ignored, so later steps are skipped.
            case 1020://SearchPhoneActivity then return list
                try {
                    ArrayList<EaseUser> mlist = data.getParcelableArrayListExtra("selectList");
                    for(int i = 0 ; i < mlist.size() ; i ++) {
                        selectList.add(mlist.get(i));
                    }

                    //return to current list EaseUser
                    for(int i = 0 ; i < list.size() ; i ++) {
                        for(int j = 0 ; j < selectList.size() ; j ++ ) {
                            if(list.get(i).getPhone().equals(selectList.get(j).getPhone())) {
                                list.get(i).setSelected(true);
                            }
                        }
                    }
                    setAdapter(list);

                }catch(Exception ex) {

                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
