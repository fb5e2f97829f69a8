/*
 * Base class for repositories that turn a suspend network call into a State. safeApiCall runs the
 * call on Dispatchers.IO, wraps its result in Success, and converts any Exception into Error or
 * Failure.
 */
package com.allelix.kpoplyrics.core.repo

import com.allelix.kpoplyrics.core.network.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.TimeoutException

open class BaseRepository {

    // Runs the call on the IO dispatcher and maps failures to State.Error / State.Failure
    suspend fun <T> safeApiCall(function: suspend () -> T): State<T> {
        return withContext(Dispatchers.IO) {
            try {
                State.Success(function.invoke())
            } catch (e: Exception) {
                if (e is HttpException) {
                    val body = e.response()?.errorBody()?.string()
                    try {
                        // A body like {"message":"Not found"} gives Error("Not found"); a missing
                        // body becomes the text "null", fails to parse, and yields the parser's
                        // message.
                        val result = JSONObject(body.toString()).getString("message")
                        State.Error(result)
                    } catch (ex: Exception) {
                        State.Error(ex.message.toString())
                    }
                } else {
                    // Timeouts and I/O errors get generic messages, dropping the original
                    // exception; anything else passes through unchanged.
                    when (e) {
                        is TimeoutException -> State.Failure(TimeoutException("Connection Timeout"))
                        is IOException -> State.Failure(IOException("Connection Problem"))
                        else -> State.Failure(e)
                    }
                }
            }
        }
    }

}
