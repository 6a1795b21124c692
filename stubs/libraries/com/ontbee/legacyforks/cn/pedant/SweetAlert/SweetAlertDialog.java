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

    private final ProgressHelper progressHelper = new ProgressHelper();

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        if (alertType == PROGRESS_TYPE) setContentView(new ProgressBar(context));
    }

    /** The colour of the progress bar. */
    public static class ProgressHelper {
        private int barColor;

        public int getBarColor() {
            return barColor;
        }

        public void setBarColor(int barColor) {
            this.barColor = barColor;
        }
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public SweetAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }
}
