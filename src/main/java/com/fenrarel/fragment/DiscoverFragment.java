/*
 * Builds a discover screen from one JSON document with three sections: a top app grid fed by
 * onPicture, a middle grid with a separate title row fed by middlePicture, and a lower list fed by
 * blowPicture. When the activity is created, the fragment binds an adapter to each backing list
 * and renders the JSON stored in preferences, or a built-in default. It then asks
 * HomeFindListPresenter for fresh data. A successful response goes through the same initData path
 * and is written back to preferences for the next start. Every click logs a statistics event and
 * opens the tapped entry through ZalnolixUtil.startShowActivity.
 */
package com.fenrarel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrarel.BasicWebActivity;
import com.fenrarel.InviteFriendsActivity;
import com.fenrarel.adapter.DiscoverAdapter;
import com.fenrarel.adapter.DiscoverCenterAdapter;
import com.fenrarel.adapter.DiscoverTopAdapter;
import com.fenrarel.entity.ShowEntity;
import com.fenrarel.presenter.HomeFindListPresenter;
import com.fenrarel.presenter.view.HomeFindListView;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.DropDownListView;
import com.fenrarel.view.MyGridView;
import com.fenrarel.view.ZalnolixItemView;
import com.tencent.stat.StatService;
import com.zalnolix.OpinionFeedbackActivity;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HomeFindListView so the presenter created in onActivityCreated reports its outcome
 * through requestHomeFindSucceed or requestHomeFindFailure.
 */
public class DiscoverFragment extends BaseFragment implements HomeFindListView {
    /**
     * Root inflated in onCreateView. Every findViewById in initViews goes through it, so initViews
     * must not run before onCreateView has returned.
     */
    private View view;
    private MyGridView centerGridView;
    private ImageView mTopLeftImageView;
    private TextView mTextViewDiscover;
    private ImageView rightImageview;
    /**
     * Left null until the plus icon is first tapped. showPopwindwon then builds it once and reuses
     * it.
     */
    private DropDownListView popupWindow;
    private GridView mGridViewAppSkipItem;  //gridView 运用的跳转
    private ListView mListViewHtmlSkipItem;  //html5网页的跳转
    private ZalnolixItemView centerTitleZalnolixItemView;
    private DiscoverTopAdapter discoverTopAdapter;
    private DiscoverAdapter discoverAdapter;
    private DiscoverCenterAdapter discoverCenterAdapter;

    /**
     * Backing list for the lower list's adapter. The adapter is given this very object, so
     * initData refills it with clear/addAll and never reassigns the field; a new list would not
     * reach the adapter.
     */
    private ArrayList<ShowEntity.ShowItemEntity> blowPicture = new ArrayList<>();
    /**
     * Backing list for the top grid's adapter, refilled in place like blowPicture. Click positions
     * in that grid index straight into it.
     */
    private ArrayList<ShowEntity.ShowItemEntity> onPicture = new ArrayList<>();
    /**
     * Backing list for the middle grid. It holds middlePicture minus its first entry, which
     * initData removes and shows as the title row instead.
     */
    private List<ShowEntity.ShowItemEntity> centerEntityList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.discover_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews has to run first: it looks up the views and creates discoverCenterAdapter, and
        // initDatasOne then sets listeners on those views.
        initViews();
        initDatasOne();
        initDatasTwo();
        // fillData reaches initData, which calls notifyDataSetChanged on all three adapters.
        // Moving this call above initDatasOne or initDatasTwo would hit a null adapter.
        fillData();
        // Asked only after the cached data is on screen, so a reply can only replace that data and
        // never be overwritten by it.
        HomeFindListPresenter homeFindListPresenter = new HomeFindListPresenter(this);
        homeFindListPresenter.requestFindUrl(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing for this screen. onPause ends it with the same page name, and the two
        // names have to match for the pair to be measured as one visit.
        StatService.trackBeginPage(getActivity(),"首页-发现");
    }

