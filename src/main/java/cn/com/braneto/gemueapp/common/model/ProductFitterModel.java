/*
 * Mutable record linking one product to one accessory entry: a product id, a numeric accessory
 * type, the entry's id and its display name. ProductService builds these while parsing, using type
 * 1 for the product's main type and types 2, 3 and 4 for its three item arrays.
 */
package cn.com.braneto.gemueapp.common.model;

/**
 * 产品配件
 */
public class ProductFitterModel {

    /**
     * Leaves the ints at 0 and the name null; the parser builds instances this way and then fills
     * each field through the setters.
     */
    public ProductFitterModel() {
    }

    //产品ID
    private int pro_id;
    //配件类型
    private int fitter_type;

    //配件ID
    private int fitter_id;

    //配件名称
    private String fitter_name;

    public ProductFitterModel(int pro_id, int fitter_type, int fitter_id, String fitter_name) {
        this.pro_id = pro_id;
        this.fitter_type = fitter_type;
        this.fitter_id = fitter_id;
        this.fitter_name = fitter_name;
    }

    public int getPro_id() {
        return pro_id;
    }

    public void setPro_id(int pro_id) {
        this.pro_id = pro_id;
    }

    public int getFitter_type() {
        return fitter_type;
    }

    public void setFitter_type(int fitter_type) {
        this.fitter_type = fitter_type;
    }

    public int getFitter_id() {
        return fitter_id;
    }

    public void setFitter_id(int fitter_id) {
        this.fitter_id = fitter_id;
    }

    public String getFitter_name() {
        return fitter_name;
    }

    public void setFitter_name(String fitter_name) {
        this.fitter_name = fitter_name;
    }
}
