/*
 * Keeps one IBoxOpChange per board id and feeds it each box status that DoReadBoxInfoStatus
 * reports once init starts reading. The first report for a board creates an IllegallyTackOp from
 * that report. Every report, the first included, is then passed to that board's handler, and close
 * releases the reader.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.device.box.DoReadBoxInfoStatus;
import com.pririrex.tailbox.logic.moneybox.IBoxOpChange;
import com.pririrex.tailbox.logic.moneybox.IllegallyTackOp;
import com.torrozo.tailbox.bean.EventBordInfo;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

import java.util.HashMap;
import java.util.Map;

public class ReadBoxInfoHelper {
    static ReadBoxInfoHelper boxInfoHelper=new ReadBoxInfoHelper();
    private DoReadBoxInfoStatus doReadBoxInfoStatus;
    Map<Integer,IBoxOpChange> opChangeMap=new HashMap<>();
    private ReadBoxInfoHelper(){

    }
    public static ReadBoxInfoHelper getInstance(){
        return boxInfoHelper;
    }
    public void init(){
        Logger.e("init");
        doReadBoxInfoStatus=new DoReadBoxInfoStatus(new MyCall());
        doReadBoxInfoStatus.startRead();
    }
    public EventBordInfo.ChildBordInfo getBoxInfo(int bordId){
        // Precondition: a report for bordId must already have arrived; otherwise the map has no
        // entry and the call fails with a NullPointerException.
        return opChangeMap.get(bordId).getBoxInfo();
    }
    public void close(){
        if(Obj.notNULL(doReadBoxInfoStatus)){
            doReadBoxInfoStatus.release();
        }
    }
    private class MyCall implements DoReadBoxInfoStatus.OnBoxInfoStatusCall{

        @Override
        public void onBoxInfo(EventBordInfo.ChildBordInfo boxInfoStatusReturn) {
           if(Obj.isNULL(boxInfoStatusReturn)){
               return;
           }
           IBoxOpChange tackOp =opChangeMap.get(boxInfoStatusReturn.getBordId());
            if(Obj.isNULL(tackOp)){
                opChangeMap.put(boxInfoStatusReturn.getBordId(),new IllegallyTackOp(boxInfoStatusReturn));
            }
            opChangeMap.get(boxInfoStatusReturn.getBordId()).onBoxInfo(boxInfoStatusReturn);
        }
    }
}
