/*
 * Contract for handing a loaded result back as an untyped object.
 */
package com.garriro.nailart;

public interface CallbackReciever {
    public void receiveData(Object object);
}
