/*
 * Builds a URL-encoded form body from the map, POSTs it over HttpURLConnection and reads the whole
 * response as a UTF-8 string, disconnecting in every case.
 */
package cn.com.braneto.gemueapp.common.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单提交：以application/x-www-form-urlencoded（UTF-8）POST到WebContanst.HTTP_SERVER下的路径，返回应答正文
 */
public class WebUtil {

    public static String doPost(String path, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Pairs are joined with '&' in the map's iteration order; an empty map sends an empty
        // body, and a null key or value makes URLEncoder.encode throw NullPointerException.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        byte[] data = body.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(WebContanst.HTTP_SERVER + "/" + path).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length streaming sends data.length as the Content-Length without buffering the
            // body, so exactly these bytes must be written below.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            // 4xx/5xx时getInputStream抛IOException，由调用者处理
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            // The response is decoded as UTF-8 regardless of any charset in the server's
            // Content-Type header.
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            // disconnect runs even when the write or the read throws, so the connection is
            // released on every path.
            conn.disconnect();
        }
    }
}
