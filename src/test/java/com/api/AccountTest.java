/*
 * Account tests over the DAOs, run against BackendServer. They check that login stores a token in
 * shared preferences and logout clears it. They also check that user details are written to the
 * database, that updateUserProfile sends only the request matching what changed, and that password
 * reset, change and profile image upload work. Each call waits on its listener through load or
 * error from ApiTestCase.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.api.dao.UserDAO;
import com.api.model.MOSession;
import com.api.model.ProfileAddress;
import com.api.model.User;
import com.api.utils.NetworkConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AccountTest extends ApiTestCase {

	private UserDAO users() {
		return api.getUserDAO();
	}

	/**
	 * Reads the token straight from shared preferences; null means no token is stored.
	 */
	private String storedToken() {
		return api.getUserPrefSharedPreference().getString(NetworkConstant.USER_TOKEN_KEY, null);
	}

	@Test
	public void loginStoresTheTokenThatSignsTheNextRequestAndLogoutDropsIt() {
		// Before any login the server refuses the details call with this message.
		assertEquals("Please log in", error(a -> users().getUserDetails(a)));
		assertEquals("Unknown phone number or no session",
				error(a -> api.getLoginDAO().login("0611111111", "session-1", "device-1", a)));

		// A successful login stores the session key as the token that signs later requests.
		MOSession session = load(a -> api.getLoginDAO().login("0612345678", "session-1", "device-1", a));
		assertEquals(session.getKey(), storedToken());
		User user = load(a -> users().getUserDetails(a));
		assertEquals("jan@example.com", user.getEmail());

		load(a -> api.getLoginDAO().logout(a));
		// Logout removes the stored token, so the details call after it fails again.
		assertNull(storedToken());
		assertEquals("Please log in", error(a -> users().getUserDetails(a)));
	}

	@Test
	public void thuisafgehaaldLoginGivesTheAccountOrTheServersRefusal() {
		// The result is the raw JSON text of the account, so the check looks for a substring.
		String account = load(a -> api.getLoginDAO().thuisafgehaaldLogin("cook@example.com", "meals123", a));
		assertTrue(account, account.contains("\"username\":\"cook@example.com\""));
		assertEquals("Wrong username or password",
				error(a -> api.getLoginDAO().thuisafgehaaldLogin("cook@example.com", "nope", a)));
	}

	@Test
	public void userDetailsAndUpdatesAreKeptInTheDatabase() {
		login();
		// The user table stays empty after login until getUserDetails writes the row.
		assertNull(users().getUserFromDb());
		load(a -> users().getUserDetails(a));
		assertEquals("Jan", users().getUserFromDb().getFirstName());

		// The user rebuilt from the database has no addresses, since those are never stored.
		User changed = users().getUserFromDb();
		changed.setLastName("de Vries");
		User updated = load(a -> users().updateUser(changed, a));
		assertEquals("de Vries", updated.getLastName());
		assertEquals("de Vries", users().getUserFromDb().getLastName());
		// The id from the server's record (1001) survives the update and the database write.
		assertEquals(Long.valueOf(1001), users().getUserFromDb().getId());

		// Post code left null; only street, number and city are set.
		ProfileAddress address = new ProfileAddress();
		address.setStreet("Oudegracht");
		address.setNumber("12");
		address.setCity("Utrecht");
		User moved = load(a -> users().updateAddress(address, a));
		assertEquals("Oudegracht", moved.getAddresses().get(0).getStreet());
	}

	@Test
	public void updateUserProfileSendsOnlyWhatChanged() {
		login();
		User current = load(a -> users().getUserDetails(a));

		// Request count before the call, so the next assertion can prove no request went out.
		int before = server.requests().size();
		// An unchanged copy gives back the current user with no request sent.
		assertEquals(current, load(a -> users().updateUserProfile(copy(current), current, a)));
		assertEquals("nothing changed, nothing sent", before, server.requests().size());

		User renamed = copy(current);
		renamed.setFirstName("Johan");
		User afterRename = load(a -> users().updateUserProfile(renamed, current, a));
		assertEquals("Johan", afterRename.getFirstName());
		// A name change alone goes out as a single PUT user, with no address request.
		assertEquals(Arrays.asList("PUT user"), server.requests().subList(before, server.requests().size()));

		before = server.requests().size();
		User moved = copy(afterRename);
		// Changing only the first address number gives a single POST user/address.
		moved.getAddresses().get(0).setNumber("2");
		User afterMove = load(a -> users().updateUserProfile(moved, afterRename, a));
		assertEquals("2", afterMove.getAddresses().get(0).getNumber());
		assertEquals(Arrays.asList("POST user/address"), server.requests().subList(before, server.requests().size()));
		// The earlier name change is still in the database after the address-only update.
		assertEquals("Johan", users().getUserFromDb().getFirstName());
	}

	/**
	 * Copies addresses one by one, so editing the copy's address leaves the original untouched.
	 * customerId and key are not copied. A user with null addresses throws here.
	 */
	private static User copy(User user) {
		User copy = new User();
		copy.setId(user.getId());
		copy.setEmail(user.getEmail());
		copy.setFirstName(user.getFirstName());
		copy.setLastName(user.getLastName());
		copy.setMobilePhone(user.getMobilePhone());
		List<ProfileAddress> addresses = new ArrayList<ProfileAddress>();
		for (ProfileAddress address : user.getAddresses()) {
			ProfileAddress same = new ProfileAddress();
			same.setStreet(address.getStreet());
			same.setNumber(address.getNumber());
			same.setPostCode(address.getPostCode());
			same.setCity(address.getCity());
			addresses.add(same);
		}
		copy.setAddresses(addresses);
		return copy;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void profileImageGoesOutAsAPng() {
		login();
		// 24 by 16 pixels, filled with one colour, so the server can report the decoded size.
		Bitmap image = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
		image.eraseColor(0xff336699);
		User user = load(a -> users().updateUserProfileImage(image, a));
		assertEquals("Jan", user.getFirstName());
		// The server keeps the decoded image size under the user's state, which shows the upload
		// was a readable image.
		Map<String, Object> png = (Map<String, Object>) ((Map<String, Object>) server.state("user")).get("profileImage");
		assertEquals(24, png.get("width"));
		assertEquals(16, png.get("height"));
	}

	@Test
	public void passwordResetAndChange() {
		String reset = load(a -> users().resetPassword("jan@example.com", a));
		assertTrue(reset, reset.contains("A reset link was sent to jan@example.com"));
		// An unknown e-mail ends in an error rather than data.
		assertEquals("No account for someone@example.com", error(a -> users().resetPassword("someone@example.com", a)));

		login();
		assertEquals("The old password is wrong or a password is missing",
				error(a -> users().changePassword("wrong", "secret2", a)));
		String changed = load(a -> users().changePassword("secret1", "secret2", a));
		assertTrue(changed, changed.contains("Password changed"));
		// Once changed, the old password no longer works, so the same call now fails.
		assertFalse(error(a -> users().changePassword("secret1", "secret3", a)).isEmpty());
	}
}
