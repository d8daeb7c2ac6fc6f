/*
 * Collects the name for a new department, sitting over a blurred copy of the previous screen, with
 * the keyboard opened automatically. A non-empty name is passed to ChooseLayerActivity, together
 * with the department list received in the launching intent, under request code 1021. When that
 * screen answers RESULT_OK, its "addD" department is handed back to the caller and this screen
 * closes. Tapping the blurred background closes it without a result.
 */
package com.quadebex.mtym.module.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.tools.BlurTools;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.module.task.view.ClipImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AddLayerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle key for mlist, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String ADDLAYER = "addlayer_list";
    private EditText edit;
    private ImageView goImg;

    private ArrayList<Department> mlist = new ArrayList<>();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        StatusBarManager.initImmersionBar(this,true);

        findViewById(R.id.addlayer_front_image).setOnClickListener(this);
        findViewById(R.id.addlayer_relative).setOnClickListener(this);
        edit = (EditText) findViewById(R.id.addlayer_edit);
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();

        // 用上一页的截图做模糊背景
        try {
            // The background is ChooseDepartmentActivity's static screenshot, blurred with radius
            // 15. If blurring or setting the image throws, the exception is only printed and the
            // view keeps no image, so the screen still opens.
            ClipImageView clipImageView = (ClipImageView)findViewById(R.id.addlayer_front_image);
            Bitmap bitmap = BlurTools.fastblur(this,ChooseDepartmentActivity.bitmap,15);
            clipImageView.setImageBitmap(bitmap);
        }catch (Exception e){
            e.printStackTrace();
        }

        goImg = (ImageView) findViewById(R.id.addlayer_go);
        goImg.setOnClickListener(this);


        // After recreation the list comes from the saved bundle. On first launch it comes from the
        // intent's "dList" extra.
        if (savedInstanceState != null)
            mlist = (ArrayList<Department>) savedInstanceState.getSerializable(ADDLAYER);
        else
            mlist = (ArrayList<Department>) getIntent().getSerializableExtra("dList");

        // Opens the soft keyboard for the focused edit box 100 ms after onCreate, from the Timer's
        // own thread rather than directly in onCreate.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);//弹出键盘
                inputManager.showSoftInput(edit, 0);
            }

        }, 100);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addlayer_go:
                String name = edit.getText().toString().trim();
                // The name is trimmed first, so input of only spaces counts as empty and shows the
                // toast instead of moving on.
                if (TextUtils.isEmpty(name)) {
                    MSToast.show("您还没有输入名称!");
                    return;
                }
                Bundle go = new Bundle();
                go.putString("input", "add");
                go.putString("name", name);
                // The list forwarded here is read again from this screen's intent, not taken from
                // mlist.
                go.putSerializable("dList", getIntent().getSerializableExtra("dList"));
                ActivitysManager.start(this, ChooseLayerActivity.class, go, 1021);
                break;
            case R.id.addlayer_front_image:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        switch (requestCode) {
            // Only a RESULT_OK reply is passed on. The result code sent back is RequestCode.ADDLAYER, not
            // RESULT_OK. The caller branches on the request code and needs only non-null data with
            // "addD".
            case 1021:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putSerializable("addD", data.getSerializableExtra("addD"));

                    intent.putExtras(b);
                    setResult(RequestCode.ADDLAYER, intent);
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps mlist across recreation so onCreate can restore it without the intent.
        outState.putSerializable(ADDLAYER, mlist);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_addlayer;
    }
}
