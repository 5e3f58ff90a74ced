package module.tradecore.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zhuowei.jlbd.R;

import uikit.component.ToastUtil;

/**
 * Keeps the quantity field in range. A value above mProductTotalCount becomes that count and 0
 * becomes 1. With no product loaded, the field is forced to 0.
 */
class ProductPropertiesActivity$1
    implements TextWatcher
{

    ProductPropertiesActivity$1(ProductPropertiesActivity productpropertiesactivity)
    {
        activity = productpropertiesactivity;
    }

    public void afterTextChanged(Editable s)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // An empty field is left alone so the user can clear it before typing.
        if (s.toString().equals(""))
        {
            return;
        }
        int selectionStart = activity.mFooterEdit.getSelectionStart();
        // The listener is detached while setText runs; otherwise its own edit would call
        // onTextChanged again.
        activity.mFooterEdit.removeTextChangedListener(this);
        Integer integer = Integer.valueOf(s.toString());
        if (activity.mProduct != null)
        {
            if (integer.intValue() > activity.mProductTotalCount)
            {
                integer = Integer.valueOf(activity.mProductTotalCount);
                ToastUtil.toastShow(activity, activity.getResources().getString(R.string.product_stock_error));
            } else if (integer.intValue() == 0)
            {
                integer = Integer.valueOf(1);
                ToastUtil.toastShow(activity, activity.getResources().getString(R.string.the_goods_cant_minus));
            }
            activity.mFooterEdit.setText((new StringBuilder()).append("").append(integer).toString());
            activity.setAttr();
        } else
        {
            integer = Integer.valueOf(0);
            activity.mFooterEdit.setText((new StringBuilder()).append("").append(integer).toString());
            activity.setAttr();
        }
        // Restores the caret, capped at the new length. For example, typing "120" with a stock of
        // 50 leaves "50", and the caret moves from 3 to 2.
        if (selectionStart > activity.mFooterEdit.getText().toString().length())
        {
            activity.mFooterEdit.setSelection(activity.mFooterEdit.getText().toString().length());
        } else
        {
            activity.mFooterEdit.setSelection(selectionStart);
        }
        activity.mFooterEdit.addTextChangedListener(this);
    }

    final ProductPropertiesActivity activity;
}
