package io.puzzle.unblocked.games;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in (with ShadowGLES): no GPU is here. EGL offers one configuration, so libGDX finds
 * OpenGL ES 2.0; every other EGL call does nothing.
 */
@Implements(className = "com.google.android.gles_jni.EGLImpl", isInAndroidSdk = false)
public class ShadowEGL {

    @Implementation
    protected boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int configSize, int[] configCount) {
        // Reports one matching configuration without filling configs. Returning true reports
        // success.
        configCount[0] = 1;
        return true;
    }
}
