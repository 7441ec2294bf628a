/*
 * Static facade over IDFprService's handle-less calls. Each method returns -1 when ZKFingerConfig
 * is in capture-only mode. Otherwise it forwards arguments and results unchanged, apart from
 * imageMatch2, which extracts features from two images and matches them. init finds the
 * application Context through reflection and hands it to IDFprService.begin.
 */
package com.quanetia.zkfinger;

import android.app.Application;
import android.content.Context;

import com.quanetia.biometric.IDFprService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ZKIDFprService {
	/**
	 * Reads the running Application through ActivityThread.currentApplication by reflection. Any
	 * of the listed reflection exceptions is swallowed, and the method then returns null, as it
	 * also does when no application exists yet.
	 */
	public static Context getApplicationContext() {
		Context ret = null;
		try {
			Class<?> activityThread = Class.forName("android.app.ActivityThread");
			Method currentApplication = activityThread.getMethod("currentApplication");
			Application application = (Application)currentApplication.invoke(null, (Object[])null);
			if (application != null) {
				ret = application.getApplicationContext();
			}
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		
		return ret;
	}

	/**
	 * 算法初始化
	 */
	public static int init() {
		if(ZKFingerConfig.isOnlyCapture()) {
			return -1;
		}
		Context context =  getApplicationContext();
		// The context is passed on even when it is null, leaving native begin to handle that case.
		int nResult = IDFprService.begin(context);
		return nResult;
	}
	
	/**
	 * 算法释放
	 */
	public static int free() {
		if(ZKFingerConfig.isOnlyCapture()) {
			return -1;
		}
		return IDFprService.end();
	}
	
	/**
	 * 图片比对
	 */
	public static int imageMatch(byte[] image1, byte[] image2, float[] score) {
		if(ZKFingerConfig.isOnlyCapture()) {
			return -1;
		}
		return IDFprService.imageMatch(image1, image2, score);
	}
	
	/**
	 * 模板质量评分
	 */
	public static int gtQualityScore(byte[] iTemplate,byte[] eTemplate) {
		if(ZKFingerConfig.isOnlyCapture()) {
			return -1;
		}
		return IDFprService.getQualityScore(iTemplate, eTemplate);
	}
	
	/**
	 * 获得算法版本号
	 */
	public static int getVersion(byte[] nVersion) {
		if(ZKFingerConfig.isOnlyCapture()) {
			return -1;
		}
		return IDFprService.getVersion(nVersion);
	}
	
	/**
	 * 图片比对(先提取特征再比对)
	 */
	public static int imageMatch2(byte[] image1, byte[] image2, float[] score) {//图像比对
		if(ZKFingerConfig.isOnlyCapture()) {
			return -1;
		}
		// Each feature buffer holds 2048 bytes, above IDFprService.MAX_TEMPLATE_LEN.
		byte[] feature1=new byte[2048];
		byte[] feature2=new byte[2048];
		// The score is zeroed first, so an early return of 0 leaves score[0] at 0.
		score[0]=0;
		try
		{
			// featureExtract reports success as 1. Any other result ends the method with 0 rather
			// than the native code. Both images use the same fixed type and format arguments.
			if(1!=IDFprService.featureExtract((byte)0xFF,(byte)11,image1,feature1))
				return 0;
			if(1!=IDFprService.featureExtract((byte)0xFF,(byte)11,image2,feature2))
				return 0;
			return IDFprService.featureMatch(feature1, feature2, score);
		}
		catch(Throwable th)
		{
			throw th;
		}
	}
	
	/**
	 * 特征_提取
	 */
	public static int featureExtract(byte extractType, byte templateFormat, byte[] originTemplate, byte[] tmpTemplate) {
		if(ZKFingerConfig.isOnlyCapture()) {
			return -1;
		}
		return IDFprService.featureExtract(extractType, templateFormat, originTemplate, tmpTemplate);
	}
	
	/**
	 * 特征_比对
	 */
	public static int featureMatch(byte[] template1, byte[] template2, float[] score) {
		if(ZKFingerConfig.isOnlyCapture()) {
			return -1;
		}
		return IDFprService.featureMatch(template1, template2, score);
	}
}
