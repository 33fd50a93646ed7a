/*
 * Stand-in for Baidu's location SDK (runs only on devices): the callback for a location fix.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
