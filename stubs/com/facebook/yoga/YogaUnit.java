// Stand-in for Facebook Yoga (native libyoga.so cannot load on the host JVM): the values the ENX engine uses.
package com.facebook.yoga;

public enum YogaUnit {
    UNDEFINED, POINT, PERCENT, AUTO
}
