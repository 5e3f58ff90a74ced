/*
 * Shows a user menu as a list of rows, one per USER_INFORMATION entry, each with an icon, a title
 * and a type string. getView reuses row views through a ViewHolder kept in the view's tag, binds
 * the entry and sets a click listener that picks a destination from the type. The help and message
 * center types open without checking login. Every other type opens the login screen unless the
 * SESSION reports a logged-in user. Clicks cast the stored Context to Activity for transitions, so
 * the adapter needs an Activity context.
 */
package module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import java.util.ArrayList;

import module.home.activity.ArticleActivity;
import module.message.activity.MessageCenterActivity;
import module.brarilia.activity.AddressActivity;
import module.brarilia.activity.DemandListActivity;
import module.tradecore.activity.OrdersActivity;
import module.tradecore.activity.ScoreActivity;
import module.user.activity.BalanceActivity;
import module.user.activity.CashgiftActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.CouponActivity;
import module.user.activity.SupplierApplyActivity;
import module.user.activity.SupplierCenterActivity;
import module.user.activity.SupplierProductsActivity;
import module.user.activity.UserLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.protocol.ENUM_SUPPLIER_STATUS;
import brarilia.protocol.ENUM_USER_CERTIFY_STATUS;
import brarilia.protocol.USER;
import brarilia.protocol.USER_INFORMATION;

import uikit.component.ToastUtil;

public class UserInformationAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start activities; click handlers cast it to Activity to set
     * the slide animation.
     */
    private final Context mContext;
    private final LayoutInflater inflater;
    /**
     * The caller's list is stored as given, so getCount and getView read its current contents
     * rather than a snapshot.
     */
    private final ArrayList<USER_INFORMATION> mUserInformations;

    public UserInformationAdapter(Context mContext, ArrayList<USER_INFORMATION> userInformations) {
        super();
        this.mContext = mContext;
        this.mUserInformations = userInformations;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mUserInformations.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object; getView reads the list by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows have no distinct ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The view lookups and ThemeCenter styling run only when a new row is inflated; recycled
        // rows get their holder back from the tag and skip both.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.user_information_item,null);

            holder.icon = (ImageView) convertView.findViewById(R.id.user_information_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.user_information_item_text);
            holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());

            // Storing the holder in the tag is what lets the else branch recover the child views
            // of a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on every call, because a recycled row may still show another position's
        // icon and title.
        final USER_INFORMATION userInformation = mUserInformations.get(position);
        holder.icon.setImageBitmap(userInformation.image);
        holder.title.setText(userInformation.title);

        // A fresh listener is set on each bind so that it captures this position's entry rather
        // than the one the recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataCenter.getInstance();
                // These two types are checked before the login test, so they open even for a
                // logged-out user.
                if (userInformation.type.equals("useing_help")) {
                    Intent intent = new Intent(mContext, ArticleActivity.class);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else if (userInformation.type.equals("news_center")) {
                    Intent intent = new Intent(mContext, MessageCenterActivity.class);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else if(!SESSION.getInstance().getIsLogin()) {
                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    // Switches on the type string; a type that matches no case does nothing.
                    switch (userInformation.type) {
                        case  "my_balance":
                            Intent intent0 = new Intent(mContext, BalanceActivity.class);
                            // Balance opens in its non-supplier mode, with the flag set explicitly
                            // to false.
                            intent0.putExtra("is_supplier", false);
                            mContext.startActivity(intent0);
                            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case  "manage_product":
                            Intent intent1 = new Intent(mContext, SupplierProductsActivity.class);
                            mContext.startActivity(intent1);
                            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case  "my_collect":
                            Intent intent2 = new Intent(mContext, CollectedActivity.class);
                            mContext.startActivity(intent2);
                            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case  "my_coupon":
                            Intent intent3 = new Intent(mContext, CouponActivity.class);
                            mContext.startActivity(intent3);
                            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case  "my_cashgift":
                            Intent intent4 = new Intent(mContext, CashgiftActivity.class);
                            mContext.startActivity(intent4);
                            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case  "my_score":
                            Intent intent5 = new Intent(mContext, ScoreActivity.class);
                            mContext.startActivity(intent5);
                            ((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                            break;
                        case  "address_manager":
                            Intent intent6 = new Intent(mContext, AddressActivity.class);
                            mContext.startActivity(intent6);
                            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "supplier_apply":
                            Intent intent7 = new Intent(mContext, SupplierApplyActivity.class);
                            mContext.startActivity(intent7);
                            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "supplier_center":
                            Intent intent8 = new Intent(mContext, SupplierCenterActivity.class);
                            mContext.startActivity(intent8);
                            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "order_normal":
                            Intent intent9 = new Intent(mContext, OrdersActivity.class);
                            // Opens the order list in supplier mode, on all orders.
                            intent9.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_ALL);
                            // Orders open in supplier mode on the all-orders view.
                            intent9.putExtra(OrdersActivity.IS_SUPPLIER, true);
                            mContext.startActivity(intent9);
                            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "on_apply":
                            // A pending application only shows a toast saying it is still under
                            // review; nothing is opened.
                            ToastUtil.toastShow(mContext, "正在审核中，请耐心等待");
                            break;
                        case "failed_apply":
                            Intent intent10 = new Intent(mContext, SupplierApplyActivity.class);
                            // A failed application reopens the same application screen as
                            // supplier_apply, with an update flag set.
                            intent10.putExtra("SUPPLIER_APPLY_UPDATE",true);
                            mContext.startActivity(intent10);
                            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "order_demand":
                            Intent intent11 = new Intent(mContext, DemandListActivity.class);
                            // The same demand list opens in supplier mode here and in non-supplier
                            // mode for demand_center.
                            intent11.putExtra(DemandListActivity.IS_SUPPLIER, true);
                            mContext.startActivity(intent11);
                            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "demand_center":
                            USER mUser = new USER();
                            try {
                                // The user is rebuilt on each click from the JSON string stored in
                                // the session.
                                mUser.fromJson(new JSONObject(SESSION.getInstance().getUserInfo()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Access is refused only when neither status equals its SUCCESS_APPLY
                            // value; for example, a certified user who is not a supplier passes
                            // and opens the list.
                            if (mUser.status != ENUM_USER_CERTIFY_STATUS.SUCCESS_APPLY.value() && mUser.supplier_status != ENUM_SUPPLIER_STATUS.SUCCESS_APPLY.value()) {
                                ToastUtil.toastShow(mContext, "商家用户或认证后的普通用户才能发布求购");
                            } else {
                                Intent intent12 = new Intent(mContext, DemandListActivity.class);
                                intent12.putExtra(DemandListActivity.IS_SUPPLIER, false);
                                mContext.startActivity(intent12);
                            }
                            ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        // These two types match a case but do nothing.
                        case "postman_apply":
                            break;
                        case "postman_center":
                            break;

                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's icon and title views so a recycled row can be rebound without looking them
     * up again.
     */
    public class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
