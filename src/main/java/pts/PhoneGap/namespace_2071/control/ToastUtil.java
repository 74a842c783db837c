/*
 * One-line helper that shows text as a short toast in the given context.
 */
package pts.PhoneGap.namespace_2071.control;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/** Shows a short toast; a worker thread calls it after preparing its Looper. */
	public static void showToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
