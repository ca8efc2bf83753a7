/*
 * Fetches the global configuration through the credential-free client and accepts a response only
 * if its status is zero and it has data. An accepted copy goes into a volatile field and into
 * private SharedPreferences as JSON under a key tied to the current environment. Readers look in
 * memory first, then on disk. Typed getters pull single values and fall back to local defaults. A
 * separate preference list of the user's picked emojis is merged with the configuration's default
 * reactions.
 */
package com.jalnoria.android.network.config

import android.content.Context
import com.google.gson.Gson
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.storage.SecureConfigStore
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.IGlobalConfigsManager
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.auth.Auth
import com.jalnoria.android.network.auth.AuthStyle
import com.jalnoria.android.network.di.ChativeHttpClientModule
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.http.GET

/**
 * Called through the NoHeader client in fetchGlobalConfigs.
 */
@Auth(style = AuthStyle.NONE)
interface GlobalConfigService {
    /**
     * Because this is a suspend Retrofit method returning the body, a non-2xx response throws
     * rather than returning, and fetchGlobalConfigs catches that.
     */
    @GET("v1/globalConfig")
    suspend fun getGlobalConfigs(): GlobalConfigs
}

/**
 * Holds the server's global configuration: the last fetched copy is cached per environment and
 * served until a newer one arrives. Also keeps the user's most used reaction emojis.
 */
@Singleton
class GlobalConfigsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    @ChativeHttpClientModule.NoHeader private val noHeaderClient: Lazy<ChativeHttpClient>,
    private val environmentHelper: EnvironmentHelper,
    private val userManager: UserManager,
    @ChativeHttpClientModule.Chat private val chatClient: Lazy<ChativeHttpClient>,
    private val secureConfigStore: SecureConfigStore,
    private val gson: Gson,
) : IGlobalConfigsManager {

    private val prefs by lazy { context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) }

    /**
     * Adding the current environment to the key keeps each environment's cached copy apart on
     * disk.
     */
    private fun cacheKey() = KEY_CONFIGS + environmentHelper.getCurrentEnvironment()

    /**
     * Written on the IO dispatcher in fetchGlobalConfigs and read from any thread.
     */
    @Volatile
    private var configs: GlobalConfigs? = null

    override val newGlobalConfigs: GlobalConfigs?
        get() = configs ?: runCatching {
            // A missing entry gives null, and malformed JSON throws inside runCatching, which also
            // gives null. A parsed copy is kept in memory so later reads skip the disk.
            prefs.getString(cacheKey(), null)?.let { gson.fromJson(it, GlobalConfigs::class.java) }
        }.getOrNull()?.also { configs = it }

    /** Fetches the configuration from the server and caches it; keeps the old copy on failure. */
    suspend fun fetchGlobalConfigs(): GlobalConfigs? = withContext(Dispatchers.IO) {
        try {
            val fresh = noHeaderClient.get().getService(GlobalConfigService::class.java).getGlobalConfigs()
            // Only a zero status with a data section replaces the cached copy; any other response
            // is logged and dropped.
            if (fresh.status == 0 && fresh.data != null) {
                configs = fresh
                prefs.edit().putString(cacheKey(), gson.toJson(fresh)).apply()
            }
            L.i { "[GlobalConfigs] fetched status=${fresh.status} ver=${fresh.ver}" }
        } catch (e: Exception) {
            L.w { "[GlobalConfigs] fetch failed: ${e.message}" }
        }
        // Returns the new copy when it was accepted; otherwise it returns whatever memory or disk
        // already held, which may be null.
        newGlobalConfigs
    }

    /**
     * Falls back to 50 when the configuration, its data, its group section or the limit itself is
     * absent.
     */
    val groupConfidentialMemberLimit: Int
        get() = newGlobalConfigs?.data?.group?.confidentialMemberLimit ?: DEFAULT_CONFIDENTIAL_MEMBER_LIMIT

    /** The user's recent reaction emojis first, then the server's defaults, [EMOJI_COUNT] at most. */
    val mostUseEmojis: List<String>
        get() {
            val recent = prefs.getString(KEY_EMOJIS, null)?.split(EMOJI_SEPARATOR)?.filter { it.isNotEmpty() }.orEmpty()
            val defaults = newGlobalConfigs?.data?.emojiReaction.orEmpty()
            // Recent picks come before defaults, and a duplicate keeps its first place. For
            // example, recent A,B with defaults B,C gives A,B,C, cut to seven items.
            return (recent + defaults).distinct().take(EMOJI_COUNT)
        }

    fun updateMostUseEmoji(emoji: String) {
        if (emoji.isEmpty()) return
        val recent = prefs.getString(KEY_EMOJIS, null)?.split(EMOJI_SEPARATOR)?.filter { it.isNotEmpty() }.orEmpty()
        // Moves the emoji to the front and caps the stored list at seven. For example, recent
        // A,B,C updated with B gives B,A,C.
        val updated = (listOf(emoji) + recent.filter { it != emoji }).take(EMOJI_COUNT)
        prefs.edit().putString(KEY_EMOJIS, updated.joinToString(EMOJI_SEPARATOR)).apply()
    }

    companion object {
        private const val PREFS = "global_configs"
        private const val KEY_CONFIGS = "configs_"
        private const val KEY_EMOJIS = "most_use_emojis"
        private const val EMOJI_SEPARATOR = "\n"
        private const val EMOJI_COUNT = 7
        private const val DEFAULT_CONFIDENTIAL_MEMBER_LIMIT = 50
    }
}
