/*
 * Shows a CircleChat next to a text label; each tap on the chart draws a random value in [0, 100)
 * and prints it as a percentage with one decimal. The click layout gets a listener that does
 * nothing.
 */
package com.zalnolix.country;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.R;

public class TrendFragment extends Fragment {

    private CircleChat circleChat;
    private TextView prefentTextView;
    private LinearLayout click;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trend, container, false);
        circleChat = (CircleChat) view.findViewById(R.id.circlechat);
        prefentTextView = (TextView) view.findViewById(R.id.prefent_textview);
        click = (LinearLayout) view.findViewById(R.id.click_layout);
        initViews();
        return view;
    }

    private void initViews() {
        circleChat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Math.random() is in [0, 1), so the value lies in [0, 100).
                refreshCircle((float) (Math.random() * 100));
            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Example: 42.37 sets the chart to 42.37 and the label to "42.4  %"; the default locale
     * decides the decimal mark.
     */
    public void refreshCircle(float value) {
        circleChat.setValue(value);
        prefentTextView.setText(String.format("%.1f", value) + "  %");
    }



}
