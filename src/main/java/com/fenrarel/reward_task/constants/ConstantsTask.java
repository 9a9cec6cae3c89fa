/*
 * Collects the endpoint addresses the reward-task screens call. They are public static final
 * strings grouped by feature: questions and payment, install tasks, question detail, the user's
 * own lists, relays, follow-up questions, daily missions, rules, comments, reports and the v1/peep
 * paths. Nearly all share one host and a reward-mission or install-mission path prefix, so moving
 * the server means editing every line. Several names hold the same string, so changing one
 * constant does not change its twin.
 */
package com.fenrarel.reward_task.constants;

/**
 * Every field is a static final String set from a literal, so each is a compile-time constant that
 * Java copies into the classes using it. A changed value only reaches those callers once they are
 * recompiled.
 */
public class ConstantsTask {

    /**
     * Unlike the rest, this points at a different host over HTTPS, so edits to the shared reward
     * host do not affect it.
     */
    public static final String APK_URL = "https://api.open.example/appstore/app-new";

    public static final String SERVER_SYSTEM_TIME = "http://app.reward.example/reward-mission/question/get-sys-time";
    public static final String TASK_USER_INFO = "http://app.reward.example/reward-mission/user-info/user-info";      //获取用户信息
    public static final String SELECT_ALL_LABEL = "http://app.reward.example/reward-mission/tag/query-tags";  //查询全部标签
    /**
     * This, TASK_LIST_ALL, TASK_LIST_HIGHPRICE and TASK_LIST_FINDBYTAGID differ only in their last
     * path segment, which picks the ordering or filter.
     */
    public static final String TASK_LIST_RECOMMEND = "http://app.reward.example/reward-mission/question/searchByRecommend";
    public static final String TASK_LIST_ALL = "http://app.reward.example/reward-mission/question/searchByCreateDate";  //按照创建时间排序
    public static final String TASK_LIST_HIGHPRICE = "http://app.reward.example/reward-mission/question/searchByPrice";  //按照悬赏金额排序
    public static final String TASK_LIST_FINDBYTAGID = "http://app.reward.example/reward-mission/question/searchByTag";  //根据标签ID查询问题列表
    /**
     * Holds the same address as RELEASE_TASK_ALIPAY below, so either name reaches one endpoint.
     */
    public static final String RELEASE_TASK_REQUEST_ALIPAY = "http://app.reward.example/reward-mission/question/pay-by-alipay";  //发布任务请求支付宝支付
    /**
     * TASK_RELEASE near the end posts to question/question instead, so the two are not
     * interchangeable.
     */
    public static final String REQUEST_TASK_MESSAGE = "http://app.reward.example/reward-mission/question/new-question";     //发布任务请求（新）
    public static final String RELEASE_TASK_VOUCHER ="http://app.reward.example/reward-mission/coupon/query";   //查询优惠券
    public static final String RELEASE_TASK_ACCOUNT_BALANCE = "http://app.reward.example/reward-mission/pay/queryuseramount";    //查询账户余额
    public static final String RELEASE_TASK_ALIPAY = "http://app.reward.example/reward-mission/question/pay-by-alipay";   //发布任务请求支付宝
    public static final String RELEASE_TASK_BALANCE_PAY = "http://app.reward.example/reward-mission/question/pay-by-user-balance";  //通过账户余额支付
    /**
     * Shares the question/ path with the payment endpoints above, not the pay/ path used for the
     * balance query.
     */
    public static final String TASK_ADD_MONEY = "http://app.reward.example/reward-mission/question/add-money";
    public static final String SEARCH_BY_QUESTION_KEYWORD = "http://app.reward.example/reward-mission/question/search";   //根据关键字搜索问题
    /**
     * Same string as TASK_SHOW_ANSWERER_NEW.
     */
    public static final String NEW_TASK_SHOW_ANSWERERS = "http://app.reward.example/reward-mission/answer/show-answerer";  //根据问题ID查询详情下的试卷的接口
    public static final String MY_REWARD_MONEY = "http://app.reward.example/reward-mission/user-info/my-reward-money";


    //引流====================================================================================================================
    public static final String SUBMIT_TASK = "http://app.reward.example/install-mission/update-task";   // 提交任务
    /**
     * Targets a host on a private network instead of the shared host, with the same path as
     * INSTALL_TASK_URL. It only resolves from inside that network.
     */
    public static final String INSTALL_TASK_URL_LOCAL = "http://192.168.5.223:31024/install-mission/page-query-task-list";        //模拟本的数据信息
    public static final String INSTALL_TASK_DETAILS_URL = "http://app.reward.example/install-mission/task-detail";//任务详情
    public static final String INSTALL_TASK_URL = "http://app.reward.example/install-mission/page-query-task-list";     //列表展示
    public static final String INSTALL_TASK_FIND_FIRST_MONEY = "http://app.reward.example/install-mission/pop-up-window";    //查询首款奖励
    public static final String INSTALL_TASK_SELECTED = "http://app.reward.example/install-mission/receive";    //选择任务，领取任意
    public static final String INSTALL_TASK_GET_MONEY = "http://app.reward.example/install-mission/receive-money";
    public static final String INSTALL_TASK_MONEY_DETAILS = "http://app.reward.example/install-mission/task-code";


