/*
 * Builds and reads the small XML strings exchanged with the page. GetMarkValue and getXmlValue cut
 * text out of received XML by plain string search, with no parser. getDateTime makes a 14-digit
 * timestamp for UTC+8. toXml turns one decoded lock Packet into a <root> reply, with the command
 * byte choosing which fields are read from packet.data, and logs each reply. The command-0x93 path
 * also writes lock ids into the list held by UsbCtrl, so that list must be filled before such a
 * packet arrives.
 */
package com.eh.ehlocksdk.utils;

import app.protocol.util.HexUtils;
import app.protocol.util.FileLogger;
import app.protocol.util.Packet;

import com.eh.ehlocksdk.ctrl.UsbCtrl;
import com.eh.ehlocksdk.modeVo.openPointBeanList;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class xmlUtils {
    /**
     * Created on the first getInstance call and reused afterwards; the object holds no fields, so
     * every caller shares the same instance.
     */
    public static xmlUtils instance;
    public static xmlUtils getInstance(){
        if(instance!=null){
            return instance;
        }else{
            instance  =  new xmlUtils();
            return instance;
        }

    }

    /**
     * Returns the text between the first <_mark> and the next </_mark>, or "" when the input is
     * blank, either tag is missing, or anything throws. Example: "<a>x</a>" with mark "a" gives
     * iStart 0+1+1+1=3 and iEnd 4, so the result is "x". "<a></a>" gives iStart = iEnd = 3, so the
     * result is "". Only the first occurrence is read, and nested tags of the same name are not
     * matched up.
     */
    public String GetMarkValue(String _xml, String _mark) {
        try {
            if ((_xml == null) || (_xml.trim().length() <= 0))
                return "";
            int iStart = _xml.indexOf("<" + _mark + ">", 0);
            if (iStart < 0)
                return "";
            // Skips the '<', the mark and the '>', so iStart points at the first character of the
            // content.
            iStart += _mark.length() + 2;
            int iEnd = _xml.indexOf("</" + _mark + ">", iStart);
            return (iEnd > 0) && (iEnd > iStart) ? _xml.substring(iStart, iEnd) : "";
        } catch (Exception ex) {
        }
        return "";
    }

    // 格式化日期时间：
    public String getDateTime() {
        Calendar calendar = Calendar.getInstance();
        // The zone is set on the Calendar before any field is read, so the stamp shows UTC+8
        // wall-clock time whatever the device's own zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String strYear = String.valueOf(calendar.get(Calendar.YEAR));

        String strMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (Integer.parseInt(strMonth) < 10)
            strMonth = "0" + strMonth;

        String strDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (Integer.parseInt(strDay) < 10)
            strDay = "0" + strDay;

        String strHour = "";
        // The 12-hour HOUR field becomes a 24-hour value. AM keeps 0–11 with zero padding, so 9 AM
        // gives "09". PM adds 12, so 3 PM gives 15 and 12 PM (HOUR 0) gives 12. PM values are
        // already two digits, so they need no padding.
        if (calendar.get(Calendar.AM_PM) == 0) {
            strHour = String.valueOf(calendar.get(Calendar.HOUR));
            if (Integer.parseInt(strHour) < 10)
                strHour = "0" + strHour;

        } else {
            strHour = String.valueOf(calendar.get(Calendar.HOUR) + 12);
        }

        String strMinute = String.valueOf(calendar.get(Calendar.MINUTE));
        if (Integer.parseInt(strMinute) < 10)
            strMinute = "0" + strMinute;

        String strSecond = String.valueOf(calendar.get(Calendar.SECOND));
        if (Integer.parseInt(strSecond) < 10)
            strSecond = "0" + strSecond;

        // The layout is yyyyMMddHHmmss, 14 digits for any four-digit year.
        return (strYear + strMonth + strDay + strHour + strMinute + strSecond);
    }


    /**
     * Keeps the text from "<root>" up to but not including "</root>", so the result starts with
     * "<root>" and has no closing tag. A null input, a missing "<root>", or no "</root>" after it
     * makes indexOf or substring throw, which turns the result into "".
     */
    public String getXmlValue(String xmlStr) {
        try {
            xmlStr = xmlStr.substring(xmlStr.indexOf("<root>"));
            xmlStr = xmlStr.substring(0, xmlStr.indexOf("</root>"));
        } catch (Exception e) {
            xmlStr = "";
        }
        return xmlStr;
    }

    /**
     * Turns a decoded lock packet into the page's XML reply. Only the low byte of cmd selects the
     * case; lockIds carries extra text for some commands (lock list or lock id). Every case reads its
     * fixed offsets in packet.data, so a shorter data array throws out of this method.
     */
    public String toXml(Packet packet ,String lockIds)
    {
        int cmd= packet.command&0xff;
        StringBuilder xmlBuilder = new StringBuilder();
        String  xmlHead="<?xml version='1.0' encoding='UTF-8'?><root>";

        // Each handled case sets this to the closing root tag. The default case leaves it empty,
        // so no tags are written at all.
        String xmlTail =  "";
        switch(cmd)
        {
            case 0x60://5000
                xmlBuilder.append("<LockID>" + packet.lockId + "</LockID>");
                // A zero code becomes "0000". Any other code is written as its plain number with
                // no padding, so 5 gives <RetCode>5</RetCode>. The cases below follow the same
                // rule.
                if (packet.retCode == 0x00) {
                    xmlBuilder.append("<RetCode>0000</RetCode>");
                } else {
                    xmlBuilder.append("<RetCode>" + packet.retCode + "</RetCode>");
                }
                xmlBuilder.append("<FunctionCode>5000</FunctionCode>");
                xmlBuilder.append("<FunctionName>SetLockID</FunctionName>");
                xmlBuilder.append("<DateTime>" + getDateTime() + "</DateTime>");
                xmlTail = "</root>";
                break;
            case 0x93: //5001
                // Copies the ';'-separated ids onto the shared UsbCtrl list by position: entry i
                // gets strings[i]. lockIds must hold at least as many entries as the list, or
                // strings[i] throws out of toXml. Extra entries are ignored. Example: "A;B" with
                // two devices sets "A" on the first and "B" on the second.
                List<openPointBeanList> _openPointBeanLists = UsbCtrl.getInstance().getOpenPointBeanList();
                String[] strings = lockIds.split(";");
                for(int i =0;i<_openPointBeanLists.size();i++){

                    _openPointBeanLists.get(i).setLockId(strings[i]);

                }
                UsbCtrl.getInstance().setOpenPointBeanList(_openPointBeanLists);



                // The whole lockIds string goes into the reply unchanged, separators included, and
                // LockID is left empty because the reply covers many locks.
                xmlBuilder.append("<LockList>" + lockIds + "</LockList>");

                if (packet.retCode == 0x00) {
                    xmlBuilder.append("<RetCode>0000</RetCode>");
                } else {
                    xmlBuilder.append("<RetCode>" + packet.retCode + "</RetCode>");
                }

                xmlBuilder.append("<FunctionCode>5001</FunctionCode>");
                xmlBuilder.append("<FunctionName>GetLockList</FunctionName>");
                xmlBuilder.append("<DateTime>" + getDateTime() + "</DateTime>");
                xmlBuilder.append("<LockID></LockID>");


                xmlTail = "</root>";
                break;
            case 0x81: //5001
                // Unlike 0x93, this case always reports RetCode 0000 and does not touch the
                // UsbCtrl list.
                xmlBuilder.append("<LockList>" + lockIds + "</LockList>");
                xmlBuilder.append("<RetCode>0000</RetCode>");
                xmlBuilder.append("<FunctionCode>5001</FunctionCode>");
                xmlBuilder.append("<FunctionName>GetLockList</FunctionName>");
                xmlBuilder.append("<DateTime>" + getDateTime() + "</DateTime>");
                xmlBuilder.append("<LockID></LockID>");
                xmlTail = "</root>";
                break;
            case 0x20 ://5002
                // The first three data bytes are read as unsigned 0–255. The close code is the hex
                // of data from 3 to 11 as passed to bytesToHex, then run through decodeInterleaved
                // before it is written.
                int vamt=packet.data[0]&0xff;
                int initState = packet.data[1]&0xff;
                int lockState = packet.data[2]&0xff;
                String closeCode = HexUtils.bytesToHex(packet.data, 3,11);
                xmlBuilder.append("<LockID>" + packet.lockId + "</LockID>");
                if (packet.retCode == 0x00) {
                    xmlBuilder.append("<RetCode>0000</RetCode>");
                } else {
                    xmlBuilder.append("<RetCode>" + packet.retCode + "</RetCode>");
                }
                xmlBuilder.append("<FunctionCode>5002</FunctionCode>");
                xmlBuilder.append("<FunctionName>GetLockStatus</FunctionName>");
                xmlBuilder.append( "<DateTime>" + getDateTime() + "</DateTime>");
                xmlBuilder.append("<CloseCode>" +HexUtils.decodeInterleaved(closeCode)+ "</CloseCode>");
                xmlBuilder.append("<OnlineState>1</OnlineState>");
                xmlBuilder.append("<LockState>" +lockState+ "</LockState>");

                // This string compare equals initState == 170: only that byte gives InitState 1,
                // and any other value gives 0. OnlineState and OTCResult are fixed values in this
                // reply.
                if ((170+"").equals(""+initState)) {
                    xmlBuilder.append( "<InitState>1</InitState>");
                } else {
                    xmlBuilder.append("<InitState>0</InitState>");
                }
                xmlBuilder.append("<Vamt>"+vamt+"</Vamt>");
                xmlBuilder.append("<OTCResult>255</OTCResult>");
                xmlTail = "</root>";
                break;
            case 0x61://5003
                xmlBuilder.append("<LockID>" + packet.lockId + "</LockID>");
                if (packet.retCode == 0x00) {
                    xmlBuilder.append("<RetCode>0000</RetCode>");
                    // The key is the hex of the whole data array. It is written only on success,
                    // so a failed reply has no LockPublicKey element.
                    xmlBuilder.append("<LockPublicKey>" + HexUtils.bytesToHex(packet.data, 0, packet.data.length) + "</LockPublicKey>");
                } else {
                    xmlBuilder.append("<RetCode>" + packet.retCode + "</RetCode>");
                }
                xmlBuilder.append("<FunctionCode>5003</FunctionCode>");
                xmlBuilder.append("<FunctionName>ExchangePublicKey</FunctionName>");
                xmlBuilder.append("<DateTime>" + getDateTime() + "</DateTime>");
                xmlBuilder.append("<LockType>1</LockType>");
                xmlTail = "</root>";
                break;
            case 0x62: //5004
                xmlBuilder.append("<LockID>" + packet.lockId + "</LockID>");
                if (packet.retCode == 0x00) {
                    xmlBuilder.append("<RetCode>0000</RetCode>");
                } else {
                    xmlBuilder.append("<RetCode>" + packet.retCode + "</RetCode>");
                }
                xmlBuilder.append("<FunctionCode>5004</FunctionCode>");
                xmlBuilder.append("<FunctionName>SetCommonKey</FunctionName>");
                xmlBuilder.append( "<DateTime>" + getDateTime() + "</DateTime>");
                xmlTail = "</root>";
                break;
            case 0x63://5005
                xmlBuilder.append("<LockID>" + packet.lockId + "</LockID>");
                if (packet.retCode == 0x00) {
                    xmlBuilder.append("<RetCode>0000</RetCode>");
                } else {
                    xmlBuilder.append("<RetCode>" + packet.retCode + "</RetCode>");
                }
                xmlBuilder.append("<FunctionCode>5005</FunctionCode>");
                xmlBuilder.append("<FunctionName>SetOTCKey</FunctionName>" );
                xmlBuilder.append("<DateTime>" + getDateTime() + "</DateTime>" );
                xmlTail = "</root>";
                break;

            // 0x64 answers function 5008 while 0x65 and 0x66 answer 5006 and 5007, so the case
            // order does not follow the function codes.
            case 0x64://5008
                xmlBuilder.append("<LockID>" + packet.lockId + "</LockID>");
                if (packet.retCode == 0x00) {
                    xmlBuilder.append("<RetCode>0000</RetCode>");
                } else {
                    xmlBuilder.append("<RetCode>" + packet.retCode + "</RetCode>");
                }
                xmlBuilder.append("<FunctionCode>5008</FunctionCode>");
                xmlBuilder.append("<FunctionName>SetLockTimeOut</FunctionName>" );
                xmlBuilder.append("<DateTime>" + getDateTime() + "</DateTime>" );
                xmlTail = "</root>";
                break;
            case 0x65: //5006
                xmlBuilder.append("<LockID>" + packet.lockId + "</LockID>");
                if (packet.retCode == 0x00) {
                    xmlBuilder.append("<RetCode>0000</RetCode>");
                } else {
                    xmlBuilder.append("<RetCode>" + packet.retCode + "</RetCode>");
                }
                xmlBuilder.append("<FunctionCode>5006</FunctionCode>");
                xmlBuilder.append("<FunctionName>SendTempUserID</FunctionName>");
                xmlBuilder.append("<DateTime>" + getDateTime() + "</DateTime>" );
                xmlTail = "</root>";
                break;
            case 0x66: //5007
                xmlBuilder.append("<LockID>" + packet.lockId + "</LockID>");
                if (packet.retCode == 0x00) {
                    xmlBuilder.append("<RetCode>0000</RetCode>");
                } else {
                    xmlBuilder.append("<RetCode>" + packet.retCode + "</RetCode>");
                }
                xmlBuilder.append("<FunctionCode>5007</FunctionCode>");
                xmlBuilder.append("<FunctionName>SendOTCCode</FunctionName>");
                xmlBuilder.append("<DateTime>" + getDateTime() + "</DateTime>");
                xmlTail = "</root>";
                break;
            case 0x71: //6002
                // Vamt comes from the first data position and the close code from 1 to 9; unlike
                // case 0x20, Vamt is written as characters rather than as a number.
                String vamtStr = HexUtils.bytesToHex(packet.data, 0,1);
                String closeCodeStr = HexUtils.bytesToHex(packet.data, 1,9);
                xmlBuilder.append("<LockID>" + packet.lockId + "</LockID>");
                // each hex pair is one character of the Vamt value
                StringBuilder sb = new StringBuilder();
                // Example: hex "4142" gives "AB". A trailing odd digit would be dropped, because
                // the loop stops before length-1.
                for (int i = 0; i < vamtStr.length() - 1; i += 2) {
                    String _hex = vamtStr.substring(i, i + 2);
                    int value = Integer.parseInt(_hex, 16);
                    sb.append((char) value);
                }

                xmlBuilder.append("<Vamt>" + sb.toString() + "</Vamt>");
                xmlBuilder.append("<CloseCode>" + HexUtils.decodeInterleaved(closeCodeStr) + "</CloseCode>");
                xmlBuilder.append("<FunctionCode>6002</FunctionCode>");
                xmlBuilder.append("<FunctionName>SendCloseCode</FunctionName>");

                xmlBuilder.append( "<DateTime>" + getDateTime() + "</DateTime>");
                xmlTail = "</root>";
                break;
            case 0x70://6001
                // LockRand and KeyVer come from adjoining ranges, 0 to 8 and 8 to 12, as passed to
                // bytesToHex. Each is decoded by decodeInterleaved before it is written.
                String lockRandStr=HexUtils.bytesToHex(packet.data,0,8);
                String keyVerStr=HexUtils.bytesToHex(packet.data,8,12);
                xmlBuilder.append("<LockID>" + packet.lockId + "</LockID>");
                xmlBuilder.append("<LockRand>" + HexUtils.decodeInterleaved(lockRandStr) + "</LockRand>");
                xmlBuilder.append("<KeyVer>" + HexUtils.decodeInterleaved(keyVerStr) + "</KeyVer>");
                xmlBuilder.append("<FunctionCode>6001</FunctionCode>");
                xmlBuilder.append("<FunctionName>SendRandomCode</FunctionName>");
                xmlBuilder.append("<DateTime>" + getDateTime() + "</DateTime>" );
                xmlTail = "</root>";
                break;

            case 0x72://6003
                xmlBuilder.append("<LockID>" + packet.lockId + "</LockID>");
                // Same layout as case 0x20 plus data[11], which becomes OTCResult, so data needs
                // at least 12 bytes here. This reply has no RetCode element.
                int vamtCode=packet.data[0] & 0xFF;
                int initStateCode = packet.data[1]&0xff;
                int lockStateCode = packet.data[2]&0xff;
                String closeCodeCode = HexUtils.bytesToHex(packet.data, 3,11);
                String isRightCode=String.valueOf(packet.data[11] & 0xFF);
                xmlBuilder.append("<OnlineState>1</OnlineState>");
                xmlBuilder.append("<FunctionCode>6003</FunctionCode>");
                xmlBuilder.append("<FunctionName>SendLockStatus</FunctionName>");
                xmlBuilder.append("<DateTime>" + getDateTime() + "</DateTime>");
                // Same 170 test as case 0x20: only that byte gives InitState 1.
                if ((170+"").equals(""+initStateCode)) {
                    xmlBuilder.append( "<InitState>1</InitState>");
                } else {
                    xmlBuilder.append("<InitState>0</InitState>");
                }
                xmlBuilder.append("<LockState>"+lockStateCode+"</LockState>");
                xmlBuilder.append("<OTCResult>"+isRightCode+"</OTCResult>");
                xmlBuilder.append("<CloseCode>"+HexUtils.decodeInterleaved(closeCodeCode)+"</CloseCode>");
                xmlBuilder.append("<Vamt>"+vamtCode+"</Vamt>");

                xmlTail = "</root>";
                break;
            // Online or offline notice: the lock id comes from lockIds, not the packet, and only the
            // online byte is read; every other field is a fixed default.
            case 0x80://6003
                xmlBuilder.append("<LockID>" + lockIds + "</LockID>");
                // The byte is printed unsigned, so it reads 0–255 and is never negative.
                xmlBuilder.append("<OnlineState>" + String.valueOf(packet.data[0] & 0xff) + "</OnlineState>");
                xmlBuilder.append("<FunctionCode>6003</FunctionCode>");
                xmlBuilder.append("<FunctionName>SendLockStatus</FunctionName>");
                xmlBuilder.append("<DateTime>" + getDateTime() + "</DateTime>");
                xmlBuilder.append("<InitState>0</InitState>");
                xmlBuilder.append("<LockState>1</LockState>");
                xmlBuilder.append("<OTCResult></OTCResult>");
                xmlBuilder.append("<CloseCode></CloseCode>");
                xmlBuilder.append("<Vamt>0</Vamt>");
                xmlTail = "</root>";
                break;
            default:
                // unknown commands give an empty result
                xmlHead = "";
                break;
        }

        String xmlData=xmlHead+xmlBuilder.toString()+xmlTail;
        // Every result, including the empty one for unknown commands, is logged under the packet's
        // lock id before it is returned.
        FileLogger.writeLog("页面接收--->"+xmlData,String.valueOf(packet.lockId));

        return xmlData;

    }



}
