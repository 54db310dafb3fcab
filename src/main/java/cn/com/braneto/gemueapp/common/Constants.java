/*
 * Shared integer codes, one per named index. Values are neither contiguous nor in declaration
 * order, but each one is distinct among these fields, so callers can compare or switch on them
 * without two codes colliding.
 */
package cn.com.braneto.gemueapp.common;

public class Constants {
    public static final int INDEX_HOMEPAGE=0;
    public static final int INDEX_TOOLS=1;
    public static final int INDEX_PROINFORMATION=33;
    public static final int INDEX_BRANETO=2;
    public static final int INDEX_BRANETO_CONTACT=23;
    public static final int INDEX_BRANETO_INTRO=21;

    public static final int INDEX_ONLINE=3;

    public static final int INDEX_MORE_INFO=41;
    public static final int INDEX_ABOUT=34;

    public static final int INDEX_XUNJIA_NO_LOGIN=36;
    public static final int INDEX_XUNJIA=37;
    public static final int INDEX_SHOP=38;
    public static final int INDEX_BACK=39;

    public static final int INDEX_NORMAL_USER_CENTER=35;
    public static final int INDEX_OPEN_SHOP=40;
}
