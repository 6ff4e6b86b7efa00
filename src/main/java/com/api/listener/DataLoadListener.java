/*
 * Callback pair: onDataLoad receives a loaded result, onError receives the error.
 */
package com.api.listener;

public interface DataLoadListener {

    public void onDataLoad(Object object);

    public void onError(Object error);

}
