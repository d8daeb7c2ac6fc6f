/*
 * Swipe-back screen that fills a FullyRecyclerView with generated placeholder strings through a
 * FullyAdapter subclass. The generated binding class supplies the list view, and initView attaches
 * a single adapter to it. Each load method marks the status as loading, adds rows and then marks
 * it finished, and every row is a padded TextView.
 */
package com.quadebex.mtym.module;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fully.mvc.DataStatus;
import com.fully.mvc.widget.FullyAdapter;
import com.fully.mvc.widget.FullyRecyclerView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

public class TestActivity extends BxySwipeBackActivity {

    @BindView(R.id.recycler_view) FullyRecyclerView mRecyclerView;

    @Override
    protected void initView() {
        TestAdapter adapter = new TestAdapter();
        mRecyclerView.setAdapter(adapter);
        // The same adapter instance serves as both the view adapter and the data adapter, so
        // rendering and loading share one list.
        mRecyclerView.setDataAdapter(adapter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_test;
    }

    class TestAdapter extends FullyAdapter<ViewHolder, String>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(TestActivity.this);
            // Padding values are in pixels, 60 on every side.
            textView.setPadding(60, 60, 60, 60);
            return new ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // getData(position) returns the string that was added at that index.
            holder.textView.setText(getData(position));
        }

        @Override
        public void loadData() {
            setDataStatus(DataStatus.LOADING);
            // Clearing first makes a reload replace the rows instead of appending, which leaves
            // ten rows numbered 0 to 9.
            clear();
            for(int i=0; i < 10;i++){
                add(i + ".测试数据");
            }
            setDataStatus(DataStatus.LOADED_FINISH);
        }

        @Override
        public void loadSubsequentData() {
            setDataStatus(DataStatus.LOADING);
            // Numbering continues from the current count: after the first load the count is 10, so
            // this call adds rows 10 to 19.
            int count = getItemCount();
            for(int i= count; i < count + 10;i++){
                add(i + ".测试数据");
            }
            setDataStatus(DataStatus.LOADED_FINISH);
        }

        @Override
        public boolean hasMore() {
            return false;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds only because onCreateViewHolder passes a bare TextView as the item
            // view.
            this.textView = (TextView) itemView;
        }
    }
}
