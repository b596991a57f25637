package com.elverio.xiaoxi.editimage.entity;

import java.io.Serializable;

/**
 * One in-app message: its id, the "coconut" (publisher) id, title, content and the time it was
 * last updated, in milliseconds since the epoch.
 */
public class AppMessage implements Serializable {

    private long messageId;
    private long coconutId;
    private String title;
    private String content;
    private long updateTime;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getCoconutId() {
        return coconutId;
    }

    public void setCoconutId(long coconutId) {
        this.coconutId = coconutId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
