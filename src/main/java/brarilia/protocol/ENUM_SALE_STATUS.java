/*
 * Sale state codes read through value(): 0 for OFFSALE and 1 for ONSALE.
 */
package brarilia.protocol;

public enum ENUM_SALE_STATUS {
    OFFSALE(0),     //下架销售
    ONSALE(1);    //上架销售

    private int value = 0;

    ENUM_SALE_STATUS(int initValue) {
        value = initValue;
    }

    public int value() {
        return value;
    }
}
