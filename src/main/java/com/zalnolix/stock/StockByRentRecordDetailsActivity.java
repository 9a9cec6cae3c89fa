/*
 * Shows one stock rent record passed in through Intent extras and lets the user cancel it while it
 * is still in progress. onCreate copies the extras into fields before initViews reads them to fill
 * the labels, compute the total and map the status code to text, colour and button visibility.
 * Pressing the confirm button sends the trade id to the rent-cancel endpoint. On success it posts
 * a refresh event on the default EventBus and closes the screen.
 */
package com.zalnolix.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**租借记录详情**/
public class StockByRentRecordDetailsActivity extends BaseActivity {
    private TextView leaseStatusTv,codeTv,nameTv,countTv,dateTv,statusTv,moneyTv;
    private Button confirmBtn;

    /**
     * Record fields are copied once from the Intent. Absent string extras stay null, and amount
     * and price fall back to 0.
     */
    private String stockCode;
    private String stockName;
    private int amount;
    private String buyer;
    private String status;
    private String statusDesc;
    private String rentDate;
    private double price;
    private String unitId;
    private String tradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_record_details);
        if(getIntent() != null){
            stockCode = getIntent().getStringExtra("stock_code");
            stockName = getIntent().getStringExtra("stock_name");
            amount = getIntent().getIntExtra("amount" , 0);
            buyer = getIntent().getStringExtra("buyer");
            status = getIntent().getStringExtra("status");
            statusDesc = getIntent().getStringExtra("status_desc");
            rentDate = getIntent().getStringExtra("rent_date");
            tradeId = getIntent().getStringExtra("trade_id");
            unitId = getIntent().getStringExtra("unit_id");
            price = getIntent().getDoubleExtra("price" , 0);
        }
        initViews();
    }

    private void initViews(){
        setTopTitle("糖卡租借详情");
        setTopBackListener();
        leaseStatusTv = (TextView) findViewById(R.id.lease_status_textview);
        codeTv = (TextView) findViewById(R.id.code_textview);
        nameTv = (TextView) findViewById(R.id.name_textview);
        countTv = (TextView) findViewById(R.id.count_textview);
        dateTv = (TextView) findViewById(R.id.date_textview);
        statusTv = (TextView) findViewById(R.id.status_textview);
        moneyTv = (TextView) findViewById(R.id.money_textview);
        confirmBtn = (Button) findViewById(R.id.confirm_btm);


        // Without a trade id the click does nothing. Otherwise the progress dialog is shown before
        // the request, and each callback in cancelRentStock dismisses it again.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(!TextUtils.isEmpty(tradeId)) {
                    dialogShow();
                    cancelRentStock();
                }
            }
        });

        codeTv.setText(TextUtils.isEmpty(stockCode) ? "" : stockCode);
        nameTv.setText(TextUtils.isEmpty(stockName) ? "" :stockName);
        countTv.setText(String.valueOf(amount));
        // rentDate holds a number of months, so "3" is shown as "3个月".
        dateTv.setText(TextUtils.isEmpty(rentDate) ? "" :rentDate +"个月");

        // Total rent is months × unit price × count. For example, rentDate "3", price 2.0 and
        // amount 10 give 60.0 before NumberUtils turns it into a string. rentDate must parse as a
        // number here; without it the money label keeps its layout text.
        if(!TextUtils.isEmpty(rentDate)){
            moneyTv.setText(NumberUtils.roundToString(Double.parseDouble(rentDate)*price*amount));
        }

        // Status codes: "2" and "4" mean completed, "3" rejected, "0" in progress and "1"
        // cancelled. Only "0" makes the cancel button visible here. Any other non-empty code
        // leaves the labels as the layout sets them.
        if(!TextUtils.isEmpty(status)) {
            if(status.equals("2") || status.equals("4")){
                leaseStatusTv.setText("已完成");
                statusTv.setText("已完成");
                leaseStatusTv.setTextColor(getResources().getColor(R.color.textcolor_0eb472));
            }else if(status.equals("3")){
                leaseStatusTv.setText("知府已拒绝");
                statusTv.setText("知府已拒绝");
                leaseStatusTv.setTextColor(getResources().getColor(R.color.textcolor_ff4876));
            }else if(status.equals("0")){
                leaseStatusTv.setText("进行中");
                confirmBtn.setVisibility(View.VISIBLE);
                statusTv.setText("进行中");
                leaseStatusTv.setTextColor(getResources().getColor(R.color.textcolor_0eb472));
            }else if(status.equals("1")){
                leaseStatusTv.setText("已取消");
                statusTv.setText("已取消");
                leaseStatusTv.setTextColor(getResources().getColor(R.color.fenrarel_text_color1));
            }
        }else{
            // With no status at all, the lease label and the cancel button are both hidden.
            statusTv.setText("");
            leaseStatusTv.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the trade id as "id" together with the session token from ZalnolixUtil.getST. An
     * invalid-login result passes the message to showLoginOther. A failure toasts the server
     * message and keeps the screen open, so the user can try again.
     */
    private void cancelRentStock(){
        HashMap<String , String> params = new HashMap<String, String>();
        params.put("id" , tradeId);
        AsyncHttpUtils.operation(this , ZalnolixUtil.getST(this) , "http://api.stock.example/stock-rent/rent-cancel" , params , new ValidateLoginCallback() {
            @Override public void tgtInvalid(String returnMsg) {
                dialogDismiss();
                showLoginOther(returnMsg);
            }

            @Override public void failure(String msg) {
                dialogDismiss();
                ToastUtils.showShortToast(StockByRentRecordDetailsActivity.this, msg);
            }

            @Override public void success(String res) {
                dialogDismiss();
                ToastUtils.showShortToast(StockByRentRecordDetailsActivity.this , "已取消租借...");
                // Notifies subscribers registered under the tag "refrush.stock.rent.record". The
                // payload is an empty string, so the tag alone identifies the event.
                EventBus.getDefault().post("" , "refrush.stock.rent.record");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog that is still showing when the screen goes away, for example if
        // the activity is destroyed before the cancel request answers.
        dialogDismiss();
        super.onDestroy();
    }
}
