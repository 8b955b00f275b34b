/*
 * Describes a resource item: id, description, two labels, a default key id and the resource keys
 * under it. equals and hashCode use itemID only, so items with the same id merge in hash
 * collections. compareTo instead reads the ids as integers and orders items numerically.
 */
package com.huawei.smartcare.dac.bean.metadata;

import java.util.ArrayList;
import java.util.List;

public class ResourceItem implements Comparable<ResourceItem> {


    private static final int PRIME = 31;

    private String itemID;

    private String itemDesc;

    private String itemLabelCH;


    private String itemLabelEN;


    private String defaultResKeyID;

    /**
     * 对应资源键列表
     */
    private List<ResourceKey> resKeyList = new ArrayList<ResourceKey>();

    public ResourceItem() {
    }

    /**
     * Returns 31 plus the id's hash, or 31 for a null id.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = PRIME * result + (getItemID() == null ? 0 : getItemID().hashCode());
        return result;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getDefaultResKeyID() {
        return defaultResKeyID;
    }

    public void setDefaultResKeyID(String defaultResKeyID) {
        this.defaultResKeyID = defaultResKeyID;
    }

    public List<ResourceKey> getResKeyList() {
        return resKeyList;
    }

    public void setResKeyList(List<ResourceKey> resKeyList) {
        this.resKeyList = resKeyList;
    }

    public String getItemLabelCH() {
        return itemLabelCH;
    }

    public void setItemLabelCH(String itemLabelCH) {
        this.itemLabelCH = itemLabelCH;
    }


    public String getItemLabelEN() {
        return itemLabelEN;
    }


    public void setItemLabelEN(String itemLabelEN) {
        this.itemLabelEN = itemLabelEN;
    }

    @Override
    public String toString() {
        return "ResourceItem [itemID=" + itemID + ", itemDesc=" + itemDesc + ", defaultResKeyID="
                + defaultResKeyID + ", resKeyList=" + resKeyList + "]";
    }

    /**
     * Parses both ids with Integer.parseInt and subtracts them. Comparing "12" with "7" gives 5,
     * so "12" sorts after "7" even though it comes first as text. A null or non-numeric id throws
     * NumberFormatException. Ids far apart in value can push the difference past the int range,
     * where it wraps and its sign flips.
     */
    @Override
    public int compareTo(ResourceItem item) {
        return Integer.parseInt(getItemID()) - Integer.parseInt(item.getItemID());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ResourceItem)) {
            return false;
        }

        ResourceItem item = (ResourceItem) obj;
        if (itemID == null ? item.getItemID() != null : !itemID.equals(item.getItemID())) {
            return false;
        }
        return true;
    }
}
