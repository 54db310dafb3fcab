package cn.com.braneto.gemueapp.common.web;

/**
 * Server address, endpoint path and form field names for the message submission request.
 */
public class WebContanst {
    public static final String HTTP_SERVER = "http://" + server("203.0.113.1");
    public static final String SUBMIT_MSG = "api/MailSend";

    public static final String APPLICATION_PARAM = "braneto";

    public static final String SUBMIT_MSG_NAME = "name";
    public static final String SUBMIT_MSG_EMAIL = "email";
    public static final String SUBMIT_MSG_TEL = "phone";
    public static final String SUBMIT_MSG_CITY = "city";
    public static final String SUBMIT_MSG_MSG = "content";
    public static final String SUBMIT_MSG_VOICE = "voice";

    /**
     * The server's address: the system property gemue.server where it is set (a run on this
     * machine), else the given address.
     */
    public static String server(String address) {
        return System.getProperty("gemue.server", address);
    }
}
