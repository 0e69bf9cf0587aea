/*
 * Holds a list of component data entries. The getter returns the stored list itself, so changes a
 * caller makes to it show up here.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class ComponentDataInfoGroup extends BaseInfoGroup {

    private List<ComponentData> componentDataList;

    public List<ComponentData> getComponentDataList() {
        return this.componentDataList;
    }

    public void setComponentDataList(List<ComponentData> componentDataList) {
        this.componentDataList = componentDataList;
    }
}
