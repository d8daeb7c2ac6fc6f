/*
 * Hosts the company file tree inside this fragment once a logged-in user is confirmed. When
 * App.EASEUSER is null, it shows a toast, opens the login screen and finishes the hosting activity
 * instead of loading a child.
 */
package com.quadebex.mtym.module.knowledge;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.module.knowledge.company.CompanySubFragment;
import com.quadebex.mtym.module.login.LoginActivity;

public class KnowledgeCompanyFragment extends BxySupportFragment {

  private CompanySubFragment mCompanyFragment;

  public static KnowledgeCompanyFragment newInstance() {
    return new KnowledgeCompanyFragment();
  }

  @Override
  protected int getLayoutView() {
    return R.layout.fragment_knowledge_new;
  }

  @Override
  protected void initView() {
    if (App.EASEUSER == null) {
      MSToast.show("登录信息已过期，请重新登录");
      ActivitysManager.start(getActivity(), LoginActivity.class);
      getActivity().finish();
      return;
    }
    initFragmentation();
  }

  private void initFragmentation() {
    mCompanyFragment = CompanySubFragment.newInstance("000001", "全部文件", false);
    // Loading only when no CompanySubFragment is present avoids stacking a second root over one
    // the fragment manager already holds.
    if (findFragment(CompanySubFragment.class) == null) {
      loadRootFragment(R.id.frame_layout, mCompanyFragment);
    }
  }

}
