/*
 * Callback contract of eight no-argument, no-result events, all of which an implementer must
 * handle.
 */
package cn.com.braneto.gemueapp.common;

public interface OnCommonListener {
    void onProductTypeClick();

    void onProductIndustry();

    void onProductMaterial();

    void onProductWayClick();

    void onSureClick();

    void onAdd();

    void onReduct();

    void onClose();
}
