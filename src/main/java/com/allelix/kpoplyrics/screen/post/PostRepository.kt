/*
 * Gives screens one entry point for post data, pairing a remote post service with the local post
 * DAO. Network calls run through safeApiCall from the base repository and return State-wrapped
 * results, while local saves, lookups and deletes run on the IO dispatcher. Server posts and
 * locally saved posts are kept apart: nothing here copies between them unless saveToDb is called.
 */
package com.allelix.kpoplyrics.screen.post

import com.allelix.kpoplyrics.KpopApplication
import com.allelix.kpoplyrics.core.database.dao.PostDao
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.network.config.KpopNetwork
import com.allelix.kpoplyrics.core.network.services.PostServices
import com.allelix.kpoplyrics.core.repo.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostRepository : BaseRepository() {

    private val api = KpopNetwork.createService(PostServices::class.java)
    private val db: PostDao = KpopApplication.database.postDao()

    companion object {
        // Returns a fresh repository on every call, so no instance or cached state is shared
        // between callers.
        operator fun invoke(): PostRepository = PostRepository()
    }

    suspend fun createPost(post: Post): State<Post> {
        return safeApiCall { api.createPost(post.artist, post.title, post.language, post.content) }
    }

    suspend fun postDetail(id: Int?): State<Post> {
        return safeApiCall { api.postDetail(id) }
    }

    suspend fun deletePost(id: Int?): State<String> {
        // Only the response's message text is kept, so callers get State<String> rather than the
        // full response.
        return safeApiCall { api.deletePost(id).message }
    }

    suspend fun songMine(): State<List<Post>> {
        return safeApiCall { api.mine() }
    }

    suspend fun saveToDb(post: Post) = withContext(Dispatchers.IO) {
        db.insert(post)
    }

    suspend fun postList() = withContext(Dispatchers.IO) {
        db.saved()
    }

    /**
     * Saved status is inferred from the lookup size: one or more stored rows for the id gives
     * true, an empty result gives false.
     */
    suspend fun favoriteStatus(id: Int): Boolean {
        val favorite = withContext(Dispatchers.IO) {
            db.postById(id)
        }
        return favorite.isNotEmpty()
    }

    suspend fun deletePostFromDb(id: Int) = withContext(Dispatchers.IO) {
        db.deleteById(id)
    }

    /**
     * The post's id is sent first so the service knows which existing post the new field values
     * replace.
     */
    suspend fun updatePost(post: Post): State<Post> {
        return safeApiCall {
            api.updatePost(
                post.id,
                post.artist,
                post.title,
                post.language,
                post.content,
            )
        }
    }

}
