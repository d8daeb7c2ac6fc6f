/*
 * Shows a list of department names, each row with a delete control. The base ArrayAdapter calls
 * newView to inflate a row and bindView to fill it. A delete tap is passed, with its row position,
 * to the registered DelCallback; nothing is removed here.
 */
package com.quadebex.mtym.module.register.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;

public class AddDepartmentAdapter extends ArrayAdapter<String> {

    private DelCallback mDelCallback;

    public AddDepartmentAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View newView(Context context, String data, ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.view_department, null);
    }

    public void setDelCallback(DelCallback callback) {
        mDelCallback = callback;
    }

    /**
     * Binding is skipped when the view or item is null. The listener is replaced on every bind, so
     * a recycled row reports the position it was last bound to. A delete tap made before
     * setDelCallback is ignored.
     */
    @Override
    public void bindView(View view, final int position, String data) {
        if (view == null || data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            ((TextView) view.findViewById(R.id.view_department_name)).setText(data);
        } else {
            ((TextView) view.findViewById(R.id.view_department_name)).setText("");
        }

        view.findViewById(R.id.view_department_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelCallback != null) {
                    mDelCallback.onDelClick(position);
                }
            }
        });
    }

    public interface DelCallback {

        void onDelClick(int position);
    }
}
