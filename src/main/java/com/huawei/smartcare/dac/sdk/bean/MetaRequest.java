/*
 * Base for metadata requests, adding an id set, a detail flag and a query string to Request.
 */
package com.huawei.smartcare.dac.sdk.bean;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 元数据查询请求
 *
 */
public class MetaRequest extends Request {
    private Set<String> ids;

    /**
     * 是否需要明细
     */
    private boolean detail;

    /**
     * 查询语句
     */
    private String query;

    public Set<String> getIds() {
        return ids;
    }

    public void setIds(Set<String> ids) {
        this.ids = ids;
    }

    public void addId(String... newIds) {
        // Creates an insertion-ordered set on first use, so ids keep the order they were added and
        // duplicates are dropped. Called with no arguments, it still creates the empty set.
        if (ids == null) {
            ids = new LinkedHashSet<String>();
        }
        Collections.addAll(ids, newIds);
    }

    public boolean isDetail() {
        return detail;
    }

    public void setDetail(boolean detail) {
        this.detail = detail;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
