/*
 * One drop-down entry grouping a list of TrainContent items under a name; Train holds lists of
 * these, giving Train to DropMenu to TrainContent nesting.
 */
package cn.com.braneto.gemueapp.bean;

import java.util.List;

//培训下拉菜单项
public class DropMenu {
    private int id;
    private String name;
    private List<TrainContent> trainContentList;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TrainContent> getTrainContentList() {
        return trainContentList;
    }

    public void setTrainContentList(List<TrainContent> trainContentList) {
        this.trainContentList = trainContentList;
    }
}
