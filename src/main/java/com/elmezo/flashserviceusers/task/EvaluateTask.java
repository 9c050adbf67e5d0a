/*
 * Submits an evaluation of an order. The caller fills an EvaluateParam and passes it to the
 * constructor. When the request asks for parameters, addParam copies each of the param's seven
 * fields into a snake_case name-value pair. isGetMethod returns false, so the request is not sent
 * as GET.
 */
package com.elmezo.flashserviceusers.task;

import com.draronia.ablib.net.AbNameValuePair;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.net.FlashServiceUsersHttpRequest;
import com.elmezo.flashserviceusers.util.Utils;

import java.util.List;

public class EvaluateTask extends FlashServiceUsersHttpRequest<HttpResult>{
    /**
     * Plain holder for the evaluation values. Every field is added to the parameter list whether
     * or not it was set.
     */
    public static class EvaluateParam {
        public String engineerId;
        public String orderId;
        public String assess;
        public String scoreProfessional;
        public String scorePunctual;
        public String scoreCommunicate;
        public String comment;
    }

    private EvaluateParam mParam;

    public EvaluateTask(TaskListener<HttpResult> taskListener, Class<HttpResult> resultClassType, EvaluateParam param) {
        super(taskListener, resultClassType);
        mParam = param;
    }

    /**
     * mParam must be non-null here, because every line reads a field from it.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("engineer_id", mParam.engineerId));
        list.add(new AbNameValuePair("order_id", mParam.orderId));
        list.add(new AbNameValuePair("assess", mParam.assess));
        list.add(new AbNameValuePair("score_professional", mParam.scoreProfessional));
        list.add(new AbNameValuePair("score_punctual", mParam.scorePunctual));
        list.add(new AbNameValuePair("score_communicate", mParam.scoreCommunicate));
        list.add(new AbNameValuePair("comment", mParam.comment));
    }

    @Override
    protected String getPath() {
        return Utils.getPath("customer", "order", "v1.0.0/comment");
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
