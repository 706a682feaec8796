package com.cyrelor.android.bean;

/**
 * Picker entry for PickerViewUtil.showCity; dataId keys the child lists.
 */
public class Cityinfo {

    private String dataId;
    private String name;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
