/*
 * Hosts a single web fragment inside an activity. The three static start overloads first check
 * connectivity, show a toast when there is no connection, and otherwise pack the title, URL, login
 * flag and optional extra keys into a Bundle before launching the activity. onCreate reads that
 * Bundle back, lets custom content from a push notification click override the matching keys,
 * forces the top bar on, and adds the fragment. The back key first asks the fragment to step back
 * through its own history, and it finishes the activity only when the fragment is missing or
 * cannot go back.
 */
package com.fenrarel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.fenrarel.fragment.BasicWebFragment;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;

import org.json.JSONObject;

public class BasicWebActivity extends BaseActivity {

   
    /**
     * This is assigned in onCreate only when the intent carries extras. Otherwise it stays null,
     * and onKeyDown checks for that.
     */
    private BasicWebFragment basicWebFragment;

    /**
     * A null context does nothing at all, not even the toast. The bundle keys written here must
     * match the keys that onCreate overrides from push content.
     */
    public static void start(Context context, String title, String url, boolean isNeedLogin){
        if (context != null){

            if (!NetHelper.IsHaveInternet(context)) {
                ToastUtils.showLongToast(context, "未连接到网络.");
            } else {
                Intent intent = new Intent(context, BasicWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("params_title", title);
                bundle.putString("params_url", url);
                bundle.putBoolean("params_need_login", isNeedLogin);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
    
    /**
     * Adds title_url_name and title_url to the basic extras. Push content in onCreate can also
     * replace both of these keys.
     */
    public static void start(Context context, String title, String url, boolean isNeedLogin,String title_url_name,String title_url){
        if (context != null){

            if (!NetHelper.IsHaveInternet(context)) {
                ToastUtils.showLongToast(context, "未连接到网络.");
            } else {
                Intent intent = new Intent(context, BasicWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("params_title", title);
                bundle.putString("params_url", url);
                bundle.putString("title_url_name", title_url_name);
                bundle.putString("title_url", title_url);
                bundle.putBoolean("params_need_login", isNeedLogin);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Adds a USE_TITLE flag. The push override in onCreate never writes this key, so its value
     * always comes from the caller.
     */
    public static void start(Context context, String title, String url, boolean isNeedLogin,boolean useTitle){
        if (context != null){

            if (!NetHelper.IsHaveInternet(context)) {
                ToastUtils.showLongToast(context, "未连接到网络.");
            } else {
                Intent intent = new Intent(context, BasicWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("params_title", title);
                bundle.putString("params_url", url);
                bundle.putBoolean("params_need_login", isNeedLogin);
                bundle.putBoolean("USE_TITLE", useTitle);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_web);

        // When there are no extras, no fragment is added, the frame stays empty and
        // basicWebFragment remains null.
        if (getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            if (bundle != null){

                // 推送点击带来的自定义内容会覆盖 intent 中的参数
                XGPushClickedResult click = XGPushManager.onActivityStarted(this);
                // A null click result or empty custom content leaves the caller's extras
                // unchanged.
                if (click != null){
                    String content = click.getCustomContent();
                    if (!TextUtils.isEmpty(content)){

                        // Only keys present in the JSON are copied, so any missing key keeps the
                        // caller's value. For example, the content {"params_url":"u"} replaces
                        // only the URL. A parse error or a wrong value type is swallowed, and any
                        // keys copied before the failure stay in place.
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.has("params_title")){
                                bundle.putString("params_title", jsonObject.getString("params_title"));
                            }

                            if (jsonObject.has("params_url")){
                                bundle.putString("params_url", jsonObject.getString("params_url"));
                            }
                            
                            if(jsonObject.has("title_url_name")){
                            	bundle.putString("title_url_name", jsonObject.getString("title_url_name"));
                            }
                            if(jsonObject.has("title_url")){
                            	bundle.putString("title_url", jsonObject.getString("title_url"));
                            }
                            
                            if (jsonObject.has("params_need_login")){
                                bundle.putBoolean("params_need_login", jsonObject.getBoolean("params_need_login"));
                            }
                            
                            
                        } catch (Exception e) {
                        }
                    }
                }

                // This is set after the push override, so it ends up true whatever the incoming
                // extras said.
                bundle.putBoolean("params_show_topbar", true);

                // The fragment receives this same Bundle, now holding the merged values.
                basicWebFragment = BasicWebFragment.newInstance(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.add(R.id.content_frameLayout, basicWebFragment)
                        .show(basicWebFragment);
                transaction.commit();
            }
        }
    }

   
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// For the back key, result stays true, so the event counts as handled whether the fragment
    	// navigated back or the activity finished.
    	boolean result=true;
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            
        	// When goBack returns false, the fragment cannot step back, and only then does the
        	// back key close the activity.
        	if( basicWebFragment==null ||  !basicWebFragment.goBack()){ 
        		finish();
        	}
        	
        } else {
            // Other keys, and back key events that are not ACTION_DOWN, fall through to the
            // default handling.
            result=super.onKeyDown(keyCode, event);
        }
        return result;
    }


	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
