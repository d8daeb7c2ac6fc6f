/*
 * Lets the user choose a task importance between two string values, normal and important, shown as
 * check icons on two rows. It is opened with extras "type" and "importance" and starts on the
 * passed value, or on normal when that value is empty. Tapping a row changes the choice. The title
 * bar's confirm button returns both extras with RESULT_OK, while the back button closes without a
 * result.
 */
package com.quadebex.mtym.module.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.widget.TitleBar;

public class TaskImportanceActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    /**
     * Read from the extras and sent back unchanged, so the caller can tell which request the
     * result belongs to.
     */
    private int type;
    /**
     * Holds the displayed string resource text itself, not a code; the caller receives this text.
     */
    private String importance;
    private ImageView importance_normal, importance_import;

    @Override
    protected int getContentView() {
        return R.layout.activity_task_importance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_task_importance_titlebar);
        mTitleBar.setTitle(getString(R.string.task_importance));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightText("确定");
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the current selection even if the user changed nothing.
                Intent result = new Intent();
                result.putExtra("type",type);
                result.putExtra("importance", importance);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
    }

    private void initView() {
        initTitleBar();
        findViewById(R.id.activity_task_importance_normal).setOnClickListener(this);
        findViewById(R.id.activity_task_importance_import).setOnClickListener(this);
        importance_normal = (ImageView) findViewById(R.id.activity_task_importance_normal_ImageView);
        importance_import = (ImageView) findViewById(R.id.activity_task_importance_import_ImageView);

        importance_import.setVisibility(View.GONE);
        importance = getString(R.string.task_importance_normal);
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras with a non-null "importance", since it is read with
        // toString().
        type = extras.getInt("type");
        if(TextUtils.isEmpty(extras.get("importance").toString())){
            importance = getString(R.string.task_importance_normal);
            importance_normal.setVisibility(View.VISIBLE);
            importance_import.setVisibility(View.GONE);
        }else {
            importance = extras.get("importance").toString();
            // A value matching neither string is kept as it is, and only the important icon is
            // explicitly hidden.
            if(importance.equals(getString(R.string.task_importance_normal))){
                importance_normal.setVisibility(View.VISIBLE);
                importance_import.setVisibility(View.GONE);
            }else if(importance.equals(getString(R.string.task_importance_import))){
                importance_normal.setVisibility(View.GONE);
                importance_import.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each row selects its own value and shows only its check icon, so exactly one icon is
        // visible after any tap.
        switch (v.getId()) {
            case R.id.activity_task_importance_import:
                importance = getString(R.string.task_importance_import);
                importance_normal.setVisibility(View.GONE);
                importance_import.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_task_importance_normal:
                importance = getString(R.string.task_importance_normal);
                importance_normal.setVisibility(View.VISIBLE);
                importance_import.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
