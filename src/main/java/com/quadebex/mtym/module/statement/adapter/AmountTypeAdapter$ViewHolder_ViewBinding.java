/*
 * Connects AmountTypeAdapter.ViewHolder's label and check-mark fields to views found by id under
 * the row's root, and sets them to null on unbind. The holder reference is cleared on the first
 * unbind, so a second call throws IllegalStateException.
 */
package com.quadebex.mtym.module.statement.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;

public class AmountTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AmountTypeAdapter.ViewHolder target;

  @UiThread
  public AmountTypeAdapter$ViewHolder_ViewBinding(AmountTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.amountItem = Utils.findRequiredViewAsType(source, R.id.amount_item, "field 'amountItem'", TextView.class);
    target.checkedType = Utils.findRequiredViewAsType(source, R.id.checked_type, "field 'checkedType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmountTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountItem = null;
    target.checkedType = null;
  }
}
