/*
 * Wraps one progress Dialog created at construction, with either a default loading message or the
 * given one. The static getProgressDialog builds the same dialog for callers that want it without
 * the wrapper.
 */
package uikit.component;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

/**
 * Holds a progress dialog that is not shown yet. mDialog is handed to the models, whose request
 * shows it while running and dismisses it when the answer arrives.
 */
public class MyProgressDialog {

    public Dialog mDialog;

    public MyProgressDialog(Context context) {
        // The default message comes from the my_progress_dialog_loading string.
        this(context, context.getString(R.string.my_progress_dialog_loading));
    }

    public MyProgressDialog(Context context, String message) {
        mDialog = getProgressDialog(context, message);
    }

    /**
     * A spinner with the message below it (no message line when empty). Back cancels it, a tap
     * outside does not.
     */
    public static Dialog getProgressDialog(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.my_progress_dialog, null);
        TextView text = (TextView) view.findViewById(R.id.my_progress_dialog_message);
        // A null or empty message hides the text view, leaving only the spinner.
        if (TextUtils.isEmpty(message)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(message);
        }
        dialog.setContentView(view);
        // Only a tap outside is blocked; back still cancels, as is the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
