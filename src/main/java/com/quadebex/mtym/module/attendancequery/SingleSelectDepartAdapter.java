package com.quadebex.mtym.module.attendancequery;

import android.app.Activity;
import android.content.Context;

import com.quadebex.mtym.module.notice.sendnotice.SelectDepartAdapter;
import com.quadebex.mtym.module.notice.bean.Depart;

import java.util.List;

/**
 * The department rows of SingleSelectDepartActivity: the same rows and checkbox toggling as the
 * notice's SelectDepartAdapter; the activity keeps the choice to one department and closes on it.
 */
public class SingleSelectDepartAdapter extends SelectDepartAdapter {

    public SingleSelectDepartAdapter(Context context, Activity activity, List<Depart> list) {
        super(context, list);
    }
}
