/*
 * Inner data object of a push message, filled by Gson.
 */
package com.elmezo.flashserviceusers.push;

public class MsgBody {
    public String msg_title;

    public String msg_content;

    public String order_id;
}
