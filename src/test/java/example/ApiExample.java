/*
 * Runs the library as a host app would, under Robolectric. It starts a back end, inits ApiManager
 * with its URL and Foursquare credentials, then makes four calls, one of which takes its input
 * from the previous result. Every call gets the one shared listener, and waitForResult blocks
 * until that listener has set result. The printed lines are the output, and nothing is asserted.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.api.dao.ApiManager;
import com.api.listener.DataLoadListener;
import com.api.model.CategoriesResponse;
import com.api.model.Category;
import com.api.model.Merchant;
import com.api.model.MerchantType;
import com.api.model.MerchantsResponse;
import com.api.model.Product;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.BackendServer;

/**
 * What a host app does: init the library with the back end's URL (here the stand-in's), then
 * load merchant types, search merchants, and load one merchant's categories and one product.
 * Run it with: mvn -q test -Dtest=ApiExample
 */
@RunWith(RobolectricTestRunner.class)
public class ApiExample {

	/**
	 * Written by the listener and read by waitForResult. Null means no answer yet, so the listener
	 * must deliver a non-null object to end the wait.
	 */
	private Object result;

	/**
	 * onError also ends the wait, but as a String starting with "error: " in place of the expected
	 * model.
	 */
	private final DataLoadListener listener = new DataLoadListener() {
		public void onDataLoad(Object object) {
			result = object;
		}

		public void onError(Object error) {
			result = "error: " + error;
		}
	};

	/** Lets the main looper deliver the listener call, as an app's main thread would. */
	private Object waitForResult() throws InterruptedException {
		// Cleared first, so an earlier answer is not taken for this call's answer.
		result = null;
		while (result == null) {
			// Runs the queued main-looper tasks, where the listener calls land; the sleep between
			// rounds gives the request time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return result;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		BackendServer server = BackendServer.start();
		Context context = RuntimeEnvironment.getApplication();
		ApiManager.init(server.url(), context, "foursquare-id", "foursquare-secret");
		ApiManager api = ApiManager.getInstance();

		api.getMerchantDAO().getMerchantTypes(52.37, 4.89, listener);
		for (MerchantType type : (List<MerchantType>) waitForResult()) {
			System.out.println("Merchant type " + type.getId() + ": " + type.getName() + " (" + type.getType() + ")");
		}

		// Term er with no other filters; the first merchant found feeds the categories call.
		api.getMerchantDAO().getMerchants(null, 0, 0, null, "er", null, listener);
		MerchantsResponse merchants = (MerchantsResponse) waitForResult();
		System.out.println("Merchants matching \"er\": " + merchants.getTotalResults());
		for (Merchant merchant : merchants.getMerchants()) {
			System.out.println("  " + merchant.getName() + ", " + merchant.getCity());
		}

		Merchant first = merchants.getMerchants().get(0);
		// Only the merchant id list is set, so the categories come for that one merchant.
		api.getCatalogDAO().getCategories(null, null, Arrays.asList(first.getId()), listener);
		for (Category category : ((CategoriesResponse) waitForResult()).getCategories()) {
			System.out.println("Category of " + first.getName() + ": " + category.getName());
		}

		api.getCatalogDAO().getProductById("p3", listener);
		Product product = (Product) waitForResult();
		System.out.println("Product " + product.getName() + ": " + product.getSalePrice() + " with "
				+ product.getOptions().size() + " options");
		server.stop();
	}
}
