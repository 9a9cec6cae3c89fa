/*
 * Shows one unit's detail page, either the user's own unit or one named by id, and picks which
 * sections to show from the role type in the server reply. onActivityCreated registers a broadcast
 * receiver, creates the presenter and starts a request; the presenter answers through the
 * ICountryView callbacks below. A successful reply is parsed with Gson into a UnitInfoEntity.
 * initCountry then inflates a ViewStub and binds the view fields, and fillCountry hides every
 * role-dependent section before showing the ones the role allows. The view fields stay null until
 * initCountry has run, so every fill step checks them before use.
 */
package com.zalnolix.country.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.country.CenturionManageActivity;
import com.zalnolix.country.CountryActivity;
import com.zalnolix.country.MansionPrefectureCutActivity;
import com.zalnolix.country.adapter.CenturionsAdapter;
import com.zalnolix.country.adapter.EquipmentAdapter;
import com.zalnolix.country.presenter.CountryPresenter;
import com.zalnolix.country.presenter.view.ICountryView;
import com.zalnolix.country.view.RoundImageView;
import com.zalnolix.entity.UnitInfoEntity;
import com.zalnolix.equipment.EquipActivity;
import com.zalnolix.talents.TalentsHomeActivity;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

public class CountryFragment extends Fragment implements ICountryView {
    /**
     * Wraps the inflated layout and moves it between loading, success, error and no-data states;
     * each request starts with loadStart and ends in one of the other states.
     */
    private LoadDataView loadDataView;
    /**
     * Session value read once in onActivityCreated and sent with the examine requests;
     * getUnitIndex reads the preference again on each call instead of using this copy.
     */
    private String keyBasicST;
    /**
     * Created in onActivityCreated, so any request or retry that runs before then would find it
     * null.
     */
    private CountryPresenter countryPresenter;

    // 参数带过来的unitId
    private String dynamicStateUninId;
    /**
     * Set from the unit index reply and from role-4 broadcasts that name a non-"0" unit id.
     */
    private String unitId;
    private RoundImageView fuHeadImageview;

    private TextView fuZfNameTextview;
    private TextView fuNameTextview;
    private TextView fuMyRoleTextview;
    private TextView fuMyRankingTextview;
    private TextView fuRankingTextview;

    private RelativeLayout arrowRelativeLayout;

    private LinearLayout jobSurveyLinearlayout;
    private TextView fuZfJobtimeTextview;
    private TextView fuZfLasttimeTextview;

    private TableLayout fuSurveyTablelayout;
    // 福每分钟红利的糖
    private TextView fuMinuteSugar;
    // 糖库存
    private TextView fuSugarAmount;
    // 收益总额
    private TextView fuEarningTextview;
    // 人口规模
    private TextView fuPopulationTextview;

    private TextView fuLucreTextview;
    private TextView fuGrowthFundTextview;
    private TextView fuMarketvalueTextview;
    private TextView fuExpensesTextview;
    private TextView fuIntegralSumTextview;
    private TextView fuIntegralCurrentTextview;
    private TextView fuStockPriceTextview;// 申购股票价格
    private TextView fuAmountTextview; //福的余额
    // 军队信息
    private TableLayout junSurveyTablelayout;
    // 军的收入总额
    private TextView junEarningTextview;
    // 军的人口规模
    private TextView junPopulationTextview;
    private TextView junMarketvalueTextview;

    // 军队设备标题（府/军）
    private TextView equipmentTitleTextview;
    private RelativeLayout unitEquipmentLinearLayout;
    private RecyclerView equipmentRecyclerView;
    private ImageView iv_subjection_fu;
    private TextView tvDataNullOne;

    // 百夫长
    private RelativeLayout unitBfzRelativeLayout;
    private RelativeLayout bfzManageRelativeLayout;
    private RecyclerView fuBfzRecyclerView;
    private TextView tvDataNull;

    // 管理模块
    private LinearLayout manageLinearLayout;
    // 收益
    private TextView earningTextview;
    // 支出
    private TextView expensesTextview;

    /**
     * Last role value taken from a broadcast; a broadcast without the extra leaves it at 0, which
     * neither switch case handles.
     */
    private int roleTypeValue;

