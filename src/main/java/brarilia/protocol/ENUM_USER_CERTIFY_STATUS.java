/*
 * Certification state codes read through value(). SUCCESS_APPLY is 1 and ON_APPLY is 2, the
 * reverse of ENUM_SUPPLIER_STATUS, so codes cannot be carried across the two enums by name.
 */
package brarilia.protocol;

public enum ENUM_USER_CERTIFY_STATUS {
    NO_APPLY(0),     //未提交认证
    SUCCESS_APPLY(1),    //已通过
    ON_APPLY(2),    //审核中
    FAILED_APPLY(3);     //审核拒绝


    private int value = 0;

    ENUM_USER_CERTIFY_STATUS(int initValue) {
        value = initValue;
    }

    public int value() {
        return value;
    }
}
