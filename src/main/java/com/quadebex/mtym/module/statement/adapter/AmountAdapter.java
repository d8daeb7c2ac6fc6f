/*
 * Edits a list of amount rows in place. Each row shows a type, an amount and a unit. Typing in the
 * amount or unit field writes straight back into the AmountData tagged on that row. The button on
 * row 0 appends a new empty row, and the button on any other row removes that row. The caller's
 * list is changed directly, so it sees every addition, removal and text edit. MoneyValueFilter
 * limits the amount field to unsigned decimals with at most two fractional digits.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.adapter.HeaderRecyclerViewAdapter;
import com.quadebex.mtym.module.statement.model.bean.AmountData;

import java.util.List;

public class AmountAdapter extends HeaderRecyclerViewAdapter<AmountAdapter.ViewHolder> {

    private Context mContext;
    private List<AmountData> mData;
    private onAmountClickListener mOnAmountClickListener;

    /**
     * Keeps the caller's list itself, so the add and remove clicks below change that same list.
     */
    public AmountAdapter(Context context, List<AmountData> data){
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.statement_amount_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindView(ViewHolder holder, int position) {
        AmountData data = mData.get(position);
        // The tag is set before setText because setText fires the text watchers. Tagging first
        // makes them write into this row's item rather than the item the recycled view held
        // before.
        holder.itemView.setTag(data);
        holder.typeText.setText(data.getAmountReportTypeName());
        holder.numText.setText(data.getReportAmount());
        holder.unitText.setText(data.getUnit());
        // Row 0 shows the add icon and every other row shows the minus icon. This matches the
        // click logic, which looks the position up by index.
        if(position == 0) {
            holder.funImage.setImageResource(R.drawable.statement_add);
        } else {
            holder.funImage.setImageResource(R.drawable.statement_minus);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

         View typeLayout;
         TextView typeText;
         EditText numText;
         TextView unitText;
         ImageView funImage;

        public ViewHolder(View itemView) {
            super(itemView);
            typeLayout = itemView.findViewById(R.id.rl_type);
            typeText = (TextView) itemView.findViewById(R.id.tv_amount_type);
            numText = (EditText) itemView.findViewById(R.id.et_amount_sum);
            unitText = (TextView) itemView.findViewById(R.id.et_sum_units);
            funImage = (ImageView) itemView.findViewById(R.id.iv_amount_function);

            // Taps on the type area are forwarded with the row's current item. Nothing happens
            // when no listener is set.
            typeLayout.setOnClickListener(v -> {
                AmountData t = (AmountData) itemView.getTag();
                if(mOnAmountClickListener != null) mOnAmountClickListener.onTypeClick(t);
            });
            // The filter replaces any earlier filters on the field, so this field enforces only
            // the money rules.
            numText.setFilters(new InputFilter[]{new MoneyValueFilter()});
            numText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    AmountData t = (AmountData) itemView.getTag();
                    t.setReportAmount(s.toString());
                }
            });
            unitText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    AmountData t = (AmountData) itemView.getTag();
                    t.setUnit(s.toString());
                }
            });
            funImage.setOnClickListener(v -> {
               AmountData t = (AmountData) itemView.getTag();
               // The position comes from the list, not from the holder, so it reflects the item's
               // place after any earlier removals.
               int pos = mData.indexOf(t);
               // Example: with rows [A, B], tapping A's button appends an empty row C, giving
               // three rows. Tapping B's button removes B and reports removal at index 1.
               if(pos == 0) {
                   mData.add(new AmountData());
                   notifyDataSetChanged();
               } else {
                   mData.remove(t);
                   notifyRemove(pos);
                   notifyChanged(0);
               }
            });
        }
    }

    public void setOnAmountClickListener(onAmountClickListener onAmountClickListener) {
        mOnAmountClickListener = onAmountClickListener;
    }

    /**
     * Receives the item whose type area was tapped. The adapter itself leaves the type unchanged.
     */
    public interface onAmountClickListener{
        void onTypeClick(AmountData t);
    }

    /**
     * DigitsKeyListener(false, true) accepts digits and one decimal point, with no sign. The
     * filter below adds the zero and decimal-place rules on top of that.
     */
    private class MoneyValueFilter extends DigitsKeyListener {

        private final static String TAG = "MoneyValueFilter";

        /**
         * The most digits allowed after the decimal point.
         */
        private int digits = 2;

        public MoneyValueFilter() {
            super(false, true);
        }

        public MoneyValueFilter setDigits(int d) {
            digits = d;
            return this;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // When the parent strips characters, its result becomes the new input range, so the
            // checks below see only accepted characters.
            CharSequence out = super.filter(source, start, end, dest, dstart, dend);

            if (out != null) {
                source = out;
                start = 0;
                end = out.length();
            }

            int len = end - start;

            // An empty replacement, such as a deletion, is always allowed.
            if (len == 0)  {
                return source;
            }

            // A point typed at the start becomes "0.", so the value never begins with a bare
            // point.
            if(source.toString().equals(".") && dstart == 0) {
                return "0.";
            }

            // While the field holds just "0", any input other than a point is rejected, so "05"
            // cannot form but "0." still can.
            if(!source.toString().equals(".") && dest.toString().equals("0")) {
                return "";
            }

            int dlen = dest.length();
            // Only a point before the cursor is checked here. Example: dest "12.3" with "4" typed
            // at the end finds the point at i=2, and 4-3+1=2 is not above 2, so it is accepted. A
            // further "5" gives 5-3+1=3, which is rejected.
            for (int i = 0;i < dstart;i++) {
                if (dest.charAt(i) == '.') {
                    return (dlen-(i+1) + len > digits) ?
                            "" :
                            new SpannableStringBuilder(source, start, end);
                }
            }

            // Handles input that brings its own point. It counts the digits after that point plus
            // the existing text after dend. Example: pasting ".567" at the end of "1234" gives
            // 0+3=3, which is above 2, so it is rejected.
            for (int i = start;i < end; ++i) {
                if (source.charAt(i) == '.') {
                    if ((dlen-dend) + (end-(i+1)) > digits)
                        return "";
                    else
                        break;
                }
            }

            return new SpannableStringBuilder(source, start, end);
        }
    }
}
