/*
 * Defines the Room database holding artists, links, posts, songs and soundtracks, with one DAO
 * getter per table. Callers get the database through the companion's invoke, which builds it once
 * on the application context and then returns that same object.
 */
package com.allelix.kpoplyrics.core.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.allelix.kpoplyrics.core.database.dao.ArtistDao
import com.allelix.kpoplyrics.core.database.dao.LinkedDao
import com.allelix.kpoplyrics.core.database.dao.OstDao
import com.allelix.kpoplyrics.core.database.dao.PostDao
import com.allelix.kpoplyrics.core.database.dao.SongDao
import com.allelix.kpoplyrics.core.database.table.Artist
import com.allelix.kpoplyrics.core.database.table.Linked
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.core.database.table.Song
import com.allelix.kpoplyrics.core.database.table.Soundtrack

/**
 * With schema export off at version 1, any change to an entity needs a version bump and migration
 * before Room will open the file.
 */
@Database(entities = [Artist::class, Linked::class, Post::class, Song::class, Soundtrack::class],
    exportSchema = false,
    version = 1
)
abstract class KpopDatabase : RoomDatabase() {
    abstract fun artistDao(): ArtistDao
    abstract fun linkedDao(): LinkedDao
    abstract fun ostDao(): OstDao
    abstract fun postDao(): PostDao
    abstract fun songDao(): SongDao

    companion object{
        private var instance: KpopDatabase? = null

        /**
         * The unlocked read skips locking once the database exists, and the second check inside
         * the lock stops two threads from each building one.
         */
        operator fun invoke(context: Context) = instance ?: synchronized(this){
            instance ?: Room.databaseBuilder(
                context.applicationContext,
                KpopDatabase::class.java, "kpop-lm"
            ).build().also { instance = it }
        }
    }
}
