/*
 * Declares cinema lookups: a page selected by limit and offset, or one cinema by name or id.
 */
package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

public interface CinemaDAO {

	public DataLoader getCinemas(Integer limit, Integer offset, DataLoadListener listener);

	public DataLoader getCinemaByName(String name, DataLoadListener listener);

	public DataLoader getCinemaById(String id, DataLoadListener listener);

}