    //任务详情条理====================================================================================================================

    public static final String TASK_FIND_BY_QUESTION_ID = "http://app.reward.example/reward-mission/question/question-detail";   //根据问题id查询问题详情
    public static final String INCREASE_VIEW_NUM = "http://app.reward.example/reward-mission/question/increase-view-num";
    public static final String TASK_INSERT_MY_JOIN_IN_RECORD = "http://app.reward.example/reward-mission/question/record-my-join-in";
    /**
     * Plural show-answerers, while the next constant is the singular show-answerer, so pick by the
     * exact path needed.
     */
    public static final String TASK_SHOW_ANSWERERS = "http://app.reward.example/reward-mission/answer/show-answerers";
    public static final String TASK_SHOW_ANSWERER_NEW = "http://app.reward.example/reward-mission/answer/show-answerer";

    public static final String TASK_IGNORE_THE_ANSWER = "http://app.reward.example/reward-mission/answer/ignore-answer";
    /**
     * Despite the name, the path is answer/find-answer-detail, one answer's detail rather than a
     * list of answerers.
     */
    public static final String TASK_SHOW_ORDERS_ANSWERERS = "http://app.reward.example/reward-mission/answer/find-answer-detail";
    public static final String TASK_RECORD_ANSWER_IS_LOOKED ="http://app.reward.example/reward-mission/question/record-answer-is-looked"; //试卷已经查看查看更多按钮
    public static final String TASK_REVOCATION_PROBLEM ="http://app.reward.example/reward-mission/question/cancel";  //撤销问题
    public static final String TASK_ADOPT_THE_ANSWER ="http://app.reward.example/reward-mission/answer/adopt-answer";
    public static final String ANSWER_QUESTION = "http://app.reward.example/reward-mission/answer/answer";


    //我的条目====================================================================================================================

    public static final String TASK_MY_ISSUE = "http://app.reward.example/reward-mission/question/my-issue";      //我的发布
    public static final String TASK_MY_JOIN_IN = "http://app.reward.example/reward-mission/question/my-join-in";    //我的参与


    //接力====================================================================================================================

    public static final String TASK_QUERY_PARENT_RELAY_PEOPLE = "http://app.reward.example/reward-mission/relay/parent-relay-people";
    /**
     * Same address as TASK_QUERY_GOOD_PARENT_RELAY_PEOPLE and TASK_QUERY_BEST_RELAYBY_QUESTION_ID,
     * so the three names reach one best-relay-group endpoint.
     */
    public static final String TASK_QUERY_BEST_RELAY_BY_QUESTION_ID ="http://app.reward.example/reward-mission/relay/best-relay-group";  //接力 最佳接力
    public static final String TASK_RELAY = "http://app.reward.example/reward-mission/relay/relay";  //接力 根据被接人ID接力
    public static final String TASK_RELAY_GROUP_COUNT = "http://app.reward.example/reward-mission/relay/query-level1-relay-people";  // 接力 查询级别接力（包含自己亲自的人数）
    /**
     * Fetches relay/relay-group, while TASK_QUERY_RELAY_GROUP below uses the different path
     * relay/query-relay-group.
     */
    public static final String TASK_QUERY_USER_TEAM = "http://app.reward.example/reward-mission/relay/relay-group";
    public static final String TASK_QUERY_GOOD_PARENT_RELAY_PEOPLE = "http://app.reward.example/reward-mission/relay/best-relay-group"; //接力 查询上级
    public static final String TASK_QUERY_RECENT_RELAY_GROUP = "http://app.reward.example/reward-mission/relay/recent-relay-group"; //接力 查询最近邀请的人
    public static final String TASK_QUERY_RELAY_GROUP = "http://app.reward.example/reward-mission/relay/query-relay-group"; //根据被接力人的userId 查询团队
    /**
     * This and TASK_WORTH_OR_NOT use the v1/peep prefix, not reward-mission, as do the second
     * report endpoint and the last two lists.
     */
    public static final String TASK_PAY_LOOK_MONEY = "http://app.reward.example/v1/peep/pay-look-money";

    public static final String TASK_WORTH_OR_NOT = "http://app.reward.example/v1/peep/satisfaction";


