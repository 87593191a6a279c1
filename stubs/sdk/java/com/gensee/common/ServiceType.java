// Stand-in for the Gensee live/VOD SDK (not served by Maven Central): the kind of site a room is on.
package com.gensee.common;

public enum ServiceType {
    ST_CASTLINE
}
