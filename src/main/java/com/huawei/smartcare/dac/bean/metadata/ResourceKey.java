/*
 * Describes a resource key by id and description, with the resource fields under it, between
 * ResourceItem and ResourceField. The field list starts empty. equals is not overridden, so keys
 * compare by object identity.
 */
package com.huawei.smartcare.dac.bean.metadata;

import java.util.ArrayList;
import java.util.List;

public class ResourceKey {

    private String keyID;

    private String keyDesc;

    private List<ResourceField> resFieldList = new ArrayList<ResourceField>();

    public ResourceKey() {
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getKeyDesc() {
        return keyDesc;
    }

    public void setKeyDesc(String keyDesc) {
        this.keyDesc = keyDesc;
    }

    public List<ResourceField> getResFieldList() {
        return resFieldList;
    }

    public void setResFieldList(List<ResourceField> resFieldList) {
        this.resFieldList = resFieldList;
    }

    /**
     * Includes each field through that field's own toString.
     */
    @Override
    public String toString() {
        return "ResourceKey [keyID=" + keyID + ", keyDesc=" + keyDesc + ", resFieldList="
                + resFieldList + "]";
    }

}
