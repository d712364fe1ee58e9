package app.shared.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

/**
 * LayoutInflater whose context answers the themed Resources of ResourcesHelper.
 */
public class ViewInflater {

    public static LayoutInflater from(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A context that already answers themed Resources keeps its own inflater.
        if (ResourcesHelper.wrap(context.getResources()) == context.getResources()) {
            return inflater;
        }
        return inflater.cloneInContext(new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return ResourcesHelper.wrap(super.getResources());
            }
        });
    }
}
