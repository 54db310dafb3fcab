/*
 * Called when a SignWheelview moves from an old value to a new one.
 */
package cn.com.braneto.gemueapp.custorm;

public interface OnWheelSignChangedListener {
    void onChanged(SignWheelview wheel, int oldValue, int newValue);
}
