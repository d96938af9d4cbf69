package com.google.android.gms.tasks;

/** Stand-in for the task library's completion listener (not served by Maven Central). */
public interface OnCompleteListener {
    void onComplete(Task task);
}
