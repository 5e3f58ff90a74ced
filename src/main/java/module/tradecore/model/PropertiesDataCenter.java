/*
 * Holds the attribute choices for one purchase in three records that callers must keep in step:
 * the selection map for showing tags, the single-choice id list used for stock checks, and the
 * attachment list. Choosing a tag puts its map entry and adds both its ids and its attachment;
 * singleSelectionCheck undoes all three for a property's other tags. Stock queries read only mIds.
 * The single instance lives as long as the process, so choices carry over until clear runs.
 */
package module.tradecore.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.PRODUCT_SELECT_PROPERTIES;
import brarilia.protocol.PRODUCT_STOCK;

/**
 * The attribute selection of the product being bought, shared by every property row. The map
 * key is the property id followed by the attribute id. ids holds the single-select choices, which
 * decide the stock; attachments hold every chosen attribute with its property.
 */
public class PropertiesDataCenter {
    /**
     * Created on first use and kept for the rest of the process.
     */
    private static PropertiesDataCenter instance;

    private Map<String, Boolean> mSelection = new HashMap<String, Boolean>();
    private List<PRODUCT_SELECT_PROPERTIES> mIds = new ArrayList<PRODUCT_SELECT_PROPERTIES>();
    private List<PRODUCT_SELECT_ATTACHMENT> mAttachments = new ArrayList<PRODUCT_SELECT_ATTACHMENT>();

    public static PropertiesDataCenter getInstance() {
        if (instance == null) {
            instance = new PropertiesDataCenter();
        }
        return instance;
    }

    /**
     * Forgets every choice; the attribute screen calls it when it opens.
     */
    public void clear() {
        mSelection.clear();
        mIds.clear();
        mAttachments.clear();
    }

    public boolean getMapSelection(String key) {
        Boolean selected = mSelection.get(key);
        // A key that was never put counts as not selected.
        return selected != null && selected;
    }

    public void putSelectionMap(String key, boolean selected) {
        mSelection.put(key, selected);
    }

    public void addIds(PRODUCT_SELECT_PROPERTIES ids) {
        // Duplicates are not checked, so adding the same pair twice leaves two entries.
        mIds.add(ids);
    }

    /**
     * Removes the entry with the same property and attribute ids.
     */
    public void removeIds(PRODUCT_SELECT_PROPERTIES ids) {
        // Stops at the first match, so only one copy of a duplicate is removed.
        for (int i = 0; i < mIds.size(); i++) {
            PRODUCT_SELECT_PROPERTIES item = mIds.get(i);
            if (equal(item.propertiesId, ids.propertiesId) && equal(item.attrsId, ids.attrsId)) {
                mIds.remove(i);
                return;
            }
        }
    }

    public List<PRODUCT_SELECT_PROPERTIES> getIds() {
        // Returns the live list itself, so a caller's changes alter the shared selection.
        return mIds;
    }

    /**
     * The attribute ids of the single-select choices.
     */
    public Set<String> getAllAttrIds() {
        // A set, so two choices with the same attribute id count once.
        Set<String> attrIds = new HashSet<String>();
        for (PRODUCT_SELECT_PROPERTIES item : mIds) {
            attrIds.add(item.attrsId);
        }
        return attrIds;
    }

    /**
     * The property id of the single choice that belongs to property, or null.
     */
    public String getProId(PRODUCT_PROPERTY property) {
        for (PRODUCT_SELECT_PROPERTIES item : mIds) {
            if (equal(item.propertiesId, property.id)) {
                // The value returned always equals property.id, so a non-null result only tells
                // that the property has a choice.
                return item.propertiesId;
            }
        }
        return null;
    }

    /**
     * Whether every single choice still has goods: each attribute is a stock entry (goods_attr is
     * its attribute id) with its own stock_number. Of two choices for one property the later
     * counts, so a row's trial choice stands for switching to it. An attribute without a stock
     * entry, and a product without stock entries, always have goods.
     */
    public boolean isHas(ArrayList<PRODUCT_STOCK> stock, PRODUCT product) {
        if (stock == null || stock.size() == 0) {
            return true;
        }
        Map<String, String> byProperty = new HashMap<String, String>();
        for (PRODUCT_SELECT_PROPERTIES item : mIds) {
            // A later entry overwrites an earlier one with the same property: [(color, red),
            // (color, blue)] leaves color → blue, and only blue's stock is checked.
            byProperty.put(item.propertiesId, item.attrsId);
        }
        for (String attrId : byProperty.values()) {
            for (PRODUCT_STOCK item : stock) {
                // A stock_number of zero or less fails the check; an attribute id with no matching
                // entry never fails.
                if (attrId != null && attrId.equals(item.goods_attr) && item.stock_number <= 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * How many can be bought with the single choices: the smallest stock of the chosen
     * attributes' entries, or total when no chosen attribute has an entry.
     */
    public int getStockCount(ArrayList<PRODUCT_STOCK> stock, int total) {
        // -1 marks that no entry has matched yet. Example: chosen {a, b}, with a at 5 and b at 2,
        // gives 2; with no match the method returns total.
        int count = -1;
        Set<String> chosen = getAllAttrIds();
        // A null stock list is read as empty, so the result is total.
        for (PRODUCT_STOCK item : stock == null ? new ArrayList<PRODUCT_STOCK>() : stock) {
            if (chosen.contains(item.goods_attr) && (count < 0 || item.stock_number < count)) {
                count = item.stock_number;
            }
        }
        return count < 0 ? total : count;
    }

    /**
     * Clears the other choices of a single-select property before the tag at position is chosen.
     */
    public void singleSelectionCheck(PRODUCT_PROPERTY property, int position) {
        for (int i = 0; i < property.attrs.size(); i++) {
            if (i == position) {
                continue;
            }
            String attrId = property.attrs.get(i).id;
            // The key joins the two ids as strings: property "12" with attribute "7" gives "127".
            if (getMapSelection(String.valueOf(property.id + attrId))) {
                putSelectionMap(String.valueOf(property.id + attrId), false);
                PRODUCT_SELECT_PROPERTIES ids = new PRODUCT_SELECT_PROPERTIES();
                ids.propertiesId = property.id;
                ids.attrsId = attrId;
                removeIds(ids);
                PRODUCT_SELECT_ATTACHMENT attachment = new PRODUCT_SELECT_ATTACHMENT();
                attachment.propertiesId = property.id;
                attachment.attribute = property.attrs.get(i);
                // Removal matches on the property id and attribute id, so a freshly built
                // attachment finds the stored one.
                removeAttachmentList(attachment);
            }
        }
    }

    public void addAttachmentList(PRODUCT_SELECT_ATTACHMENT attachment) {
        mAttachments.add(attachment);
    }

    public void removeAttachmentList(PRODUCT_SELECT_ATTACHMENT attachment) {
        for (int i = 0; i < mAttachments.size(); i++) {
            PRODUCT_SELECT_ATTACHMENT item = mAttachments.get(i);
            if (equal(item.propertiesId, attachment.propertiesId)
                    && equal(item.attribute.id, attachment.attribute.id)) {
                mAttachments.remove(i);
                return;
            }
        }
    }

    public List<PRODUCT_SELECT_ATTACHMENT> getAttachmentList() {
        return mAttachments;
    }

    private static boolean equal(String a, String b) {
        // Two nulls count as equal; a null never equals a non-null value.
        return a == null ? b == null : a.equals(b);
    }
}
