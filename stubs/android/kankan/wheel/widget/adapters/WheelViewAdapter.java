/*
 * Stand-in for the wheel picker library's adapter interface (kankan.wheel), which cannot be
 * had from a served repository. Own small replacement written from the app's calls; not the
 * library's code.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives the wheel its item count and one view per item.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
