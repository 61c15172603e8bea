// Stand-in for Facebook Yoga (native libyoga.so cannot load on the host JVM): the values the ENX engine uses.
package com.facebook.yoga;

public enum YogaJustify {
    FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND, SPACE_EVENLY
}
