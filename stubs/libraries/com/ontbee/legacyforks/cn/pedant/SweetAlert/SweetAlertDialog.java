/*
 * Stand-in for the SweetAlert dialog library (com.ontbee.legacyforks), which the registry does not
 * serve: a plain dialog; its progress type shows a spinning progress bar.
 */
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SweetAlertDialog extends Dialog {

    public static final int PROGRESS_TYPE = 5;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        if (alertType == PROGRESS_TYPE) setContentView(new ProgressBar(context));
    }
}
