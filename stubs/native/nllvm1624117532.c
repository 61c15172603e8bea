/* Stand-in for the native library libnllvm1624117532.so that com.quaralia.workarea.AppApplication loads at start
 * (the .so is not in the tree and declares no JNI method that the code calls): an empty shared library, built for
 * this machine by the Maven build into target/native, so that System.loadLibrary finds it on the host JVM. */
void nllvm1624117532_stand_in(void) {}
