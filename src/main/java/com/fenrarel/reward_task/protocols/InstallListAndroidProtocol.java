/*
 * Serializable Android download data for one entry of the install task list.
 */
package com.fenrarel.reward_task.protocols;

import java.io.Serializable;

public class InstallListAndroidProtocol implements Serializable{
    public String download_url;//安卓下载地址
    public String package_name;//安卓包名
    public String dataSize;//包大小
}
