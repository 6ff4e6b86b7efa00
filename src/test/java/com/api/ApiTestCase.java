package com.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.api.dao.ApiManager;
import com.api.listener.DataLoadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.BackendServer;

/**
 * Plays the host app's part: starts the back-end stand-in, calls ApiManager.init with the
 * application context and the stand-in's URL, and waits on a listener while the main looper runs
 * the loaders' onPostExecute.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestCase {

	protected BackendServer server;

	protected ApiManager api;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start();
		api = init(server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Each call initialises the singleton again, and the returned instance is the one getInstance
	 * now holds.
	 */
	protected ApiManager init(String baseUrl) {
		ApiManager.init(baseUrl, app(), "client-id", "client-secret");
		return ApiManager.getInstance();
	}

	/** Signs the seed user in, as a host app does before the user's own calls. */
	protected void login() {
		load(a -> api.getLoginDAO().login("0612345678", "session-1", "device-1", a));
	}

	/**
	 * Records what the loader handed on; getMerchantTypes may call both methods.
	 */
	protected static class Answer implements DataLoadListener {
		/**
		 * Volatile because await polls it in a loop while the callbacks set it.
		 */
		public volatile boolean done;
		public Object data;
		public Object error;

		public void onDataLoad(Object object) {
			data = object;
			done = true;
		}

		/**
		 * Both methods set done, so await returns on whichever comes first; a later call
		 * overwrites data or error.
		 */
		public void onError(Object error) {
			this.error = error;
			done = true;
		}
	}

	/** One DAO call, handed the listener to call back. */
	protected interface Call {
		void start(Answer answer);
	}

	/**
	 * Idles the main looper until the listener has been called.
	 */
	protected Answer await(Call call) {
		Answer answer = new Answer();
		call.start(answer);
		// Gives up after 20000 ms, so a listener that is never called fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 20000;
		while (!answer.done) {
			if (System.currentTimeMillis() > end) {
				fail("the listener was not called");
			}
			// Idling the main looper delivers the onPostExecute callbacks; without it, done never
			// becomes true.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// A short sleep lets the loader's background work move on between idles.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more idle runs anything the callback posted before the result is checked.
		shadowOf(Looper.getMainLooper()).idle();
		return answer;
	}

	/** The call's result, which must come without an error. */
	@SuppressWarnings("unchecked")
	protected <T> T load(Call call) {
		Answer answer = await(call);
		assertNull("error: " + answer.error, answer.error);
		return (T) answer.data;
	}

	/** The error message the call must end in. */
	protected String error(Call call) {
		Answer answer = await(call);
		assertNotNull("no error, data: " + answer.data, answer.error);
		// The cast assumes that errors arrive as String messages.
		return (String) answer.error;
	}
}
