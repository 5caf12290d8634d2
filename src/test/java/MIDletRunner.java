import java.lang.reflect.InvocationTargetException;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the MIDlet once per test JVM, as the host does, and runs each test in the MIDlet's own class loader,
// where the game's statics and resources are the ones the phone sees. A public static field "midlet" gets the MIDlet.
public class MIDletRunner extends BlockJUnit4ClassRunner {

    public MIDletRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    protected Object createTest() throws Exception {
        // Started only once, so the game's statics carry over between tests and classes in this
        // JVM.
        if (MIDletBridge.getCurrentMIDlet() == null) {
            // The in-memory RMS keeps nothing between runs. 240x320 matches the size the game
            // paints.
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "relaxed",
                "--resizableDevice", "240", "320", "Basketball"});
        }
        Object midlet = MIDletBridge.getCurrentMIDlet();
        // Loaded through the MIDlet's loader so the test sees the same statics as the game, not a
        // second copy.
        Class<?> test = midlet.getClass().getClassLoader().loadClass(getTestClass().getName());
        try {
            test.getField("midlet").set(null, midlet);
        } catch (NoSuchFieldException ex) {
        }
        return test.newInstance();
    }

    protected Statement methodInvoker(final FrameworkMethod method, final Object test) {
        return new Statement() {
            public void evaluate() throws Throwable {
                try {
                    // Looked up by name on the reloaded class. The framework's Method belongs to
                    // the other loader's class and cannot be invoked on this instance.
                    test.getClass().getMethod(method.getName()).invoke(test);
                } catch (InvocationTargetException ex) {
                    // Unwrapped so assertion failures are reported as the test's own.
                    throw ex.getCause();
                }
            }
        };
    }
}
