/*
 * Lists seven fixed help topics and opens the support chat screen for the tapped one. StatService
 * records a page visit from onResume to onPause. Each tap sends a custom event naming the topic,
 * then starts LoginActivity with the topic position and the row's item id. A tap while offline
 * only shows a message.
 */
package com.fenrarel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.helpdeskdemo.ui.LoginActivity;
import com.fenrarel.utils.StatServiceUtils;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.XListView;

import java.util.Arrays;
import java.util.List;

public class ServiceQuestionListActivity extends BaseActivity {

    private TextView titleTop;
    private ImageView backImageView;
    private XListView xlistviewService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_question_list_layout);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Begin and end use the same page name, so the pair counts as one visit to this page.
        StatService.trackBeginPage(this, "官方客服");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "官方客服");
    }
    private void initView() {
        titleTop = (TextView) findViewById(R.id.titletextview);
        titleTop.setText(R.string.rightmenu_item100);
        backImageView = (ImageView) findViewById(R.id.top_left_imageview);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                StatServiceUtils.trackCustomKVEvent(ServiceQuestionListActivity.this,
                        "setting_click", "easechat_back_click");
            }
        });
        xlistviewService = (XListView) findViewById(R.id.xlistview_service);
        // Pull-to-load and pull-to-refresh are both off because the list content is fixed.
        xlistviewService.setPullLoadEnable(false);
        xlistviewService.setPullRefreshEnable(false);
        xlistviewService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Connectivity is checked on each tap, so no tracking or navigation happens while
                // offline.
                if (!NetworkUtils.isConnected(ServiceQuestionListActivity.this)) {
                    ToastUtils.showLongToast(ServiceQuestionListActivity.this, "未连接到网络.");
                } else {
                    String stateName = "";
                    // Positions 0 to 6 follow the order of the topic list below; any other
                    // position leaves stateName empty, and the event is still sent.
                    switch (position) {
                        case 0:
                            stateName = "easechat_login_click";
                            break;
                        case 1:
                            stateName = "easechat_realname_click";
                            break;
                        case 2:
                            stateName = "easechat_withdrawals_click";
                            break;
                        case 3:
                            stateName = "easechat_stock_click";
                            break;
                        case 4:
                            stateName = "easechat_E_commerce_click";
                            break;
                        case 5:
                            stateName = "easechat_U7_click";
                            break;
                        case 6:
                            stateName = "easechat_other_click";
                            break;
                        default:
                            break;

                    }
                    StatServiceUtils.trackCustomKVEvent(ServiceQuestionListActivity.this,
                            "setting_click", stateName);
                    long locationId =parent.getItemIdAtPosition(position);
                    // message_to carries the position minus one, so the first topic sends -1 and
                    // the third sends 1. locationId is the id the parent reports for that row.
                    Intent intent = new Intent(ServiceQuestionListActivity.this, LoginActivity.class).putExtra("message_to",
                            position-1);
                    intent.putExtra("locationId",locationId);

                    startActivity(intent);

                }
            }
        });
        List<String> list = Arrays.asList(
                "1.登录注册",
                "2.实名认证",
                "3.提现相关",
                "4.糖卡相关",
                "5.电商相关",
                "6.U7手机相关",
                "7.其他问题");
        // Each topic string fills tv_title_name inside one service_question_list_item row.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.service_question_list_item, R.id.tv_title_name, list);
        xlistviewService.setAdapter(adapter);

    }

}
