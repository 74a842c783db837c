/*
 * Plain HTTP GET helper that callers use to fetch backend text; every failure, from no network to
 * a bad status or an exception, comes back as null and is never thrown.
 */
package pts.PhoneGap.namespace_2071.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class GetDateFromHttp {

	private Context context;

	public GetDateFromHttp(Context context) {
		this.context = context;
	}

	/**
	 * Fetches url with HTTP GET within timeout ms and returns the body as UTF-8 text, or null on
	 * any failure. With checkNetwork, returns null at once when the device has no connected
	 * network.
	 */
	public String obtainData(String url, int timeout, boolean checkNetwork) {
		if (checkNetwork) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return null;
			}
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			// The same timeout bounds connecting and each read separately, so a slow body can take
			// longer than this in total.
			conn.setReadTimeout(timeout);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The \\A delimiter makes the whole stream one token; an empty body makes next throw,
			// which the catch turns into null.
			return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
