/*
 * Shows toasts with a context stored statically by setContext, which must be called first.
 * showResource resolves a string resource and passes it to showMessage. showMessage shows the
 * toast directly on the main thread and otherwise posts it through TestMode. Every error is
 * caught, so a failed toast never reaches the caller.
 */
package app.ads;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static void showResource(final int resourceId, final int len) {
        try {
            // getText returns a CharSequence, so styled resource text keeps its styling.
            final CharSequence toastMsg = context.getText(resourceId);
            showMessage(toastMsg, len);
        } catch (Throwable e) {
        }
    }

    public static void showMessage(final CharSequence message, final int length){
        try {
            if (TestMode.isMainThread()) {
                Toast.makeText(context, message,length).show();
            } else {
                TestMode.runOnMainThread(new Runnable() {
                    public void run() {
                        try {
                            // The context is read when the runnable executes, so whatever context
                            // is set at that moment is the one used.
                            Toast.makeText(getContext(), message, length).show();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
