/*
 * Callback contract for asynchronous data results: either a typed success value or an error
 * message.
 */
package net.jaldanix.pegasus.company.httpmanager;

public interface DataCallBack {
    <T> void onDataCallback(T res);
    void onError(String errorMsg);
}
