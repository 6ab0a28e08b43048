/*
 * Version update record with number, description, update time and a URL, all held as strings.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

//版本更新
public class VersionInfo implements Serializable{
    private static final long serialVersionUID = -2898409304686132504L;
    
    public String version_num;//:("最新版本号"),
    public String version_desc;// ("版本说明"),
    public String update_time;// (更新时间）
    public String version_url;
    
}
