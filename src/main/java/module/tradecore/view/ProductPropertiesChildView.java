/*
 * Renders one product property as a title followed by a flow of tappable attribute tags, and keeps
 * the shared selection state in the PropertiesDataCenter singleton up to date. bindData styles
 * each tag from that shared state and the given stock. For single-select properties, an unselected
 * tag is trial-added to the selected ids, tested with isHas and removed again, and it is greyed if
 * no stock matches. A tap toggles the attribute in the selection map, the attachment list and, for
 * single-select properties, the id list, then posts an EventBus message.
 */
package module.tradecore.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import module.tradecore.model.PropertiesDataCenter;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_ATTRIBUTE;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.PRODUCT_SELECT_PROPERTIES;
import brarilia.protocol.PRODUCT_STOCK;

public class ProductPropertiesChildView extends LinearLayout {
    /**
     * Style codes for setTextView: 0 is highlighted as selected, 1 is selectable, and 2 is greyed
     * and disabled.
     */
    public static final int STATUS_CHECKED = 0;//选中状态
    public static final int STATUS_UNCHECK = 2; //不可选择，置灰
    public static final int STATUS_CHECK = 1;

    private TextView mName;
    /**
     * 存放tag
     */
    private HotSearchFlowView mFlowView;
    /**
     * Cleared and refilled on every bindData with the tag TextViews, in attribute order.
     */
    private List<TextView> mTextViewList = new ArrayList<TextView>();
    /**
     * 当前节点的库存
     */
    private ArrayList<PRODUCT_STOCK> mStock;
    private Context mContext;

    public ProductPropertiesChildView(Context context) {
        // The shorter constructors delegate to the three-argument one, so mContext is set
        // whichever constructor is used.
        this(context,null);
    }

