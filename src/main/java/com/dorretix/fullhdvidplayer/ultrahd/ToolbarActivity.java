/*
 * Base activity that binds the shared toolbar layout. setToolbarData1 fills the title from a
 * string resource and sets up the up arrow, while onSupportNavigateUp sends that arrow to
 * onBackPressed, so subclasses handle back and up the same way.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ToolbarActivity extends AppCompatActivity {
    public TextView tvTital;
    private Toolbar toolbar;


    public void setToolbarData1(int stringresid,boolean isDismiss) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (TextView) toolbar.findViewById(R.id.tv_tital);
        tvTital.setText(getResources().getString(stringresid));
        setSupportActionBar(toolbar);
         getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.pic_left_arrow);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (isDismiss) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
