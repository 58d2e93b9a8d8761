/*
 * Wraps a single UpdateInfo, read under the key list, with the Result status.
 */
package com.ck.fun.data;

public class UpdateResult extends Result {

    private static final long serialVersionUID = 7469765082003533034L;
    
    public UpdateInfo list;
}
