package com.api.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.api.dao.db.DBAdapter;
import com.api.dao.impl.AppVersionDAOImpl;
import com.api.dao.impl.CatalogDAOImpl;
import com.api.dao.impl.CinemaDAOImpl;
import com.api.dao.impl.CouponDAOImpl;
import com.api.dao.impl.FavouriteDAOImpl;
import com.api.dao.impl.FoursquareDAOImpl;
import com.api.dao.impl.LoginDAOImpl;
import com.api.dao.impl.MealDAOImpl;
import com.api.dao.impl.MerchantDAOImpl;
import com.api.dao.impl.NotificationDAOImpl;
import com.api.dao.impl.ParkingSessionDAOImpl;
import com.api.dao.impl.ShoppingCartDAOImpl;
import com.api.dao.impl.TicketDAOImpl;
import com.api.dao.impl.UserDAOImpl;
import com.api.dao.tb.TBRestaurantsDAO;
import com.api.dao.tb.impl.TBRestaurantsDAOImpl;
import com.api.network.HttpConnector;

/**
 * {@link ApiManager} class is used to init the data access objects and holds
 * the references of all interface.
 */
public class ApiManager {

	/**
	 * Stays null until init runs, so getInstance before init returns null.
	 */
	private static ApiManager self;

	private static DBAdapter.DatabaseHelper mOpenHelper;

	/**
	 * Set once by the connector thread and never reset, so a later init on the main thread skips
	 * the wait. Volatile, so the main thread's wait loop sees the worker's write.
	 */
	private static volatile boolean initHttpConnector = false;

	private SharedPreferences userPreferences;

	private final Context mContext;

	/**
	 * Used to store the base url of server
	 */
	private String mBaseUrl;

	/**
	 * DAO to get Product Data
	 */
	private final CatalogDAOImpl catalogDAO;

	private final AppVersionDAOImpl appVersionDAO;

	private final LoginDAOImpl loginDAO;

	private final MerchantDAOImpl merchantDAO;

	private final ShoppingCartDAOImpl shoppingCartDAO;

	private final CouponDAOImpl couponDAO;

	private final MealDAOImpl mealDAO;

	private final CinemaDAOImpl cinemaDAO;

	private final FoursquareDAOImpl foursquareDAO;

	private final NotificationDAOImpl notificationDAO;

	private final TBRestaurantsDAOImpl restaurantsDAO;

	private final UserDAOImpl userDAO;

	private final ParkingSessionDAOImpl parkingSessionDAO;

	private final FavouriteDAOImpl favouriteDAO;
	
	private final TicketDAOImpl ticketDAO;

	private final OrderDAO orderDAO;

	private static final String FOURSQUARE_BASE_URL = "https://api.foursquare.com/v2/venues/";

	/**
	 * Gets the instance of {@link ApiManager}
	 * 
	 * @return instance of ApiManager
	 */
	public static ApiManager getInstance() {

		return self;
	}

	/**
	 * Used to init the {@link ApiManager}
	 * 
	 * @param baseUrl
	 */
	public static void init(String baseUrl, Context mContext, String foursqureClientId,
			String foursqureClientSecret) {

		// Each call replaces the previous instance, so holders of the old instance keep its old
		// DAOs.
		self = new ApiManager(baseUrl, mContext, foursqureClientId, foursqureClientSecret);
	}

	private ApiManager(String baseUrl, final Context mContext, String foursqureClientId,
			String foursqureClientSecret) {

		// Only the main thread hands connector creation to a worker; other threads create it
		// directly below.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			
			// The constructor spins until this thread sets the flag, so the main thread still
			// blocks for the full creation time.
			new Thread(new Runnable() {
				public void run() {

					// Init the HTTP connector off the main thread
					HttpConnector.getInstance(mContext);
					initHttpConnector = true;
				}
			}).start();

			// Wait until the connector has been created
			while (!initHttpConnector) {
			}

		}

		// Must be set before getUserPrefSharedPreference, which reads the context to open the
		// preferences.
		this.mContext = mContext;

		SharedPreferences userPref = getUserPrefSharedPreference();
		if (userPref != null) {
			// A stored environment wins over the baseUrl argument; baseUrl is written only when
			// nothing is stored yet.
			String environmentKey = userPref.getString("environmentName", "");
			if (TextUtils.isEmpty(environmentKey)) {
				SharedPreferences.Editor editor = userPref.edit();
				editor.putString("environmentName", baseUrl);
				editor.commit();
			}
		}

		// Dereferences userPref unguarded, so the null check above gives no protection here.
		mBaseUrl = userPref.getString("environmentName", baseUrl);

		// One helper is shared by every DAO and kept in a static field, so the latest init
		// replaces it.
		mOpenHelper = new DBAdapter.DatabaseHelper(mContext);

