/*
 * Checks that the wallet work tile is guarded by a gesture, as a signed-in account. setGesture
 * covers the first visit: it opens the tile, accepts the prompt, and draws the same pattern twice
 * on the create screen. The stored form of that pattern is then read back from the server's user
 * record. Later visits land on the verify screen, and the drawn pattern decides whether the wallet
 * web page opens or an error shows.
 */
package com.quadebex.mtym.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.login.AccountTest;
import com.quadebex.mtym.module.main.MainActivity;
import com.quadebex.mtym.module.main.work.WorkAppManager;
import com.quadebex.mtym.module.qrcode.QRScanResultActivity;
import com.quadebex.mtym.module.setting.secure.WalletGestureCreateActivity;
import com.quadebex.mtym.module.setting.secure.WalletGestureVerifyActivity;

import org.junit.Before;
import org.junit.Test;

import android.content.Intent;

/**
 * The wallet tile: the first time it asks for a gesture and keeps it on the server; afterwards the
 * gesture opens the wallet page, and a wrong one does not.
 */
public class WalletJobsTest extends AccountTest {

    @Before
    public void signIn() throws Exception {
        login("13800000002", "123456");
        open(QRScanResultActivity.class, new Intent().putExtra("result", "home"));
    }

    private void openWalletTile() throws Exception {
        // A MainTab with only its code set is what openWorkApp receives here. device.top() is the
        // activity it launches from, and settle runs the pending work so the next device.top() is
        // the new screen.
        MainTab tile = new MainTab();
        tile.code = "ALL_CAN_PAY";
        WorkAppManager.getInstance().openWorkApp(device.top(), tile);
        device.settle();
    }

    private void setGesture(int... cells) throws Exception {
        openWalletTile();
        // The first visit shows a prompt before the create screen, so this tap must come before
        // the instanceof check.
        tapText("好的");
        assertTrue(device.top() instanceof WalletGestureCreateActivity);
        // The pattern is drawn twice, as entry and confirmation; both draws must match for the
        // create screen to accept it.
        draw(cells);
        draw(cells);
    }

    @Test
    public void openTheWalletBehindItsGesture() throws Exception {
        setGesture(0, 1, 2, 5);
        // gestureCode turns the cell indices into the form kept on the server, so this compares
        // the saved value rather than the raw cells 0, 1, 2, 5.
        assertEquals(gestureCode(0, 1, 2, 5), user("1002").getString("walletGesture"));

        openWalletTile();
        assertTrue(device.top() instanceof WalletGestureVerifyActivity);
        draw(0, 1, 2, 5);
        assertEquals(WebWalletActivity.class, device.top().getClass());
    }

    @Test
    public void theWalletTileInItsFolderAsksForTheGesture() throws Exception {
        open(MainActivity.class, new Intent().putExtra("tab", MainActivity.TAB_WORK));
        tapText("业务");
        tapText("钱包");
        tapText("好的");
        assertTrue(device.top() instanceof WalletGestureCreateActivity);
    }

    @Test
    public void aWrongGestureKeepsTheWalletClosed() throws Exception {
        setGesture(0, 1, 2, 5);
        openWalletTile();
        // 0, 3, 6, 7 differs from the saved 0, 1, 2, 5, so the verify screen must stay on top and
        // show gesture_error.
        draw(0, 3, 6, 7);
        assertTrue(device.top() instanceof WalletGestureVerifyActivity);
        assertEquals(app.getString(R.string.gesture_error), ((TextView) device.byId("messageTv")).getText().toString());
    }
}
