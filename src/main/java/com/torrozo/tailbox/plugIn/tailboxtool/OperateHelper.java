/*
 * Runs dongle and lock test actions for the tool screen in tollActivity, reporting each step and
 * result as text through its showMessage. Many actions first call checkDog, which stops them when
 * the dongle is not open; openDog opens it and, if it is still closed, waitDog polls it. The bind,
 * auth and unlock actions hand anonymous callbacks to helper singletons and report only through
 * those callbacks. authDog chains a dynamic bind after a successful dynamic server check, and
 * openLuckTest waits for the door after an unlock.
 */
package com.torrozo.tailbox.plugIn.tailboxtool;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.helper.DogOperateHelper;
import com.pririrex.tailbox.helper.DoorOpenStatusHelper;
import com.pririrex.tailbox.helper.LuckStatusHelper;
import com.torrozo.tailbox.callback.DogDoorBindCall;
import com.torrozo.tailbox.callback.DogOperaqteCall;
import com.torrozo.tailbox.helper.DogDoorBindHelper;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.ToastTools;
import com.yt.AlandLocker;
import com.yt.LockerAjax;
import com.yt.YtInstance;

import java.util.Timer;
import java.util.TimerTask;

public class OperateHelper
{
	
	/**
	 * Screen that receives status text; destory sets it to null, which is why each showMessage
	 * call is guarded by Obj.notNULL.
	 */
	TailBoxTollActivity tollActivity;
	
	public OperateHelper(TailBoxTollActivity tollActivity) {this.tollActivity = tollActivity;}
	
	/**
	 * Returns a new helper on each call rather than a shared one, so each copy holds its own
	 * screen reference.
	 */
	public static OperateHelper getInstance(TailBoxTollActivity tollActivity)
	{
		return new OperateHelper(tollActivity);
	}
	
	/**
	 * 初始化加密狗
	 */
	public void initDog()
	{
		// Stops before any dongle call when the dongle is not open; checkDog has already shown
		// why.
		boolean ok = checkDog();
		if (!ok) return;
		
		String deviceSn = App.getDeviceSn();
		if (Obj.notNULL(tollActivity))
			tollActivity.showMessage("初始化加密狗...\n设备SN：" + deviceSn);
		
		// The serial is passed as String.getBytes(), which uses the platform default charset.
		LockerAjax init = AlandLocker.getInstance().initDog(deviceSn.getBytes());
		if (init.isSuccess())
		{
			ToastTools.showShort(tollActivity, "加密狗初始化成功");
			if (Obj.notNULL(tollActivity))
				tollActivity.showMessage("加密狗初始化成功\n加密后编码：" + init.getObj());
		}
		else
		{
			ToastTools.showShort(tollActivity, "初始化加密狗失败");
			// On failure the message adds the encrypted serial and the library's last error code
			// next to its message.
			if (Obj.notNULL(tollActivity))
				tollActivity.showMessage("初始化加密狗失败 " + init.getMsg() + "\n设备编码：" + AlandLocker.getInstance().encryptString(deviceSn.getBytes())
										 + "\n 错误码：" + AlandLocker.getInstance().getLastError());
			
		}
	}
	
	/**
	 * 检查加密狗是否已打开
	 */
	private boolean checkDog()
	{
		// Queries the library's open state on every call; the warning appears only while a screen
		// is attached.
		boolean opened = AlandLocker.getInstance().isOpened();
		if (!opened && Obj.notNULL(tollActivity))
			tollActivity.showMessage("加密狗未打开！");
		return opened;
	}
	
	public void validDog()
	{
		boolean ok = checkDog();
		if (!ok) return;
		
		String deviceSn = App.getDeviceSn();
		if (Obj.notNULL(tollActivity))
			tollActivity.showMessage("验证加密狗...\n设备SN：" + deviceSn);
		
		// Unlike initDog, both outcomes are reported only on screen, without a toast, and both
		// include the encrypted serial.
		LockerAjax valid = AlandLocker.getInstance().validDog(deviceSn.getBytes());
		if (valid.isSuccess())
		{
			if (Obj.notNULL(tollActivity))
				tollActivity.showMessage("加密狗可用\n " + valid.getMsg() + "\n设备编码：" +
										 AlandLocker.getInstance().encryptString(deviceSn.getBytes()));
		}
		else
		{
			if (Obj.notNULL(tollActivity))
				tollActivity.showMessage("加密狗不可用 " + valid.getMsg() + " 错误码：" + AlandLocker.getInstance().getLastError()
										 + "\n设备编码：" + AlandLocker.getInstance().encryptString(deviceSn.getBytes()));
			
		}
	}
	
	/**
	 * 生成后台可用的设别号
	 */
	public void encodeDevice()
	{
		// Does not call checkDog, so the encrypted code is shown even when the dongle is not open.
		String deviceSn = App.getDeviceSn();
		if (Obj.notNULL(tollActivity))
			tollActivity.showMessage("生成设备码...\n设备SN：" + deviceSn + "\n 设备编码：" + AlandLocker.getInstance().encryptString(deviceSn.getBytes()));
	}
	
