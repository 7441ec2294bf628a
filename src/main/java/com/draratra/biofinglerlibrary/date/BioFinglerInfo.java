/*
 * Persisted fingerprint record in the bio_fingler table, holding a template count, a numeric id, a
 * user name and the feature template as Base64 text. The raw feature bytes live in a field that is
 * not annotated, so only featureStr reaches the database; setFeature fills both forms, and
 * getFeature decodes the text into the byte cache on its first use.
 */
package com.draratra.biofinglerlibrary.date;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draratra.utilslib.data.Base64Util;

@DatabaseTable(tableName = "bio_fingler")
public class BioFinglerInfo {

    /**
     * The database assigns this key on insert; BioFinglerDao.nextId reads the largest value to
     * predict the next one.
     */
    @DatabaseField(columnName = "roe_id" ,generatedId = true)
    int roe_id ;

    @DatabaseField(columnName = "featureStr")
    String featureStr ;
    @DatabaseField(columnName = "count")
    int count ;
    @DatabaseField(columnName = "id")
    int id ;
    @DatabaseField(columnName = "user")
    String user ;

    /**
     * This field has no DatabaseField annotation, so it is not stored; after a record is loaded it
     * stays null until getFeature decodes featureStr.
     */
    byte[] feature;

    public int getRoe_id() {
        return roe_id;
    }

    public String getFeatureStr() {
        return featureStr;
    }

    public void setFeatureStr(String featureStr) {
        this.featureStr = featureStr;
    }

    /**
     * The text is decoded only when the cache is empty and text exists. If decoding throws, the
     * stack trace is printed and the current cache value, which is null at that point, is
     * returned.
     */
    public byte[] getFeature() {
        try {
            if(feature == null && featureStr != null){
                feature = Base64Util.decode(featureStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return feature;
    }

    /**
     * The bytes and their Base64 text are set together, so the value that gets persisted matches
     * the cache.
     */
    public void setFeature(byte[] feature) {
        this.feature = feature;
        this.featureStr = Base64Util.encode(feature);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
