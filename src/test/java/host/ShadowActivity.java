package host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * What the system does with the back key that no screen takes, which Robolectric cuts short (it ends the screen
 * without the screen's own finish): as Android 12 and later do for a screen that is not its task's root, the
 * screen ends through finishAfterTransition, and so through its finish, which may set the result it hands back.
 */
@Implements(Activity.class)
public class ShadowActivity extends org.robolectric.shadows.ShadowActivity {
    @RealObject
    private Activity screen;

    @Implementation
    @Override
    protected void onBackPressed() {
        screen.finishAfterTransition();
    }
}
