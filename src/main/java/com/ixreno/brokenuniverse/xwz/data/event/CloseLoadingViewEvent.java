/*
 * An empty event object with no fields; create just returns a new instance.
 */
package com.ixreno.brokenuniverse.xwz.data.event;

public class CloseLoadingViewEvent {

    public CloseLoadingViewEvent() {
    }

    public static CloseLoadingViewEvent create() {
        return new CloseLoadingViewEvent();
    }
}