    /**
     * Posts to like/like, separate from the comment/like endpoint used for comment praise further
     * down.
     */
    public static final String TASK_DETAILS_CMOMENT_PROGRESS_BAR="http://app.reward.example/reward-mission/like/like";      //点赞
    //追问======
    public static final String ADD_RE_ANSWER_RE_QUESTION="http://app.reward.example/reward-mission/re-question/re-question";    //追问
    public static final String RECORD_ANSWER_IS_LOOKED="http://app.reward.example/reward-mission/re-question/record-reply-is-looked";   //答案全部查看
    public static final String QUERY_RE_ANSWER_RE_QUESTION="http://app.reward.example/reward-mission/re-question/query-re-questions";


    //===========================引流========================================================
    public static final String FINISH_DAILY_MISSION="http://app.reward.example/reward-mission/daily/complete";

    public static final String TASK_FINISH_DAILY_MISSION="http://app.reward.example/reward-mission/daily/complete";

    public static final String TASK_FIND_ALL_DAILY_MISSION_TYPE = "http://app.reward.example/reward-mission/daily/query-daily-type";


    //--------------------------------------------------prize rule--------------------------------------------------------------------

    public static final String TASK_FIND_RULES_LIST = "http://app.reward.example/reward-mission/rules/page-query-rules";
    public static final String TASK_FIND_RULE_BY_ID = "http://app.reward.example/reward-mission/rules/query-rules-detail";
    public static final String TASK_FIND_RULE_BY_ID_LOCAL = "http://192.168.5.87:31024/reward-mission/rules/query-rules-detail";

    public static final String TASK_PAGE_QUERY_COMMENT_LIST = "http://app.reward.example/reward-mission/comment/page-query-comments";

    /**
     * Same value as GOOD_TO_COMMENT; liking a reply uses like-this-reply instead.
     */
    public static final String TASK_CMOMENT_PRAISE = "http://app.reward.example/reward-mission/comment/like";

    public static final String GOOD_TO_COMMENT = "http://app.reward.example/reward-mission/comment/like";

    public static final String GOOD_TO_COMMENT_REPLY = "http://app.reward.example/reward-mission/comment/like-this-reply";

    /**
     * Cancelling praise is split by target: this path undoes a comment like, and
     * CANCEL_COMMENT_REPLY_GOOD undoes a reply like.
     */
    public static final String TASK_CMOMENT_CANCEL_PRAISE = "http://app.reward.example/reward-mission/comment/dislike-this-comment";

    public static final String CANCEL_COMMENT_REPLY_GOOD = "http://app.reward.example/reward-mission/comment/dislike-this-reply";

    /**
     * TASK_CREATE_COMMENT_REPLY and TASK_CMOMENT_REPLY hold the same comment/reply address.
     */
    public static final String TASK_CREATE_COMMENT_REPLY = "http://app.reward.example/reward-mission/comment/reply";

    public static final String TASK_CMOMENT_REPLY = "http://app.reward.example/reward-mission/comment/reply";

    public static final String TASK_DELETE_REPLY ="http://app.reward.example/reward-mission/comment/delete-reply";

    public static final String TASK_DELETE_CMOMENT ="http://app.reward.example/reward-mission/comment/delete-comment";

    /**
     * Posts a new comment, while paging through comments and their replies uses the two page-query
     * paths around it.
     */
    public static final String TASK_CMOMENT ="http://app.reward.example/reward-mission/comment/comment";


    public static final String PAGE_QUERY_COMMENT_REPLY_BY_COMMENT_ID = "http://app.reward.example/reward-mission/comment/page-query-replies";

    /**
     * Two report endpoints exist: report/report on the reward-mission path and v1/peep/reporting
     * below.
     */
    public static final String TASK_REPORT="http://app.reward.example/reward-mission/report/report";

    public static final String TASK_REPORT_TWO="http://app.reward.example/v1/peep/reporting";  // 第二版举报


    /**
     * Differs from REQUEST_TASK_MESSAGE, which posts to question/new-question.
     */
    public static final String TASK_RELEASE = "http://app.reward.example/reward-mission/question/question";

    /**
     * user-center is a different endpoint from user-info, which TASK_USER_INFO uses.
     */
    public static final String TASK_USER_CENTER ="http://app.reward.example/reward-mission/user-info/user-center";

    public static final String TASK_QUERY_BEST_RELAYBY_QUESTION_ID ="http://app.reward.example/reward-mission/relay/best-relay-group";

    /**
     * over-quersion is spelled exactly as it appears in the path, and correcting it here would
     * change the requested URL.
     */
    public static final String TASK_SQUARE_LIST = "http://app.reward.example/v1/peep/over-quersion";

    public static final String TASK_MY_SEEN_LIST = "http://app.reward.example/v1/peep/my-seen";

}
