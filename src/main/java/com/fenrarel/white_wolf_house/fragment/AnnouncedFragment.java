/*
 * Shows the result page for one announced term. The list row passed in the arguments fills the
 * title, winner, unit and price straight away. A request through AnnouncedPresenter fetches only
 * whether the user joined that term. The IAnnouncedView callbacks success, failure and tgtInvalid
 * handle the reply: success parses a JoinEntry, then sets the status line and points the bottom
 * link at either the purchase record screen or the play instructions page. A LoadDataView wraps
 * the content, moves through start, success, no-data and error states, and its retry click resends
 * the same request.
 */
package com.fenrarel.white_wolf_house.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.DateHelper;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.white_wolf_house.Presenter.AnnouncedPresenter;
import com.fenrarel.white_wolf_house.Presenter.view.IAnnouncedView;
import com.fenrarel.white_wolf_house.TurnWorldSymbolActivity;
import com.fenrarel.white_wolf_house.entry.JoinEntry;
import com.fenrarel.white_wolf_house.entry.WolfListEntryTwo;
import com.fenrarel.white_wolf_house.view.CircleTransform;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

public class AnnouncedFragment extends BaseFragment implements IAnnouncedView {

    private LoadDataView loadDataView;
    private LinearLayout llContent;
    private TextView textView;
    private ImageView top_left_imageview;
    private TextView tv_tishi;
    private ImageView iv_warning;
    private TextView tv_join_satae;
    private TextView tv_draw_time;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_title;
    private TextView tv_code;
    private TextView tv_number;
    private TextView tv_qi_num;
    private TextView tv_price;
    private TextView tv_tiaozhuan;
    private TextView tv_qi;
    /**
     * Row from the arguments under the key listBean. Its term_id keys the request, and initData
     * draws every displayed detail from it rather than from the response.
     */
    private WolfListEntryTwo.DataBean.ListBean listBean;
    /**
     * Created only when null, so a recreated view on the same fragment instance reuses it.
     */
    private AnnouncedPresenter announcedPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before the arguments and load view are used, because initData and
        // the load view touch llContent and the text views.
        View view = inflater.inflate(R.layout.fragment_wolf_announced, container, false);
        initView(view);
        if(getArguments()!=null){
            // The cast requires the caller to put a WolfListEntryTwo.DataBean.ListBean under this
            // key.
            listBean = (WolfListEntryTwo.DataBean.ListBean) getArguments().getSerializable("listBean");
        }
        if(announcedPresenter == null){
            announcedPresenter = new AnnouncedPresenter(this);
        }
        // The retry listener calls requestData again, so a failed load can be retried from the
        // error view without recreating the fragment.
        loadDataView = ZalnolixUtil.initLoadDataView(getActivity(), llContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        // The request is started before the static fields are filled. Those fields come only from
        // listBean and do not wait for the reply.
        requestData();
        initData();
        return view;
    }

    /**
     * Sends the status request only while the fragment is attached, and puts the load view into
     * its loading state first. It needs listBean to be set, because term_id is read on every call.
     */
    private void requestData() {
        if(getActivity()!=null){
            if(loadDataView!=null){
                loadDataView.loadStart();
            }
            if(announcedPresenter!=null){
                // Sends the session value from ZalnolixUtil.getST and term_id as a decimal string,
                // so term_id 12 is sent as "12".
                announcedPresenter.requestAnnouncedData(getActivity(), ZalnolixUtil.getST(getActivity()),listBean.term_id+"");
            }
        }
    }

