/*
 * Appends one timestamped entry to a per-day, per-user text file under ehLockLogs on external
 * storage. Each call builds the day folder, chooses logs_<userId>.txt or logs_.txt, opens the file
 * in append mode, writes the entry in UTF-8 and closes it. Any exception is logged and swallowed,
 * so callers never see a failure.
 */
package app.protocol.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
	public static void writeLog(String string, String userId) {
		try {
			String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			String dataDirectory = "/ehLockLogs/" + date;// 数据存放的目录
			File folder = new File(Environment.getExternalStorageDirectory(),
					dataDirectory);
			// mkdirs returns false when the folder already exists as well as on failure, and
			// createNewFile is tried on the same path only in that case.
			if (!folder.mkdirs()) {
				folder.createNewFile();
			}
			String logDir =folder.getAbsolutePath() ;
			String logFilePath = "";
			// 4294967280 equals 0xfffffff0, so that id shares the untagged file with a missing id.
			if("4294967280".equals(userId)||TextUtils.isEmpty(userId)){
				logFilePath = logDir + "/logs_.txt";
			}else{
				logFilePath = logDir + "/logs_" + userId + ".txt";
			}

			File savefile = new File(logFilePath);
			if (!savefile.exists())
				savefile.createNewFile();

			FileOutputStream fos = new FileOutputStream(savefile, true);
			// Each entry starts with a newline, which leaves a blank line between entries.
			String logContent = "\n";
			String date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
			logContent +=  date2 + ":" + string + "\n";
			fos.write(logContent.getBytes("utf-8"));
			fos.close();
		} catch (Exception e) {
			Log.e("SaveToFile",
					"an error occured while writing report file...", e);
			e.printStackTrace();
		}
	}
}
