package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * What the display does for a video view, which Robolectric doesn't render: a new surface each time the view is
 * attached to a window (a list re-attaches its rows when it lays them out again), announced to its listener.
 * The start command and the tests of screens that play video use it.
 */
@Implements(TextureView.class)
public class ShadowTextureView extends org.robolectric.shadows.ShadowTextureView {
    @RealObject
    private TextureView video;

    @Implementation
    protected void onAttachedToWindow() {
        reflector(TextureViewReflector.class, video).onAttachedToWindow();
        SurfaceTexture surface = new SurfaceTexture(0);
        video.setSurfaceTexture(surface);
        if (video.getSurfaceTextureListener() != null) {
            video.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, video.getWidth(), video.getHeight());
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();
    }
}
