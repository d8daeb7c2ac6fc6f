/*
 * Shows the company-grouping screen, which has a title bar, a two-step clickable breadcrumb and a
 * CompanyGroupingFragment in R.id.container. If the fragment manager already holds a fragment
 * there, that one is reused. The title bar's search icon forwards clicks to that fragment's
 * searchClick, so groupingFragment must be set in initView before any click arrives. In the
 * breadcrumb, the first step opens MainActivity, and the last step, which is this screen, does
 * nothing and is drawn in a different colour.
 */
package com.quadebex.mtym.module.main.contact;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.module.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CompanyGroupActivity extends BaseActivity {

    private static final String GROUP = "集团分组";
    /**
     * Resolved once, when the class is loaded, through the App singleton, so App.getInstance()
     * must be ready before this class is first used; the breadcrumb's click handler compares entry
     * names against this value.
     */
    private static final String CONTACT = App.getInstance().getResources().getString(R.string.tab_contact);

    /**
     * Kept so the title bar's search listener can reach the fragment; assigned in initView, either
     * to the restored instance or to a new one.
     */
    private CompanyGroupingFragment groupingFragment;

    public static void show(Activity activity) {
        ActivitysManager.start(activity, CompanyGroupActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_group;
    }

    private void initView() {
        initTitleBar();
        initNavigation();
        // After recreation the fragment manager has already restored the fragment in
        // R.id.container, so it is looked up first; adding a new one every time would stack a
        // second copy on top.
        groupingFragment = (CompanyGroupingFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (groupingFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            groupingFragment = new CompanyGroupingFragment();
            transaction.add(R.id.container, groupingFragment);
            transaction.commit();
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(GROUP);
        titleBar.setLeftClickListener(view -> {
            finish();
        });
        titleBar.setRightIcon(R.drawable.icon_search_black);
        // The lambda reads groupingFragment when the click happens, not when the listener is set.
        titleBar.setRightClickListener(view -> groupingFragment.searchClick(view));
    }

    private void initNavigation() {
        TextView tvNavi = (TextView) findViewById(R.id.tv_navigation);
        // A transparent highlight keeps the tapped span from flashing a background.
        tvNavi.setHighlightColor(Color.TRANSPARENT);
        // The path is fixed as [CONTACT, GROUP]: index 0 navigates back and index 1 is the current
        // page.
        final List<Department> departments = new ArrayList<>();
        Department contact = new Department();
        contact.name = CONTACT;
        departments.add(contact);
        Department group = new Department();
        group.name = GROUP;
        departments.add(group);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Each name is appended and then spanned over exactly the characters just added; for a
        // 4-character name at the end of a 10-character builder, the span runs from 6 to 10.
        // Separators are appended after the span, so they are not clickable. Skipped null or empty
        // entries still keep their index, so size() - 1 always means the final list entry.
        for (int i = 0; i < departments.size(); i++) {
            final Department department = departments.get(i);
            if (department != null && !TextUtils.isEmpty(department.name)) {
                builder.append(department.name);
                final int finalI = i;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // The last entry is the page already on screen, so a tap on it does
                        // nothing.
                        if (finalI == departments.size() - 1) {
                            return;
                        }
                        if (departments.get(finalI) == null || TextUtils.isEmpty(departments.get(finalI).name)) {
                            return;
                        }
                        // Only the CONTACT entry navigates, calling MainActivity.show with the
                        // argument 1.
                        if (CONTACT.equals(departments.get(finalI).name)) {
                            MainActivity.show(CompanyGroupActivity.this, 1);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Removes the default link underline and replaces the link colour: color_8
                        // for the current last entry and main_red_color for entries that can be
                        // tapped.
                        ds.setUnderlineText(false);
                        if (finalI == departments.size() - 1) {
                            ds.setColor(getResources().getColor(R.color.color_8));
                        } else {
                            ds.setColor(getResources().getColor(R.color.main_red_color));
                        }
                    }
                }, builder.length() - department.name.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // " > " goes only between entries, never after the last one.
                if (i < departments.size() - 1) {
                    builder.append(" > ");
                }
            }
        }
        // LinkMovementMethod routes touches to ClickableSpan.onClick; without it the spans are
        // drawn but do not react.
        tvNavi.setMovementMethod(LinkMovementMethod.getInstance());
        tvNavi.setText(builder);
    }
}
