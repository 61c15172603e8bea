// Stand-in for Facebook Yoga (native libyoga.so cannot load on the host JVM): the values the ENX engine uses.
package com.facebook.yoga;

public enum YogaFlexDirection {
    COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE
}
