/*
 * Lets the user pick a jun and then a unit, or only a unit, and announces the choice by broadcast.
 * onCreate asks the presenter for data using the stored "basic_st" preference, then initView wires
 * the title bar and builds a horizontal RecyclerView of juns and a GridView of units.
 * getDataSuccess parses the JSON reply and, by role value 3 or 4, fills either the grid alone or
 * both lists. Tapping a jun stores its id through junFuResult and swaps the grid's units;
 * FuAdapter gets the same callback for unit picks, which ends in skip(). skip() checks junId, fuId
 * and roleTypeValue, sends the broadcast and closes the screen.
 */
package com.zalnolix.country;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.country.adapter.FuAdapter;
import com.zalnolix.country.presenter.MansionPrefectureCutPresenter;
import com.zalnolix.country.presenter.view.MansionPrefectureCutView;
import com.zalnolix.entity.JunEntity;
import com.zalnolix.entity.MansionPrefecturEntity;
import com.zalnolix.entity.UnitItemEntity;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;

public class MansionPrefectureCutActivity extends BaseActivity implements MansionPrefectureCutView{
    private ImageView backImageView;
    /**
     * Selected jun id read by skip(); set to "0" by resultJunData when the tapped jun has an empty
     * id, and filled from the first jun on binding while that jun is checked.
     */
    private String junId;
    /**
     * Selected unit id; null until FuAdapter reports a pick, and reset to null whenever another
     * jun is tapped.
     */
    private String fuId;
    /**
     * Handed to FuAdapter in fillData.
     */
    private String unitId="0";//单位id
    private GridView gridMansion;
    private MansionPrefectureCutPresenter mansionPresenter;
    private GalleryAdapter junAdapter;
    private FuAdapter fuAdapter;
    private TextView titleTextView;
    private TextView confirmTextView;
    /**
     * Set only in getDataSuccess, so it stays 0 until data arrives; skip() acts only on 3 or 4, so
     * before then the confirm button does nothing.
     */
    private int roleTypeValue;
    private RecyclerView recyclerView;
    /**
     * Still null when fillData runs, so the jun list starts empty; getDataSuccess builds it for
     * role 4 and hands it to the adapter.
     */
    private ArrayList<JunEntity> junEntities;
    private LinearLayout llTopHoruzontal;
    private LoadDataView loadDataView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mansion_prefecture_cut);
        if(getIntent()!=null){
            // Replaces the "0" default with the extra's value, which is null if the caller did not
            // put "unitId".
            unitId=getIntent().getStringExtra("unitId");
        }
        mansionPresenter=new MansionPrefectureCutPresenter(this);
        // Must come before the next line, because it is what creates loadDataView.
        initViewGroup(R.id.ll_mansion);
        if (loadDataView != null) {
            loadDataView.changeStatusView(ViewStatus.START);
        }
        //http请求
        requsetMansionPrefectureCut();
        initView();
    }
    //http请求
    private void requsetMansionPrefectureCut(){
        // The stored "basic_st" value, or "" if none was saved, goes to the presenter, whose reply
        // arrives in getDataSuccess or getDataFailure.
        String resultST = PreferenceUtils.getPrefString(MansionPrefectureCutActivity.this, "basic_st", "");
        mansionPresenter.getMobile(MansionPrefectureCutActivity.this,resultST);;
    }
    private void initView(){
        //标题头部
        titleTextView= (TextView) findViewById(R.id.titletextview);
        titleTextView.setTextSize(16);
        titleTextView.setText("府郡切换");
        confirmTextView= (TextView) findViewById(R.id.top_right_textview);
        confirmTextView.setText("确定");
        confirmTextView.setTextSize(14);
        confirmTextView.setVisibility(View.VISIBLE);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               skip();
            }
        });
        backImageView= (ImageView) findViewById(R.id.top_left_imageview);
        if(backImageView!=null){
            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        llTopHoruzontal= (LinearLayout) findViewById(R.id.ll_top_horuzontal);
        recyclerView= (RecyclerView) findViewById(R.id.horuzontal_top_recyclerView);
        //内容gv
        gridMansion= (GridView) findViewById(R.id.gv_mansion);
        // Creates junAdapter and fuAdapter, which getDataSuccess later fills.
        fillData();
    }
    //填充数据
    private void fillData(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        // Horizontal so the juns read as a single scrolling strip above the grid.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //适配器
        junAdapter = new GalleryAdapter(MansionPrefectureCutActivity.this, junEntities);
        //给Recyclerview设置适配器
        recyclerView.setAdapter(junAdapter);

        // junFuResult lets FuAdapter report a chosen unit back into this activity.
        fuAdapter=new FuAdapter(MansionPrefectureCutActivity.this,unitId,junFuResult);
        gridMansion.setAdapter(fuAdapter);
    }
    //填充修改后的头部数据和当前内容
    public static interface JunFuResultClass{
        public void resultJunData(String junId,String junName);
        public void resultFuData(String fuId,String fuName);
    }
    /**
     * Inner class so it can set junId and fuId directly and reach fuAdapter when a jun is tapped.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>{
        private LayoutInflater mInflater;
        private ArrayList<JunEntity> junEntity;
        public GalleryAdapter(Context context, ArrayList<JunEntity> junEntity){
            mInflater = LayoutInflater.from(context);
            this.junEntity=junEntity;
        }
        /**
         * Only swaps the list reference; callers call notifyDataSetChanged themselves.
         */
        public void setData(ArrayList<JunEntity> junEntity){
            this.junEntity=junEntity;
        }
        @Override
        public int getItemCount(){
            return junEntity != null ? junEntity.size() : 0;
        }
        public JunEntity getItem(int position) {
            // Returns null for an index at or past the end or when no list is set.
            return junEntity != null && position < getItemCount() ? junEntity.get(position) : null;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
            View view = mInflater.inflate( R.layout.mansion_prefecture_item, viewGroup,false);
            return new ViewHolder(view);
        }
        /**
         * Reused by every bind; clicks read their values from view tags set below, not from this
         * field.
         */
        private JunEntity junEntityVaule;
        /**
         * Keeps exactly one jun checked: with four juns and id 2, items 0, 1 and 3 become
         * unchecked and item 2 checked, then the whole strip redraws.
         */
        private void refrushData(int id){
            for(int i = 0; i < junEntity.size(); i++){
                if(id == i){
                    junEntity.get(i).isCheck = true;
                }else{
                    junEntity.get(i).isCheck = false;
                }
            }
            junAdapter.notifyDataSetChanged();
        }
        @Override
        public void onBindViewHolder( ViewHolder viewHolder, final int i){
            // While the first jun is still the checked one, its id becomes the current junId, so
            // confirming without a tap uses it.
            if(getItem(0).isCheck){
                junId=junEntity.get(0).junId;
            }
            // The checked jun is drawn white on red; the others black on the bordered shape.
            if (getItem(i).isCheck) {
                viewHolder.mTxt.setTextColor(getResources().getColor(R.color.white));
                viewHolder.item_classify_list_layout.setBackgroundColor(getResources().getColor(R.color.red_normal_new));
            } else {
                viewHolder.mTxt.setTextColor(getResources().getColor(R.color.black));
                viewHolder.item_classify_list_layout.setBackgroundResource(R.drawable.basic_border_green_buy_count_middle_shape);
            }
            junEntityVaule =getItem(i);
                if (junEntity != null) {
                    viewHolder.mTxt.setText(junEntityVaule.junName);
                    //给其添加tag
                    viewHolder.itemView.setTag(junEntityVaule.junId);
                    viewHolder.itemView.setTag(789456122, junEntityVaule.junName);
                    viewHolder.itemView.setTag(789456123, junEntityVaule.unitItemEntities);
                    //给其添加点击事件
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //刷新适配器
                            refrushData(i);
                            String junId="";
                            String junName="";
                            if(view.getTag()!=null){
                                junId=String.valueOf(view.getTag());
                                junName=String.valueOf(view.getTag(789456122));
                                // Dropping the old unit makes sure skip() never sends a unit
                                // picked under a different jun.
                                fuId=null;
                            }
                             // The unit list of the tapped jun, stored on the view at bind time.
                             ArrayList<UnitItemEntity> unitDataunitData =(ArrayList<UnitItemEntity>) view.getTag(789456123);
                            //回调选中的郡
                            junFuResult.resultJunData(junId, junName);
                            fuAdapter.setFuData(unitDataunitData);
                            fuAdapter.notifyDataSetChanged();

                        }
                    });
                }
        }
        class ViewHolder extends RecyclerView.ViewHolder{
            TextView mTxt;
            RelativeLayout item_classify_list_layout;
            public ViewHolder(View view){
                super(view);
                mTxt = (TextView) view.findViewById(R.id.classify_name_textview);
                item_classify_list_layout = (RelativeLayout) view.findViewById(R.id.item_classify_list_layout);
            }
        }
    }
    //接口回调
    private JunFuResultClass junFuResult=new JunFuResultClass() {
        // Saves a tapped jun's id; an empty or null id, as carried by the appended "other" entry,
        // becomes "0".
        @Override
        public void resultJunData(String junId, String junName) {
            if (!TextUtils.isEmpty(junId)
                    && !junId.equals("")) {

                MansionPrefectureCutActivity.this.junId = junId;
            } else {
                MansionPrefectureCutActivity.this.junId="0";
            }

        }

        @Override
        public void resultFuData(String fuId, String fuName) {
            // Picking a unit finishes the selection at once, with no need to press confirm.
            MansionPrefectureCutActivity.this.fuId = fuId;
            skip();
        }
    };
    //执行广播
    private void skip(){
        // Role 4 may send a jun, a unit or both; role 3 needs a unit. Any other value, including 0
        // before data loads, does nothing.
        switch (roleTypeValue){
            case 4:
                if(junId!=null||fuId!=null){

                    // A real jun with no unit sends unitId "0"; with a unit it sends both ids.
                    if((junId!=null)&&(!junId.equals("0"))){
                         if(fuId!=null){
                             Intent intent2=new Intent("com.uouu.broadcast_unit_jun_cat");
                             intent2.putExtra("position_unitId",fuId);
                             intent2.putExtra("position_junId", junId);
                             intent2.putExtra("positin_roleTypeValue",roleTypeValue);
                             sendBroadcast(intent2);
                         }else{
                             Intent intent2=new Intent("com.uouu.broadcast_unit_jun_cat");
                             intent2.putExtra("position_unitId","0");
                             intent2.putExtra("position_junId", junId);
                             intent2.putExtra("positin_roleTypeValue",roleTypeValue);
                             sendBroadcast(intent2);
                         }
                    }else if((junId!=null)&&(junId.equals("0"))&&(fuId!=null)){
                             Intent intent2=new Intent("com.uouu.broadcast_unit_jun_cat");
                             intent2.putExtra("position_unitId",fuId);
                             intent2.putExtra("position_junId", "0");
                             intent2.putExtra("positin_roleTypeValue",roleTypeValue);
                             sendBroadcast(intent2);
                    }else {
                         // Neither branch fit, for instance jun "0" without a unit, so the toast
                         // shows and the screen stays open.
                         ToastUtils.showLongToast(MansionPrefectureCutActivity.this, "请选择府郡！");
                         break;
                     }
                    //关闭当前界面
                    setResult(0);
                    finish();
                }else{
                    ToastUtils.showLongToast(MansionPrefectureCutActivity.this, "请选择府郡！");
                }
                break;
            case 3:
                if(fuId!=null){
                    Intent intent=new Intent("com.uouu.broadcast_unit_jun_cat");
                    intent.putExtra("position_unitId",fuId);
                    // Role 3 has no jun list, so junId is sent empty.
                    intent.putExtra("position_junId", "");
                    intent.putExtra("positin_roleTypeValue",roleTypeValue);
                    sendBroadcast(intent);
                    //关闭当前界面
                    setResult(0);
                    finish();
                }else{
                         ToastUtils.showLongToast(MansionPrefectureCutActivity.this, "请选择府!");
                     }
                break;
            }
    }
    @Override
    public  void getDataSuccess(String mansionPojo){
        // Loading view switches to SUCCESS before parsing, so a parse error still leaves it in
        // that state.
        loadDataView.changeStatusView(ViewStatus.SUCCESS);
        if(!TextUtils.isEmpty(mansionPojo)){
            try{
                // Gson maps the reply; a malformed reply, a non-numeric roleType or a missing list
                // throws into the catch below.
                MansionPrefecturEntity mansionPrefecturEntity = TempData.getGson().fromJson(mansionPojo, MansionPrefecturEntity.class);
                if(mansionPrefecturEntity!=null){
                    String roleType=mansionPrefecturEntity.roleType;
                    JunEntity junEntity = null;
                    roleTypeValue=Integer.parseInt(roleType);
                    switch (roleTypeValue){
                        case 3:
                        //获取府邸列表
                            confirmTextView.setVisibility(View.GONE);
                            llTopHoruzontal.setVisibility(View.GONE);
                            UnitItemEntity unitItemEntityTwo;
                            ArrayList<UnitItemEntity> fuEntities=new ArrayList<>();
                            // Copies only name and id of each unit into fresh entities for the
                            // grid.
                            for(int f=0;f<mansionPrefecturEntity.unitList.size();f++){
                                unitItemEntityTwo=new UnitItemEntity();
                                unitItemEntityTwo.unitName=mansionPrefecturEntity.unitList.get(f).unitName;
                                unitItemEntityTwo.unitId=mansionPrefecturEntity.unitList.get(f).unitId;
                                fuEntities.add(unitItemEntityTwo);
                            }
                            fuAdapter.setFuData(fuEntities);
                            break;
                        case 4:
                            //填充数据
                             junEntities =new ArrayList<JunEntity>();
                            for (int i=0;i<mansionPrefecturEntity.districtList.size();i++){
                                junEntity=new JunEntity();
                                junEntity.junId=mansionPrefecturEntity.districtList.get(i).junId;
                                junEntity.junName=mansionPrefecturEntity.districtList.get(i).junName;
                                ArrayList<UnitItemEntity> unitItemEntities=new ArrayList<UnitItemEntity>();
                                for (int j=0;j<mansionPrefecturEntity.districtList.get(i).companyList.size();j++){
                                    UnitItemEntity unitItemEntity=new UnitItemEntity();
                                    // A company's fuId becomes the grid's unitId, so a unit picked
                                    // from the grid arrives as fuId in skip().
                                    unitItemEntity.unitId=mansionPrefecturEntity.districtList.get(i).companyList.get(j).fuId;
                                    unitItemEntity.unitName=mansionPrefecturEntity.districtList.get(i).companyList.get(j).fuName;
                                    unitItemEntities.add(unitItemEntity);
                                }
                                junEntity.unitItemEntities=unitItemEntities;
                                junEntities.add(junEntity);
                            }
                            UnitItemEntity unitItemEntity;
                            // An "other" jun is appended last with an empty id, which
                            // resultJunData turns into "0" when it is tapped.
                            if(mansionPrefecturEntity.otherCompanyList!=null){
                                junEntity=new JunEntity();
                                junEntity.junId="";
                                junEntity.junName="其他";
                                ArrayList<UnitItemEntity> unitItemEntities=new ArrayList<UnitItemEntity>();
                               for (int j=0;j<mansionPrefecturEntity.otherCompanyList.size();j++){
                                    unitItemEntity=new UnitItemEntity();
                                    unitItemEntity.unitId=mansionPrefecturEntity.otherCompanyList.get(j).otherCompanyId;
                                   unitItemEntity.unitName=mansionPrefecturEntity.otherCompanyList.get(j).otherCompanyName;
                                    unitItemEntities.add(unitItemEntity);
                                }
                                junEntity.unitItemEntities=unitItemEntities;
                                junEntities.add(junEntity);
                            }
                                if(junAdapter!=null){
                                    if((junEntities!=null)&&(junEntities.size()>0)){
                                        // Checking the first jun lets onBindViewHolder set junId
                                        // to it without a tap.
                                        junEntities.get(0).isCheck=true;
                                        junAdapter.setData(junEntities);
                                        junAdapter.notifyDataSetChanged();
                                    }
                                }
                            if(fuAdapter!=null&&junEntities.size()>0){
                                // The grid starts with the units of the pre-checked first jun
                                // without waiting for a tap.
                                fuAdapter.setFuData(junEntities.get(0).unitItemEntities);
                                fuAdapter.notifyDataSetChanged();
                            }
                            break;
                    }}
            }catch(Exception e){
                // Every failure ends only in this log line; the screen keeps what it showed
                // before.
                Log.i("--------------------",""+e);
            }
        }
    }
    @Override
    public void getDataFailure(String errMsg){
        // Shows the failure page; its error listener, set in initViewGroup, retries the request.
        loadDataView.changeStatusView(ViewStatus.FAILURE);
    }
    @Override
    public void showProgress() {

    }
    @Override
    public void hideProgress() {

    }
    @Override
    public void tgtInvalid(String errMsg) {

    }
    /**
     * 包装正在加载页面和加载失败页面
     * @param resID
     */
    private void initViewGroup(int resID) {
        // Takes the content view out of its parent and puts a full-size LoadDataView wrapping it
        // in its place; if the view has no parent, no wrapper is made and loadDataView stays null.
        ViewGroup vp = (ViewGroup) findViewById(resID);
        ViewGroup parentVP = (ViewGroup) vp.getParent();
        if (parentVP != null) {
            parentVP.removeView(vp);
            loadDataView = new LoadDataView(MansionPrefectureCutActivity.this, vp);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rl.setMargins(0, 0, 0, 0);
            parentVP.addView(loadDataView, rl);
            // Tapping the error page shows the START state again and reissues the request.
            loadDataView.setErrorListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadDataView != null)
                        loadDataView.changeStatusView(ViewStatus.START);
                        requsetMansionPrefectureCut();
                }
            });
        }
    }
}
