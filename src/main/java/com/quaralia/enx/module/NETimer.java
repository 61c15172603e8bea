/*
 * Keeps java.util.Timer objects keyed by random UUID strings, each timer running one callback on
 * its own thread. Every method synchronizes on the instance, so the map stays consistent while
 * timer threads remove finished timeouts.
 */
package com.quaralia.enx.module;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * timer
 */
public class  NETimer {
    public HashMap<String, Timer> tmpTimer = new HashMap<>();

    public synchronized void  clearAllTime(){
        for(String key: tmpTimer.keySet()){
            tmpTimer.get(key).cancel();
        }
        tmpTimer.clear();
    }
    public synchronized void clearTimeout(String id){
        if(tmpTimer.containsKey(id)){
            Timer timer =tmpTimer.get(id);
            if (timer!=null){
                timer.cancel();
            }
            tmpTimer.remove(id);
        }
    }

    public synchronized String setInterval(Runnable callback,long time){
        final  String guid = UUID.randomUUID().toString();
        Timer timer = new Timer();
        final Runnable tmpCallBack = callback;
        // The first run fires immediately and then repeats every time milliseconds. time must be
        // positive, since Timer rejects a zero or negative period.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tmpCallBack.run();
            }
        }, 0, time);
        tmpTimer.put(guid,timer);
        return guid;
    }
    public synchronized String setTimeout(Runnable callback,long time){
        final  String guid = UUID.randomUUID().toString();
        Timer timer = new Timer();
        final Runnable tmpCallBack = callback;
        // The timer is registered before it is scheduled, so even with a delay of 0 the task's own
        // clearTimeout finds and removes it.
        tmpTimer.put(guid,timer);
        // Timer.cancel called from inside its own task makes the current run the last one, so the
        // 1 ms period does not repeat the callback.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tmpCallBack.run();
                clearTimeout(guid);
            }
        }, time,1);
        return guid;
    }
}
