/*
 * Factory contract building a typed result from a Gson instance and a typed argument.
 */
package com.ixvonix.lib;

import com.google.gson.Gson;

public interface GsonAdapterFactory {

    <T> bo4<T> create(Gson context, wp4<T> interceptors);
}
