package ro.cyratia.surveyor;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.drivers.SouthDriver;

/** Waits for work that the app does on other threads (network, database) and posts back to the main thread. */
public final class TestUtil {
    private TestUtil() {}

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("condition not met in 30 s");
    }

    /** Runs database work off the main thread, as the app does, and waits for it. */
    public static void inBackground(Runnable work) {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        thread.start();
        try {
            thread.join(20000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure.get() != null) throw new AssertionError(failure.get());
    }

    /**
     * Robolectric gives each test a new application with new folders; the database singleton and the
     * FileProvider's cached folders must follow it.
     */
    public static void resetDatabase() throws Exception {
        Field field = LocalDatabase.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        LocalDatabase database = (LocalDatabase) field.get(null);
        if (database != null) database.close();
        field.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The receiver driver is a singleton bound to the application of the test that made it. */
    public static void resetDriver() throws Exception {
        Field field = SouthDriver.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
