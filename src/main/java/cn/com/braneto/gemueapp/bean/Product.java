/*
 * One product-material category: a name and its list of Content items, with the list stored as
 * passed.
 */
package cn.com.braneto.gemueapp.bean;

import java.util.List;

//产品资料分类
public class Product {
    private int id;
    private String name;
    private List<Content> contentList;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Content> getContentList() {
        return contentList;
    }

    public void setContentList(List<Content> contentList) {
        this.contentList = contentList;
    }
}
