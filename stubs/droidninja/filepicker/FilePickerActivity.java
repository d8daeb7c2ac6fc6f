// Replacement for the FilePicker library (droidninja.filepicker): the picker screen, built in code.
// Photos come from MediaStore images (a grid, Glide thumbnails with the file names), documents from MediaStore files
// by extension (a list); the picked paths go back under KEY_SELECTED_PHOTOS / KEY_SELECTED_DOCS.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickerActivity extends Activity {

    static final String EXTRA_PHOTOS = "droidninja.filepicker.PHOTOS";
    static final String EXTRA_MAX_COUNT = "droidninja.filepicker.MAX_COUNT";
    static final String EXTRA_SELECTED = "droidninja.filepicker.SELECTED";
    static final String EXTRA_THEME = "droidninja.filepicker.THEME";
    /**
     * All these kinds go into one flat list, whereas the library's document picker shows a tab for
     * each file type.
     */
    private static final String[] DOC_EXTENSIONS = {"pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt"};

    private boolean mPhotos;
    private int mMaxCount;
    private final ArrayList<String> mSelected = new ArrayList<>();
    private final List<String> mPaths = new ArrayList<>();
    private final BaseAdapter mAdapter = new PathAdapter();
    private Button mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0)
            setTheme(theme);
        super.onCreate(savedInstanceState);
        mPhotos = intent.getBooleanExtra(EXTRA_PHOTOS, true);
        mMaxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 9);
        ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_SELECTED);
        if (selected != null)
            mSelected.addAll(selected);
        setTitle(mPhotos ? "选择图片" : "选择文档");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mDone = new Button(this);
        mDone.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(
                    mPhotos ? FilePickerConst.KEY_SELECTED_PHOTOS : FilePickerConst.KEY_SELECTED_DOCS, mSelected));
            finish();
        });
        root.addView(mDone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AbsListView list;
        if (mPhotos) {
            GridView grid = new GridView(this);
            grid.setNumColumns(3);
            list = grid;
        } else {
            list = new ListView(this);
        }
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> toggle(mPaths.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();

        Thread loader = new Thread(() -> {
            List<String> paths = query();
            runOnUiThread(() -> {
                mPaths.addAll(paths);
                mAdapter.notifyDataSetChanged();
            });
        }, "FilePicker");
        loader.setDaemon(true);
        loader.start();
    }

    /** Paths of the images, or of the documents, newest first. */
    private List<String> query() {
        Uri uri = mPhotos ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
        String selection = null;
        String[] args = null;
        if (!mPhotos) {
            StringBuilder sb = new StringBuilder();
            args = new String[DOC_EXTENSIONS.length];
            for (int i = 0; i < DOC_EXTENSIONS.length; i++) {
                sb.append(i > 0 ? " OR " : "").append(MediaStore.MediaColumns.DATA).append(" LIKE ?");
                args[i] = "%." + DOC_EXTENSIONS[i];
            }
            selection = sb.toString();
        }
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile())
                    paths.add(path);
            }
        }
        return paths;
    }

    private void toggle(String path) {
        if (!mSelected.remove(path)) {
            if (mSelected.size() >= mMaxCount) {
                Toast.makeText(this, "最多只能选择" + mMaxCount + "项", Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        mDone.setText("完成 (" + mSelected.size() + "/" + mMaxCount + ")");
    }

    private class PathAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String path = mPaths.get(position);
            int index = mSelected.indexOf(path);
            if (!mPhotos) {
                CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
                row.setText(new File(path).getName());
                row.setChecked(index >= 0);
                return row;
            }
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        parent.getResources().getDisplayMetrics().widthPixels / 3));
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView badge = new TextView(parent.getContext());
                badge.setTextColor(Color.WHITE);
                badge.setBackgroundColor(0xCC1E88E5);
                badge.setPadding(12, 4, 12, 4);
                cell.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                TextView name = new TextView(parent.getContext());
                name.setTextColor(Color.WHITE);
                name.setSingleLine();
                cell.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView badge = (TextView) cell.getChildAt(1);
            ((TextView) cell.getChildAt(2)).setText(new File(path).getName());
            Glide.with(FilePickerActivity.this).load(new File(path)).into(image);
            image.setAlpha(index >= 0 ? 0.6f : 1f);
            badge.setText(String.valueOf(index + 1));
            badge.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
