package host;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.LoginSwitchResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.rest.RestServer;

/**
 * Base of the tests that run the app against the stand-in servers: a fresh copy of the server's data
 * each test, the app pointed at it through its own "NewIP" setting, and a device to drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Device device = new Device();
    protected RestServer server;
    protected Application app;

    @Before
    public void pointAppAtServers() throws Exception {
        server = Servers.rest();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("NewIP", server.url()).commit();
        App.EASEUSER = null;
        App.APPJurisdiction = null;
    }

    /** The app's screens end with the test, as when its task is removed: none stays registered for the next. */
    @After
    public void closeScreens() {
        device.closeAll();
    }

    /** Logs a seeded user in through the app's own request and keeps the user as the login screen does. */
    protected EaseUser login(String phone, String password) throws Exception {
        LoginSwitchResponse[] reply = new LoginSwitchResponse[1];
        NetApi.user.login(phone, password, "", "robolectric", "15", "Android", new NoHttpCallback<LoginSwitchResponse>() {
            @Override
            public void run(LoginSwitchResponse response) {
                reply[0] = response;
            }

            @Override
            public void onFailed(LoginSwitchResponse response) {
                reply[0] = response;
            }
        });
        device.settle();
        if (reply[0] == null || reply[0].data1 == null) {
            throw new AssertionError("login failed: " + (reply[0] == null ? "no answer" : reply[0].msg));
        }
        App.APPJurisdiction = reply[0].data1;
        App.EASEUSER = reply[0].data;
        App.EASEUSER.setPassword(password);
        return App.EASEUSER;
    }

    /** Starts one of the app's screens as the app does, with the given extras, and lets it settle. */
    protected <T extends android.app.Activity> T open(Class<T> screen, Intent extras) throws Exception {
        Intent intent = extras == null ? new Intent() : new Intent(extras);
        intent.setClass(app, screen);
        return screen.cast(device.start(intent));
    }

    /** A finger on the view, once the screens' guards against a second tap (Tools.MIN_CLICK_DELAY_TIME) have passed. */
    protected void tap(View view) throws Exception {
        assertNotNull(view);
        Thread.sleep(Tools.MIN_CLICK_DELAY_TIME + 50);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Device.tap(view);
        device.settle();
    }

    protected void type(int id, String text) {
        ((EditText) device.top().findViewById(id)).setText(text);
    }

    /** Picks one person in the contact screen the tap opens, found through its search box. */
    protected void pickPerson(View opener, String name) throws Exception {
        tap(opener);
        type(R.id.activity_select_contact_edit, name.substring(0, 1));
        device.settle();
        tap(device.byText(name));
        tap(device.byId("title_right"));
    }

    /** Lets the device run (starting the activities the app asks for) until the condition holds. */
    protected void until(BooleanSupplier condition, String what) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            device.settle();
        }
    }
}
