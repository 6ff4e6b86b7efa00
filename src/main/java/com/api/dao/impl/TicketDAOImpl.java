/*
 * Fetches the tickets from the "tickets" endpoint. getTickets builds an anonymous DataLoader whose
 * doDBCall sends a GET through the inherited connector, and whose onPostExecute calls onError
 * whenever the errorMessage field is non-empty and onDataLoad otherwise. The loader is started
 * before it is returned.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.TicketDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Ticket;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

/**
 * Ticket DAO.
 *
 */
public class TicketDAOImpl extends BaseDAO implements TicketDAO {

    /**
     * getName yields the fully qualified class name, and that is what this log tag uses.
     */
    private final String TAG = TicketDAOImpl.class.getName();

    /**
     * Default constructor.
     *
     * @param connector
     *            HttpConnector.
     * @param mOpenHelper
     *            SQLiteOpenHelper.
     * @param baseUrl
     *            String.
     */
    public TicketDAOImpl(final HttpConnector connector,
            final SQLiteOpenHelper mOpenHelper, final String baseUrl) {
        super(connector, mOpenHelper, baseUrl);
    }

    /**
     * {@inheritDoc}
     */
    public DataLoader getTickets(final DataLoadListener listener) {

        final DataLoader loader = new DataLoader() {

            @Override
            public Object doDBCall() {
                Object response = null;
                try {
                    // The collection variant of executeRequest is called with a parser typed to
                    // Ticket, so the result passed on is the parsed collection of tickets.
                    response = connector.executeRequestForCollection(
                            baseUrl + "tickets", "GET", null, null,
                            new MOJsonParser<Ticket>(Ticket.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    // An exception without a message still produces a non-empty errorMessage
                    // through e.toString(), so a failure is never reported through onDataLoad.
                    errorMessage = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
                }
                return response;
            }

            @Override
            protected void onPostExecute(final Object result) {
                if (listener != null) {
                    if (TextUtils.isEmpty(errorMessage)) {
                        listener.onDataLoad(result);
                    } else {
                        listener.onError(errorMessage);
                    }
                }
            }
        };

        loader.executeAsync();
        return loader;
    }
}
