/*
 * Runs user-account operations against a remote REST service and mirrors the returned user into a
 * local SQLite table named "user". Each network operation is an anonymous DataLoader started with
 * executeAsync: doDBCall performs the request and records any exception message in errorMessage,
 * and onPostExecute reports to the listener. Success or failure is decided only by whether
 * errorMessage is empty. Operations that yield a User replace the cached row, and getUserFromDb
 * reads it back. The field mapUser is shared scratch state that each request body builder
 * reassigns.
 */
package com.api.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.UserDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.ProfileAddress;
import com.api.model.User;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * 
 * User DAO implementation.
 * 
 */
public class UserDAOImpl extends BaseDAO implements UserDAO
{
	public final static String TAG = UserDAOImpl.class.getSimpleName();
	/**
	 * Reassigned by getUserInfo and getUserAddressInfo on every call, so it only ever holds the
	 * most recently built request body.
	 */
	private Map<String, String> mapUser;

	/**
	 * The helper may be null, and every cache read and write checks for that, so a null helper
	 * turns off local caching without affecting the network calls.
	 */
	public UserDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl)
	{
		super(connector, mOpenHelper, baseUrl);
    }

	/**
	 * @see UserDAO#getUserDetails(DataLoadListener)
	 */
	@Override
	public User getUserDetails(final DataLoadListener listener)
	{
		// The fetch is only started here and its result reaches the listener later, while the
		// method itself returns whatever the cache held before the fetch.
		new DataLoader()
		{
			@Override
			public Object doDBCall()
			{
				Object result = null;
				try
				{
					// GET on baseUrl + "user", with the response body parsed into a User.
					result = connector.executeRequest(baseUrl + "user", "GET", null,
							null, new MOJsonParser<User>(User.class));
					return result;
				}
				catch (Exception e)
				{
					Log.e(TAG, e.getMessage());
					this.errorMessage = e.getMessage();
				}
				// On failure doDBCall returns null and leaves the reason in errorMessage for
				// onPostExecute.
				return null;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				User user = null;
				if (result instanceof User)
				{
					user = (User) result;
					if (mOpenHelper != null)
						try
						{
							// Deleting every row before inserting keeps the table at one user. If
							// the insert still raises a constraint exception, the existing row
							// with the same id is updated instead, which needs getId() to be
							// non-null.
							delete("user", null, null);
							insert("user", user.getDbContentValues());
						}
						catch (android.database.sqlite.SQLiteConstraintException ex)
						{
							update("user", user.getDbContentValues(), "id =? ",
									new String[]
									{ ((User) result).getId().toString() });
						}
				}
				if (listener != null)
				{
					// The branch looks only at errorMessage, so the listener can receive
					// onDataLoad(null) whenever the result was not a User but no exception was
					// recorded.
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(user);
					else
						listener.onError(errorMessage);
				}
			}
		}.executeAsync();
		// The return value may be null on a first run or when the helper is null.
		return getUserFromDb();
	}

	/**
	 * Builds a request body holding only non-empty fields, since TextUtils.isEmpty treats null as
	 * empty. For example, firstName "Ann" with a null lastName gives {firstName=Ann}, so the
	 * server receives no key at all for the absent fields.
	 */
	private Map<String, String> getUserInfo(User user)
	{
		mapUser = new HashMap<String, String>();
		if (!TextUtils.isEmpty(user.getFirstName()))
			mapUser.put("firstName", user.getFirstName());
		if (!TextUtils.isEmpty(user.getLastName()))
			mapUser.put("lastName", user.getLastName());
		if (!TextUtils.isEmpty(user.getMobilePhone()))
			mapUser.put("mobilePhone", user.getMobilePhone());
		if (!TextUtils.isEmpty(user.getEmail()))
			mapUser.put("email", user.getEmail());

		return mapUser;
	}

	/**
	 * Same filtering for the address fields; an address with only city "Oslo" set yields
	 * {city=Oslo}.
	 */
	private Map<String, String> getUserAddressInfo(ProfileAddress uaddress)
	{
		mapUser = new HashMap<String, String>();
		if (!TextUtils.isEmpty(uaddress.getCity()))
			mapUser.put("city", uaddress.getCity());
		if (!TextUtils.isEmpty(uaddress.getPostCode()))
			mapUser.put("postCode", uaddress.getPostCode());
		if (!TextUtils.isEmpty(uaddress.getStreet()))
			mapUser.put("street", uaddress.getStreet());
		if (!TextUtils.isEmpty(uaddress.getNumber()))
			mapUser.put("number", uaddress.getNumber());
		return mapUser;
	}

	/**
	 * @see UserDAO#updateUserProfile(User, User, DataLoadListener)
	 */
	@Override
	public void updateUserProfile(final User updatedUser, final User currentUser, final DataLoadListener listener)
	{
		// Both change flags are computed up front on the calling thread. The loader uses them to
		// decide which of its two requests to send.
		final boolean hasUserInfoChanged = currentUser.hasUserInfoChanged(updatedUser, currentUser);
		final boolean hasUserAddressChanged = currentUser.hasUserAddressChanged(updatedUser,currentUser);
		
		 if(hasUserAddressChanged || hasUserInfoChanged){
			 new DataLoader()
				{
					@Override
					public Object doDBCall()
					{
						Object result = null;
						try
						{
							ObjectMapper mapper = new ObjectMapper();
					        mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
							// When both flags are true, the PUT runs first and the POST second.
							// The second response overwrites result, so only the address response
							// is cached and reported. An exception in the PUT skips the POST
							// entirely.
							if (hasUserInfoChanged)
							{
								mapUser = getUserInfo(updatedUser);
								String jsonString = mapper.writeValueAsString(mapUser);
								result = connector.executeRequest(baseUrl + "user","PUT", null, jsonString,
										new MOJsonParser<User>(User.class));
							}
							if (hasUserAddressChanged)
							{
									// Only the first address is sent, so getAddresses() must be
									// non-null and non-empty whenever the address flag is true.
									mapUser = getUserAddressInfo(updatedUser.getAddresses().get(0));
									// The address body is pretty-printed JSON, while the user-info
									// body above is written compactly.
									String jsonString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(mapUser);
									result = connector.executeRequest(baseUrl + "user/address/", "POST", null,jsonString,
											   new MOJsonParser<User>(User.class));
							}

						}
						catch (Exception e)
						{
							Log.e(TAG, e.getMessage());
							this.errorMessage = e.getMessage();
							return null;
						}
						return result;
					}

					@Override
					protected void onPostExecute(Object result)
					{
						
						User user = null;
						if (result instanceof User)
						{
							user = (User) result;
							if (mOpenHelper != null)
							{
								try
								{
									delete("user", null, null);
									insert("user", user.getDbContentValues());
								}
								catch (android.database.sqlite.SQLiteConstraintException ex)
								{
									update("user", user.getDbContentValues(), "id =? ",
											new String[]
											{ ((User) result).getId().toString() });
								}
							}
						}
						if (listener != null)
						{
							if (TextUtils.isEmpty(errorMessage))
								listener.onDataLoad(user);
							else
								listener.onError(errorMessage);
						}
					}
				}.executeAsync();
		 }
		 else {
			// With nothing changed, no request is made and the listener is called straight away
			// with the unchanged currentUser.
			if (listener != null)
				listener.onDataLoad(currentUser);
		}
	}

	/**
	 * @see UserDAO#updateUser(User, DataLoadListener)
	 */
	@Override
	public DataLoader updateUser(final User user, final DataLoadListener listener)
	{
		// The loader is started and then returned, so the caller keeps a reference to the running
		// request.
		DataLoader mDataLoader = new DataLoader()
		{
			@Override
			public Object doDBCall()
			{
				Object result = null;
				try
				{
					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
					mapUser = getUserInfo(user);
					String jsonString = mapper.writeValueAsString(mapUser);
					result = connector.executeRequest(baseUrl + "user","PUT", null, jsonString,
							new MOJsonParser<User>(User.class));
				}
				catch (Exception e)
				{
					Log.e(TAG, e.getMessage());
					this.errorMessage = e.getMessage();
				}
				// result stays null when the request throws, and errorMessage then carries the
				// reason.
				return result;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				User user = null;
				if (result instanceof User)
				{
					user = (User) result;
					if (mOpenHelper != null)
					{
						try
						{
							delete("user", null, null);
							insert("user", user.getDbContentValues());
						}
						catch (android.database.sqlite.SQLiteConstraintException ex)
						{
							update("user", user.getDbContentValues(), "id =? ",
									new String[]
									{ ((User) result).getId().toString() });
						}
					}
				}
				if (listener != null)
				{
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(user);
					else
						listener.onError(errorMessage);
				}
			}
		};
		mDataLoader.executeAsync();
		return mDataLoader;
	}

	/**
	 * @see UserDAO#updateAddress(ProfileAddress, DataLoadListener)
	 */
	@Override
	public DataLoader updateAddress(final ProfileAddress uaddress, final DataLoadListener listener)
	{
		DataLoader mDataLoader = new DataLoader()
		{
			@Override
			public Object doDBCall()
			{
				Object result = null;
				ObjectMapper mapper = new ObjectMapper();
		        mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
				// The body is built before the try block, so only serialization and the POST
				// itself are covered by the catch.
				mapUser = getUserAddressInfo(uaddress);
				String jsonString = null;
				try
				{
					jsonString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(mapUser);

					result = connector.executeRequest(baseUrl + "user/address/", "POST", null, jsonString,
							new MOJsonParser<User>(User.class));
				}
				catch (Exception e)
				{
					Log.e(TAG, e.getMessage());
					this.errorMessage = e.getMessage();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				// Unlike the user updates, the raw response is passed to the listener and nothing
				// is written to the local table.
				if (listener != null)
				{
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};
		mDataLoader.executeAsync();
		return mDataLoader;
	}

	/**
	 * @see UserDAO#updateUserProfileImage(Bitmap, DataLoadListener)
	 */
	@Override
	public DataLoader updateUserProfileImage(final Bitmap image, final DataLoadListener listener)
	{
		DataLoader mDataLoader = new DataLoader()
		{
			@Override
			public Object doDBCall()
			{
				Object result = null;
				try
				{
					// The image upload returns a JSON string rather than a parsed object.
					// parseUser converts it and returns null on parse errors without setting
					// errorMessage, so the listener then gets onDataLoad(null).
					String jsonString = connector.executeRequestForImage(baseUrl + "user/image","POST", image);
					result = parseUser(jsonString);
				}
				catch (Exception e)
				{
					Log.e(TAG, e.getMessage());
					this.errorMessage = e.getMessage();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				if (listener != null)
				{
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};
		mDataLoader.executeAsync();
		return mDataLoader;
	}

	/**
	 * @see UserDAO#getUserFromDb()
	 */
	@Override
	public User getUserFromDb()
	{
		// Returns null if there is no helper, the cursor is null or empty, or building the User
		// from the row throws.
		User user = null;

		if (mOpenHelper == null)
			return user;

		Cursor c = query("user", null, null, null, null);

		if (c != null && c.getCount() > 0)
		{
			try
			{
				// Only the first row is read, which matches the one-row table kept by the
				// delete-then-insert writes.
				if (c.moveToFirst())
					user = new User(c);
			}
			catch (Exception e)
			{
				// A failing User(Cursor) construction is logged and yields null. The finally block
				// closes the cursor on both paths.
				Log.e(TAG, "Error on looping over product", e);
			}
			finally
			{
				c.close();
			}
		}
		else if (c != null)
		{
			// An empty cursor is closed here too, so no branch leaks it.
			c.close();
		}

		return user;
	}

	/**
	 * Posts a password reset request for the given e-mail address to the given path.
	 */
	private DataLoader resetPassword(final String emailAddress, final DataLoadListener listener, final String url)
	{
		DataLoader mDataLoader = new DataLoader()
		{
			@Override
			public Object doDBCall()
			{
				Object result = null;
				try
				{
					result = connector.executeRequest(baseUrl + url, "POST", null, "email="+ emailAddress);
				}
				catch (Exception e)
				{
					Log.e(TAG, e.getMessage());
					this.errorMessage = e.getMessage();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				if (listener != null)
				{
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};
		mDataLoader.executeAsync();
		return mDataLoader;
	}

	/**
	 * Public entry point that fixes the path to "password/reset" under baseUrl.
	 */
	public DataLoader resetPassword(String emailAddress, final DataLoadListener listener)
	{
		return resetPassword(emailAddress, listener, "password/reset");
	}

	/**
	 * @see UserDAO#changePassword(String, String, DataLoadListener)
	 */
	@Override
	public DataLoader changePassword(final String oldPassword, final String newPassword, final DataLoadListener listener)
	{
		// Both parameters are added only when both passwords are non-empty. Otherwise the request
		// is still sent, with an empty parameter list.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword))
		{
			params.add(new BasicNameValuePair("oldPassword", oldPassword));
			params.add(new BasicNameValuePair("newPassword", newPassword));
		}

		DataLoader mDataLoader = new DataLoader()
		{
			@Override
			public Object doDBCall()
			{
				Object result = null;
				try
				{
					// The passwords travel as name-value parameters, with a null body, unlike the
					// JSON bodies used by the profile updates.
					result = connector.executeRequest(baseUrl + "auth/password", "POST", params, null);
				}
				catch (Exception e)
				{
					Log.e(TAG, e.getMessage());
					this.errorMessage = e.getMessage();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				if (listener != null)
				{
					if (TextUtils.isEmpty(errorMessage))
						listener.onDataLoad(result);
					else
						listener.onError(errorMessage);
				}
			}
		};
		mDataLoader.executeAsync();
		return mDataLoader;
	}

	/**
	 * @see UserDAO#parseUser(String)
	 */
	@Override
	public User parseUser(String jsonString)
	{
		// Uses BaseDAO's getObjectMapper(false). Any parse or mapping failure is logged and null
		// is returned, so callers must treat null as a failed parse.
		User user = null;
		try
		{
			user = getObjectMapper(false).readValue(jsonString, User.class);
		}
		catch (JsonGenerationException e)
		{
			Log.e(TAG, e.getMessage());
		}
		catch (JsonMappingException e)
		{
			Log.e(TAG, e.getMessage());
		}
		catch (IOException e)
		{
			Log.e(TAG, e.getMessage());
		}
		return user;
	}

}
