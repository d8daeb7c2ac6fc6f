/*
 * Hosts the five tab fragments in main_container and switches them through the RadioGroup.
 * selectTab checks a button, the change listener maps it back to an index, and showTab hides the
 * other fragments and adds or shows that one. Fragments are tagged with their index and looked up
 * again in onCreate, so fragments the system restores are reused rather than added a second time.
 * getTab chooses the tab both at creation and in onNewIntent. When IM is not logged in, onCreate
 * registers imLoginReceiver before starting the login, and onDestroy removes it.
 */
package com.quadebex.mtym.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.bellelin.basdk.BAIM;
import com.blankj.utilcode.util.SPUtils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.ConstantValue;
import com.quadebex.mtym.common.tools.ContactManager;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.telravo.BAHelper;
import com.telravo.config.BAConfig;
import com.telravo.config.BALoginInfos;
import com.telravo.push.BANotificationManager;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen: five tabs, message | contact | work | main (home) | me. It opens on the tab
 * chosen in the settings ("sp_home_config"), on the message tab for a message notification, or on
 * the tab given to show(). Reached without the login screen (saved session), it logs in to IM
 * itself. IM notifications start here.
 */
public class MainActivity extends BaseActivity {

    public static final int TAB_MESSAGE = 0;
    public static final int TAB_CONTACT = 1;
    public static final int TAB_WORK = 2;
    public static final int TAB_MAIN = 3;
    public static final int TAB_ME = 4;

    /**
     * When this extra is present it wins over both the notification flag and the saved setting.
     */
    private static final String EXTRA_TAB = "tab";
    /**
     * The values of "sp_home_config", by tab.
     */
    private static final List<String> TAB_KEYS = Arrays.asList("message", "contact", "work", "main", "setting");
    /**
     * The buttons follow the order of the TAB_ constants, so TAB_BUTTONS[tab] is the button for
     * that tab and indexOfButton is the reverse lookup.
     */
    private static final int[] TAB_BUTTONS = {R.id.main_tab_message, R.id.main_tab_contact, R.id.main_tab_work,
            R.id.main_tab_main, R.id.main_tab_me};

    /**
     * One slot per button. A slot stays null until its tab is first shown or found again by tag.
     */
    private final Fragment[] mFragments = new Fragment[TAB_BUTTONS.length];
    private RadioGroup mTabBar;
    /**
     * Records whether the receiver was registered, because unregisterReceiver throws for a
     * receiver that never was.
     */
    private boolean imLoginRegistered;

