/*
 * Shows the signed-in user's profile card, a paged strip of five feature shortcuts and a list of
 * settings rows, each of which opens another screen, and it reports and clears the app's cache.
 * onCreateView inflates the layout once and reuses it on later calls, binds the views through
 * ButterKnife and then runs initView, which sets up the title bar, the profile card, the shortcut
 * pager and the cache size text. The profile card registers bindPersonInfo with App under a
 * time-based key so the card refreshes when user data changes. onDestroyView removes that listener
 * and unbinds the views, and the next onCreateView registers and binds again. The cache text comes
 * from getTotalCacheSize, which sums the cache folders and formats the total with getFormatSize.
 */
package com.quadebex.mtym.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.calendar.CalendarActivity;
import com.quadebex.mtym.module.image2text.Image2TextActivity;
import com.quadebex.mtym.module.knowledge.KnowledgePersonalActivity;
import com.quadebex.mtym.module.login.SelectCompanyActivity;
import com.quadebex.mtym.module.main.adapter.MyMenuAdapter;
import com.quadebex.mtym.module.notepad.NotepadListActivity;
import com.quadebex.mtym.module.setting.AboutUsActivity;
import com.quadebex.mtym.module.setting.FeedbackNewActivity;
import com.quadebex.mtym.module.setting.HelpWithTypeActivity;
import com.quadebex.mtym.module.setting.HomeBottomSettingActivity;
import com.quadebex.mtym.module.setting.MessageReminderActivity;
import com.quadebex.mtym.module.setting.MyMessageActivity;
import com.quadebex.mtym.module.setting.MyReminderActivity;
import com.quadebex.mtym.module.setting.secure.SecureSettingActivity;
import com.quadebex.mtym.module.voice2text.Voice2TextActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class TabMyFrag extends BaseFragment {

    @BindView(R.id.title_bar)
    AppTitleBar mTitleBar;
    @BindView(R.id.tv_info_name)
    TextView mTvName;
    @BindView(R.id.tv_info_position)
    TextView mTvPosition;
    @BindView(R.id.iv_info_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.cacheSize)
    TextView mTvCacheSize;

    /**
     * Key under which bindPersonInfo is registered with App; onDestroyView removes the listener by
     * this same key, so it must be set before any destroy.
     */
    private String mUserChangedKey;

    /**
     * Set in onAttach to the host activity. It is used as the Glide context and for the App user
     * check in bindPersonInfo.
     */
    protected Activity mContext;

    private Unbinder mUnbinder;
    /**
     * Root view kept across view re-creation, so the layout is inflated only on the first
     * onCreateView.
     */
    private View mView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assigned here rather than in onCreateView so that bindPersonInfo, which may be called
        // back by App, already has a context.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root keeps its old state, which is why initView resets the indicator and pager
        // listeners each time.
        if (mView == null) {
            mView = inflater.inflate(com.quadebex.mtym.R.layout.fragment_my, container, false);
        }
        // A cached root may still be attached to the container from the previous pass. Adding a
        // view that already has a parent throws, so it is detached first.
        ViewGroup vg = (ViewGroup) mView.getParent();
        if (vg != null) {
            vg.removeView(mView);
        }
        // Binding runs on every onCreateView because onDestroyView unbinds. The returned Unbinder
        // is kept for that call.
        mUnbinder = ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    public void initView() {
        initTitleBar();
        initPersonCard();
        initMenu();
        // Switching to (or unlinking) another company of the user.
        mView.findViewById(R.id.ll_switch_company).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("input", "setting");
            ActivitysManager.start(this, SelectCompanyActivity.class, bundle);
        });

        // The size is read once when the view is built and again only after a cache clear, so
        // files written in between are not reflected until then.
        mTvCacheSize.setText(getTotalCacheSize(getContext()));
    }

    private void initTitleBar() {
        View statusView = mView.findViewById(com.quadebex.mtym.R.id.v_status);
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        // The spacer is sized to the status bar height so that the title bar sits below the status
        // bar.
        layoutParams.height = AppInfo.STATUS_BAR_HEIGHT;
        statusView.setLayoutParams(layoutParams);

        mTitleBar.setTitle(getString(com.quadebex.mtym.R.string.tab_me));
        mTitleBar.setLeftView(null);
        mTitleBar.getCenterLayout().setGravity(Gravity.START);
        // The right side ends up holding the postil view and then the help icon appended after it.
        mTitleBar.setRightView(mTitleBar.getPostilView());

        ImageView ivHelp = mTitleBar.getHelpView();
        ivHelp.setOnClickListener(v -> UIHelper.showHelp(getActivity(), "shezhi"));
        mTitleBar.addRightView(ivHelp);
    }

    private void initPersonCard() {
        mUserChangedKey = String.valueOf(System.currentTimeMillis());
        // App calls this lambda whenever user data changes, which keeps the name, position and
        // avatar current without reopening the tab.
        App.addChangeListener(() -> bindPersonInfo(), mUserChangedKey);

        bindPersonInfo();
    }

    private void bindPersonInfo() {
        // When App.isUserNull reports true, the card keeps whatever it showed before and no image
        // load starts.
        if (App.isUserNull(mContext)) {
            return;
        }
        // The default round avatar fills in while loading and on failure. dontAnimate avoids a
        // cross-fade on the reused ImageView.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(com.quadebex.mtym.R.drawable.avatar_round_default)
                .error(com.quadebex.mtym.R.drawable.avatar_round_default)
                .dontAnimate();
        Glide.with(mContext)
                .load(UrlTools.urlAppend(App.EASEUSER.getImgurl()))
                .apply(options)
                .into(mIvAvatar);
        mTvName.setText(App.EASEUSER.getName());
        mTvPosition.setText(App.EASEUSER.getPosition());
    }

    private void initMenu() {
        final List<MainTab> menus = addMenu();
        MyMenuAdapter myMenuAdapter = new MyMenuAdapter(menus);
        ViewPager indexPager = mView.findViewById(com.quadebex.mtym.R.id.view_pager);
        indexPager.setAdapter(myMenuAdapter);
        LinearLayout llIndicator = mView.findViewById(com.quadebex.mtym.R.id.ll_indicator);
        // Page dots are built only when the adapter reports more than one group; with a single
        // page the indicator row is hidden.
        if (myMenuAdapter.getGroupCount() > 1) {
            llIndicator.removeAllViews();
            // One dp in pixels. At density 3, pointSize is 3 px, so each dot is 30×6 px with 9 px
            // margins on both sides.
            int pointSize = UIUtil.dip2px(getContext(), 1);
            for (int i = 0; i < myMenuAdapter.getGroupCount(); i++) {
                View point = new View(getContext());
                point.setBackgroundResource(R.drawable.selector_bg_indicator_blue_d);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize * 10, pointSize * 2);
                params.leftMargin = params.rightMargin = pointSize * 3;
                point.setLayoutParams(params);
                point.setSelected(false);
                llIndicator.addView(point);
            }
            // Resets the selection because the pager gets a fresh adapter, which starts on page 0.
            currentPosition = 0;
            if (llIndicator.getChildCount() > currentPosition) {
                llIndicator.getChildAt(currentPosition).setSelected(true);
            }
            // The pager lives in the reused root, so without clearing, every onCreateView would
            // add another listener and dots would be toggled repeatedly.
            indexPager.clearOnPageChangeListeners();
            indexPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    // Deselects the previously highlighted dot before selecting the new one, so
                    // exactly one dot stays selected.
                    llIndicator.getChildAt(currentPosition).setSelected(false);
                    llIndicator.getChildAt(arg0).setSelected(true);
                    currentPosition = arg0;
                }
            });
        } else {
            llIndicator.setVisibility(View.GONE);
        }


        //添加点击事件
        myMenuAdapter.setOnItemClickListener((view, position) -> {
            // Positions follow the order of the list built by addMenu, so reordering that list
            // changes which screen each tile opens. Any position outside 0–4 does nothing.
            switch (position) {
                //日程安排
                case 0:
                    CalendarActivity.show(this);
                    break;
                case 1:
                    KnowledgePersonalActivity.show(this);
                    break;
                case 2:
                    NotepadListActivity.show(this);
                    break;
                case 3:
                    Voice2TextActivity.show(this);
                    break;
                case 4:
                    Image2TextActivity.show(this);
                    break;
            }
        });

    }


    /**
     * Index of the page dot currently shown as selected. Only initMenu and its page listener read
     * or write it.
     */
    private int currentPosition;

    /**
     * Builds the five shortcut entries in display order. Each entry's index is the position
     * handled by the click switch in initMenu.
     */
    private List<MainTab> addMenu() {
        List<MainTab> menus = new ArrayList<>();

        MainTab mainTab = new MainTab();
        mainTab.setIndexName(getResources().getString(R.string.me_menu_calendar));
        mainTab.setIconRes(R.drawable.icon_menu_calendar);
        menus.add(mainTab);

        MainTab mainTab2 = new MainTab();
        mainTab2.setIndexName(getResources().getString(R.string.me_menu_disk));
        mainTab2.setIconRes(R.drawable.icon_menu_disk);
        menus.add(mainTab2);

        MainTab mainTab3 = new MainTab();
        mainTab3.setIndexName(getResources().getString(R.string.me_menu_note));
        mainTab3.setIconRes(R.drawable.icon_menu_note);
        menus.add(mainTab3);

        MainTab mainTab4 = new MainTab();
        mainTab4.setIndexName(getResources().getString(R.string.me_menu_asr));
        mainTab4.setIconRes(R.drawable.icon_menu_invoice);
        menus.add(mainTab4);

        MainTab mainTab5 = new MainTab();
        mainTab5.setIndexName(getResources().getString(R.string.me_menu_transformation));
        mainTab5.setIconRes(R.drawable.icon_menu_transformation);
        menus.add(mainTab5);

        return menus;
    }

    @OnClick(R.id.ll_user_info)
    public void showPersonInfo() {
        ActivitysManager.start(this, MyMessageActivity.class);
    }

    @OnClick(R.id.ll_msg_notify)
    public void showMsgNotify() {
        ActivitysManager.start(this, MessageReminderActivity.class);
    }

    @OnClick(R.id.ll_my_notify)
    public void showMyNotify() {
        // From API 23 on, writing system settings needs a user grant. Without it, the user gets a
        // toast and the system grant screen for this package, and must tap the row again after
        // granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getActivity())) {
                ToastUtils.showShort("请允许修改系统设置，否则某些功能无法正常使用");
                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getActivity().getPackageName())));
            } else {
                ActivitysManager.start(this, MyReminderActivity.class);
            }
        } else {
            ActivitysManager.start(this, MyReminderActivity.class);
        }
    }

    @OnClick(R.id.ll_account_secure)
    public void accountSecureNew() {
        ActivitysManager.start(getActivity(), SecureSettingActivity.class);
    }

    @OnClick(R.id.ll_bottom_menu)
    public void bottomMenu() {
        HomeBottomSettingActivity.show(this, 0);
    }

    @OnClick(R.id.ll_clear_cache)
    public void clearCache() {
        // The dialog needs an Activity, and getActivity is null once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        new MaterialDialog.Builder(getActivity())
                .content("确定要清除缓存吗?")
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> {
                    // Builds a folder path in external storage named after the im_app_name string,
                    // and removes it before the general cache clear.
                    String path = Environment.getExternalStorageDirectory() + "/"
                            + getResources().getString(R.string.im_app_name) + "/";
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    Tools.clearAllCache(getContext());
                    // The size is recomputed after clearing so the row shows the remaining total.
                    try {
                        mTvCacheSize.setText(getTotalCacheSize(getContext()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .show();
    }

    @OnClick(R.id.ll_feedback)
    public void showFeedbackNew() {
        ActivitysManager.start(this, FeedbackNewActivity.class);
    }

    @OnClick(R.id.ll_about_us)
    public void showAbouUs() {
        ActivitysManager.start(this, AboutUsActivity.class);
    }

    @OnClick(R.id.ll_help)
    public void showHelp() {
        ActivitysManager.start(this, HelpWithTypeActivity.class);
    }

    @OnClick(R.id.tv_logout)
    public void logout() {
        // Asks for confirmation first; App.exitLogin runs only when the user confirms.
        new XPopup.Builder(getContext()).asConfirm(getString(R.string.toast_title), getString(R.string.logout_toast), () -> App.exitLogin(getActivity())).show();
    }


    private String getTotalCacheSize(Context context) {
        long cacheSize = 0;
        try {
            // The internal cache is always counted. The external cache is added only while
            // external storage is mounted.
            cacheSize = Tools.getFolderSize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheSize += Tools.getFolderSize(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            // If reading a folder fails, the total summed up to that point is still formatted, so
            // the text can be low but always shows a value.
            e.printStackTrace();
        }
        // Example: internal 1,048,576 bytes plus external 524,288 bytes gives 1,572,864, formatted
        // as 1.50MB.
        return getFormatSize(cacheSize);
    }

    /**
     * 格式化单位
     */
    public static String getFormatSize(double size) {
        // Divides by 1024 at each step and returns at the first unit whose value is below 1024,
        // rounded half-up to two places. For example, 500 bytes gives 0.49 KB, which is below 1,
        // so the result is 0K; 1536 bytes gives 1.50KB; 3,145,728 bytes gives 3.00MB.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // This is reached only at 1024 GB or more. TB is the largest unit, so larger values keep
        // growing in TB.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops App from calling bindPersonInfo while the views are unbound.
        // A new key is registered on the next onCreateView.
        App.removeChangeListener(mUserChangedKey);
        // mUnbinder is set by onCreateView. Unbinding clears the bound fields and click listeners,
        // while mView itself is kept for reuse.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
