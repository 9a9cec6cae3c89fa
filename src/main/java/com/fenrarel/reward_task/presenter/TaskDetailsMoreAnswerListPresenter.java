/*
 * Fetches the answers to one question and hands them to a view. Each request method builds a
 * parameter map and calls AsyncHttpUtils.loadData with the token from ZalnolixUtil.getST. It then
 * routes the callback outcome to the view: a failure shows a toast and reports false, tgtInvalid
 * is passed on unchanged, and a success is parsed with Gson into TaskDetailsMoreAnswerEntity. The
 * view is the only state, and every callback checks it again before using it.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.TaskDetailsMoreAnswerEntity;
import com.fenrarel.reward_task.presenter.view.TaskDetailsListMoreAnswerView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class TaskDetailsMoreAnswerListPresenter extends BasePresenter {
    /**
     * Set only by the constructor; while it is null, no request is sent and no callback reaches
     * the view.
     */
    private TaskDetailsListMoreAnswerView mView;

    public TaskDetailsMoreAnswerListPresenter(TaskDetailsListMoreAnswerView view) {
        mView = view;
    }

    /**
     * Paged request: limit, offset and orderby go into the map exactly as given, even when null or
     * empty, while questionid is left out when it is null or empty.
     */
    public void requestNewShowAnswer(final Context context, String questionid, String limit,String offset, String orderby) {
        if (mView == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(questionid)) {
            map.put("questionid", questionid);
        }
        map.put("limit", limit);
        map.put("offset", offset);
        map.put("orderby", orderby);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context),
                "https://app.reward.example/reward-mission/answer/show-answerer",
                map,
                new ValidateLoginCallback() {
                    @Override
                    public void failure(String content) {
                        // Re-checked here because the callback runs apart from the call that
                        // created it, so the view may be null by then.
                        if(mView == null){
                            return;
                        }
                        // The server's failure text is both shown as a toast and handed to the
                        // view, so the view should not show it a second time.
                        ToastUtils.showShortToast(context, content);
                        mView.showAnswers(false, content,null);
                    }

                    @Override
                    public void tgtInvalid(String content) {
                        if(mView == null){
                            return;
                        }
                        // Session-expiry responses skip showAnswers entirely; the view decides
                        // what to do with them.
                        mView.tgtInvalid(content);
                    }

                    @Override
                    public void success(String content) {
                        if(mView == null){
                            return;
                        }
                        try {
                            // Gson returns null for an empty or null body, which lands in the else
                            // branch, while malformed JSON throws and is caught below; both paths
                            // report the same parse-error message.
                            TaskDetailsMoreAnswerEntity data = TempData.getGson().fromJson(content, TaskDetailsMoreAnswerEntity.class);
                            if(data!=null){
                                mView.showAnswers(true, null,data);
                            }else{
                                mView.showAnswers(false, "解析数据出错...",null);
                            }
                        }catch (Exception e){
                            mView.showAnswers(false, "解析数据出错...",null);
                        }
                    }
                });
    }

    /**
     * Same flow as requestNewShowAnswer but against the show-answerers endpoint with no paging or
     * ordering, and it reports through the same showAnswers callback, so the view cannot tell
     * which request produced a result.
     */
    public void requestShowAnswers(final Context context, String questionid) {
        if (mView == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(questionid)) {
            map.put("questionid", questionid);
        }
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context),
                "https://app.reward.example/reward-mission/answer/show-answerers",
                map,
                new ValidateLoginCallback() {
                    @Override
                    public void failure(String content) {
                        if(mView == null){
                            return;
                        }
                        ToastUtils.showShortToast(context, content);
                        mView.showAnswers(false, content,null);
                    }

                    @Override
                    public void tgtInvalid(String content) {
                        if(mView == null){
                            return;
                        }
                        mView.tgtInvalid(content);
                    }

                    @Override
                    public void success(String content) {
                        if(mView == null){
                            return;
                        }
                        try {
                            // Same handling as the paged request: an empty body gives null and bad
                            // JSON throws, and both yield the parse-error message.
                            TaskDetailsMoreAnswerEntity data = TempData.getGson().fromJson(content, TaskDetailsMoreAnswerEntity.class);
                            if(data!=null){
                                mView.showAnswers(true, null,data);
                            }else{
                                mView.showAnswers(false, "解析数据出错...",null);
                            }
                        }catch (Exception e){
                            mView.showAnswers(false, "解析数据出错...",null);
                        }
                    }
                });
    }
}
