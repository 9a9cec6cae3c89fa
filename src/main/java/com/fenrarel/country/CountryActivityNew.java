/*
 * Hosts CountryMainFragment in the common layout, wiring the top bar's back button and title, and
 * reports page start and end to StatService from onResume and onPause.
 */
package com.fenrarel.country;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrarel.country.fragment.CountryMainFragment;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;

public class CountryActivityNew extends BaseActivity {
    private String uninId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        if (getIntent() != null) {
            uninId = getIntent().getStringExtra("uninId");
        }
        initViews();
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the risk of the change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_inner,
                new CountryMainFragment()).commitAllowingStateLoss();
    }

    private void initViews() {
        View menuLeftView = findViewById(R.id.top_left_imageview);
        // The null checks let the layout leave out the back button or title view without a crash.
        if (menuLeftView != null) {
            menuLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        final TextView titleTextView = ((TextView) findViewById(R.id.titletextview));
        if (titleTextView != null) {
            titleTextView.setText(R.string.country);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The same page label is passed to trackBeginPage here and trackEndPage in onPause so the
        // two calls pair up as one visit.
        StatService.trackBeginPage(this, "国家");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "国家");
    }
}
