/*
 * Checks orders and parking sessions for a logged-in user. An order exists only after a product is
 * added to the cart and checked out, which the first test does before querying by date. The
 * parking test follows one session from a price quote through payment, start, extension and stop.
 * Its steps depend on that order: starting is refused until payments are accepted and the payment
 * is confirmed again.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.api.dao.OrderDAO;
import com.api.dao.ParkingSessionDAO;
import com.api.model.Order;
import com.api.model.ParkingSession;

import java.sql.Date;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.Test;

public class OrderParkingTest extends ApiTestCase {

	@Test
	public void ordersFilteredByDateAndOneById() {
		login();
		load(a -> api.getShoppingCartDAO().addProductToShopping("p1", "c1", 2, a));
		// Checking out creates the order whose id and order number the later assertions use.
		Order submitted = load(a -> api.getShoppingCartDAO().getShoppingCartToCheckout(a));

		OrderDAO orders = api.getOrderDAO();
		LocalDate today = LocalDate.now();
		// Dates are java.sql.Date values from yesterday to today, a range that includes the order
		// just placed; a from-date of tomorrow returns none.
		List<Order> inRange = load(a -> orders.getOrders(true, null, Date.valueOf(today.minusDays(1)),
				Date.valueOf(today), a));
		assertEquals(1, inRange.size());
		assertEquals("Apple", inRange.get(0).getOrderItems().get(0).getName());
		List<Order> later = load(a -> orders.getOrders(null, null, Date.valueOf(today.plusDays(1)), null, a));
		assertTrue(later.isEmpty());
		// With false first and true second, the orders come back without their items.
		List<Order> withoutItems = load(a -> orders.getOrders(false, true, null, null, a));
		assertNull(withoutItems.get(0).getOrderItems());

		Order one = load(a -> orders.getOrder(null, submitted.getId(), a));
		assertEquals(submitted.getOrderNumber(), one.getOrderNumber());
	}

	/**
	 * Returns a local date-time string cut to whole minutes. For a now of 10:15:42 and 2 hours, it
	 * ends in T12:15, and toString leaves out the zero seconds.
	 */
	private static String hoursFromNow(int hours) {
		return LocalDateTime.now().plusHours(hours).truncatedTo(ChronoUnit.MINUTES).toString();
	}

	@Test
	public void parkingStartsOnlyOncePaidThenExtendsAndStops() {
		login();
		ParkingSessionDAO parking = api.getParkingSessionDAO();
		List<ParkingSession> points = load(a -> parking.getParkingPoints(52.09, 5.12, a));
		assertEquals("pp2", points.get(0).getPointId());
		// The point nearest these coordinates is pp2, where two hours cost 3.6; the other
		// coordinates pick pp1.
		ParkingSession nearUtrecht = load(a -> parking.getParkingPriceByLocation(52.09, 5.12, hoursFromNow(2), a));
		assertEquals("pp2", nearUtrecht.getPointId());
		assertEquals(3.6, nearUtrecht.getPrice(), 0.001);
		assertEquals("pp1", ((ParkingSession) load(a -> parking.getParkingPriceByLocation(51.5, -0.12, hoursFromNow(2), a)))
				.getPointId());

		ParkingSession quote = load(a -> parking.getParkingPriceByPointId("pp1", hoursFromNow(2), a));
		assertEquals(5.0, quote.getPrice(), 0.001);
		// Before acceptPayments, the confirmation leaves the session UNPAID, so startParking gets
		// the server's message and there is no current session.
		ParkingSession unpaid = load(a -> parking.confirmParkingPayment(quote.getId(), "AB-123-C", "card", a));
		assertEquals("UNPAID", unpaid.getStatus());
		assertEquals("Parking session " + quote.getId() + " is not paid",
				error(a -> parking.startParking(quote.getId(), "AB-123-C", a)));
		assertEquals("No current parking session", error(a -> parking.getParkingCurrentSession(a)));

		// After this call, the same confirmation succeeds, and startParking needs that to happen
		// first.
		server.acceptPayments();
		load(a -> parking.confirmParkingPayment(quote.getId(), "AB-123-C", "card", a));
		// startParking hands on the raw JSON text rather than a model, hence the contains check.
		String started = load(a -> parking.startParking(quote.getId(), "AB-123-C", a));
		assertTrue(started, started.contains("\"status\":\"STARTED\""));
		// A new quote at pp2 does not replace the started session as the current one.
		load(a -> parking.getParkingPriceByPointId("pp2", hoursFromNow(1), a));
		ParkingSession current = load(a -> parking.getParkingCurrentSession(a));
		assertEquals(quote.getId(), current.getId());
		assertEquals("STARTED", current.getStatus());
		// Three hours cost 7.5, matching the 5.0 quoted for two hours at 2.5 an hour.
		ParkingSession extended = load(a -> parking.extendParkingSessionTime(quote.getId(), hoursFromNow(3), a));
		assertEquals(7.5, extended.getPrice(), 0.001);
		ParkingSession stopped = load(a -> parking.stopParkingSession(quote.getId(), a));
		assertEquals("STOPPED", stopped.getStatus());
		assertEquals(2.5, stopped.getTransactionPrice(), 0.001);
	}
}
