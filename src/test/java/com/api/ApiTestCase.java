package com.api;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.api.dao.ApiManager;
import com.api.listener.DataLoadListener;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host app's part: the application context, ApiManager.init, and a listener that the
 * test waits on while the main looper runs the loaders' onPostExecute.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestCase {

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected ApiManager init(String baseUrl) {
		ApiManager.init(baseUrl, app(), "client-id", "client-secret");
		return ApiManager.getInstance();
	}

	/**
	 * Records what the loader handed on; getMerchantTypes may call both methods.
	 */
	protected static class Answer implements DataLoadListener {
		public volatile boolean done;
		public Object data;
		public Object error;

		public void onDataLoad(Object object) {
			data = object;
			done = true;
		}

		public void onError(Object error) {
			this.error = error;
			done = true;
		}
	}

	protected Answer answer() {
		return new Answer();
	}

	/**
	 * Idles the main looper until the listener has been called.
	 */
	protected Answer await(Answer answer) {
		long end = System.currentTimeMillis() + 20000;
		while (!answer.done) {
			if (System.currentTimeMillis() > end) {
				fail("the listener was not called");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return answer;
	}
}
