/*
 * Serializable holder for one inquiry record: an int id with status, code, time, other and url
 * kept as Strings. Unlike OnlineOrder, it has no numeric status to branch on.
 */
package cn.com.braneto.gemueapp.bean;

import java.io.Serializable;

//询价单
public class Inquiry implements Serializable {
    private int id;
    private String status;
    private String code;
    private String time;
    private String other;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
