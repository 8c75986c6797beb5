package org.nordaren.easyads

/**
 * Load result of a splash request.
 */
fun interface SplashListener : AdLoadListener
