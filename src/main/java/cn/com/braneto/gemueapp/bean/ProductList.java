/*
 * Serializable item record, so whole items can be passed between screens in an Intent extra or
 * Bundle. num and price are ints, so a line total of num * price is a whole number, e.g. 3 * 250 =
 * 750, and both stay 0 until set. item1 to item4 are plain String slots with no rule tying them
 * together.
 */
package cn.com.braneto.gemueapp.bean;

import java.io.Serializable;

//商品（产品列表、购物车、询价单）
public class ProductList implements Serializable {
    private int id;
    private String name;
    private String text;
    private String url;
    private int type;
    private int num;
    private int price;
    private String item1;
    private String item2;
    private String item3;
    private String item4;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getItem1() {
        return item1;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public String getItem2() {
        return item2;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public String getItem3() {
        return item3;
    }

    public void setItem3(String item3) {
        this.item3 = item3;
    }

    public String getItem4() {
        return item4;
    }

    public void setItem4(String item4) {
        this.item4 = item4;
    }
}
