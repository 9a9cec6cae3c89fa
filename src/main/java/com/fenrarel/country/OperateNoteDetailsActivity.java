/*
 * Shows one business log entry, fetched by the "code" and "month" extras sent from the list
 * screen. initViews binds the text views and reads the extras. initData then sends a request
 * through AsyncHttpUtils with the value from ZalnolixUtil.getST. Its callback fills the views on
 * success, or switches loadDataView to error or no-data, and the retry click runs initData again.
 */
package com.fenrarel.country;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.country.entity.BusinessQueryItem;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.LoadDataView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;

/**
 * 经营日志详情
 */

public class OperateNoteDetailsActivity extends BaseActivity {
    private LoadDataView loadDataView;
    private AlertDialog loginInvalidDialog = null;
    private TextView numbetTextView;
    private TextView dateTextView;
    private TextView typeTextView;
    private TextView moneyTextView;
    private TextView tipTextView;
    private String month;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_note_details);
        initViews();
    }

    private void initViews() {
        setTopTitle("经营日志详情");
        ImageView topLeftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        topLeftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateNoteDetailsActivity.this.finish();
            }
        });
        numbetTextView = (TextView) findViewById(R.id.note_number_textview);
        dateTextView = (TextView) findViewById(R.id.date_textview);
        typeTextView = (TextView) findViewById(R.id.type_textview);
        moneyTextView = (TextView) findViewById(R.id.money_textview);
        tipTextView = (TextView) findViewById(R.id.tips_textview);
        // Both values are read once here and used for every request, including retries.
        month = getIntent().getStringExtra("month");
        code = getIntent().getStringExtra("code");
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.loadStart();
                initData();
            }
        });
        loadDataView.loadStart();
        initData();


    }

    private void initData() {
        String baseUrl = "https://api.app.example/mobile/business/detail/{0}/{1}";
        // code fills the first path slot and month the second.
        String url = MessageFormat.format(baseUrl, code, month);
        AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), url, null, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                showLoginOther(message);
            }

            @Override
            public void failure(String message) {
                loadDataView.loadError();
            }

            @Override
            public void success(String content) {
                BusinessQueryItem item = null;
                try {
                    // A reply that cannot be parsed is logged and shown as no data.
                    item = TempData.getGson().fromJson(content, BusinessQueryItem.class);
                } catch (JsonSyntaxException jse) {
                    jse.printStackTrace();
                }
                if (item != null) {
                    numbetTextView.setText(item.code);
                    dateTextView.setText(item.formatedCreateTime);
                    typeTextView.setText(item.title);
                    // A negative change is shown as is, in one colour. Zero or more gets a "+" and
                    // another colour. Both are shown to four decimals with half-up rounding, so -2
                    // shows "-2.0000" and 3 shows "+3.0000".
                    if (item.change < 0) {
                        moneyTextView.setTextColor(getResources().getColor(R.color.textcolor_0eb472));
                        moneyTextView.setText(String.valueOf(new BigDecimal(item.change).setScale(4, RoundingMode.HALF_UP)));
                    } else {
                        moneyTextView.setTextColor(getResources().getColor(R.color.textcolor_ff6600));
                        moneyTextView.setText("+" + new BigDecimal(item.change).setScale(4, RoundingMode.HALF_UP));
                    }
                    // An empty remark shows a placeholder text instead.
                    tipTextView.setText(TextUtils.isEmpty(item.remakeMobile) ? "暂无" : item.remakeMobile);
                    loadDataView.loadSuccess();
                } else {
                    loadDataView.loadNoData();
                }
            }
        });

    }


}
