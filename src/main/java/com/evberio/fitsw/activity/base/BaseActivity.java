package com.evberio.fitsw.activity.base;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evberio.fitsw.R;
import com.evberio.fitsw.utils.Utils;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class BaseActivity extends AppCompatActivity {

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

    /** What the toolbar shows at its right: nothing, or a text (tvTopRightMessage). */
    public enum TopRightType { NONE, TEXT }

    private TextView tvTopRightMessage;
    private ImageView ivTopRight;
    private TextView tvToolBarTitle;
    private SweetAlertDialog progressDialog;

    public void setTopRight(TopRightType type) {
        getTvTopRightMessage().setVisibility(type == TopRightType.TEXT ? View.VISIBLE : View.GONE);
    }

    /** The text at the toolbar's right, added to the toolbar on first use. */
    public TextView getTvTopRightMessage() {
        if (tvTopRightMessage == null) tvTopRightMessage = findViewById(R.id.tvTopRightMessage);
        if (tvTopRightMessage == null) tvTopRightMessage = addToToolbar(Gravity.END);
        return tvTopRightMessage;
    }

    /** The picture at the toolbar's right, added to the toolbar on first use. */
    public ImageView getIvTopRight() {
        if (ivTopRight == null) {
            ivTopRight = new ImageView(this);
            ((Toolbar) findViewById(R.id.toolbar)).addView(ivTopRight, new Toolbar.LayoutParams(Gravity.END));
        }
        return ivTopRight;
    }

    /** The toolbar's title as a text of its own, which then replaces the action bar's title. */
    public TextView getTvToolBarTitle() {
        if (tvToolBarTitle == null) {
            tvToolBarTitle = addToToolbar(Gravity.START);
            tvToolBarTitle.setText(getSupportActionBar().getTitle());
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        return tvToolBarTitle;
    }

    private TextView addToToolbar(int gravity) {
        TextView view = new TextView(this);
        view.setTextColor(0xFFFFFFFF);
        ((Toolbar) findViewById(R.id.toolbar)).addView(view, new Toolbar.LayoutParams(gravity));
        return view;
    }

    /** Shows a progress dialog while processes (the server calls under way) is above 0. */
    public void handleProgress(Integer processes) {
        if (progressDialog == null) progressDialog = Utils.progressDialog(this);
        if (processes != null && processes > 0) {
            if (!progressDialog.isShowing() && !isFinishing()) progressDialog.show();
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideTopRight() {
        setTopRight(TopRightType.NONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    protected void showProgressDialog() {
        handleProgress(1);
    }

    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
