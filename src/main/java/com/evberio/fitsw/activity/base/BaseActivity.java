package com.evberio.fitsw.activity.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evberio.fitsw.R;

public class BaseActivity extends AppCompatActivity {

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

    /** What the toolbar shows at its right: nothing, or a text action (the layout's tvTopRightMessage). */
    public enum TopRightType { NONE, TEXT }

    public void setTopRight(TopRightType type) {
        View topRight = findViewById(R.id.tvTopRightMessage);
        if (topRight != null) topRight.setVisibility(type == TopRightType.TEXT ? View.VISIBLE : View.GONE);
    }

    public void hideTopRight() {
        setTopRight(TopRightType.NONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
