/*
 * Called with the index of the item clicked on a SignWheelview.
 */
package cn.com.braneto.gemueapp.custorm;

public interface OnWheelSignClickedListener {
    void onItemClicked(SignWheelview wheel, int itemIndex);
}
