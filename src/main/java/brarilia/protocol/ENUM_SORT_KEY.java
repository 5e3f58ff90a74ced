/*
 * Each constant's code equals its ordinal, DEFAULT 0 through DATE 4, so value() and ordinal()
 * agree for every key.
 */
package brarilia.protocol;

/**
 * value() is the sort_key code exchanged with the server.
 */
public enum ENUM_SORT_KEY {
    DEFAULT(0),
    POPULAR(1),
    CREDIT(2),
    SALE(3),
    DATE(4);

    private int value = 0;

    ENUM_SORT_KEY(int initValue) {
        value = initValue;
    }

    public int value() {
        return value;
    }
}
