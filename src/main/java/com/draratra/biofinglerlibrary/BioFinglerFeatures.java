/*
 * Keeps an in-memory copy of fingerprint records in step with a database reached through
 * BioFinglerDao, behind one eagerly created shared instance. init must run first: it opens the
 * database file and fills the cache through database2Memory. The add, remove, change and
 * removeByUser methods then edit the cache and the database together, while clearCache touches
 * memory only. The cache is a CopyOnWriteArrayList, so code iterating getInfoList works on a
 * snapshot that later edits do not disturb.
 */
package com.draratra.biofinglerlibrary;

import android.content.Context;
import android.util.Log;

import com.draratra.biofinglerlibrary.date.BioFinglerDao;
import com.draratra.biofinglerlibrary.date.BioFinglerInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BioFinglerFeatures {

    static BioFinglerFeatures features = new BioFinglerFeatures();

    private BioFinglerFeatures() {
    }

    public static BioFinglerFeatures getInstance() {
        return features;
    }

    private BioFinglerDao bioFinglerDao;
    //模块内存缓存
    List<BioFinglerInfo> infoList = new CopyOnWriteArrayList<>();

    public void init(Context context) {
        // dbVersion is still 0 here, since fields are set when the instance is built.
        bioFinglerDao = new BioFinglerDao(context.getApplicationContext(), context.getExternalFilesDir("files").getAbsolutePath() + File.separator + "db" + File.separator + "bio_fingler.db", dbVersion);
        database2Memory();
    }

    public void database2Memory() {
        // Before init there is no DAO, so nothing happens. A null result from queryAll leaves the
        // cache as it was, and the log then reports 0.
        if (bioFinglerDao == null) return;
        List<BioFinglerInfo> infoList = bioFinglerDao.queryAll();
        // Replaces the cache with the stored records, so a second call (the app's start and the
        // work service both set the reader up) holds each record once.
        if (infoList != null) {
            this.infoList.clear();
            this.infoList.addAll(infoList);
        }
        Log.e(BioFinglerFeatures.class.getSimpleName(), "指纹数据量：" + (infoList == null ? 0 : infoList.size()));
    }

    public BioFinglerDao getBioFinglerDao() {
        return bioFinglerDao;
    }

    public boolean add(BioFinglerInfo bioFinglerInfo) {
        // Duplicates are judged by BioFinglerInfo.equals; a match returns false and writes
        // nothing. The DAO is used without a null check, so init must have run.
        if (infoList.contains(bioFinglerInfo)) return false;
        bioFinglerDao.addOrUpdateByUser(bioFinglerInfo);
        return infoList.add(bioFinglerInfo);
    }

    private boolean checkIdExis(int id) {
        for (BioFinglerInfo info : infoList) {
            if (info.getId() == id)
                return true;
        }
        return false;
    }

    public void remove(BioFinglerInfo bioFinglerInfo) {
        if (infoList.contains(bioFinglerInfo)) {
            infoList.remove(bioFinglerInfo);
            if (bioFinglerDao != null)
                bioFinglerDao.delete(bioFinglerInfo);
        } else {
            // With no equal record cached, every cached record sharing the same id is removed
            // instead.
            removeById(bioFinglerInfo.getId());
        }
    }

    private void removeById(int id) {
        // Walks backwards so removing an entry does not shift the indexes still to be visited.
        for (int i = infoList.size() - 1; i > -1; i--) {
            BioFinglerInfo info = infoList.get(i);
            if (info.getId() == id) {
                infoList.remove(info);
                if (bioFinglerDao != null)
                    bioFinglerDao.delete(info);
            }
        }
    }

    /**
     * Replaces by id: with cached ids [1, 2, 1], changing a record with id 1 removes and deletes
     * both id-1 entries, then stores the new one and appends it, leaving [2, new].
     */
    public boolean change(BioFinglerInfo info) {
        for (int i = infoList.size() - 1; i > -1; i--) {
            BioFinglerInfo info1 = infoList.get(i);
            if (info1.getId() == info.getId()) {
                infoList.remove(info1);
                if (bioFinglerDao != null)
                    bioFinglerDao.delete(info1);
            }
        }
        if (bioFinglerDao != null)
            bioFinglerDao.add(info);
        return infoList.add(info);
    }

    public void clearCache() {
        // Memory only; the database keeps its rows, so database2Memory can load them again.
        infoList.clear();
    }

    public void clearAll() {
        infoList.clear();
        if (bioFinglerDao != null) {
            bioFinglerDao.deleteAll();
            // Queried again after deleting only to print the remaining count.
            List<BioFinglerInfo> infos = bioFinglerDao.queryAll();
            System.err.println("" + infos.size());
        }
    }

    public List<BioFinglerInfo> getInfoList() {
        return infoList;
    }

    private int dbVersion = 0;

    public int nextId() {
        // Asks the DAO held by BioVenHelper, not this class's own DAO.
        int id = BioVenHelper.getInstance().getBioFinglerDao().nextId();
        // An id of 0 or less falls back to the cache size, e.g. 3 with three cached records.
        return id <= 0 ? infoList.size() : id;
    }

    /**
     * 通过用户删除指纹
     *
     * @param user 用户
     */
    public void removeByUser(String user) {
        for (int i = infoList.size() - 1; i > -1; i--) {
            BioFinglerInfo info = infoList.get(i);
            try {
                // A record whose user is null throws here; the catch prints it and the scan moves
                // on to the next record.
                if (info.getUser().equals(user)) {
                    infoList.remove(info);
                    if (bioFinglerDao != null)
                        bioFinglerDao.delete(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
