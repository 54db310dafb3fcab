/*
 * Serializable holder for one delivery address, so a whole address can travel in an Intent extra
 * or Bundle. It carries an int id, the address, mobile, realAddress, youbian, per and lable
 * strings, and an int isInput flag.
 */
package cn.com.braneto.gemueapp.bean;

import java.io.Serializable;

//收货地址
public class Address implements Serializable {
    /**
     * Stays 0 until set, as isInput does.
     */
    private int id;
    private String address;
    private String mobile;
    private String realAddress;
    private String youbian;
    private String per;
    private String lable;
    private int isInput;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealAddress() {
        return realAddress;
    }

    public void setRealAddress(String realAddress) {
        this.realAddress = realAddress;
    }

    public String getYoubian() {
        return youbian;
    }

    public void setYoubian(String youbian) {
        this.youbian = youbian;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public int getIsInput() {
        return isInput;
    }

    public void setIsInput(int isInput) {
        this.isInput = isInput;
    }
}
