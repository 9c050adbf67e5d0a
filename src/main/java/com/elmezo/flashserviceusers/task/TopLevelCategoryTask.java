/*
 * Request for the second-level categories and services under one first-level category. It sends
 * the category name as "class_name" to the path built from "service/class", "v1.0.0" and
 * "subclass".
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.elmezo.flashserviceusers.modle.netresult.TopLevelCategoryResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

/**
 * 获取一级分类下的二级分类及服务项
 */
public class TopLevelCategoryTask extends FlashServiceUsersHttpRequest<TopLevelCategoryResult> {

    /**
     * First-level category name. Set it before running the task, since addParam copies it into the
     * request.
     */
    public String className;

    public TopLevelCategoryTask(TaskListener<TopLevelCategoryResult> taskListener, Class<TopLevelCategoryResult> resultClassType) {
        super(taskListener, resultClassType);
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("class_name", className));
    }

    @Override
    protected String getPath() {
        return Utils.getPath("service/class", "v1.0.0", "subclass");
    }
}
