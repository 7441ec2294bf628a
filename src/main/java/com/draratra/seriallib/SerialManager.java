package com.draratra.seriallib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe 串口设备查找（只读）：按 /proc/tty/drivers 中 serial 类驱动的设备名前缀，
 * 再加常见前缀（ttyS、ttyUSB、ttyACM…），列出 /dev 下“前缀+数字”的设备路径
 */
public class SerialManager {

    private static final String[] DEFAULT_PREFIXES = {"ttyS", "ttyUSB", "ttyACM", "ttyAMA", "ttyGS", "ttyHS", "ttyMT", "ttyMSM", "ttymxc", "ttyXRUSB"};
    private static final Pattern NUMBERED = Pattern.compile("(.*?)(\\d+)$");
    private static volatile SerialManager instance;

    private final File devDir;
    private final File driversFile;

    SerialManager(File devDir, File driversFile) {
        this.devDir = devDir;
        this.driversFile = driversFile;
    }

    public static SerialManager getInstance() {
        if (instance == null) {
            synchronized (SerialManager.class) {
                if (instance == null) {
                    instance = new SerialManager(new File("/dev"), new File("/proc/tty/drivers"));
                }
            }
        }
        return instance;
    }

    /**
     * 设备完整路径（如 /dev/ttyS1），同前缀按编号排序；没有时返回空列表
     */
    public List<String> listSerialPort() {
        Set<String> prefixes = new LinkedHashSet<>(readDriverPrefixes());
        Collections.addAll(prefixes, DEFAULT_PREFIXES);
        List<String> ports = new ArrayList<>();
        File[] files = devDir.listFiles();
        if (files == null) return ports;
        for (File file : files) {
            if (file.isDirectory()) continue;
            Matcher matcher = NUMBERED.matcher(file.getName());
            if (matcher.matches() && prefixes.contains(matcher.group(1))) {
                ports.add(file.getAbsolutePath());
            }
        }
        Collections.sort(ports, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Matcher ma = NUMBERED.matcher(a);
                Matcher mb = NUMBERED.matcher(b);
                ma.matches();
                mb.matches();
                int c = ma.group(1).compareTo(mb.group(1));
                return c != 0 ? c : Long.compare(Long.parseLong(ma.group(2)), Long.parseLong(mb.group(2)));
            }
        });
        return ports;
    }

    /**
     * /proc/tty/drivers 每行：驱动名 设备路径 主设备号 次设备号范围 类型；取类型为 serial 的设备名
     */
    private List<String> readDriverPrefixes() {
        List<String> prefixes = new ArrayList<>();
        if (!driversFile.canRead()) return prefixes;
        try (BufferedReader reader = new BufferedReader(new FileReader(driversFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] items = line.trim().split("\\s+");
                if (items.length >= 5 && "serial".equals(items[items.length - 1])) {
                    prefixes.add(new File(items[items.length - 4]).getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prefixes;
    }
}
