/*
 * Reports device storage as a StorageSizeInfo of total, available and used bytes.
 * queryWithStorageManager picks a path by SDK level. Below 23 it sums per-volume file space from a
 * hidden StorageManager method reached by reflection. From 23 it walks hidden volume objects,
 * sizing internal volumes through getTotalSize or a hidden primary-size call and adding readable
 * volumes of the other handled type. Failures there, other than SecurityException, fall back to
 * queryWithStatFs, which measures only the external storage directory. getUnit formats byte counts
 * for the log lines.
 */
package com.draratra.aland_public_module.helper;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class StorageHelper {

    private static final String TAG = "storage";

    /**
     * Unit labels indexed by how many times getUnit divided by the base. Its loop stops at index
     * 4, so the array is never overrun.
     */
    private static String[] units = {"B", "KB", "MB", "GB", "TB"};

    //通过StorageManager获取存储大小，出错时回退到StatFs
    public static StorageSizeInfo queryWithStorageManager(Context context) {
        // Fields left unset stay zero. A caller gets an all-zero result when the pre-23 reflection
        // fails or when a SecurityException is caught below.
        StorageSizeInfo s = new StorageSizeInfo();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        long totalSize = 0;
        long availableSize = 0;
        long usedSize = 0;
        long systemSize = 0;
        // The two SDK branches are exclusive and each fills s itself. Only the 23-and-above branch
        // can return early or fall back to StatFs.
        if (Build.VERSION.SDK_INT < 23) {
            /***** 获取不同磁盘的大小  ******/
            try {
                //获取类 StorageManager 的方法 getVolumeList 方法
                Method getVolumeList = StorageManager.class.getDeclaredMethod("getVolumeList");
                // A missing hidden method or a changed return type ends in the catch below, which
                // only prints the trace and leaves s at zero.
                StorageVolume[] volumes = (StorageVolume[]) getVolumeList.invoke(sm);
                if (volumes != null) {
                    Method mPathFile = null;
                    for (StorageVolume vol : volumes) {
                        // getPathFile is looked up on the first volume's class and reused for
                        // every later volume.
                        if (mPathFile == null)
                            mPathFile = vol.getClass().getDeclaredMethod("getPathFile");

                        File pathFile = (File) mPathFile.invoke(vol);
                        long mTotalSize = pathFile.getTotalSpace();
                        // Usable space, not free space, is summed, so space apps cannot use counts
                        // as used in the difference passed to setUsedSize.
                        long mAvailableSize = pathFile.getUsableSpace();
                        totalSize += mTotalSize;
                        availableSize += mAvailableSize;
                    }
                }
                Log.d(TAG, "totalSize = " + StorageHelper.getUnit(totalSize, 1024) + " ,availableSize = " + StorageHelper.getUnit(availableSize, 1024));

                s.setTotalSize(totalSize);
                s.setAvailableSize(availableSize);
                s.setUsedSize(totalSize-availableSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= 23) {
            try {
                /***** 获取不同磁盘的大小  ******/
                //通过StorageManager -> getVolumes()
                Method getVolumes = StorageManager.class.getDeclaredMethod("getVolumes");
                List<Object> volumeInfoList = (List<Object>) getVolumes.invoke(sm);

                // Each element is a hidden volume object whose public int field type selects the
                // handling below. Volumes of any type other than the two cases are skipped.
                for (Iterator iterator = volumeInfoList.iterator(); iterator.hasNext(); ) {
                    Object volumeInfo = iterator.next();
                    int type = volumeInfo.getClass().getField("type").getInt(volumeInfo);
                    Log.d(TAG, "type: " + type);

                    switch (type) {
                        case 1: //内部存储器量
                            int versionCode = Build.VERSION.SDK_INT;
                            long size = 0;
                            // The device size comes from StorageStatsManager on 26 and up and from
                            // the hidden getPrimaryStorageSize on 25. Below 25 it stays 0, so the
                            // mounted branch uses the filesystem total instead.
                            if (versionCode >= 26) {
                                // VolumeInfo fsUUID of internal is null.
                                final Class volumeInfoClass = volumeInfo.getClass();
                                final Method getFsUuidMethod = volumeInfoClass.getDeclaredMethod("getFsUuid");
                                String fsUuid = (String) getFsUuidMethod.invoke(volumeInfo);
                                size = getTotalSize(context, fsUuid);
                            } else if (versionCode >= 25) {
                                Method primaryStorageSize = StorageManager.class.getMethod("getPrimaryStorageSize");
                                size = (long) primaryStorageSize.invoke(sm);
                            }

                            // An unreadable volume of this type adds nothing to the totals, though
                            // its size is still logged.
                            boolean mounted = (Boolean) volumeInfo.getClass().getDeclaredMethod("isMountedReadable").invoke(volumeInfo);
                            if (mounted) {
                                File file = (File) volumeInfo.getClass().getDeclaredMethod("getPath")
                                        .invoke(volumeInfo);
                                if (size == 0) {
                                    size = file.getTotalSpace();
                                }
                                //适配android8之后，系统内存计算用的不是内部存储器量
                                systemSize = size - file.getTotalSpace();
                                usedSize += size - file.getFreeSpace();
                                totalSize += size;
                            }
                            Log.d(TAG, "type = " + type + "totalSize = " + getUnit(size, 1024)
                                    + " ,used(with system) = " + getUnit(usedSize, 1024)
                                    + " ,free = " + getUnit(size - usedSize, 1024));
                            break;
                        case 0: //sdcard存储量
                            boolean isMountedReadable = (boolean) volumeInfo.getClass().getDeclaredMethod("isMountedReadable").invoke(volumeInfo);
                            if (isMountedReadable) {
                                File file = (File) volumeInfo.getClass().getDeclaredMethod("getPath").invoke(volumeInfo);
                                // Readable volumes of this type add their plain filesystem total,
                                // and total minus free as used.
                                usedSize += file.getTotalSpace() - file.getFreeSpace();
                                totalSize += file.getTotalSpace();
                            }
                            break;
                    }
                }
            } catch (SecurityException e) {
                // This return comes before any setter in this branch runs, so the result holds
                // zeros.
                Log.e(TAG, "缺少权限：permission.PACKAGE_USAGE_STATS");
                return s;
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure switches to the StatFs measurement, including a malformed
                // fsUuid rejected by UUID.fromString inside getTotalSize.
                return queryWithStatFs();
            }

            // Available space is derived, not read, so it is total minus everything counted as
            // used, including the system part.
            availableSize = totalSize - usedSize;
            Log.d(TAG, "总内存 total = " + getUnit(totalSize, 1024)
                    + "\n已用 used(with system) = " + getUnit(usedSize, 1024)
                    + "可用 available = " + getUnit(availableSize, 1024)
                    + "系统大小：" + getUnit(systemSize, 1024));

            s.setTotalSize(totalSize);
            s.setAvailableSize(availableSize);
            s.setUsedSize(usedSize);
        }
        return s;
    }


    //回退方案 -> StatFs
    public static StorageSizeInfo queryWithStatFs() {
        //通过 StatFs
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The block counts are held in long locals, so the products below use long arithmetic. For
        // example, 1,000,000 blocks of 4096 bytes give 4,096,000,000, which is beyond int range.
        long count = stat.getBlockCount();
        long size = stat.getBlockSize();
        long aCount = stat.getAvailableBlocks();
        long fCount = stat.getFreeBlocks();
        Log.d(TAG, "=========");
        long total = count * size;
        Log.d(TAG, "total = " + getUnit(total, 1024));
        // Only blocks available to apps count as available, and used is total minus that. The
        // free-block figure is only logged.
        long available = aCount * size;
        Log.d(TAG, "available = " + getUnit(available, 1024));
        Log.d(TAG, "free = " + getUnit(fCount * size, 1024));
        return new StorageSizeInfo(total, available, total - available);
    }


    /**
     * Divides by base while the value is strictly above it, at most four times, and prints two
     * decimals with padding spaces. For example, 1536 with base 1024 becomes " 1.50 KB ", while
     * exactly 1024 stays " 1024.00 B ".
     */
    public static String getUnit(float size, float base) {
        int index = 0;
        while (size > base && index < 4) {
            size /= base;
            index++;
        }
        return String.format(Locale.getDefault(), " %.2f %s ", size, units[index]);
    }


    /**
     * 获取磁盘大小
     *
     * @param uuid uuid of storage, or {@code null} for default
     */
    public static long getTotalSize(Context context, String uuid) {
            // A null uuid selects StorageManager.UUID_DEFAULT; otherwise the string is parsed, and
            // a malformed one throws IllegalArgumentException, which is not caught here. The
            // listed errors print a trace and yield -1.
            try {
                UUID storageUuid;
                if (uuid == null) {
                    storageUuid = StorageManager.UUID_DEFAULT;
                } else {
                    storageUuid = UUID.fromString(uuid);
                }
                final StorageStatsManager statsManager
                        = context.getSystemService(StorageStatsManager.class);
                return statsManager.getTotalBytes(storageUuid);
            } catch (NoSuchFieldError /* API < 26 doesn't have UUID_DEFAULT */
                    | NoClassDefFoundError /* API < 26 doesn't have the class */
                    | NullPointerException
                    | IOException e) {
                e.printStackTrace();
            }
        return -1;
    }


    /**
     * Holds three byte counts. The no-argument constructor leaves all of them zero, and the
     * package-visible fields can also be set directly by code in this package.
     */
    public static class StorageSizeInfo {
        //总大小
        long totalSize;
        //总可用大小
        long availableSize;
        //总使用大小
        long usedSize;

        public StorageSizeInfo() {
        }

        public StorageSizeInfo(long totalSize, long availableSize, long usedSize) {
            this.totalSize = totalSize;
            this.availableSize = availableSize;
            this.usedSize = usedSize;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        public long getAvailableSize() {
            return availableSize;
        }

        public void setAvailableSize(long availableSize) {
            this.availableSize = availableSize;
        }

        public long getUsedSize() {
            return usedSize;
        }

        public void setUsedSize(long usedSize) {
            this.usedSize = usedSize;
        }

        @Override
        public String toString() {
            return "StorageSizeInfo{" +
                    "totalSize=" + totalSize +
                    ", availableSize=" + availableSize +
                    ", usedSize=" + usedSize +
                    '}';
        }
    }

    private static final String distinguish = "-";
}
