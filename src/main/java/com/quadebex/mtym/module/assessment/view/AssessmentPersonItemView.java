/*
 * Shows a simpler assessment row with a money input and a method label. Taps on the method label
 * go to a listener, and the host reads the trimmed money and method text back through getters. Its
 * listener takes no argument, because only one view here is clickable.
 */
package com.quadebex.mtym.module.assessment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class AssessmentPersonItemView extends LinearLayout implements View.OnClickListener, AssessmentItemView {
    private EditText mAssessmentMoney;
    private TextView mAssessmentMethod;
    private OnAssessmentMethodListener mOnAssessmentMethodListener;

    public AssessmentPersonItemView(Context context) {
        this(context, null);
    }

    public AssessmentPersonItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssessmentPersonItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root puts the layout's views inside this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.assessment_person_detail_item, this);
        mAssessmentMoney = (EditText) view.findViewById(R.id.et_assessment_person_money);
        mAssessmentMethod = (TextView) view.findViewById(R.id.tv_assessment_person_method);
        mAssessmentMethod.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_assessment_person_method) {
            // The listener must be set before the method label can be tapped, because it is called
            // without a null check.
            mOnAssessmentMethodListener.onClickListener();
        }
    }

    public String getAssessmentMoney() {
        // Trimmed, so blank input gives an empty string.
        return mAssessmentMoney.getText().toString().trim();
    }

    @Override
    public void setAssessmentMethod(String method) {
        mAssessmentMethod.setText(method);
    }

    public String getAssessmentMethod() {
        // Trimmed in the same way as the money text.
        return mAssessmentMethod.getText().toString().trim();
    }

    public void setOnAssessmentMethodListener(OnAssessmentMethodListener onAssessmentMethodListener) {
        this.mOnAssessmentMethodListener = onAssessmentMethodListener;
    }

    public interface OnAssessmentMethodListener {
        void onClickListener();
    }
}
