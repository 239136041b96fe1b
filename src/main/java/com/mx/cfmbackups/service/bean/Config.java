package com.mx.cfmbackups.service.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;

/**
 * One backed-up plan of one user: the plan's two files and the plan's name as its type.
 */
public class Config extends BmobObject
{
    /**
     * Queries find these fields by name, so renaming one changes what a query on the old name
     * matches.
     */
    private BmobUser author;
    private BmobFile config1;
    private BmobFile config2;
    private String type;

    public void setAuthor(BmobUser author)
    {
        this.author = author;
    }

    public BmobFile getConfig1()
    {
        return config1;
    }

    public void setConfig1(BmobFile config1)
    {
        this.config1 = config1;
    }

    public BmobFile getConfig2()
    {
        return config2;
    }

    public void setConfig2(BmobFile config2)
    {
        this.config2 = config2;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
