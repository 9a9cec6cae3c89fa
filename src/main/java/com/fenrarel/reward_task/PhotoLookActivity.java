/*
 * Full-screen image viewer. onCreate reads the intent extras once and loads either a local file or
 * a URL into the single ImageView with Glide. A tap on the image closes the screen. When deletion
 * is allowed, the delete label gets a listener that returns a result to the caller and then
 * finishes.
 */
package com.fenrarel.reward_task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;

import java.io.File;

/**
 * 看大图：显示本地图片（extra "filePath"）或网络图片（extra "url"），点图片返回。
 * "status" 为 true（不传也是）时可删除：结果码 1001，带 isClear = true，调用方据此去掉已选的图片。
 */
public class PhotoLookActivity extends BaseActivity {

    private static final int RESULT_CODE_CLEAR = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_look);
        ImageView ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        String filePath = getIntent().getStringExtra("filePath");
        String url = getIntent().getStringExtra("url");
        // filePath wins when both extras are set. If neither is set, the image stays empty, but
        // tapping it still closes the screen.
        if (!TextUtils.isEmpty(filePath)) {
            Glide.with(this).load(new File(filePath)).into(ivPhoto);
        } else if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(ivPhoto);
        }
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View tvDelete = findViewById(R.id.tv_delete);
        // The default is true, so a caller must pass status=false to hide deletion; in that case
        // no listener is attached.
        if (getIntent().getBooleanExtra("status", true)) {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("isClear", true);
                    // Only this path sets a result. Closing by tapping the image leaves the
                    // activity's default result.
                    setResult(RESULT_CODE_CLEAR, data);
                    finish();
                }
            });
        }
    }
}
