package com.api.listener;

import android.os.AsyncTask;

/**
 * Base of every DAO call: doDBCall runs off the calling thread and its result reaches the
 * subclass's onPostExecute on the main thread. A failing call sets errorMessage instead of
 * throwing. The caller may cancel the loader, and onPostExecute then never runs.
 */
public abstract class DataLoader extends AsyncTask<Void, Void, Object> {

	protected String errorMessage;

	public abstract Object doDBCall();

	@Override
	protected Object doInBackground(Void... params) {
		// Runs on a worker thread, so doDBCall must not touch views; its return value is what
		// onPostExecute receives.
		return doDBCall();
	}

	/**
	 * Starts the call; loaders run one after another, in the order they were started.
	 */
	public void executeAsync() {
		// An AsyncTask runs only once, so calling this a second time on the same loader throws
		// IllegalStateException.
		execute();
	}
}
