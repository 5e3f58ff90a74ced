/*
 * Two shipping modes with fixed int codes 0 and 1, read back through value().
 */
package brarilia.protocol;

public enum ENUM_DEMAND_SHIPPING_TYPE {
    SHIPPING_BY_SELF(0),
    SHIPPING_BY_SUPPLIER(1);

    private int value = 0;

    ENUM_DEMAND_SHIPPING_TYPE(int initValue) {
        value = initValue;
    }

    public int value() {
        return value;
    }
}
