/* Stand-in for the card OCR vendor's native library libIDCARDDLL.so that idcard.engine.NativeIdCardEngine loads (the
 * .so is not in the tree nor served): an empty shared library, built for this machine by the Maven build into
 * target/native, so that System.loadLibrary finds it on the host JVM; the engine's calls go to the Java stand-in
 * com.idcard.Demo, which has no engine. */
void IDCARDDLL_stand_in(void) {}
