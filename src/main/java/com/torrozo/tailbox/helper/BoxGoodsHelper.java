/*
 * Reports goods removed from, or stored into or taken out of, a box to the web API, building each
 * request from an ArticleContent and the box's sequence number. When the server's reply reports
 * success, a matching overload of eventRecode posts a record request with the same box, device and
 * goods fields, the current time and a new event id from EventIdDao. A failed call or an
 * unsuccessful reply is logged and sends no record. Requests and replies are logged as JSON, and
 * no result is returned to the caller.
 */
package com.torrozo.tailbox.helper;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.google.gson.Gson;
import com.torrozo.tailbox.db.bean.ArticleContent;
import com.torrozo.tailbox.db.dao.EventIdDao;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.torrozo.tailbox.http.entity.DelBoxGoodsRequestEntity;
import com.torrozo.tailbox.http.entity.StoreInOrOutGoodsRecordRequestEntity;
import com.torrozo.tailbox.http.entity.StoreInOrOutGoodsRequestEntity;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvplibrary.utils.RxUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BoxGoodsHelper {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    static BoxGoodsHelper boxGoodsHelper = new BoxGoodsHelper();

    public static BoxGoodsHelper getInstance() {
        return boxGoodsHelper;
    }

    private BoxGoodsHelper() {
    }

    public void delBoxGoods(ArticleContent content, BoxStatusInfo boxStatusInfo) {
        DelBoxGoodsRequestEntity entity = new DelBoxGoodsRequestEntity();
        entity.setBoxId(boxStatusInfo.getBoxSequence());
        entity.setDeviceId(App.getDeviceId_2());
        entity.setGoodsCount(content.getArticleNum());
        entity.setGoodsName(content.getArticleName());
        entity.setGoodsUnit(content.getArticleUnit());
        entity.setGoodsId(content.getId());
        Logger.e(new Gson().toJson(entity));
        // The callback keeps a reference to this entity, so the record repeats exactly the values
        // that were sent.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().delBoxGoods(entity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String message, Throwable throwable) {
                // A failed call goes only to the base observer, and no record is posted.
                super.onFault(message, throwable);
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                Logger.e(new Gson().toJson(baseResultEntity));
                // Only a reply whose isSuccess is true leads to a record; other replies are just
                // logged.
                if (baseResultEntity.isSuccess())
                    eventRecode(entity);
            }
        });
    }

    /**
     * Fills the request from the same article and box fields as delBoxGoods and follows the same
     * reply handling.
     */
    public void storeInOrOutGoods(ArticleContent content, BoxStatusInfo boxStatusInfo) {
        StoreInOrOutGoodsRequestEntity entity = new StoreInOrOutGoodsRequestEntity();
        entity.setBoxId(boxStatusInfo.getBoxSequence());
        entity.setDeviceId(App.getDeviceId_2());
        entity.setGoodsCount(content.getArticleNum());
        entity.setGoodsId(content.getArticleNum());
        entity.setGoodsName(content.getArticleName());
        entity.setGoodsUnit(content.getArticleUnit());
        entity.setGoodsId(content.getId());
        Logger.e(new Gson().toJson(entity));
        RxUtils.toSubscribe(WebApiHelper.getWebApi().storeInOrOutGoods(entity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String message, Throwable throwable) {
                super.onFault(message, throwable);
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                Logger.e(new Gson().toJson(baseResultEntity));
                if (baseResultEntity.isSuccess())
                    eventRecode(entity);
            }
        });
    }


    /**
     * Java picks this overload from the entity's static type. It copies box, device, count, name
     * and unit into a new record request.
     */
    private void eventRecode(DelBoxGoodsRequestEntity delBoxGoodsRequestEntity) {

        StoreInOrOutGoodsRecordRequestEntity  entity = new StoreInOrOutGoodsRecordRequestEntity();
        entity.setBoxId(delBoxGoodsRequestEntity.getBoxId());
        entity.setDeviceId(delBoxGoodsRequestEntity.getDeviceId());
        entity.setGoodsCount(delBoxGoodsRequestEntity.getGoodsCount());
        entity.setGoodsName(delBoxGoodsRequestEntity.getGoodsName());
        entity.setGoodsUnit(delBoxGoodsRequestEntity.getGoodsUnit());
        // Operation time is the current time.
        entity.setOperationTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Both overloads send operation type 1, so deletion records and store in/out records carry
        // the same type.
        entity.setOperationType(1);
        // Each record takes a fresh id from EventIdDao and sends it as text through string
        // concatenation.
        entity.setOperId(EventIdDao.getInstance().getNewId().getEventId()+"");
        Logger.e(new Gson().toJson(entity));

        // The record's reply is only logged; a failure is not retried and does not undo the
        // operation the server already accepted.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().storeInOrOutGoodsRecord(entity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String message, Throwable throwable) {
                super.onFault(message, throwable);
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                Logger.e(new Gson().toJson(baseResultEntity));
            }
        });
    }

    /**
     * Builds the same record as the deletion overload, filled from a store in/out request.
     */
    private void eventRecode(StoreInOrOutGoodsRequestEntity storeInOrOutGoodsRequestEntity) {

        StoreInOrOutGoodsRecordRequestEntity  entity = new StoreInOrOutGoodsRecordRequestEntity();
        entity.setBoxId(storeInOrOutGoodsRequestEntity.getBoxId());
        entity.setDeviceId(storeInOrOutGoodsRequestEntity.getDeviceId());
        entity.setGoodsCount(storeInOrOutGoodsRequestEntity.getGoodsCount());
        entity.setGoodsName(storeInOrOutGoodsRequestEntity.getGoodsName());
        entity.setGoodsUnit(storeInOrOutGoodsRequestEntity.getGoodsUnit());
        // A new formatter is made on every call. It gives the device's local time as
        // year-month-day, then 24-hour time to the second.
        entity.setOperationTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        entity.setOperationType(1);
        entity.setOperId(EventIdDao.getInstance().getNewId().getEventId()+"");
        Logger.e(new Gson().toJson(entity));

        RxUtils.toSubscribe(WebApiHelper.getWebApi().storeInOrOutGoodsRecord(entity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String message, Throwable throwable) {
                super.onFault(message, throwable);
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                Logger.e(new Gson().toJson(baseResultEntity));
            }
        });
    }
}
