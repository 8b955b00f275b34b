/*
 * Request naming models and levels as ordered string lists, plus a cycle count that is a primitive
 * int and so reads 0 when never set.
 */
package com.huawei.smartcare.dac.sdk.bean;

import java.util.List;

/**
 * 模型层级查询请求
 *
 */
public class ModelLevelRequest extends Request {
    private List<String> models;

    private List<String> levels;

    /**
     * 周期数
     */
    private int cycle;

    public List<String> getModels() {
        return models;
    }

    public void setModels(List<String> models) {
        this.models = models;
    }

    public List<String> getLevels() {
        return levels;
    }

    public void setLevels(List<String> levels) {
        this.levels = levels;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }
}
