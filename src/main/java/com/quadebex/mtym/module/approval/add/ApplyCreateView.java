package com.quadebex.mtym.module.approval.add;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.DateTools;
import com.quadebex.mtym.module.approval.model.bean.ApplyCreate;

/**
 * Displays and edits one field of an application form, backed by an ApplyCreate model. bind
 * chooses the layout by model.type: types 1, 2 and 4 show a tappable text row, and type 3 shows an
 * inline text box. Both views share a text watcher that copies every text change into
 * model.content. Tapping the row for type 1 opens a dialog chosen by keywords in the field label,
 * and the result goes back through CreateViewListener. Type 2 starts a date picker through
 * DateTools. Type 4 offers a list built from the comma-separated options, and the choice goes to
 * BottomPopupMenuListener.
 */
public class ApplyCreateView extends FrameLayout implements View.OnClickListener {

    /**
     * Shared with the caller, who can read the user's input from model.content after edits.
     */
    public ApplyCreate model;
    private Context context;

    /* step_1 */
    private RelativeLayout item_type_tx;
    private TextView type_tx_chname;
    private TextView type_tx_content;

    /* step_2 */
    private LinearLayout item_type_field;
    private TextView type_field_chname;
    private EditText type_field_content;

    /* dialog */
    private EditText mEtInput;

