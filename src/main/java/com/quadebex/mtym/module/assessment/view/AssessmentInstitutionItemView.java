/*
 * Shows one editable assessment row for a department or person. It holds a department/person text,
 * a money input, a who label, a method label and a delete icon. Taps on three of these views reach
 * one listener as fixed string keys, so the host can open the matching picker or remove the row.
 * The host reads the money, method and department text back through getters. It keeps the chosen
 * ids on the view with setIds.
 */
package com.quadebex.mtym.module.assessment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class AssessmentInstitutionItemView extends LinearLayout implements View.OnClickListener, AssessmentItemView {
    private TextView mAssessmentDepartment;
    private EditText mAssessmentMoney;
    private TextView mAssessmentWho;
    private TextView mAssessmentMethod;
    private ImageView mAssessmentDelete;
    private OnAssessmentMethodListener mOnAssessmentMethodListener;
    /**
     * Ids chosen for the department/person text, stored only for the host; nothing in this view
     * reads or shows them.
     */
    private String mDepartmentOrPersonIds;

    public AssessmentInstitutionItemView(Context context) {
        this(context, null);
    }

    public AssessmentInstitutionItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssessmentInstitutionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.assessment_institution_detail_item, this);
        mAssessmentDepartment = (TextView) view.findViewById(R.id.et_assessment_institution_department);
        mAssessmentWho = (TextView) view.findViewById(R.id.tv_assessment_who);
        mAssessmentMoney = (EditText) view.findViewById(R.id.et_assessment_institution_money);
        mAssessmentMethod = (TextView) view.findViewById(R.id.tv_assessment_institution_method);
        mAssessmentDelete = (ImageView) view.findViewById(R.id.iv_assessment_institution_delete);
        // Only these three views get the click handler; the money field is edited directly and the
        // who label has no listener.
        mAssessmentMethod.setOnClickListener(this);
        mAssessmentDepartment.setOnClickListener(this);
        mAssessmentDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap becomes one fixed key: tapping the delete icon, for example, sends
        // assessment_delete. A listener must be set first, because it is called without a null
        // check.
        int id = v.getId();
        if (id == R.id.et_assessment_institution_department) {
            mOnAssessmentMethodListener.onClickListener("assessment_department");
        } else if (id == R.id.tv_assessment_institution_method) {
            mOnAssessmentMethodListener.onClickListener("assessment_method");
        } else if (id == R.id.iv_assessment_institution_delete) {
            mOnAssessmentMethodListener.onClickListener("assessment_delete");
        }
    }

    public String getAssessmentMoney() {
        // Trimmed, so a money entry of only spaces yields an empty string; no number parsing
        // happens here.
        return mAssessmentMoney.getText().toString().trim();
    }

    public void setAssessmentWho(String who) {
        mAssessmentWho.setText(who);
    }

    public void setDepartmentOrPerson(String department) {
        mAssessmentDepartment.setText(department);
    }

    public String getDepartmentOrPerson() {
        // Returned untrimmed, unlike the money and method getters.
        return mAssessmentDepartment.getText().toString();
    }

    public void setAssessmentWhoHint(String hintWho) {
        mAssessmentDepartment.setHint(hintWho);
    }

    @Override
    public void setAssessmentMethod(String method) {
        mAssessmentMethod.setText(method);
    }

    public String getAssessmentMethod() {
        return mAssessmentMethod.getText().toString().trim();
    }

    public void setIds(String ids) {
        this.mDepartmentOrPersonIds = ids;
    }

    public String getIds() {
        return mDepartmentOrPersonIds;
    }

    public void setOnAssessmentMethodListener(OnAssessmentMethodListener onAssessmentMethodListener) {
        this.mOnAssessmentMethodListener = onAssessmentMethodListener;
    }

    /**
     * One listener serves all three clickable views and tells them apart by the key string.
     */
    public interface OnAssessmentMethodListener {
        void onClickListener(String who);
    }
}
