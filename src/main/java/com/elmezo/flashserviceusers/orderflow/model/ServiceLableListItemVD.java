/*
 * One labelled group of choices: a tag, a title, the label strings, and a single-select flag that
 * starts as true.
 */
package com.elmezo.flashserviceusers.orderflow.model;

import java.util.ArrayList;
import java.util.List;

public class ServiceLableListItemVD {
    public String tag;
    public String title;
    public List<String> lables = new ArrayList<>();
    public boolean isSingleSelecte = true;
}