	/**
	 * 更换加密狗
	 */
	public void exchangDog()
	{
		boolean ok = checkDog();
		if (!ok) return;
		
		if (Obj.notNULL(tollActivity))
			tollActivity.showMessage("更换加密狗....");
		// The outcome comes through exactly one of these callbacks as the helper reports it;
		// dynamic in onSuccess selects the mode text shown.
		DogDoorBindHelper.getInstance().exchangeDog(new DogDoorBindCall.ExchangeBindCall()
		{
			@Override
			public void onFaild(int code, String msg)
			{
				Logger.e(" onFaild " + code);
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("更换加密狗失败 code:" + code + "  " + msg);
			}
			
			@Override
			public void onSuccess(boolean dynamic)
			{
				Logger.e(" onSuccess ");
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("更换加密狗成功  " + (dynamic ? "动态模式" : "静态模式"));
			}
			
			@Override
			public void onTimeOut(int code)
			{
				Logger.e(" onTimeOut " + code);
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("更换加密狗超时 code:" + code);
			}
		});
	}
	
	/**
	 * 切换为动态加密狗模式
	 */
	public void switchActiveMode()
	{
		// Starts the same dynamic bind that authDog runs as its second step, but directly, without
		// the server check.
		boolean ok = checkDog();
		if (!ok) return;
		if (Obj.notNULL(tollActivity))
			tollActivity.showMessage("切换加密狗模式...");
		//动态加密狗绑定
		DogDoorBindHelper.getInstance().activeBindStart(new DogDoorBindCall.ActiveBindCall()
		{
			@Override
			public void onFaild(int code, String msg)
			{
				Logger.e(" onFaild " + code);
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("切换加密狗失败 code:" + code + "  " + msg);
			}
			
			@Override
			public void onSuccess()
			{
				Logger.e(" onSuccess ");
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("切换加密狗成功  ");
			}
			
			@Override
			public void onTimeOut(int code)
			{
				Logger.e(" onTimeOut " + code);
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("切换加密狗超时 code:" + code);
			}
		});
	}
	
	/**
	 * 绑定加密狗到锁
	 */
	public void bindLuck()
	{
		boolean ok = checkDog();
		if (!ok) return;
		
		if (Obj.notNULL(tollActivity))
			tollActivity.showMessage("绑定加密狗...");
		
		// A static-bind callback, yet onSuccess still reports whether the result is dynamic or
		// static.
		DogDoorBindHelper.getInstance().luckBindStart(new DogDoorBindCall.StaticBindCall()
		{
			@Override
			public void onFaild(int code, String msg)
			{
				Logger.e(" onFaild " + code);
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("绑定加密狗失败 code:" + code + " " + msg);
			}
			
			@Override
			public void onSuccess(boolean dynamic)
			{
				Logger.e(" onSuccess " + dynamic);
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("绑定加密狗成功  " + (dynamic ? "动态" : "静态"));
			}
			
			@Override
			public void onTimeOut(int code)
			{
				Logger.e(" onTimeOut " + code);
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("绑定加密狗超时 code:" + code);
			}
		});
	}
	
	/**
	 * 验证加密狗
	 * <p>
	 * 如果是动态加密狗 再进行动态绑定
	 */
	public void authDog()
	{
		boolean ok = checkDog();
		if (!ok) return;
		
		
		if (Obj.notNULL(tollActivity))
			tollActivity.showMessage("验证加密狗...");
		//服务器验证加密狗，动态模式下验证成功后再绑定
		DogOperateHelper.getInstance().serverAuth(new DogOperaqteCall.ServerAuthCall()
		{
			@Override
			public void onFaild(int code, String msg)
			{
				Logger.e(" onFaild " + code);
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("验证加密狗验证失败 code:" + code + " " + msg);
				
			}
			
			@Override
			public void onSuccess(boolean dynamic)
			{
				Logger.e(" onSuccess " + dynamic);
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("验证加密狗验证成功  " + (dynamic ? "动态" : "静态") + "模式");
				
				// The device is marked used before the optional dynamic bind starts, so the flag
				// stays set even if that bind later fails or times out.
				App.setDeviceUsed(true);  //标记为已使用
				
				if (dynamic)  //动态模式 进行动态绑定
				{
					DogDoorBindHelper.getInstance().activeBindStart(new DogDoorBindCall.ActiveBindCall()
					{
						@Override
						public void onFaild(int code, String msg)
						{
							Logger.e(" onFaild " + code);
							if (Obj.notNULL(tollActivity))
								tollActivity.showMessage("动态绑定加密狗失败 code:" + code + "  " + msg);
						}
						
						@Override
						public void onSuccess()
						{
							Logger.e(" onSuccess ");
							if (Obj.notNULL(tollActivity))
								tollActivity.showMessage("动态绑定加密狗成功  ");
						}
						
						@Override
						public void onTimeOut(int code)
						{
							Logger.e(" onTimeOut " + code);
							if (Obj.notNULL(tollActivity))
								tollActivity.showMessage("动态绑定加密狗超时 code:" + code);
						}
					});
				}
			}
		});
		
	}
	
