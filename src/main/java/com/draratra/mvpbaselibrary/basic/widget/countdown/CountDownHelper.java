/*
 * Turns millisecond durations into text. formatDuration and timeCount both produce zero-padded
 * HH:mm:ss, and formatDurationCha produces text with 时/分/秒 unit suffixes. The two padded
 * formatters get their fields in different ways: formatDuration truncates to whole seconds and
 * then peels off hours and minutes, while timeCount uses getH, getM and getS modulo arithmetic on
 * milliseconds. main prints both on a value that drops by one second each second, for side-by-side
 * checking.
 */
package com.draratra.mvpbaselibrary.basic.widget.countdown;

/**
 * 倒计时的帮助工具
 *
 */
public class CountDownHelper {

    private static final int MIN_IN_SEC = 60;
    private static final int HOUR_IN_SEC = 3600;
    private static final int MIN_IN_mill = 1000;

    /**
     * 格式化持续时间
     *
     * @param duration 持续时间
     */
    public static String formatDuration(long duration) {
        // Dividing before the int cast drops any sub-second remainder, so 59999 ms becomes 59 s.
        int durationS = (int) (duration / 1000L);//s
        int hours = 0;
        int mins = 0;
        int secs = 0;
        // For 3725000 ms: 3725 s gives 1 hour with 125 s left, then 2 minutes and 5 seconds, so
        // the result is "01:02:05". Hours are not capped at 24.
        if (durationS >= HOUR_IN_SEC) {
            hours = durationS / HOUR_IN_SEC;
            durationS = durationS - (hours * HOUR_IN_SEC);
        }
        if (durationS >= MIN_IN_SEC) {
            mins = durationS / MIN_IN_SEC;
            durationS = durationS - (mins * MIN_IN_SEC);
        }

        secs = durationS;

        StringBuilder stringBuilder = new StringBuilder("");

        // Only single digits are padded, so 100 or more hours print with three digits.
        if (hours < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(hours);
        stringBuilder.append(":");
        if (mins < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(mins);


        stringBuilder.append(":");
        if (secs < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(secs);

        return stringBuilder.toString();
    }


    /**
     * 格式化持续时间
     *
     * @param duration                 持续时间
     * @param isAddZeroUnitOfMeasuring 是否补充零的单位
     */
    public static String formatDurationCha(long duration, boolean isAddZeroUnitOfMeasuring) {
        int durationS = (int) (duration / 1000L);//s
        int hours = 0;
        int mins = 0;
        int secs = 0;
        if (durationS >= HOUR_IN_SEC) {
            hours = durationS / HOUR_IN_SEC;
            durationS = durationS - (hours * HOUR_IN_SEC);
        }
        if (durationS >= MIN_IN_SEC) {
            mins = durationS / MIN_IN_SEC;
            durationS = durationS - (mins * MIN_IN_SEC);
        }

        secs = durationS;

        StringBuilder stringBuilder = new StringBuilder("");

        // A zero field is written only when the flag is set. For 65000 ms, false gives "1分5秒" and
        // true gives "0时1分5秒". A zero duration with false gives an empty string.
        if ((hours <= 0 && isAddZeroUnitOfMeasuring) || (hours > 0)) {
            stringBuilder.append(hours);
            stringBuilder.append("时");
        }
        if ((mins <= 0 && isAddZeroUnitOfMeasuring) || (mins > 0)) {
            stringBuilder.append(mins);
            stringBuilder.append("分");
        }
        if ((secs <= 0 && isAddZeroUnitOfMeasuring) || (secs > 0)) {
            stringBuilder.append(secs);
            stringBuilder.append("秒");
        }

        return stringBuilder.toString();
    }

    public static void main(String[] args) {

        System.err.println(formatDuration(1000 * 60 * 60 * 5));

        int time = 1000 * 60 * 60 * 5;
        // Runs until the process is stopped, printing both formatters for each one-second step
        // down.
        while (true) {
            time -= 1000;
            System.err.println(timeCount(time));
            System.err.println(formatDuration(time));
            System.err.println("---");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    private static String timeCount(long time) {
        int h = getH(time);
        int m = getM(time);
        int s = getS(time);

        StringBuilder builder2 = new StringBuilder("");
        if (h < 10) {
            builder2.append("0");
        }
        builder2.append(h);

        builder2.append(":");

        if (m < 10) {
            builder2.append("0");
        }
        builder2.append(m);

        builder2.append(":");

        if (s < 10) {
            builder2.append("0");
        }
        builder2.append(s);

        return builder2.toString();
    }

    public static int getS(long time) {
        // Keeps only the milliseconds within the current minute: 3725000 % 60000 = 5000, giving 5.
        long l = time % (1000 * 60);
        return (int) (l / 1000);
    }

    public static int getM(long time) {
        // 3725000 % 3600000 = 125000, which divided by 60000 gives 2 minutes.
        long l = time % (1000 * 60 * 60);
        return (int) (l / (1000 * 60));
    }

    public static int getH(long time) {
        // Whole hours with no 24-hour wrap, matching formatDuration.
        return (int) (time / (1000 * 60 * 60));
    }

}
