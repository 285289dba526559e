/*
 * Routes process lifecycle events to GeneralAdMobManagerNew. Only ON_START is acted on, by calling
 * its onStart; the pass made for ON_ANY observers does nothing.
 */
package com.pritetix.altasbih.business;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GeneralAdMobManagerNew_LifecycleAdapter implements GeneratedAdapter {

    final GeneralAdMobManagerNew mReceiver;

    GeneralAdMobManagerNew_LifecycleAdapter(GeneralAdMobManagerNew receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            // When a logger is supplied, onStart runs only if the logger approves this call.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
