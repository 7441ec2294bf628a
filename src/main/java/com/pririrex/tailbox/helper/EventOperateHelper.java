/*
 * Handles the side effects of a synced device event: opEvent skips a null event, hands it to
 * SmsAdreno for text messaging and then switches on the device alarm with the event's alarm type
 * through SerilalDataSendHelper. Alongside this it can snap a picture for the event and switch the
 * alarm off. It can also build and send an SMS text by filling a template and cutting it into
 * pieces of at most 55 characters.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.sms.SmsTemplate;
import com.pririrex.tailbox.db.bean.DeviceSyncEventInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.helper.camera.PictureTakeHelper;
import com.torrozo.sms.YouRenSmsHelper;
import com.torrozo.tailbox.plugIn.sms.SmsAdreno;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

public class EventOperateHelper {
    static EventOperateHelper operateHelper = new EventOperateHelper();

    public static EventOperateHelper getInstance() {
        return operateHelper;
    }

    /**
     * 触发事件时 短信推送 设备报警器等
     *
     * @param syncEventInfo 最新事件
     * @param newEvent      最新的事件记录
     */
    public void opEvent(DeviceSyncEventInfo syncEventInfo, DevicesEventInfo newEvent) {
        if (Obj.isNULL(syncEventInfo))
            return;
        smsPresent(syncEventInfo);
        deviceWarning(syncEventInfo,newEvent);
    }

    /**
     * 设备报警器
     *
     * @param syncEventInfo
     * @param newEvent
     */
    public void deviceWarning(DeviceSyncEventInfo syncEventInfo, DevicesEventInfo newEvent) {
        if (Obj.isNULL(syncEventInfo))
            return;
        SerilalDataSendHelper.devicesWarning(syncEventInfo.getTypeOfAlarm());
    }

    /**
     * 抓拍图片
     * @param syncEventInfo
     * @param newEvent
     */
    void tackPic(DeviceSyncEventInfo syncEventInfo, DevicesEventInfo newEvent) {
        {  //事件抓拍
            // A snapshot is taken only when the event's snap setting is 1; any exception is
            // printed and swallowed so the rest of the event handling is not interrupted.
            if (syncEventInfo.getSnapEttings() == 1) {
                try {
                    PictureTakeHelper.getInstance().tackPic(3, newEvent.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取消设备报警器
     */
    public void cancelDeviceWarning() {
        SerilalDataSendHelper.cancelDevicesWarning();
    }

    /**
     * 短信推送
     * @param syncEventInfo
     */
    private void smsPresent(DeviceSyncEventInfo syncEventInfo) {
        {
            SmsAdreno.AdrenoSms(syncEventInfo);
        }
    }

    private void sendSms(String sms, String phone) {
        // Nothing is sent without both a phone number and text; send errors are printed rather
        // than thrown.
        if(Obj.isNULL(phone))
            return;
        if(Obj.isNULL(sms))
            return;
        try {
            YouRenSmsHelper.instance().sendSms(phone, sms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String[] createSmsMessage(DeviceSyncEventInfo syncEventInfo) {
        // If formatting the current time fails, the time placeholder is filled with an empty
        // string.
        String time = "";

        try {
            time = TimeSimpleUtil.TimeNowWithFormat("yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each placeholder [1], [2] and [3] becomes the device name, the time or the event name,
        // still wrapped in square brackets.
        String sms = SmsTemplate.getEvent()
                .replace("[1]", "[" + DevicesSyncInfoDao.getInstance().getDevName() + "]")
                .replace("[2]", "[" + time + "]")
                .replace("[3]", "[" + syncEventInfo.getEventName() + "]");
        return getRangeStrings(sms, 55);
    }

    private static String[] getRangeStrings(String str, final int maxlength) {
        final String[] array = new String[1];
        array[0] = str;
        if (Obj.isNULL(array)) {
            return new String[0];
        }
        String[] arr = null;


        // str must be non-null. Example with maxlength 55: a 120-character text gives count 2 and
        // remainder 10, so three pieces covering 0-55, 55-110 and 110-120; a 110-character text
        // gives exactly two pieces.
        int len = str.length();
        int count = len / maxlength;
        if (count > 0) {
            int b = len % maxlength;
            if (b > 0) {
                count += 1;
            }
            arr = new String[count];
            for (int i = 0; i < count; i++) {
                int index = i * maxlength;
                int size = maxlength;
                // only a trailing partial chunk is shorter than maxlength
                if (b > 0 && i == count - 1) {
                    size = b;
                }
                System.err.println(" " + index + " " + (index + size));
                arr[i] = str.substring(index, index + size);
            }
            return arr;
        }
        // Text shorter than maxlength, including empty text, is returned whole as the only
        // element.
        arr = new String[1];
        arr[0] = str;
        return arr;
    }
}
