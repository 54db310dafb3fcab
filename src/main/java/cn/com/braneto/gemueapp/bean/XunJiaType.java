/*
 * Holds one selectable option as three strings: an item id and a product id, which can only be set
 * here, and a name, which can be both set and read.
 */
package cn.com.braneto.gemueapp.bean;

//询价选项
public class XunJiaType {
    private String item_id;
    private String pro_id;
    private String item_name;

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }
}
