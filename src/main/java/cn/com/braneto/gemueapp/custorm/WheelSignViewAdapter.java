/*
 * Supplies a wheel's item views by index, allows a cached view to be reused, and reports data
 * changes to registered observers.
 */
package cn.com.braneto.gemueapp.custorm;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelSignViewAdapter {
    View getItem(int index, View cachedView, ViewGroup parent);

    int getItemsCount();

    View getEmptyItem(View cachedView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
