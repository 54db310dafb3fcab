/*
 * Serializable order record holding the same fields as Inquiry plus total as a String and
 * statusnum as an int. Code can therefore branch on the numeric status while status keeps the text
 * form.
 */
package cn.com.braneto.gemueapp.bean;

import java.io.Serializable;

//在线订单
public class OnlineOrder implements Serializable {
    private int id;
    private String status;
    private String code;
    private String time;
    private String other;
    private String url;
    private String total;
    /**
     * Stays 0 until set.
     */
    private int statusnum;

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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getStatusnum() {
        return statusnum;
    }

    public void setStatusnum(int statusnum) {
        this.statusnum = statusnum;
    }
}
