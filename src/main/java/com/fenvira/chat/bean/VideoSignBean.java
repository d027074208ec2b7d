package com.fenvira.chat.bean;

/**
 * Payload of a video-call sign reply: the room number and an online-state flag.
 */
public class VideoSignBean {
    public int roomId;
    //1:金币不足一分钟
    public int onlineState;
}
