/*
 * Activity with a form for adding one asset record. initData loads the option lists once into
 * propertyListBean and the shared adapter. Each picker row reuses a single popup: initPopData sets
 * its title, list adapter and item-click handler, then the handler writes the choice into a
 * TextView and dismisses it. The device name choice records machineNamePos, which the brand/model
 * picker then reads, so a name must be chosen first. Saving opens a confirmation menu, then
 * confirmAddRequest checks every field in turn and submits; on success it posts a RefreshEvent and
 * closes the screen.
 */
package com.quadebex.mtym.module.property;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.DateTools;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.property.bean.AddPropertyListBean;
import com.quadebex.mtym.module.property.bean.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProPertyAddActivity extends BxySupportActivity {
    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.ll_count)
    LinearLayout llCount;
    @BindView(R.id.ll_frequency)
    LinearLayout llFrequency;
    @BindView(R.id.ll_cpu)
    LinearLayout llCpu;
    @BindView(R.id.ll_ram)
    LinearLayout llRam;
    @BindView(R.id.ll_disk)
    LinearLayout llDisk;
    @BindView(R.id.ll_leader)
    LinearLayout llLeader;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.et_frequency)
    EditText etFrequency;
    @BindView(R.id.tv_cpu)
    TextView tvCpu;
    @BindView(R.id.tv_ram)
    TextView tvRam;
    @BindView(R.id.tv_disk)
    TextView tvDisk;
    @BindView(R.id.et_leader)
    EditText etLeader;
    @BindView(R.id.et_remark)
    EditText etRemark;
    /**
     * The two fixed statuses ("in use" and "disabled") are filled in by initData and listed by the
     * status picker.
     */
    private List<String> propertyStatusList;
    /**
     * One popup serves every picker. Its title, adapter and click handler are overwritten by
     * initPopData before each show.
     */
    private PopupWindow popupWindow;
    private TextView popTitle;
    /**
     * Stays null until the list request returns status 0. While it is null, initPopData sets only
     * the popup title and leaves the list as it was.
     */
    private AddPropertyListBean propertyListBean;
    private ListView popLv;
    /**
     * Built from the same response and shared by the name, CPU, RAM and disk pickers. setType
     * selects which list it shows.
     */
    private AddPropertyListAdapter adapter;
    private BottomPopupMenu mBottomPopupMenu;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.et_location)
    EditText etLocation;
    @BindView(R.id.tv_type)
    TextView tvType;
    /**
     * Index of the chosen device name in getComputer(). The brand/model picker uses it to find
     * that device's categories. It stays 0 until a name is picked.
     */
    private int machineNamePos;

    @Override
    protected int getContentView() {
        return R.layout.activity_property_add;
    }

    @Override
    protected void initView() {
        initTitleBar();
        initPop();
        initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // The status options are local constants, so the status picker does not depend on the
        // network result below.
        propertyStatusList = new ArrayList<>();
        propertyStatusList.add("在用");
        propertyStatusList.add("停用");
        progressDialog.setMessage("正在获取资产列表，请稍后...");
        progressDialog.show();
        ApiClient.AddPropertyListRequest(new NoHttpCallback<AddPropertyListBean>() {
            @Override
            public void run(AddPropertyListBean result) {
                // Only status 0 counts as success. On any other result the adapter stays null, and
                // pickers open with a title but no list.
                if (result != null && result.getStatus() == 0) {
                    propertyListBean = result;
                    adapter = new AddPropertyListAdapter(getBaseContext(), propertyListBean);
                } else {
                    MSToast.show(getString(R.string.network_error));
                }
                if (progressDialog != null) {
                    progressDialog.hide();
                }
            }

            @Override
            public void onFailed(AddPropertyListBean result) {
                if (progressDialog != null) {
                    progressDialog.hide();
                    MSToast.show(getString(R.string.network_error));
                }
            }
        });
    }

    private void initListener() {
        //设备名称
        llName.setOnClickListener(v -> {
            initPopData(R.string.machine_name);
            popupWindow.showAtLocation(llName, Gravity.CENTER, 0, 0);
            darkenBackground(0.6f);
        });
        //品牌型号
        llType.setOnClickListener(v -> {
            // The brand/model list is read from the device chosen at machineNamePos, so it is
            // blocked until a name is shown.
            if (TextUtils.isEmpty(tvName.getText())) {
                MSToast.show("请先选择设备名称");
                return;
            }
            initPopData(R.string.machine_type);
            popupWindow.showAtLocation(llName, Gravity.CENTER, 0, 0);
            darkenBackground(0.6f);
        });
        //生产日期
        llDate.setOnClickListener(v -> {
            // The static target view is set before the date picker opens.
            DateTools.textView = tvDate;
            DateTools.selectDate(ProPertyAddActivity.this);
        });
        //资产状态
        llStatus.setOnClickListener(v -> {
            initPopData(R.string.property_status);
            popupWindow.showAtLocation(llName, Gravity.CENTER, 0, 0);
            darkenBackground(0.6f);
        });
        //cpu
        llCpu.setOnClickListener(v -> {
            initPopData(R.string.machine_cpu);
            popupWindow.showAtLocation(llName, Gravity.CENTER, 0, 0);
            darkenBackground(0.6f);
        });
        //ram
        llRam.setOnClickListener(v -> {
            initPopData(R.string.machine_ram);
            popupWindow.showAtLocation(llName, Gravity.CENTER, 0, 0);
            darkenBackground(0.6f);
        });
        //disk
        llDisk.setOnClickListener(v -> {
            initPopData(R.string.machine_disk);
            popupWindow.showAtLocation(llName, Gravity.CENTER, 0, 0);
            darkenBackground(0.6f);
        });
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(R.string.add_property));
        titleBar.setLeftClickListener(v -> ProPertyAddActivity.this.finish());
        titleBar.setRightText("保存");
        titleBar.setRightVisibility(View.VISIBLE);
        // Save does not submit directly; it first asks for confirmation through a bottom menu.
        titleBar.setRightClickListener(v -> {
            showConfirmOption();
        });
    }


    private void initPop() {
        View popView = View.inflate(this, R.layout.pop_add_property, null);
        // The last argument makes the popup focusable, so it takes input while open.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popTitle = popView.findViewById(R.id.tv_title);
        popLv = popView.findViewById(R.id.lv);
        // Outside touches are switched off, so the popup is closed through the cancel button or a
        // list choice, both of which call dismiss explicitly.
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(false);
        popView.findViewById(R.id.tv_cancel).setOnClickListener(v -> popupWindow.dismiss());
        // Every dismissal path resets the window alpha to 1, which undoes the 0.6 dimming applied
        // when a picker opens.
        popupWindow.setOnDismissListener(() -> darkenBackground(1f));
    }

    private void initPopData(int strRes) {
        // The title is set before the null check, so even before the data arrives the popup names
        // the field being picked.
        popTitle.setText(getString(strRes));
        if (propertyListBean == null) {
            return;
        }
        switch (strRes) {
            case R.string.machine_name:
                popLv.setAdapter(adapter);
                adapter.setType(R.string.machine_name);
                // The click handler is replaced each time a picker opens, so a position always
                // maps into the list for the current field. Picking a new name clears the model,
                // because the old model belonged to the previous device.
                popLv.setOnItemClickListener((parent, view, position, id) -> {
                    tvType.setText("");
                    tvName.setText(propertyListBean.getData().getComputer().get(position).getName());
                    machineNamePos = position;
                    popupWindow.dismiss();
                });
                break;
            case R.string.machine_type://品牌型号
                // The current device's categories are copied so the first-level list and its click
                // handler share one list.
                List<AddPropertyListBean.DataBean.ComputerBean.ITemCatBeanX> listBeans = new ArrayList<>();
                for (AddPropertyListBean.DataBean.ComputerBean.ITemCatBeanX itemBean : propertyListBean.getData().getComputer().get(machineNamePos).getITemCat()
                        ) {
                    listBeans.add(itemBean);
                }

                popLv.setAdapter(new CommonAdapter<AddPropertyListBean.DataBean.ComputerBean.ITemCatBeanX>(mContext,
                        R.layout.item_add_property, listBeans) {
                    @Override
                    protected void convert(ViewHolder holder, AddPropertyListBean.DataBean.ComputerBean.ITemCatBeanX item, int position) {
                        holder.setText(R.id.tv, item.getName());
                    }
                });
                // Brand/model selection has two levels. A category with no sub-items is chosen
                // directly and closes the popup. Otherwise the popup stays open, and the same
                // ListView switches to the sub-items.
                popLv.setOnItemClickListener((parent, view, position, id) -> {
                    // machineNamePos is read at click time, so it reflects the most recently
                    // chosen device name.
                    List<AddPropertyListBean.DataBean.ComputerBean.ITemCatBeanX.ITemCatBean> itemCatBeans = propertyListBean.getData().getComputer().get(machineNamePos).getITemCat().get(position).getITemCat();
                    String itemName = listBeans.get(position).getName();
                    if (itemCatBeans.size() == 0) {
                        tvType.setText(itemName);
                        popupWindow.dismiss();
                    } else {
                        popLv.setAdapter(new CommonAdapter<AddPropertyListBean.DataBean.ComputerBean.ITemCatBeanX.ITemCatBean>(mContext, R.layout.item_add_property, itemCatBeans) {
                            @Override
                            protected void convert(ViewHolder holder, AddPropertyListBean.DataBean.ComputerBean.ITemCatBeanX.ITemCatBean item, int position) {
                                holder.setText(R.id.tv, item.getName());
                            }
                        });
                        // Second-level handler. The result is the category name followed directly
                        // by the sub-item name; for example, category "A" with sub-item "B" gives
                        // "AB". Reopening the picker runs initPopData again, which restores the
                        // first level.
                        popLv.setOnItemClickListener((parent1, view1, position1, id1) -> {
                            tvType.setText(itemName + itemCatBeans.get(position1).getName());
                            popupWindow.dismiss();
                        });

                    }

                });
                break;
            case R.string.property_status:
                // The status list uses its own adapter over propertyStatusList rather than the
                // shared adapter.
                popLv.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_add_property, propertyStatusList) {
                    @Override
                    protected void convert(ViewHolder holder, String item, int position) {
                        holder.setText(R.id.tv, item);
                    }
                });
                popLv.setOnItemClickListener((parent, view, position, id) -> {
                    tvStatus.setText(propertyStatusList.get(position));
                    popupWindow.dismiss();
                });
                break;
            case R.string.machine_cpu:
                popLv.setAdapter(adapter);
                adapter.setType(R.string.machine_cpu);
                // The clicked position is used as a direct index into getCPU(); the RAM and disk
                // pickers below do the same with getRAM() and getDISK().
                popLv.setOnItemClickListener((parent, view, position, id) -> {
                    tvCpu.setText(propertyListBean.getData().getCPU().get(position).getName());
                    popupWindow.dismiss();
                });
                break;
            case R.string.machine_ram:
                popLv.setAdapter(adapter);
                adapter.setType(R.string.machine_ram);
                popLv.setOnItemClickListener((parent, view, position, id) -> {
                    tvRam.setText(propertyListBean.getData().getRAM().get(position).getName());
                    popupWindow.dismiss();
                });
                break;
            case R.string.machine_disk:
                popLv.setAdapter(adapter);
                adapter.setType(R.string.machine_disk);
                popLv.setOnItemClickListener((parent, view, position, id) -> {
                    tvDisk.setText(propertyListBean.getData().getDISK().get(position).getName());
                    popupWindow.dismiss();
                });
                break;
        }
    }

    private void confirmAddRequest() {
        // The checks run in a fixed order and stop at the first empty field, showing one toast.
        // All thirteen fields are required, including the remark. Text made only of spaces is not
        // empty to TextUtils.isEmpty, so it passes. The count is not checked as a number.
        if (TextUtils.isEmpty(tvName.getText().toString())) {
            ToastUtils.showShort("请选择设备名称");
        } else if (TextUtils.isEmpty(etCode.getText().toString())) {
            ToastUtils.showShort("请输入设备条形码");
        } else if (TextUtils.isEmpty(tvType.getText().toString())) {
            ToastUtils.showShort("请选择品牌型号");
        } else if (TextUtils.isEmpty(tvDate.getText().toString())) {
            ToastUtils.showShort("请选择生产日期");
        } else if (TextUtils.isEmpty(tvStatus.getText().toString())) {
            ToastUtils.showShort("请选择资产状态");
        } else if (TextUtils.isEmpty(etLocation.getText().toString())) {
            ToastUtils.showShort("请输入存放地点");
        } else if (TextUtils.isEmpty(etCount.getText().toString())) {
            ToastUtils.showShort("请输入产品数量");
        } else if (TextUtils.isEmpty(etFrequency.getText().toString())) {
            ToastUtils.showShort("请输入主频参数");
        } else if (TextUtils.isEmpty(tvCpu.getText().toString())) {
            ToastUtils.showShort("请选择CPU");
        } else if (TextUtils.isEmpty(tvRam.getText().toString())) {
            ToastUtils.showShort("请选择内存大小");
        } else if (TextUtils.isEmpty(tvDisk.getText().toString())) {
            ToastUtils.showShort("请选择硬盘大小");
        } else if (TextUtils.isEmpty(etLeader.getText().toString())) {
            ToastUtils.showShort("请输入负责人");
        } else if (TextUtils.isEmpty(etRemark.getText().toString())) {
            ToastUtils.showShort("请输入备注信息");
        } else {
            // Every value is sent as the raw text of its view. The argument order differs from the
            // order of the checks above.
            ApiClient.AddNewPropertyRequest(tvName.getText().toString(), etCode.getText().toString(),
                    tvType.getText().toString(), etLocation.getText().toString(), etLeader.getText().toString(),
                    tvStatus.getText().toString(), tvDate.getText().toString(), tvCpu.getText().toString(),
                    tvDisk.getText().toString(), tvRam.getText().toString(), etFrequency.getText().toString(),
                    etRemark.getText().toString(), etCount.getText().toString(), new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void run(BaseResponse itemBean) {
                            // Status 0 means the asset was added. The RefreshEvent is posted
                            // before finish so that subscribers can reload. Any other status gets
                            // the generic network-error toast.
                            if (itemBean.status == 0) {
                                ToastUtils.showShort("新增资产成功");
                                EventBus.getDefault().post(new RefreshEvent(true));
                                finish();
                            } else {
                                ToastUtils.showShort(getString(R.string.network_error));
                            }
                        }

                        @Override
                        public void onFailed(BaseResponse baseResponse) {
                            ToastUtils.showShort(getString(R.string.network_error));
                        }
                    });
        }
    }

    private void showConfirmOption() {
        // A new menu is built on every save tap. Item 0 carries the warning text, and only
        // position 1 acts.
        mBottomPopupMenu = new BottomPopupMenu(ProPertyAddActivity.this);
        mBottomPopupMenu.addItem(0, "保存后无法更改，确定要保存吗？");
        mBottomPopupMenu.addItem(1, "确定");
        mBottomPopupMenu.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View v, int position) {
                switch (position) {
                    case 1:
                        confirmAddRequest();
                        // The menu closes after confirmAddRequest returns, whether validation
                        // stopped at a toast or a request was started.
                        mBottomPopupMenu.dismiss();
                        break;
                }
            }
        });
        mBottomPopupMenu.showMenu();
    }

    /**
     * 背景颜色渐变的方法
     */
    private void darkenBackground(Float bgAlpha) {
        // The window's alpha is set to the given value: 0.6 while a picker is open, 1 after it
        // closes. FLAG_DIM_BEHIND is added on each call and is never cleared here.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }
}