	/**
	 * 测试加密狗打开锁
	 *
	 */
	public void openLuckTest()
	{
		boolean ok = checkDog();
		if (!ok) return;
		
		if (Obj.notNULL(tollActivity))
			tollActivity.showMessage("开锁测试:");
		//开锁
		LuckStatusHelper.getInstance().openLuck(new LuckStatusHelper.LuckStatusCall()
		{
			@Override
			public void onTimeOut()
			{
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("开锁超时 ");
			}
			
			@Override
			public void onLuckStatus(boolean dynamic, boolean unlocked, String msg)
			{
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage((dynamic ? "动态 " : " 静态") + " 开锁状态  :" + unlocked + "  msg:" + msg);
				// Only an unlocked result starts the door wait, with the same limit 20 that
				// doorStatus passes to waitDoorOpen.
				if (unlocked)
				{
					//等待开门
					DoorOpenStatusHelper.getInstance().waitDoorOpen(20, new DoorOpenStatusHelper.DoorStatusCall()
					{
						@Override
						public void onWaitTimeOut()
						{
							if (Obj.notNULL(tollActivity))
								tollActivity.showMessage("等待开门超时 ");
						}
						
						@Override
						public void onDoorOpen(boolean opened)
						{
							if (Obj.notNULL(tollActivity))
								tollActivity.showMessage(opened ? "开门成功" : "开门失败");
						}
					});
				}
			}
			
			// Reported separately from onLuckStatus; it only logs and shows whether the close code
			// was saved.
			@Override
			public void onCloseCodeStatus(boolean saved)
			{
				Logger.e(" onCloseCodeStatus " + saved);
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("闭锁码保存状态  :" + saved);
			}
		});
		
	}
	
	/**
	 * 打开加密狗
	 */
	public void openDog()
	{
		if (Obj.notNULL(tollActivity))
			tollActivity.showMessage("打开加密狗...");
		try
		{
			// When isOpened is still false right after openLocker, waitDog keeps polling instead
			// of reporting failure.
			AlandLocker.getInstance().openLocker(App.getContext());
			boolean opened = AlandLocker.getInstance().isOpened();
			if (opened)
			{
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("加密狗已打开。");
			}
			else
			{
				waitDog();
			}
			
		}
		catch (Exception e)
		{
			// Any exception from opening is caught and shown, and no polling starts in that case.
			e.printStackTrace();
			if (Obj.notNULL(tollActivity))
				tollActivity.showMessage("打开加密狗——异常 " + e.toString());
		}
	}
	
	/**
	 * 等待加密狗打开 每秒检查一次，连续4次未打开则超时
	 */
	private void waitDog()
	{
		// Each call creates its own Timer thread, which runs the task after 100 ms and then every
		// 1000 ms; messages are sent from that thread, and the task cancels the timer on success
		// or timeout.
		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			int count = 0;
			
			@Override
			public void run()
			{
				if (AlandLocker.getInstance().isOpened())
				{
					timer.cancel();
					if (Obj.notNULL(tollActivity))
						tollActivity.showMessage("加密狗已打开。");
					
				}
				else
				{
					count++;
					// count holds failed checks: misses at 100, 1100 and 2100 ms raise it to 3,
					// and a fourth miss at 3100 ms makes it 4, which is greater than 3, so the
					// timer is cancelled.
					if (count > 3)
					{
						timer.cancel();
						if (Obj.notNULL(tollActivity))
							tollActivity.showMessage("加密打开超时，可能加密狗未插入");
					}
				}
			}
		}, 100, 1 * 1000);
		
	}
	
	/**
	 * Runs the same door wait as openLuckTest uses after an unlock, but on its own, without
	 * opening the lock.
	 */
	public void doorStatus()
	{
		DoorOpenStatusHelper.getInstance().waitDoorOpen(20, new DoorOpenStatusHelper.DoorStatusCall()
		{
			@Override
			public void onWaitTimeOut()
			{
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage("等待开门超时 ");
			}
			
			@Override
			public void onDoorOpen(boolean opened)
			{
				if (Obj.notNULL(tollActivity))
					tollActivity.showMessage(opened ? "开门成功" : "开门失败");
			}
		});
	}
	
	/**
	 * Drops the screen reference; callbacks that fire afterwards find it null and show nothing.
	 */
	public void destory()
	{
		tollActivity = null;
	}
	
	/**
	 * Does not call checkDog; the completion message is shown once writerDevidPcInfo returns, and
	 * nothing it returns is read.
	 */
	public void writerID(String sn)
	{
		if (Obj.notNULL(tollActivity))
			tollActivity.showMessage("写入编号 SN： " + sn);
		AlandLocker.getInstance().writerDevidPcInfo(sn);  //写入设备编号到加密狗
		if (Obj.notNULL(tollActivity))
			tollActivity.showMessage("写入编号完成 SN： " + sn);
	}
	
	/**
	 * 判断是否为当前设备加密狗 核对编号
	 */
	public boolean isCurrentDog(String sn)
	{
		// Uses YtInstance instead of AlandLocker, with no checkDog and no screen output; the
		// answer is whatever matchId returns for sn.
		return YtInstance.getInstance().matchId(sn);
	}
}
