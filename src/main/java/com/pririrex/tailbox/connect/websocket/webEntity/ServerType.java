package com.pririrex.tailbox.connect.websocket.webEntity;

/**
 * Integer message-type codes from the server: 100 to 102 for door and video-call events, 121 for
 * software updates.
 */
public class ServerType {

    /**
     * from server msg
     * result entiity
     *
     * 开关门相关：1xx
     */
    public static final int event_up=100;
    public static final int event_handing=101;
    public static final int event_video_call=102;

    /**
     * 软件更新
     */
    public static final int updata=121;
}
