/*
 * Lets the user filter a contact list handed in by the caller, tick contacts, and return the
 * ticked ones. The contacts arrive as a serializable extra under "EaseUser". Each text change runs
 * them through SearchTools.searchUser and replaces the list adapter with a new ListAdapter over
 * the matches. Row clicks flip an EaseUser's selected flag and redraw the list. The done button
 * gathers the selected users of the current adapter into a result intent under "selectList" with
 * result code 1020. The "input_search_phone" extra picks one of two colour schemes for the top
 * bar.
 */
package com.quadebex.mtym.module.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.tools.SearchTools;
import com.quadebex.mtym.common.widget.SlideListView;
import com.quadebex.mtym.model.bean.EaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class SearchPhoneActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private EditText mEditText;
    private TextView doneTv;
    /**
     * Unfiltered contacts from the launching intent; every search starts from this list.
     */
    private ArrayList<EaseUser> mContactData;
    /**
     * Adapter for the current search result. It stays null until the first text change, and the
     * done handler checks for that.
     */
    private BaseAdapter adapter;
    private SlideListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        doneTv = (TextView) findViewById(R.id.activity_search_phone_done);
        doneTv.setOnClickListener(this);
        findViewById(R.id.activity_search_phone_clear).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.activity_search_phone_et);
        mEditText.requestFocus();
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box holds text.
                if (TextUtils.isEmpty(s)) {
                    findViewById(R.id.activity_search_phone_clear).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.activity_search_phone_clear).setVisibility(View.VISIBLE);
                }
                // Each change searches the full contact list again instead of narrowing the
                // previous result, so deleting characters widens the matches.
                ArrayList<EaseUser> searchUser = SearchTools.searchUser(mContactData, s.toString(), null);
                setAdapter(searchUser);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // "setting" gives a light grey bar with black done text; any other value gives a darker
        // grey bar with white text. The extra must be present, because equals is called on it.
        if (getIntent().getStringExtra("input_search_phone").equals("setting")) {
            findViewById(R.id.activity_search_phone_top).setBackgroundColor(Color.rgb(220, 220, 220));
            mEditText.setBackgroundResource(R.drawable.bg_search_edit);
            doneTv.setTextColor(Color.BLACK);
        } else {
            findViewById(R.id.activity_search_phone_top).setBackgroundColor(Color.rgb(160, 160, 162));
            mEditText.setBackgroundResource(R.drawable.search_bar_edit_white);
            doneTv.setTextColor(Color.WHITE);
        }

        mListView = (SlideListView) findViewById(R.id.activity_search_phone_list);
        mListView.setOnItemClickListener(this);
        mContactData = (ArrayList<EaseUser>) getIntent().getSerializableExtra("EaseUser");
    }

    private void setAdapter(ArrayList<EaseUser> list) {
        adapter = new ListAdapter(this, list);
        mListView.setAdapter(adapter);
    }

    /**
     * Returns the upper-cased first non-space character of a sort key when it is an ASCII letter,
     * otherwise "#". Example: " lily" trims to "lily", its first char is 'l', so the result is
     * "L"; "3abc", "" and null all give "#".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * Row adapter for one search result. Each row's header letter comes from comparing its own
     * sort key with the key of the row above, so the letters only group when the list arrives
     * ordered by sort key.
     */
    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<EaseUser> list;
        private String[] sections;
        private HashMap<String, Integer> alphaIndexer;
        protected boolean mDataValid;

        public ListAdapter(Context context, List<EaseUser> list) {
            inflater = LayoutInflater.from(context);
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
            // Rows are recycled through the holder stored in the view tag, so every field below
            // must be set on each call, including whether the letter header is visible.
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_invitationphone, null);
                holder = new ViewHolder();
                holder.alpha = ((TextView) convertView.findViewById(R.id.alpha));
                holder.name = (TextView) convertView.findViewById(R.id.view_invitationphone_item_name);
                holder.number = (TextView) convertView.findViewById(R.id.view_invitationphone_item_phone);
                holder.checkbox = (ImageView) convertView.findViewById(R.id.view_invitationphone_item_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String name;
            String number;
            name = list.get(position).getName();
            number = list.get(position).getPhone();

            holder.name.setText(name);
            holder.number.setText(number);
            if (list.get(position).isSelected()) {
                holder.checkbox.setSelected(true);
            } else {
                holder.checkbox.setSelected(false);
            }
            // 当前项首字母
            String cAlpha = getAlpha(list.get(position).getSortKey());
            // 上一项首字母
            String pAlpha;

            // Row 0 is compared with " ", which getAlpha never returns, so the first row always
            // shows its header. Example: sort keys "anna", "amy", "bob" give header "A" on row 0,
            // no header on row 1, and "B" on row 2.
            if ((position - 1) >= 0) {
                pAlpha = getAlpha(list.get(position - 1).getSortKey());
            } else {
                pAlpha = " ";
            }

            if (!pAlpha.equals(cAlpha)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(cAlpha);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    private static class ViewHolder {

        TextView alpha;
        TextView name;
        TextView number;
        ImageView checkbox;
    }

    /**
     * Flips the selection on the clicked EaseUser object itself, then redraws so its checkbox
     * picks up the new state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EaseUser user = (EaseUser) adapter.getItem(position);
        user.setSelected(!user.isSelected());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_searchphone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Collects only users ticked in the current adapter. If nothing was ever typed, the
            // adapter is still null and an empty list is returned.
            case R.id.activity_search_phone_done:
                ArrayList<EaseUser> list = new ArrayList<EaseUser>();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    EaseUser user = (EaseUser) adapter.getItem(i);
                    if (user.isSelected()) {
                        list.add(user);
                    }
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selectList", list);
                setResult(1020, intent);
                finish();
                break;
            case R.id.activity_search_phone_clear:
                // Setting empty text fires onTextChanged, which hides this button and rebuilds the
                // list from an empty query.
                mEditText.setText("");
                break;
        }
    }
}
