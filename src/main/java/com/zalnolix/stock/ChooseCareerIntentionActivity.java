/*
 * Screen where the user picks a career intention from three images in a cover flow and saves it.
 * On create it fetches whether a change is allowed and keeps the server's canChange. The image on
 * top sets perference to a code, and the confirm button then blocks, opens
 * ChooseIntentionFuActivity, or shows a confirmation dialog. Confirming sends the code through
 * AdjustmentIntentionPresenter, which answers through saveIntentionSuccess or
 * saveIntentionFailure.
 */
package com.zalnolix.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ProfessionIntentionEntity;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.talents.presenter.AdjustmentIntentionPresenter;
import com.zalnolix.talents.view.AdjustmentIntentionInterface;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.CoverFlowAdapter;
import com.zalnolix.view.CoverFlowView;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

//选择职业意向界面

public class ChooseCareerIntentionActivity extends BaseActivity implements AdjustmentIntentionInterface {

    /**
     * Server text read with Boolean.parseBoolean. It stays null until getIntention succeeds, and
     * null or anything other than "true" (case ignored) blocks changes.
     */
    private String canChange;
    private Button confirmBtn;
    private CoverFlowView coverFlowView;
    /**
     * Holds the three images in cover flow order. initViews fills it before the adapter is
     * attached, so the adapter never sees an empty list.
     */
    private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
    /**
     * Code of the image on top: "5", "2" or "1". The starting "0" matches none of the confirm
     * branches, so a click does nothing until imageOnTop has set a code.
     */
    private String perference = "0";
    private LoadDataView loadDataView;
    private AlertDialog personAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_career_intention);
        // Tapping retry on the load view resets it to START and fetches again, the same two steps
        // onCreate runs after initViews.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDataView.changeStatusView(ViewStatus.START);
                getIntention();
            }
        });
        initViews();
        loadDataView.changeStatusView(ViewStatus.START);
        getIntention();
    }


    private void initViews(){
        setTopBackListener();
        setTopTitle("职业意向");
        coverFlowView = (CoverFlowView) findViewById(R.id.coverflow);
        confirmBtn = (Button) findViewById(R.id.btn_commit);
        MyCoverFlowAdapter adapter = new MyCoverFlowAdapter();
        bitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_buyi));
        bitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_baifuzhang));
        bitmapList.add(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_zhifu));
        coverFlowView.setAdapter(adapter);
        coverFlowView.setCoverFlowListener(new CoverFlowView.CoverFlowListener<MyCoverFlowAdapter>() {
            @Override
            public void imageOnTop(CoverFlowView<MyCoverFlowAdapter> view, int position, float left, float top, float right, float bottom) {
                // Maps the cover flow position to a code: 0 gives "5", 1 gives "2", and any other
                // position, here only 2, gives "1".
                if (position == 0){
                    perference = "5";
                }else if (position == 1){
                    perference = "2";
                }else {
                    perference = "1";
                }
            }
            @Override
            public void topImageClicked(CoverFlowView<MyCoverFlowAdapter> view, int imageIndex) {
            }
            @Override
            public void invalidationCompleted() {
            }
        });

        //根据选择按钮的选中结果，判断用户的选择
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before a successful fetch canChange is null, which parses to false, so the
                // button only shows the limit toast.
                if (!Boolean.parseBoolean(canChange)){
                    ToastUtils.showShortToast(ChooseCareerIntentionActivity.this, "7天内只能修改一次职业意向");
                }else {
                    if (perference.equals("5")){
                        String name = "布衣";
                        showMyDialog(name);
                    }else if (perference.equals("2")){
                        // Code "2" opens ChooseIntentionFuActivity and closes this screen instead
                        // of saving from here.
                        Intent intent = new Intent(ChooseCareerIntentionActivity.this, ChooseIntentionFuActivity.class);
                        startActivity(intent);
                        finish();
                    }else if (perference.equals("1")){
                        String name = "知府";
                        showMyDialog(name);
                    }
                }

            }
        });
    }

    //请求保存选择的意向
    private void requestSaveIntention() {
        // The token comes from the "basic_st" preference, while getIntention uses ZalnolixUtil.getST.
        String st = PreferenceUtils.getPrefString(ChooseCareerIntentionActivity.this, "basic_st", "");
        AdjustmentIntentionPresenter adjustmentIntentionPresent = new AdjustmentIntentionPresenter(this);
        // A progress dialog is shown before the request, and saveIntentionSuccess or
        // saveIntentionFailure dismisses it.
        if (!TextUtils.isEmpty(perference)) {
            dialogShow();
            adjustmentIntentionPresent.requsetSave(this, st, perference,null);
        }
    }

    //请求获取用户的职业意向
    private void getIntention(){
        String url = "https://api.nms.example/mobile/talent-market/get-user-perference";
        String st = ZalnolixUtil.getST(ChooseCareerIntentionActivity.this);
        AsyncHttpUtils.loadData(ChooseCareerIntentionActivity.this, st, url, null, new ValidateLoginCallback() {
            @Override
            public void success(String result) {
                ProfessionIntentionEntity professionIntentionEntity = null;
                // A malformed body is swallowed and leaves the entity null, which switches the
                // view to EMPTY rather than FAILURE.
                try {
                    professionIntentionEntity = TempData.getGson().fromJson(result, ProfessionIntentionEntity.class);
                }catch (Exception e){

                }
                if (professionIntentionEntity != null){
                    canChange = professionIntentionEntity.canChange;
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                }else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }

            @Override
            public void failure(String result) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShortToast(ChooseCareerIntentionActivity.this,result);
            }

            @Override
            public void tgtInvalid(String result) {
                // An invalid login shows FAILURE and passes the server message to showLoginOther.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                showLoginOther(result);
            }
        });

    }

    @Override
    public void tgtInvalid(String message) {
    }

    @Override
    public void saveIntentionSuccess(String message) {
        dialogDismiss();
        // Shows the msg field when the reply parses and has one, and the raw reply otherwise. The
        // screen then finishes in every case.
        BaseProtocol baseProtocol = null;
        try {
            baseProtocol = TempData.getGson().fromJson(message, BaseProtocol.class);
        } catch (Exception e) {
        }
        if (baseProtocol != null) {
            if (baseProtocol.msg != null) {
                ToastUtils.showLongToast(this, baseProtocol.msg);
            } else {
                ToastUtils.showLongToast(this, message);
            }
        } else {
            ToastUtils.showLongToast(this, message);
        }
        finish();
    }

    @Override
    public void saveIntentionFailure(String message) {
        // Unlike success, failure only toasts the message and leaves the screen open.
        dialogDismiss();
        ToastUtils.showLongToast(this,message);
    }


    //职业意向图片轮播的适配器
    class MyCoverFlowAdapter extends CoverFlowAdapter {
        public MyCoverFlowAdapter() {
            curMode = 1003;
        }


        @Override
        public int getCount() {
            return bitmapList.size();
        }

        @Override
        public Bitmap getImage(int position) {
            // The modulo wraps any index into the three bitmaps, so position 4 gives index 1.
            return bitmapList.get(position % bitmapList.size());
        }
    }


    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    //弹框提示改变职业意向
    private void showMyDialog(String name){
        View view = getLayoutInflater().inflate(R.layout.buy_succeed, null);
        TextView tvAlertDialogContext = (TextView) view.findViewById(R.id.tv_alertDialog_context);
        tvAlertDialogContext.setTextSize(16);
        tvAlertDialogContext.setTextColor(getResources().getColor(R.color.message_text_color1));
        tvAlertDialogContext.setText("职业意向变更为"+name);
        TextView tvIntention = (TextView) view.findViewById(R.id.tv_intention);
        tvIntention.setVisibility(View.VISIBLE);
        RelativeLayout showAdialog = (RelativeLayout) view.findViewById(R.id.rl_show);
        // Back and outside touches cannot dismiss the dialog. Only the positive button saves, and
        // the negative one just closes it.
        personAlertDialog = new AlertDialog.Builder(this,R.style.dialogTheme).setView(showAdialog)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //保存修改的选择
                        requestSaveIntention();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).create();
        if (!personAlertDialog.isShowing()) {
            personAlertDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog in case a save is still pending when the screen is
        // destroyed.
        dialogDismiss();
    }
}
