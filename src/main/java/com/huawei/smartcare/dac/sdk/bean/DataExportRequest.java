package com.huawei.smartcare.dac.sdk.bean;

/**
 * 批量铺排数据查询后导出请求
 * 
 */
public class DataExportRequest extends MultiDataRequest {
    /**
     * 数据分隔符
     */
    private char delimiter = '|';
    /**
     * 末尾是否要加分隔符
     */
    private boolean lastDelimiter = true;
    /**
     * 行分隔符
     */
    private char lineDelimiter = '\n';
    /**
     * 是否导出表头信息
     */
    private boolean exportColumnInfo = false;

    /**
     * @return the delimiter
     */
    public char getDelimiter() {
        return delimiter;
    }

    /**
     * @param delimiter
     *            the delimiter to set
     */
    public void setDelimiter(char delimiter) {
        this.delimiter = delimiter;
    }

    /**
     * @return the lastDelimiter
     */
    public boolean isLastDelimiter() {
        return lastDelimiter;
    }

    /**
     * @param lastDelimiter
     *            the lastDelimiter to set
     */
    public void setLastDelimiter(boolean lastDelimiter) {
        this.lastDelimiter = lastDelimiter;
    }

    /**
     * @return the lineDelimiter
     */
    public char getLineDelimiter() {
        return lineDelimiter;
    }

    /**
     * @param lineDelimiter
     *            the lineDelimiter to set
     */
    public void setLineDelimiter(char lineDelimiter) {
        this.lineDelimiter = lineDelimiter;
    }

    /**
     * @return the exportColumnInfo
     */
    public boolean isExportColumnInfo() {
        return exportColumnInfo;
    }

    /**
     * @param exportColumnInfo
     *            the exportColumnInfo to set
     */
    public void setExportColumnInfo(boolean exportColumnInfo) {
        this.exportColumnInfo = exportColumnInfo;
    }

}
