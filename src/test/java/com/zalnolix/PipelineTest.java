package com.zalnolix;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
    @Test
    public void inflates() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View v = LayoutInflater.from(a).inflate(R.layout.activity_message, null);
        assertNotNull(v);
    }
}
