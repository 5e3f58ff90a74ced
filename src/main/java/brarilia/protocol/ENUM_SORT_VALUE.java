/*
 * Each constant's code equals its ordinal, DEFAULT 0 through DESC 2, so value() and ordinal()
 * agree.
 */
package brarilia.protocol;

/**
 * value() is the sort_value code exchanged with the server.
 */
public enum ENUM_SORT_VALUE {
    DEFAULT(0),
    ASC(1),
    DESC(2);

    private int value = 0;

    ENUM_SORT_VALUE(int initValue) {
        value = initValue;
    }

    public int value() {
        return value;
    }
}
