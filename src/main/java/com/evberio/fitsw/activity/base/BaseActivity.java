package com.evberio.fitsw.activity.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evberio.fitsw.R;
import com.evberio.fitsw.utils.Utils;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

public class BaseActivity extends AppCompatActivity {

    private SweetAlertDialog progressDialog;

    /** Makes the layout's toolbar the action bar, with the given title and subtitle. */
    public void initToolbar(String title, String subtitle) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(subtitle);
    }

    /** Shows the toolbar's back arrow, which acts as the back button. */
    public void initBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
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

    protected void showProgressDialog() {
        handleProgress(1);
    }

    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