    /**
     * Binds each view once per inflated layout and wires the back arrow.
     */
    private void initView(View view) {
        llContent = view.findViewById(R.id.ll_content);
        top_left_imageview = view.findViewById(R.id.top_left_imageview);
        textView = view.findViewById(R.id.titletextview);
        tv_tishi = view.findViewById(R.id.tv_tishi);
        tv_draw_time = view.findViewById(R.id.tv_draw_time);
        iv_head = view.findViewById(R.id.iv_head);
        iv_warning = view.findViewById(R.id.iv_warning);
        tv_name = view.findViewById(R.id.tv_name);
        tv_title = view.findViewById(R.id.tv_title);
        tv_code = view.findViewById(R.id.tv_code);
        tv_number = view.findViewById(R.id.tv_number);
        tv_qi = view.findViewById(R.id.tv_qi);
        tv_qi_num = view.findViewById(R.id.tv_qi_num);
        tv_price = view.findViewById(R.id.tv_price);
        tv_join_satae = view.findViewById(R.id.tv_join_satae);
        tv_tiaozhuan = view.findViewById(R.id.tv_tiaozhuan);
        top_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fills the page from listBean only. For term_num "2", the title reads 第2期白狼府.
     */
    private void initData() {
        textView.setText("第"+listBean.term_num+"期白狼府");
        tv_tishi.setText("第"+listBean.term_num+"期白狼府府主已揭晓");
        // The draw time shows hours and minutes, while ipo_time below shows only the date.
        tv_draw_time.setText(DateHelper.transferLongToDate("yyyy.MM.dd HH:mm",listBean.draw_time));
        // Loads the winner photo through CircleTransform, so the avatar is drawn as a circle.
        Glide.with(getActivity()).load(listBean.user_photo)
                .transform(new CircleTransform(getActivity())).into(iv_head);
        tv_name.setText(listBean.user_nickname);
        tv_title.setText(listBean.unit_name);
        tv_code.setText(listBean.stock_code);
        tv_number.setText(DateHelper.transferLongToDate("yyyy.MM.dd",listBean.ipo_time));
        tv_qi.setText("第"+listBean.term_num+"期");
        tv_qi_num.setText(listBean.term_code);
        // The double price is concatenated directly, so 101.0 appears as 101.0元 with no fixed
        // decimals.
        tv_price.setText(listBean.price+"元");
    }

    /**
     * Ignores the reply once the fragment is detached. Empty content shows a toast and the no-data
     * state.
     */
    @Override
    public void success(String content) {
        if(getActivity()!=null){
            // An empty string and null are both treated as bad data.
            if(TextUtils.isEmpty(content)){
                ToastUtils.showShortToast(getActivity(),"数据错误");
                if(loadDataView!=null){
                    loadDataView.loadNoData();
                }
            }else{
                JoinEntry joinEntry = ZalnolixUtil.fromJson(getActivity(),content, JoinEntry.class);
                // A parse that returns null shows no-data without any toast, unlike the
                // empty-content case above.
                if(joinEntry==null){
                    if(loadDataView!=null){
                        loadDataView.loadNoData();
                    }
                }else{
                    if(loadDataView!=null){
                        loadDataView.loadSuccess();
                    }
                    // Only join_term decides the layout. The other JoinEntry fields are not read
                    // here.
                    boolean join_term = joinEntry.isJoin_term();
                    if(join_term){
                        tv_join_satae.setText("您已参与本期白狼府活动");
                        tv_join_satae.setTextColor(Color.parseColor("#333333"));
                        tv_tiaozhuan.setText("翻天符购买记录");
                        iv_warning.setImageResource(R.mipmap.wolf_wancheng);
                        // The click listener is replaced on every successful reply, so repeated
                        // replies never stack handlers.
                        tv_tiaozhuan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(getActivity(), TurnWorldSymbolActivity .class);
                                // Passes term_num as a String extra under the key termNum.
                                intent.putExtra("termNum",listBean.term_num);
                                startActivity(intent);
                            }
                        });
                    }else {
                        tv_join_satae.setText("您未参与本期白狼府活动");
                        tv_join_satae.setTextColor(Color.parseColor("#999999"));
                        tv_tiaozhuan.setText("玩法说明");
                        iv_warning.setImageResource(R.mipmap.warning_glay);
                        // Users who did not join get the lighter #999999 text, the grey warning
                        // icon and a link to the play instructions web page.
                        tv_tiaozhuan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BasicWebActivity.start(getActivity(), "玩法说明", "https://cdn.app.example/ui/mobile/playInstructions/playInstructions.html", false);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Shows the error state even when the fragment is detached, but shows the toast of the message
     * only while it is attached.
     */
    @Override
    public void failure(String content) {
        if(loadDataView!=null){
            loadDataView.loadError();
        }
        if(getActivity()!=null){
            ToastUtils.showLongToast(getActivity(),content);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Passes the session-invalid message to BaseFragment's showLoginOther.
     */
    @Override
    public void tgtInvalid(String content) {
        showLoginOther(content);
    }
}
