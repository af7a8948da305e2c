// Robolectric shadow of the libGDX backend's surface set-up (see README): Robolectric has no EGL,
// so OpenGL ES 2.0 is taken as present and the surface is created without EGL, on the GL
// stand-in.
package gdx.standin;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.view.Display;

import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @RealObject
    private AndroidGraphics real;

    /**
     * Always true here, where libGDX asks EGL whether the device supports OpenGL ES 2.0.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
        real.setGL20(GlStandIn.gl20());
        callInstanceMethod(real, "setupGL", from(GL10.class, gl));
        callInstanceMethod(real, "updatePpi");
        callInstanceMethod(real, "updateSafeAreaInsets");
        Display display = ((AndroidApplicationBase) getField(real, "app")).getWindowManager().getDefaultDisplay();
        setField(real, "width", display.getWidth());
        setField(real, "height", display.getHeight());
        setField(real, "lastFrameTime", System.nanoTime());
        gl.glViewport(0, 0, display.getWidth(), display.getHeight());
    }
}
