// Stand-in for the Facebook core SDK (com.facebook): routes dialog results to their callbacks.
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
