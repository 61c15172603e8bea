// Stand-in for vivo's push SDK (not served): the result of turning push on or off (0 is success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
