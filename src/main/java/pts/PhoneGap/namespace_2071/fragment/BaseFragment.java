/*
 * Subclass fragments share one progress dialog, built when the host activity is created, which
 * they show or hide by sending the show or dismiss codes to a handler. They also get a toggle that
 * is passed on to the host activity.
 */
package pts.PhoneGap.namespace_2071.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import pts.PhoneGap.namespace_2071.MainActivity;

public abstract class BaseFragment extends Fragment {

    protected ProgressDialog progressDialog;

    protected static final int MSG_PROGRESS_SHOW = 998;
    protected static final int MSG_PROGRESS_DISMISS = 999;

    abstract void init();

    abstract void addData(int p);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists only from this point on, so show or dismiss messages must be sent
        // after this callback has run.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("提示");
        progressDialog.setMessage("数据加载中。。。");
    }

    protected Handler pgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_DISMISS:
                    progressDialog.dismiss();
                    break;
                case MSG_PROGRESS_SHOW:
                    // A repeated show message while the dialog is already visible does nothing.
                    if (!progressDialog.isShowing())
                        progressDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    public void toggle() {
        // Only a MainActivity host is forwarded the call; with any other host, toggle does
        // nothing.
        if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).toggle();
        }
    }
}
