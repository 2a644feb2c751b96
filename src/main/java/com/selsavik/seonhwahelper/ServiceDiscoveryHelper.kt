/*
 * Discovers DNS-SD services of one type through NsdManager and reports the most recently resolved
 * host and port through onChange, or null when that service is lost. Found services are queued and
 * resolved one at a time: enqueueService appends, resolveNext starts a resolve only if none is
 * running, and each resolve callback calls finishResolve to clear the flag and take the next
 * entry. The current discoveryListener also marks the active session, so callbacks from a stopped
 * session are ignored.
 */
package com.selsavik.seonhwahelper

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Build
import android.util.Log
import java.net.Inet4Address
import java.net.InetAddress

// 비동기 Zero-Config(mDNS) 서비스 스캐너
class ServiceDiscoveryHelper(
    context: Context,
    private val serviceType: String,
    private val onChange: (Endpoint?) -> Unit
) {
    private val nsdManager = context.applicationContext.getSystemService(Context.NSD_SERVICE) as NsdManager
    private var discoveryListener: NsdManager.DiscoveryListener? = null
    private var serviceName: String? = null
    private val pendingServices = ArrayDeque<NsdServiceInfo>()
    private var resolving = false

    companion object {
        private const val TAG = "SeonhwaHelper"
    }

    // IPv4 주소를 우선하고, 없으면 첫 번째 주소를 사용
    private fun findHostAddress(info: NsdServiceInfo): String? {
        val addresses: List<InetAddress?> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            info.hostAddresses
        } else {
            @Suppress("DEPRECATION")
            listOf(info.host)
        }
        // IPv4 wins over order. For example, [IPv6, IPv4] gives the IPv4 text, [IPv6] alone gives
        // the IPv6 text, and an empty list or a single null host gives null.
        return (addresses.firstOrNull { it is Inet4Address } ?: addresses.firstOrNull())?.hostAddress
    }

    // 대기 중인 서비스를 한 번에 하나씩 순서대로 resolve
    @Suppress("DEPRECATION")
    @Synchronized
    private fun resolveNext() {
        // While a resolve is running, the entry stays queued and finishResolve picks it up later.
        if (resolving) return
        val next = pendingServices.removeFirstOrNull() ?: return
        resolving = true
        // A resolve still in flight when discovery stops reports nothing and starts no other.
        val owner = discoveryListener
        // If resolveService throws, onFailure clears the flag and moves on, so the queue does not
        // stall.
        runCatching {
            nsdManager.resolveService(next, object : NsdManager.ResolveListener {
                override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                    synchronized(this@ServiceDiscoveryHelper) { if (owner === discoveryListener) finishResolve() }
                }
                override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                    synchronized(this@ServiceDiscoveryHelper) {
                        if (owner !== discoveryListener) return
                        // Only an address with a positive port updates serviceName and notifies.
                        // Other results are dropped, but the queue still advances.
                        findHostAddress(serviceInfo)?.let { addr ->
                            if (serviceInfo.port > 0) {
                                serviceName = serviceInfo.serviceName
                                onChange(Endpoint(addr, serviceInfo.port))
                            }
                        }
                        finishResolve()
                    }
                }
            })
        }.onFailure { finishResolve() }
    }

    @Synchronized
    private fun finishResolve() {
        resolving = false
        resolveNext()
    }

    @Synchronized
    private fun enqueueService(info: NsdServiceInfo) {
        pendingServices.addLast(info)
        resolveNext()
    }

    @Synchronized
    fun startDiscovery() {
        // A repeated start is a no-op while a session is active.
        if (discoveryListener != null) return
        val listener = object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(regType: String) {}
            override fun onServiceFound(service: NsdServiceInfo) { enqueueService(service) }
            override fun onServiceLost(service: NsdServiceInfo) {
                // Losing any other instance, or one never reported, sends no null.
                if (service.serviceName == serviceName) {
                    serviceName = null
                    onChange(null)
                }
            }
            override fun onDiscoveryStopped(serviceType: String) {}
            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                Log.w(TAG, "탐색 시작 실패 $errorCode")
            }
            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
        }
        // The listener is set before discoverServices, so resolves started from its callbacks
        // capture it as their owner. It is cleared on a throw so that start can be retried.
        discoveryListener = listener
        runCatching {
            nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, listener)
        }.onFailure {
            Log.w(TAG, "discoverServices: ${it.message}")
            discoveryListener = null
        }
    }

    @Synchronized
    fun stopDiscovery() {
        discoveryListener?.let { runCatching { nsdManager.stopServiceDiscovery(it) } }
        discoveryListener = null
        pendingServices.clear()
        // The flag is reset so the next session can resolve at once, even while an old resolve is
        // still pending. That old resolve's callback fails the owner check.
        resolving = false
        serviceName = null
    }
}
