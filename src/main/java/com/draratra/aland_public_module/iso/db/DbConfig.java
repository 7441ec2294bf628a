/*
 * Static database settings (context, file name, schema version, table classes) that
 * EventInfoEntityDao reads in its constructor, so init must run before that DAO is first created.
 */
package com.draratra.aland_public_module.iso.db;

import android.content.Context;

import com.draratra.aland_public_module.iso.db.entity.EventInfoEntity;

public class DbConfig {
    public static Context context;
    public static String dbName="iso_info.db";
    public static int version=0;
    public static Class[] dbTableClass=new Class[]{ EventInfoEntity.class};

    public static void init(Context ctx, String name, int ver, Class[] clas){
        context=ctx.getApplicationContext();
        // Prepends name to the current dbName.
        dbName=name+dbName;
        version=ver;
        dbTableClass=clas;
    }
}
