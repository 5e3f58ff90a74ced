/*
 * Builds a confirm dialog from my_dialog, sets its message and exposes the two button views, so
 * callers attach their own click handling.
 */
package uikit.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

/**
 * Confirm dialog: a message with a positive and a negative button. Callers set the buttons'
 * click listeners, which must dismiss the dialog themselves.
 */
public class MyDialog extends Dialog {

    public View positive;
    public View negative;

    public MyDialog(Context context, String message) {
        super(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
        ((TextView) view.findViewById(R.id.my_dialog_message)).setText(message);
        positive = view.findViewById(R.id.my_dialog_positive);
        negative = view.findViewById(R.id.my_dialog_negative);
        setContentView(view);
        // Only a tap outside is blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }
}
