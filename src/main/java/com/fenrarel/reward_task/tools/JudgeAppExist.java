/*
 * Tells whether a package name is installed. It copies the name of every package reported by the
 * PackageManager into a list and then tests whether the given name is in it.
 */
package com.fenrarel.reward_task.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class JudgeAppExist {
    //判断手机里是否安装了应用
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packInfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (packInfo != null) {
            for (int i = 0; i < packInfo.size(); i++) {
                String pn = packInfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // If the package manager returns a null list, the name list stays empty and the result is
        // false.
        return pName.contains(packageName);
    }
}
