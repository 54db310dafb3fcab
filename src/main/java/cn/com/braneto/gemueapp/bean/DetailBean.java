/*
 * Line of an inquiry or order detail. All five fields are Strings, including num and totalPrice,
 * so values stay as received text and must be parsed before any arithmetic.
 */
package cn.com.braneto.gemueapp.bean;

//询价单/订单明细
public class DetailBean {
    private String url;
    private String name;
    private String type;
    private String num;
    private String totalPrice;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
