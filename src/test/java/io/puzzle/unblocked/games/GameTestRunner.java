package io.puzzle.unblocked.games;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.ArrayList;

/**
 * Robolectric's runner, but EGL stays inside the sandbox: javax.microedition.khronos.egl is
 * loaded there and com.google.android.gles_jni is instrumented, so EGL's native calls turn into
 * no-ops and ShadowEGL instead of JNI.
 */
public class GameTestRunner extends RobolectricTestRunner {

    public GameTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // The trailing dot makes this a package prefix.
        b.addInstrumentedPackage("com.google.android.gles_jni.");
        // Every list of the builder is copied unchanged; only shouldAcquire differs in the new
        // configuration.
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, new ArrayList<>(b.instrumentedPackages),
                b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                // Acquired classes come from the sandbox's loader, so the egl interfaces share it
                // with the instrumented gles_jni classes.
                return name.startsWith("javax.microedition.khronos.egl.") || super.shouldAcquire(name);
            }
        };
    }
}
