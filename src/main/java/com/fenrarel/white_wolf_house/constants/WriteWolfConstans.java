/*
 * Holds the absolute endpoint URLs that the white wolf module calls, as public static final
 * Strings. All of them share one host and one path prefix, so moving the service means editing
 * every constant here. Constant names do not always match their paths, so go by the path when
 * choosing one.
 */
package com.fenrarel.white_wolf_house.constants;

/*
* 白狼府模块的外连
* */
public class WriteWolfConstans {
    /**
     * 白狼府列表的url
     */
    public static final String GET_WOLF_LIST = "https://api.app.example/white-wolf/unit-list";
    /**
     * 获取白狼府详情的url
     */
    public static final String GET_WHITE_WOIF_HOUSE_DETAILS = "https://api.app.example/white-wolf/detail";

    /**
     * Endpoint whose path ends in term-time-list.
     */
    public static final String TERM_TIME_LIST = "https://api.app.example/white-wolf/term-time-list";

    /**
     * 获取参与白狼府的状态以及拥有天女散花的数量
     */
    public static final String GET_JOIN_STATUS = "https://api.app.example/white-wolf/join-status";


    /**
     *  获取天女散花可购买数量的接口
     */
    public static final String TNSH_AVALIABLE_BUY_COUNT = "https://api.app.example/white-wolf/tnsh-avaliable-buy-count";

    /**
     * Endpoint whose path ends in pay-tnsh, which is separate from the general pay endpoint below.
     */
    public static final String PAY_TNSH = "https://api.app.example/white-wolf/pay-tnsh";

    /**
     * Despite its name, this points at the use-tnsh path.
     */
    public static final String USE_EQUIPMENT = "https://api.app.example/white-wolf/use-tnsh";

    /**
     * General pay endpoint, distinct from PAY_TNSH above.
     */
    public static final String REQUEST_PAY = "https://api.app.example/white-wolf/pay";
    /**
     *  获取出场历史记录的接口
     */
    public static final String GET_PAST_RECORD = "https://api.app.example/white-wolf/draw-list";

    /**
     * The paths from here down share the ftf or tnsh-ftf naming.
     */
    public static final String GET_BUY_INFO = "https://api.app.example/white-wolf/ftf-buy-info";

    public static final String GET_TURNWORLD_BUYS_RECORD = "https://api.app.example/white-wolf/ftf-buy-list";

    public static final String LAWSONIA_RECORD = "https://api.app.example/white-wolf/tnsh-ftf-list";

    public static final String GET_CALFTFMONEY = "https://api.app.example/white-wolf/cal-ftf-money";

}
