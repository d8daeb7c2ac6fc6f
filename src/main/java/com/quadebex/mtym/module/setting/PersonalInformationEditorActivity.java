/*
 * Edits one profile field, chosen by the "key" extra, and sends the new value to the server.
 * onCreate copies the key and its current value from the intent. initTitleBar then sets a matching
 * title and a submit button, and init prefills the text box with per-field length and input
 * limits. Submitting validates the text and calls xiugaigerenxinxi, which posts it with
 * NetApi.user.updateUserAttr. On success it updates the same field on App.EASEUSER, saves the user
 * cache, calls App.onUserChangeds and closes the screen.
 */
package com.quadebex.mtym.module.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prilevex.lib.UI;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.UserInfos;
import com.quadebex.mtym.model.response.BaseResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalInformationEditorActivity extends BaseActivity implements View.OnClickListener{
    private TitleBar titlebar;                  //头部title
    private EditText bianjiedittext;            //编辑框
    /**
     * Field name taken from the intent; the seven names checked in onCreate are the only values it
     * is set to.
     */
    private String key;
    /**
     * Initial text for the box; init writes it into bianjiedittext.
     */
    private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // Each check copies both extras only when the key is one of the seven known names. The
        // same names drive the title, the input limits and which App.EASEUSER setter runs.
        if (extras.getString("key").equals("name")){
            key = "name";
            value = extras.getString("value");
        }
        if (extras.getString("key").equals("position")){
            key = "position";
            value = extras.getString("value");
        }
        if (extras.getString("key").equals("jobnumber")){
            key = "jobnumber";
            value = extras.getString("value");
        }
        if (extras.getString("key").equals("email")){
            key = "email";
            value = extras.getString("value");
        }
        if (extras.getString("key").equals("wechat")){
            key = "wechat";
            value = extras.getString("value");
        }
        if (extras.getString("key").equals("qq")){
            key = "qq";
            value = extras.getString("value");
        }
        if (extras.getString("key").equals("hobby")){
            key = "hobby";
            value = extras.getString("value");
        }

        // Must run after key is set, since both methods branch on it.
        initTitleBar();
        init();

    }

	private void initTitleBar() {
        titlebar = (TitleBar)findViewById(R.id.activity_wodexinxibianji_titlebar);

        if (key.equals("name")){
            titlebar.setTitle("姓名");
        }else if (key.equals("position")){
            titlebar.setTitle("职位");
        }else if (key.equals("jobnumber")){
            titlebar.setTitle("工号");
        }else if (key.equals("wechat")){
            titlebar.setTitle("微信");
        }else if (key.equals("qq")){
            titlebar.setTitle("QQ号");
        }else if (key.equals("hobby")) {
            titlebar.setTitle("个人爱好");
        }else if (key.equals("email")) {
            titlebar.setTitle("邮箱");
        }else {
            titlebar.setTitle("个人信息");
        }
        titlebar.setRightVisibility(View.VISIBLE);
        titlebar.setRightText(getString(R.string.tijiao),17);
        titlebar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalInformationEditorActivity.this.finish();
            }
        });
        // Submit handler: the trimmed text must be non-empty, and an email must also pass isEmail.
        // Otherwise a message is shown and nothing is sent.
        titlebar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                String inputname = bianjiedittext.getText().toString().trim();
                if (TextUtils.isEmpty(inputname)){
                    UI.showMessage("输入内容不能为空！");
                    return;
                }
                if (key.equals("email")){
                    if(isEmail(inputname)){
                        xiugaigerenxinxi(key,inputname);
                    }else {
                        UI.showMessage("请输入正确的邮箱格式");
                    }
                }else {
                    xiugaigerenxinxi(key,inputname);
                }
            }
        });
    }

    public void xiugaigerenxinxi(final String key, final String value){
        // Counts bytes in the platform default charset, not characters. With UTF-8 a CJK character
        // costs three bytes, so 33 of them (99 bytes) pass while 34 (102 bytes) are rejected. init
        // separately caps input at 20 or 30 characters.
        if (value.toString().getBytes().length>=100){
            UI.showMessage("超出字符限制");
            return;
        }

        NetApi.user.updateUserAttr(key, value, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // A null response is reported as a network error and nothing is changed.
                if (response==null){
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                // Status 0 means success: the matching App.EASEUSER field is updated, the user is
                // cached and the screen closes. response.msg is shown after this block for success
                // and for any other status alike.
                if (response.status==0){

                    if (key.equals("email")){
                        App.EASEUSER.setEmail(value);
                    }
                    if (key.equals("name")){
                        App.EASEUSER.setName(value);
                    }
                    if (key.equals("position")){
                        App.EASEUSER.setPosition(value);
                    }
                    if (key.equals("jobnumber")){
                        App.EASEUSER.setJobnumber(value);
                    }
                    if (key.equals("wechat")){
                        App.EASEUSER.setWechat(value);
                    }
                    if (key.equals("qq")){
                        App.EASEUSER.setQq(value);
                    }
                    if (key.equals("hobby")){
                        // hobby lives in a nested UserInfos object, which is created here when
                        // absent so the assignment has a target.
                        if(App.EASEUSER.getUserinfos()==null) App.EASEUSER.setUserinfos(new UserInfos());
                        App.EASEUSER.getUserinfos().hobby=value;
                    }
                    // Saved only after the in-memory user has changed, so the cache holds the new
                    // value.
                    CacheManager.saveUserCache(App.EASEUSER);
                    App.onUserChangeds();

                    finish();
                }
                MSToast.show(response.msg);
            }

            @Override
            public void onFailed(BaseResponse response) {
                MSToast.show(getString(R.string.network_error));
            }
        });

    }


    public void init(){
        bianjiedittext = (EditText)findViewById(R.id.qunzumingxiugaiEditText);
        bianjiedittext.setOnClickListener(this);

        bianjiedittext.setText(value);
        bianjiedittext.setFocusable(true);
        bianjiedittext.setFocusableInTouchMode(true);
        // Requests the soft keyboard right away so typing can start without a tap.
        InputMethodManager m = (InputMethodManager)bianjiedittext.getContext().getSystemService(INPUT_METHOD_SERVICE);
        m.showSoftInput(bianjiedittext, 0);
        // Name, position, jobnumber, wechat, qq and hobby are capped at 20 characters and email at
        // 30. jobnumber and qq also get the phone input type.
        if (key.equals("name")) {
            bianjiedittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }else if (key.equals("position")) {
            bianjiedittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }else if (key.equals("email")) {
            bianjiedittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }else if (key.equals("jobnumber")) {
            bianjiedittext.setInputType(InputType.TYPE_CLASS_PHONE);
            bianjiedittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }else if (key.equals("wechat")) {
            bianjiedittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }else if (key.equals("qq")) {
            bianjiedittext.setInputType(InputType.TYPE_CLASS_PHONE);
            bianjiedittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }else if (key.equals("hobby")) {
            bianjiedittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }

        // Puts the caret after the prefilled text, for example at index 5 for a five-character
        // value.
        bianjiedittext.setSelection(bianjiedittext.getText().length());
        bianjiedittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

	//回车软键盘关闭方法
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter hides the soft keyboard, and the event still goes on to super.
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
			InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE );
	        if (imm.isActive()) {
	        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
	        }
		}
		return super.dispatchKeyEvent(event);
		
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    /**
     * 判断输入的是否为邮箱
     * @param email 要进行判断的字符串
     * @return  返回的boolean值
     */
    public static boolean isEmail(String email){
        if ((email != null) && (!email.equals(""))) {
            String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern p = Pattern.compile(str);
            Matcher m = p.matcher(email);
            return m.matches();
        }
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_information_editor;
    }
}
