/*
 * Wraps AlertDialog.Builder behind a builder of the same shape. Each setter forwards to it and
 * returns this so calls can be chained, and create() builds the dialog from the settings made so
 * far.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's dialog: a message (with optional title and icon) and up to two buttons.
 */
public class CustomDialog {

    /**
     * Only a positive and a negative button can be set. Setting either one again replaces the
     * earlier text and listener.
     */
    public static class Builder {

        private final AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleRes) {
            mBuilder.setTitle(titleRes);
            return this;
        }

        public Builder setMessage(int messageRes) {
            mBuilder.setMessage(messageRes);
            return this;
        }

        /**
         * Takes ready text, while the int overload above takes a string resource id.
         */
        public Builder setMessage(CharSequence message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setIcon(int iconRes) {
            mBuilder.setIcon(iconRes);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(textRes, listener);
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(textRes, listener);
            return this;
        }

        /**
         * Each call builds a new AlertDialog from the current settings. Showing it is up to the
         * caller.
         */
        public AlertDialog create() {
            return mBuilder.create();
        }
    }
}
