// Stand-in for Play Core (com.google.android.play.core.tasks.OnSuccessListener): called with a
// task's result when it succeeds.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
