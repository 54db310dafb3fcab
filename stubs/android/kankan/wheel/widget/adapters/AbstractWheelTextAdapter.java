/*
 * Stand-in for the wheel picker library's text adapter (kankan.wheel), which cannot be had from
 * a served repository. Own small replacement written from the app's calls; not the library's
 * code.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are text: each item view is inflated from the item resource and
 * the text goes into the TextView with the item text resource id, or into the root view when
 * that id is NO_RESOURCE.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** No resource: a plain TextView is made, or the root view holds the text. */
    public static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The text shown for the item at index. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            // NO_RESOURCE gives a plain TextView here; in the library it gives no view at all.
            view = itemResourceId == NO_RESOURCE ? new TextView(context)
                    : inflater.inflate(itemResourceId, parent, false);
        }
        View text = itemTextResourceId == NO_RESOURCE ? view : view.findViewById(itemTextResourceId);
        // A non-TextView found by the text id stays blank here; the library throws for it.
        if (text instanceof TextView) {
            ((TextView) text).setText(getItemText(index));
        }
        return view;
    }
}