    public ProductPropertiesChildView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProductPropertiesChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When isInEditMode reports an editor preview, the children are neither looked up nor
        // styled.
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        mName = (TextView) findViewById(R.id.product_properties_child_name);
        mFlowView = (HotSearchFlowView) findViewById(R.id.product_properties_child_flow_view);
        mName.setTextSize(ThemeCenter.getInstance().getH3Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextLightColor());
    }

    /**
     * Clears and rebuilds every tag, so calling it again after a selection changes restyles them
     * all. An attribute's selection key joins the text of property.id and attribute.id; for
     * example, property "3" and attribute "12" give "312".
     */
    public void bindData(final PRODUCT_PROPERTY property, ArrayList<PRODUCT_STOCK> stock, final PRODUCT product) {
        if (property.is_multiselect) {
            mName.setText(property.name + getResources().getString(R.string.multiple_choices));
        } else {
            mName.setText(property.name);
        }
        mStock = stock;
        mTextViewList.clear();
        mFlowView.removeAllViews();
        // One params object with zero margins is reused for every tag added to the flow view.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        for (int i = 0; i < property.attrs.size(); i++) {
            View view = View.inflate(mContext, R.layout.product_properties_tag, null);
            // The index is stored on both the inflated view and its TextView; the click handler
            // reads the one on the TextView.
            view.setTag(i);
            final TextView nameText = (TextView) view.findViewById(R.id.product_properties_tag_text);
            nameText.setTextSize(ThemeCenter.getInstance().getH4Size());
            nameText.setSingleLine();
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            final PRODUCT_ATTRIBUTE attribute = property.attrs.get(i);

            // isHas stays false for selected attributes and for every attribute of a multi-select
            // property, so neither of these runs the stock check.
            boolean isHas = false;
            if (!PropertiesDataCenter.getInstance().getMapSelection(String.valueOf(property.id + attribute.id))) {//没有选中的情况下

                if (!property.is_multiselect) {//不是多选的情况，
                    PRODUCT_SELECT_PROPERTIES selectAttrs = new PRODUCT_SELECT_PROPERTIES();
                    selectAttrs.attrsId = property.attrs.get(i).id;
                    selectAttrs.propertiesId = property.id;

                    // Trial selection: the id is added, stock is tested with it, and it is removed
                    // at once. Removing it keeps rendering from changing the shared id list.
                    PropertiesDataCenter.getInstance().addIds(selectAttrs);
                    isHas = PropertiesDataCenter.getInstance().isHas(mStock, product);
                    PropertiesDataCenter.getInstance().removeIds(selectAttrs);
                }
            }


            // Example for a single-select colour: if "red" is unselected and adding it still
            // matches stock, it shows as selectable; if no stock matches, it is greyed unless the
            // exception below applies.
            if (isHas) {
                if (PropertiesDataCenter.getInstance().getMapSelection
                        (String.valueOf(property.id + attribute.id))) {
                    setTextView(nameText, STATUS_CHECKED);
                } else {
                    setTextView(nameText, STATUS_CHECK);
                }
            } else {
                if (PropertiesDataCenter.getInstance().getMapSelection
                        (String.valueOf(property.id + attribute.id))) {
                    setTextView(nameText, STATUS_CHECKED);
                } else {
                    // getIds must hold exactly one entry for the exception to apply; with none
                    // selected, or with two or more, an out-of-stock option is greyed.
                    String proId = PropertiesDataCenter.getInstance().getProId(property);
                    ArrayList<String> id = new ArrayList<>();
                    id.add(property.attrs.get(i).id);
                    //只有一项已选且属于当前属性时，当前项仍可选，否则置灰
                    if (PropertiesDataCenter.getInstance().getIds().size() == 1
                            && PropertiesDataCenter.getInstance().getAllAttrIds().containsAll(id)
                            && property.id.equals(proId)) {
                        setTextView(nameText, STATUS_CHECK);
                    } else {
                        setTextView(nameText, STATUS_UNCHECK);
                    }
                }

            }

            //如果是多选
            if (property.is_multiselect) {
                // Multi-select overrides the outcome above, so its options are never greyed, only
                // selected or selectable.
                if (PropertiesDataCenter.getInstance().getMapSelection(String.valueOf(property.id + attribute.id))) {
                    setTextView(nameText, STATUS_CHECKED);
                } else {
                    setTextView(nameText, STATUS_CHECK);
                }
            }



            // attr_price is compared as text, so only the exact string "0" counts as having no
            // surcharge.
            if (property.attrs.get(i).attr_price.equals("0")) {
                nameText.setText(property.attrs.get(i).attr_name);
            } else {
                // With B2B2C enabled the surcharge is never shown; otherwise it is appended
                // between bracket strings, using the price-add and currency resources.
                if (AppDataCenter.getInstance().isB2B2CEnable()) {
                    nameText.setText(property.attrs.get(i).attr_name);
                } else {
                    nameText.setText(property.attrs.get(i).attr_name +
                            getResources().getString(R.string.bracket_start) +
                            getResources().getString(R.string.price_Add)
                            + getResources().getString(R.string.RMB_one) + property.attrs.get(i).attr_price +
                            getResources().getString(R.string.bracket_end));
                }
            }

            nameText.setTag(i);
            mTextViewList.add(nameText);


            nameText.setOnClickListener(new OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    // position is the stored index, so property.attrs.get(position) is the same
                    // attribute captured as attribute in this listener.
                    int position = (Integer) v.getTag();

                    // Tapping a selected tag deselects it: the map entry becomes false and the
                    // attachment is removed. Single-select properties also drop the id, which
                    // keeps the id list in step with the map.
                    if (PropertiesDataCenter.getInstance().getMapSelection(String.valueOf(property.id + attribute.id))) {
                        PropertiesDataCenter.getInstance().putSelectionMap(
                                String.valueOf(property.id + attribute.id), false);
                        //从已选列表中移除
                        PRODUCT_SELECT_ATTACHMENT selectAttachment = new PRODUCT_SELECT_ATTACHMENT();
                        selectAttachment.propertiesId = property.id;
                        selectAttachment.attribute = property.attrs.get(position);
                        PropertiesDataCenter.getInstance().removeAttachmentList(selectAttachment);
                        if (!property.is_multiselect) {//不是多选
                            PRODUCT_SELECT_PROPERTIES selectAttrs = new PRODUCT_SELECT_PROPERTIES();
                            selectAttrs.attrsId = property.attrs.get(position).id;
                            selectAttrs.propertiesId = property.id;
                            PropertiesDataCenter.getInstance().removeIds(selectAttrs);
                        }

                    } else {

                        // When selecting, single-select properties run singleSelectionCheck first,
                        // so the earlier choice is cleared before this attribute is added to the
                        // map, the attachment list and the id list.
                        if (!property.is_multiselect) {//不是多选
                            //单选的情况 取消所有已选择
                            PropertiesDataCenter.getInstance().singleSelectionCheck(property, position);
                        }
                        PropertiesDataCenter.getInstance().putSelectionMap(String.valueOf(
                                property.id + attribute.id), true);
                        //添加到已选列表中
                        PRODUCT_SELECT_ATTACHMENT selectAttachment = new PRODUCT_SELECT_ATTACHMENT();
                        selectAttachment.propertiesId = property.id;
                        selectAttachment.attribute = property.attrs.get(position);
                        PropertiesDataCenter.getInstance().addAttachmentList(selectAttachment);


                        if (!property.is_multiselect) {//不是多选
                            PRODUCT_SELECT_PROPERTIES selectAttrs = new PRODUCT_SELECT_PROPERTIES();
                            selectAttrs.attrsId = property.attrs.get(position).id;
                            selectAttrs.propertiesId = property.id;

                            PropertiesDataCenter.getInstance().addIds(selectAttrs);
                        }

                    }
                    // Posted after every tap, whether it selects or deselects. This listener does
                    // not restyle any tag; styles change only when bindData runs again.
                    Message msg = new Message();
                    msg.what = 10064;
                    EventBus.getDefault().post(msg);
                }
            });
            mFlowView.addView(view, lp);
        }
    }

    /**
     * Any code other than 0, 1 or 2 changes nothing. Only the greyed state disables the tag so it
     * ignores taps; the other two states enable it again.
     */
    public void setTextView(TextView textView, int statu) {
        if (statu == STATUS_CHECKED) {
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
            textView.setEnabled(true);
        } else if (statu == STATUS_CHECK) {
            textView.setTextColor(ThemeCenter.getInstance().getTextColor());
            textView.setBackgroundResource(R.drawable.review_tab_bg);
            textView.setEnabled(true);
        } else if (statu == STATUS_UNCHECK) {
            textView.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            textView.setBackgroundResource(R.drawable.review_tab_bg);
            textView.setEnabled(false);
        }
    }
}
