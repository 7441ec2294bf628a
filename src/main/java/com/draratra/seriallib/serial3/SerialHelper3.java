/*
 * An Idev facade over an ISerial. init opens the port if needed, hands its streams to a
 * StreamHelper and starts one StreamEngine. After that, sendData only wraps the bytes and settings
 * in a DataPackage and queues it, and results come back later through DataTransmitCall.
 */
package com.draratra.seriallib.serial3;

import com.draratra.Idev;
import com.draratra.seriallib.ISerial;
import com.draratra.stream.StreamHelper;

public class SerialHelper3 implements Idev {

   ISerial iSerial;
   StreamHelper streamHelper;
   StreamEngine streamEngine;
   DataTransmitCall dataTransmitCall;

    public SerialHelper3(ISerial iSerial) {
        this.iSerial = iSerial;
        streamHelper = new StreamHelper();
    }

    public SerialHelper3 init(){
        return init(StreamEngine.async);
    }

    public SerialHelper3 init(int mode){
        // An open failure is only printed; the streams are still fetched and the engine is still
        // started.
        if(!iSerial.isOpen()){
            try {
                iSerial.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        streamHelper.setInputStream(iSerial.getInputStream());
        streamHelper.setOutputStream(iSerial.getOutputStream());

        // Created once, so later init calls keep the first engine and its mode and only refresh
        // the streams and the listener.
        if(streamEngine==null){
            streamEngine = new StreamEngine(streamHelper, mode);
        }

        streamEngine. setDataTransmitCall(dataTransmitCall);
        return this;
    }

    /**
     * Works before or after init, because init passes the stored listener on to the engine.
     */
    public void setDataTransmitCall(DataTransmitCall dataTransmitCall) {
        this.dataTransmitCall = dataTransmitCall;
        if(streamEngine!=null){
            streamEngine.setDataTransmitCall(dataTransmitCall);
        }
    }

    public boolean sendData(byte[] data, TransMode mode  ,long reTime,int receiverLen,ReceiverMode receiverMode){
        return sendData( data,  mode ,   reTime,receiverLen, receiverMode,null);
    }

    public boolean sendData(byte[] data, TransMode mode  ){
        return sendData( data,  mode ,   -1,-1, null,null);
    }

    public boolean sendData(byte[] data){
        return sendData( data,  TransMode.onlySend ,   -1,-1, null,null);
    }

    /**
     * Returns false only when init has not run; true means queued, not written, and the write
     * outcome arrives via onSend. The two shortest forms keep the 5000 ms default and leave
     * receiverMode null, which the engine reads as once.
     */
    public boolean sendData(byte[] data, TransMode mode  ,long reTime,int receiverLen,ReceiverMode receiverMode, IDataCondition condition){
        DataPackage dp = new DataPackage();
        dp.setSendData( data );
        dp.setReceiverTime( reTime<=0?dp.getReceiverTime():reTime);
        dp.setTransMode(mode);
        dp.setReceiverLen(receiverLen);
        dp.setReceiverMode(receiverMode);
        dp.setCondition(condition);
        if(streamEngine==null){
            return  false;
        }

        streamEngine.commitSend(dp);
        return true;
    }

    @Override
    public void close() {
        // Closes the serial port first, then the stream helper, then stops the engine's threads.
        iSerial.close();
        streamHelper.close();
        if(streamEngine!=null){
            streamEngine.close();
        }

    }

    @Override
    public Boolean isOpen() {
        return iSerial.isOpen();
    }

}
