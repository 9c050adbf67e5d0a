/*
 * Top-level push message that Gson fills from JSON by field name.
 */
package com.elmezo.flashserviceusers.push;

/**
 *  消息结构
 *  {"action":"...","data":{"msg_title":"...","msg_content":"...","order_id":"..."}}
 */
public class PushMessage {
    public String action;

    public MsgBody data;
}
