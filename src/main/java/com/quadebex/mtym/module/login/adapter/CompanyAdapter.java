/*
 * An adapter for a list of companies with single-choice radio buttons. newView inflates
 * item_select_company, and bindView sets the name and checks the button only at
 * mCurrentSelectedPos.
 */
package com.quadebex.mtym.module.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.model.bean.EaseUser;

/**
 * The user's companies (App.USER_LIST, whose entries carry the company's name in name), one of
 * them marked as chosen.
 */
public class CompanyAdapter extends ArrayAdapter<EaseUser> {

    /**
     * -1 means nothing is chosen, since no position equals it. Setting the value does not redraw
     * any rows, so the change shows only once the rows are bound again.
     */
    private int mCurrentSelectedPos = -1;

    public CompanyAdapter(Context context) {
        super(context);
    }

    public int getCurrentSelectedPos() {
        return mCurrentSelectedPos;
    }

    public void setCurrentSelectedPos(int pos) {
        mCurrentSelectedPos = pos;
    }

    @Override
    public View newView(Context context, EaseUser data, ViewGroup parent, int position) {
        return LayoutInflater.from(context).inflate(R.layout.item_select_company, parent, false);
    }

    /**
     * Every row's check state is rewritten here, so a recycled view never keeps an old check.
     */
    @Override
    public void bindView(View view, int position, EaseUser data) {
        ((TextView) view.findViewById(R.id.item_select_company_name)).setText(data.getName());
        ((RadioButton) view.findViewById(R.id.item_select_company_check)).setChecked(position == mCurrentSelectedPos);
    }
}
