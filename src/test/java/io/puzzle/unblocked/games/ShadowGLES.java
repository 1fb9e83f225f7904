package io.puzzle.unblocked.games;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

/**
 * Device stand-in (with ShadowEGL): no GPU is here and nothing is drawn. Beside Robolectric's fake
 * ids, GL names itself OpenGL ES 2.0, reports shaders compiled and programs linked, with no active
 * uniforms or attributes, and keeps the colour that the screen is cleared to.
 */
@Implements(GLES20.class)
public class ShadowGLES extends ShadowGLES20 {
    /** The colour that the screen was last cleared to. */
    static float[] clearColor = new float[4];

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        // A new array each time, so an array read earlier keeps the colour it had.
        clearColor = new float[]{red, green, blue, alpha};
    }

    @Implementation
    protected static String glGetString(int name) {
        // Any other name gets an empty string rather than null.
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, IntBuffer params) {
        // Writes 1 at the current position without moving it, so every shader query, including
        // compile status, reads 1.
        params.put(params.position(), 1);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, IntBuffer params) {
        // Active uniforms and attributes count 0, so none are looked up. Every other query, such
        // as link status, reads 1.
        boolean counted = name == GLES20.GL_ACTIVE_UNIFORMS || name == GLES20.GL_ACTIVE_ATTRIBUTES;
        params.put(params.position(), counted ? 0 : 1);
    }
}
