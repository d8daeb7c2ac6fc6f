/*
 * Helpers for @-mentions. dealAtUser appends coloured @names to an edit box and records the users
 * in a caller-owned list. onEditTextChanged prunes that list and removes broken mentions as the
 * text changes, and getAtIds joins the ids in the list. The format methods style finished text by
 * colouring each known @name; formatAtUserContent also makes each name open that user's details.
 */
package com.quadebex.mtym.common.tools;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.model.bean.AtUser;
import com.quadebex.mtym.model.bean.DynamicLinkUser;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public class AtUserTools {
    /**
     * Ids are joined with commas only between them, so ids 3, 8 and 12 give "3,8,12"; a null or
     * empty list gives "".
     */
    public static String getAtIds(ArrayList<EaseUser> mAtUsers) {
        if (mAtUsers == null || mAtUsers.isEmpty()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int size = mAtUsers.size();
        for (int i = 0; i < size; i++) {
            if (i != 0) sb.append(",");
            sb.append(mAtUsers.get(i).getUserid());
        }
        return sb.toString();
    }

    public static void dealAtUser(ArrayList<EaseUser> mAtUsers, ArrayList<EaseUser> atUsers, EditText editText) {
        if (atUsers!=null && !atUsers.isEmpty()) {
            if (mAtUsers==null) {
                mAtUsers=new ArrayList<>();
            }
            SpannableStringBuilder atNames = new SpannableStringBuilder();
            for (EaseUser user : atUsers) {
                SpannableString span = new SpannableString("@" + user.getName());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(editText.getResources().getColor(R.color.at_user_text_color));
                // Exclusive-exclusive flags keep text typed just before or after a name out of the
                // colour span, and that span is what later marks the mention.
                span.setSpan(foregroundColorSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                atNames.append(span);
                boolean isAdd=true;
                for (EaseUser u:mAtUsers){
                if (u.getUserid().equals(user.getUserid())) {
                    isAdd=false;
                    break;
                }
                }
                if (isAdd){
                    mAtUsers.add(user);
                }
            }
            editText.getText().append(atNames);
        }
    }
    /**
     * 监听内容变化，移除已经删掉的人名
     *
     * @param start 输入文字变化的地方
     * @param count 删除的字个数
     */
    public static void onEditTextChanged(ArrayList<EaseUser> mAtUsers, EditText editText, int start, int count) {

        //删除的位置
        Editable editText_str = editText.getText();
        // Mentions are found only through their colour spans; when none are left, the whole list
        // is cleared below.
        ForegroundColorSpan[] spans = editText_str.getSpans(0, editText_str.length(), ForegroundColorSpan.class);

        if (spans == null || spans.length == 0) {
            //全部删除
            if (mAtUsers != null) {
                mAtUsers.clear();
            }
            return;
        }

        // Each branch that acts on a span returns, so at most one span changes per call.
        for (int i = 0; i < spans.length; i++) {

            int spanStart = editText_str.getSpanStart(spans[i]);
            int spanEnd = editText_str.getSpanEnd(spans[i]);

            // If coloured text remains but no users are tracked, that coloured run is deleted as a
            // whole.
            if (mAtUsers == null || mAtUsers.isEmpty()) {
                editText_str.delete(spanStart, spanEnd);
                return;
            }
            // When count is above zero and the change lies strictly inside a mention, count
            // characters starting at start are removed.
            if (count > 0 && start > spanStart && start < spanEnd) {

                editText_str.delete(start, count + start);
                return;
            }
            int count_result = count;
            // With count zero, users whose "@name" no longer occurs anywhere in the text are
            // dropped. The span's text is then deleted if it matches no remaining user's "@name".
            // For example, with only one user listed, cutting "@abcd" to "@abc" drops that user
            // and removes "@abc".
            if (count_result == 0) {

                boolean del = true;
                //没有变动
                //没有 name
                String name = editText_str.subSequence(spanStart, spanEnd).toString();
                Iterator<EaseUser> iterator = mAtUsers.iterator();
                while (iterator.hasNext()) {

                    EaseUser info = iterator.next();
                    if (!editText_str.toString().contains("@" + info.getName())) {
                        iterator.remove();
                    } else {
                        //说明不用删
                        if (name.equals("@" + info.getName())) {
                            del = false;
                        }
                    }
                }

                if (del) {
                    editText_str.delete(spanStart, spanEnd);
                    return;
                }

            }

        }

    }
    public static SpannableString formatDynamicAtUserContent(Activity context ,ArrayList<DynamicLinkUser> mAtUsers,String content){
        ArrayList<EaseUser> users=new ArrayList<>();
        for (DynamicLinkUser atUser:mAtUsers){
            EaseUser user=new EaseUser();
            user.setName(atUser.username);
            user.setUserid(atUser.userid);
            users.add(user);
        }
        return formatAtUserContent(context,users,content);
    }
    public static SpannableString formatAtUserContent(Activity context ,ArrayList<EaseUser> mAtUsers,String content){
            if (TextUtils.isEmpty(content)) return new SpannableString("");
            content = content.trim();
            SpannableString spannableString = new SpannableString(content);
            if (mAtUsers == null || mAtUsers.isEmpty()) {
                return spannableString;
            }
            int lenght = content.length();
            for (EaseUser user : mAtUsers) {
                if (TextUtils.isEmpty(user.getName())) {
                    continue;
                }
                String name = "@" + user.getName();
                //结尾是  名字
                if (content.endsWith(name)) {
                    // String.split drops trailing empty strings, so a mention at the end of the
                    // content leaves no piece after it and the loop below would miss it.
                    spannableString.setSpan(new DynamicClickableSpan(context,user.getUserid()), lenght - name.length(), lenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.at_user_text_color)), lenght - name.length(), lenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Pattern.quote makes regex characters in a name match literally.
                String[] split = content.split(Pattern.quote(name));

                if (split != null && split.length != 0) {
                    int left = 0;
                    // Piece i is followed by one occurrence, so that occurrence starts after the
                    // total length of all earlier pieces and names. "hi @Al ok @Al" splits into
                    // "hi " and " ok ", which gives 3 to 6 here, while 10 to 13 comes from the
                    // endsWith step.
                    for (int i = 0; i < split.length - 1; i++) {
                        left += split[i].length();
                        int start = left;
                        left += name.length();
                        int end = left;
                        spannableString.setSpan(new DynamicClickableSpan(context,user.getUserid()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.at_user_text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                }
            }
            return spannableString;
        }
    /**
     * Uses the same positions as formatAtUserContent, but names are only coloured, not made
     * clickable. The colour comes from the application instance because no Activity is passed.
     */
    public static SpannableString formatCommentAtUserContent(ArrayList<AtUser> mAtUsers,String content){

        if (TextUtils.isEmpty(content)){
            return new SpannableString("");
        }
        content = content.trim();
        SpannableString spannableString = new SpannableString(content);
        if (mAtUsers==null || mAtUsers.isEmpty()){
            return spannableString;
        }
        int lenght=content.length();
        for (AtUser user : mAtUsers) {
            if (TextUtils.isEmpty(user.name)){
                continue;
            }
            String name = "@" + user.name;
            //结尾是  名字
            if (content.endsWith(name)) {
                spannableString.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.at_user_text_color)), lenght - name.length(), lenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            String[] split = content.split(Pattern.quote(name));

            if (split!=null && split.length!=0){
                int left=0;
                for (int i=0; i<split.length-1;i++){
                    left+=split[i].length();
                    int start=left;
                    left+=name.length();
                    int end=left;
                    spannableString.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.at_user_text_color)), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

            }
        }
        return spannableString;
    }
    /**
     * Clicking opens UserDetailActivity from the stored Activity and passes the user id under
     * "user_id".
     */
    public static class DynamicClickableSpan extends ClickableSpan {
        private Activity mContext;
        private String mUid;
        public DynamicClickableSpan(Activity context,String uid){
            super();
            mContext=context;
            mUid=uid;
        }
        @Override
        public void onClick(View widget) {
            Bundle bundle=new Bundle();
            bundle.putSerializable("user_id", mUid);
            ActivitysManager.start(mContext, UserDetailActivity.class,bundle);
        }

        /**
         * Does not call super, so the default link colour and underline are not applied; the
         * colour comes from the separate ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
          ds.setUnderlineText(false);
        }
    }
}
