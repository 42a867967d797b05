package com.peltatra.bean;

/**
 * 聊天用户（ChatListFragment 只声明了它的列表）
 */
public class ChatUser {
}
