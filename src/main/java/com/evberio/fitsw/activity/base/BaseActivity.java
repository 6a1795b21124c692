package com.evberio.fitsw.activity.base;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evberio.fitsw.R;
import com.evberio.fitsw.utils.Utils;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

public class BaseActivity extends AppCompatActivity {

    /** What the toolbar shows at its right end. */
    public enum TopRightType { TEXT, NONE }

    private SweetAlertDialog progressDialog;

    /** Makes the layout's toolbar the action bar, with the given title and subtitle. */
    public void initToolbar(String title, String subtitle) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(subtitle);
    }

    /** Shows the toolbar's back arrow, which acts as the back button (making the toolbar the action bar if need be). */
    public void initBackButton() {
        if (getSupportActionBar() == null) setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void setTopRight(TopRightType type) {
        TextView message = getTvTopRightMessage();
        if (message != null) message.setVisibility(type == TopRightType.TEXT ? View.VISIBLE : View.GONE);
    }

    /** The text at the toolbar's right end, where the layout has one. */
    public TextView getTvTopRightMessage() {
        return findViewById(R.id.tvTopRightMessage);
    }

    /** Shows the progress dialog while processes (server calls under way) is above 0. */
    public void handleProgress(Integer processes) {
        if (processes == null || processes <= 0) {
            hideProgressDialog();
        } else if (!isFinishing()) {
            if (progressDialog == null) progressDialog = Utils.progressDialog(this);
            progressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
