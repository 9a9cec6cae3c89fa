/*
 * Builds a single-choice list dialog. ChooseBuilder inflates R.layout.dialog_choose into an
 * AlertDialog.Builder and fills its ListView from its own list of strings through an anonymous
 * adapter. The entry at choosePosition shows a selected icon and all others a default one. A tap
 * stores the new position, redraws the list, calls the caller's listener and then dismisses the
 * dialog; the dismissal works only after create() has stored the dialog. The setters return the
 * builder so calls can be chained before create().
 */
package com.fenrarel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarel.utils.UIUtils;
import com.zalnolix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择弹出框
 */

public class ZalnolixChooseDialog extends AlertDialog {

    protected ZalnolixChooseDialog(Context context) {
        super(context);
    }

    public static class ChooseBuilder {

        private AlertDialog.Builder builder;
        private TextView titleTextView;
        private ListView chooseListView;
        private List<String> data;
        private BaseAdapter adapter;
        private AlertDialog alertDialog;
        /**
         * -1 matches no row, so every entry shows the default icon until a position is set or
         * tapped.
         */
        private int choosePosition = -1;

        /**
         * The view is inflated once here and handed to the builder, so later setters act on the
         * same views the created dialog shows.
         */
        public ChooseBuilder(final Context context) {
            builder = new AlertDialog.Builder(context);
            View view = View.inflate(context, R.layout.dialog_choose, null);
            builder.setView(view);
            //初始化
            titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            chooseListView = (ListView) view.findViewById(R.id.lv_choose);
            data = new ArrayList<>();
            //适配器初始化
            adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return data.size();
                }

                @Override
                public Object getItem(int position) {
                    return data.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Rows are recycled: a new row is inflated only when convertView is null, and
                    // its child views are cached in a ViewHolder tag so reused rows skip
                    // findViewById.
                    ViewHolder viewHolder;
                    if (convertView == null) {
                        convertView = View.inflate(context, R.layout.item_choose, null);
                        viewHolder = new ViewHolder();
                        viewHolder.chooseTextView = (TextView) convertView.findViewById(R.id.tv_choose);
                        viewHolder.chooseImageView = (ImageView) convertView.findViewById(R.id.iv_choose);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                    viewHolder.chooseTextView.setText(data.get(position));
                    // The icon is set in both branches because a recycled row may still show the
                    // icon from its previous position.
                    if (choosePosition == position) {
                        viewHolder.chooseImageView.setImageResource(R.mipmap.single_topic);
                    } else {
                        viewHolder.chooseImageView.setImageResource(R.mipmap.single_topic_default);
                    }
                    return convertView;
                }

                class ViewHolder {
                    public TextView chooseTextView;
                    public ImageView chooseImageView;
                }
            };
            chooseListView.setAdapter(adapter);
        }

        /**
         * Both setData overloads copy the items into the builder's own list, replacing any earlier
         * data.
         */
        public ChooseBuilder setData(String[] strings) {
            data.clear();
            for (String string : strings) {
                data.add(string);
            }
            return this;
        }

        public ChooseBuilder setData(List<String> dataList) {
            data.clear();
            data.addAll(dataList);
            return this;
        }

        public ChooseBuilder setTitle(String title) {
            if (titleTextView != null)
                titleTextView.setText(title);
            return this;
        }

        /**
         * Marks which row shows the selected icon; a value outside 0 to count minus 1 marks none.
         */
        public ChooseBuilder setChoosePosition(int position) {
            choosePosition = position;
            return this;
        }

        /**
         * Sets a fixed height rather than a limit, converting the dip value to pixels. If the
         * list's layout params are not LinearLayout params, the cast throws, the exception is
         * swallowed and the height is left unchanged.
         */
        public ChooseBuilder setMaxHeight(int dip) {
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chooseListView.getLayoutParams();
                params.height = UIUtils.dip2px(dip);
                chooseListView.setLayoutParams(params);
            } catch (Exception e) {

            }
            return this;
        }

        public ChooseBuilder setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
            if (chooseListView != null) {
                chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is stored before notifyDataSetChanged, so the redraw moves
                        // the selected icon to the tapped row before the caller's listener runs.
                        choosePosition = position;
                        adapter.notifyDataSetChanged();
                        listener.onItemClick(parent, view, position, id);
                        // alertDialog stays null until create() is called, so without that call
                        // the dialog stays open after a tap.
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });
            }
            return this;
        }

        /**
         * Stores the dialog so item clicks can dismiss it; calling create() again replaces the
         * stored dialog.
         */
        public AlertDialog create() {
            alertDialog = builder.create();
            return alertDialog;
        }
    }
}
