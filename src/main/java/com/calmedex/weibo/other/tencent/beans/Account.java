package com.calmedex.weibo.other.tencent.beans;

/**
 * A Tencent Weibo user: name, nickname and open id.
 */
public class Account {
    public String name;
    public String nick;
    public String openId;
}
