/*
 * Runs doExecute on a background thread and reports to a TaskListener on the UI thread:
 * onTaskStart first, then the subclass hook and onTaskComplete with the result and any caught
 * exception. When the listener is null, none of these callbacks run.
 */
package com.elmezo.flashserviceusers.common.task;

import android.os.AsyncTask;

import com.draronia.ablib.task.TaskListener;

public abstract class AbstractTask<T> extends AsyncTask<Void, Void, T> {

    private TaskListener<T> mListener;

    private Exception mException;

    public AbstractTask(TaskListener<T> listener) {
        this.mListener = listener;
    }

    @Override
    protected final T doInBackground(Void... arg0) {
        T t = null;
        try {
            t = doExecute();
        } catch (Exception e) {
            mException = e;
        }
        return t;
    }

    @Override
    protected final void onPreExecute() {
        if (mListener != null) {
            mListener.onTaskStart(mListener);
        }
    }

    @Override
    protected final void onPostExecute(T result) {
        if (mListener != null) {
            onPostExecute(result, mException);
            mListener.onTaskComplete(mListener, result, mException);
        }
    }

    protected void onPostExecute(T result, Exception exception) {
    }

    /**
     * 真实的异步操作放在该方法内执行, 同AsyncTask的doInBackground
     */
    protected abstract T doExecute() throws Exception;

}
