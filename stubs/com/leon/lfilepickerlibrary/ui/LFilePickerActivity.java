// Replacement for the LFilePicker library (com.leon.lfilepickerlibrary.ui): a storage browser built
// in code. Tapping a directory opens it, tapping a file picks or unpicks it; "done" returns the
// picked paths under Constant.RESULT_INFO.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.filter.LFileFilter;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.leon.lfilepickerlibrary.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LFilePickerActivity extends Activity {

    public static final String EXTRA_TITLE = "com.leon.lfilepicker.TITLE";
    public static final String EXTRA_FILTER = "com.leon.lfilepicker.FILTER";
    public static final String EXTRA_NOT_FOUND = "com.leon.lfilepicker.NOT_FOUND";
    public static final String EXTRA_PATH = "com.leon.lfilepicker.PATH";

    private LFileFilter mFilter;
    private File mDir;
    private final List<File> mFiles = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private final BaseAdapter mAdapter = new FileAdapter();
    private TextView mPathView;
    private Button mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (title != null)
            setTitle(title);
        mFilter = new LFileFilter(intent.getStringArrayExtra(EXTRA_FILTER));
        String notFound = intent.getStringExtra(EXTRA_NOT_FOUND);
        String path = intent.getStringExtra(EXTRA_PATH);
        File storage = Environment.getExternalStorageDirectory();
        mDir = path == null || path.isEmpty() ? storage : path.startsWith("/") ? new File(path) : new File(storage, path);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button up = new Button(this);
        up.setText("上一级");
        up.setOnClickListener(v -> {
            if (mDir.getParentFile() != null)
                open(mDir.getParentFile());
        });
        bar.addView(up);
        mDone = new Button(this);
        mDone.setOnClickListener(v -> {
            // When no message was given, an empty pick is returned as a normal result. The library
            // blocks it and shows its own default message.
            if (mSelected.isEmpty() && notFound != null) {
                Toast.makeText(this, notFound, Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the picked paths are returned. The library's result also carries the current
            // directory under "path".
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Constant.RESULT_INFO, mSelected));
            finish();
        });
        bar.addView(mDone);
        root.addView(bar);
        mPathView = new TextView(this);
        mPathView.setPadding(24, 8, 24, 8);
        root.addView(mPathView);
        ListView list = new ListView(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = mFiles.get(position);
            if (file.isDirectory()) {
                open(file);
                return;
            }
            if (!mSelected.remove(file.getAbsolutePath()))
                mSelected.add(file.getAbsolutePath());
            mAdapter.notifyDataSetChanged();
            updateDone();
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
        open(mDir);
    }

    private void open(File dir) {
        mDir = dir;
        mPathView.setText(dir.getAbsolutePath());
        mFiles.clear();
        mFiles.addAll(FileUtils.getFileListByDirPath(dir.getAbsolutePath(), mFilter));
        mAdapter.notifyDataSetChanged();
    }

    private void updateDone() {
        mDone.setText("完成 (" + mSelected.size() + ")");
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
            File file = mFiles.get(position);
            row.setText(file.isDirectory() ? file.getName() + "/"
                    : file.getName() + "  (" + FileUtils.getReadableFileSize(file.length()) + ")");
            row.setChecked(mSelected.contains(file.getAbsolutePath()));
            return row;
        }
    }
}
