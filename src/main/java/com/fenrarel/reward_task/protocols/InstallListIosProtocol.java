/*
 * Serializable iOS data for a list entry: download address, bundle id, store id and schema.
 */
package com.fenrarel.reward_task.protocols;

import java.io.Serializable;

public class InstallListIosProtocol implements Serializable{
    public String download_url;//ios下载地址
    public String bundle_id;//ios包名
    public String app_store_id;//appStoreId
    public String url_schema;//跳转地址

}
