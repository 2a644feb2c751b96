/*
 * Immutable host and port pair with value semantics: equals matches on the host string and the
 * port number, and hashCode combines the same two fields, so equal endpoints hash alike and
 * compare as equal inside UiState.
 */
package com.selsavik.seonhwahelper;

import kotlin.jvm.internal.Intrinsics;

public final class Endpoint {
    private final String host;
    private final int port;

    public Endpoint(String host, int port) {
        // A null host throws here, so equals and hashCode never meet one; the port is not
        // range-checked and may be any int.
        Intrinsics.checkNotNullParameter(host, "host");
        this.host = host;
        this.port = port;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Endpoint)) {
            return false;
        }
        Endpoint endpoint = (Endpoint) obj;
        return Intrinsics.areEqual(this.host, endpoint.host) && this.port == endpoint.port;
    }

    public final String getHost() {
        return this.host;
    }

    public final int getPort() {
        return this.port;
    }

    @Override
    public int hashCode() {
        return (this.host.hashCode() * 31) + Integer.hashCode(this.port);
    }

    @Override
    public String toString() {
        return "Endpoint(host=" + this.host + ", port=" + this.port + ")";
    }
}
