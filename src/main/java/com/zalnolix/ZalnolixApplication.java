/*
 * Sets up image loading and xUtils at application start, then opens the main database directly.
 * From it, it builds a greenDAO session whose config map holds only the two cache DAOs. The
 * session is kept in a field and handed out by getMainDaoSession, so it exists only after onCreate
 * has run. The class also offers preference-backed state lookups and static emulator checks.
 */
package com.zalnolix;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalnolix.databases.CacheDataDao;
import com.zalnolix.databases.DaoSession;
import com.zalnolix.databases.PageCacheDataDao;
import com.zalnolix.databases.contants.DatabaseContants;
import com.zalnolix.util.PreferenceUtils;

import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 应用入口。启动时初始化图片加载器（默认配置）、xUtils，并打开主数据库 zalnolix.db，
 * 建好 greenDAO 的缓存表（CACHE_DATA、PAGE_CACHE_DATA），供 CacheDataDaoHelper / PageCacheDataDaoHelper 使用。
 */
public class ZalnolixApplication extends Application {

    /**
     * 主数据库的版本，缓存表结构变了就加一（升级时缓存表重建）
     */
    private static final int MAIN_DATABASE_VERSION = 1;

    private DaoSession mainDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        x.Ext.init(this);

        // Opening the writable database here runs MainDatabaseHelper.onCreate or onUpgrade on the
        // main thread, before the session exists.
        SQLiteDatabase db = new MainDatabaseHelper(this).getWritableDatabase();
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
        daoConfigMap.put(CacheDataDao.class, new DaoConfig(db, CacheDataDao.class));
        // Each DAO gets a DaoConfig bound to the same open database.
        daoConfigMap.put(PageCacheDataDao.class, new DaoConfig(db, PageCacheDataDao.class));
        // With a session identity scope, loading the same key twice in this session returns the
        // same cached entity object.
        mainDaoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession getMainDaoSession() {
        return mainDaoSession;
    }

    /**
     * 糖卡账户状态（登录后存在 stock_account_state 里），没有时返回 defaultState
     */
    public int getAccountState(int defaultState) {
        return PreferenceUtils.getPrefInt(this, "stock_account_state", defaultState);
    }

    /**
     * 糖卡交易状态（推送消息存在 stock_state 里），没有时返回 defaultState
     */
    public int getConfig(int defaultState) {
        return PreferenceUtils.getPrefInt(this, "stock_state", defaultState);
    }

    /**
     * IMEI 是否由同一个字符重复组成（模拟器的 IMEI 是 000000000000000）
     */
    public static boolean checkimeisame(String imei) {
        if (TextUtils.isEmpty(imei)) {
            // Null or empty input is reported as not all-same.
            return false;
        }
        // Compares each character with the first. For example, "111" gives true, "121" returns
        // false at index 1, and a one-character string gives true because the loop never runs.
        for (int i = 1; i < imei.length(); i++) {
            if (imei.charAt(i) != imei.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否运行在模拟器上（按系统编译信息判断）
     */
    public static boolean checkisVirtualDevice() {
        // Any one match is enough. For the brand and device pair, both must start with "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * 主数据库：只放 greenDAO 的两张缓存表，升级时直接删表重建
     */
    private static class MainDatabaseHelper extends SQLiteOpenHelper {

        MainDatabaseHelper(Context context) {
            // The version constant decides whether onUpgrade runs. A null factory means the
            // default cursor is used.
            super(context, DatabaseContants.MAIN_DATABASE_NAME, null, MAIN_DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false means a plain CREATE TABLE. onCreate runs only on a fresh database, and
            // onUpgrade drops both tables first.
            CacheDataDao.createTable(db, false);
            PageCacheDataDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every cached row is lost on upgrade, because both tables are dropped and then
            // recreated empty.
            CacheDataDao.dropTable(db, true);
            PageCacheDataDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