    /**
     * IM log-in done: take over the IM settings and fetch the organisation, friends, groups, offline
     * messages and apps, as the login screen does.
     */
    private final BroadcastReceiver imLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BAConfig.getInstance().saveUserInfoToDB();
            BALoginInfos.getInstance().updateLoginInfos();
            BAIM.getInstance().getEntireOrg();
            BAIM.getInstance().getAllFriends();
            BAIM.getInstance().getAllGroups();
            BAIM.getInstance().fetchOfflineMsg();
            BAIM.getInstance().getAppList();
        }
    };

    public static void show(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        // Turns off the base screen's immersion bar, since onCreate sets up its own transparent
        // status bar.
        setEnableImmersionBar(false);
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarManager.initImmersionBarTransparent(this, true);
        // Finds the fragments the FragmentManager restored after recreation, using the index tags
        // that showTab gave them. Without this, showTab would add a second copy on top.
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
        }
        mTabBar = findViewById(R.id.main_tab_bar);
        // The listener fires on check() as well as on taps, so selectTab only needs to check the
        // button.
        mTabBar.setOnCheckedChangeListener((group, checkedId) -> showTab(indexOfButton(checkedId)));
        selectTab(getTab(getIntent()));
        // the colleagues, for search everything too (else only the contacts tab and pickers load them)
        ContactManager.getInstance().checkUpdateContact();
        BANotificationManager.getInstance().init(getApplicationContext());
        // The receiver is registered before BALogin is called, so the login-done broadcast cannot
        // arrive before anyone listens.
        if (!BAIM.getInstance().isLogined()) {
            BAConfig.getInstance().init(getApplicationContext());
            IntentFilter filter = new IntentFilter("com.bellelin.imm.loginOKII");
            // Android 13 added the exported flag to receiver registration; RECEIVER_NOT_EXPORTED
            // limits this receiver to broadcasts sent from within the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(imLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(imLoginReceiver, filter);
            }
            imLoginRegistered = true;
            BAHelper.getInstance().BALogin(this, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imLoginRegistered) {
            unregisterReceiver(imLoginReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, because a reused activity would otherwise still
        // return its first intent.
        setIntent(intent);
        selectTab(getTab(intent));
    }

    /**
     * Checks in this order: the explicit tab extra, then the message-notification flag, then the
     * saved setting. For example, with no extras and "work" saved, the result is index 2. An
     * unknown saved value makes indexOf return -1, which falls back to TAB_MAIN.
     */
    private int getTab(Intent intent) {
        if (intent.hasExtra(EXTRA_TAB)) {
            return intent.getIntExtra(EXTRA_TAB, TAB_MAIN);
        }
        // The flag counts only when the extra's value equals the key string itself.
        if (ConstantValue.PUSH_NEW_MESSAGE.equals(intent.getStringExtra(ConstantValue.PUSH_NEW_MESSAGE))) {
            return TAB_MESSAGE;
        }
        int tab = TAB_KEYS.indexOf(SPUtils.getInstance().getString("sp_home_config", "main"));
        return tab < 0 ? TAB_MAIN : tab;
    }

    private void selectTab(int tab) {
        // Calling check() on the button that is already checked fires no change event, so that
        // case calls showTab directly. This happens, for example, when onNewIntent asks for the
        // tab already showing.
        if (mTabBar.getCheckedRadioButtonId() == TAB_BUTTONS[tab]) {
            showTab(tab);
        } else {
            mTabBar.check(TAB_BUTTONS[tab]);
        }
    }

    private int indexOfButton(int buttonId) {
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            if (TAB_BUTTONS[i] == buttonId) {
                return i;
            }
        }
        // An id that matches no button falls back to the home tab.
        return TAB_MAIN;
    }

    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // Only fragments that exist and are still visible are hidden, so the transaction has
            // no needless steps.
            if (i != tab && mFragments[i] != null && !mFragments[i].isHidden()) {
                transaction.hide(mFragments[i]);
            }
        }
        // On a tab's first visit its fragment is created and added with its index as the tag,
        // which is what onCreate looks up after recreation.
        if (mFragments[tab] == null) {
            mFragments[tab] = createTab(tab);
            transaction.add(R.id.main_container, mFragments[tab], String.valueOf(tab));
        } else {
            transaction.show(mFragments[tab]);
        }
        // commitAllowingStateLoss lets the switch go ahead even after the state has been saved,
        // for example from onNewIntent. The cost is that this switch is lost if the activity is
        // then recreated.
        transaction.commitAllowingStateLoss();
    }

    private Fragment createTab(int tab) {
        switch (tab) {
            case TAB_MESSAGE:
                return new TabMessageFrag();
            case TAB_CONTACT:
                return new TabContactFrag();
            case TAB_WORK:
                return new TabWorkFrag();
            case TAB_MAIN:
                return new TabMainFragment();
            // Any index other than 0 to 3 gives the me tab.
            default:
                return new TabMyFrag();
        }
    }

    /**
     * Request 0 is the screen-lock check that the home tab starts for the wallet fingerprint.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on only if the home fragment exists; if it was never created, the
        // result is dropped.
        if (requestCode == 0 && mFragments[TAB_MAIN] != null) {
            mFragments[TAB_MAIN].onActivityResult(requestCode, resultCode, data);
        }
    }
}
