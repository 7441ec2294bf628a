/*
 * Wraps device-control requests. Most methods build an Intent with a fixed action string, add
 * extras, and broadcast it through the Context stored by getContext. getContext must therefore be
 * called first, or mContext stays null and sendBroadcast throws NullPointerException. Model and
 * serial are read from Build, MAC addresses come from sysfs network files, and GPIO calls pass
 * straight through to Gpio. Nothing here waits for or checks whether any receiver handled a
 * broadcast.
 */
package com.dallaria;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.softwinner.Gpio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class zcapi{
	private Context mContext = null;
	private String TAG = "zcapi" ;

	/**
	 * Sets, rather than returns, the Context that every broadcasting method sends through.
	 */
	public void getContext(Context con){
		mContext =  con;
	}

	//关机
	public void shutDown(){
		Intent intent = new Intent("wits.action.shutdown");
		mContext.sendBroadcast(intent);
	}

	//重启
	public void reboot(){
		Intent intent = new Intent("wits.action.reboot");
		mContext.sendBroadcast(intent);
	}

	//出厂设置
	public void factoryReset(){
		Intent intent = new Intent("com.zc.factorymaster");
		mContext.sendBroadcast(intent);
	}

	//整机升级
	public void updateOta() {
		Intent intent = new Intent("com.zc.update");
		mContext.sendBroadcast(intent);
	}

	//使能控制状态栏
	public void setStatusBar(boolean enable) {
		if (enable) {
			Intent intent = new Intent("show.systemui");
			mContext.sendBroadcast(intent);
		} else {
			Intent intent = new Intent("hide.systemui");
			mContext.sendBroadcast(intent);
		}
	}

	public void setGestureStatusBar(boolean status) {
		if (status) {
			Intent intent = new Intent("com.zc.open_gesture");
			mContext.sendBroadcast(intent);
		} else {
			Intent intent = new Intent("com.zc.close_gesture");
			mContext.sendBroadcast(intent);
		}
	}
	
	//设置定时开关机，timeon:开机时间， timeoff：关机时间, enable:定时开关机使能
	public void setPowetOnOffTime(boolean enable, int[] timeon, int[] timeoff) {
		// Only the first element of each array is checked, against 1970. If either is lower,
		// nothing is broadcast and only a log line is written; an empty array throws
		// ArrayIndexOutOfBoundsException.
		if(timeon[0] >= 1970 && timeoff[0] >= 1970) {
			Intent intent = new Intent("android.56iq.intent.action.setpoweronoff");
			intent.putExtra("timeon", timeon);
			intent.putExtra("timeoff", timeoff);
			intent.putExtra("enable", enable);
			mContext.sendBroadcast(intent);
		}else {
			Log.i(TAG, "============time set fail======================");
		}
	}

	//获取机型
	public String getBuildModel(){
		return Build.MODEL;
	}

	//获取硬件序列号
	public String getBuildSerial() {
		return Build.SERIAL;
	}
	
	//以下为获取mac地址
	private String loadFileAsString(String fileName)throws java.io.IOException {         
		// Reads the whole file in 1024-char chunks, appending each to one buffer. An IOException
		// from opening or reading propagates to the caller.
		StringBuffer data = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		char[] buf = new char[1024];
		int numRead=0;
		while((numRead=reader.read(buf)) != -1){
			String readData = String.valueOf(buf, 0, numRead);
			data.append(readData);
		}
		reader.close();
		return data.toString();
	} 
	public String getEthMacAddress() {
		String macSerial= "n00";
		String FilePath = "/sys/class/net/eth0/address";
		try {         
			// Keeps the first 17 characters, the length of a colon-separated six-byte address such
			// as 00:1A:2B:3C:4D:5E, which drops the trailing newline. A shorter file makes
			// substring throw StringIndexOutOfBoundsException, which is not caught here.
			macSerial = loadFileAsString(FilePath).toUpperCase().substring(0,17); 
		} catch (IOException e) {
			e.printStackTrace();    
			return "no eth";
		}   
		return macSerial;
	}

	public String getWifiMacAddress() {
		String macSerial= "please open wifi";
		String FilePath = "/sys/class/net/wlan0/address";
		File file=new File(FilePath);
		try { 
			// A missing file returns the default message without reading; a read failure returns
			// the same message.
			if(file.exists())
			macSerial = loadFileAsString(FilePath).toUpperCase().substring(0,17); 
		} catch (IOException e) {   
			e.printStackTrace();    
			return "please open wifi";
		}   
		return macSerial;
	}

	//背光控制
	public void setLcdOnOff(boolean onoff) {
		if(onoff) {    //开启界面显示
			Intent intent = new Intent("com.zc.zclcdon");
			mContext.sendBroadcast(intent);
		}else {      //关闭界面显示
			Intent intent = new Intent("com.zc.zclcdoff");
			mContext.sendBroadcast(intent);
		}
	}

	public void setLcdOnOff(boolean onoff,int model) {
		if(onoff) {    //开启界面显示
			Intent intent = new Intent("com.zc.zclcdon");
			// The model value travels under a different extra key for on and for off, so a
			// receiver reads LcdHdmiOn or LcdHdmiOff accordingly.
			intent.putExtra("LcdHdmiOn",model);
			mContext.sendBroadcast(intent);
		}else {      //关闭界面显示
			Intent intent = new Intent("com.zc.zclcdoff");
			intent.putExtra("LcdHdmiOff",model);
			mContext.sendBroadcast(intent);
		}
	}
	
	//设置Gpio 功能口
	public void setMulSelGpio(char port,int portIndex,int select) {
		// Port, index and select are passed to Gpio unchanged, with no range checks here.
		Gpio.setMulSel(port, portIndex, select);
	}
	
	//读Gpio的IO值
	public int readGpio(char port,int portIndex) {
		return Gpio.readGpio(port, portIndex);
	}
	
	//写某个IO
	public void writeGpio(char port,int portIndex,int level) {
		Gpio.writeGpio(port, portIndex, level);
	}
	
	//执行shell 指令	
	public void execShellCmd(String cmd){
		// The command string is only carried in the broadcast; this method neither runs it nor
		// gets a result back.
		Intent intent = new Intent("com.zc.zcCmd");
		intent.putExtra("cmd", cmd);
		mContext.sendBroadcast(intent);
	}
	
	//系统时间调整
	public void setSystemTime( int[] timets) {
		Intent intent = new Intent("wits.intent.action.setsystimes");
		// timets needs at least five elements, in the order year, month, day of month, hour,
		// minute. Extra elements are ignored, and fewer throw ArrayIndexOutOfBoundsException.
		intent.putExtra("year", timets[0]);
		intent.putExtra("month", timets[1]);
		intent.putExtra("monthDay", timets[2]);
		intent.putExtra("hour", timets[3]);
		intent.putExtra("minute",timets[4]);
		mContext.sendBroadcast(intent);
	}
	
	//使能看门狗
	public void watchDogEnable(boolean enable) {
		if(enable) {
			Intent intent = new Intent("com.zc.open_and_eat_dog");
			mContext.sendBroadcast(intent);
		}else {
			Intent intent = new Intent("com.zc.close_dog");
			mContext.sendBroadcast(intent);
		}
	}
	
	//截屏
	public void screenshot(String path,String name) {
		Intent intent = new Intent("com.zc.screenshot");
		intent.putExtra("path",path);
		intent.putExtra("name",name);
		mContext.sendBroadcast(intent);
	}
	
	//安装app
	public void InstallApk(String path,boolean delete) {
		Intent intent = new Intent("com.zc.InstallApk");
		intent.putExtra("path",path);
		// The delete flag is sent under the extra key "mode".
		intent.putExtra("mode",delete);
		mContext.sendBroadcast(intent);
	}
}
