// Stand-in for the Baidu location listener (Baidu location SDK cannot be had): receives each location found.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
