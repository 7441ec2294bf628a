/*
 * Reassembles reply frames from received byte chunks and turns each valid one into a typed result
 * object. createProtocal appends a chunk to the shared static buffer under buffLock, then
 * spilitData tries each slave tag 0x55 as a frame start through createProtocal1, which checks the
 * length byte and CRC via isCheck and checkData, then picks a result class from the address and
 * command bytes. Each parsed frame cuts the buffer to the bytes after it; if nothing parses, the
 * buffer is kept so the next chunk can complete a frame.
 */
package com.pririrex.protocol;

import com.pririrex.protocol.base.BaseCmdReturn;
import com.pririrex.protocol.control.ActiveOpenLuckResult;
import com.pririrex.protocol.control.BindIDReturn;
import com.pririrex.protocol.control.EncryptTestResult;
import com.pririrex.protocol.control.ExetendBordLockReturn;
import com.pririrex.protocol.control.GetVersionResult;
import com.pririrex.protocol.control.IsolationgateLuckResult;
import com.pririrex.protocol.control.ReadStaticCodeResult;
import com.pririrex.protocol.control.ReadyBindResult;
import com.pririrex.protocol.control.SetActiveModeResult;
import com.pririrex.protocol.control.StartBindResult;
import com.pririrex.protocol.control.StaticOpenLuckResult;
import com.pririrex.protocol.control.TemporaryIdentifyResult;
import com.pririrex.protocol.control.interfacebrod.InterfaceBordOutReturn;
import com.pririrex.protocol.readinfo.controlbord.ControlBordTempratureAndHumidityResult;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;

import java.util.ArrayList;
import java.util.List;

public class TailProtocol {
	private static String tag = "TailProtocol";

	/**
	 * Received bytes not yet consumed by a parsed frame; static, so all callers share one stream.
	 */
	static byte[] buff = {};

	private static final Object buffLock = new Object();

	/**
	 * CRC over indices 1 to length-3, skipping the tag and the two trailing CRC bytes, seeded with
	 * 255; low byte first.
	 */
	public static byte[] checkData(byte[] data) {
		return VerifyUtils.CRC_16(data, data.length - 3, 1, 255);
	}

	/**
	 * The cast is unchecked: the list can mix result classes, so a narrower T fails only when
	 * elements are read.
	 */
	public static <T extends BaseCmdReturn> List<T> createProtocal(byte[] data) {
		addDatas(data);
		return (List<T>) spilitData();
	}

	private static void addDatas(byte[] data) {
		if ((data == null) || (data.length == 0)) {
			return;
		}
		synchronized (buffLock) {
			byte[] temp = new byte[buff.length + data.length];
			System.arraycopy(buff, 0, temp, 0, buff.length);
			System.arraycopy(data, 0, temp, buff.length, data.length);
			buff = temp;

		}
	}

	private static List<BaseCmdReturn> spilitData() {
		List<BaseCmdReturn> list = new ArrayList<BaseCmdReturn>();
		if ((buff == null) || (buff.length == 0)) {
			return list;
		}
		synchronized (buffLock) {
			int l = buff.length;
			byte[] temp = new byte[l];
			System.arraycopy(buff, 0, temp, 0, l);
			int index = 0;
			for (index = 0; index < l - 1; index++) {
				if (temp[index] != FrameTag.slave)
					continue;
				int tempLength = l - index;
				byte[] sub = new byte[tempLength];
				System.arraycopy(temp, index, sub, 0, tempLength);
				BaseCmdReturn bs = createProtocal1(sub);
				if (bs != null) {
					// 剩余未解析的数据留在缓冲区中
					tempLength = l - (index + bs.getmData().length + 6);
					byte[] rest = new byte[tempLength];
					System.arraycopy(sub, 6 + bs.getmData().length, rest, 0, tempLength);
					list.add(bs);

					index += bs.getmData().length;
					buff = rest;
				}
			}

			return list;
		}
	}

	public static <T extends BaseCmdReturn> T createProtocal1(byte[] bs) {

		if ((bs != null) && (bs.length >= 7)
				&& (bs[0] == FrameTag.slave)) {
			byte length = bs[1];
			int singleCheckLength = 0xff & length;
			// L = bs[1] counts tag, length, address, command and payload, so payload is L-4 bytes
			// at bs[4] and the CRC sits at bs[L], bs[L+1]. Example: 55 05 6B 01 xx c0 c1 has L=5,
			// one payload byte, CRC over bs[1..4].
			if (singleCheckLength >= 4 && isCheck(bs, singleCheckLength)) {
				byte[] data = new byte[singleCheckLength - 4];
				System.arraycopy(bs, 4, data, 0, data.length);
				// 接收到的数据
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.read_status) {
					return (T) new ReadExtendStatusReturn(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.extend_bord_control) {
					return (T) new ExetendBordLockReturn(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.interface_bord_control) {
					return (T) new InterfaceBordOutReturn(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.read_temp_humidity) {
					return (T) new ControlBordTempratureAndHumidityResult(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.bind_ID) {
					return (T) new BindIDReturn(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.read_version) {
					return (T) new GetVersionResult(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.ready_bind) {
					return (T) new ReadyBindResult(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.encrypt_test) {
					return (T) new EncryptTestResult(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.start_bind) {
					return (T) new StartBindResult(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.read_static_close_code) {
					return (T) new ReadStaticCodeResult(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.static_open_luck) {
					return (T) new StaticOpenLuckResult(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.set_activi_mode) {
					return (T) new SetActiveModeResult(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.temporary_identity) {
					return (T) new TemporaryIdentifyResult(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.active_open_luck) {
					return (T) new ActiveOpenLuckResult(data);
				}
				if (bs[2] == FrameAddress.Address.extend_bord_pc
						&& bs[3] == FrameCmd.Cmd.isolationgate_luck_switch) {
					return (T) new IsolationgateLuckResult(data);
				}
				
			} else {
				return null;
			}
		}
		return null;
	}

	public static boolean isCheck(byte[] data, int length) {
		// Fails until length+2 bytes have arrived, keeping a partial frame in the buffer.
		if (data.length < length + 2) {
			return false;
		}
		int l = length + 2;
		byte[] checkData = new byte[l];
		System.arraycopy(data, 0, checkData, 0, l);
		try {
			byte[] result = checkData(checkData);
			if ((result != null) && (result.length == 2)) {
				// The low CRC byte must match the first trailing byte, the high byte the second.
				return result[0] == checkData[(l - 2)] ? result[1] == checkData[(l - 1)]
						: false;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static byte getExtendAddress(int address) {
		// Clamps to 1..15: 0 gives 1, 20 gives 15 (0x0F, the extend_bord_10 address).
		if (address > 15) {
			address = 15;
		}
		if (address < 1) {
			address = 1;
		}
		return (byte) address;
	}


}
