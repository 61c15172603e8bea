/*
 * Supplies the character sequence for a marquee to display.
 */
package ui.marquee;

public interface MarqueeProvider
{

    CharSequence marqueeMessage();
}
