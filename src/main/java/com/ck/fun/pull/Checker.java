/*
 * Callbacks and settings that AlarmCheckManager uses to start, schedule, run and stop one periodic
 * check.
 */
package com.ck.fun.pull;

public interface Checker {

    public void onStart();
    
    public void onStop();
    
    public void onCheck();
    
    public int getNextCheckInterval();
    
    public String getAction();
    
    public boolean isImmediate();
}
