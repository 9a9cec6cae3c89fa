/*
 * Lets the user sort task labels between two grids: grid1 holds the chosen labels and allows
 * dragging, and grid2 holds the remaining candidates. Chosen labels load from the task_home_label
 * preference JSON. Candidates come from the tagsMap Intent extra, minus those already chosen.
 * Tapping a label moves it to the other grid and list, and the reset button reloads everything
 * from the preference. Leaving through the back icon or the back key writes items1 back to the
 * preference as JSON and sets RESULT_CODE_LABEL.
 */
package com.fenrarel.reward_task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.reward_task.entity.TaskLabel;
import com.fenrarel.reward_task.view.DragedGridLayout;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/*
 * 标签管理
 */
public class LabelManageActivity extends BaseActivity implements View.OnClickListener {

    private DragedGridLayout grid1, grid2;
    private Intent mIntent;
    private TextView tvTitles0, tvTitles1, tvTitles2;
    private HashMap<String, Integer> tagsMap;
    /**
     * Result code set on every exit through finishThis, whether or not any label was moved.
     */
    public static final int RESULT_CODE_LABEL = 232;

    /**
     * items1 backs grid1 and is what finishThis saves; items2 backs grid2. Both are cleared and
     * rebuilt by each initItemDatas call.
     */
    private ArrayList<String> items1 = new ArrayList<String>();
    private ArrayList<String> items2 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_manage);
        initData();
        mIntent = getIntent();
        if (null != mIntent) {
            // The keys of this extra are the candidate label names; its Integer values are never
            // read. A missing extra leaves tagsMap null and grid2 without items.
            tagsMap = (HashMap<String, Integer>) mIntent.getSerializableExtra("tagsMap");
        }
        initView();
        initItemDatas();
    }

    private void initData() {
        // Only warns; loading still goes on from the preference and the Intent.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
        }
    }

    private void initView() {
        grid1 = (DragedGridLayout) findViewById(R.id.grid1);
        grid2 = (DragedGridLayout) findViewById(R.id.grid2);
        tvTitles0 = (TextView) findViewById(R.id.tv_title0);
        tvTitles1 = (TextView) findViewById(R.id.tv_title1);
        tvTitles2 = (TextView) findViewById(R.id.tv_title2);
        grid1.setAllowDrag(true);
        // Only grid1 allows drag reordering; grid2 labels can be tapped but not dragged.
        grid2.setAllowDrag(false);
        ImageView top_left_imageview = (ImageView) this.findViewById(R.id.top_left_imageview);
        top_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        TextView top_right_textview = (TextView) this.findViewById(R.id.top_right_textview);
        setTopTitle("标签管理");
        top_right_textview.setText("重置");
        top_right_textview.setVisibility(View.VISIBLE);
        top_right_textview.setOnClickListener(this);
        tvTitles0.setText("全部");
        tvTitles1.setText("推荐");
        tvTitles2.setText("高悬赏");
    }

    private void initItemDatas() {
        items1.clear();
        items2.clear();
        // An empty stored value skips parsing, so items1 stays empty.
        String tagInfo = PreferenceUtils.getPrefString(this, "task_home_label", "");
        if (!TextUtils.isEmpty(tagInfo)) {
            TaskLabel task_info = ZalnolixUtil.fromJson(this, tagInfo, TaskLabel.class);

            // Every level of the parsed object is null-checked, so a malformed or partial value
            // leaves items1 empty instead of throwing.
            if (task_info != null && task_info.getData() != null
                    && task_info.getData().getTags()!= null) {
                List<TaskLabel.DataBean.TagsBean> labels = task_info.getData().getTags();

                for (int i = 0; i < labels.size(); i++) {
                    items1.add(labels.get(i).getTagName());
                }
            }
        }
        if (null != tagsMap && tagsMap.size() > 0) {
            Set<String> keys = tagsMap.keySet();
            // keySet() is a view of tagsMap, so removeAll also drops the chosen labels from the
            // map itself. For example, keys {A, B, C} with items1 [A] leave both tagsMap and
            // items2 holding only B and C.
            keys.removeAll(items1);
            items2.addAll(keys);
        }
        // setItems is skipped for empty lists; on reset, the grids were already emptied by
        // removeAllViews.
        if (items1.size() > 0) {
            grid1.setItems(items1);
        }
        if (items2.size() > 0) {
            grid2.setItems(items2);
        }

        // 点击事件
        grid1.setOnClickItemListener(new DragedGridLayout.OnClickItemListener() {
            @Override
            public void onClickItem(TextView tv) {
                // Moving a label removes the tapped view from grid1, adds its trimmed text to
                // grid2, and shifts the same text from items1 to items2, keeping the lists in step
                // with the grids.
                tv.setTextColor(LabelManageActivity.this.getResources().getColorStateList(R.color.textcolor2_666666));

                grid1.removeView(tv);

                grid2.addItem(tv.getText().toString().trim());
                items1.remove(tv.getText().toString().trim());
                items2.add(tv.getText().toString().trim());
            }
        });

        grid2.setOnClickItemListener(new DragedGridLayout.OnClickItemListener() {
            @Override
            public void onClickItem(TextView tv) {
                // Reverse of the grid1 handler: the tapped view is disabled and removed from
                // grid2, its text is added to grid1, and the text moves from items2 to items1.
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setEnabled(false);

                grid2.removeView(tv);

                grid1.addItem(tv.getText().toString());
                items2.remove(tv.getText().toString().trim());
                items1.add(tv.getText().toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_textview:
                // Both grids are emptied before initItemDatas refills them and the lists from the
                // preference and tagsMap, so any moves made since the last save are dropped.
                grid1.removeAllViews();
                grid2.removeAllViews();

                initItemDatas();
                break;

            default:
                break;
        }
    }

    /**
     * Maps DragEvent action constants to short readable names, filled once in the static block.
     */
    static SparseArray<String> dragEventType;

    static {
        dragEventType = new SparseArray<String>();
        dragEventType.put(DragEvent.ACTION_DRAG_STARTED, "STARTED");
        dragEventType.put(DragEvent.ACTION_DRAG_ENDED, "ENDED");
        dragEventType.put(DragEvent.ACTION_DRAG_ENTERED, "ENTERED");
        dragEventType.put(DragEvent.ACTION_DRAG_EXITED, "EXITED");
        dragEventType.put(DragEvent.ACTION_DRAG_LOCATION, "LOCATION");
        dragEventType.put(DragEvent.ACTION_DROP, "DROP");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves through finishThis on key down, and the event is still passed on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishThis();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 关闭并保存本地数据
     */
    private void finishThis() {
        // The result is set before finish, so the caller receives RESULT_CODE_LABEL with no data
        // Intent.
        setResult(RESULT_CODE_LABEL);

        // Builds by hand the same data.tags[].tagName shape that initItemDatas parses. For
        // example, items1 [A, B] gives {"data": {"tags":[{"tagName": "A"},{"tagName": "B"}]}}.
        StringBuilder sb = new StringBuilder();
        sb.append("{\"data\": {\"tags\":[");
        for (int i = 0; i < items1.size(); i++) {
            sb.append("{\"tagName\": \"" + items1.get(i) + "\"},");
        }

        // 去掉最后一个逗号
        if (items1.size() > 0) {
            // Cuts the trailing comma after the last entry; an empty list has no comma, so the
            // output is {"data": {"tags":[]}}.
            sb.setLength(sb.length() - 1);
        }
        String saveTips = sb.toString().concat("]}}");
        PreferenceUtils.setPrefString(LabelManageActivity.this, "task_home_label", saveTips);
        finish();
    }
}
