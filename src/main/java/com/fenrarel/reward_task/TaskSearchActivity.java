/*
 * Runs a keyword search over tasks. A query is typed in the box or tapped from a saved
 * recent-search chip. Each query is stored through DbService, URL-encoded and passed to
 * TaskSearchPresenter, whose searchByQuestionKeyword callback fills the shared mList that
 * TaskSearchAdapter shows. The isLoadMore flag is set before each doSearch call and decides two
 * things: whether the request starts from zero, and whether the callback clears mList or appends
 * to it. showContent then switches between the result list and the recent-search area. onCreate
 * must run initView before initSearchKey and initAdapter, because both use the views that initView
 * looks up.
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.reward_task.adapter.TaskSearchAdapter;
import com.fenrarel.reward_task.entity.TaskSearchEntity;
import com.fenrarel.reward_task.presenter.TaskSearchPresenter;
import com.fenrarel.reward_task.presenter.view.ITaskSearchView;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.CustomLayout;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.db.DbService;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TaskSearchActivity extends BaseActivity implements ITaskSearchView {
    /**
     * Rows shown by the adapter. This same list instance is handed to TaskSearchAdapter, so it is
     * only changed in place by clear and addAll and is never reassigned.
     */
    private List<TaskSearchEntity.RowsEntity> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * True only while a page is being appended. doSearch reads it to choose which request to send,
     * and the callback reads it to decide whether to clear mList first.
     */
    private boolean isLoadMore = false;
    private TaskSearchAdapter mAdapter;
    private CustomLayout mFlowLayout;
    private LoadDataView mlLoadDataView;
    private View mRecentSearchLayout;
    private EditText mEtSearchKey;
    private TextView mTvCancel;
    private TaskSearchPresenter mPresenter;
    /**
     * Status string read from the launching intent, forwarded to the adapter and to both forms of
     * the search request.
     */
    private String status;

    /**
     * Launches this screen with status stored under the "status" extra, which onCreate reads back.
     */
    public static void start(Context context, String status) {
        Intent starter = new Intent(context, TaskSearchActivity.class);
        starter.putExtra("status", status);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_search);

        if (getIntent() != null) {
            status = getIntent().getStringExtra("status");
        }

        // The retry action in the load-data view always restarts from the first page rather than
        // appending.
        mlLoadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.ll_data_view), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = false;
                doSearch();
            }
        });

        initView();
        initSearchKey();
        initAdapter();
        mPresenter = new TaskSearchPresenter(this);
    }

    /**
     * Rebuilds the recent-search chips from keywords stored under the task category string. Each
     * chip copies its text into the box, moves the cursor to the end and searches. With no stored
     * keywords the section is made INVISIBLE, so it still takes up its space.
     */
    private void initSearchKey() {
        mFlowLayout.removeAllViews();
        List<String> list = DbService.getInstance(this).queryKeyword("任务");
        if (list != null && list.size() > 0) {
            mRecentSearchLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                final TextView textView = new TextView(this);
                textView.setText(list.get(i));
                textView.setPadding(10, 6, 10, 6);
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setSingleLine();
                textView.setMaxEms(6);
                // TruncateAt.valueOf("END") resolves to TruncateAt.END, so together with
                // setMaxEms(6) a long keyword ends in an ellipsis on a single line.
                textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                textView.setBackgroundResource(R.drawable.bg_f2_border_999_radius_dp4);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String string = textView.getText().toString();
                        mEtSearchKey.setText(string);
                        mEtSearchKey.setSelection(mEtSearchKey.getText().length());
                        doSearch();
                    }
                });
                mFlowLayout.addView(textView);
            }
        } else {
            mRecentSearchLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        mFlowLayout = (CustomLayout) findViewById(R.id.flow_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecentSearchLayout = findViewById(R.id.rl_recent_search_layout);
        mEtSearchKey = (EditText) findViewById(R.id.et_search_key);
        mTvCancel = (TextView) findViewById(R.id.tv_search);
        ImageView ivDeleteSearch = (ImageView) findViewById(R.id.iv_delete_search);
        final ImageView ivClear = (ImageView) findViewById(R.id.iv_clear);
        mEtSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the keyboard's search action and a hardware Enter key. Returning
                // true consumes the event, and any other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    isLoadMore = false;
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clearing the text also puts the load-data view back to SUCCESS, dropping any START or
        // EMPTY state left from the previous search.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearchKey.setText("");
                mlLoadDataView.changeStatusView(ViewStatus.SUCCESS);
            }
        });
        mEtSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The clear icon is visible only while the box holds at least one character.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });
        ivDeleteSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the chips and deletes the stored keywords of the task category together,
                // so the on-screen history and the database stay in step.
                if (mFlowLayout != null) {
                    mFlowLayout.removeAllViews();
                    DbService.getInstance(TaskSearchActivity.this).clearKeywords("任务");
                    mRecentSearchLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Binds the adapter to mList. Its load-more hook pages only when the box holds a non-blank
     * key. A row tap opens TaskDetailsActivity with the row's tag as the "id" extra.
     */
    private void initAdapter() {
        mAdapter = new TaskSearchAdapter(this, mList, status);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.notifyDataSetChanged();
        mAdapter.setILoadMore(new TaskSearchAdapter.ILoadMore() {
            @Override
            public void loadMore() {
                String key = mEtSearchKey.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    isLoadMore = true;
                    doSearch();
                }
            }
        });

        mAdapter.setOnItemClickListener(new TaskSearchAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String tag) {
                Intent intent = new Intent(TaskSearchActivity.this, TaskDetailsActivity.class);
                intent.putExtra("id", tag);
                startActivity(intent);
            }
        });
    }

    /**
     * When flag is true the results show and the recent-search area hides; when false it is the
     * reverse. The load view shows SUCCESS only when flag is true and mList has rows, and EMPTY
     * otherwise.
     */
    private void showContent(boolean flag) {
        mRecyclerView.setVisibility(flag ? View.VISIBLE : View.GONE);
        mFlowLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
        mRecentSearchLayout.setVisibility(!flag ? View.VISIBLE : View.GONE);
        if (flag) {
            if (mList != null && mList.size() > 0) {
                mlLoadDataView.changeStatusView(ViewStatus.SUCCESS);
            } else {
                mlLoadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        } else {
            mlLoadDataView.changeStatusView(ViewStatus.EMPTY);
        }
    }

    /**
     * A blank or whitespace-only key shows a toast and sends nothing. Otherwise the soft keyboard
     * is hidden and the untrimmed text is saved as a recent keyword. The trimmed key is then
     * URL-encoded, so "red car" is sent as "red+car".
     */
    private void doSearch() {
        String key = mEtSearchKey.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShortToast(this, "请输入搜索关键字");
            return;
        } else {
            //隐藏软键盘
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
            }
            DbService.getInstance(this).insertKeyword(mEtSearchKey.getText().toString(), "任务");
            // For paging, the request carries a page size of 10, the current row count and the id
            // of the last row held. For example, with 10 rows whose last id is 57 it sends "10",
            // "10", "57". A fresh search instead sends "10", "0" and an empty id, and first puts
            // the load view into its START state.
            String lastId = null;
            if (mList != null && mList.size() > 0) {
                lastId = String.valueOf(mList.get(mList.size() - 1).getId());
            }
            try {
                if (isLoadMore) {
                    mPresenter.searchByQuestionKeyword(this, URLEncoder.encode(key, "utf-8"), String.valueOf(10),
                            String.valueOf(mList.size()), TextUtils.isEmpty(lastId) ? "" : lastId, status);
                } else {
                    mlLoadDataView.setFirstLoad();
                    mlLoadDataView.changeStatusView(ViewStatus.START);
                    mPresenter.searchByQuestionKeyword(this, URLEncoder.encode(key, "utf-8"),
                            String.valueOf(10), "0", "", status);
                }
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this handler is not expected to run.
                e.printStackTrace();
            }
        }
    }

    /**
     * Presenter callback. On success, a fresh search replaces mList while a load-more appends to
     * it, and an empty page adds nothing. On failure mList keeps its previous rows. The visible
     * state is then chosen by whether any rows remain.
     */
    @Override
    public void searchByQuestionKeyword(boolean isFlag, String msg, TaskSearchEntity result) {
        if (isFlag) {
            if (!isLoadMore) {
                mList.clear();
            }
            if (result != null && result.getRows() != null && result.getRows().size() > 0) {
                mList.addAll(result.getRows());
                mAdapter.notifyDataSetChanged();
            }
        }
        showContent(mList.size() > 0);
    }
}
