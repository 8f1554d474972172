/*
 * Process-wide event channel. emit posts an OrderEvent to one static LiveData that observers
 * obtained from stream receive on the main thread. clear posts null, so observers must handle a
 * null value.
 */
package com.telvoria.konobar;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class InAppBus {
    public static class OrderEvent {
        public String poruka;
        public OrderEvent(String poruka) { this.poruka = poruka; }
    }

    private static final MutableLiveData<OrderEvent> live = new MutableLiveData<>();

    public static void emit(OrderEvent e) { live.postValue(e); }   // setValue ako si na main thread-u
    public static LiveData<OrderEvent> stream() { return live; }
    public static void clear() { live.postValue(null); }
}
