/*
 * Hosts notepad search by reusing the company search layout, titling it with the notepad string
 * and loading the search fragment into its frame layout.
 */
package com.quadebex.mtym.module.notepad.search;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.module.knowledge.personal.PersonalSearchFragment;

public class NotepadSearchActivity extends BxySwipeBackActivity {

  @Override
  protected void initView() {
    initFragmentation();
  }



  @Override
  protected int getContentView() {
    return R.layout.activity_company_search;
  }


  @Override
  public int getTypeRes(){
    return R.string.notepad_title;
  }


  private void initFragmentation() {
    // Skips loading when a search fragment is already attached, for example after recreation, so
    // no second copy is stacked.
    NotepadSearchFragment fragment = findFragment(NotepadSearchFragment.class);
    if (fragment == null) {
      loadRootFragment(R.id.frame_layout, NotepadSearchFragment.newInstance());
    }
  }
}
