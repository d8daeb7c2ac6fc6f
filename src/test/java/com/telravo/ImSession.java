package com.telravo;

import android.content.Intent;

import com.bellelin.basdk.BAIM;
import com.quadebex.mtym.module.main.MainActivity;
import com.telravo.config.BALoginInfos;

import host.Device;
import host.Servers;

/**
 * The IM stand-in server of stubs/ (one a JVM, users from the REST seed) and the app's way onto it:
 * its IM settings name the log-in screen's host (im.example, mapped by the hosts file), and the main
 * screen logs the OA user in to IM as after a start.
 */
final class ImSession {

    private ImSession() {
    }

    static void start() throws Exception {
        Servers.im();
        BALoginInfos infos = BALoginInfos.getInstance();
        infos.setAddress("im.example");
        infos.setPort(Servers.IM_PORT);
        infos.setDomain("corp");
        infos.save();
    }

    /**
     * Opens the main screen on the message tab; it logs App.EASEUSER in to IM and loads the organisation.
     * The stand-in's log-in has very rarely gone unanswered (twice in some twenty runs; the cause is not
     * found): then the user opens the main screen once more, which logs in again.
     */
    static MainActivity openMain(Device device) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("tab", MainActivity.TAB_MESSAGE);
        for (int attempt = 0; attempt < 2; attempt++) {
            BAIM.getInstance().logout();
            MainActivity main = (MainActivity) device.start(intent);
            for (int i = 0; i < 50 && !BAIM.getInstance().isOnline(); i++) {
                device.settle();
            }
            device.settle();
            if (BAIM.getInstance().isOnline()) {
                return main;
            }
            main.finish();
            device.settle();
        }
        throw new AssertionError("IM log-in failed");
    }
}
