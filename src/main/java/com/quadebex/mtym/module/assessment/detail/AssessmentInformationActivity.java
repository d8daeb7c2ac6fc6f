/*
 * Collects an assessment form and, when the title bar's right button is pressed, posts it to the
 * server as one SupervisionPunishment. initView reads the intent extras and finds the two included
 * person detail views. initData wires the click listeners and loads the punish-type list that
 * every method menu later offers. onClick toggles the leading and supervisor blocks, while
 * department and person rows are kept in institutionItemViews and personItemViews, each in step
 * with its parent layout. Selections made in the picker activities come back through
 * onActivityResult, which replaces all rows of that kind with one row built from the selection;
 * punishmentClose then reads all of this state and submits it.
 */
package com.quadebex.mtym.module.assessment.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.toast.ToastCompat;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.assessment.bean.GetPunishType;
import com.quadebex.mtym.module.assessment.bean.GetPunishTypeListResponse;
import com.quadebex.mtym.module.assessment.bean.SupervisionPunishment;
import com.quadebex.mtym.module.assessment.bean.SupervisionPunishmentDepartsBean;
import com.quadebex.mtym.module.assessment.view.AssessmentInstitutionItemView;
import com.quadebex.mtym.module.assessment.view.AssessmentItemView;
import com.quadebex.mtym.module.assessment.view.AssessmentPersonItemView;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.image2text.bean.ResultResponse;
import com.quadebex.mtym.module.notice.bean.Depart;
import com.quadebex.mtym.module.notice.sendnotice.SelectDepartActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 考核信息  <br>
 */
public class AssessmentInformationActivity extends BxySwipeBackActivity implements View.OnClickListener {
    /**
     * Request codes passed to ActivitysManager.start and matched again in onActivityResult to tell
     * a department pick from a person pick, so the two values must differ.
     */
    private static final int REQUEST_DEPART = 0;
    private static final int REQUEST_PERSON = 1;
    /**
     * Layout-bound views, assigned by AssessmentInformationActivity_ViewBinding and set back to
     * null by its unbind.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.et_assessment_reason)
    EditText mAssessmentReason;
    @BindView(R.id.tv_leading)
    TextView mLeading;
    @BindView(R.id.et_assessment_person_money)
    EditText mLeadingAssessmentMoney;
    @BindView(R.id.tv_assessment_person_method)
    TextView mLeadingAssessmentMethod;
    @BindView(R.id.tv_supervisor)
    TextView mSupervisor;
    @BindView(R.id.tv_institution)
    TextView mInstitution;
    @BindView(R.id.ll_institution)
    LinearLayout llInstitution;
    @BindView(R.id.tv_person)
    TextView mPerson;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    /**
     * Holds only the most recently built menu, so that its item listener can dismiss it.
     */
    private BottomPopupMenu mBottomPopupMenu;
    /**
     * Current picker selections: they are handed to the picker activities so those open with them,
     * and they are replaced by what the pickers return.
     */
    private ArrayList<EaseUser> mSelectedPersonData = new ArrayList<>();
    private List<Depart> mSelectedDepartData = new ArrayList<>();
    /**
     * Rows kept in the same order as their views in llInstitution and llPerson; every add or
     * remove changes both list and layout, so punishmentClose reads exactly the rows on screen.
     * Person rows use the same view class and differ only in their labels.
     */
    private ArrayList<AssessmentInstitutionItemView> institutionItemViews=new ArrayList<>();
    private ArrayList<AssessmentInstitutionItemView> personItemViews=new ArrayList<>();
    private AssessmentPersonItemView mLeadingDetail;
    private AssessmentPersonItemView mSupervisorDetail;
    /**
     * Fixed company id, sent both with the punish-type request and with the submission.
     */
    private String companyId="1";
    /**
     * Stays null until getPunishType gets a non-null response; until then the method menus have no
     * items.
     */
    private ArrayList<GetPunishType> punishTypeList;
    /**
     * One request object reused across submit attempts; each call of punishmentClose sets its
     * parts again before posting.
     */
    private SupervisionPunishment mSupervisionPunishment=new SupervisionPunishment();
    /**
     * Checkbox states flipped by onClick; punishmentClose fills the charger or supervisor part
     * only while its flag is true.
     */
    private boolean isLeadingDetailShow;
    private boolean isSupervisorDetailShow;
    /**
     * Filled once in initView from the intent; an extra that is absent leaves its field null.
     */
    private String actionName,actionCode,chargeUserId,supervisionId;

