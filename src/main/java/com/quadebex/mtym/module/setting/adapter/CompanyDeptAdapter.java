/*
 * Builds list rows for departments. newView inflates a row layout, and bindView fills it with the
 * department name. The jiantou image is shown only for departments whose isleaf is 0 and hidden
 * for any other value.
 */
package com.quadebex.mtym.module.setting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.model.bean.Department;

/**
 * 部门
 */
public class CompanyDeptAdapter extends ArrayAdapter<Department> {

    /**
     * Refers to the jiantou image of whichever row was bound last; each bindView call reassigns it
     * before using it.
     */
    private ImageView jiantou;

    public CompanyDeptAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View newView(Context context, Department entity, ViewGroup root, int type) {
        return LayoutInflater.from(context).inflate(R.layout.cell_address_book_grouping, null);
    }

    @Override
    public void bindView(View view, int position, Department entity) {
        // Null rows or null entities are left unbound rather than failing on the lookups below.
        if (view == null || entity == null) {
            return;
        }
        TextView deptNameTv = (TextView) view.findViewById(R.id.tongxunlu_bumentextview);
        jiantou = (ImageView) view.findViewById(R.id.jiantou);
        deptNameTv.setText(entity.name);
        if (entity.isleaf == 0) {
            jiantou.setVisibility(View.VISIBLE);
        } else {
            jiantou.setVisibility(View.GONE);
        }
    }
}
