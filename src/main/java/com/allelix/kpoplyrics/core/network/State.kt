/*
 * Call result: Success carries data, Error a server message, Failure a throwable.
 */
package com.allelix.kpoplyrics.core.network

sealed class State <out T>{

    class Success<T>(val data: T): State<T>()
    class Error(val message: String): State<Nothing>()
    class Failure(val error: Throwable): State<Nothing>()
}
