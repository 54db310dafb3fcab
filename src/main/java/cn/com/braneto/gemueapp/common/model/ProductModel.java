/*
 * Mutable product record that ProductService builds from one element of the server's products
 * array. Scalar fields keep the JSON ids and strings as received. The list holds the product's
 * accessory entries: first one built from main_type_id, then entries from three item arrays in
 * array order. The parser uses the full constructor, while the no-arg one leaves the ints at 0 and
 * every reference null.
 */
package cn.com.braneto.gemueapp.common.model;

import java.util.List;

public class ProductModel {

    public ProductModel() {
    }

    //产品ID
    private int pro_id;

    //产品编号
    private String pro_code;

    //产品名称
    private String pro_name;

    //主类型ID
    private int main_type_id;
    //公称压力
    private String pressure;

    //温度范围
    private String temperature;

    //工作范围
    private String work_range;

    //产品简介
    private String pro_content;

    //缩略图
    private String img_code;

    //带母法兰
    private String DBFQ;

    //非整幕偏
    private String FZMP;

    //连接方式
    private String LJFS;

    //可选附件
    private String KXFJ;

    /**
     * The capitalised name matches the JSON key the parser reads; the setter assigns it without
     * this. because its parameter name differs only in case.
     */
    private String HtmlContent;

    //子项集合
    private List<ProductFitterModel> listProductFitter;

    /**
     * Stores all fifteen values as given, with no null checks. The list reference itself is kept,
     * so later changes to the caller's list show through getListProductFitter.
     */
    public ProductModel(int pro_id, String pro_code, String pro_name, int main_type_id, String pressure, String temperature, String work_range, String pro_content, String img_code, String DBFQ, String FZMP, String LJFS, String KXFJ,String HtmlContent, List<ProductFitterModel> listProductFitter) {
        this.pro_id = pro_id;
        this.pro_code = pro_code;
        this.pro_name = pro_name;
        this.main_type_id = main_type_id;
        this.pressure = pressure;
        this.temperature = temperature;
        this.work_range = work_range;
        this.pro_content = pro_content;
        this.img_code = img_code;
        this.DBFQ = DBFQ;
        this.FZMP = FZMP;
        this.LJFS = LJFS;
        this.KXFJ = KXFJ;
        this.HtmlContent =HtmlContent;
        this.listProductFitter = listProductFitter;
    }

    public int getPro_id() {
        return pro_id;
    }

    public void setPro_id(int pro_id) {
        this.pro_id = pro_id;
    }

    public String getPro_code() {
        return pro_code;
    }

    public void setPro_code(String pro_code) {
        this.pro_code = pro_code;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    /**
     * Numeric key into ProductService.map; the parser also copies it into the first accessory
     * entry, the one with fitter_type 1.
     */
    public int getMain_type_id() {
        return main_type_id;
    }

    public void setMain_type_id(int main_type_id) {
        this.main_type_id = main_type_id;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWork_range() {
        return work_range;
    }

    public void setWork_range(String work_range) {
        this.work_range = work_range;
    }

    public String getPro_content() {
        return pro_content;
    }

    public void setPro_content(String pro_content) {
        this.pro_content = pro_content;
    }

    public String getImg_code() {
        return img_code;
    }

    public void setImg_code(String img_code) {
        this.img_code = img_code;
    }

    public String getDBFQ() {
        return DBFQ;
    }

    public void setDBFQ(String DBFQ) {
        this.DBFQ = DBFQ;
    }

    public String getFZMP() {
        return FZMP;
    }

    public void setFZMP(String FZMP) {
        this.FZMP = FZMP;
    }

    public String getLJFS() {
        return LJFS;
    }

    public void setLJFS(String LJFS) {
        this.LJFS = LJFS;
    }

    public String getKXFJ() {
        return KXFJ;
    }

    public void setKXFJ(String KXFJ) {
        this.KXFJ = KXFJ;
    }

    public String getHtmlContent() {
        return HtmlContent;
    }

    /**
     * Stores the reference as given, so a null or empty string simply replaces the current
     * content.
     */
    public void setHtmlContent(String htmlContent) {
        HtmlContent = htmlContent;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * product. It is null after the no-arg constructor until it is set.
     */
    public List<ProductFitterModel> getListProductFitter() {
        return listProductFitter;
    }

    public void setListProductFitter(List<ProductFitterModel> listProductFitter) {
        this.listProductFitter = listProductFitter;
    }
}