    /**
     * Reads the extras by their exact keys (note the capitalised "ChargeUserId") and looks up the
     * two included detail views, which are not field-bound; initData sets listeners on them, so it
     * depends on this lookup.
     */
    @Override
    protected void initView() {
        super.initView();
        initTitleBar();
        actionName=getIntent().getStringExtra("actionName");
        actionCode=getIntent().getStringExtra("actionCode");
        chargeUserId=getIntent().getStringExtra("ChargeUserId");
        supervisionId=getIntent().getStringExtra("supervisionId");
        mLeadingDetail = ((AssessmentPersonItemView)findViewById(R.id.include_leading_detail));
        mSupervisorDetail = ((AssessmentPersonItemView)findViewById(R.id.include_supervisor_detail));
    }

    /**
     * The right text submits through punishmentClose, while the left button only finishes, leaving
     * no result set.
     */
    private void initTitleBar() {
        mTitleBar.setRightText("关闭");
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                punishmentClose();
            }
        });
        mTitleBar.setTitle("考核信息");
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fills the request in order: header fields, then the charger and supervisor parts, then one
     * bean per department row and per person row. A row with empty money or method shows a toast
     * and returns before the progress dialog or the request, so nothing is sent. For example, with
     * two department rows where the second has no money, the first bean is built, the second
     * fails, and the call ends; the header fields already written stay on mSupervisionPunishment
     * until the next attempt overwrites them.
     */
    private void punishmentClose() {
        mSupervisionPunishment.setCompanyid(companyId);
        mSupervisionPunishment.setCreateid(App.EASEUSER.getUserid());
        mSupervisionPunishment.setContent(mAssessmentReason.getText().toString().trim());
        mSupervisionPunishment.setSupervisionid(supervisionId);
        mSupervisionPunishment.setActioncode(actionCode);
        // When the leading block is unchecked, all three strings are sent empty rather than left
        // null.
        SupervisionPunishmentDepartsBean depart=new SupervisionPunishmentDepartsBean();
        if (isLeadingDetailShow) {
            depart.setIds(chargeUserId);
            depart.setPunishtype(mLeadingDetail.getAssessmentMethod());
            depart.setMoney(mLeadingDetail.getAssessmentMoney());
        } else {
            depart.setIds("");
            depart.setPunishtype("");
            depart.setMoney("");
        }
        mSupervisionPunishment.setSupervisionPunishmentCharger(depart);
        SupervisionPunishmentDepartsBean supervisor=new SupervisionPunishmentDepartsBean();
        if (isSupervisorDetailShow) {
            // The supervisor part takes its ids from supervisionId, not from any picked user.
            supervisor.setIds(supervisionId);
            supervisor.setPunishtype(mSupervisorDetail.getAssessmentMethod());
            supervisor.setMoney(mSupervisorDetail.getAssessmentMoney());
        } else {
            supervisor.setIds("");
            supervisor.setPunishtype("");
            supervisor.setMoney("");
        }
        mSupervisionPunishment.setSupervisionPunishmentSupervisor(supervisor);
        ArrayList<SupervisionPunishmentDepartsBean> deptList=new ArrayList<>();
        // A row whose getIds is empty leaves the bean's ids unset but still passes if money and
        // method are filled. Rows are checked in list order, so the first incomplete row stops the
        // loop.
        for (int i = 0; i <institutionItemViews.size(); i++) {
            SupervisionPunishmentDepartsBean bean = new SupervisionPunishmentDepartsBean();
            AssessmentInstitutionItemView assessmentInstitutionItemView = institutionItemViews.get(i);
            String assessmentMoney = assessmentInstitutionItemView.getAssessmentMoney();
            String assessmentMethod = assessmentInstitutionItemView.getAssessmentMethod();
            if (!TextUtils.isEmpty(assessmentInstitutionItemView.getIds())) {
                bean.setIds(assessmentInstitutionItemView.getIds());
            }
            if (TextUtils.isEmpty(assessmentMoney) || TextUtils.isEmpty(assessmentMethod)) {
                ToastCompat.makeText(this, "参数不全", Toast.LENGTH_SHORT).show();
                return;
            }
            bean.setMoney(assessmentMoney);
            bean.setPunishtype(assessmentMethod);
            deptList.add(bean);
        }
        mSupervisionPunishment.setSupervisionPunishmentDepts(deptList);
        ArrayList<SupervisionPunishmentDepartsBean> personList=new ArrayList<>();
        // Same checks as the department loop, applied to the person rows and collected into their
        // own list.
        for (int i = 0; i <personItemViews.size(); i++) {
            SupervisionPunishmentDepartsBean bean = new SupervisionPunishmentDepartsBean();
            AssessmentInstitutionItemView assessmentInstitutionItemView = personItemViews.get(i);
            String assessmentMoney = assessmentInstitutionItemView.getAssessmentMoney();
            String assessmentMethod = assessmentInstitutionItemView.getAssessmentMethod();
            if (!TextUtils.isEmpty(assessmentInstitutionItemView.getIds())) {
                bean.setIds(assessmentInstitutionItemView.getIds());
            }
            if (TextUtils.isEmpty(assessmentMoney) || TextUtils.isEmpty(assessmentMethod)) {
                ToastCompat.makeText(this, "参数不全", Toast.LENGTH_SHORT).show();
                return;
            }
            bean.setMoney(assessmentMoney);
            bean.setPunishtype(assessmentMethod);
            personList.add(bean);
        }
        mSupervisionPunishment.setSupervisionPunishmentPersons(personList);
        // Reached only once every row has passed; onFinish hides the dialog again.
        mProgressDialog.show();
        // Any non-null response shows its msg, and only status 0 sets RESULT_OK and closes the
        // screen; a null response shows the server error and keeps the form open.
        NetApi.supervisionPunishment.punishmentClose(mSupervisionPunishment,new NoHttpCallback<ResultResponse>(){
            @Override
            public void run(ResultResponse data) {
                if (data!=null) {
                    MSToast.show(data.msg);
                    if (data.status==0) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }else {
                    MSToast.show(R.string.server_error);
                }
            }

            @Override
            public void onFailed(ResultResponse data) {
                MSToast.show(R.string.network_error);
            }

            // Hides the dialog whatever the outcome; the null check covers a callback that arrives
            // after the view has been unbound.
            @Override
            public void onFinish(int index) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });

    }

    /**
     * Hooks up the checkbox rows, the two add buttons and the method pickers of both detail views,
     * then starts the punish-type request right away.
     */
    @Override
    protected void initData() {
        super.initData();
        mLeading.setOnClickListener(this);
        mSupervisor.setOnClickListener(this);
        mInstitution.setOnClickListener(this);
        mPerson.setOnClickListener(this);
        mLeadingDetail.setOnAssessmentMethodListener(new AssessmentPersonItemView.OnAssessmentMethodListener() {
            @Override
            public void onClickListener() {
                showSelectAssessmentMethodBottomOption(mLeadingDetail);
            }
        });
        mSupervisorDetail.setOnAssessmentMethodListener(new AssessmentPersonItemView.OnAssessmentMethodListener() {
            @Override
            public void onClickListener() {
                showSelectAssessmentMethodBottomOption(mSupervisorDetail);
            }
        });
        getPunishType();
    }

    /**
     * One request per call; on success the whole list is replaced by the server's list.
     */
    private void getPunishType() {
        mProgressDialog.show();
        NetApi.supervisionPunishment.getPunishType(companyId,new NoHttpCallback<GetPunishTypeListResponse>() {
            @Override
            public void run(GetPunishTypeListResponse data) {
                // Every completed response hides the dialog; only non-null data sets the list.
                mProgressDialog.hide();
                if (data!=null) {
                    punishTypeList = data.getData();
                }
            }

            // A failure only hides the dialog and leaves punishTypeList unchanged, which on the
            // first load means null.
            @Override
            public void onFailed(GetPunishTypeListResponse data) {
                mProgressDialog.hide();
            }

        });
    }

    /**
     * 进入部门选择界面或者人员选择界面
     * @param type 类型
     */
    private void jumpDepartmentActivity(String type){
        // "department" opens the department picker with is_root_depart and the current selection
        // as a Serializable list; any other type opens the contact picker with can_empty and
        // user_list. Both results come back to onActivityResult under their request code.
        Bundle bundle=new Bundle();
        if ("department".equals(type)) {
            bundle.putBoolean("is_root_depart", true);
            bundle.putSerializable("all_depart_list", (Serializable)mSelectedDepartData);
            ActivitysManager.start(this, SelectDepartActivity.class, bundle, REQUEST_DEPART);
        }else {
            bundle.putBoolean("can_empty", true);
            bundle.putParcelableArrayList("user_list", mSelectedPersonData);
            ActivitysManager.start(this, SelectContactActivity.class, bundle, REQUEST_PERSON);
        }

    }


    /**
     * A new menu is built on each call, with item ids equal to list indexes. The chosen position
     * selects the punish type at that index and writes it into the row that was passed in, which
     * is final because the listener captures it. For example, with types [A, B, C], tapping
     * position 1 sets B; only a position inside the list changes the row.
     */
    private void showSelectAssessmentMethodBottomOption(final AssessmentItemView itemView) {
        mBottomPopupMenu = new BottomPopupMenu(this);
        for (int i = 0; punishTypeList!=null&&i<punishTypeList.size(); i++) {
            mBottomPopupMenu.addItem(i, punishTypeList.get(i).getPunishtype());
        }
        mBottomPopupMenu.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                for (int i = 0; i <punishTypeList.size() ; i++) {
                    if (i==position) {
                        itemView.setAssessmentMethod(punishTypeList.get(position).getPunishtype());
                    }
                }
                mBottomPopupMenu.dismiss();
            }
        });
        mBottomPopupMenu.showMenu();
    }

    /**
     * Layout inflated by the base activity; it holds the ids bound by
     * AssessmentInformationActivity_ViewBinding and the two included detail views.
     */
    @Override
    protected int getContentView() {
        return R.layout.assessment_activity_info;
    }

    /**
     * Each checkbox row flips its flag and swaps the right-hand icon; setBounds is required
     * because setCompoundDrawables draws nothing for a drawable without bounds. The add buttons
     * each append one empty row.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_leading:
                isLeadingDetailShow =!isLeadingDetailShow;
                if (isLeadingDetailShow) {
                    mLeadingDetail.setVisibility(View.VISIBLE);
                    Drawable rightIcon = getResources().getDrawable(R.drawable.assessment_ic_select_box);
                    rightIcon.setBounds(0, 0, rightIcon.getIntrinsicWidth(), rightIcon.getIntrinsicHeight());
                    mLeading.setCompoundDrawables(null, null, rightIcon, null);
                } else {
                    Drawable rightIcon = getResources().getDrawable(R.drawable.assessment_ic_unselect_box);
                    rightIcon.setBounds(0, 0, rightIcon.getIntrinsicWidth(), rightIcon.getIntrinsicHeight());
                    mLeading.setCompoundDrawables(null, null, rightIcon, null);
                    mLeadingDetail.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_supervisor:
                isSupervisorDetailShow =!isSupervisorDetailShow;
                if (isSupervisorDetailShow) {
                    Drawable rightIcon = getResources().getDrawable(R.drawable.assessment_ic_select_box);
                    rightIcon.setBounds(0, 0, rightIcon.getIntrinsicWidth(), rightIcon.getIntrinsicHeight());
                    mSupervisor.setCompoundDrawables(null, null, rightIcon, null);
                    mSupervisorDetail.setVisibility(View.VISIBLE);
                } else {
                    Drawable rightIcon = getResources().getDrawable(R.drawable.assessment_ic_unselect_box);
                    rightIcon.setBounds(0, 0, rightIcon.getIntrinsicWidth(), rightIcon.getIntrinsicHeight());
                    mSupervisor.setCompoundDrawables(null, null, rightIcon, null);
                    mSupervisorDetail.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_institution:
                addAssessmentInstitutionItemView();
                break;
            case R.id.tv_person:
                addAssessmentPersonItemView();
                break;
        }
    }

    /**
     * Appends an empty row to both the list and the layout, then reapplies labels and listeners to
     * every department row, not only the new one.
     */
    private void addAssessmentInstitutionItemView() {
        AssessmentInstitutionItemView assessmentInstitutionItemView = new AssessmentInstitutionItemView(this);
        institutionItemViews.add(assessmentInstitutionItemView);
        llInstitution.addView(assessmentInstitutionItemView);
        setAssessmentInstitutionItemViewListener();
    }

    /**
     * Same as the department add, for person rows in llPerson.
     */
    private void addAssessmentPersonItemView() {
        AssessmentInstitutionItemView assessmentInstitutionItemView = new AssessmentInstitutionItemView(this);
        personItemViews.add(assessmentInstitutionItemView);
        llPerson.addView(assessmentInstitutionItemView);
        setAssessmentPersonItemViewListener();
    }

    /**
     * Rerun after every add: it resets each row's labels and replaces its listener. In the
     * listener, the pick action opens the department picker, whose result later replaces all
     * department rows rather than filling the tapped row; the method action opens the menu for
     * this row; delete removes the row from both list and layout.
     */
    private void setAssessmentInstitutionItemViewListener() {
        if (institutionItemViews == null || institutionItemViews.size() == 0) {
            return;
        }
        for (int i = 0; i < institutionItemViews.size(); i++) {
            final AssessmentInstitutionItemView assessmentInstitutionItemView = institutionItemViews.get(i);
            assessmentInstitutionItemView.setAssessmentWho("考核部门:");
            assessmentInstitutionItemView.setAssessmentWhoHint("请选择考核部门");
            assessmentInstitutionItemView.setOnAssessmentMethodListener(new AssessmentInstitutionItemView.OnAssessmentMethodListener() {
                @Override
                public void onClickListener(String type) {
                    switch (type){
                        case "assessment_department":
                            jumpDepartmentActivity("department");
                            break;
                        case "assessment_method":
                            showSelectAssessmentMethodBottomOption(assessmentInstitutionItemView);
                            break;
                        case "assessment_delete":
                            institutionItemViews.remove(assessmentInstitutionItemView);
                            llInstitution.removeView(assessmentInstitutionItemView);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Same as the department version, with person labels; the "assessment_department" action sent
     * by a person row opens the contact picker.
     */
    private void setAssessmentPersonItemViewListener() {
        if (personItemViews==null||personItemViews.size()==0) {
            return;
        }
        for (int i = 0; i < personItemViews.size(); i++) {
            final AssessmentInstitutionItemView assessmentInstitutionItemView = personItemViews.get(i);
            assessmentInstitutionItemView.setAssessmentWho("考核人员:");
            assessmentInstitutionItemView.setAssessmentWhoHint("请选择考核人员");
            assessmentInstitutionItemView.setOnAssessmentMethodListener(new AssessmentInstitutionItemView.OnAssessmentMethodListener() {
                @Override
                public void onClickListener(String type) {
                    switch (type){
                        case "assessment_department":
                            jumpDepartmentActivity("person");
                            break;
                        case "assessment_method":
                            showSelectAssessmentMethodBottomOption(assessmentInstitutionItemView);
                            break;
                        case "assessment_delete":
                            personItemViews.remove(assessmentInstitutionItemView);
                            llPerson.removeView(assessmentInstitutionItemView);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Only RESULT_OK is handled; a cancelled picker leaves the rows and selections untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_DEPART:
                    // The stored department selection is replaced only when the result carries a
                    // non-null list; otherwise the previous selection is used to rebuild the row.
                    if (data != null && null != data.getExtras()) {
                        List<Depart> allSelectedDepart = (List<Depart>) data.getExtras().getSerializable("all_depart_list");
                        if (allSelectedDepart != null) {
                            mSelectedDepartData.clear();
                            mSelectedDepartData.addAll(allSelectedDepart);
                        }
                    }
                    // Every tracked row leaves the layout; the single rebuilt row then holds every
                    // picked department.
                    for (AssessmentInstitutionItemView itemView : institutionItemViews) {
                        llInstitution.removeView(itemView);
                    }
                    institutionItemViews.clear();
                    addAssessmentInstitutionView();
                    break;
                case REQUEST_PERSON:
                    // The person selection is taken straight from the result intent, and the row
                    // rebuilt below is made from it.
                    mSelectedPersonData = data.getParcelableArrayListExtra("user_list");
                    for (AssessmentInstitutionItemView itemView : personItemViews) {
                        llPerson.removeView(itemView);
                    }
                    personItemViews.clear();
                    addAssessmentPersonView();
                    break;
            }
        }
    }

    /**
     * Builds one row for all picked people. Each name is put in front of the row's current text,
     * so the label lists names in reverse pick order, while the ids are joined in pick order. For
     * example, users 7 (A) and 9 (B) give ids "7,9" and a label starting "B,A,".
     */
    private void addAssessmentPersonView(){
        final AssessmentInstitutionItemView assessmentInstitutionItemView = new AssessmentInstitutionItemView(this);
        String persionIds="";
        for (int i = 0; i < mSelectedPersonData.size(); i++) {
            EaseUser easeUser = mSelectedPersonData.get(i);
            assessmentInstitutionItemView.setDepartmentOrPerson(easeUser.getName()+","+assessmentInstitutionItemView.getDepartmentOrPerson());
            persionIds+=easeUser.getUserid()+",";
        }
        // Strips the trailing comma from the joined ids; an empty selection leaves the row's ids
        // unset, so punishmentClose sends no ids for it.
        if (!TextUtils.isEmpty(persionIds)) {
            assessmentInstitutionItemView.setIds(persionIds.substring(0,persionIds.length()-1));
        }
        personItemViews.add(assessmentInstitutionItemView);
        llPerson.addView(assessmentInstitutionItemView);
        setAssessmentPersonItemViewListener();
    }

    /**
     * Builds one row for all picked departments, joining names and ids in the same way as the
     * person row.
     */
    private void addAssessmentInstitutionView() {
        final AssessmentInstitutionItemView assessmentInstitutionItemView = new AssessmentInstitutionItemView(this);
        String departmentIds="";
        for (int i = 0; i <mSelectedDepartData.size(); i++) {
            Depart depart = mSelectedDepartData.get(i);
            assessmentInstitutionItemView.setDepartmentOrPerson(depart.getName()+","+assessmentInstitutionItemView.getDepartmentOrPerson());
            departmentIds+=depart.getId()+",";
        }
        if (!TextUtils.isEmpty(departmentIds)) {
            assessmentInstitutionItemView.setIds(departmentIds.substring(0,departmentIds.length()-1));
        }
        institutionItemViews.add(assessmentInstitutionItemView);
        llInstitution.addView(assessmentInstitutionItemView);
        setAssessmentInstitutionItemViewListener();
    }

    /**
     * String resource that the base activity reads for this screen's module.
     */
    @Override
    public int getTypeRes() {
        return R.string.module_assessment;
    }
}
