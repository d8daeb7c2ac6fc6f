/*
 * Connects the audit screen's layout views to fields of ProcessAuditActivity and routes clicks,
 * and the chairman checkbox's checked changes, to handler methods on that activity. The
 * constructor looks up each id under the given root view. It assigns the view to an activity field
 * where there is one and attaches a listener that calls back into the activity. Every view that
 * gets a listener is also kept in a field here. unbind reverses all of this exactly once: it
 * clears the activity's view fields, detaches each kept listener and drops the references; a
 * second call throws.
 */
package com.quadebex.mtym.module.process.operation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsavik.paintview.PaintView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.chat.view.RecordVolumeBox;

public class ProcessAuditActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind. A null value marks the bindings as already
     * cleared.
     */
    private ProcessAuditActivity target;

    /**
     * Each of these holds a view that received a listener, so that unbind can remove that listener
     * again. Views that are only assigned to activity fields are not kept here.
     */
    private View view2131298080;
    private View view2131298076;
    private View view2131296993;
    private View view2131296932;
    private View view2131296908;
    private View view2131298077;
    private View view2131298078;
    private View view2131299373;
    private View view2131296938;
    private View view2131297670;
    private View view2131297762;
    private View view2131299376;
    private View view2131299374;
    private View view2131299368;
    private View view2131297632;

    /**
     * Uses the window's decor view as the search root, so every id must be found somewhere in the
     * activity's window.
     */
    @UiThread
    public ProcessAuditActivity_ViewBinding(ProcessAuditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The lookups use ButterKnife's required variants. They throw an IllegalStateException naming
     * the quoted field or method when an id is missing or a view has the wrong type, so a layout
     * mismatch shows up here at bind time rather than later as a null field.
     */
    @UiThread
    public ProcessAuditActivity_ViewBinding(final ProcessAuditActivity target, View source) {
        this.target = target;

        View view;
        // mView and llLine are taken as plain View, so no type cast is checked for them.
        target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mEtReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'mEtReason'", EditText.class);
        target.mRvSound = Utils.findRequiredViewAsType(source, R.id.rv_sound, "field 'mRvSound'", RecyclerView.class);
        target.mBoxPressToSpeak = Utils.findRequiredViewAsType(source, R.id.box_press_to_speak, "field 'mBoxPressToSpeak'", RelativeLayout.class);
        target.mBtnPressToSpeak = Utils.findRequiredViewAsType(source, R.id.btn_press_to_speak, "field 'mBtnPressToSpeak'", TextView.class);
        target.mBoxVolume = Utils.findRequiredViewAsType(source, R.id.box_volume, "field 'mBoxVolume'", RecordVolumeBox.class);
        target.mIvLastAutograph = Utils.findRequiredViewAsType(source, R.id.iv_last_autograph, "field 'mIvLastAutograph'", ImageView.class);
        target.mPaintView = Utils.findRequiredViewAsType(source, R.id.paint_view, "field 'mPaintView'", PaintView.class);
        target.mIvColor = Utils.findRequiredViewAsType(source, R.id.iv_paint_color, "field 'mIvColor'", ImageView.class);
        target.mIvStroke = Utils.findRequiredViewAsType(source, R.id.iv_paint_stroke, "field 'mIvStroke'", ImageView.class);
        target.mIvUndo = Utils.findRequiredViewAsType(source, R.id.iv_paint_undo, "field 'mIvUndo'", ImageView.class);
        target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_paint_clear, "field 'mIvClear'", ImageView.class);
        // A view that is both a field and a click target is looked up once. It is cast into the
        // field, remembered for unbind, and then given its listener.
        view = Utils.findRequiredView(source, R.id.ll_paint_undo, "field 'mLlPaintUndo' and method 'setUndo'");
        target.mLlPaintUndo = Utils.castView(view, R.id.ll_paint_undo, "field 'mLlPaintUndo'", LinearLayout.class);
        view2131298080 = view;
        // DebouncingOnClickListener ignores a click that arrives before its previous click has
        // been handled, so a quick double tap runs setUndo once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setUndo();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_paint_clear, "field 'mLlPaintClear' and method 'setClear'");
        target.mLlPaintClear = Utils.castView(view, R.id.ll_paint_clear, "field 'mLlPaintClear'", LinearLayout.class);
        view2131298076 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClear();
            }
        });
        target.mRlIsAddChairman = Utils.findRequiredViewAsType(source, R.id.rl_process_is_add_chairman, "field 'mRlIsAddChairman'", RelativeLayout.class);
        // The checkbox gets a checked-change listener instead of a click listener. isCheck
        // therefore runs whenever the checked state changes, including through setChecked. The new
        // state is not passed on, so isCheck has to read it from mCbIsAddChairman.
        view = Utils.findRequiredView(source, R.id.cb_process_is_add_chairman, "field 'mCbIsAddChairman' and method 'isCheck'");
        target.mCbIsAddChairman = Utils.castView(view, R.id.cb_process_is_add_chairman, "field 'mCbIsAddChairman'", CheckBox.class);
        view2131296993 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.isCheck();
            }
        });
        target.mRvPostalImage = Utils.findRequiredViewAsType(source, R.id.rv_process_postal_image, "field 'mRvPostalImage'", RecyclerView.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
        // passAndStop and confirm each have their own button field and handler. Both views are
        // also kept here so their listeners can be cleared.
        view = Utils.findRequiredView(source, R.id.btn_pass_stop, "field 'mPassStop' and method 'passAndStop'");
        target.mPassStop = Utils.castView(view, R.id.btn_pass_stop, "field 'mPassStop'", Button.class);
        view2131296932 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passAndStop();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirm' and method 'confirm'");
        target.mConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mConfirm'", Button.class);
        view2131296908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        target.llLine = Utils.findRequiredView(source, R.id.ll_line, "field 'llLine'");
        // From here on, the views are click targets only. No activity field receives them, so the
        // quoted text names only the method.
        view = Utils.findRequiredView(source, R.id.ll_paint_color, "method 'setPaintColor'");
        view2131298077 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPaintColor();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_paint_stroke, "method 'setStroke'");
        view2131298078 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setStroke();
            }
        });
        // Tapping the label beside the chairman checkbox goes to changeCheckBoxState, a handler
        // separate from the checkbox's own isCheck.
        view = Utils.findRequiredView(source, R.id.tv_process_is_add_chairman, "method 'changeCheckBoxState'");
        view2131299373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeCheckBoxState();
            }
        });
        // Unlike passAndStop and confirm, refused has no button field in the activity, so only the
        // listener's view is kept.
        view = Utils.findRequiredView(source, R.id.btn_refused, "method 'refused'");
        view2131296938 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refused();
            }
        });
        // The close icon and the open icon each get their own handler.
        view = Utils.findRequiredView(source, R.id.iv_close_speak, "method 'closeSpeaker'");
        view2131297670 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeSpeaker();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_open_speaker, "method 'openSpeaker'");
        view2131297762 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openSpeaker();
            }
        });
        // Each of the next three labels forwards its click to the activity method named in its
        // quoted text.
        view = Utils.findRequiredView(source, R.id.tv_process_set_new_autograph, "method 'setNewAutograpy'");
        view2131299376 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setNewAutograpy();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_process_load_last_autograph, "method 'loadLastAutograph'");
        view2131299374 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadLastAutograph();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_process_add_from_album, "method 'addFromAlbum'");
        view2131299368 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addFromAlbum();
            }
        });
        // addPostal is the last listener attached. Its view is kept like the others so unbind can
        // detach it.
        view = Utils.findRequiredView(source, R.id.iv_add_postal, "method 'addPostal'");
        view2131297632 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPostal();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before any other work. This
        // makes a second call fail fast with the exception below, even if the first call stops
        // part way.
        ProcessAuditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields lets the views be collected even while the activity
        // object lives on.
        target.mView = null;
        target.mTitleBar = null;
        target.mEtReason = null;
        target.mRvSound = null;
        target.mBoxPressToSpeak = null;
        target.mBtnPressToSpeak = null;
        target.mBoxVolume = null;
        target.mIvLastAutograph = null;
        target.mPaintView = null;
        target.mIvColor = null;
        target.mIvStroke = null;
        target.mIvUndo = null;
        target.mIvClear = null;
        target.mLlPaintUndo = null;
        target.mLlPaintClear = null;
        target.mRlIsAddChairman = null;
        target.mCbIsAddChairman = null;
        target.mRvPostalImage = null;
        target.mProgressDialog = null;
        target.mPassStop = null;
        target.mConfirm = null;
        target.llLine = null;

        // Listeners are removed before the references are dropped, because each anonymous listener
        // holds the activity; without this, the views would keep the activity reachable. The
        // checkbox is cast back to CompoundButton so its checked-change listener can be cleared
        // the same way it was set.
        view2131298080.setOnClickListener(null);
        view2131298080 = null;
        view2131298076.setOnClickListener(null);
        view2131298076 = null;
        ((CompoundButton) view2131296993).setOnCheckedChangeListener(null);
        view2131296993 = null;
        view2131296932.setOnClickListener(null);
        view2131296932 = null;
        view2131296908.setOnClickListener(null);
        view2131296908 = null;
        view2131298077.setOnClickListener(null);
        view2131298077 = null;
        view2131298078.setOnClickListener(null);
        view2131298078 = null;
        view2131299373.setOnClickListener(null);
        view2131299373 = null;
        view2131296938.setOnClickListener(null);
        view2131296938 = null;
        view2131297670.setOnClickListener(null);
        view2131297670 = null;
        view2131297762.setOnClickListener(null);
        view2131297762 = null;
        view2131299376.setOnClickListener(null);
        view2131299376 = null;
        view2131299374.setOnClickListener(null);
        view2131299374 = null;
        view2131299368.setOnClickListener(null);
        view2131299368 = null;
        view2131297632.setOnClickListener(null);
        view2131297632 = null;
    }
}
