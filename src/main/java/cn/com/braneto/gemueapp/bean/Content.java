/*
 * Plain data entry for one item of product material: title, profile text, image reference and an
 * int type, plus pid and pname, which tie it to a parent. Product holds lists of these.
 */
package cn.com.braneto.gemueapp.bean;

//产品资料条目
public class Content {
    private int id;
    private int pid;
    private String pname;
    private String title;
    private String profile;
    private String img;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
