/*
 * Serializable holder for an install task's Android download address, package name and size.
 */
package com.fenrarel.reward_task.protocols;

import java.io.Serializable;

public class InstallAndroidProtocols implements Serializable{
    public String download_url;//安卓下载地址
    public String package_name;//安卓包名
    public String dataSize;
}
