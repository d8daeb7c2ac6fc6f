/*
 * Lists reminder settings, each row with a title and a SwitchButton. bindView sets the switch from
 * isReceive. A click flips isReceive between 0 and 1 on the entity itself and then hands the
 * changed entity to the Callback registered through setCallback, if there is one.
 */
package com.quadebex.mtym.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.switchbutton.SwitchButton;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.model.bean.HuodexinxiaoxitixingshezhiDataSM;

public class MessageReminderAdpater extends ArrayAdapter<HuodexinxiaoxitixingshezhiDataSM> {
    public MessageReminderAdpater(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, HuodexinxiaoxitixingshezhiDataSM entity, ViewGroup root, int type) {
        return LayoutInflater.from(context).inflate(R.layout.cell_getmessage_reminder, null);
    }

    /**
     * Null until setCallback is called; until then, clicks only change the entity.
     */
    private Callback mCallback;
    public interface Callback{
        void getData( HuodexinxiaoxitixingshezhiDataSM POJO);
    }
    public void  setCallback(Callback callback){
        mCallback=callback;
    }

    @Override
    public void bindView(View view, int position, final HuodexinxiaoxitixingshezhiDataSM entity) {
        if (view == null || entity == null) {
            return;
        }
        TextView titleTextview = (TextView) view.findViewById(R.id.titleTextview);
        SwitchButton swbn = (SwitchButton) view.findViewById(R.id.swbn);
        titleTextview.setText(entity.name);
        // Only the values 1 and 0 set the switch; any other isReceive value leaves the switch in
        // whatever state it already has.
        if (entity.isReceive==1) {
            swbn.setChecked(true);
        }
        if (entity.isReceive==0) {
            swbn.setChecked(false);
        }
        // Setting a listener replaces the one from an earlier bind, so a reused row acts on the
        // entity it currently shows.
        swbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values other than 0 and 1 stay unchanged but are still passed to the callback.
                if (entity.isReceive==0) {
                    entity.isReceive=1;
                } else if (entity.isReceive==1) {
                    entity.isReceive=0;
                }
                if (mCallback!=null){
                    mCallback.getData(entity);
                }
            }
        });
    }
}
