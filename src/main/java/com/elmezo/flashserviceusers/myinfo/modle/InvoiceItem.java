/*
 * Invoice application list row. getMoney turns the fen string into yuan text, and getCreatedTime
 * formats created_at as yyyy-MM-dd.
 */
package com.elmezo.flashserviceusers.myinfo.modle;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.Utils;

import java.text.DecimalFormat;

/**
 * 发票申请记录列表项: 金额单位为分, 时间为秒
 */
public class InvoiceItem {
    private String id;
    private String money;
    private String status_text;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return formatMoney(money);
    }

    /** 分 → "0.00元" */
    public static String formatMoney(String fen) {
        // Float division by 100: "1234" gives 12.34 and then "12.34元". 0 is passed as the fallback
        // for text that is not a number.
        float moneyF = Utils.parseFloat(fen, 0) / 100;
        return new DecimalFormat("0.00").format(moneyF) + "元";
    }

    public String getStatus() {
        return status_text;
    }

    public String getCreatedTime() {
        return DateUtil.formatDate(created_at, "yyyy-MM-dd");
    }
}
