/*
 * Builds its whole content view in the constructor under the R.style.dialog theme, filling in the
 * title, message and both button labels. The three TextViews are public so callers can attach
 * listeners and change them; the message view is not kept. Touches outside the dialog do not close
 * it.
 */
package module.brarilia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

/**
 * Confirm dialog with a title, a message (e.g. the phone number to call) and cancel / confirm
 * buttons. Callers set the buttons' click listeners, which must dismiss the dialog themselves.
 */
public class ShopDialog extends Dialog {

    public TextView dialog_title;
    public TextView dialog_cancel;
    public TextView dialog_sure;

    public ShopDialog(Context context, String title, String message, String cancel, String sure) {
        super(context, R.style.dialog);
        // Inflated without a parent because the dialog window becomes its host through
        // setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.shop_dialog, null);
        dialog_title = (TextView) view.findViewById(R.id.shop_dialog_title);
        dialog_cancel = (TextView) view.findViewById(R.id.shop_dialog_cancel);
        dialog_sure = (TextView) view.findViewById(R.id.shop_dialog_sure);
        dialog_title.setText(title);
        ((TextView) view.findViewById(R.id.shop_dialog_message)).setText(message);
        dialog_cancel.setText(cancel);
        dialog_sure.setText(sure);
        setContentView(view);
        // Only outside touches are ignored; the Dialog default for the back key is left as it is.
        setCanceledOnTouchOutside(false);
    }
}
