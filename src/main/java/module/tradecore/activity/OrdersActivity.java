/*
 * Hosts the order list, placing SupplierOrdersFragment or OrdersFragment in contentFrame according
 * to the is_supplier extra (default false). It subscribes to the default EventBus for its whole
 * life, registering in onCreate and unregistering in onDestroy. It closes itself when a Message
 * with what 10071 is posted.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Message;

import app.BaseFragmentActivity;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;

import module.tradecore.fragment.OrdersFragment;
import module.tradecore.fragment.SupplierOrdersFragment;

import uikit.component.ActivityUtils;

public class OrdersActivity extends BaseFragmentActivity {
    /**
     * These are the intent key and tab values that other screens pass in. ORDER_TYPE_SEND is the
     * one used by OrderPaySuccessActivity.
     */
    public static final String ORDER_TYPE = "order_type";
    public static final int ORDER_TYPE_PAYED = 0;
    public static final int ORDER_TYPE_SEND = 1;
    public static final int ORDER_TYPE_SHIPPED = 2;
    public static final int ORDER_TYPE_EVALUATE = 3;
    public static final int ORDER_TYPE_ALL = 10;
    public static final String IS_SUPPLIER = "is_supplier";
    public static final String SOURCE_TYPE = "source_type";
    public static int ORDER_LIST = 1;
    public static int ORDER_DETAIL = 2;
    public static int ORDER_CONFIRM = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps this instance from being registered twice.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        boolean isSupplier = this.getIntent().getBooleanExtra(IS_SUPPLIER, false);

        if(isSupplier){
            // After recreation, the FragmentManager restores the earlier fragment. A new one is
            // added only when the container is empty, which avoids stacking duplicates. The cast
            // expects the restored fragment to match the current is_supplier flag.
            SupplierOrdersFragment orderFragment = (SupplierOrdersFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            if (orderFragment == null) {
                orderFragment = new SupplierOrdersFragment();
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), orderFragment, R.id.contentFrame);
            }
        } else{
            OrdersFragment orderFragment = (OrdersFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
            if (orderFragment == null) {
                orderFragment = new OrdersFragment();
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), orderFragment, R.id.contentFrame);
            }
        }
    }

    /**
     * Each posted event is treated as a Message. Only what 10071 closes the screen; every other
     * value is ignored here, including the 10021 posted by the success screens.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10071) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops events from reaching a finished activity.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
