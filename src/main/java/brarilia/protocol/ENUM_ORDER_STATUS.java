/*
 * Lists the order states, each with its own integer code, which value() returns.
 */
package brarilia.protocol;

public enum ENUM_ORDER_STATUS {
    CREATED(0),     //已创建
    PAID(1),        //已付款
    DELIVERING(2),  //已发货
    DELIVERIED(3),  //已收货
    FINISHED(4),    //已完成
    CANCELLED(5),   //已取消
    /**
     * ALL is 10, not 6, so value() and ordinal() differ here. It is a list filter only.
     */
    ALL(10);

    /**
     * The 0 initializer is always overwritten by the constructor.
     */
    private int value = 0;

    ENUM_ORDER_STATUS(int initValue) {
        value = initValue;
    }

    public int value() {
        return value;
    }
}
