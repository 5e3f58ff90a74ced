/*
 * Shop selection codes read through value(): 0 for UNSELECTED and 1 for SELECTED.
 */
package brarilia.protocol;

public enum ENUM_SHOP_STATUS {
    UNSELECTED(0),     //未选定
    SELECTED(1);    //已选定

    private int value = 0;

    ENUM_SHOP_STATUS(int initValue) {
        value = initValue;
    }

    public int value() {
        return value;
    }
}
