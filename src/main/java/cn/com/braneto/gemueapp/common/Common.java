/*
 * Holds one shared constant, the server address for customer requests.
 */
package cn.com.braneto.gemueapp.common;

public class Common {
    public static final String URL = "http://app-server.example/api/Customer";
}
