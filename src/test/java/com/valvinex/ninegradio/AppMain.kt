package com.valvinex.ninegradio

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The start: runs [LaunchApp] under Robolectric's JUnit runner (MainActivity connected to an rtl_tcp server).
 * System properties: app.host, app.port, app.seconds, screenshot.dir (written where the machine renders natively).
 */
object AppMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val arch = System.getProperty("os.arch")
        if (System.getProperty("screenshot.dir") != null && (arch == "amd64" || arch == "x86_64")) {
            System.setProperty("robolectric.graphicsMode", "NATIVE")
        }
        val result = JUnitCore().run(LaunchApp::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
