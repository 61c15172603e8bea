package com.quaralia.ec.view

/**
 * Marks a page class with the route path it is opened under.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class UrlRouter(val value: String)
