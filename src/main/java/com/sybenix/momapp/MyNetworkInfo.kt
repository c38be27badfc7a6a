/*
 * Tracks whether the device's default network offers internet access by listening to the system
 * connectivity service. Call register with a Context before reading isConnected and call
 * unregister when done. isConnected starts false, is set whenever capabilities change and is
 * cleared when the network is lost.
 */
package com.sybenix.momapp

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.sybenix.momapp.ui.common.MappLog

class MyNetworkInfo() {
    private var connectivityManager : ConnectivityManager?=null
    var isConnected = false
    private val networkCallback = object:ConnectivityManager.NetworkCallback() {
        // Availability alone leaves the flag unchanged; it waits for the capabilities callback.
        override fun onAvailable(network: Network) {
            MappLog.debug("onAvailable")
        }
        override fun onLost(network: Network) {
            MappLog.debug("onLost")
            isConnected = false
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            MappLog.debug("onCapabilitiesChanged=$networkCapabilities")

            // True whenever the network reports the internet capability; metering and validation
            // are not checked.
            val unmetered = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            isConnected = unmetered
            MappLog.debug("isConnected="+isConnected)
        }
    }
    fun register(context: Context){
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager?.registerDefaultNetworkCallback(networkCallback)
    }
    fun unregister(){
        // The safe call makes this do nothing if register was never called.
        connectivityManager?.unregisterNetworkCallback(networkCallback)
    }
}
