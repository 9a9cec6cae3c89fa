/*
 * Gathers the fixed addresses the app uses, one public static final String per action: server API
 * calls for login, account, quotes, trading, watch lists, subscriptions and stock rental, plus
 * mobile web pages and one app-scheme link that marks a finished account opening. DATA_LIMIT is
 * the only numeric setting, a rows-per-page count of 20. getError is the only method, and it turns
 * a server error code string into a Chinese message for the user. Every member is static, so the
 * class holds no state and needs no instance.
 */
package com.zalnolix.stock.context;

/**
 * 常用的常量
 *
 */
public class StockConstant {

    // 接口地址

    //登录
    public static final String LOGIN_URL = "http://api.stock.example/token/get";
    //注销
    public static final String LOGINOUT_URL = "http://api.stock.example/token/delete";
    //个人信息
    public static final String ACCOUNTINFO_URL = "http://api.stock.example/myAccount/info";
    //我的标签
    public static final String MY_LABEL_URL = "http://m.portal.example/work/sate";
    //我的介绍
    public static final String MY_FRGMENT_URL = "http://m.portal.example/work/description";
    //获取客户状态
    public static final String CHECKSTATUS_URL = "http://api.stock.example/myAccount/status";
    //开户URL
    public static final String OPENACCOUNT_URL = "http://stock.example/mobile/openAccountView";
    //开户成功
    public static final String OPENACCOUNT_SUCCESS = "appscheme://open.account.success";
    //获取配置信息
    public static final String CONFIG_URL = "http://api.stock.example/getStsConfig";
    //五档行情URL
    public static final String FIVERANGE_URL = "http://api.stock.example/unit/fiveRange";
    //详细行情URL
    public static final String MARKETINFO_URL = "http://api.stock.example/unit/detailInfo";
    //我的卡列表URL
    public static final String MY_CARD_LIST = "http://api.stock.example/myAccount/holdList";
    //成交记录URL
    public static final String RECORDS_URL = "http://stock.example/mobile/records";
    //划入资金
    public static final String MONEYIN_URL = "http://api.stock.example/myAccount/transferInMoney";
    //划出资金
    public static final String MONEYOUT_URL = "http://api.stock.example/myAccount/transferMoneyOut";
    //卖出
    public static final String DEALSELL_URL = "http://api.stock.example/trade/sell";
    //买入
    public static final String DEALBUY_URL = "http://api.stock.example/trade/buy";
    //撤单
    public static final String DEALREVOKE_URL = "http://api.stock.example/trade/cancel";
    //转增
    public static final String TRANSFER_URL = "http://stock.example/mobile/transfer";

    //股票列表URL
    public static final String STOCKLIST_URL = "http://api.stock.example/unit/listpage";
    //每页返回数据条数
    public static final int DATA_LIMIT = 20;
    //刷新股票列表
    public static final String REFRESH_STOCKLIST_URL = "http://api.stock.example/unit/split-list";
    //收藏股票列表
    public static final String COLLECTION_STOCK_LIST_URL = "http://api.stock.example/attention/listpage";
    //刷新收藏股票
    public static final String REFRESH_COLLECTION_STOCK_LIST_URL = "http://api.stock.example/attention/split-list";
    //收藏删除
    public static final String ATTENTION_DEL_URL = "http://api.stock.example/attention/del";
    //收藏添加
    public static final String ATTENTION_ADD_URL = "http://api.stock.example/attention/add";
    //收藏验证
    public static final String ATTENTION_VALIDATE_URL = "http://api.stock.example/attention/validate";
    //申请开户URL
    public static final String OPEN_STOCK_CERTIFICATE_URL = "http://stock.example/mobile/voucher";
    //本月融资成交收益累计
    public static final String USER_SUGAR_URL = "http://api.stock.example/myAccount/statistics";
    //信用投资收益提取
    public static final String USER_WITHDRAW_URL = "http://api.stock.example/myAccount/extract-earnings";
    //查询分红日
    public static final String BOUNSDAY_URL = "http://api.stock.example/unit/getBounsDay";
    //股神认购列表URL
    public static final String SUBSCRIBELIST_URL = "http://api.stock.example/subscription/list";
    //股神-当前认购Url
    public static final String SUBSCRIBE_CURRENT_URL = "http://api.stock.example/subscription/listpage-current";
    //股神-当前认购价格
    public static final String SUBSCRIBE_CURRENT_PRICE_URL = "http://api.stock.example/subscription/subscription-price";
    //股神-历史列表URL
    public static final String SUBSCRIBE_HISTORY_URL = "http://api.stock.example/subscription/my-listpage";
    //股神 - 确定认购Url
    public static final String SUBSCRIBE_BUY_URL = "http://api.stock.example/subscription/submit";

