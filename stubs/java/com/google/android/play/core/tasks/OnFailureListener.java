// Stand-in for Play Core (com.google.android.play.core.tasks.OnFailureListener): called with a
// task's exception when it fails.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
