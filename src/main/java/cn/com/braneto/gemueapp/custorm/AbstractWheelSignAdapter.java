/*
 * Gives the sign wheel's adapters a shared base: subclasses supply the items and their count,
 * while this class answers the empty-item query with null and keeps observers in one
 * DataSetObservable.
 */
package cn.com.braneto.gemueapp.custorm;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the sign wheel's adapters: no empty item, and the registered observers kept.
 */
public abstract class AbstractWheelSignAdapter implements WheelSignViewAdapter {
    /**
     * Android's Observable throws IllegalStateException when an observer is registered twice or
     * unregistered without having been registered, so callers must pair the two calls.
     */
    private final DataSetObservable mObservable = new DataSetObservable();

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
