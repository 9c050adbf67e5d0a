package com.elmezo.flashserviceusers.modle;

public class CommentOrder {
    /**
     * Both ids start as "1" until the caller assigns them.
     */
    public String engineerId="1";// 技术员编号
    public String orderId="1";//订单编号

    public int assess;//评价等级
    public String comment;//评价内容
    public int communicateScore;//沟通评分
    public int professionalScore;//专业评分
    public int punctualScore;//准时评分
}
