// Stand-in for Play Core (com.google.android.play.core.tasks.Task): the result of an asynchronous
// Play Core call, to which success and failure listeners are added.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
    public abstract Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener);

    public abstract Task<ResultT> addOnFailureListener(OnFailureListener listener);
}
