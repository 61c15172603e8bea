/*
 * Callback that receives one text message per call.
 */
package logging;

public interface MessageListener
{
    void onMessage(String message);
}
