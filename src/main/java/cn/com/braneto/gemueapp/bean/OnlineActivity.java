/*
 * Activity entry with the same id, title, profile, img and type fields as TrainContent, yet a
 * separate type, so a list of one cannot hold the other.
 */
package cn.com.braneto.gemueapp.bean;

//线上活动
public class OnlineActivity {
    private int id;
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
