/*
 * Pairs a property id with the id of its chosen attribute, holding ids only and no attribute
 * object.
 */
package brarilia.protocol;

import java.io.Serializable;

/**
 * Client-side record of one chosen attribute of a single-select property; it is never read from
 * or written to JSON.
 */
public class PRODUCT_SELECT_PROPERTIES implements Serializable {
    public String propertiesId;
    public String attrsId;
}
