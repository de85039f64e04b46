package com.ixvonix.lib

/** Hands the billing client's connection state to the data source. */
class ConnectionCallback(private val dataSource: BillingDataSource) {
    fun onConnected() = dataSource.onConnected()

    fun onDisconnected() = dataSource.onDisconnected()
}
