/*
 * Keeps one shared instance that, on a single background thread, repeatedly scans a set of
 * registered paths and deletes entries whose creation time is at least vaildTime old, then sleeps
 * checkTime before the next pass. start() makes sure an executor exists, stops any running loop
 * and submits CheckdTask. Each pass first merges paths from the optional AutoAddPathCall, then
 * walks the registered paths. The paths set is shared between the caller's thread and the worker
 * thread. release() stops and discards the executor, and a later start() builds a new one.
 */
package com.draratra.utilslib.log.autoClear;

import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.file.FileUtil;
import com.draratra.utilslib.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LogAutoClear {

    /**
     * checkFile tests deleteType > deleteBySingleFile, so any value above 0 behaves as folder
     * mode.
     */
    public static final int deleteBySingleFile = 0;
    public static final int deleteByFolder = 1;

    public interface AutoAddPathCall {
        List<String> onAdd();
    }

    /**
     * Built eagerly; the constructor already creates the executor, so start() can submit without
     * any other setup.
     */
    static LogAutoClear autoClear = new LogAutoClear();
    /**
     * mill.second 每检测文件的间隔时间
     */
    long checkTime = TimeUnit.HOURS.toMillis(1);
    /**
     * mill.second 文件有效时间，创建后超过此时间则被删除
     */
    long vaildTime = TimeUnit.DAYS.toMillis(30);
    /***
     * 需要清理的文件路径。
     */
    Set<String> paths = new HashSet<>();
    int deleteType = deleteByFolder;

    private ExecutorService executorService;
    private Future<?> future;

    private LogAutoClear() {
        createPool();
    }

    public LogAutoClear setCheckTime(long time, TimeUnit unit) {
        this.checkTime = unit.toMillis(time);
        return this;
    }

    public LogAutoClear setVaildTime(long time, TimeUnit unit) {
        this.vaildTime = unit.toMillis(time);
        return this;
    }

    /**
     * @param deleteType see deleteByFolder and deleteBySingleFile
     */
    public LogAutoClear setDeleteType(int deleteType) {
        this.deleteType = deleteType;
        return this;
    }

    public static LogAutoClear getInstance() {
        return autoClear;
    }

    public void start() {
        createPool();
        cancel();
        // cancel() runs first so that starting twice leaves only the newest loop tracked in
        // future.
        future = executorService.submit(new CheckdTask());
    }

    private void createPool() {
        // release() sets executorService to null, so this check is what lets start() work again
        // afterwards.
        if (Obj.isNULL(executorService) || executorService.isShutdown() || executorService.isTerminated()) {
            executorService = Executors.newSingleThreadExecutor();
        }
    }

    public void cancel() {
        // cancel(true) interrupts the worker; its Thread.sleep then throws, run() catches it, and
        // the loop ends.
        if (!Obj.isNULL(future) && !future.isCancelled() && !future.isDone())
            future.cancel(true);
        future = null;
    }

    public void release() {
        cancel();
        if (Obj.notNULL(executorService)) {
            if (!executorService.isShutdown()) {
                if (!executorService.isTerminated()) {
                    executorService.shutdownNow();
                }
            }
        }
        executorService = null;
    }

    public boolean isVlidFile(File file) {
        long creationTimeByAndroid = FileUtil.getCreationTimeByAndroid(file);
        // The age must be strictly below vaildTime to count as valid. With the 30-day default, a
        // file created 31 days ago gives a difference over 30 days, so this returns false and the
        // file is deleted.
        return System.currentTimeMillis() - creationTimeByAndroid < vaildTime;
    }

    AutoAddPathCall autoAddPathCall;

    public LogAutoClear setAutoAddPathCall(AutoAddPathCall autoAddPathCall) {
        this.autoAddPathCall = autoAddPathCall;
        return this;
    }

    private void autoAddFolder() {
        if (Obj.notNULL(autoAddPathCall)) {
            List<String> onAdd = autoAddPathCall.onAdd();
            if (Obj.notNULL(onAdd)) {
                for (String path : onAdd) {
                    addPath(path);
                }
            }
        }
    }

    /**
     * Copies the set into a list first, so the loop walks that copy rather than the live set. A
     * registered directory is never deleted itself; only its direct children are checked.
     */
    private void checkedFiles(Collection<String> paths) {
        List<String> strings = new ArrayList<>();
        strings.addAll(paths);
        for (String pathName : strings) {
            File file = new File(pathName);
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        checkFile(child);
                    }
                }
            } else {
                // 触发指定文件，没有限制为 log
                checkFile(file);
            }
        }
    }

    private void checkFile(File file) {
        if (!file.exists()) return;
        // 判断路径
        if (file.isDirectory()) {
            // remove un vlid folder
            if (deleteType > deleteBySingleFile) {
                // 删除无效文件夹
                deleteUnVlidFolder(file);
            } else {
                // delete child
                File[] listFiles = file.listFiles();
                // In single-file mode the method recurses first, so expired files are handled
                // before the folder's emptiness is tested.
                if (listFiles != null) {
                    for (File child : listFiles) {
                        checkFile(child);
                    }
                }
                deleteOfEmptyFolder(file);
            }
            return;
        }
        deleteOfVaildTime(file);
    }

    private void deleteUnVlidFolder(File file) {
        // 时间有效性
        if (isVlidFile(file)) return;
        System.err.println("deleteUnVlidFolder " + file.getAbsolutePath());
        FileUtil.deleteParintFile(file, true);
    }


    /**
     * 删除 空 && 无效文件夹
     */
    private void deleteOfEmptyFolder(File file) {
        // folder size
        File[] files = file.listFiles();
        // A null listing is treated like an empty folder, so the folder can still be deleted if it
        // is expired.
        if (files != null && files.length != 0) return;
        // 时间有效性
        if (isVlidFile(file)) return;
        System.err.println("deleteOfEmptyFolder " + file.getAbsolutePath());
        LogUtil.e("deleteOfEmptyFolder " + file.getAbsolutePath());
        FileUtil.deleteChildFile(file);
    }

    /***
     * 删除无效文件
     */
    private void deleteOfVaildTime(File file) {
        // 时间有效性
        if (isVlidFile(file)) return;
        System.err.println("delete_valid_file " + file.getAbsolutePath());
        LogUtil.e("delete_valid_file " + file.getAbsolutePath());
        FileUtil.deleteChildFile(file);
    }

    private class CheckdTask implements Runnable {
        @Override
        public void run() {
            try {
                while (true) {
                    // 自动添加需要删除的目录
                    autoAddFolder();
                    // 检测删除
                    checkedFiles(paths);
                    // The first pass runs as soon as the task starts; the sleep comes only after
                    // each pass.
                    Thread.sleep(checkTime);
                }
            } catch (Exception e) {
                // Any exception, including an interrupt, ends the loop for good until start() is
                // called again.
                e.printStackTrace();
            }
        }
    }


    public static void main(String[] args) {
        LogAutoClear instance = LogAutoClear.getInstance();

        instance.start();

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The path is added after the first pass has already run, so it is processed only on the
        // next pass, checkTime later.
        instance.addPath("C:\\Users\\Administrator\\Desktop\\test");

        TimeUnit unit = TimeUnit.DAYS;
        System.err.println(unit.toHours(1));
        System.err.println(unit.toMinutes(1));
        System.err.println(unit.toSeconds(1));
        System.err.println(unit.toMillis(1));
        System.err.println(unit.toNanos(1));
    }

    public void clearPath() {
        if (Obj.notNULL(paths)) paths.clear();
    }

    public void addPath(String path) {
        LogUtil.e("addPath " + path);
        // The duplicate test runs before the null checks; a null path is still never added.
        if (paths.contains(path)) return;
        if (paths != null && Obj.notNULL(path))
            paths.add(path);
    }

    public void removePath(String path) {
        if (paths != null && Obj.notNULL(path))
            paths.remove(path);
    }
}
