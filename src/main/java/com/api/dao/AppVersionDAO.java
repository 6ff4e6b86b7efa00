/*
 * Declares one version-check call taking customer and token strings, returning nothing.
 */
package com.api.dao;

import android.content.Context;

import com.api.listener.DataLoadListener;

public interface AppVersionDAO {

	public void verionCheckAPI(DataLoadListener dataLoadListener, Context context,String customer ,String token );
}