    /**
     * Every image state (loading, empty uri and failure) shows the same default unit drawable, and
     * loaded images are cached both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.unit_default)
            .showImageForEmptyUri(R.drawable.unit_default)
            .showImageOnFail(R.drawable.unit_default)
            .cacheOnDisk(true)
            .cacheInMemory(true).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here, but its ViewStubs are only inflated later, once a reply
        // decides which page applies.
        View view = inflater.inflate(R.layout.fragment_country, container, false);
        loadDataView = new LoadDataView(getActivity(), view);
        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads the unit passed in the arguments when there is one, otherwise
                // the user's own unit.
                if (!TextUtils.isEmpty(dynamicStateUninId)) {
                    examineUnitInfo(dynamicStateUninId);
                } else {
                    getUnitIndex();
                }
            }
        });
        // The LoadDataView built from the inflated layout becomes the fragment's root, so
        // getView() later returns it and findViewById searches under it.
        return loadDataView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached here because examineUnitInfo and examineJunInfo send this value rather than
        // reading the preference on each call.
        keyBasicST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
        IntentFilter intentFilter = new IntentFilter("com.uouu.broadcast_unit_jun_cat");
        // This is registered here and unregistered in onDestroy, so broadcasts can arrive after
        // the view is gone; the fill methods' null checks and loadDataView guards are what the
        // receiver path relies on.
        getActivity().registerReceiver(receiver, intentFilter);

        countryPresenter = new CountryPresenter(this);

        // Any arguments at all select the examine path: when they are present but carry no
        // "uninId", no request is made here, and only the error-view retry would fall back to
        // getUnitIndex.
        if (getArguments() != null) {
            dynamicStateUninId = getArguments().getString("uninId");
            if (!TextUtils.isEmpty(dynamicStateUninId)) {
                examineUnitInfo(dynamicStateUninId);
            }
        } else {
            getUnitIndex();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; leaving this out would keep the
        // fragment reachable from the activity's receiver list.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Lets another screen switch which unit or jun this fragment shows without recreating it; the
     * ids arrive as strings, and "0" marks an id that is absent.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String junId = intent.getStringExtra("position_junId");
                String unitId1 = intent.getStringExtra("position_unitId");
                // The extra key is spelled "positin_roleTypeValue", so a sender must use exactly
                // that key.
                roleTypeValue = intent.getIntExtra("positin_roleTypeValue", 0);
                // Value 3 needs only a unit id, while value 4 decides between unit and jun from
                // which of the two ids is "0"; any other value is ignored.
                switch (roleTypeValue) {
                    case 3:
                        if (unitId1 != null) {
                            examineUnitInfo(unitId1);
                        }

                        break;
                    case 4:
                        if (junId != null && unitId1 != null) {
                            // Whenever the unit id is not "0", the unit is shown, whatever junId
                            // holds; the jun is examined only when the unit id is "0" and junId is
                            // not. When both are "0", nothing happens.
                            if (!"0".equals(junId) && !"0".equals(unitId1)) {
                                unitId = unitId1;
                                examineUnitInfo(unitId1);
                            } else if ("0".equals(junId) && !"0".equals(unitId1)) {
                                unitId = unitId1;
                                examineUnitInfo(unitId1);
                            } else if (!"0".equals(junId) && "0".equals(unitId1)) {
                                // examineJunInfo does not start the loading state itself, unlike
                                // examineUnitInfo, so it is started here before the request.
                                if (loadDataView != null) {
                                    loadDataView.loadStart();
                                }
                                examineJunInfo(junId);
                            }
                        }
                        break;
                }
            }
        }
    };

    private void getUnitIndex() {
        if (loadDataView != null) {
            loadDataView.loadStart();
        }

        // The session value is read from preferences again here rather than taken from keyBasicST.
        countryPresenter.getUnitIndex(getActivity(), PreferenceUtils.getPrefString(getActivity(), "basic_st", ""));
    }

    private void examineUnitInfo(String unit_Id) {
        // The request is sent only when loadDataView exists, so this does nothing before
        // onCreateView has run.
        if (loadDataView != null) {
            loadDataView.loadStart();
            countryPresenter.getExamineUnitInfo(getActivity(), keyBasicST, unit_Id);
        }
    }

    private void examineJunInfo(String jun_Id) {
        // The caller is expected to start the loading state; the reply comes back through
        // examineJunInfoSuccess or examineJunInfoFailure.
        countryPresenter.getExamineJunInfo(getActivity(), keyBasicST, jun_Id);
    }

    /**
     * Resets every role-dependent section to GONE first, then turns sections back on by role. A
     * reply for a different role therefore never leaves the previous unit's sections visible,
     * since the same view fields are reused across replies.
     */
    private void fillCountry(final UnitInfoEntity unitInfoEntity) {
        if (unitInfoEntity != null) {
            // 福头像
            if (fuHeadImageview != null) {
                ImageLoader.getInstance().displayImage(unitInfoEntity.getUnitPicture(), fuHeadImageview, options);
            }

            if (arrowRelativeLayout != null) {
                // Unboxed straight into the if, so the entity must supply a value here.
                Boolean isCanSelect = unitInfoEntity.isCanSelect();
                if (isCanSelect) {
                    arrowRelativeLayout.setVisibility(View.VISIBLE);
                    arrowRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 去府切割页面
                            Intent intent = new Intent(getActivity(), MansionPrefectureCutActivity.class);
                            // This passes the id of the entity currently displayed.
                            intent.putExtra("unitId", unitInfoEntity.getUnitId());
                            // Started through the host activity, so the result goes to the
                            // activity's onActivityResult and not to this fragment's.
                            getActivity().startActivityForResult(intent, 0);
                        }
                    });
                } else {
                    arrowRelativeLayout.setVisibility(View.INVISIBLE);
                    arrowRelativeLayout.setOnClickListener(null);
                }
            }

            String isSubjection = unitInfoEntity.getSubjection();
            if (isSubjection != null) {
                // Boolean.valueOf gives true only for "true" in any letter case, so "TRUE" shows
                // the icon while "1" or "yes" hide it; a null value leaves the icon as it was.
                Boolean isSubordinate = Boolean.valueOf(isSubjection);
                if (isSubordinate) {
                    // 附属
                    if (iv_subjection_fu != null) {
                        iv_subjection_fu.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iv_subjection_fu != null) {
                        iv_subjection_fu.setVisibility(View.GONE);
                    }
                }
            }

            // 府名字
            if (fuNameTextview != null) {
                fuNameTextview.setText(unitInfoEntity.getUnitName());
            }

            // 府长名字
            if (fuZfNameTextview != null) {
                fuZfNameTextview.setVisibility(View.GONE);
            }
            // 我府排名
            if (fuMyRankingTextview != null) {
                fuMyRankingTextview.setVisibility(View.GONE);
            }
            // 府排名
            if (fuRankingTextview != null) {
                fuRankingTextview.setVisibility(View.GONE);
            }
            // 任职
            if (jobSurveyLinearlayout != null) {
                jobSurveyLinearlayout.setVisibility(View.GONE);
            }
            // 上次
            if (fuZfLasttimeTextview != null) {
                fuZfLasttimeTextview.setVisibility(View.GONE);
            }
            // 府的数据分类
            if (fuSurveyTablelayout != null) {
                fuSurveyTablelayout.setVisibility(View.GONE);
            }
            // 军队数据分类
            if (junSurveyTablelayout != null) {
                junSurveyTablelayout.setVisibility(View.GONE);
            }
            // 府或军的设备
            if (unitEquipmentLinearLayout != null) {
                unitEquipmentLinearLayout.setVisibility(View.GONE);
            }
            // 百夫长
            if (unitBfzRelativeLayout != null) {
                // The manage entry is hidden together with its parent section, so fillBfz has to
                // turn it back on explicitly when management is allowed.
                unitBfzRelativeLayout.setVisibility(View.GONE);
                if (bfzManageRelativeLayout != null) {
                    bfzManageRelativeLayout.setVisibility(View.GONE);
                }
            }
            // 管理
            if (manageLinearLayout != null) {
                manageLinearLayout.setVisibility(View.GONE);
            }
            // Role "2" and the fallback branch show the owner name and the personal rank; role "3"
            // shows the unit rank instead; role "4" swaps the unit survey for the jun survey and
            // has no centurion list. Any value other than "2", "3" or "4" takes the last branch.
            String userRole = unitInfoEntity.getRoleType();
            if (userRole.equals("2")) {// 百夫长
                if (fuZfNameTextview != null) {
                    fuZfNameTextview.setVisibility(View.VISIBLE);
                    fuZfNameTextview.setText(getString(R.string.country_fu_zf_name, unitInfoEntity.getUnitOwnerName()));
                }
                // 我的角色：百夫长
                if (fuMyRoleTextview != null) {
                    fuMyRoleTextview.setText(getString(R.string.country_my_role, "百夫长"));
                }
                // 我府排名
                if (fuMyRankingTextview != null) {
                    fuMyRankingTextview.setVisibility(View.VISIBLE);
                    fuMyRankingTextview.setText(getString(R.string.country_fu_my_ranking, unitInfoEntity.getPersonalRank()));
                }
                fillJobSurvey(unitInfoEntity);
                fillFuSurvey(unitInfoEntity);
                fillEquipment(unitInfoEntity, false);
                fillBfz(unitInfoEntity, false);
                fillManage(unitInfoEntity);
            } else if (userRole.equals("3")) {// 知府
                // 我的角色：知府
                if (fuMyRoleTextview != null) {
                    fuMyRoleTextview.setText(getString(R.string.country_my_role, "知府"));
                }
                // 府排名
                if (fuRankingTextview != null) {
                    fuRankingTextview.setVisibility(View.VISIBLE);
                    fuRankingTextview.setText(getString(R.string.country_fu_ranking, unitInfoEntity.getUnitRank()));
                }
                fillJobSurvey(unitInfoEntity);
                fillFuSurvey(unitInfoEntity);
                fillEquipment(unitInfoEntity, false);
                // Role "3" is the only caller that passes true, so the centurion manage entry can
                // appear only for this role.
                fillBfz(unitInfoEntity, true);
                fillManage(unitInfoEntity);
            } else if (userRole.equals("4")) {// 刺史
                // 我的角色：刺史
                if (fuMyRoleTextview != null) {
                    fuMyRoleTextview.setText(getString(R.string.country_my_role, "刺史"));
                }
                fillJobSurvey(unitInfoEntity);
                // Role "4" shows the jun table instead of fillFuSurvey, and passes true so the
                // equipment section takes the jun title.
                fillJunSurvey(unitInfoEntity);
                fillEquipment(unitInfoEntity, true);
                fillManage(unitInfoEntity);
            } else {// 布衣
                if (fuZfNameTextview != null) {
                    fuZfNameTextview.setVisibility(View.VISIBLE);
                    fuZfNameTextview.setText(getString(R.string.country_fu_zf_name, unitInfoEntity.getUnitOwnerName()));
                }
                // 我的角色：布衣
                if (fuMyRoleTextview != null) {
                    fuMyRoleTextview.setText(getString(R.string.country_my_role, "布衣"));
                }
                // 我府排名
                if (fuMyRankingTextview != null) {
                    fuMyRankingTextview.setVisibility(View.VISIBLE);
                    fuMyRankingTextview.setText(getString(R.string.country_fu_my_ranking, unitInfoEntity.getPersonalRank()));
                }
                // The fallback role gets no job survey and no manage block, so both stay hidden
                // from the reset above.
                fillFuSurvey(unitInfoEntity);
                fillEquipment(unitInfoEntity, false);
                fillBfz(unitInfoEntity, false);
            }
        }
    }

    /**
     * 任职
     */
    private void fillJobSurvey(UnitInfoEntity unitInfoEntity) {
        // The date range is built from two format arguments, the current begin date and the
        // current end date.
        if (jobSurveyLinearlayout != null) {
            jobSurveyLinearlayout.setVisibility(View.VISIBLE);
            // 任职时间
            if (fuZfJobtimeTextview != null) {
                fuZfJobtimeTextview.setText(getString(R.string.country_fu_zf_jobtime, unitInfoEntity.getCurrentBeginDate(), unitInfoEntity.getCurrEndDate()));
            }
            // 上次
            String periodTip = unitInfoEntity.getPeriodTip();
            // When the tip is null or empty, the view keeps the GONE state that fillCountry set
            // earlier.
            if (fuZfLasttimeTextview != null && periodTip != null && !TextUtils.isEmpty(periodTip)) {
                fuZfLasttimeTextview.setVisibility(View.VISIBLE);
                fuZfLasttimeTextview.setText(periodTip);
            }
        }
    }

    private void fillManage(UnitInfoEntity unitInfoEntity) {
        // 管理
        if (manageLinearLayout != null) {
            manageLinearLayout.setVisibility(View.VISIBLE);
            // 收益
            if (earningTextview != null) {
                // Both values are used as raw text with no format string, so they appear exactly
                // as the server sent them.
                earningTextview.setText(unitInfoEntity.getDayIn());
            }
            // 支出
            if (expensesTextview != null) {
                expensesTextview.setText(unitInfoEntity.getDayOut());
            }
        }
    }

    private void fillBfz(final UnitInfoEntity unitInfoEntity, boolean isManage) {
        // 百夫长
        if (unitBfzRelativeLayout != null) {
            unitBfzRelativeLayout.setVisibility(View.VISIBLE);
            // When isManage is false the entry stays GONE from fillCountry's reset, but a listener
            // set by an earlier role-"3" reply stays attached.
            if (isManage) {
                // 百夫长管理
                if (bfzManageRelativeLayout != null) {
                    bfzManageRelativeLayout.setVisibility(View.VISIBLE);
                    bfzManageRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //百夫长管理
                            Intent intent = new Intent(getActivity(), CenturionManageActivity.class);
                            // The listener captures the entity passed in, so the screen it opens
                            // gets the id of the unit shown when this fill ran.
                            intent.putExtra("unitId", unitInfoEntity.getUnitId());
                            startActivity(intent);
                        }
                    });
                }
            }
            // 百夫长列表
            if (fuBfzRecyclerView != null && tvDataNull != null) {
                // A null or empty list swaps the list for the empty-data text; a fresh adapter is
                // created on each fill instead of updating the old one.
                if (unitInfoEntity.getCenturions() != null && unitInfoEntity.getCenturions().size() > 0) {
                    CenturionsAdapter bfzAdapter = new CenturionsAdapter(unitInfoEntity.getCenturions());
                    fuBfzRecyclerView.setAdapter(bfzAdapter);
                    fuBfzRecyclerView.setVisibility(View.VISIBLE);
                    tvDataNull.setVisibility(View.GONE);
                } else {
                    fuBfzRecyclerView.setVisibility(View.GONE);
                    tvDataNull.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void fillEquipment(UnitInfoEntity unitInfoEntity, boolean isCS) {
        // 装备
        if (unitEquipmentLinearLayout != null) {
            unitEquipmentLinearLayout.setVisibility(View.VISIBLE);
            if (equipmentTitleTextview != null) {
                // isCS is true only for role "4", which shows the jun equipment title; every other
                // role shows the unit title.
                equipmentTitleTextview.setText(isCS ? R.string.country_jun_equipment : R.string.country_fu_equipment);
            }
            if (equipmentRecyclerView != null && tvDataNullOne != null) {
                // Same empty handling as the centurion list: with zero equipment the tvDataNullOne
                // text shows in place of the list.
                if (unitInfoEntity.getEquipments() != null && unitInfoEntity.getEquipments().size() > 0) {
                    EquipmentAdapter equipAdapter = new EquipmentAdapter(unitInfoEntity.getEquipments());
                    equipmentRecyclerView.setAdapter(equipAdapter);
                    equipmentRecyclerView.setVisibility(View.VISIBLE);
                    tvDataNullOne.setVisibility(View.GONE);
                } else {
                    equipmentRecyclerView.setVisibility(View.GONE);
                    tvDataNullOne.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void fillJunSurvey(UnitInfoEntity unitInfoEntity) {
        // 军队的数据信息
        if (junSurveyTablelayout != null) {
            junSurveyTablelayout.setVisibility(View.VISIBLE);
            if (junEarningTextview != null) {
                // Reuses the earning-sum and market-value format strings of the unit table, so
                // both tables show those values in the same way.
                junEarningTextview.setText(getString(R.string.country_earning_sum, unitInfoEntity.getRevenue()));
            }
            if (junPopulationTextview != null) {
                // The population format takes two arguments, the current population and its cap.
                junPopulationTextview.setText(getString(R.string.country_population, unitInfoEntity.getPopulation(), unitInfoEntity.getPopulationCap()));
            }
            if (junMarketvalueTextview != null) {
                junMarketvalueTextview.setText(getString(R.string.country_marketvalue, unitInfoEntity.getValue()));
            }
        }
    }

    private void fillFuSurvey(UnitInfoEntity unitInfoEntity) {
        // 府的数据信息
        if (fuSurveyTablelayout != null) {
            fuSurveyTablelayout.setVisibility(View.VISIBLE);
            if (fuLucreTextview != null) {
                fuLucreTextview.setText(getString(R.string.country_fu_lucre, unitInfoEntity.getEarning()));
            }
            if (fuGrowthFundTextview != null) {
                fuGrowthFundTextview.setText(getString(R.string.country_growth_fund, unitInfoEntity.getDevFound()));
            }
            // 收益总额
            if (fuEarningTextview != null) {
                fuEarningTextview.setText(getString(R.string.country_earning_sum, unitInfoEntity.getRevenue()));
            }
            // 人口规模
            if (fuPopulationTextview != null) {
                fuPopulationTextview.setText(getString(R.string.country_population, unitInfoEntity.getPopulation(), unitInfoEntity.getPopulationCap()));
            }
            // 支出总额
            if (fuExpensesTextview != null) {
                fuExpensesTextview.setText(getString(R.string.country_expenses_sum, unitInfoEntity.getExpend()));
            }
            // 市场价值
            if (fuMarketvalueTextview != null) {
                fuMarketvalueTextview.setText(getString(R.string.country_marketvalue, unitInfoEntity.getValue()));
            }
            // 积分总量
            if (fuIntegralSumTextview != null) {
                fuIntegralSumTextview.setText(getString(R.string.country_integral_sum, unitInfoEntity.getTotalContribute()));
            }
            // 积分当前
            if (fuIntegralCurrentTextview != null) {
                fuIntegralCurrentTextview.setText(getString(R.string.country_integral_current, unitInfoEntity.getCurentContribute()));
            }
            // 申购股票价格
            if (fuStockPriceTextview != null) {
                // The formatted string goes through Html.fromHtml, so markup in the string
                // resource or in the price value is rendered and not shown as text.
                fuStockPriceTextview.setText(Html.fromHtml(getString(R.string.country_fu_stock_price, unitInfoEntity.getStockPrice())));
            }
            // 福的余额
            if (fuAmountTextview != null) {
                fuAmountTextview.setText(getString(R.string.country_amount, unitInfoEntity.getAmount()));
            }
            // 每分钟多少糖
            if (fuMinuteSugar != null) {
                // The formatted text is wrapped in parentheses here, not in the resource; a
                // formatted "X" shows as "(X)".
                fuMinuteSugar.setText("(" + getString(R.string.country_minute_sugar, unitInfoEntity.getDistritionsDay()) + ")");
            }
            // 糖糖库存
            if (fuSugarAmount != null) {
                fuSugarAmount.setText(getString(R.string.country_sugarAmount, unitInfoEntity.getSugarAmount()));
            }
        }
    }

    /**
     * 初始化府默认的数据显示
     */
    private void initCountryDefault() {
        // getView() is null before onCreateView has returned or after the view is destroyed, and
        // in that case no stub is looked up.
        View rView = getView();
        ViewStub viewStubDefault = null;
        if (rView != null) {
            viewStubDefault = (ViewStub) rView.findViewById(R.id.viewstub_country_default);
        }
        if (viewStubDefault != null) {
            // A ViewStub removes itself from the hierarchy when inflated, so a second call finds
            // no stub and does nothing.
            viewStubDefault.inflate();
            TextView tv_enter_mansion = (TextView) rView.findViewById(R.id.tv_enter_mansion);
            tv_enter_mansion.setVisibility(View.VISIBLE);
            tv_enter_mansion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), TalentsHomeActivity.class));
                    // Finishing the host after starting the next screen means the back button does
                    // not return to this page.
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * 初始化府
     */
    private void initCountry() {
        // Binds all view fields that the fill methods use; until this has run they are null and
        // every fill step is skipped.
        View rView = getView();
        ViewStub viewStub = null;
        if (rView != null) {
            viewStub = (ViewStub) rView.findViewById(R.id.viewstub_country);
        }
        if (viewStub != null) {
            // After the first inflate the stub is gone, so later replies skip this block and reuse
            // the fields bound the first time.
            viewStub.inflate();
            fuHeadImageview = (RoundImageView) rView.findViewById(R.id.fu_head_imageview);
            fuZfNameTextview = (TextView) rView.findViewById(R.id.fu_zf_name_textview);
            fuNameTextview = (TextView) rView.findViewById(R.id.fu_name_textview);
            fuMyRoleTextview = (TextView) rView.findViewById(R.id.fu_my_role_textview);
            fuMyRankingTextview = (TextView) rView.findViewById(R.id.fu_my_ranking_textview);
            fuRankingTextview = (TextView) rView.findViewById(R.id.fu_ranking_textview);

            arrowRelativeLayout = (RelativeLayout) rView.findViewById(R.id.arrow_relativelayout);
            // Starts visible, but fillCountry then shows or hides it from isCanSelect.
            arrowRelativeLayout.setVisibility(View.VISIBLE);

            jobSurveyLinearlayout = (LinearLayout) rView.findViewById(R.id.job_survey_linearlayout);
            fuZfJobtimeTextview = (TextView) rView.findViewById(R.id.fu_zf_jobtime_textview);
            fuZfLasttimeTextview = (TextView) rView.findViewById(R.id.fu_zf_lasttime_textview);

            fuSurveyTablelayout = (TableLayout) rView.findViewById(R.id.fu_survey_tablelayout);
            fuLucreTextview = (TextView) rView.findViewById(R.id.fu_lucre_textview);
            fuGrowthFundTextview = (TextView) rView.findViewById(R.id.fu_growth_fund_textview);
            fuEarningTextview = (TextView) rView.findViewById(R.id.fu_earning_textview);
            fuPopulationTextview = (TextView) rView.findViewById(R.id.fu_population_textview);
            fuExpensesTextview = (TextView) rView.findViewById(R.id.fu_expenses_textview);
            fuMarketvalueTextview = (TextView) rView.findViewById(R.id.fu_marketvalue_textview);
            fuIntegralSumTextview = (TextView) rView.findViewById(R.id.fu_integral_sum_textview);
            fuIntegralCurrentTextview = (TextView) rView.findViewById(R.id.fu_integral_current_textview);
            fuStockPriceTextview = (TextView) rView.findViewById(R.id.fu_stock_price_textview);
            fuAmountTextview = (TextView) rView.findViewById(R.id.fu_amount);
            fuMinuteSugar = (TextView) rView.findViewById(R.id.fu_minute_sugar);
            fuSugarAmount = (TextView) rView.findViewById(R.id.fu_sugarAmount);

            junSurveyTablelayout = (TableLayout) rView.findViewById(R.id.jun_survey_tablelayout);
            junEarningTextview = (TextView) rView.findViewById(R.id.jun_earning_textview);
            junPopulationTextview = (TextView) rView.findViewById(R.id.jun_population_textview);
            junMarketvalueTextview = (TextView) rView.findViewById(R.id.jun_marketvalue_textview);

            equipmentTitleTextview = (TextView) rView.findViewById(R.id.equipment_title_textview);
            unitEquipmentLinearLayout = (RelativeLayout) rView.findViewById(R.id.unit_equipment_linearlayout);
            equipmentRecyclerView = (RecyclerView) rView.findViewById(R.id.equipment_recyclerview);
            iv_subjection_fu = (ImageView) rView.findViewById(R.id.iv_subjection_fu);
            // Hidden by default; only a subjection value of "true" in fillCountry shows it.
            iv_subjection_fu.setVisibility(View.GONE);

            // 装备
            if (equipmentRecyclerView != null) {
                // 水平显示
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                // Both lists scroll horizontally, each with its own layout manager, since a layout
                // manager can serve only one RecyclerView.
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                equipmentRecyclerView.setLayoutManager(linearLayoutManager);
                // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own
                // size, so it can skip a layout pass.
                equipmentRecyclerView.setHasFixedSize(true);
            }
            tvDataNullOne = (TextView) rView.findViewById(R.id.tv_data_null_one);

            // 百夫长
            unitBfzRelativeLayout = (RelativeLayout) rView.findViewById(R.id.unit_bfz_relativelayout);
            bfzManageRelativeLayout = (RelativeLayout) rView.findViewById(R.id.bfz_manage_relativelayout);
            fuBfzRecyclerView = (RecyclerView) rView.findViewById(R.id.fu_bfz_recyclerview);
            if (fuBfzRecyclerView != null) {
                // 水平显示
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                fuBfzRecyclerView.setLayoutManager(linearLayoutManager);
                fuBfzRecyclerView.setHasFixedSize(true);
            }

            tvDataNull = (TextView) rView.findViewById(R.id.tv_data_null);
            // Starts hidden; fillBfz shows it only when the centurion list is empty.
            tvDataNull.setVisibility(View.GONE);

            // 管理
            manageLinearLayout = (LinearLayout) rView.findViewById(R.id.manage_linearlayout);
            earningTextview = (TextView) rView.findViewById(R.id.earning_textview);
            expensesTextview = (TextView) rView.findViewById(R.id.expenses_textview);

        }
    }

    /**
     * 初始化无法查看府信息时的提示页面
     */
    private void initCountryEquip(boolean isJun) {
        // Builds the page shown when the server refuses to show a unit's figures; isJun picks the
        // message and whether the buy-equipment link is visible.
        View rView = getView();
        ViewStub viewStubNoEquip = null;
        if (rView != null) {
            viewStubNoEquip = (ViewStub) rView.findViewById(R.id.viewstub_no_equip);
        }
        if (viewStubNoEquip != null) {
            viewStubNoEquip.inflate();
            TextView tv_not_equip = (TextView) rView.findViewById(R.id.tv_not_equip);
            TextView tv_buy_equip = (TextView) rView.findViewById(R.id.tv_buy_equip);
            tv_buy_equip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), EquipActivity.class));
                }
            });
            // Only the true case, which the "-92" error code uses, offers the link to the
            // equipment screen; the false case keeps the link's space but hides it.
            if (isJun){
                tv_not_equip.setText("您当前没有【望远镜】装备，无法查看府内经营状况！");
                tv_buy_equip.setVisibility(View.VISIBLE);
            }else {
                tv_not_equip.setText("未持有该府糖卡无法查看府内经营状况！");
                tv_buy_equip.setVisibility(View.INVISIBLE);
            }
        }
    }
    @Override
    public void unitIndexSuccess(String content) {
        if (loadDataView != null) {
            loadDataView.loadSuccess();
        }
        UnitInfoEntity unitInfoEntity = null;
        try {
            // Any parse exception is swallowed and leaves the entity null, which then takes the
            // same error path as a null result.
            unitInfoEntity = TempData.getGson().fromJson(content, UnitInfoEntity.class);
        } catch (Exception e) {

        }
        // loadSuccess has already run above, so a parse error moves the view from success to error
        // through unitIndexFailure.
        if (unitInfoEntity != null) {
            // 获取unitId
            unitId = unitInfoEntity.getUnitId();
            //是否加入府
            if (unitInfoEntity.isJoinNnit()) {
                // initCountry must run before fillCountry, because it is what binds the view
                // fields that fillCountry fills.
                this.initCountry();
                this.fillCountry(unitInfoEntity);
            } else {
                // A user who has not joined a unit sees the default page, which links to
                // TalentsHomeActivity.
                this.initCountryDefault();
            }
        } else {
            // Reuses the index failure path, which puts the view in its error state and shows the
            // message as a toast.
            unitIndexFailure("数据解析出错...");
        }
    }

    @Override
    public void unitIndexFailure(String content) {
        if (loadDataView != null) {
            loadDataView.loadError();
        }
        ToastUtils.showShortToast(getActivity(), content);
    }

    @Override
    public void examineUnitInfoSuccess(String content) {
        if (loadDataView != null) {
            loadDataView.loadSuccess();
        }
        // loadSuccess has already run by this point, so an empty reply leaves the success state
        // showing with only a toast.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(getActivity(), "数据错误...");
        } else {
            UnitInfoEntity unitInfoEntity = null;
            try {
                unitInfoEntity = TempData.getGson().fromJson(content, UnitInfoEntity.class);
            } catch (Exception e) {

            }
            if (unitInfoEntity != null) {
                // Unlike unitIndexSuccess, there is no joined-unit check here: any entity that
                // parses is shown.
                this.initCountry();
                this.fillCountry(unitInfoEntity);
                // This call dereferences loadDataView with no null check, unlike the guarded call
                // at the top of this method.
                loadDataView.loadSuccess();
            } else {
                // The no-data state is set first, and unitIndexFailure then switches the view to
                // its error state and shows the message.
                loadDataView.loadNoData();
                // 府无数据的状态
                unitIndexFailure("数据解析出错...");
            }
        }
    }

    @Override
    public void examineUnitInfoFailure(String errorCode, String content) {
        // Codes "-90", "-91" and "-92" each end loading as a success and show a fixed page in
        // place of the unit's details; any other code shows the error view, and the retry button
        // reloads from there.
        if ("-90".equals(errorCode)) {
            if (loadDataView != null) {
                loadDataView.loadSuccess();
            }
            this.initCountryDefault();
        } else  if ("-92".equals(errorCode)) {// 没有望远镜装备
            if (loadDataView != null) {
                loadDataView.loadSuccess();
            }
            // true selects the message and link used when the telescope equipment is missing.
            this.initCountryEquip(true);
        }else  if ("-91".equals(errorCode)) {// 未持有该府糖卡
            if (loadDataView != null) {
                loadDataView.loadSuccess();
            }
            // false selects the message used when the unit's sugar card is not held, with the buy
            // link hidden.
            this.initCountryEquip(false);
        } else {
            if (loadDataView != null) {
                // content is not shown here, so an unknown error code gives no toast, only the
                // error view.
                loadDataView.loadError();
            }
        }
    }

    @Override
    public void examineJunInfoSuccess(String content) {
        // This path calls fillCountry without initCountry, so it shows data only if an earlier
        // unit reply has already inflated and bound the views.
        UnitInfoEntity unitInfoEntity = null;
        try {
            unitInfoEntity = TempData.getGson().fromJson(content, UnitInfoEntity.class);
        } catch (Exception e) {

        }
        if (unitInfoEntity != null) {
            this.fillCountry(unitInfoEntity);
            loadDataView.loadSuccess();
        } else {
            // 府无数据的状态
            loadDataView.loadNoData();
            // After the no-data state, this switches the view to its error state and shows the
            // toast, the same sequence as in examineUnitInfoSuccess.
            unitIndexFailure("数据解析出错...");
        }
    }

    @Override
    public void examineJunInfoFailure(String content) {
        // Called with no null check, so this callback relies on the view already being created.
        loadDataView.loadError();
        ToastUtils.showShortToast(getActivity(), content);
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {
        // The message goes to CountryActivity's login prompt only when that activity hosts this
        // fragment; under any other host, or once the fragment is detached, it is dropped.
        if (getActivity() != null && getActivity() instanceof CountryActivity){
            CountryActivity countryActivity = (CountryActivity) getActivity();
            countryActivity.showLoginOther(message);
        }
    }

}
