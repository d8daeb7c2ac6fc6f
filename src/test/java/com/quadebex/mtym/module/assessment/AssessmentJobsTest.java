/*
 * Drives the assessment (punishment) screens end to end through AppTest's login, open, tap, type
 * and until helpers, asserting on visible text, on the top activity and on rows in server.store.
 * Each test logs in first, because the lists shown depend on the signed-in account: one account
 * sees department-wide records, the other's own list is checked. The last test edits a question
 * row in the store before its screen reads it, closes the question with an assessment, and then
 * looks for the assessment in the all-departments list and in the handler's own list.
 */
package com.quadebex.mtym.module.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;

import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.module.assessment.all.AssessmentAllActivity;
import com.quadebex.mtym.module.assessment.detail.AssessmentDetailActivity;
import com.quadebex.mtym.module.assessment.detail.AssessmentInformationActivity;
import com.quadebex.mtym.module.assessment.me.AssessmentMeActivity;
import com.quadebex.mtym.module.assessment.search.AssessmentSearchMyActivity;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;

import org.junit.Test;

import host.AppTest;
import host.Device;

/**
 * The assessment jobs through their screens: all punishments by department with one's detail, the
 * punishments of the signed-in user, and the assessment added while closing a question.
 */
public class AssessmentJobsTest extends AppTest {

    @Test
    public void allPunishmentsByDepartmentAndOnesDetail() throws Exception {
        login("13800000001", "123456");
        // As the punishment tile opens it.
        open(AssessmentAllActivity.class, null);
        assertNotNull(device.byText("销售部"));
        assertNotNull(device.byText("技术部"));
        // Tapping a record's title opens its detail screen, which becomes the top activity checked
        // next.
        tap(device.byText("3月报告延迟提交"));
        assertTrue(device.top() instanceof AssessmentDetailActivity);
        assertNotNull(device.byText("已执行"));
        assertNotNull(device.byText("发起方 : 张伟 (销售部)"));
    }

    @Test
    public void myPunishmentsAreTheOnesOfTheSignedInUser() throws Exception {
        login("13800000002", "123456");
        // As the "my punishments" tile opens it.
        open(AssessmentMeActivity.class, null);
        assertNotNull(device.byText("3月报告延迟提交"));
        // The absence of another record shows the list is limited to the signed-in account rather
        // than listing every punishment.
        assertNull(device.byText("漏做安全检查"));
        // Her search finds it, and its row opens the question it was given for.
        tap(device.byId("rl_search_bar"));
        type(R.id.et_search_my_content, "报告");
        // until retries the condition instead of asserting once, so the result rows may arrive
        // some time after typing.
        until(() -> device.byText("3月报告延迟提交") != null, "the search result");
        tap(device.byText("3月报告延迟提交"));
        assertTrue(device.top() instanceof QuestionDetailActivity);
        // The title is read from the view inside until, so the check waits for the question detail
        // to fill in its data.
        until(() -> "3月报告延迟提交".equals(((TextView) device.top().findViewById(R.id.title)).getText().toString()), "the question");
    }

    @Test
    public void aSecondSearchStillFindsHerOwnPunishments() throws Exception {
        login("13800000002", "123456");
        open(AssessmentSearchMyActivity.class, null);
        type(R.id.et_search_my_content, "报告");
        until(() -> device.byText("3月报告延迟提交") != null, "the search result");
        // Opening a row and coming back keeps the search on her own records.
        tap(device.byText("3月报告延迟提交"));
        // Finishing the top activity stands for the user going back to the search screen; settle
        // lets the return complete before typing again.
        device.top().finish();
        device.settle();
        // The second term matches the same title, so the result must reappear after coming back
        // from the opened row.
        type(R.id.et_search_my_content, "延迟");
        device.settle();
        until(() -> device.byText("3月报告延迟提交") != null, "the second search result");
    }

    @Test
    public void aPickedPersonFillsThePersonRow() throws Exception {
        login("13800000001", "123456");
        // The screen needs a supervisionId extra naming the question; sq1 is also the question
        // used in the last test.
        open(AssessmentInformationActivity.class, new Intent().putExtra("supervisionId", "sq1"));
        tap(device.byId("tv_person"));
        ViewGroup persons = device.top().findViewById(R.id.ll_person);
        // pickPerson is given the first row's department field and the name to choose.
        pickPerson(persons.getChildAt(0).findViewById(R.id.et_assessment_institution_department), "李娜");
        assertTrue(device.top() instanceof AssessmentInformationActivity);
        // Exactly one row remains after picking, so choosing a person fills the existing row
        // instead of adding another.
        assertEquals(1, persons.getChildCount());
        assertTrue(((TextView) persons.getChildAt(0).findViewById(R.id.et_assessment_institution_department))
                .getText().toString().contains("李娜"));
    }

    @Test
    public void aClosedQuestionsAssessmentIsListed() throws Exception {
        // 李娜 (Sales) handled the question; 张伟, its supervisor, closes it with an assessment of her.
        JSONObject question = server.store.find("questions", "id", "sq1");
        // The row is changed before the detail screen reads it; the same JSONObject is read again
        // after saving, so the status change shows up directly.
        question.put("chargeuserid", "1002");
        question.put("actioncode", "F");
        // The first punishment type's name is read from the store, so the tap below uses whatever
        // label the fixture holds.
        String fine = server.store.table("punishTypes").getJSONObject(0).getString("punishtype");
        login("13800000001", "123456");
        open(QuestionDetailActivity.class, new Intent().putExtra("id", "sq1"));
        tap(device.byId("title_right"));
        // Index 2 of question_operation_item is the entry that leads to
        // AssessmentInformationActivity, as the next assertion checks.
        tap(device.byText(app.getResources().getStringArray(R.array.question_operation_item)[2]));
        assertTrue(device.top() instanceof AssessmentInformationActivity);
        ((EditText) device.byId("et_assessment_reason")).setText("维修拖延了一周");
        tap(device.byId("tv_leading"));
        View leading = device.top().findViewById(R.id.include_leading_detail);
        tap(leading.findViewById(R.id.tv_assessment_person_method));
        tap(device.byText(fine));
        ((EditText) leading.findViewById(R.id.et_assessment_person_money)).setText("100");
        tap(device.byId("title_right"));
        // Saving the assessment changes the question's actioncode from F to O.
        assertEquals("O", question.getString("actioncode"));

        open(AssessmentAllActivity.class, null);
        assertNotNull(device.byText(question.getString("title")));
        // The second account has user id 1002, the value set as chargeuserid, so the assessment
        // must also appear in that user's own list.
        login("13800000002", "123456");
        open(AssessmentMeActivity.class, null);
        assertNotNull(device.byText(question.getString("title")));
    }
}
