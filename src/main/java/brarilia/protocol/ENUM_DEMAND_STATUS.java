/*
 * Demand state codes read through value(). CREATED to CANCELLED run 0 to 6, but ALL is 10 while
 * its ordinal is 7, so ordinal() cannot stand in for value().
 */
package brarilia.protocol;

public enum ENUM_DEMAND_STATUS {
    CREATED(0),     //已创建
    SELECTED(1),    //已选定
    PAID(2),        //已付款
    DELIVERING(3),  //已发货
    DELIVERIED(4),  // 已收货
    FINISHED(5),    // 已完成
    CANCELLED(6),   //已取消
    ALL(10);

    private int value = 0;

    ENUM_DEMAND_STATUS(int initValue) {
        value = initValue;
    }

    public int value() {
        return value;
    }
}
