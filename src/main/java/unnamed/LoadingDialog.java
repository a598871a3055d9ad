/*
 * Dialog holding only a spinner; showDialog and dismissDialog do nothing when it is already in
 * that state, so repeated calls are harmless.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The progress mask the base screens show while they wait.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Back can't close it; only dismissDialog or dismiss does.
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
