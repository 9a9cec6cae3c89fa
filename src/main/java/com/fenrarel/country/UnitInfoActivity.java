/*
 * Shows the detail screen for one unit, identified by the unitId intent extra. onCreate reads that
 * id, builds the views and puts a UnitInfoFragment into fl_inner. Every onResume asks
 * UnitParentInfoPresenter for the parent information again. getParentInfoSuccess parses the JSON
 * reply into entity, fills the TitleHorizontalLayout breadcrumb once and hands the jun type, name
 * and id to the fragment. The UnitInfoFragment.Interface callbacks noEquit and isMaster either
 * swap in NoEquitFragment or build the top-right drop-down menu, and an EventBus tag lets other
 * code close the screen.
 */
package com.fenrarel.country;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.country.entity.ParentInfoEntity;
import com.fenrarel.country.fragment.NoEquitFragment;
import com.fenrarel.country.fragment.UnitInfoFragment;
import com.fenrarel.country.presenter.UnitParentInfoPresenter;
import com.fenrarel.country.presenter.view.IParentInfoView;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.DropDownListView;
import com.fenrarel.view.TitleHorizontalLayout;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.TempData;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 国家 - 某个府详情
 */

public class UnitInfoActivity extends BaseActivity implements UnitInfoFragment.Interface, IParentInfoView {
    /**
     * Holds what ZalnolixUtil.switchFragment returned last time; it is passed back into the next
     * switch as the fragment being replaced.
     */
    private Fragment currentFragment;// 当前的Fragment

    private TextView tvTitle;
    /**
     * Stays null until isMaster builds a menu, so showPopwindpw does nothing before then.
     */
    private DropDownListView popupWindow;

    /**
     * Menu labels set by isMaster; icons holds the matching images in the same order.
     */
    private String[] names;
    private int[] icons;
    /**
     * Read in onCreate and forwarded to the fragment, the presenter and every activity the menu
     * opens; it stays null if the extra is absent.
     */
    private String unitId;

    private UnitInfoFragment unitInfoFragment;
    private NoEquitFragment noEquitFragment;
    private ImageView topRightImageView;

    //查询事某个府的详细
    private UnitParentInfoPresenter mPresenter;
    /**
     * Last parsed presenter reply; null until the first successful parse, which is why the title
     * click handler checks it first.
     */
    public ParentInfoEntity entity;
    public TitleHorizontalLayout layout;

    //下拉框
    private ImageView ivArrowDialogShow;

    private Animation rotate;

