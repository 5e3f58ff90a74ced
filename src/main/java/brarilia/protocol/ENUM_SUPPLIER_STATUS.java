/*
 * Supplier application state codes 0 to 3, in declaration order, read through value().
 */
package brarilia.protocol;

public enum ENUM_SUPPLIER_STATUS {
    NO_APPLY(0),     //未申请
    ON_APPLY(1),    //申请中
    SUCCESS_APPLY(2),    //申请成功
    FAILED_APPLY(3);     //申请失败

    private int value = 0;

    ENUM_SUPPLIER_STATUS(int initValue) {
        value = initValue;
    }

    public int value() {
        return value;
    }
}
