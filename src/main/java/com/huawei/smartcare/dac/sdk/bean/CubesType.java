package com.huawei.smartcare.dac.sdk.bean;

public enum CubesType {
    /**
     * 维度类
     */
    DIM("DIM", 1),
    /**
     * xdr
     */
    xDR("xDR", 2),
    /**
     * 预聚合
     */
    PRE("PRE", 3),
    /**
     * bkpi
     */
    BKPI("BKPI", 4),
    /**
     * sdr
     */
    SDR("SDR", 5);

    private int nCode;
    private String nName;

    /**
     * @param name
     * @param code
     */
    private CubesType(String name, int code) {
        // Codes start at 1 and follow declaration order; valueOf(int) depends on that.
        this.setnCode(code);
        this.setnName(name);
    }

    /**
     * @return the nCode
     */
    public int getnCode() {
        return nCode;
    }

    /**
     * @param nCode
     *            the nCode to set
     */
    public void setnCode(int nCode) {
        // Enum constants are shared singletons, so this setter changes the code for every user and
        // can break valueOf(int).
        this.nCode = nCode;
    }

    /**
     * @return the nName
     */
    public String getnName() {
        return nName;
    }

    /**
     * @param nName
     *            the nName to set
     */
    public void setnName(String nName) {
        this.nName = nName;
    }

    public static CubesType valueOf(int id) {
        // Shifts by one because codes start at 1; e.g. 3 gives values()[2], which is PRE. Any id
        // outside 1..5 throws ArrayIndexOutOfBoundsException.
        return values()[id - 1];
    }

    public String toString() {
        return String.valueOf(nName);
    }

}
