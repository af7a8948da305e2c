// Stand-in for the GL device (see README): Robolectric has no GL, so these GL20 and GL10 objects
// draw nothing. They hand out ids, report every shader as compiled and every program as linked,
// and answer every other call with a default value.
package gdx.standin;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public class GlStandIn {

    public static GL20 gl20() {
        final AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                return method.getReturnType() == int.class ? ids.incrementAndGet() : null;
            }
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            return defaultValue(method.getReturnType());
        });
    }

    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> defaultValue(method.getReturnType()));
    }

    private static Object defaultValue(Class<?> type) {
        // Every String call, glGetString for any name included, gives this text here, unlike real
        // GL.
        if (type == String.class) return "OpenGL ES 2.0";
        if (type == int.class) return 0;
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        return null;
    }
}
