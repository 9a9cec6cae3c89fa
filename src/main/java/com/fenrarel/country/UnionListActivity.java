/*
 * Shows a union's member units in a sticky-header list, with a top-right badge for pending
 * applications and an icon that opens UnionApplyListActivity. Every onResume calls loadData, which
 * creates the presenter on first use and sends two requests: the unit list, sorted before display,
 * and the application count, which is parsed here with Gson. Removing a unit reloads the data,
 * posts refresh events and closes the screen. The badge is set from the count extra, from the
 * count response, and through refresh_apply_count events.
 */
package com.fenrarel.country;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.fenrarel.country.adapter.UnionListAdapter;
import com.fenrarel.country.entity.ApplyNumEntity;
import com.fenrarel.country.entity.UnionUnitEntity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.country.presenter.UnionListPresenter;
import com.fenrarel.country.presenter.view.IUnionView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.TempData;
import com.zalnolix.view.LoadDataView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 联盟郡列表页
 */
public class UnionListActivity extends XBaseActivity implements IUnionView{
    private StickyListHeadersListView slhlv;
    private UnionListAdapter adapter;
    private List<UnionUnitEntity> mList = new ArrayList<>();
    private UnionListPresenter mPresenter;
    private String mUnionId;
    /**
     * Holds the count extra as text, and initTopTitle strips any "+" from it in place.
     */
    private String count;
    private String mUnionName;
    /**
     * Passed on as the id for the application list, separately from mUnionId.
     */
    private String district_union_id;
    private TextView topRightTextView2;
    private LoadDataView loadDataView;
    /**
     *
     * @param context
     * @param id 联盟郡Id
     * @param count 联盟郡申请总数
     * @param name 联盟郡名称
     * @param district_union_id district_union_id
     */
    public static void start(Context context,String id,String count,String name,String district_union_id) {
        Intent starter = new Intent(context, UnionListActivity.class);
        starter.putExtra("id",id);
        starter.putExtra("count",count);
        starter.putExtra("name",name);
        starter.putExtra("district_union_id",district_union_id);
        context.startActivity(starter);
    }

    @Override
    public int getContentId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_union_list;
    }

    @Override
    public XBaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_union_list);
        if(getIntent()!=null){
            mUnionId = getIntent().getStringExtra("id");
            count = getIntent().getStringExtra("count");
            mUnionName = getIntent().getStringExtra("name");
            district_union_id = getIntent().getStringExtra("district_union_id");
        }
        // Extras are read first because initTopTitle shows count and the apply icon uses
        // district_union_id.
        initTopTitle();
        initView();
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                loadData();
            }
        });
        // No request is sent here, because onResume, which follows onCreate, calls loadData.
        loadDataView.changeStatusView(ViewStatus.START);
    }

    /**
     * Both requests share one st value and union id, and their results arrive separately in
     * requestUnionListData and getDistrictApplyNum.
     */
    private void loadData(){
        if(mPresenter == null){
            mPresenter = new UnionListPresenter(this);
        }
        String st = ZalnolixUtil.getST(this);
        mPresenter.requestUnionListData(this,st,mUnionId);
        mPresenter.getDistrictApplyNum(this,st,mUnionId);
    }

    @Override
    public void requestUnionListData(boolean isSucces, String message, List<UnionUnitEntity> list) {
        if(isSucces){
            // Clearing first makes each reload replace the rows, and Collections.sort orders them
            // by UnionUnitEntity's own comparison.
            mList.clear();
            if(list!=null && list.size()>0){
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
                mList.addAll(list);
                Collections.sort(mList);
                adapter.notifyDataSetChanged();
            }else{
                // Notifying on an empty result removes rows left from an earlier load.
                adapter.notifyDataSetChanged();
                loadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        }else{
            // On failure the previous rows stay, and the failure view and message are shown.
            loadDataView.changeStatusView(ViewStatus.FAILURE);
            makeShortToast(message);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "refresh_apply_count")
    public void refreshCount(int count){
        topRightTextView2.setText(String.valueOf(count));
        if(count == 0){
            topRightTextView2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list and count are requested again after returning from
        // another screen.
        loadData();
    }

    private void initTopTitle(){
        setTopTitle("联盟郡");
        ImageView topLeftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        ImageView topRightImageView = (ImageView) findViewById(R.id.top_right_imageview);
        topRightTextView2 = (TextView) findViewById(R.id.top_right_textview2);
        topRightImageView.setVisibility(View.VISIBLE);
        topRightTextView2.setVisibility(View.VISIBLE);
        // Shown as received, then parsed: "99+" displays as 99+ and parses as 99. "0" hides the
        // badge, non-numeric text throws and leaves it visible, and null or empty hides it.
        topRightTextView2.setText(count);
        if(count != null && count.contains("+")){
            count = count.replace("+","");
        }
        if(!TextUtils.isEmpty(count)){
            try{
            int itemCount = Integer.parseInt(count);
            if(itemCount == 0){
                topRightTextView2.setVisibility(View.GONE);
            }
            }catch (Exception e){
            }
        }else{
            topRightTextView2.setVisibility(View.GONE);
        }
        topRightImageView.setImageResource(R.mipmap.shenqing);
        if (topLeftImageView != null) {
            topLeftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        topRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applications are opened by district_union_id, not by mUnionId.
                UnionApplyListActivity.start(UnionListActivity.this,district_union_id,mUnionName);
            }
        });
    }

    private void initView(){
        slhlv = (StickyListHeadersListView) findViewById(R.id.slhlv_country);
        adapter = new UnionListAdapter(this,mList);
        adapter.setIPleaseOut(new UnionListAdapter.IPleaseOut() {
            @Override
            public void pleaseOut(UnionUnitEntity entity) {
                // Relies on mPresenter created by loadData in onResume. entity.companyId
                // identifies the unit to remove.
                mPresenter.pleaseOut(UnionListActivity.this, ZalnolixUtil.getST(UnionListActivity.this),mUnionId,entity.companyId);
            }
        });
        slhlv.setAdapter(adapter);
    }

    @Override
    public void pleaseOut(boolean issuccess, String message) {
        if(issuccess){
            loadData();
            makeShortToast(message);
            EventBus.getDefault().post(true,"refresh_unit_info_fragment");
            EventBus.getDefault().post(true,"refresh_county");
            // The reload is started and the events are posted before this screen closes.
            finish();
        }else{
            makeShortToast(message);
        }
    }

    @Override
    public void getDistrictApplyNum(boolean issuccess, String message) {
        if(issuccess){
            try{
                // message is parsed as a JSON array of ApplyNumEntity. Each element posts its
                // apply_num and overwrites the badge, so with several elements the last one is
                // shown.
                Type listtype = new TypeToken<List<ApplyNumEntity>>(){}.getType();
                List<ApplyNumEntity> applyNumList = TempData.getGson().fromJson(message,listtype);
                if (applyNumList != null && applyNumList.size()>0) {
                    for(ApplyNumEntity applyNumEntity:applyNumList){
                        EventBus.getDefault().post(applyNumEntity.apply_num,"refresh_apply_count");
                        topRightTextView2.setText(String.valueOf(applyNumEntity.apply_num));
                        topRightTextView2.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty or null array, or a parse error, posts 0 and hides the badge, while
                    // an unsuccessful request changes nothing.
                    EventBus.getDefault().post(0,"refresh_apply_count");
                    topRightTextView2.setVisibility(View.GONE);
                }
            }catch (Exception e){
                EventBus.getDefault().post(0,"refresh_apply_count");
                topRightTextView2.setVisibility(View.GONE);
            }
        }
    }
}
