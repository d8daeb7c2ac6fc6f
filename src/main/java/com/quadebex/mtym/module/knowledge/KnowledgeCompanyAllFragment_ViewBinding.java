/*
 * Attaches the included layout and the search bar of KnowledgeCompanyAllFragment, and routes
 * search bar clicks to startSearch. The search bar view is kept in a field, so unbind can remove
 * its click listener after clearing the fragment's fields. Calling unbind a second time throws.
 */
package com.quadebex.mtym.module.knowledge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class KnowledgeCompanyAllFragment_ViewBinding implements Unbinder {
  private KnowledgeCompanyAllFragment target;

  private View searchBarView;

  @UiThread
  public KnowledgeCompanyAllFragment_ViewBinding(final KnowledgeCompanyAllFragment target, View source) {
    this.target = target;

    target.mIncludeLayout = Utils.findRequiredViewAsType(source, R.id.layout_include, "field 'mIncludeLayout'", LinearLayout.class);
    // A single lookup serves both the field and the click binding, so the view is found once and
    // then cast.
    View view = Utils.findRequiredView(source, R.id.rl_search_bar, "field 'mRlSearchBar' and method 'startSearch'");
    target.mRlSearchBar = Utils.castView(view, R.id.rl_search_bar, "field 'mRlSearchBar'", RelativeLayout.class);
    searchBarView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens one search screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.startSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeCompanyAllFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIncludeLayout = null;
    target.mRlSearchBar = null;

    // Removing the listener breaks the link from the view back to the fragment captured by the
    // anonymous listener.
    searchBarView.setOnClickListener(null);
    searchBarView = null;
  }
}
