/*
 * Writes the logged-in user's profile fields into preferences through PreferenceUtils and removes
 * them again on logout. It also maps numeric mission types and work-state levels to icon
 * resources. saveUserInfo and removeUserInfo share key names, so a key renamed in one must be
 * renamed in the other.
 */
package com.zalnolix.util;

import android.content.Context;

import com.zalnolix.R;
import com.zalnolix.protocol.UserInfoResultProtocol;

public class ZalnolixDataUtils {

    /**
     * 保存用户信息
     *
     * @param context
     */
    public static void saveUserInfo(Context context, UserInfoResultProtocol userInfoEntity) {
        // Nothing is written when either argument is null. Each field goes to its own fixed key.
        if (context != null && userInfoEntity != null) {
            PreferenceUtils.setPrefString(context, "basic_user_photo", userInfoEntity.photo);
            PreferenceUtils.setPrefString(context, "basic_user_visitor_code", String.valueOf(userInfoEntity.visitor_code));
            // The account state is stored as an int and the user id as a long, unlike most fields,
            // so they must be read back with the matching types.
            PreferenceUtils.setPrefInt(context, "stock_account_state", userInfoEntity.stockAccountState);
            PreferenceUtils.setPrefString(context, "stock_account_state_name", userInfoEntity.stockAccountStateName);
            PreferenceUtils.setPrefLong(context, "basic_user_id_new", userInfoEntity.id);
            PreferenceUtils.setPrefBoolean(context, "basic_user_mob_bind", userInfoEntity.mob_bind);//是否绑定手机
            PreferenceUtils.setPrefString(context, "basic_user_name", userInfoEntity.name);
            PreferenceUtils.setPrefString(context, "basic_user_money", userInfoEntity.money);
            PreferenceUtils.setPrefString(context, "basic_user_workstate_name", userInfoEntity.workstate_name);
            PreferenceUtils.setPrefString(context, "basic_user_rank", userInfoEntity.rank);
            PreferenceUtils.setPrefString(context, "basic_user_subjection", userInfoEntity.subjection);
            PreferenceUtils.setPrefString(context, "basic_user_subjection_id", userInfoEntity.subjection_id);
            PreferenceUtils.setPrefBoolean(context, "basic_user_pay_bind", userInfoEntity.pay_bind);//是否绑定支付账号
            PreferenceUtils.setPrefBoolean(context, "basic_user_real_auth", userInfoEntity.real_auth);//是否实名认证
            PreferenceUtils.setPrefString(context, "basic_user_stock_subscribe_money", userInfoEntity.stockSubscribeGold);
        }
    }

    /**
     * 移除用户信息
     *
     * @param context
     */
    public static void removeUserInfo(Context context) {
        // Removes every key that saveUserInfo writes, plus profile keys this class never writes,
        // the basic_tgt key and the saved account password.
        if (context != null) {
            PreferenceUtils.remove(context, "basic_tgt");
            // basic_st is overwritten with a fixed marker rather than removed, so a later read
            // returns that marker instead of the caller's default.
            PreferenceUtils.setPrefString(context, "basic_st", "ZALNOLIX-ST-INVALID");

            PreferenceUtils.remove(context, "basic_user_photo");
            PreferenceUtils.remove(context, "basic_user_visitor_code");

            PreferenceUtils.remove(context, "stock_account_state");
            PreferenceUtils.remove(context, "stock_account_state_name");


            PreferenceUtils.remove(context, "basic_user_mob_bind");
            PreferenceUtils.remove(context, "basic_user_name");
            PreferenceUtils.remove(context, "basic_user_money");
            PreferenceUtils.remove(context, "basic_user_workstate_name");
            PreferenceUtils.remove(context, "basic_user_rank");
            PreferenceUtils.remove(context, "basic_user_subjection");
            PreferenceUtils.remove(context, "basic_user_subjection_id");
            PreferenceUtils.remove(context, "basic_user_id_new");
            PreferenceUtils.remove(context, "basic_user_pay_bind");
            PreferenceUtils.remove(context, "basic_user_real_auth");
            PreferenceUtils.remove(context, "basic_user_company");
            PreferenceUtils.remove(context, "basic_user_honor");
            PreferenceUtils.remove(context, "basic_user_experience");
            PreferenceUtils.remove(context, "basic_user_state");
            PreferenceUtils.remove(context, "basic_user_continent");
            PreferenceUtils.remove(context, "basic_user_prefecture");
            PreferenceUtils.remove(context, "basic_user_stock_subscribe_money");
            //移除本地登陆密码
            PreferenceUtils.remove(context, "basic_account_password");
        }
    }

    /**
     * 获取任务类型图标
     *
     * @param type
     * @return
     */
    public static int getMissionTypeRes(int type) {
        // Any type without a case, including 7, returns 0. Android never assigns resource id 0, so
        // callers should treat it as no icon. For example, type 3 gives the training icon.
        int result = 0;
        switch (type) {
            case 1:
                result = R.mipmap.mission_type_advert;//广告
                break;
            case 2:
                result = R.mipmap.mission_type_survey;//调查
                break;
            case 3:
                result = R.mipmap.mission_type_train;//培训
                break;
            case 4:
                result = R.mipmap.mission_type_novice;//新手
                break;
            case 5:
                result = R.mipmap.mission_type_guide;//导航
                break;
            case 6:
                result = R.mipmap.mission_type_shop;//购物
                break;
            case 8:
                result = R.mipmap.mission_type_app;//APP
                break;
            case 9:
                result = R.mipmap.mission_type_film;//视频
                break;
        }
        return result;
    }

    /**
     * 获取等级图标
     *
     * @param state
     * @return
     */
    public static int getWorkstateRes(int state) {
        // Only levels 1 to 4 have icons. Any other state, including 0 or a negative value, returns
        // 0.
        int result = 0;
        switch (state) {
            case 1:
                result = R.mipmap.user_work_state_lv1;
                break;
            case 2:
                result = R.mipmap.user_work_state_lv2;
                break;
            case 3:
                result = R.mipmap.user_work_state_lv3;
                break;
            case 4:
                result = R.mipmap.user_work_state_lv4;
                break;
        }
        return result;
    }

}
