/*
 * Offers a keyword search with a history list kept through DbService. initViews loads the stored
 * keywords into searchList, which the list adapter shares, so changing that one list in place and
 * calling notifyDataSetChanged updates the rows. Pressing the keyboard's search action records the
 * trimmed text and opens SearchResultActivity, and tapping a history row opens the same screen
 * with that keyword; either way this screen then finishes. A confirmation dialog deletes the
 * stored history, empties the in-memory list and hides the history section.
 */
package com.fenrarel.hq;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.db.DbService;

import java.util.ArrayList;
import java.util.List;

public class HQSearchActivity extends BaseActivity {
    private EditText mEtSearch;
    private ImageView mIvClear;
    private TextView cancelTv;
    private ListView mListView;
    private LinearLayout searchHistoryLayout;
    private ImageView clearHistoryImg;

    /**
     * Backing list handed to SearchAdapter by reference, so it must be changed in place, not
     * replaced, for the adapter to see the changes.
     */
    private List<String> searchList;
    private SearchAdapter searchAdapter;

    private ZalnolixDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hq_search);
        initViews();
    }

    private void initViews() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        cancelTv = (TextView) findViewById(R.id.cancel_textview);
        mListView = (ListView) findViewById(R.id.search_listview);
        searchHistoryLayout = (LinearLayout) findViewById(R.id.search_history_layout);
        clearHistoryImg = (ImageView) findViewById(R.id.clear_history_imageview);

        searchList = new ArrayList<String>();
        searchAdapter = new SearchAdapter(searchList);
        mListView.setAdapter(searchAdapter);

        // Runs after the adapter is attached, so the loaded keywords appear through
        // notifyDataSetChanged.
        initData();
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
                // The clear button is visible only while the field holds text, and whitespace
                // counts as text.
                if (mIvClear != null) {
                    mIvClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action acts, and only when the trimmed text is non-empty. For
                // example, "  abc " is stored and sent as "abc", while blank input does nothing.
                // The method returns false in every case, so the event is never reported as
                // handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                        DbService.getInstance(HQSearchActivity.this)
                                .insertKeyword(mEtSearch.getText().toString().trim());
                        Intent intent = new Intent(HQSearchActivity.this, SearchResultActivity.class);
                        intent.putExtra("keyword", mEtSearch.getText().toString().trim());
                        startActivity(intent);
                        finish();
                    }
                }
                return false;
            }
        });
        mIvClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEtSearch.setText("");
            }
        });
        clearHistoryImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is assigned at the end of initViews, after this listener is set,
                // hence the null check.
                if (dialog != null) {
                    dialog.show();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A history tap passes the stored keyword straight on without writing it to
                // DbService again.
                String keyword = (String) parent.getItemAtPosition(position);
                if (!TextUtils.isEmpty(keyword)) {
                    Intent intent = new Intent(HQSearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                    finish();
                }
            }
        });
        //搜索框获取焦点
        mEtSearch.requestFocus();
        // Confirming deletes the stored keywords and empties the shared list, so the adapter shows
        // no rows; it then hides the history section and dismisses the dialog.
        dialog = new ZalnolixDialog.Builder(this).setMessage("确定要清空历史记录？")
                .setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DbService.getInstance(HQSearchActivity.this).clearHQKeywords();
                        searchList.clear();
                        searchAdapter.notifyDataSetChanged();
                        searchHistoryLayout.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).create();
    }

    private void initData() {
        // This local list shadows the field. Its items are copied into the field list so the
        // adapter keeps the same list instance, and a null or empty result hides the history
        // section instead.
        List<String> searchList = DbService.getInstance(this).queryKeyword();
        if (searchList != null && searchList.size() > 0) {
            searchHistoryLayout.setVisibility(View.VISIBLE);
            this.searchList.clear();
            this.searchList.addAll(searchList);
            searchAdapter.notifyDataSetChanged();
        } else {
            searchHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Being a static nested class, it holds no reference to the activity; it serves rows from the
     * list it was given, by position.
     */
    private static class SearchAdapter extends BaseAdapter {
        private List<String> list;

        public SearchAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates a row only when no recycled view is passed in, and stores its TextView in a
            // Holder tag so that reused rows skip findViewById.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hq_search, parent, false);
                holder.searchTv = (TextView) convertView.findViewById(R.id.search_textview);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String keyword = (String) getItem(position);
            if (!TextUtils.isEmpty(keyword)) {
                holder.searchTv.setText(keyword);
            }
            return convertView;
        }

        static class Holder {
            TextView searchTv;
        }
    }
}