    private void initViews() {
        //头部
        mTopLeftImageView = (ImageView) view.findViewById(R.id.top_left_imageview);//左图标
        // This screen has no left header icon, so the shared header's left image is removed from
        // layout.
        mTopLeftImageView.setVisibility(View.GONE);//设置左图的盖头隐藏
        mTextViewDiscover = (TextView) view.findViewById(R.id.titletextview);//发现Title
        mTextViewDiscover.setText(getResources().getString(R.string.discover_title));//文字
        rightImageview = (ImageView) view.findViewById(R.id.top_right_imageview);
        rightImageview.setImageResource(R.mipmap.discover_jia);
        rightImageview.setVisibility(View.VISIBLE);
        rightImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early if the fragment is detached, since both steps below need the
                // activity as a Context.
                if (getActivity() == null) return;
                //弹出的popupWindow
                showPopwindwon(v);

                //统计点击的位置 发现右侧的加号
                StatServiceUtils.trackCustomEvent(getActivity(), "discover_right_image_click");
            }
        });
        //顶部应用图标
        mGridViewAppSkipItem = (GridView) view.findViewById(R.id.gv_appskip_discover);  //图标gridview

        //初始化ScrollView控件，（使其滚动到顶部）
        ScrollView scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        // Resets the enclosing scroll view to its top-left corner each time the views are set up.
        scroll_view.smoothScrollTo(0, 0);

        //下面的库区
        mListViewHtmlSkipItem = (ListView) view.findViewById(R.id.lv_discover);//html5发现html5listview

        //中间部分
        centerTitleZalnolixItemView = (ZalnolixItemView) view.findViewById(R.id.uiv_center_title);
        centerGridView = (MyGridView) view.findViewById(R.id.gv_center);

        // Created here rather than beside the other two adapters because the middle grid is looked
        // up in this method. It starts with an empty list until fillData runs.
        discoverCenterAdapter = new DiscoverCenterAdapter(getActivity(), centerEntityList);
        centerGridView.setAdapter(discoverCenterAdapter);
    }

    private void initDatasOne() {
        // The adapter shares onPicture by reference, which is what lets initData's in-place refill
        // show up after notifyDataSetChanged.
        discoverTopAdapter = new DiscoverTopAdapter(getActivity(), onPicture);
        mGridViewAppSkipItem.setAdapter(discoverTopAdapter);

        mGridViewAppSkipItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() == null) return;

                //统计
                final ShowEntity.ShowItemEntity showItemEntity = (ShowEntity.ShowItemEntity) parent.getItemAtPosition(position);
                // Entries with a null or empty resource log no event but are still opened below.
                if (showItemEntity != null && !TextUtils.isEmpty(showItemEntity.resource)) {
                    // Any non-empty resource that matches none of the three package checks falls
                    // back to this name. For example, resource "cn.utcard" gives
                    // discover_ucard_click, while any other value keeps discover_taliorx_click.
                    String defaultName = "discover_taliorx_click";
                    if (showItemEntity.resource.equals("cn.bestkeep")) {
                        defaultName = "discover_bestkeep_click";
                    } else if (showItemEntity.resource.equals("com.zalnolix.im")) {
                        defaultName = "discover_uchat_click";
                    } else if (showItemEntity.resource.equals("cn.utcard")) {
                        defaultName = "discover_ucard_click";
                    }
                    StatServiceUtils.trackCustomEvent(getActivity(), defaultName);
                }

                // Indexes onPicture by the clicked position, the same list the top adapter was
                // built on.
                ZalnolixUtil.startShowActivity(getActivity(), onPicture.get(position));
            }
        });

        centerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() == null) return;

                //统计
                final ShowEntity.ShowItemEntity showItemEntity = (ShowEntity.ShowItemEntity) parent.getItemAtPosition(position);
                // Event names here are chosen by the entry's display name, so renaming an entry in
                // the JSON changes which event is logged.
                if (showItemEntity != null && !TextUtils.isEmpty(showItemEntity.name)) {
                    String defaultName = "";
                    if (showItemEntity.name.equals("官方公告")) {
                        defaultName = "discover_zalnolix_notice_click";
                    } else if (showItemEntity.name.equals("论坛精华")) {
                        defaultName = "discover_forum_best_click";
                    } else if (showItemEntity.name.equals("有糖手机")) {
                        defaultName = "discover_zalnolix_phone_click";
                    } else if (showItemEntity.name.equals("岁迹播报")) {
                        defaultName = "discover_times_broadcast_click";
                    } else if (showItemEntity.name.equals("新手报道")) {
                        defaultName = "discover_beginner_reported_click";
                    } else if (showItemEntity.name.equals("新手问题")) {
                        defaultName = "discover_beginner_question_click";
                    }

                    StatServiceUtils.trackCustomEvent(getActivity(), defaultName);
                }

                // Positions count from the second middlePicture entry, because the first was
                // removed into the title row. With the default data's seven middle entries,
                // position 0 is the second one.
                ZalnolixUtil.startShowActivity(getActivity(), centerEntityList.get(position));
            }
        });

        // Lower list entries are likewise matched by display name to choose the event name before
        // opening.
        mListViewHtmlSkipItem.setOnItemClickListener(new AdapterView.OnItemClickListener() { //下方有糖梦工厂
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() == null) return;

                //统计
                final ShowEntity.ShowItemEntity showItemEntity = (ShowEntity.ShowItemEntity) parent.getItemAtPosition(position);
                if (showItemEntity != null && !TextUtils.isEmpty(showItemEntity.name)) {
                    String defaultName = "";
                    if (showItemEntity.name.equals("有糖中心")) {
                        defaultName = "discover_zalnolix_dreamworks_click";
                    } else if (showItemEntity.name.equals("有糖周刊")) {
                        defaultName = "discover_zalnolix_magazine_click";
                    } else if (showItemEntity.name.equals("有糖游戏")) {
                        defaultName = "discover_zalnolix_game_click";
                    }

                    StatServiceUtils.trackCustomEvent(getActivity(), defaultName);
                }

                // Opens the entry at the same index in blowPicture, the list the lower adapter
                // shares.
                ZalnolixUtil.startShowActivity(getActivity(), blowPicture.get(position));
            }
        });
    }


    private void initDatasTwo() {
        // The last of the three adapters. It must exist before fillData calls notifyDataSetChanged
        // on it.
        discoverAdapter = new DiscoverAdapter(getActivity(), blowPicture);
        mListViewHtmlSkipItem.setAdapter(discoverAdapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //Activity的onPause()事件调用
    @Override
    public void onPause() {
        super.onPause();
        StatService.trackEndPage(getActivity(),"首页-发现");  //腾讯统计
    }

    @Override
    public void requestHomeFindSucceed(String result) {
        // Returns early once detached, because toasts, parsing and preference writes all need the
        // activity.
        if (getActivity() == null) return;

        // An empty reply is reported with a toast and never reaches initData, so an empty string
        // is never cached.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showLongToast(getActivity(), "数据错误...");
        } else {
            // isCache false tells initData to store this reply in preferences once it has parsed.
            initData(result, false);
        }
    }

    @Override
    public void requestHomeFindFailure(String result) {
        if (getActivity() == null) return;

        // A non-empty failure text from the presenter is shown as it is; otherwise a generic
        // failure toast appears.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showLongToast(getActivity(), "发现列表请求失败...");
        } else {
            ToastUtils.showLongToast(getActivity(), result);
        }
    }

    private void fillData() {
        if (getActivity() == null) return;
        // Reads the JSON that initData saved from the last successful reply. The literal default,
        // with blowPicture, middlePicture and onPicture arrays, is used when nothing has been
        // saved yet, such as on first start.
        String zalnolix_discover_data = PreferenceUtils.getPrefString(getActivity(), "zalnolix_discover_data",
                "{\"blowPicture\":[{\"picture\":\"http://cdn.portal.example/picture/zalnolix/uDream@3x.png\",\"findType\":1,\"name\":\"有糖梦工厂\",\"resource\":\"\",\"href\":\"http://dream.portal.example/\",\"url\":\"http://cdn.portal.example/picture/zalnolix/uDream@3x.png\",\"jsonData\":\"\"},{\"picture\":\"http://cdn.portal.example/picture/zalnolix/uNews@3x.png\",\"findType\":1,\"name\":\"有糖周刊\",\"resource\":\"\",\"href\":\"http://weekly.magazine.example/\",\"url\":\"http://cdn.portal.example/picture/zalnolix/uNews@3x.png\",\"jsonData\":\"\"},{\"picture\":\"http://cdn.portal.example/picture/zalnolix/UGame@3x.png\",\"findType\":1,\"name\":\"有糖游戏\",\"resource\":\"\",\"href\":\"http://game.portal.example/\",\"url\":\"http://cdn.portal.example/picture/zalnolix/UGame@3x.png\",\"jsonData\":\"\"}],\"middlePicture\":[{\"picture\":\"http://cdn.portal.example/picture/zalnolix/\",\"findType\":1,\"name\":\"有糖论坛\",\"resource\":\"\",\"href\":\"http://bbs.portal.example/login.php?redirectUrl\\u003dhttp://bbs.portal.example/forum.php\",\"url\":\"http://cdn.portal.example/picture/zalnolix/\",\"jsonData\":\"\"},{\"picture\":\"http://cdn.portal.example/picture/zalnolix/OfficialNotice@3x.png\",\"findType\":1,\"name\":\"官方公告\",\"resource\":\"\",\"href\":\"http://bbs.portal.example/login.php?redirectUrl\\u003dhttp://bbs.portal.example/forum-2-1.html\",\"url\":\"http://cdn.portal.example/picture/zalnolix/OfficialNotice@3x.png\",\"jsonData\":\"\"},{\"picture\":\"http://cdn.portal.example/picture/zalnolix/BbsEssence@3x.png\",\"findType\":1,\"name\":\"论坛精华\",\"resource\":\"\",\"href\":\"http://bbs.portal.example/login.php?redirectUrl\\u003dhttp://bbs.portal.example/forum-84-1.html\",\"url\":\"http://cdn.portal.example/picture/zalnolix/BbsEssence@3x.png\",\"jsonData\":\"\"},{\"picture\":\"http://cdn.portal.example/picture/zalnolix/UPhone@3x.png\",\"findType\":1,\"name\":\"有糖手机\",\"resource\":\"\",\"href\":\"http://bbs.portal.example/login.php?redirectUrl\\u003dhttp://bbs.portal.example/forum.php?gid\\u003d104\",\"url\":\"http://cdn.portal.example/picture/zalnolix/UPhone@3x.png\",\"jsonData\":\"\"},{\"picture\":\"http://cdn.portal.example/picture/zalnolix/YearsTrace@3x.png\",\"findType\":1,\"name\":\"岁迹播报\",\"resource\":\"\",\"href\":\"http://bbs.portal.example/login.php?redirectUrl\\u003dhttp://bbs.portal.example/forum-90-1.html\",\"url\":\"http://cdn.portal.example/picture/zalnolix/YearsTrace@3x.png\",\"jsonData\":\"\"},{\"picture\":\"http://cdn.portal.example/picture/zalnolix/NewbieRegister@3x.png\",\"findType\":1,\"name\":\"新手报道\",\"resource\":\"\",\"href\":\"http://bbs.portal.example/login.php?redirectUrl\\u003dhttp://bbs.portal.example/forum-85-1.html\",\"url\":\"http://cdn.portal.example/picture/zalnolix/NewbieRegister@3x.png\",\"jsonData\":\"\"},{\"picture\":\"http://cdn.portal.example/picture/zalnolix/NewbieQuesion@3x.png\",\"findType\":1,\"name\":\"新手问题\",\"resource\":\"\",\"href\":\"http://bbs.portal.example/login.php?redirectUrl\\u003dhttp://bbs.portal.example/forum-86-1.html\",\"url\":\"http://cdn.portal.example/picture/zalnolix/NewbieQuesion@3x.png\",\"jsonData\":\"\"}],\"onPicture\":[{\"picture\":\"http://cdn.portal.example/picture/zalnolix/bestkeep@3x.png\",\"findType\":3,\"name\":\"BESTKEEP\",\"resource\":\"cn.bestkeep\",\"href\":\"http://api.store.example/v1/version/android\",\"url\":\"http://cdn.portal.example/picture/zalnolix/bestkeep@3x.png\",\"jsonData\":\"APP_ID_PLACEHOLDER_1\"},{\"picture\":\"http://cdn.portal.example/picture/zalnolix/Uchat@3x.png\",\"findType\":3,\"name\":\"U聊\",\"resource\":\"com.zalnolix.im\",\"href\":\"http://srv.im.portal.example/v1/version/android\",\"url\":\"http://cdn.portal.example/picture/zalnolix/Uchat@3x.png\",\"jsonData\":\"APP_ID_PLACEHOLDER_2\"},{\"picture\":\"http://cdn.portal.example/picture/zalnolix/utcard@3x.png\",\"findType\":3,\"name\":\"有糖卡\",\"resource\":\"cn.utcard\",\"href\":\"http://api.card.example/v1/version/android\",\"url\":\"http://cdn.portal.example/picture/zalnolix/utcard@3x.png\",\"jsonData\":\"APP_ID_PLACEHOLDER_3\"},{\"picture\":\"http://cdn.portal.example/picture/zalnolix/Taliorx@3x.png\",\"findType\":1,\"name\":\"Taliorx\",\"resource\":\"\",\"href\":\"http://www.tailor.example/\",\"url\":\"http://cdn.portal.example/picture/zalnolix/Taliorx@3x.png\",\"jsonData\":\"\"}]}");
        // Because only non-empty replies are ever stored, this is false only when an empty value
        // was written under this key some other way.
        if (!TextUtils.isEmpty(zalnolix_discover_data)) {
            // isCache true stops initData from writing the same string straight back to
            // preferences.
            initData(zalnolix_discover_data, true);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String msg) {

    }

    /**
     * Parses json into a ShowEntity and refreshes each section whose array is present. A section
     * whose array is missing keeps its earlier items, while an empty array clears it. A parse
     * result of null shows a toast and changes nothing, including the cache.
     */
    private void initData(String json, Boolean isCache) {
        if (getActivity() == null) return;

        final ShowEntity findEntity = ZalnolixUtil.fromJson(getActivity(), json, ShowEntity.class);
        if (findEntity != null) {
            // Saving only after fromJson returns a non-null entity means a reply that fails to
            // parse never replaces the data saved earlier.
            if (!isCache) {
                PreferenceUtils.setPrefString(getActivity(), "zalnolix_discover_data", json);
            }

            if (findEntity.blowPicture != null) {
                blowPicture.clear();
                // Refilled in place instead of reassigned, so discoverAdapter sees the new items
                // when it is notified.
                blowPicture.addAll(findEntity.blowPicture);
                discoverAdapter.notifyDataSetChanged();
            }

            if (findEntity.onPicture != null) {
                onPicture.clear();
                onPicture.addAll(findEntity.onPicture);

                // Stores four fields of the first entry named "U聊" in preferences and stops there.
                // If no entry has that name, earlier stored values are left as they were.
                for (ShowEntity.ShowItemEntity showItemEntity : onPicture) {
                    if (!TextUtils.isEmpty(showItemEntity.name) && showItemEntity.name.equals("U聊")) {
                        //保存u聊信息
                        PreferenceUtils.setPrefString(getActivity(), "uchat_resource", showItemEntity.resource);
                        PreferenceUtils.setPrefString(getActivity(), "uchat_href", showItemEntity.href);
                        PreferenceUtils.setPrefString(getActivity(), "uchat_icon", showItemEntity.icon);
                        PreferenceUtils.setPrefString(getActivity(), "uchat_picture", showItemEntity.picture);

                        break;
                    }
                }
                discoverTopAdapter.notifyDataSetChanged();
            }

            if (findEntity.middlePicture != null) {
                centerEntityList.clear();
                centerEntityList.addAll(findEntity.middlePicture);

                // Splits off the title row. With the default data, seven middle entries become one
                // title and a grid of six.
                if (findEntity.middlePicture.size() > 0) {
                    // Captured as final so the new click listener opens this entry. Each load sets
                    // a new listener, so the title always opens the most recent first entry.
                    final ShowEntity.ShowItemEntity itemEntity = centerEntityList.remove(0);
                    centerTitleZalnolixItemView.setName(itemEntity.name);
                    // Made visible again here because an earlier load with an empty or missing
                    // array may have hidden it.
                    centerTitleZalnolixItemView.setVisibility(View.VISIBLE);
                    centerTitleZalnolixItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() == null) return;
                            ZalnolixUtil.startShowActivity(getActivity(), itemEntity);
                            //有糖论坛
                            StatServiceUtils.trackCustomEvent(getActivity(), "discover_zalnolix_forum_click");

                        }
                    });
                } else {
                    // Hidden here. A later load with middle items shows it again.
                    centerTitleZalnolixItemView.setVisibility(View.GONE);
                }
                // Runs for an empty array too, so the grid empties along with the hidden title.
                discoverCenterAdapter.notifyDataSetChanged();
            } else {
                // With no middlePicture array at all, only the title is hidden. centerEntityList
                // and its grid keep whatever the previous load put there.
                centerTitleZalnolixItemView.setVisibility(View.GONE);
            }
        } else {
            // Shown for both cached and network JSON that fromJson could not turn into an entity.
            ToastUtils.showLongToast(getActivity(), "数据解析出错...");
        }
    }

    //弹出的popupwindow，加号
    private void showPopwindwon(View popview) {
        if (getActivity() == null) return;

        // Built on the first tap only, so later taps reuse the same names, icons and listener.
        if (popupWindow == null) {
            // names and icons are parallel arrays. The position passed to the listener indexes
            // both and matches cases 0 to 2 below.
            String[] names = {"邀请好友", "玩转有糖", "意见反馈"};
            int[] icons = {R.mipmap.invite_friend_two, R.mipmap.you_tang, R.mipmap.opinion_feedback};
            popupWindow = ZalnolixUtil.initDropDownListView(getActivity())
                    .setData(names, icons, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (getActivity() == null) return;

                            switch (position) {
                                case 0: //邀请好友
                                    // Logs the event only after the invite screen has been
                                    // started; the other two cases follow the same order.
                                    inviteFriend();
                                    //统计
                                    StatServiceUtils.trackCustomEvent(getActivity(), "discover_window_invite_friends_click");
                                    break;
                                case 1: //玩转有糖
                                    BasicWebActivity.start(getActivity(), "玩转有糖", "http://cdn.portal.example/ui/mobile/treasury/index.html", false);
                                    //统计
                                    StatServiceUtils.trackCustomEvent(getActivity(), "discover_window_play_best_click");
                                    break;
                                case 2: //意见反馈
                                    ZalnolixUtil.startActivityStateLogin(getActivity(), OpinionFeedbackActivity.class);
                                    //统计
                                    StatServiceUtils.trackCustomEvent(getActivity(), "discover_window_feedback_click");
                                    break;
                            }
                            // Dismissed after every selection, including any position outside the
                            // three cases.
                            popupWindow.dismiss();
                        }
                    });
        }
        // Anchored to the view that was tapped, which is the header's right image.
        popupWindow.show(popview);
    }

    /**
     * 邀请好友
     */
    private void inviteFriend() {
        if (getActivity() == null) return;
        // Started from the fragment rather than the activity, with the activity as the Intent's
        // context.
        startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
    }
}
