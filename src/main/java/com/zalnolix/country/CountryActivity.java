/*
 * Hosts CountryFragment in content_framelayout and passes it the uninId extra from the starting
 * intent. The fragment is added only on first creation, since after recreation the fragment
 * manager restores the one already added.
 */
package com.zalnolix.country;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.country.fragment.CountryFragment;

/**
 * @des 国家activity
 */
public class CountryActivity extends BaseActivity {
    private String uninId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        if (getIntent() != null) {
            uninId = getIntent().getStringExtra("uninId");
        }
        initViews();

        if (savedInstanceState == null) {
            CountryFragment countryFragment = new CountryFragment();
            // A missing or empty id means the fragment gets no arguments bundle at all rather than
            // an empty one.
            if (!TextUtils.isEmpty(uninId)) {
                Bundle bundle = new Bundle();
                bundle.putString("uninId", uninId);
                countryFragment.setArguments(bundle);
            }
            getFragmentManager().beginTransaction().add(R.id.content_framelayout, countryFragment).commit();
        }
    }

    private void initViews() {
        // The back arrow finishes the activity, and the title comes from the country string
        // resource.
        View menuLeftView = findViewById(R.id.top_left_imageview);
        if (menuLeftView != null) {
            menuLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        TextView titleTextView = (TextView) findViewById(R.id.titletextview);
        if (titleTextView != null) {
            titleTextView.setText(R.string.country);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            data.getStringExtra("junId");

            data.getStringExtra("fuId");
        }

    }

    @Override
    public void showLoginOther(String message) {
        // Only forwards the message to BaseActivity's handling.
        super.showLoginOther(message);
    }
}
