/*
 * Splits a raw payment result string into its resultStatus and result values with one regex. Other
 * keys are skipped, and null or empty input leaves both values null.
 */
package com.fenrarel.pay;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝 PayTask.pay 返回结果的解析：原始串形如 resultStatus={9000};result={...};memo={...}，
 * 取出各段花括号里的值（result 本身可能是带花括号的 JSON，所以一段到下一个 ";键={" 或串尾为止）。
 */
public class PayResult {

    /**
     * Example: resultStatus={9000};result={{"a":1}};memo={} gives 9000 and {"a":1}. The lazy body
     * ends only at a brace followed by ";key={" or by the end, and DOTALL lets a value span lines.
     */
    private static final Pattern PARAM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        Matcher matcher = PARAM.matcher(rawResult);
        while (matcher.find()) {
            if ("resultStatus".equals(matcher.group(1))) {
                resultStatus = matcher.group(2);
            } else if ("result".equals(matcher.group(1))) {
                result = matcher.group(2);
            }
        }
    }

    /**
     * 9000 支付成功，8000 等待确认，其余（如 6001 用户取消）为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
