/*
 * Binds the activity's twelve annotated views by id and sets them back to null on unbind. Each
 * lookup fails with a message naming the field when its view is missing, so the layout must
 * contain every id listed here.
 */
package com.quadebex.mtym.module.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class SearchAllActivity_ViewBinding implements Unbinder {
  private SearchAllActivity target;

  @UiThread
  public SearchAllActivity_ViewBinding(SearchAllActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAllActivity_ViewBinding(SearchAllActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.llInit = Utils.findRequiredView(source, R.id.ll_init, "field 'llInit'");
    target.svResult = Utils.findRequiredView(source, R.id.sv_result, "field 'svResult'");
    target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llContactMore = Utils.findRequiredView(source, R.id.ll_contact_more, "field 'llContactMore'");
    target.llContact = Utils.findRequiredView(source, R.id.ll_contact, "field 'llContact'");
    target.llPhoneMore = Utils.findRequiredView(source, R.id.ll_phone_more, "field 'llPhoneMore'");
    target.llPhone = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone'");
    target.llGroupMore = Utils.findRequiredView(source, R.id.ll_group_more, "field 'llGroupMore'");
    target.llGroup = Utils.findRequiredView(source, R.id.ll_group, "field 'llGroup'");
    target.llWorkMore = Utils.findRequiredView(source, R.id.ll_work_more, "field 'llWorkMore'");
    target.llWork = Utils.findRequiredView(source, R.id.ll_work, "field 'llWork'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAllActivity target = this.target;
    // unbind works only once. A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once etSearch is null, the activity's callbacks and updateUI return without doing anything.
    target.etSearch = null;
    target.llInit = null;
    target.svResult = null;
    target.llEmpty = null;
    target.llContactMore = null;
    target.llContact = null;
    target.llPhoneMore = null;
    target.llPhone = null;
    target.llGroupMore = null;
    target.llGroup = null;
    target.llWorkMore = null;
    target.llWork = null;
  }
}
