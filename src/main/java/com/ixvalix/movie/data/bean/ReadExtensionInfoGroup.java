/*
 * Groups a list of ReadExtensionInfo entries under a title, adding both to what BaseInfoGroup
 * provides; the accessors read and write the fields directly.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class ReadExtensionInfoGroup extends BaseInfoGroup {

    private List<ReadExtensionInfo> readExtensionList;

    private String title;

    public List<ReadExtensionInfo> getReadExtensionList(){
        return readExtensionList;
    }

    public void setReadExtensionList(List<ReadExtensionInfo> data){
        readExtensionList = data;
    }

    public String getTitle(){
        return title;
    }

    public void setTitle(String data){
        title = data;
    }

}