		HttpConnector connector = HttpConnector.getInstance(mContext);
		catalogDAO = new CatalogDAOImpl(connector, mOpenHelper, mBaseUrl);
		appVersionDAO = new AppVersionDAOImpl(connector, mOpenHelper, mBaseUrl);
		merchantDAO = new MerchantDAOImpl(connector, mOpenHelper, mBaseUrl);
		loginDAO = new LoginDAOImpl(connector, mOpenHelper, mBaseUrl);
		shoppingCartDAO = new ShoppingCartDAOImpl(connector, mOpenHelper, mBaseUrl);
		couponDAO = new CouponDAOImpl(connector, mOpenHelper, mBaseUrl);
		mealDAO = new MealDAOImpl(connector, mOpenHelper, mBaseUrl);
		cinemaDAO = new CinemaDAOImpl(connector, mOpenHelper, mBaseUrl);
		userDAO = new UserDAOImpl(connector, mOpenHelper, mBaseUrl);
		// Foursquare uses its fixed base URL here, unlike the other DAOs.
		foursquareDAO = new FoursquareDAOImpl(connector, mOpenHelper, FOURSQUARE_BASE_URL,
				foursqureClientId, foursqureClientSecret);
		notificationDAO = new NotificationDAOImpl(connector, mOpenHelper, mBaseUrl);
		restaurantsDAO = new TBRestaurantsDAOImpl(connector, mOpenHelper, mBaseUrl);
		parkingSessionDAO = new ParkingSessionDAOImpl(connector, mOpenHelper, mBaseUrl);
		favouriteDAO = new FavouriteDAOImpl(connector, mOpenHelper, mBaseUrl);
		ticketDAO = new TicketDAOImpl(connector, mOpenHelper, mBaseUrl);
		orderDAO = new OrderDAO(connector, mOpenHelper, mBaseUrl);

	}

	/**
	 * Persists the new URL, with the trailing slash that the DAOs' paths need, before updating
	 * DAOs, so it survives a restart and init reads it back.
	 */
	public void changeEnvironment(String newBaseURL) {

		if (!TextUtils.isEmpty(newBaseURL) && !newBaseURL.endsWith("/")) {
			newBaseURL = newBaseURL + "/";
		}
		SharedPreferences.Editor editor = getUserPrefSharedPreference().edit();
		editor.putString("environmentName", newBaseURL);
		editor.commit();
		self.mBaseUrl = newBaseURL;

		updateBaseURL();
	}

	/**
	 * Writes the URL that changeEnvironment has given its trailing slash. Foursquare keeps its
	 * fixed URL. The restaurants DAO gets the "thuisbezorgd/" suffix that its constructor adds.
	 */
	private void updateBaseURL() {

		self.catalogDAO.setBaseUrl(self.mBaseUrl);
		self.appVersionDAO.setBaseUrl(self.mBaseUrl);
		self.merchantDAO.setBaseUrl(self.mBaseUrl);
		self.loginDAO.setBaseUrl(self.mBaseUrl);
		self.shoppingCartDAO.setBaseUrl(self.mBaseUrl);
		self.couponDAO.setBaseUrl(self.mBaseUrl);
		self.mealDAO.setBaseUrl(self.mBaseUrl);
		self.cinemaDAO.setBaseUrl(self.mBaseUrl);
		self.userDAO.setBaseUrl(self.mBaseUrl);
		self.foursquareDAO.setBaseUrl(FOURSQUARE_BASE_URL);
		self.notificationDAO.setBaseUrl(self.mBaseUrl);
		self.restaurantsDAO.setBaseUrl(self.mBaseUrl + "thuisbezorgd/");
		self.parkingSessionDAO.setBaseUrl(self.mBaseUrl);
		self.favouriteDAO.setBaseUrl(self.mBaseUrl);
		self.ticketDAO.setBaseUrl(self.mBaseUrl);
		self.orderDAO.setBaseUrl(self.mBaseUrl);
		
	}

	public SharedPreferences getUserPreferences() {

		return userPreferences;
	}

	public void setUserPreferences(SharedPreferences userPreferences) {

		this.userPreferences = userPreferences;
	}

	/**
	 * Lazily opens the "network_preff" file in private mode and caches it; synchronized so
	 * concurrent first calls share one instance.
	 */
	public synchronized SharedPreferences getUserPrefSharedPreference() {
		if (userPreferences == null) {
			userPreferences = mContext.getSharedPreferences(
					"network_preff", Context.MODE_PRIVATE);
		}
		return userPreferences;
	}

	public CatalogDAO getCatalogDAO() {

		return catalogDAO;
	}

	public Context getContext() {

		return mContext;
	}

	public MerchantDAO getMerchantDAO() {

		return merchantDAO;
	}

	public AppVersionDAO getAppVersionDAO() {

		return appVersionDAO;
	}

	public LoginDAO getLoginDAO() {

		return loginDAO;
	}

	public ShoppingCartDAO getShoppingCartDAO() {

		return shoppingCartDAO;
	}

	public CouponDAO getCouponDAO() {

		return couponDAO;
	}

	public MealDAO getMealDAO() {

		return mealDAO;
	}

	public CinemaDAO getCinemaDAO() {

		return cinemaDAO;
	}

	public String getBaseUrl() {

		return mBaseUrl;
	}

	public UserDAO getUserDAO() {

		return userDAO;
	}

	public FoursquareDAO getFoursquareDAO() {

		return foursquareDAO;
	}

	public NotificationDAO getNotificationDAO() {
		return notificationDAO;
	}

	public TBRestaurantsDAO getRestaurantsDAO() {
		return restaurantsDAO;
	}

	public ParkingSessionDAO getParkingSessionDAO() {
		return parkingSessionDAO;
	}

	public FavouriteDAO getFavouriteDAO() {
		return favouriteDAO;
	}

	public TicketDAO getTicketDAO() {
		return ticketDAO;
	}

	public OrderDAO getOrderDAO() {
		return orderDAO;
	}	
}