    //股神-认购详情Url
    public static final String SUBSCRIBE_DETAIL_URL = "http://api.stock.example/subscription/detail";
    //股神-计算可买数量
    public static final String GET_BUY_AMOUNT_URL = "http://api.stock.example/trade/calcAvailableBuyAmount";
    //股神-计算可卖数量
    public static final String GET_SELL_AMOUNT_URL = "http://api.stock.example/trade/calcAvailableSellAmount";
    //百夫长
    public static final String MEMBER_URL = "http://stock.example/mobile/opened";
    //查看可出租的股票
    public static final String STOCK_LEASE_LIST_URL = "http://api.stock.example/stock-rent/list-page-zf";
    //查看等待二次确认的条数
    public static final String RENT_WAIT_HANDLER_NUM_URL = "http://api.stock.example/stock-rent/wait-handle-num";
    //同意租赁
    public static final String STOCK_AGREE_RENT_URL = "http://api.stock.example/stock-rent/rent-agree";
    //拒绝租赁
    public static final String STOCK_REFUCE_RENT_URL = "http://api.stock.example/stock-rent/rent-refuse";
    //收益走势
    public static final String EARN_TENDENCY = "http://api.stock.example/myAccount/earn-tendency";
    //租赁
    public static final String STOCK_RENT_URL = "http://api.stock.example/stock-rent/by-rent";
    //查询租赁股票记录
    public static final String STOCK_BY_RENT_RECORD_URL = "http://api.stock.example/stock-rent/by-list-page";
    //下单前验证租赁状态
    public static final String CHECK_LEASE_STATUS_URL = "http://api.stock.example/stock-rent/check-rent";
    //订阅URL
    public static final String SUBSCRIBE_BUY_RIGHT_NOW_URL = "http://api.stock.example/subscription/submit-new";
    //圣诞订阅列表Url
    public static final String CHRISTMAS_SUBSCRIBELIST_URL = "http://api.stock.example/subscription/christmas-list";
    //圣诞加入计划
    public static final String CHRISTMAS_SUBSCRIBELIST_PAY_URL = "http://api.stock.example/subscription/submit-christmas";
    //获取请求ID
    public static final String GET_REQUEST_ID_URL = "http://api.stock.example/request/id";
    //我的收益URL
    public static final String GET_EARNINGS_URL = "http://stock.example/mobile/fundDetail";
    //撤销租赁
    public static final String STOCK_RENT_CANCEL_URL = "http://api.stock.example/stock-rent/rent-cancel";




    /**
     * 根据错误码返回中文提示
     * @param errorId 错误码
     * @return 提示信息
     */
    public static String getError(String errorId){
        // result is assigned on every branch of the chain below, including the final else, so it
        // is always set when the method returns.
        String result;
        // Codes are matched as whole strings with equals, so leading zeros count: "000001" gives
        // the bad username or password message, while "1" falls through to the final else. A null
        // errorId is not checked, so this first equals call throws NullPointerException. Only the
        // first matching branch runs, and since no two listed codes are equal, the order of the
        // branches does not change the result.
        if(errorId.equals("100000"))
            result = "系统错误";
        else if(errorId.equals("100001"))
            result = "参数错误";
        else if(errorId.equals("000001"))
            result = "用户名或密码错误";
        else if(errorId.equals("000002"))
            result = "凭证Token生成失败";
        else if(errorId.equals("000003"))
            result = "凭证Token不存在或已过期";
        else if(errorId.equals("000004"))
            result = "凭证Token删除失败";
        else if(errorId.equals("000005"))
            result = " 无效的糖卡代码";
        else if(errorId.equals("000006"))
            result = "糖卡买入账户资金不足";
        else if(errorId.equals("000007"))
            result = "糖卡卖出数量超过可用数量";
        else if(errorId.equals("000008"))
            result = " 糖卡买入失败";
        else if(errorId.equals("000009"))
            result = "糖卡卖出失败";
        else if(errorId.equals("000010"))
            result = "资金转出金额超过账户可用金额";
        else if(errorId.equals("000011"))
            result = "资金金额转出失败";
        else if(errorId.equals("000012"))
            result = "资金金额转入失败";
        else if(errorId.equals("000013"))
            result = "糖卡撤单失败";
        else if(errorId.equals("000014"))
            result = "您尚未开通有糖糖市账户";
        else if(errorId.equals("000020"))
            result = "请求无效";
        else{
            // Any code that is not listed gets a generic "other error" text with the raw code
            // appended after a dot, so "999999" becomes "其他错误.999999" and the user can still see
            // which code the server sent.
            result = "其他错误." + errorId;
        }

        // The result is never null: 17 codes have fixed texts, and anything else, such as "000015"
        // in the gap between "000014" and "000020", gets the fallback message.
        return result;
    }
}
