/*
 * Binds a list of DEMAND_MY records to rows of the demands_item layout, one row per demand, and
 * turns each demand's status into a status label, up to two action buttons and a row tap target.
 * getView inflates and themes a row only when no recycled view is given and caches its child views
 * in a ViewHolder. On every bind it then refills text, images, visibility and click listeners from
 * the demand at that position. The isSupplier flag, fixed at construction, splits most statuses
 * into a supplier variant and a buyer variant. Confirmation dialogs post a click event on EventBus
 * and then call back into the hosting DemandListActivity, so the Context must be that activity.
 */
package module.brarilia.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.UserAppConst;
import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.DemandApplyActivity;
import module.brarilia.activity.DemandApplyListActivity;
import module.brarilia.activity.DemandDetailActivity;
import module.brarilia.activity.DemandListActivity;
import module.brarilia.activity.DemandOrderActivity;
import module.brarilia.activity.EditDemandActivity;
import module.brarilia.activity.LogisticsDetailActivity;
import module.tradecore.activity.PayListActivity;

import brarilia.protocol.DEMAND_MY;
import brarilia.protocol.ENUM_DEMAND_STATUS;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

public class DemandsListAdapter extends BaseAdapter
{
    /**
     * Used to inflate rows, read resources and start activities. It is also cast to Activity for
     * transitions and to DemandListActivity for dialog callbacks.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Backing data, read directly by getCount and getView. getCount and getItem treat null as an
     * empty list.
     */
    public ArrayList<DEMAND_MY> list;
    /**
     * Passed unchanged as the demand_type extra to the edit screen, the apply screen and the
     * apply-list screen.
     */
    public int mDemandType = 0;
    /**
     * True shows the applying side's actions and sends row taps to the detail screen. False shows
     * the demand owner's actions and sends row taps to the list of applications.
     */
    private boolean isSupplier = false;
    private MyProgressDialog mProDialog;

    /**
     * getView reads isHD from these preferences on every bind, so a changed value shows on the
     * next redraw.
     */
    private SharedPreferences shared;

    /**
     * The list is kept by reference, not copied, so later changes to that same ArrayList are seen
     * by getCount and getView.
     */
    public DemandsListAdapter(Context c, ArrayList<DEMAND_MY> my, int type, boolean isSupplier)
    {
        mContext = c;
        list = my;
        inflater = LayoutInflater.from(c);
        mDemandType = type;
        this.isSupplier = isSupplier;

        // This file is only read here, for the "isHD" image-quality flag.
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);

        mProDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.confirming));
    }

    @Override
    public int getCount()
    {
        // A null list gives zero rows, so the list view never asks getView for a position.
        if (list != null)
        {
            return list.size();
        } else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int position)
    {
        // Uses the same null handling as getCount. A position outside a non-null list still throws
        // from ArrayList.get.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions, so they do not stay attached to a demand when the list changes.
        return position;
    }

    /**
     * setBackground, used for the two buttons below, needs API 16, which is why this method
     * carries the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Only a fresh row is inflated and themed. A recycled row gets its holder back from the
        // tag, so theme sizes and colors are applied once per row view, not on each bind.
        if (convertView == null)
        {
            holder = new ViewHolder();
            // With a null root, the layout_ attributes on the layout's root element are not
            // applied, because there is no parent to take them.
            convertView = inflater.inflate(R.layout.demands_item, null);
            holder.mShopInfo = (LinearLayout) convertView.findViewById(R.id.order_item_shop_info);
            holder.mLogo = (SimpleDraweeView) convertView.findViewById(R.id.order_item_shop_logo);
            holder.mNeedButton = convertView.findViewById(R.id.need_button_item);

            holder.mShopName = (TextView) convertView.findViewById(R.id.order_item_shop_name);
            holder.mMore = (ImageView) convertView.findViewById(R.id.img_back);
            holder.mOrderNum = (TextView) convertView.findViewById(R.id.orders_item_num2);
            holder.mTotal = (TextView) convertView.findViewById(R.id.orders_item_total);
            holder.mCharge = (TextView) convertView.findViewById(R.id.orders_item_charge);
            holder.mStatus = (TextView) convertView.findViewById(R.id.order_item_status);
            holder.mCancel = (Button) convertView.findViewById(R.id.orders_item_cancel);
            holder.mBlue = (Button) convertView.findViewById(R.id.orders_item_pay);
            holder.mGoodsImage = (SimpleDraweeView) convertView.findViewById(R.id.order_confirm_goods_item_image);
            holder.mGoodsTitle = (TextView) convertView.findViewById(R.id.order_confirm_goods_item_title);
            holder.mGoodsCatName = (TextView) convertView.findViewById(R.id.order_confirm_goods_item_property);
            holder.mGoodsPrice = (TextView) convertView.findViewById(R.id.order_confirm_goods_item_price);
            holder.mGoodsAmount = (TextView) convertView.findViewById(R.id.order_confirm_goods_item_count);

            //theme
            holder.mShopName.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mShopName.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            holder.mOrderNum.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mOrderNum.setTextColor(ThemeCenter.getInstance().getTextColor());
            // The total uses a fixed size of 19, in sp since setTextSize(float) is used, instead
            // of a theme size.
            holder.mTotal.setTextSize(19);
            holder.mTotal.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            holder.mCharge.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mCharge.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());

            holder.mStatus.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mGoodsTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mGoodsTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mGoodsCatName.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mGoodsCatName.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            holder.mGoodsPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mGoodsAmount.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mGoodsAmount.setTextColor(ThemeCenter.getInstance().getTextLightColor());

            // Rounded fill for the primary button: the theme primary color with an 8 pixel corner
            // radius, since GradientDrawable takes its radius in pixels.
            int round = 8;
            int color = ThemeCenter.getInstance().getPrimaryColor();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(color);
            gd.setCornerRadius(round);
            holder.mBlue.setBackground(gd);
            holder.mBlue.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mBlue.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

            // Same shape for the secondary button, using the light primary color and its matching
            // button text color.
            round = 8;
            color = ThemeCenter.getInstance().getPrimaryLightColor();
            gd = new GradientDrawable();
            gd.setColor(color);
            gd.setCornerRadius(round);
            holder.mCancel.setBackground(gd);
            holder.mCancel.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mCancel.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());

            // The holder is stored on the view so the else branch can get it back when the view is
            // reused.
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Shop row visibility is reset on every bind, before the status logic below. Without this,
        // a row recycled from a CANCELLED demand would keep its shop row hidden.
        if (AppDataCenter.getInstance().isB2B2CEnable())
        {
            holder.mShopInfo.setVisibility(View.VISIBLE);
        } else
        {
            holder.mShopInfo.setVisibility(View.GONE);
        }

        // The code below rewrites the row's views, because a recycled row still holds the previous
        // demand's text, listeners and visibility.
        final DEMAND_MY demand = list.get(position);
        // Example: shipping_fee "12" gives bracket_start + freight_cost + ":12" + RMB_unit +
        // bracket_end. A null shop, a null fee or an empty fee gives the same text with 0.
        if (demand.selected_shop != null && demand.selected_shop.shipping_fee != null && demand.selected_shop.shipping_fee.length() > 0)
        {
            holder.mCharge.setText(mContext.getResources().getString(R.string.bracket_start) + mContext.getResources().getString(R.string.freight_cost) + ":" + demand.selected_shop.shipping_fee + mContext.getResources().getString(R.string.RMB_unit) + mContext.getResources().getString(R.string.bracket_end));
        } else
        {
            holder.mCharge.setText(mContext.getResources().getString(R.string.bracket_start) + mContext.getResources().getString(R.string.freight_cost) + ":0" + mContext.getResources().getString(R.string.RMB_unit) + mContext.getResources().getString(R.string.bracket_end));
        }
        // This text is built from two fixed resources and is the same for every demand.
        holder.mOrderNum.setText(mContext.getResources().getString(R.string.a_total_of_three) + mContext.getResources().getString(R.string.RMB_one));
        // total_price is turned into a string by concatenation with "" before Utils.formatBalance
        // formats it.
        holder.mTotal.setText(Utils.formatBalance("" + demand.total_price));

        // isHD defaults to true, so with no stored value the large photo URL is used. A stored
        // false switches to the thumb URL.
        if (shared.getBoolean("isHD", true))
        {
            // Only the first photo is shown. An empty photo list, a null first photo or an empty
            // URL falls back to the theme's default picture, drawn centered and scaled down only
            // if it is too large.
            if (demand.photos.size() > 0 && demand.photos.get(0) != null && demand.photos.get(0).large.length() > 0)
            {
                ImageLoaderUtils.getInstance().setImage(holder.mGoodsImage, demand.photos.get(0).large);
            } else
            {
                holder.mGoodsImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.mGoodsImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } else
        {
            if (demand.photos.size() > 0 && demand.photos.get(0) != null && demand.photos.get(0).thumb.length() > 0)
            {
                ImageLoaderUtils.getInstance().setImage(holder.mGoodsImage, demand.photos.get(0).thumb);
            } else
            {
                holder.mGoodsImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.mGoodsImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        holder.mGoodsTitle.setText(demand.title);
        holder.mGoodsCatName.setText(demand.cat_name);
        // The unit price gets the RMB_one resource in front of it. The amount is shown as x plus
        // the count, so amount 3 gives x3.
        holder.mGoodsPrice.setText(mContext.getResources().getString(R.string.RMB_one) + demand.price);
        holder.mGoodsAmount.setText("x" + demand.amount);

        // The more arrow is hidden on every row.
        holder.mMore.setVisibility(View.GONE);

        // Header depends on status. CREATED shows the bid count and no logo, CANCELLED hides the
        // shop row, and every other status shows the selected shop's name and logo, or the default
        // drawable when there is no logo URL.
        if (demand.status == ENUM_DEMAND_STATUS.CREATED.value())
        {
            // Shows a fixed label followed by apply_count. The logo is cleared so that no earlier
            // image stays in the view.
            holder.mShopName.setText("投标卖家 " + demand.apply_count);
            holder.mLogo.setImageDrawable(null);
        } else if (demand.status == ENUM_DEMAND_STATUS.CANCELLED.value())
        {
            holder.mShopInfo.setVisibility(View.GONE);
        } else
        {
            // With no selected shop, the name text is left as it was.
            if (demand.selected_shop != null)
            {
                holder.mShopName.setText(demand.selected_shop.name);
            }
            if (demand.selected_shop != null && demand.selected_shop.logo != null && demand.selected_shop.logo.length() > 0)
            {
                ImageLoaderUtils.getInstance().setImage(holder.mLogo, demand.selected_shop.logo);
            } else
            {
                holder.mLogo.setImageResource(R.drawable.f0_personal_center_people);
            }
        }

        // One Message is shared by this row's buyer-side primary listeners. Each sets what to
        // 20005 and obj to click/pay before posting it on EventBus.
        final Message leancMsg = new Message();
        // Each status branch sets the status label and decides which of the two buttons and their
        // container are shown.
        if (demand.status == ENUM_DEMAND_STATUS.CREATED.value())
        {
            holder.mStatus.setText(R.string.on_demand);
            // Supplier on an open demand: the secondary button cancels its application, and the
            // primary button reopens the application form to modify it.
            if (isSupplier)
            {
                holder.mNeedButton.setVisibility(View.VISIBLE);
                holder.mCancel.setVisibility(View.VISIBLE);
                holder.mCancel.setText(R.string.cancel_apply);
                holder.mBlue.setVisibility(View.VISIBLE);
                holder.mBlue.setText(R.string.modify_apply);
                holder.mBlue.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The apply screen gets the demand id, unit and shipping type, the list's
                        // demand type, and apply_modify true, so the existing application is
                        // edited.
                        Intent intent = new Intent(mContext, DemandApplyActivity.class);
                        intent.putExtra("apply_modify", true);
                        intent.putExtra("demand_id", demand.id);
                        intent.putExtra("demand_amount_unit", demand.amount_unit);
                        intent.putExtra("demand_shipping_type", demand.shipping_type);
                        intent.putExtra("demand_type", mDemandType);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });

                holder.mCancel.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Cancelling goes through a confirmation dialog. The cancel itself happens
                        // in DemandListActivity.cancelApply.
                        showCancelApplyDialog(demand.id);
                    }
                });
            } else
            {
                // Buyer on an open demand: the secondary button cancels the demand, and the
                // primary button edits it.
                holder.mNeedButton.setVisibility(View.VISIBLE);
                holder.mCancel.setVisibility(View.VISIBLE);
                holder.mCancel.setText(R.string.cancel_demand);
                holder.mBlue.setVisibility(View.VISIBLE);
                holder.mBlue.setText(R.string.modify_demand);
                holder.mBlue.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The click event is posted before the edit screen starts.
                        leancMsg.what = 20005;
                        leancMsg.obj = "click/pay";
                        EventBus.getDefault().post(leancMsg);

                        // demand_modify true opens EditDemandActivity on this demand's id.
                        Intent intent = new Intent(mContext, EditDemandActivity.class);
                        intent.putExtra("demand_id", demand.id);
                        intent.putExtra("demand_type", mDemandType);
                        intent.putExtra("demand_modify", true);
                        mContext.startActivity(intent);
                    }
                });

                holder.mCancel.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Cancelling the demand is a change to CANCELLED status, confirmed first
                        // through the three-argument showMyDialog.
                        showMyDialog(demand.id, ENUM_DEMAND_STATUS.CANCELLED.value(), R.string.sure_for_the_demand_or_not);
                    }
                });
            }
        } else if (demand.status == ENUM_DEMAND_STATUS.SELECTED.value())
        {
            // SELECTED: the supplier can still modify its application and the buyer pays. The
            // secondary button is hidden for both.
            holder.mStatus.setText(R.string.select_demand);
            if (isSupplier)
            {
                holder.mNeedButton.setVisibility(View.VISIBLE);
                holder.mCancel.setVisibility(View.GONE);
                holder.mBlue.setVisibility(View.VISIBLE);
                holder.mBlue.setText(R.string.modify_apply);
                holder.mBlue.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(mContext, DemandApplyActivity.class);
                        intent.putExtra("apply_modify", true);
                        intent.putExtra("demand_id", demand.id);
                        intent.putExtra("demand_amount_unit", demand.amount_unit);
                        intent.putExtra("demand_shipping_type", demand.shipping_type);
                        intent.putExtra("demand_type", mDemandType);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                });
            } else
            {
                holder.mNeedButton.setVisibility(View.VISIBLE);
                holder.mCancel.setVisibility(View.GONE);
                holder.mBlue.setVisibility(View.VISIBLE);
                holder.mBlue.setText(R.string.pay);
                holder.mBlue.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        leancMsg.what = 20005;
                        leancMsg.obj = "click/pay";
                        EventBus.getDefault().post(leancMsg);

                        // Payment is for a demand, not an order: is_order is false, the demand id
                        // goes under the demand key, and PayListActivity.DEMAND_LIST is passed as
                        // source_type.
                        Intent intent = new Intent(mContext, PayListActivity.class);
                        intent.putExtra("is_order", false);
                        intent.putExtra("demand", demand.id);
                        intent.putExtra("source_type", PayListActivity.DEMAND_LIST);
                        mContext.startActivity(intent);
                    }
                });
            }
        } else if (demand.status == ENUM_DEMAND_STATUS.PAID.value())
        {
            // PAID: only the supplier has an action, which opens the delivery screen. The buyer
            // sees no buttons.
            holder.mStatus.setText(R.string.waiting_for_buyers_to_delivery);
            if (isSupplier)
            {
                holder.mNeedButton.setVisibility(View.VISIBLE);
                holder.mCancel.setVisibility(View.GONE);
                holder.mBlue.setVisibility(View.VISIBLE);
                holder.mBlue.setText(R.string.delivery);
                holder.mBlue.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The delivery screen gets only the demand id.
                        Intent intent = new Intent(mContext, DemandOrderActivity.class);
                        intent.putExtra("demand_id", demand.id);
                        mContext.startActivity(intent);
                    }
                });

            } else
            {
                holder.mNeedButton.setVisibility(View.GONE);
                holder.mCancel.setVisibility(View.GONE);
                holder.mBlue.setVisibility(View.GONE);
            }
        } else if (demand.status == ENUM_DEMAND_STATUS.DELIVERING.value())
        {
            holder.mStatus.setText(R.string.waiting_for_the_goods_two);
            if (isSupplier)
            {
                // For a delivering demand, the supplier's buttons depend on the shipping feature.
                // With it off, the whole button row is hidden.
                if (AppDataCenter.getInstance().isShippingEnable())
                {
                    holder.mNeedButton.setVisibility(View.VISIBLE);
                    holder.mCancel.setVisibility(View.VISIBLE);
                    holder.mCancel.setText(R.string.set_delivery_status);
                    holder.mCancel.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                        }
                    });
                    holder.mBlue.setVisibility(View.VISIBLE);
                    holder.mBlue.setText(R.string.view_logistics);
                    holder.mBlue.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
                            // The demand id is passed under the order_id key.
                            intent.putExtra("order_id", demand.id);
                            mContext.startActivity(intent);
                        }
                    });
                } else
                {
                    holder.mNeedButton.setVisibility(View.GONE);
                    holder.mBlue.setVisibility(View.GONE);
                    holder.mCancel.setVisibility(View.GONE);
                }
            } else
            {
                // Buyer on a delivering demand: the primary button confirms receipt, and the
                // secondary button shows logistics only when shipping is enabled.
                holder.mNeedButton.setVisibility(View.VISIBLE);
                holder.mBlue.setVisibility(View.VISIBLE);
                holder.mBlue.setText(R.string.sure_for_the_goods);//确认收货
                holder.mBlue.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The two-argument showMyDialog calls confirmDemand on confirm, instead of
                        // setting a status.
                        showMyDialog(demand.id, R.string.sure_for_the_goods_or_not);
                    }
                });
                if (AppDataCenter.getInstance().isShippingEnable())
                {
                    holder.mCancel.setVisibility(View.VISIBLE);
                    holder.mCancel.setText(R.string.view_logistics);
                    holder.mCancel.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
                            intent.putExtra("order_id", demand.id);
                            mContext.startActivity(intent);
                        }
                    });
                } else
                {
                    holder.mCancel.setVisibility(View.GONE);
                }
            }
        } else if (demand.status == ENUM_DEMAND_STATUS.DELIVERIED.value())
        {
            // DELIVERIED: this branch does not check isSupplier, so both roles get the same
            // buttons.
            holder.mStatus.setText(R.string.wait_comment);//待评价
            holder.mNeedButton.setVisibility(View.VISIBLE);
            holder.mBlue.setText(R.string.evaluate);
            holder.mBlue.setVisibility(View.VISIBLE);
            if (AppDataCenter.getInstance().isShippingEnable())
            {
                holder.mCancel.setVisibility(View.VISIBLE);
                holder.mCancel.setText(R.string.view_logistics);
                holder.mCancel.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
                        intent.putExtra("order_id", demand.id);
                        mContext.startActivity(intent);
                    }
                });
            } else
            {
                holder.mCancel.setVisibility(View.GONE);
            }

            holder.mBlue.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                }
            });

        } else if (demand.status == ENUM_DEMAND_STATUS.FINISHED.value())
        {
            // FINISHED: the only action is view logistics. With shipping off, the whole button row
            // is hidden.
            holder.mStatus.setText(R.string.the_deal);
            holder.mNeedButton.setVisibility(View.VISIBLE);
            holder.mBlue.setVisibility(View.GONE);
            if (AppDataCenter.getInstance().isShippingEnable())
            {
                holder.mCancel.setVisibility(View.VISIBLE);
                holder.mCancel.setText(R.string.view_logistics);
                holder.mCancel.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
                        intent.putExtra("order_id", demand.id);
                        mContext.startActivity(intent);
                    }
                });
            } else
            {
                holder.mNeedButton.setVisibility(View.GONE);
                holder.mCancel.setVisibility(View.GONE);
            }
        } else if (demand.status == ENUM_DEMAND_STATUS.CANCELLED.value())
        {
            // CANCELLED: no actions. The shop row was already hidden in the header step above.
            holder.mStatus.setText(R.string.the_deal_cancel);
            holder.mNeedButton.setVisibility(View.GONE);
            holder.mCancel.setVisibility(View.GONE);
            holder.mBlue.setVisibility(View.GONE);
        }

        // Each row is enabled again on every bind so that the row tap below works.
        convertView.setEnabled(true);

        // Where a row tap goes depends on the role, not on the status.
        convertView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isSupplier)
                {
                    // Supplier tap opens the demand detail with only the demand id.
                    Intent intent = new Intent(mContext, DemandDetailActivity.class);
                    intent.putExtra("demand_id", demand.id);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else
                {
                    // Buyer tap opens the applications for this demand and also passes the list's
                    // demand type.
                    Intent intent = new Intent(mContext, DemandApplyListActivity.class);
                    intent.putExtra("demand_id", demand.id);
                    intent.putExtra("demand_type", mDemandType);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });

        return convertView;
    }

    /**
     * Child views are looked up once at inflation and reused on each bind. mBlue is the primary
     * action button and mCancel the secondary one, whatever text they carry. mNeedButton is shown
     * or hidden together with them.
     */
    public static class ViewHolder
    {
        private TextView mTotal;
        private TextView mCharge;
        private TextView mShopName;
        private TextView mOrderNum;
        private SimpleDraweeView mGoodsImage;
        private TextView mGoodsTitle;
        private TextView mGoodsCatName;
        private TextView mGoodsPrice;
        private TextView mGoodsAmount;
        private TextView mStatus;
        private Button mCancel;
        private Button mBlue;
        private SimpleDraweeView mLogo;
        private LinearLayout mShopInfo;
        private ImageView mMore;
        private View mNeedButton;
    }

    /**
     * Confirm-receipt dialog. The positive button dismisses the dialog, posts a click/confirm
     * event and calls DemandListActivity.confirmDemand. The negative button only dismisses.
     * mContext must be a DemandListActivity, or the cast on confirm throws ClassCastException.
     */
    private void showMyDialog(final String demandId, int toastResourceId)
    {
        if (mContext != null)
        {
            final MyDialog mDialog = new MyDialog(mContext, mContext.getResources().getString(toastResourceId));
            mDialog.positive.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The order on confirm is: dismiss, post the event, then call into the
                    // activity.
                    mDialog.dismiss();

                    Message leancMsg = new Message();
                    leancMsg.what = 20005;
                    leancMsg.obj = "click/confirm";
                    EventBus.getDefault().post(leancMsg);

                    ((DemandListActivity) mContext).confirmDemand(demandId);
                }
            });
            mDialog.negative.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }


    /**
     * Status-change dialog with the same flow as the confirm-receipt one. Here the positive button
     * passes the given status to DemandListActivity.setDemandStatus. In this adapter that status
     * is CANCELLED, from the buyer's cancel button.
     */
    private void showMyDialog(final String demandId, final int status, int toastResourceId)
    {
        if (mContext != null)
        {
            final MyDialog mDialog = new MyDialog(mContext, mContext.getResources().getString(toastResourceId));
            mDialog.positive.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mDialog.dismiss();

                    Message leancMsg = new Message();
                    leancMsg.what = 20005;
                    leancMsg.obj = "click/confirm";
                    EventBus.getDefault().post(leancMsg);

                    ((DemandListActivity) mContext).setDemandStatus(demandId, status);
                }
            });
            mDialog.negative.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

    /**
     * Cancel-application dialog for suppliers, with a fixed prompt. Confirming posts a
     * click/confirm event and calls DemandListActivity.cancelApply with the demand id.
     */
    private void showCancelApplyDialog(final String demandId)
    {
        if (mContext != null)
        {
            final MyDialog mDialog = new MyDialog(mContext, mContext.getResources().getString(R.string.sure_for_the_apply_or_not));
            mDialog.positive.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mDialog.dismiss();

                    Message leancMsg = new Message();
                    leancMsg.what = 20005;
                    leancMsg.obj = "click/confirm";
                    EventBus.getDefault().post(leancMsg);

                    ((DemandListActivity) mContext).cancelApply(demandId);
                }
            });
            mDialog.negative.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }
}
