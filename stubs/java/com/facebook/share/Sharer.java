// Stand-in for the Facebook share SDK (com.facebook.share): the share result.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
