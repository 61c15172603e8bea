// Stand-in for the Megvii FaceID liveness SDK's manager base class (vendor SDK, cannot be had): nothing of its own.
package com.megvii.lv5;

public class BaseManager {
}
