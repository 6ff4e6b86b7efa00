/*
 * Checks user-bound services: check-in and check-out, push registration and topics, a response cut
 * off mid-body, favourites, and tickets. Check-in and tickets need login first, and without it
 * tickets get the server's "Please log in" error. Push steps run in order against the server's
 * registration state, read through pushState, so each removal finds what an earlier call added.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.api.dao.MerchantDAO;
import com.api.dao.NotificationDAO;
import com.api.model.Favourite;
import com.api.model.FavouriteResponse;
import com.api.model.MerchantCheckInStatus;
import com.api.model.MerchatCheckInOut;
import com.api.model.Ticket;
import com.api.model.notification.NotificationConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.Test;

public class UserServicesTest extends ApiTestCase {

	@Test
	public void checkInShowsInTheStatusUntilCheckOut() {
		login();
		MerchantDAO merchants = api.getMerchantDAO();
		// A first check-in at m1 is recorded, so its status shows checked in with a count of 1;
		// both values arrive as strings.
		MerchatCheckInOut in = load(a -> merchants.merchantCheckin(false, "m1", 52.37, 4.89, a));
		assertEquals("CHECKED_IN", in.getCheckInStatus());
		MerchantCheckInStatus status = load(a -> merchants.merchantCheckinStatus("m1", a));
		assertEquals("true", status.getIsCheckedIn());
		assertEquals("1", status.getCheckInCount());

		// With false first, a second check-in elsewhere is refused with a message naming the
		// merchant already in use. With true, it goes through and moves the check-in, so m1's
		// count drops to 0.
		assertEquals("Already checked in at Green Grocer",
				error(a -> merchants.merchantCheckin(false, "m2", 52.09, 5.12, a)));
		load(a -> merchants.merchantCheckin(true, "m2", 52.09, 5.12, a));
		assertEquals("0", ((MerchantCheckInStatus) load(a -> merchants.merchantCheckinStatus("m1", a))).getCheckInCount());

		// Checking out of m2 leaves no check-in anywhere, so the count is 0.
		MerchantCheckInStatus out = load(a -> merchants.merchantCheckOut("m2", a));
		assertEquals("false", out.getIsCheckedIn());
		assertEquals("0", out.getCheckInCount());
	}

	/**
	 * Builds the body that subscribe and unsubscribe send. App and merchant group are fixed, and
	 * only the topic varies.
	 */
	private static NotificationConfig config(String topic) {
		NotificationConfig config = new NotificationConfig();
		config.setApp("shop");
		config.setMerchantGroup("default");
		config.setTopic(topic);
		return config;
	}

	@Test
	public void pushRegistrationSubscriptionsAndTopics() {
		NotificationDAO push = api.getNotificationDAO();
		load(a -> push.registerDevice("shop", "device-1", "token-1", "android", a));
		load(a -> push.subscribeToTopic(config("offers"), a));
		// The registration and the subscription each add one entry to the server's state.
		assertEquals(2, server.pushState().size());
		assertEquals("Unknown topic nope", error(a -> push.subscribeToTopic(config("nope"), a)));

		// the DELETEs carry the same body as the POSTs, so the stand-in finds what they remove
		load(a -> push.unsubscribeToTopic(config("offers"), a));
		load(a -> push.removeRegistration("shop", "token-1", a));
		assertTrue(server.pushState().isEmpty());
		// Removing the same token a second time gets the server's message.
		assertEquals("No registration of token-1", error(a -> push.removeRegistration("shop", "token-1", a)));

		String topics = load(a -> push.getTopics("shop", "default", a));
		// getTopics hands on the raw JSON array as a string.
		assertEquals("[\"offers\",\"news\",\"orders\"]", topics.trim());

		// a quote in a value is escaped in the JSON body
		load(a -> push.registerDevice("shop", "device-2", "token \"2\"", "android", a));
		// The stored token equals the input, quotes included, which holds only if the request body
		// escaped them.
		assertEquals("token \"2\"", server.pushState().get(0).get("deviceToken"));
	}

	@Test
	public void aBodyCutOffPartWayReachesOnError() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 1 fits the single request
		// expected.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket client = socket.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
					// Reads request lines up to the blank line that ends the headers, so the reply
					// goes out only after the request has arrived.
					while (!request.readLine().isEmpty()) {
					}
					// The headers promise 100 bytes of body but fewer are sent before the socket
					// closes, so the client's read ends early.
					client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n[\"offers\",".getBytes("UTF-8"));
				} catch (IOException e) {
					throw new AssertionError(e);
				}
			}).start();
			// Points the whole API at this socket.
			api.changeEnvironment("http://127.0.0.1:" + socket.getLocalPort() + "/");
			// onError, not onDataLoad with the part that came
			error(a -> api.getNotificationDAO().getTopics("shop", "default", a));
		}
	}

	@Test
	public void favouritesToggleInTheDatabaseAndLoadFromTheServer() {
		// Each updateFavorite toggles one entry and returns the whole stored list, so p3 becomes
		// the second element.
		List<Favourite> one = load(a -> api.getFavouriteDAO().updateFavorite("m1", Favourite.FavouriteTypeEnum.MERCHANT, a));
		assertEquals(1, one.size());
		List<Favourite> two = load(a -> api.getFavouriteDAO().updateFavorite("p3", Favourite.FavouriteTypeEnum.PRODUCT, a));
		assertEquals(Favourite.FavouriteTypeEnum.PRODUCT, two.get(1).getType());

		// getFavourites loads the merchants and products for the stored ids from the server.
		FavouriteResponse both = load(a -> api.getFavouriteDAO().getFavourites(a));
		assertEquals("Green Grocer", both.getMerchants().get(0).getName());
		assertEquals("Smoothie", both.getProducts().get(0).getName());

		// A second call with m1 removes it and leaves only p3. The next server load then has no
		// merchants list at all: null, not empty.
		List<Favourite> toggled = load(a -> api.getFavouriteDAO().updateFavorite("m1", Favourite.FavouriteTypeEnum.MERCHANT, a));
		assertEquals(1, toggled.size());
		assertEquals("p3", api.getFavouriteDAO().getFavouriteList().get(0).getFavouriteId());
		assertNull(((FavouriteResponse) load(a -> api.getFavouriteDAO().getFavourites(a))).getMerchants());
	}

	@Test
	public void ticketsOfTheSignedInUser() {
		assertEquals("Please log in", error(a -> api.getTicketDAO().getTickets(a)));
		login();
		List<Ticket> tickets = load(a -> api.getTicketDAO().getTickets(a));
		assertEquals(2, tickets.size());
		assertEquals("Arena Pictures", tickets.get(0).getMerchantName());
	}
}
