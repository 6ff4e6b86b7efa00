/*
 * Declares a single call that loads tickets through a DataLoadListener.
 */
package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

public interface TicketDAO {

	public DataLoader getTickets(DataLoadListener dataLoadListener);
}
