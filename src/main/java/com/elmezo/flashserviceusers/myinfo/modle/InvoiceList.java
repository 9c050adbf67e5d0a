/*
 * Reply type for the invoice list. It carries the invoice items, plus two money strings mapped
 * from JSON keys that differ from the field names. Its getters format those strings for display
 * instead of returning them raw.
 */
package com.elmezo.flashserviceusers.myinfo.modle;

import com.draronia.ablib.types.HttpResult;
import com.draronia.ablib.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvoiceList extends HttpResult {
    /**
     * Starts as an empty list, so getData on a freshly built instance returns a non-null list
     * until setData replaces it.
     */
    public List<InvoiceItem> data = new ArrayList<>();
    @SerializedName("invoices_money")
    private String invoicesMoney;
    @SerializedName("left_money")
    private String leftMoney;

    /**
     * Parses the raw string with Utils.parseFloat, passing 0f, then formats it with pattern 0.00,
     * so there are always two decimals: a parsed 12.5 gives "12.50" and 3 gives "3.00".
     */
    public String getInvoicesMoney() {
        float moneyF = Utils.parseFloat(invoicesMoney, 0f);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(moneyF);
    }

    public void setInvoicesMoney(String invoicesMoney) {
        this.invoicesMoney = invoicesMoney;
    }

    /**
     * Appends the yuan suffix to the raw string without parsing, so "8.5" gives "8.5元"; an unset
     * value yields "null元".
     */
    public String getLeftMoney() {
        return leftMoney + "元";
    }

    public void setLeftMoney(String leftMoney) {
        this.leftMoney = leftMoney;
    }

    public List<InvoiceItem> getData() {
        return data;
    }

    public void setData(List<InvoiceItem> data) {
        this.data = data;
    }
}
