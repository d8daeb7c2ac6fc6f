package com.quadebex.mtym.module.login.adapter;

import android.content.Context;

/**
 * The user's companies, one of them marked as the one to unlink.
 */
public class CutlinkCompanyAdapter extends CompanyAdapter {

    public CutlinkCompanyAdapter(Context context) {
        super(context);
    }
}
