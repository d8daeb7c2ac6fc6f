/*
 * Text item for a path of contacts: it shows a shortened name with a right arrow and passes clicks
 * to a listener. When marked as the last item it shows gray text, drops the arrow and ignores
 * clicks. setContact installs the click handler and resets the item to the non-last state, so call
 * setEnd after it.
 */
package com.telravo.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telravo.data.BAContact;
import com.telravo.util.BAUtil;
import com.quadebex.mtym.R;

public class BANavigateView extends TextView {

    private BAContact contact;
    boolean isEnd;
    private Context context;

    public BANavigateView(Context context) {
        super(context);
        this.context = context;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setContact(BAContact contact) {
        this.contact = contact;
        String name = contact.getName();
        // Names longer than five characters keep the first five plus "...", e.g. a nine-letter
        // name becomes five letters and the dots; shorter or null names are used as they are.
        name = (name != null && name.length() > 5) ? name.substring(0, 5) + "..." : name;
        setText(name);
        setTextSize(14);
        setBackgroundResource(R.drawable.im_recent_click);

        setnormal();

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isEnd is read at click time, so a later setEnd can switch clicks off or on
                // without replacing this handler.
                if (listener != null && !isEnd) {
                    listener.onNavigateClick(BANavigateView.this.contact);
                }
            }
        });
    }

    private void setnormal() {
        this.isEnd = false;
        setCompoundDrawables(null, null,
                BAUtil.getBoundedDrawable(context, R.drawable.icon_arrow_right_gray), null);
        setTextColor(getResources().getColor(R.color.colorScrollBarBlue));
    }

    private void setEnd() {
        this.isEnd = true;
        setCompoundDrawables(null, null, null, null);
        setTextColor(getResources().getColor(R.color.colorScrollBarGray));
    }

    public void setEnd(boolean isEnd) {
        if (isEnd) {
            setEnd();
        } else {
            setnormal();
        }
    }

    /**
     * May be null; clicks are then ignored.
     */
    private onNavigateItemClickListener listener;

    public interface onNavigateItemClickListener {
        void onNavigateClick(BAContact contact);
    }

    public void setNavigateItemClickListener(onNavigateItemClickListener listener) {
        this.listener = listener;
    }
}
