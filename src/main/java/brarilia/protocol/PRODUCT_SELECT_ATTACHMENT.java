/*
 * Pairs a chosen PRODUCT_ATTRIBUTE with the id of its property, keeping the whole attribute rather
 * than only its id.
 */
package brarilia.protocol;

import java.io.Serializable;

/**
 * Client-side record of one chosen attribute and the property it belongs to; it is never read
 * from or written to JSON.
 */
public class PRODUCT_SELECT_ATTACHMENT implements Serializable {
    public String propertiesId;
    public PRODUCT_ATTRIBUTE attribute;
}
