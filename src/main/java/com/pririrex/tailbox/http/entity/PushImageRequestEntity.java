/*
 * Packs several photos from one business event into one upload body. The outer fields describe the
 * event and mediaData carries one MediaData per photo, each with its base64 data and subtitle.
 * Every field is set only through a setter, so callers build the MediaData list first and attach
 * it with setMediaData.
 */
package com.pririrex.tailbox.http.entity;

import java.util.List;

/**
 * 推送照片打包（/api/wgxuserclient/upImageListAndSave）：一次业务的多张照片
 */
public class PushImageRequestEntity {
    /**
     * 业务类型（PicBusType）
     */
    int busType;
    String temp;
    String devId;
    String title;
    List<MediaData> mediaData;

    public void setBusType(int busType) {
        this.busType = busType;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The list is kept as given, not copied, so changes the caller makes to it later show up in
     * this request.
     */
    public void setMediaData(List<MediaData> mediaData) {
        this.mediaData = mediaData;
    }

    /**
     * 单张照片：base64 图片数据与子标题
     */
    public static class MediaData {
        String photoData;
        String subTitle;

        public void setPhotoData(String photoData) {
            this.photoData = photoData;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }
}
