package io.puzzle.unblocked.games;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

/**
 * Device stand-in (with ShadowEGL): no GPU is here and nothing is drawn. Beside Robolectric's fake
 * ids, GL names itself OpenGL ES 2.0 and reports shaders compiled and programs linked, with no
 * active uniforms or attributes.
 */
@Implements(GLES20.class)
public class ShadowGLES extends ShadowGLES20 {

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, IntBuffer params) {
        params.put(params.position(), 1);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, IntBuffer params) {
        boolean counted = name == GLES20.GL_ACTIVE_UNIFORMS || name == GLES20.GL_ACTIVE_ATTRIBUTES;
        params.put(params.position(), counted ? 0 : 1);
    }
}
