package com.mx.cfmbackups.service.bean;

import cn.bmob.v3.BmobObject;

/**
 * A released version of the app, as a row of the server's Update table.
 */
public class Update extends BmobObject
{
    /**
     * Held as text, while VersionHelper reads the installed code as a long.
     */
    private String versionCode;

    public String getVersionCode()
    {
        return versionCode;
    }

    public void setVersionCode(String versionCode)
    {
        this.versionCode = versionCode;
    }
}
