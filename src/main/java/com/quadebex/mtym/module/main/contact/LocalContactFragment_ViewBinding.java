/*
 * Connects LocalContactFragment's annotated fields and click methods to views inside a layout
 * root. The constructor looks up each required view by id, casts it where a specific type is
 * needed, and wires click handlers that call back into the fragment. Each clickable view is also
 * kept in a field here so unbind can later remove its listener. unbind nulls the fragment's view
 * fields and clears those listeners, and may run only once per instance.
 */
package com.quadebex.mtym.module.main.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.contact.view.CustomSwipeRefreshLayout;
import com.quadebex.mtym.module.main.contact.view.LocalContactSideBar;
import com.quadebex.mtym.module.main.contact.view.PhoneKeyboardView;

public class LocalContactFragment_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind has run; unbind uses this to detect a second call.
   */
  private LocalContactFragment target;

  /**
   * Held only so unbind can detach their click listeners. show_local_contact and contact_btn each
   * get their own field, though both call hideCallRecords.
   */
  private View showCallRecordsView;
  private View phoneNumDeleteView;
  private View showPermissionView;
  private View callImgView;
  private View phoneKeyboardBtnView;
  private View hideKeyboardView;
  private View showLocalContactView;
  private View contactBtnView;

  @UiThread
  public LocalContactFragment_ViewBinding(final LocalContactFragment target, View source) {
    this.target = target;
    View view;
    target.mLetterBox = Utils.findRequiredViewAsType(source, R.id.view_contact_by_letter_text_dialog, "field 'mLetterBox'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.view_contact_by_letter_side_bar, "field 'mSideBar'", LocalContactSideBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.view_contact_by_letter_listview, "field 'mListView'", ListView.class);
    target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.fragment_contact_progress, "field 'mProgressDialog'", ProgressDialog.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", CustomSwipeRefreshLayout.class);
    target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mPhoneNumTv = Utils.findRequiredViewAsType(source, R.id.phone_num_tv, "field 'mPhoneNumTv'", TextView.class);
    target.mPhoneKeyboardView = Utils.findRequiredViewAsType(source, R.id.phone_keyboard, "field 'mPhoneKeyboardView'", PhoneKeyboardView.class);
    target.mSearchLayout = Utils.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
    // This view both fills a field and takes a click, so it is looked up untyped first and then
    // cast for the field. The same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.show_phone_keyboard_img, "field 'mShowPhoneKeyboard' and method 'showCallRecords'");
    target.mShowPhoneKeyboard = Utils.castView(view, R.id.show_phone_keyboard_img, "field 'mShowPhoneKeyboard'", ImageView.class);
    showCallRecordsView = view;
    // ButterKnife's debouncing listener filters out back-to-back clicks, so a quick double tap
    // reaches the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCallRecords(v);
      }
    });
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'mSearchRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_layout, "field 'mDeleteLayout' and method 'phoneNumDeleteClick'");
    target.mDeleteLayout = view;
    phoneNumDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.phoneNumDeleteClick(v);
      }
    });
    target.mCallKeyboardLayout = Utils.findRequiredView(source, R.id.call_keyboard_layout, "field 'mCallKeyboardLayout'");
    target.mPhoneNumScrollView = Utils.findRequiredViewAsType(source, R.id.phone_num_scroll_view, "field 'mPhoneNumScrollView'", ScrollView.class);
    target.mPhoneNumLayout = Utils.findRequiredView(source, R.id.phone_num_layout, "field 'mPhoneNumLayout'");
    view = Utils.findRequiredView(source, R.id.not_permission_hint_layout, "field 'mNotPermissionHint' and method 'showPermissionDialog'");
    target.mNotPermissionHint = view;
    showPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPermissionDialog(v);
      }
    });
    // Views bound only for a click have no fragment field; the listener is their only link to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.call_img, "method 'callClick'");
    callImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_keyboard_btn, "method 'showPhoneKeyboard'");
    phoneKeyboardBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPhoneKeyboard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_keyboard_tv, "method 'hidePhoneKeyboard'");
    hideKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hidePhoneKeyboard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_local_contact, "method 'hideCallRecords'");
    showLocalContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideCallRecords(v);
      }
    });
    // A second trigger for hideCallRecords, so both views run the same method.
    view = Utils.findRequiredView(source, R.id.contact_btn, "method 'hideCallRecords'");
    contactBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideCallRecords(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalContactFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above trips on any later call.
    this.target = null;

    // After these are nulled, the fragment's loading callback sees null views, which is what its
    // null checks guard against.
    target.mLetterBox = null;
    target.mSideBar = null;
    target.mListView = null;
    target.mProgressDialog = null;
    target.mSwipeRefreshLayout = null;
    target.mContent = null;
    target.mPhoneNumTv = null;
    target.mPhoneKeyboardView = null;
    target.mSearchLayout = null;
    target.mShowPhoneKeyboard = null;
    target.mSearchRecyclerView = null;
    target.mDeleteLayout = null;
    target.mCallKeyboardLayout = null;
    target.mPhoneNumScrollView = null;
    target.mPhoneNumLayout = null;
    target.mNotPermissionHint = null;

    // Each listener is removed from its view and the reference dropped, so the views no longer
    // point back to the fragment.
    showCallRecordsView.setOnClickListener(null);
    showCallRecordsView = null;
    phoneNumDeleteView.setOnClickListener(null);
    phoneNumDeleteView = null;
    showPermissionView.setOnClickListener(null);
    showPermissionView = null;
    callImgView.setOnClickListener(null);
    callImgView = null;
    phoneKeyboardBtnView.setOnClickListener(null);
    phoneKeyboardBtnView = null;
    hideKeyboardView.setOnClickListener(null);
    hideKeyboardView = null;
    showLocalContactView.setOnClickListener(null);
    showLocalContactView = null;
    contactBtnView.setOnClickListener(null);
    contactBtnView = null;
  }
}