    /**
     * Records which way the arrow points, so each click alternates between the up and down
     * animations.
     */
    private boolean isArrowUp = false;
    private Animation rotateDown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_info);

        if (getIntent() != null) {
            unitId = getIntent().getStringExtra("unitId");
        }
        // Both animations are loaded once here and reused on every arrow click.
        rotate = AnimationUtils.loadAnimation(this, R.anim.arrow_up);
        rotateDown = AnimationUtils.loadAnimation(this, R.anim.arrow_down);

        initViews();
        initLeftImageView();
    }

    private void initLeftImageView() {
        ImageView topLeftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        if(topLeftImageView!=null){
            topLeftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTopTitle("府详情");

        // Page timing starts here and is closed in onPause under the same page name, so each
        // visible period is tracked once.
        StatService.trackBeginPage(this, "国家-府详情");

        // The presenter is created on the first resume and reused; the fetch below runs on every
        // resume, so the data is refreshed each time the screen returns to the front.
        if (mPresenter == null)
            mPresenter = new UnitParentInfoPresenter(this);

        mPresenter.getParentInfo(this, ZalnolixUtil.getST(this), unitId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "国家-府详情");
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.titleTextView);
        tvTitle.setText("府详情");
        // unitId must already be read at this point, which onCreate ensures by reading the intent
        // before calling initViews.
        unitInfoFragment = UnitInfoFragment.getInstance(unitId);
        noEquitFragment = new NoEquitFragment();

        layout = (TitleHorizontalLayout) findViewById(R.id.text_horizontal_layout);
        layout.setTitleClick(new TitleHorizontalLayout.ITitleClick() {
            @Override
            public void titleClick(String s) {
                // Only a click on the jun name entry reacts. Type "2" opens
                // PrefectCountyUnionActivity with id and type, and type "1" opens
                // FormalCountyUnionActivity with the id only. Any other type, or a click before
                // entity is loaded, does nothing.
                if (entity != null && entity.jun_info != null
                        && s.equals(entity.jun_info.jun_name) && entity.jun_info.jun_type != null) {
                    if (entity.jun_info.jun_type.equals("2"))
                        PrefectCountyUnionActivity.start(UnitInfoActivity.this, entity.jun_info.jun_id, entity.jun_info.jun_type);
                    else if (entity.jun_info.jun_type.equals("1"))
                        FormalCountyUnionActivity.start(UnitInfoActivity.this, entity.jun_info.jun_id);
                }
            }
        });


        // currentFragment is still null on this first call, so unitInfoFragment becomes the first
        // fragment shown.
        currentFragment = ZalnolixUtil.switchFragment(this, R.id.fl_inner, currentFragment, unitInfoFragment);

        topRightImageView = (ImageView) findViewById(R.id.top_right_imageview);
        if (topRightImageView != null) {
            topRightImageView.setImageResource(R.mipmap.more_icon);
            topRightImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatServiceUtils.trackCustomKVEvent(UnitInfoActivity.this, "home_country_click", "countryDetails_people_manager_click");
                    showPopwindpw(view);
                }
            });

            // The button starts hidden; isMaster decides later whether to show it.
            topRightImageView.setVisibility(View.GONE);
        }
        initArrowRight();
    }

    private void initArrowRight() {
        ivArrowDialogShow = (ImageView) findViewById(R.id.iv_arrow_dialog_show);
        ivArrowDialogShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going up plays rotate and opens the breadcrumb layout; going down plays
                // rotateDown and closes it. clearAnimation stops any rotation still running, and
                // setFillAfter keeps the arrow at its end angle between clicks.
                if (!isArrowUp) {
                    ivArrowDialogShow.clearAnimation();
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setFillAfter(true);
                    ivArrowDialogShow.startAnimation(rotate);
                    isArrowUp = true;

                    layout.setVisibility(View.VISIBLE);
                layout.showOrDismiss(true);

                } else {
                    ivArrowDialogShow.clearAnimation();
                    rotateDown.setInterpolator(new LinearInterpolator());
                    rotateDown.setFillAfter(true);
                    ivArrowDialogShow.startAnimation(rotateDown);
                    isArrowUp = false;

                layout.showOrDismiss(false);
                }
            }
        });
    }

    private void showPopwindpw(View view) {
        if (popupWindow != null) {
            popupWindow.show(view);
        }
    }

    @Override
    public void onBackPressed() {

        Log.d("Stock",getSupportFragmentManager().getBackStackEntryCount()+"");
        // Pops one fragment back stack entry when there is one; with an empty back stack the
        // activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();

        } else {
            finish();
        }
    }

    @Override
    public void noEquit() {
        // Replaces whatever fragment is shown with the empty NoEquitFragment.
        currentFragment = ZalnolixUtil.switchFragment(this, R.id.fl_inner, currentFragment, noEquitFragment); //没有股份啥都不显示
    }

    @Override
    public void isMaster(boolean hasMaster, boolean hasEquit) {
        // hasMaster gives a three-entry menu, hasEquit alone gives two entries, and neither hides
        // the button. Positions differ between the two menus: position 0 opens
        // PopulationManageActivity in the first menu but OperateNoteActivity in the second. Each
        // call builds a new popupWindow in place of any earlier one.
        if (topRightImageView != null) {
            if (hasMaster) {
                topRightImageView.setVisibility(View.VISIBLE);

                names = new String[]{"人口管理", "经营日志", "管理日志"};
                icons = new int[]{R.mipmap.renkou_guanli, R.mipmap.icon_operate_note, R.mipmap.icon_manager_note};
                popupWindow = ZalnolixUtil.initDropDownListView(this).setData(names, icons, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                StatServiceUtils.trackCustomKVEvent(UnitInfoActivity.this, "home_country_click", "countryDetails_window_people_manager_click");
                                startActivity(new Intent(UnitInfoActivity.this, PopulationManageActivity.class).putExtra("unitId", unitId));
                                break;

                            case 1:
                                startActivity(new Intent(UnitInfoActivity.this, OperateNoteActivity.class).putExtra("unitId", unitId));
                                break;

                            case 2:
                                startActivity(new Intent(UnitInfoActivity.this, ManagerNoteActivity.class).putExtra("unitId", unitId));
                                break;
                        }
                        // Runs after any row, so the menu closes on every selection.
                        popupWindow.dismiss();
                    }
                });
            } else {
                if (hasEquit) {
                    topRightImageView.setVisibility(View.VISIBLE);

                    names = new String[]{"经营日志", "管理日志"};
                    icons = new int[]{R.mipmap.icon_operate_note, R.mipmap.icon_manager_note};
                    popupWindow = ZalnolixUtil.initDropDownListView(this).setData(names, icons, new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {

                                case 0:
                                    startActivity(new Intent(UnitInfoActivity.this, OperateNoteActivity.class).putExtra("unitId", unitId));
                                    break;

                                case 1:
                                    startActivity(new Intent(UnitInfoActivity.this, ManagerNoteActivity.class).putExtra("unitId", unitId));
                                    break;
                            }
                            popupWindow.dismiss();
                        }
                    });

                } else {
                    topRightImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void getParentInfoSuccess(String infoJson) {
        try {
            // Malformed JSON throws and lands in the catch below, so entity keeps its previous
            // value.
            entity = TempData.getGson().fromJson(infoJson, ParentInfoEntity.class);

            if (entity != null) {
                // The breadcrumb is filled only while empty, so repeated fetches from onResume add
                // no duplicates. Its order is guo_name, zhou_name, then jun_name when jun_info
                // exists.
                if (layout.isEmpty()) {
                    layout.addText(entity.guo_name);
                    layout.addText(entity.zhou_name);
                    if (entity.jun_info != null)
                        layout.addText(entity.jun_info.jun_name);
                }
                if (unitInfoFragment != null) {
                    if (entity.jun_info != null) {
                        String jun_type = entity.jun_info.jun_type;
                        String jun_name = entity.jun_info.jun_name;
                        // Types "2" and "1" are the same types the title click handler opens, so
                        // the red entry is the one that reacts to clicks.
                        if ("2".equals(jun_type) || "1".equals(jun_type))
                            layout.setRedColor(jun_name);

                        // Called even when jun_type is null or of another type; the fragment
                        // receives the raw values.
                        unitInfoFragment.setUnionType(jun_type, jun_name, entity.jun_info.jun_id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getParentInfoFailure(String msg) {

    }

    /**
     * Runs on the main thread whenever an event is posted under this tag; the boolean payload does
     * not change the result.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "finish_unit_info_activity")
    public void finishActivity(boolean is) {
        finish();
    }
}
