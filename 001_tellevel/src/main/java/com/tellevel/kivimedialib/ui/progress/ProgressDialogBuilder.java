/*
 * Builds a non-cancelable progress dialog from an inflated layout, with a message text and a
 * callback that the layout's cancel view triggers. Setters are chained before create(). create()
 * inflates the view, wires the cancel click and keeps the dialog and message view so
 * updateMessage() can change the text later.
 */
package com.tellevel.kivimedialib.ui.progress;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevel.kivimedialib.R;

public class ProgressDialogBuilder {

    private AlertDialog dialog;
    private CancelListener cancelListener;
    private TextView messageView;

    private String message;

    /**
     * Only stores the text for the next create(). It does not change a dialog that is already
     * built.
     */
    public ProgressDialogBuilder setMessage(String message){
        this.message=message;
        return this;
    }

    public ProgressDialogBuilder setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * Requires create() to have run first, because messageView is only assigned there.
     */
    public void updateMessage(String message){
        this.message=message;
        messageView.setText(message);
    }

    public Dialog create(final Context context){
        final View dialogRootView= LayoutInflater.from(context).inflate(R.layout.view_media_compose_progress,null);
        messageView=(TextView)dialogRootView.findViewById(R.id.tvInfo);
        dialogRootView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss is called before the listener runs, so the listener sees a dialog that
                // is already closing.
                dialog.dismiss();
                if(cancelListener!=null){
                    cancelListener.onCancel();
                }
            }
        });
        if(message!=null) messageView.setText(message);
        // setCancelable(false) blocks back-button and outside-touch dismissal, so the cancel view
        // inside the layout is how the user closes it.
        dialog=new AlertDialog.Builder(context).setView(dialogRootView).setCancelable(false).create();
        return dialog;
    }

    public interface CancelListener{
        void onCancel();
    }
}
