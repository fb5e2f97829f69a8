/*
 * Holds one read-only message string, set when the object is built.
 */
package com.allelix.kpoplyrics.core.data.wrapper

class ResponseWrapper {
    val message = ""
}
