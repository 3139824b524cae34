package net.jaldanix.pegasus.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import net.jaldanix.pegasus.stub.StubServer;

/**
 * The backend stand-in (stubs/server) for tests, on the port surefire reserved
 * (pegasus.port; HttpUrl reads pegasus.server).
 */
public final class Backend {

	private Backend() {
	}

	/**
	 * Starts the stand-in once per JVM; later calls restore its seeded data, so every test
	 * starts from the same state. The running server is found through its reset hook in the
	 * system properties, since Robolectric may load this class again in another class loader.
	 */
	public static synchronized void start() {
		Object reset = System.getProperties().get(StubServer.RESET_HOOK);
		if (reset instanceof Runnable) {
			((Runnable) reset).run();
			return;
		}
		try {
			StubServer.start(Integer.parseInt(System.getProperty("pegasus.port", "6602")));
		} catch (BindException e) {
			// already listening (started by a class loader that left no hook): use it as it is
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
	}

	/** Runs the main looper until done holds; fails after about 10 s. */
	public static void settle(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("backend answer not shown within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The body the stand-in answers to a GET of pathAndQuery (e.g. "api/user/get?memberid=1001"). */
	public static String get(String pathAndQuery) {
		String base = System.getProperty("pegasus.server", "http://127.0.0.1:" + System.getProperty("pegasus.port", "6602") + "/");
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
			try (InputStream in = c.getInputStream()) {
				return new String(StubServer.readAll(in), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new IllegalStateException("GET " + pathAndQuery, e);
		}
	}
}
