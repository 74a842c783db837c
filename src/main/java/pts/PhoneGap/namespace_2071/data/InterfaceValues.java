/*
 * Builds every backend address from one base.
 */
package pts.PhoneGap.namespace_2071.data;

public class InterfaceValues {

	/** The system property that holds the backend's base address. */
	public static final String BASE_URL_PROPERTY = "backend.url";

	/** This machine's backend stand-in (stubs/BackendStub.java) on its default port. */
	public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

	/** The backend's base address + page + "?", so that callers append "&n=10" and the like. */
	public static String createURL(String page) {
		// The property is read on every call, so changing it redirects the next URL; the base
		// needs a trailing "/" because page is appended directly.
		return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL) + page + "?";
	}
}
