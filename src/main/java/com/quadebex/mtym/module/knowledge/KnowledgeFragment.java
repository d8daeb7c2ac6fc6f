/*
 * Pages between company files and personal files in a ViewPager and keeps the hosting
 * KnowledgeActivity's app bar in step with it. The fragment registers itself with the activity for
 * app bar and drop-down menu events. App bar selections move the pager, page swipes call back to
 * the activity, and the file and folder menu actions go to the personal page. The pager is filled
 * only when a user is present.
 */
package com.quadebex.mtym.module.knowledge;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.module.knowledge.company.CompanySubFragment;
import com.quadebex.mtym.module.knowledge.personal.PersonalRootFragment;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeFragment extends BxySupportFragment implements
        KnowledgeActivity.OnAppBarCheckChangedListener, KnowledgeActivity.OnDropMenuClickListener {

  @BindView(R.id.view_pager)
  SlowViewPager mViewPager;

  private CompanySubFragment mCompanyFragment;
  private PersonalRootFragment mPersonalFragment;

  @Override
  protected int getLayoutView() {
    return R.layout.fragment_knowledge;
  }

  public static KnowledgeFragment newInstance() {
    return new KnowledgeFragment();
  }

  /**
   * These casts require a KnowledgeActivity host; any other activity throws ClassCastException
   * here.
   */
  @Override
  protected void initView() {
    ((KnowledgeActivity) getActivity()).setOnAppBarCheckChangedListener(this);
    ((KnowledgeActivity) getActivity()).setOnDropMenuClickListener(this);
    initPagerView();
  }

  private void initPagerView() {
    if (App.isUserNull(mContext)) {
      return;
    }
    // The list order fixes the page indices, 0 for company files and 1 for personal files, and
    // these match the indices passed between the pager and the app bar.
    final List<Fragment> list = initFragments();

    CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), list);
    mViewPager.setAdapter(adapter);
    // With two pages the limit is 1, so both pages stay created while the user switches between
    // them.
    mViewPager.setOffscreenPageLimit(list.size() - 1);

    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Reports each newly selected page to the activity, so its app bar check follows swipes.
        setAppbar(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private List<Fragment> initFragments() {
    String jobNumber = App.EASEUSER.getJobnumber();
    MSLog.e("KnowledgeFragment", "  ");
    MSLog.e("KnowledgeFragment", "App.EASEUSER.jobnumber = " + jobNumber);
    MSLog.e("KnowledgeFragment", "  ");


    List<Fragment> list = new ArrayList<>();
    mCompanyFragment = CompanySubFragment.newInstance("000001", "全部文件", false);
    mPersonalFragment = PersonalRootFragment.newInstance(jobNumber, "全部文件");

    list.add(mCompanyFragment);
    list.add(mPersonalFragment);
    return list;
  }

  public void setAppbar(int index) {
    ((KnowledgeActivity) getActivity()).changeAppbarChecked(index);
  }

  /**
   * Called by the activity when its app bar selection changes; moving to a different page fires
   * onPageSelected, which reports the same index back through setAppbar.
   */
  @Override
  public void setViewPagerItem(int index) {
    mViewPager.setCurrentItem(index);
  }

  /**
   * The menu actions always go to the personal page, whichever page is showing.
   */
  @Override
  public void createFile() {
    mPersonalFragment.createFile();
  }

  @Override
  public void createFolder() {
    mPersonalFragment.createFolder();
  }

  @Override
  public void editFileOrFolder() {
    mPersonalFragment.editFileOrFolder();
  }

}
