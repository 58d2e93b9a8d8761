/*
 * Turns two timestamps given in seconds into a relative Chinese label for seconds, minutes, hours
 * or days ago, and switches to an absolute date once the gap reaches a week.
 */
package com.ck.fun.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    
    @SuppressLint("SimpleDateFormat")
    public static String formatTimeStamp(long lastTime,long curTime){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The gap is in seconds: with last=1000 and cur=1150 the gap is 150, so the result is
        // 2分钟前.
        int diffTime = (int)( curTime-lastTime);
        String timeStamp = "";
        if (diffTime < 60) {
        	// A zero or negative gap, where lastTime is not before curTime, is shown as 1 second.
        	diffTime = diffTime > 0 ? diffTime : 1;
        	timeStamp = String.valueOf(diffTime) + "秒前";
        } else if (diffTime>= 60 && diffTime < 60*60) {
        	int min = diffTime /60;
            timeStamp = String.valueOf(min) + "分钟前";
        } else if (diffTime>= 3600 && diffTime < 3600 * 24) {
        	int  hour = diffTime / 3600;
        	timeStamp = String.valueOf(hour) + "小时前";
        } else if (diffTime >= 3600 * 24 &&  diffTime < 3600 * 24 * 7){
        	int  day = diffTime / (3600 * 24);
        	timeStamp = String.valueOf(day) + "天前";
        } else {
            // Date takes milliseconds, hence the factor of 1000 on a timestamp in seconds.
            Date firstTime = new Date(lastTime * 1000);
            timeStamp = formatter.format(firstTime) + " ";
        }
        return timeStamp;
    }

}
