/*
 * Sends periodic ping text through a sender. start schedules onTime every pingTime milliseconds
 * (10 seconds) through TimerUtils.interval, and each tick sends a string made of a fixed frame
 * head, the current date and a random stamp. stop only cancels the timer, whereas cancel also sets
 * a flag that makes start do nothing until reStart clears it and swaps in a new client.
 */
package com.draratra.aland.websocket.webClient.defaultc;

import com.draratra.aland.websocket.utils.TimerUtils;
import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.api.ISender;

import java.util.Date;
import java.util.Random;
import java.util.Timer;

public class WebPing implements TimerUtils.OnTimeCall {

    long pingTime = 10 * 1000;

    boolean cancel = false;
    private Timer interval;
    IClient client;
    ISender sender;

    public WebPing(IClient client, ISender sender) {
        this.client = client;
        this.sender = sender;
    }

    public void start() {
        if (cancel) {
            return;
        }
        // Cancels the earlier timer first, so calling start twice replaces the interval instead of
        // running two.
        this.stop();
        this.interval = TimerUtils.interval(pingTime, this);
    }

    public void stop() {
        TimerUtils.cancelTImer(interval);
    }

    @Override
    public void onTime(long time) {
        // With no sender the tick does nothing, but the timer keeps running.
        if (sender != null) {
            sender.send(creatPingText(), client);
        }
    }

    public String creatPingText() {
        String head = getPingHead();
        String time = "time:" + new Date(System.currentTimeMillis()).toString();

        String stamp = " stamp:" + new Random().nextInt(Integer.MAX_VALUE);
        String text = " ping text:i'm frome client " + stamp;
        return head + " " + time + text;
    }

    /**
     * Same layout as the ping text, including its body wording, but with the pong frame head.
     */
    public String creatPongText() {
        String head = getPongHead();
        String time = "time:" + new Date(System.currentTimeMillis()).toString();
        String stamp = " stamp:" + new Random().nextInt(Integer.MAX_VALUE);
        String text = " ping text:i'm frome client " + stamp;
        return head + " " + time + text;
    }

    public void reStart(IClient client) {
        this.client = client;
        this.cancel = false;
        start();
    }

    public void cancel() {
        this.cancel = true;
        this.stop();
    }

    public static String getPingHead() {
        return "frame Name:ping_frame";
    }
    public static String getPongHead() {
        return "frame Name:pong_frame";
    }

}
