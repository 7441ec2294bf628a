/*
 * Detects quick repeated clicks through shared static state: each click within 300 ms of the last
 * raises the count and the third returns true, while a late click resets without counting.
 */
package com.torrozo.tailbox.plugIn.stree;

/**
 * 连续点击计数，连续达到3次视为通过
 */
public class StreePassHelper
{
	static int clickCount = 3;  //达到3次连续指定操作视为密码成功
	static int count = 0;       //当前次数
	static long lastClick = 0;  //上次操作时间
	
	public static boolean click()
	{
		return clickPass();
	}
	
	/**
	 * 两次点击间隔达到300毫秒则清零计数并返回false，
	 * 否则计数加一，达到指定次数时返回true
	 */
	private static boolean clickPass()
	{
		if (lastClick != 0 && System.currentTimeMillis() - lastClick >= 300)
		{
			count = 0;
			lastClick = 0;
			return false;
		}
		count++;
		lastClick = System.currentTimeMillis();
		return count >= clickCount;
	}
}
