/*
 * Top-level training category: a name and a list of DropMenu entries, each of which holds its
 * TrainContent items.
 */
package cn.com.braneto.gemueapp.bean;

import java.util.List;

//培训分类
public class Train {
    private int id;
    private String name;
    private List<DropMenu> dropMenu;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DropMenu> getDropMenu() {
        return dropMenu;
    }

    public void setDropMenu(List<DropMenu> dropMenu) {
        this.dropMenu = dropMenu;
    }
}
