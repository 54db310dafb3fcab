/*
 * Called when a SignWheelview starts scrolling and when it stops.
 */
package cn.com.braneto.gemueapp.custorm;

public interface OnWheelSignScrollListener {
    void onScrollingStarted(SignWheelview wheel);

    void onScrollingFinished(SignWheelview wheel);
}
