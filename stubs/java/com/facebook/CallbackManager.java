// Stand-in for the Facebook core SDK (com.facebook): routes dialog results to their callbacks.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    default boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