    public ApplyCreateView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.apply_create_layout, this);
        initView();
    }

    private void initView() {
        item_type_tx = (RelativeLayout) findViewById(R.id.view_content_item_type_tx);
        type_tx_chname = (TextView) findViewById(R.id.Tx_applylcreate_type_tx_chname);
        type_tx_content = (TextView) findViewById(R.id.Tx_applylcreate_type_tx_content);
        item_type_tx.setOnClickListener(this);
        // Both content views use the same watcher, so text set by bind, by the user or by the date
        // picker all ends up in model.content.
        type_tx_content.addTextChangedListener(textListener);

        item_type_field = (LinearLayout) findViewById(R.id.view_content_item_type_field);
        type_field_chname = (TextView) findViewById(R.id.Tx_applylcreate_type_field_chname);
        type_field_content = (EditText) findViewById(R.id.Ed_applylcreate_type_field_content);
        type_field_content.addTextChangedListener(textListener);
    }

    public void bind(ApplyCreate applyCreate) {
        // The model is assigned first because the setText calls below fire textListener, which
        // writes into model.content.
        model = applyCreate;
        // Only types 1 to 4 change visibility; any other type leaves both rows as the layout sets
        // them.
        if (model.type == 1 || model.type == 2 || model.type == 4) {
            item_type_tx.setVisibility(VISIBLE);
            item_type_field.setVisibility(GONE);
            if (!TextUtils.isEmpty(model.chname)) {
                type_tx_chname.setText(model.chname);
            } else {
                type_tx_chname.setText("");
            }
            if (!TextUtils.isEmpty(model.content)) {
                type_tx_content.setText(model.content);
            } else {
                type_tx_content.setText("");
            }
        }
        if (model.type == 3) {
            item_type_tx.setVisibility(GONE);
            item_type_field.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(model.chname)) {
                type_field_chname.setText(model.chname);
                // The hint is the resource prefix followed by the label.
                type_field_content.setHint(getContext().getString(R.string.item_type_content) + model.chname);

            } else {
                type_field_chname.setText("");
            }
            if (!TextUtils.isEmpty(model.content)) {
                type_field_content.setText(model.content);
            } else {
                type_field_content.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the text row registers this view as its click listener.
        if (v.getId() == R.id.view_content_item_type_tx) {
            if (model.type == 1) {
                // Starts from the current content, or "" when it is empty, so the dialogs below
                // can be prefilled.
                String etcd = "";
                if (!TextUtils.isEmpty(model.content)) {
                    etcd = model.content;
                }
                // A label containing the sex keyword gives a fixed choice list, and the picked
                // text is sent with the field id.
                if (model.chname.contains("性别")) {
                    new MaterialDialog.Builder(context)
                            .title(model.chname)
                            .items(R.array.person_sex)
                            .itemsCallback((dialog, itemView, position, text)
                                    -> mCreateViewListener.createView(model.id, text.toString()))
                            .negativeText(R.string.cancel_btn)
                            .show();
                } else if (model.chname.contains("人数")) {
                    // Copied into a local so the nested dialog's lambda can capture it.
                    String initialInput = etcd;
                    // Offers preset counts; the positive button opens a second dialog for free
                    // numeric input, prefilled with the current content.
                    new MaterialDialog.Builder(context)
                            .title(model.chname)
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .items(R.array.person_num)
                            .itemsCallback((dialog, itemView, position, text)
                                    -> mCreateViewListener.createView(model.id, text.toString()))
                            .negativeText(R.string.cancel_btn)
                            .positiveText(R.string.custom_btn)
                            .onPositive((dialog, which) -> new MaterialDialog.Builder(context)
                                    .title(model.chname)
                                    .inputType(InputType.TYPE_CLASS_NUMBER)
                                    .negativeText(R.string.cancel_btn)
                                    .positiveText(R.string.sure)
                                    .input("",
                                            initialInput,
                                            (dialog1, input)
                                                    -> mCreateViewListener.createView(model.id, input.toString()))
                                    .show())
                            .show();
                } else {
                    // This local variable shadows the InputType class, which is why the constants
                    // below are spelled out in full. An age or staff-number label gets a number
                    // keyboard, a phone label gets a phone keyboard, and any other label gets
                    // multi-line text.
                    int InputType;
                    if (model.chname.contains("年龄") || model.chname.contains("工号"))
                        InputType = android.text.InputType.TYPE_CLASS_NUMBER;
                    else if (model.chname.contains("电话") || model.chname.contains("手机号"))
                        InputType = android.text.InputType.TYPE_CLASS_PHONE;
                    else InputType = android.text.InputType.TYPE_CLASS_TEXT
                            | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE;

                    // The dialog is built and shown first, and then its EditText is taken from the
                    // custom view, so the text and input type are set after the dialog is already
                    // visible.
                    mEtInput = (EditText) new MaterialDialog.Builder(context)
                            .title(model.chname)
                            .negativeText(R.string.cancel_btn)
                            .positiveText(R.string.sure)
                            .customView(R.layout.materail_dialog_approval_create_view, true)
                            .onPositive((dialog, which) -> {
                                if (mEtInput != null) {
                                    // Empty input shows a toast and returns without calling the
                                    // listener.
                                    if (mEtInput.getText().toString().isEmpty()) {
                                        Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    mCreateViewListener.createView(model.id, mEtInput.getText().toString());
                                }
                            })
                            .show()
                            .getCustomView()
                            .findViewById(R.id.et_input);
                    mEtInput.setText(etcd);
                    // Puts the cursor at the end of the prefilled text; for "abc" the selection is
                    // 3.
                    mEtInput.setSelection(etcd.length());
                    mEtInput.setInputType(InputType);
                }
            }
            if (model.type == 2) {
                // The row's content view is passed to DateTools through a static field before the
                // picker opens. Any text later set on that view reaches model.content through
                // textListener.
                DateTools.textView = type_tx_content;
                DateTools.selectDate(getContext());
            }
            if (model.type == 4) {
                // The options come from splitting strs on commas, so "A,B,C" gives three items.
                String[] tx_items = model.strs.split(",");
                new MaterialDialog.Builder(context)
                        .title(model.chname)
                        .items(tx_items)
                        .itemsCallback((dialog, itemView, position, text)
                                -> mBpmListener.selectItem(model.id, text.toString()))
                        .negativeText(R.string.cancel_btn)
                        .show();
            }
        }
    }

    /**
     * Only onTextChanged does work; it needs model to be set, so bind must run before any text
     * changes.
     */
    TextWatcher textListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            model.content = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Called without a null check when a type 4 item is picked, so it must be set before the user
     * taps.
     */
    private BottomPopupMenuListener mBpmListener;

    public interface BottomPopupMenuListener {
        void selectItem(String id, String content);
    }

    public void setBpmLisener(BottomPopupMenuListener listener) {
        mBpmListener = listener;
    }

    /**
     * Called without a null check from the type 1 dialogs, so it must be set before the user taps.
     */
    private CreateViewListener mCreateViewListener;

    public interface CreateViewListener {
        void createView(String id, String content);
    }

    public void setCreateViewListener(CreateViewListener listener) {
        mCreateViewListener = listener;
    }
}
