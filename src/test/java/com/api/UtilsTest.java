/*
 * Checks the NetworkUtils helpers: the signed authorization header, the online check, age from a
 * birth date, and parsing of day/month/year dates. Dates are built relative to now, so the age
 * checks hold on any day.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.api.utils.NetworkConstant;
import com.api.utils.NetworkUtils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class UtilsTest extends ApiTestCase {

	/**
	 * Recomputes the expected signature: HMAC-SHA1 over the message, keyed by SECRET_KEY, then
	 * URL-safe Base64 without padding.
	 */
	private static String hmac(String message) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(NetworkConstant.SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		byte[] raw = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
		return Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
	}

	@Test
	public void authorizationHeaderSignsTimeAndTokenWithTheSecret() throws Exception {
		// Capture groups: 1 is the access key, 2 the time in digits, 3 the optional token part
		// with 4 its value, and 5 the signature; v is fixed at 1.
		Pattern header = Pattern.compile("SPR k=\"([^\"]*)\",tm=\"(\\d+)\"(,t=\"([^\"]*)\")?,s=\"([^\"]*)\",v=\"1\"");
		Matcher noToken = header.matcher(NetworkUtils.createAuthorizationHeader());
		assertTrue(noToken.matches());
		assertEquals(NetworkConstant.ACCESS_KEY, noToken.group(1));
		assertNull(noToken.group(3));
		// Without a user token, the signed message is SECRET_KEY followed by the time.
		assertEquals(hmac(NetworkConstant.SECRET_KEY + noToken.group(2)), noToken.group(5));

		// Storing a token in the user preferences adds the t part and appends the token to the
		// signed message.
		api.getUserPrefSharedPreference().edit().putString(NetworkConstant.USER_TOKEN_KEY, "tok-1").commit();
		Matcher withToken = header.matcher(NetworkUtils.createAuthorizationHeader());
		assertTrue(withToken.matches());
		assertEquals("tok-1", withToken.group(4));
		assertEquals(hmac(NetworkConstant.SECRET_KEY + withToken.group(2) + "tok-1"), withToken.group(5));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void isOnlineFollowsTheActiveNetwork() {
		// Robolectric starts with a connected network, so isOnline is true. A disconnected active
		// network, or none at all, makes it false.
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(NetworkUtils.isOnline(app()));
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(NetworkUtils.isOnline(app()));
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(NetworkUtils.isOnline(app()));
	}

	/**
	 * Moves today's date back the given years and forward the given days, then splits it into day,
	 * month and year strings; a negative year count moves it forward.
	 */
	private static String[] daysAgo(int years, int days) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.YEAR, -years);
		date.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("dd/MM/yyyy").format(date.getTime()).split("/");
	}

	@Test
	public void ageCountsOnlyBirthdaysThatHaveComeAndDatesParseAsDayMonthYear() {
		// A birthday today counts the year and one tomorrow does not, so the ages are 20 and 19. A
		// date a year ahead gives 0, and so do unparseable parts.
		String[] today = daysAgo(20, 0);
		String[] tomorrow = daysAgo(20, 1);
		String[] nextYear = daysAgo(-1, 0);
		assertEquals(20, NetworkUtils.getAge(today[0], today[1], today[2]));
		assertEquals(19, NetworkUtils.getAge(tomorrow[0], tomorrow[1], tomorrow[2]));
		assertEquals(0, NetworkUtils.getAge(nextYear[0], nextYear[1], nextYear[2]));
		assertEquals(0, NetworkUtils.getAge("x", "y", "z"));

		Calendar parsed = Calendar.getInstance();
		// Only dd/MM/yyyy parses; an ISO-style date gives null.
		parsed.setTime(NetworkUtils.formatStringToDate("24/12/2026"));
		assertEquals(24, parsed.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.DECEMBER, parsed.get(Calendar.MONTH));
		assertNull(NetworkUtils.formatStringToDate("2026-12-24"));
	}
}
