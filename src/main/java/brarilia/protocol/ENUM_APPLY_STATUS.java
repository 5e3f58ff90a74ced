/*
 * Numeric codes for the state of an apply; each constant stores the int that value() returns. The
 * codes run 0 to 9 in declaration order, so here value() matches ordinal().
 */
package brarilia.protocol;

public enum ENUM_APPLY_STATUS {
    UNSELECT_UNAPPLY(0),     //未选定，未报价
    UNSELECT_APPLYED(1),     //未选定，已报价
    SELECTED_NOTGET(2),     // 选定，没获得
    SELECTED_GET_UNPAY(3),  //选定，未付款
    SELECTED_GET_PAID(4),  //选定，已付款
    SELECTED_GET_DELIVERED(5),  //选定，已发货
    SELECTED_GET_RECIEVED(6),  // 选定，已收货
    SELECTED_GET_FINISHED(7),  //选定，已完成
    CANCELED_APPLYED(8),       //已取消，已报价
    APPLY_CANECELED(9);       //报价已取消

    private int value = 0;

    ENUM_APPLY_STATUS(int initValue) {
        value = initValue;
    }

    public int value() {
        return value;
    }
}
