// Replacement for the Matisse library (com.zhihu.matisse): the picker screen, built in code. A grid
// of the MediaStore images (and videos) chosen, newest first, with their names; tapping picks or unpicks an item.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the options Matisse put in the Intent and builds a three-column grid over a bottom bar. A
 * background thread loads the MediaStore rows and hands them to the adapter on the UI thread.
 * Tapping a cell adds or removes its Uri in mSelected, up to mMax. The button returns mSelected
 * and the check box state with RESULT_OK, and does nothing while nothing is picked. Unlike the
 * library's picker, there is no album list, no preview on tap and no camera tile, and the picks
 * are not saved when the activity is recreated, so they are lost on recreation.
 */
public class MatisseActivity extends Activity {

    static final String EXTRA_MEDIA_TYPES = "com.zhihu.matisse.MEDIA_TYPES";
    static final String EXTRA_COUNTABLE = "com.zhihu.matisse.COUNTABLE";
    static final String EXTRA_MAX = "com.zhihu.matisse.MAX";
    static final String EXTRA_ORIENTATION = "com.zhihu.matisse.ORIENTATION";
    static final String EXTRA_SCALE = "com.zhihu.matisse.SCALE";
    static final String EXTRA_ORIGINAL = "com.zhihu.matisse.ORIGINAL";

    private final List<Uri> mItems = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private final ArrayList<Uri> mSelected = new ArrayList<>();
    private final BaseAdapter mAdapter = new ItemAdapter();
    private boolean mCountable;
    private int mMax;
    private int mCellSize;
    private float mScale;
    private Button mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<Integer> mediaTypes = intent.getIntegerArrayListExtra(EXTRA_MEDIA_TYPES);
        mCountable = intent.getBooleanExtra(EXTRA_COUNTABLE, false);
        mMax = intent.getIntExtra(EXTRA_MAX, 1);
        mScale = intent.getFloatExtra(EXTRA_SCALE, 0.5f);
        setRequestedOrientation(intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        mCellSize = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(mItems.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        CheckBox original = new CheckBox(this);
        original.setText("原图");
        original.setVisibility(intent.getBooleanExtra(EXTRA_ORIGINAL, false) ? View.VISIBLE : View.GONE);
        bar.addView(original, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDone = new Button(this);
        mDone.setOnClickListener(v -> {
            if (mSelected.isEmpty())
                return;
            setResult(RESULT_OK, new Intent()
                    .putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, mSelected)
                    .putExtra(Matisse.EXTRA_RESULT_ORIGINAL_ENABLE, original.isChecked()));
            finish();
        });
        bar.addView(mDone);
        root.addView(bar);
        setContentView(root);
        updateDone();

        Thread loader = new Thread(() -> {
            List<String> names = new ArrayList<>();
            List<Uri> items = query(mediaTypes, names);
            runOnUiThread(() -> {
                mItems.addAll(items);
                mNames.addAll(names);
                mAdapter.notifyDataSetChanged();
            });
        }, "Matisse");
        loader.setDaemon(true);
        loader.start();
    }

    /** Content Uris of the media of the given MediaStore types, newest first; their names go into names. */
    private List<Uri> query(List<Integer> mediaTypes, List<String> names) {
        StringBuilder selection = new StringBuilder();
        String[] args = new String[mediaTypes.size()];
        for (int i = 0; i < args.length; i++) {
            selection.append(i > 0 ? " OR " : "").append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
            args[i] = String.valueOf(mediaTypes.get(i));
        }
        List<Uri> items = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.DISPLAY_NAME},
                selection.toString(), args, MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Uri base = cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                items.add(ContentUris.withAppendedId(base, cursor.getLong(0)));
                names.add(cursor.getString(2));
            }
        }
        return items;
    }

    private void toggle(Uri uri) {
        if (!mSelected.remove(uri)) {
            if (mSelected.size() >= mMax) {
                Toast.makeText(this, "最多只能选择" + mMax + "项", Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(uri);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        mDone.setText("使用 (" + mSelected.size() + "/" + mMax + ")");
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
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
            Uri uri = mItems.get(position);
            ((TextView) cell.getChildAt(2)).setText(mNames.get(position));
            ImageView image = (ImageView) cell.getChildAt(0);
            if (Matisse.sImageEngine != null)
                Matisse.sImageEngine.loadThumbnail(MatisseActivity.this, (int) (mCellSize * mScale), new ColorDrawable(Color.LTGRAY), image, uri);
            else
                Glide.with(MatisseActivity.this).load(uri).into(image);
            int index = mSelected.indexOf(uri);
            TextView badge = (TextView) cell.getChildAt(1);
            badge.setText(mCountable ? String.valueOf(index + 1) : "✓");
            badge.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            image.setAlpha(index >= 0 ? 0.6f : 1f);
            return cell;
        }
    }
}
