// Stand-in chat server state and endpoints (see ChatServer.kt): accounts and devices with their
// credentials, JWTs, profiles, contacts, groups, conversation settings, focus, favorites, files, the releases it offers,
// and messages relayed between accounts over the websocket and kept until the device acks them; friend and
// group changes are told to each affected account's devices over the websocket.
// Everything it answers is what clients stored; nothing is canned. Held in memory while it runs.
package com.jalnoria.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Device(val id: Int, val password: String, var name: String?, var active: Boolean) {
    val created = System.currentTimeMillis()
    var lastSeen = created
    var fcmToken: String? = null
}

class Account(val number: String) {
    var name: String? = null
    var avatar: String? = null
    val profile = JsonObject()
    val devices = sortedMapOf<Int, Device>()
    var tokenGeneration = 0
    val conversations = mutableMapOf<String, JsonObject>()
    var focus = JsonObject()
    var favorites: JsonObject? = null
    var priorConversation: JsonObject? = null
    /** Accounts that are friends of this one, and those that asked to be (waiting for this one to accept). */
    val friends = linkedSetOf<String>()
    val friendAsks = linkedSetOf<String>()
    val provisioningCodes = mutableSetOf<String>()
    var identityKey: String? = null
    var registrationId: Int? = null
    /** Email or phone bound to the account. */
    val addresses = mutableSetOf<String>()
    /** The code sign-in verified last, which `v1/accounts/signin/{code}` takes once. */
    var signInCode: String? = null
    var inviteCode: String? = null
    var inviteCodeCreated = 0L
    /** The call feedback this account sent (`v1/call/feedback`), oldest first. */
    val callFeedback = mutableListOf<JsonObject>()
}

/** One member of a group: its role (0 owner, 1 moderator, 2 member) and its own notification level. */
class Member(var role: Int) {
    var notification: Int? = null
    var useGlobal: Boolean? = null
}

class Group(val gid: String, var name: String, var owner: String) {
    val members = linkedMapOf<String, Member>()
    var version = 1
    var disbanded = false
    val settings = JsonObject().apply {
        addProperty("invitationRule", 2); addProperty("publishRule", 2); addProperty("anyoneRemove", false)
        addProperty("criticalAlert", false); addProperty("encrypted", false)
    }
}

class ChatStore(private val hosts: () -> List<String>) {
    private fun selfUrl() = hosts().first()

    private val gson = Gson()
    private val lock = Any()
    private val accounts = HashMap<String, Account>()
    private val groups = HashMap<String, Group>()
    private val queues = HashMap<Pair<String, Int>, MutableList<JsonObject>>()
    private val sessions = HashMap<Pair<String, Int>, WebSocketSession>()
    /** Friend and group notices for devices whose socket was closed, sent when it opens. */
    private val noticeQueues = HashMap<Pair<String, Int>, MutableList<String>>()
    private val inFlight = HashMap<Long, String>()
    private val files = HashMap<String, ByteArray>()
    /** Sealed provisioning messages waiting for the new device that showed the key (by its ephemeral id). */
    private val provisioning = HashMap<String, String>()
    /** One-time codes sent to an email or phone (a mailbox a test reads through [sentCode]). */
    private val sentCodes = HashMap<String, String>()

    /** GIFs the server offers, in the order they were added (see [addGif]). */
    private val gifs = mutableListOf<JsonObject>()

    /** Adds a GIF to the catalogue the GIF routes page through; [url] is where its file is served. */
    fun addGif(id: String, title: String, url: String, width: Int, height: Int) = synchronized(lock) {
        val rendition = JsonObject().apply { addProperty("gif", url); addProperty("webp", url); addProperty("width", width); addProperty("height", height) }
        gifs.add(JsonObject().apply { addProperty("id", id); addProperty("title", title); add("original", rendition); add("preview", rendition) })
    }

    /** The reaction emojis the global config offers every client (`emojiReaction`), in the order the message menu shows them. */
    val emojiReactions = mutableListOf("\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83D\uDE22", "\uD83D\uDE4F", "\uD83D\uDC4F", "\uD83D\uDD25", "\uD83C\uDF89", "\uD83D\uDC40")

    /** Accounts each feature is rolled out to (gray release), by feature source (see [rollOut]). */
    private val grayFeatures = HashMap<String, MutableSet<String>>()

    /** Rolls the feature [source] out to [numbers] (none: the feature is known but rolled out to nobody). */
    fun rollOut(source: String, vararg numbers: String) = synchronized(lock) { grayFeatures.getOrPut(source) { mutableSetOf() }.addAll(numbers) }

    /**
     * What the speech service hears in a recording, by the SHA-256 of its bytes: the stand-in for a
     * speech recognizer (not rebuilt here), which a test feeds as the camera stand-in feeds a frame.
     */
    private val transcripts = HashMap<String, String>()

    fun addTranscript(audio: ByteArray, text: String) = synchronized(lock) { transcripts[sha256Hex(audio)] = text }

    /** Recipients granted access to a stored file by a forward (`v1/file/isExists`), by authorize id. */
    private val authorizations = HashMap<Long, Pair<String, List<String>>>()

    /** The call feedback [number] sent, oldest first, as a test reads what reached the server. */
    fun callFeedback(number: String): List<JsonObject> = synchronized(lock) { accounts[number]?.callFeedback?.map { it.deepCopy() }.orEmpty() }

    /** The newest build offered per channel (`v3/upgrade/android/check`); none: every build is up to date. */
    private val releases = HashMap<String, JsonObject>()

    /** Publishes [version] on [channel]: a check from an older build is offered it (forced when [force]). */
    fun release(channel: String, version: String, force: Boolean = false, notes: String? = null, url: String? = null, apkHash: String? = null) =
        synchronized(lock) {
            releases[channel] = JsonObject().apply {
                addProperty("version", version); addProperty("force", force); addProperty("notes", notes); addProperty("url", url); addProperty("apkHash", apkHash)
            }
        }

    /** The last code sent to [address]. */
    fun sentCode(address: String): String? = synchronized(lock) { sentCodes[address] }
    private val frameIds = AtomicLong(1)
    private val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private var nextNumber = 10000000001L

    /** Lifetime of issued JWTs. */
    @Volatile var tokenTtlMs: Long = 60 * 60_000L

    private class Principal(val account: Account, val device: Device)

    fun handle(request: HttpRequest): HttpResponse = synchronized(lock) { route(request, principal(request)) }

    // ---- authentication ----

    /** The account and device a `Basic number[.device]:password` header names, if the password matches. */
    fun authenticateBasic(header: String?): Pair<Account, Device>? = synchronized(lock) {
        val value = header?.takeIf { it.startsWith("Basic ", ignoreCase = true) }?.substring(6)?.trim() ?: return null
        val decoded = runCatching { String(Base64.getDecoder().decode(value)) }.getOrNull() ?: return null
        val user = decoded.substringBefore(':')
        val password = decoded.substringAfter(':', "")
        val account = accounts[user.substringBefore('.')] ?: return null
        val device = account.devices[user.substringAfter('.', "1").toIntOrNull() ?: return null] ?: return null
        if (device.password != password) null else account to device
    }

    private fun principal(request: HttpRequest): Principal? {
        val header = request.header("authorization") ?: return null
        authenticateBasic(header)?.let { return Principal(it.first, it.second) }
        val claims = verifyJwt(header.removePrefix("Bearer ").trim()) ?: return null
        val account = accounts[claims.get("sub").asString] ?: return null
        val device = account.devices[claims.get("dev").asInt] ?: return null
        if (claims.get("gen").asInt != account.tokenGeneration) return null
        return Principal(account, device)
    }

    private fun issueJwt(account: Account, device: Device): String {
        val now = System.currentTimeMillis()
        val payload = JsonObject().apply {
            addProperty("sub", account.number); addProperty("dev", device.id); addProperty("gen", account.tokenGeneration)
            addProperty("iat", now / 1000); addProperty("exp", (now + tokenTtlMs) / 1000)
        }
        val unsigned = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + b64(payload.toString().toByteArray())
        return unsigned + "." + b64(sign(unsigned))
    }

    private fun verifyJwt(token: String): JsonObject? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        if (!java.security.MessageDigest.isEqual(b64(sign(parts[0] + "." + parts[1])).toByteArray(), parts[2].toByteArray())) return null
        val claims = runCatching { JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject }.getOrNull() ?: return null
        return claims.takeIf { it.get("exp").asLong * 1000 > System.currentTimeMillis() }
    }

    private fun sign(data: String) = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(data.toByteArray())
    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    // ---- routing ----

    private fun route(r: HttpRequest, p: Principal?): HttpResponse {
        val path = r.path.trimEnd('/')
        val seg = path.split('/')
        when {
            path == "v1/ping" -> return ok(JsonObject())
            path == "v1/globalConfig" && r.method == "GET" -> return HttpResponse(200, gson.toJson(globalConfig()).toByteArray())
            path == "v1/accounts/register" && r.method == "POST" -> return register(json(r))
            path == "v1/auth/token" && r.method == "POST" ->
                return p?.let { ok(JsonObject().apply { addProperty("token", issueJwt(it.account, it.device)) }) } ?: status(401)
            seg.getOrNull(1) == "provisioning" && seg.size == 3 && r.method == "GET" ->
                return provisioning.remove(seg[2])?.let { ok(JsonObject().apply { addProperty("body", it) }) } ?: status(404)
            path == "v1/devices/link" && r.method == "PUT" -> return linkDevice(json(r))
            path == "v1/auth/code" && r.method == "POST" -> return sendCode(json(r))
            path == "v1/auth/code/verify" && r.method == "POST" -> return verifyCode(json(r))
            seg.getOrNull(1) == "accounts" && seg.getOrNull(2) == "signin" && seg.size == 4 && r.method == "PUT" -> return signIn(r, seg[3])
            path == "v1/keys/identity" && r.method == "PUT" -> return authenticateBasic(r.header("authorization"))
                ?.let { (account, _) -> json(r).get("identityKey")?.asString?.let { account.identityKey = it; ok(JsonObject()) } ?: fail(400, 1, "no key") }
                ?: status(401)
            seg.getOrNull(1) == "attachments" && r.method == "GET" && seg.size == 3 ->
                return files[seg[2]]?.let { HttpResponse(200, it, "application/octet-stream") } ?: status(404)
        }
        if (p == null) return status(401)
        p.device.lastSeen = System.currentTimeMillis()
        if (path == "v1/devices/activate" && r.method == "PUT") { p.device.active = true; return ok(JsonObject()) }
        if (!p.device.active) return status(403)
        val body = json(r)
        return when {
            path == "v1/devices/auth" -> ok(JsonObject())
            path == "v1/devices" && r.method == "GET" -> ok(JsonObject().apply { add("devices", devices(p.account)) })
            path == "v1/devices" && r.method == "POST" -> addDevice(p.account, body)
            path == "v1/devices/provisioning/code" && r.method == "GET" -> ok(JsonObject().apply {
                addProperty("verificationCode", String.format("%06d", SecureRandom().nextInt(1_000_000)).also { p.account.provisioningCodes.add(it) })
            })
            seg.getOrNull(1) == "provisioning" && seg.size == 3 && r.method == "PUT" ->
                body.get("body")?.asString?.let { provisioning[seg[2]] = it; ok(JsonObject()) } ?: fail(400, 1, "no body")
            seg.getOrNull(1) == "devices" && seg.size == 3 && r.method == "DELETE" -> removeDevice(p.account, seg[2])
            path == "v1/keys/identity/query" && r.method == "POST" -> ok(JsonObject().apply {
                add("keys", JsonArray().apply {
                    body.getAsJsonArray("uids")?.mapNotNull { accounts[it.asString] }?.filter { it.identityKey != null }?.forEach { a ->
                        add(JsonObject().apply { addProperty("uid", a.number); addProperty("identityKey", a.identityKey) })
                    }
                })
            })
            path == "v1/accounts/identityKey" && r.method == "PUT" -> body.get("identityKey")?.asString?.let {
                p.account.identityKey = it; p.account.registrationId = body.get("registrationId")?.asInt ?: p.account.registrationId; ok(JsonObject())
            } ?: fail(400, 1, "no key")
            path == "v1/accounts/bind/code" && r.method == "POST" -> sendCode(body)
            path == "v1/accounts/bind" && r.method == "PUT" -> address(body).let { address ->
                if (address == null || sentCodes.remove(address) != body.get("code")?.asString) fail(400, 400, "wrong code")
                else if (accounts.values.any { it !== p.account && address in it.addresses }) fail(200, 2, "address in use")
                else { p.account.addresses.add(address); ok(JsonObject()) }
            }
            path == "v1/profile" && r.method == "PUT" -> { updateProfile(p.account, body); ok(profileOf(p.account)) }
            path == "v3/directory/profile" && r.method == "GET" ->
                ok(profileOf(p.account).apply {
                    get("onlySearchCustomUid")?.let { add("searchByCustomUid", it) }
                    addProperty("emailMasked", masked(p.account, email = true)); addProperty("phoneMasked", masked(p.account, email = false))
                })
            path == "v3/directory/profile" && r.method == "PUT" -> { body.entrySet().forEach { p.account.profile.add(it.key, it.value) }; ok(profileOf(p.account)) }
            path == "v1/directory/contacts" -> ok(JsonObject().apply { add("contacts", contacts(p.account, body)) })
            path == "v1/conversation/set" -> setConversation(p.account, body).also {
                if (it.code == 200) notifyOtherDevices(p, 19, JsonParser.parseString(String(it.body)).asJsonObject.get("data"))
            }
            path == "v1/conversation/get" -> ok(JsonObject().apply { add("conversations", conversations(p.account, body)) })
            path == "v1/conversation/share" -> ok(JsonObject().apply { add("conversations", shares(p.account, body)) })
            path == "v1/call/feedback" && r.method == "POST" ->
                if (body.get("roomId")?.asString.isNullOrEmpty() || body.get("rating")?.asInt !in 1..5) fail(400, 1, "no room or rating")
                else { p.account.callFeedback.add(body.deepCopy()); ok(JsonObject()) }
            path == "v1/call/serviceurls" && r.method == "GET" -> ok(callServiceUrls())
            path == "v1/conversation/prior" -> { p.account.priorConversation = body; ok(JsonObject()) }
            path == "v1/accounts" && r.method == "DELETE" -> { deleteAccount(p.account); ok(JsonObject()) }
            path == "v1/accounts/logout" -> { logout(p.account, p.device); ok(JsonObject()) }
            path == "v1/accounts/fcm" -> { p.device.fcmToken = body.get("fcmToken")?.asString; ok(JsonObject()) }
            path.startsWith("v1/focus") -> focus(p.account, r.method, path, body).also {
                if (it.code == 200 && r.method != "GET") notifyOtherDevices(p, 18, JsonObject().apply {
                    addProperty("trigger", path); add("focus", JsonParser.parseString(String(it.body)).asJsonObject.getAsJsonObject("data").get("focus"))
                })
            }
            (path == "v1/gifs/trending" || path == "v1/gifs/search") && r.method == "GET" -> {
                val query = r.query["q"]?.trim().orEmpty()
                val matching = if (path.endsWith("search")) gifs.filter { it.get("title").asString.contains(query, ignoreCase = true) } else gifs
                val offset = r.query["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
                val page = matching.drop(offset).take(r.query["limit"]?.toIntOrNull()?.coerceAtLeast(0) ?: 25)
                ok(JsonObject().apply {
                    add("data", JsonArray().apply { page.forEach { add(it) } })
                    addProperty("next", (offset + page.size).takeIf { it < matching.size }?.toString())
                    add("pagination", JsonObject().apply { addProperty("count", page.size); addProperty("offset", offset); addProperty("total_count", matching.size) })
                })
            }
            path == "v1/favorites" && r.method == "GET" -> ok(p.account.favorites ?: JsonObject())
            path == "v1/favorites" && r.method == "PUT" -> ok(putFavorites(p.account, body))
            path == "v1/groups" && r.method == "POST" -> createGroup(p.account, body)
            path == "v1/groups" && r.method == "GET" -> ok(JsonObject().apply {
                add("groups", JsonArray().apply { groups.values.filter { !it.disbanded && p.account.number in it.members }.forEach { add(groupJson(it)) } })
            })
            path == "v1/friend/ask" && r.method == "PUT" -> askFriend(p.account, body)
            seg.getOrNull(1) == "friend" && seg.size == 3 && r.method == "DELETE" -> {
                accounts[seg[2]]?.let { it.friends.remove(p.account.number); it.friendAsks.remove(p.account.number) }
                if (p.account.friends.remove(seg[2])) notifyFriends(p.account.number, seg[2], "removed")
                p.account.friendAsks.remove(seg[2]); ok(JsonObject())
            }
            path == "v1/invitation/code" && r.method == "PUT" -> inviteCode(p.account, body.get("regenerate")?.asBoolean == true)
            path == "v1/invitation/query" && r.method == "PUT" ->
                accounts.values.firstOrNull { it.inviteCode != null && it.inviteCode == body.get("inviteCode")?.asString }
                    ?.let { a -> ok(JsonObject().apply { addProperty("uid", a.number); addProperty("name", a.name) }) }
                    ?: fail(200, 4, "no such invite code")
            seg.getOrNull(1) == "groups" && seg.size >= 3 -> group(p.account, r.method, seg, body)
            path == "v1/messages" && r.method == "GET" -> ok(JsonObject().apply { add("messages", pending(p)); addProperty("more", false) })
            seg.getOrNull(1) == "messages" && seg.size == 3 && r.method == "PUT" -> relay(p, seg[2], body)
            seg.getOrNull(1) == "messages" && seg.size == 4 && r.method == "DELETE" -> { ack(p.account.number, p.device.id, seg[3]); ok(JsonObject()) }
            path == "v1/attachments" && r.method == "POST" -> upload(r.body)
            path == "v1/gray/check" && r.method == "POST" -> ok(JsonArray().apply {
                val sources = body.getAsJsonArray("sources")?.map { it.asString } ?: grayFeatures.keys.sorted()
                sources.forEach { source ->
                    add(JsonObject().apply { addProperty("source", source); addProperty("isInGray", p.account.number in grayFeatures[source].orEmpty()) })
                }
            })
            path == "v1/file/isExists" && r.method == "POST" -> fileExists(body)
            path == "v3/upgrade/android/check" && r.method == "GET" -> ok(upgradeCheck(r.query["version"].orEmpty(), r.query["channel"].orEmpty()))
            path == "v1/speech2text" && r.method == "POST" ->
                if (r.body.isEmpty()) fail(400, 1, "no audio") else transcripts[sha256Hex(r.body)]
                    ?.let { ok(JsonObject().apply { addProperty("text", it) }) } ?: fail(200, 2, "speech not recognised")
            else -> status(404)
        }
    }

    /** The call service nodes: this server first, then its mirrors, each with the addresses its host resolves to. */
    private fun callServiceUrls() = JsonObject().apply {
        val nodes = hosts().map { url ->
            JsonObject().apply {
                val addrs = runCatching { java.net.InetAddress.getAllByName(java.net.URI(url).host).map { it.hostAddress } }.getOrDefault(emptyList())
                add("addrs", JsonArray().apply { addrs.forEach { add(it) } })
                addProperty("domain", url)
                addProperty("region", "local")
            }
        }
        addProperty("config_version", 1)
        add("primary", nodes.first())
        add("fallback", JsonArray().apply { nodes.drop(1).forEach { add(it) } })
        addProperty("ttl", 600)
    }

    private fun globalConfig() = JsonObject().apply {
        addProperty("ver", 1); addProperty("status", 0)
        add("data", JsonObject().apply {
            val list = JsonArray().apply { hosts().forEach { add(it) } }
            add("domains", JsonObject().apply { add("chat", list); add("file", list); add("call", list) })
            add("group", JsonObject().apply { addProperty("chatWithoutReceiptThreshold", GROUP_RECEIPT_THRESHOLD); addProperty("confidentialMemberLimit", CONFIDENTIAL_MEMBER_LIMIT) })
            add("migration", JsonObject().apply { addProperty("androidLegacyEntryEnabled", false) })
            add("emojiReaction", JsonArray().apply { emojiReactions.forEach { add(it) } })
        })
    }

    // ---- accounts, devices, profiles ----

    private fun register(body: JsonObject): HttpResponse {
        val password = body.get("password")?.asString?.takeIf { it.length >= 8 } ?: return fail(400, 1, "password too short")
        val number = body.get("number")?.asString ?: "+${nextNumber++}"
        if (accounts.containsKey(number)) return fail(409, 2, "account exists")
        val account = Account(number).apply { name = body.get("name")?.asString }
        account.devices[1] = Device(1, password, body.get("deviceName")?.asString, active = true)
        accounts[number] = account
        return ok(JsonObject().apply { addProperty("number", number); addProperty("deviceId", 1) })
    }

    /** A further device of the account: inactive until it activates itself. */
    private fun addDevice(account: Account, body: JsonObject): HttpResponse {
        val password = body.get("password")?.asString?.takeIf { it.length >= 8 } ?: return fail(400, 1, "password too short")
        val id = (account.devices.keys.maxOrNull() ?: 0) + 1
        account.devices[id] = Device(id, password, body.get("name")?.asString, active = false)
        return ok(JsonObject().apply { addProperty("deviceId", id) })
    }

    // ---- sign-in by a code sent to an email or phone ----

    private fun address(body: JsonObject): String? =
        (body.get("email")?.takeIf { !it.isJsonNull } ?: body.get("phone")?.takeIf { !it.isJsonNull })?.asString?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }

    private fun sendCode(body: JsonObject): HttpResponse {
        val address = address(body) ?: return fail(400, 1, "no email or phone")
        sentCodes[address] = String.format("%06d", SecureRandom().nextInt(1_000_000))
        return ok(JsonObject())
    }

    /** A right code signs in the account bound to the address, or a new account made for it. */
    private fun verifyCode(body: JsonObject): HttpResponse {
        val address = address(body) ?: return fail(400, 1, "no email or phone")
        if (sentCodes[address] == null || sentCodes[address] != body.get("code")?.asString) return fail(400, 400, "wrong code")
        sentCodes.remove(address)
        val existing = accounts.values.firstOrNull { address in it.addresses }
        val account = existing ?: Account("+${nextNumber++}").also { it.addresses.add(address); accounts[it.number] = it }
        account.signInCode = UUID.randomUUID().toString().replace("-", "")
        return ok(JsonObject().apply {
            addProperty("account", account.number); addProperty("verificationCode", account.signInCode); addProperty("newAccount", existing == null)
        })
    }

    /** Sets the first device's password (from the Basic header) with the code verify gave; older tokens stop working. */
    private fun signIn(r: HttpRequest, code: String): HttpResponse {
        val value = r.header("authorization")?.takeIf { it.startsWith("Basic ", ignoreCase = true) }?.substring(6)?.trim() ?: return status(401)
        val decoded = runCatching { String(Base64.getDecoder().decode(value)) }.getOrNull() ?: return status(401)
        val account = accounts[decoded.substringBefore(':').substringBefore('.')] ?: return status(403)
        if (account.signInCode == null || account.signInCode != code) return status(403)
        val password = decoded.substringAfter(':', "").takeIf { it.length >= 8 } ?: return fail(400, 1, "password too short")
        account.signInCode = null
        account.tokenGeneration++
        account.devices[1] = Device(1, password, account.devices[1]?.name, active = true)
        json(r).get("registrationId")?.takeIf { !it.isJsonNull }?.let { account.registrationId = it.asInt }
        return ok(JsonObject().apply { addProperty("number", account.number); addProperty("deviceId", 1) })
    }

    /** A new device joins an account with a one-time code from a device already there; it is active at once. */
    private fun linkDevice(body: JsonObject): HttpResponse {
        val account = body.get("number")?.asString?.let { accounts[it] } ?: return fail(200, 4, "unknown account")
        if (!account.provisioningCodes.remove(body.get("verificationCode")?.asString)) return fail(403, 403, "wrong code")
        val password = body.get("password")?.asString?.takeIf { it.length >= 8 } ?: return fail(400, 1, "password too short")
        val id = (account.devices.keys.maxOrNull() ?: 0) + 1
        account.devices[id] = Device(id, password, body.get("name")?.asString, active = true)
        return ok(JsonObject().apply { addProperty("deviceId", id) })
    }

    /** Unlinks a further device: its credential stops working, its socket closes and its queue goes. The first device stays. */
    private fun removeDevice(account: Account, id: String): HttpResponse {
        val deviceId = id.toIntOrNull()?.takeIf { it != 1 && account.devices.containsKey(it) } ?: return status(404)
        account.devices.remove(deviceId)
        sessions.remove(account.number to deviceId)?.close()
        queues.remove(account.number to deviceId)
        return ok(JsonObject())
    }

    private fun devices(account: Account) = JsonArray().apply {
        account.devices.values.forEach { d ->
            add(JsonObject().apply { addProperty("id", d.id); addProperty("name", d.name); addProperty("lastSeen", d.lastSeen); addProperty("created", d.created) })
        }
    }

    private fun updateProfile(account: Account, body: JsonObject) {
        body.get("name")?.takeIf { !it.isJsonNull }?.let { account.name = it.asString }
        body.get("avatar")?.takeIf { !it.isJsonNull }?.let { account.avatar = it.asString }
        body.getAsJsonObject("privateConfigsRequest")?.entrySet()?.forEach { account.profile.add(it.key, it.value) }
    }

    private fun profileOf(account: Account) = account.profile.deepCopy().apply {
        addProperty("number", account.number); addProperty("name", account.name); addProperty("avatar", account.avatar)
    }

    /** The email (or phone) last bound to [account], masked: "a***@x.io", "+49****6789"; null when none is bound. */
    private fun masked(account: Account, email: Boolean): String? = account.addresses.lastOrNull { ('@' in it) == email }?.let {
        if (email) it.take(1) + "***@" + it.substringAfter('@') else it.take(3) + "****" + it.takeLast(4)
    }

    /** The directory entries of the asked uids; asked for none, the account's friends. */
    private fun contacts(account: Account, body: JsonObject) = JsonArray().apply {
        val uids = body.getAsJsonArray("uids")?.map { it.asString }?.takeIf { it.isNotEmpty() } ?: account.friends.toList()
        uids.mapNotNull { accounts[it] }.forEach { a ->
            add(JsonObject().apply { addProperty("number", a.number); addProperty("name", a.name); addProperty("avatar", a.avatar) })
        }
    }

    private fun logout(account: Account, device: Device) {
        account.tokenGeneration++
        device.fcmToken = null
        sessions.remove(account.number to device.id)?.close()
    }

    private fun deleteAccount(account: Account) {
        accounts.remove(account.number)
        account.devices.keys.forEach { id -> sessions.remove(account.number to id)?.close(); queues.remove(account.number to id) }
        groups.values.forEach { it.members.remove(account.number) }
        accounts.values.forEach { it.friends.remove(account.number); it.friendAsks.remove(account.number) }
    }

    // ---- friends, invite codes ----

    /**
     * A friend request to `uid`. It makes the two friends when `uid` asked first (or the action
     * accepts such a request); otherwise it waits on `uid`'s side. Accepting a request that was
     * never made is refused.
     */
    private fun askFriend(account: Account, body: JsonObject): HttpResponse {
        val other = body.get("uid")?.asString?.let { accounts[it] }?.takeIf { it !== account } ?: return fail(200, 4, "unknown account")
        val asked = other.number in account.friendAsks
        if (body.get("action")?.asString == "accept" && !asked) return fail(200, 5, "no friend request to accept")
        if (asked || other.number in account.friends) {
            account.friendAsks.remove(other.number); other.friendAsks.remove(account.number)
            if (account.friends.add(other.number) or other.friends.add(account.number)) notifyFriends(account.number, other.number, "added")
        } else {
            other.friendAsks.add(account.number)
        }
        return ok(JsonObject().apply { addProperty("requestId", account.number + ":" + other.number); addProperty("status", if (other.number in account.friends) 1 else 0) })
    }

    /** The account's invite code, made on first ask and made anew with [regenerate]. */
    private fun inviteCode(account: Account, regenerate: Boolean): HttpResponse {
        if (account.inviteCode == null || regenerate) {
            val alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
            val random = SecureRandom()
            account.inviteCode = String(CharArray(8) { alphabet[random.nextInt(alphabet.length)] })
            account.inviteCodeCreated = System.currentTimeMillis()
        }
        return ok(JsonObject().apply { addProperty("inviteCode", account.inviteCode); addProperty("createdAt", account.inviteCodeCreated) })
    }

    // ---- conversation settings ----

    private fun setConversation(account: Account, body: JsonObject): HttpResponse {
        val id = body.get("conversation")?.asString ?: return fail(400, 1, "no conversation")
        val settings = account.conversations.getOrPut(id) { JsonObject().apply { addProperty("conversation", id); addProperty("ver", 0) } }
        for ((key, value) in body.entrySet()) {
            if (key == "conversation" || value.isJsonNull) continue
            settings.add(key, value)
        }
        settings.addProperty("ver", settings.get("ver").asInt + 1)
        return ok(settings)
    }

    private fun conversations(account: Account, body: JsonObject) = JsonArray().apply {
        body.getAsJsonArray("conversations")?.mapNotNull { account.conversations[it.asString] }?.forEach { add(it) }
    }

    private fun shares(account: Account, body: JsonObject) = JsonArray().apply {
        val ids = body.getAsJsonArray("conversations")?.map { it.asString } ?: account.conversations.keys.toList()
        ids.forEach { id ->
            val settings = account.conversations[id]
            add(JsonObject().apply {
                addProperty("conversation", id); addProperty("ver", settings?.get("ver")?.asInt ?: 0)
                settings?.get("message_expiry")?.let { add("messageExpiry", it) }
            })
        }
    }

    // ---- focus, favorites ----

    private fun focus(account: Account, method: String, path: String, body: JsonObject): HttpResponse {
        val focus = account.focus
        when {
            path == "v1/focus" && method == "PUT" -> {
                focus.addProperty("enabled", true); focus.add("groupIds", body.getAsJsonArray("gids") ?: JsonArray()); focus.remove("invalidReason")
                focus.addProperty("until", body.get("duration")?.takeIf { !it.isJsonNull }?.let { System.currentTimeMillis() + it.asLong * 1000 })
            }
            path == "v1/focus" && method == "DELETE" -> { focus.addProperty("enabled", false); focus.add("groupIds", JsonArray()); focus.remove("until"); focus.remove("invalidReason") }
            path == "v1/focus/options" -> body.entrySet().filter { !it.value.isJsonNull }.forEach { focus.add(it.key, it.value) }
            path == "v1/focus/until" -> focus.addProperty("until", body.get("duration")?.takeIf { !it.isJsonNull }?.let { System.currentTimeMillis() + it.asLong * 1000 })
            path != "v1/focus" -> return status(404)
        }
        if (method != "GET") focus.addProperty("version", (focus.get("version")?.asInt ?: 0) + 1)
        return ok(JsonObject().apply { addProperty("featureEnabled", true); addProperty("serverTime", System.currentTimeMillis()); add("focus", focus) })
    }

    /**
     * [number]'s focus on [gid] follows its leaving (reason 2: the focus ends), its removal (1) or the
     * group's disbanding (0): the focus stays on the group, marked invalid. Its connected devices are told.
     */
    private fun focusFollowsGroup(number: String, gid: String, reason: Int, actor: String) {
        val focus = accounts[number]?.focus ?: return
        if (focus.get("enabled")?.asBoolean != true || focus.getAsJsonArray("groupIds")?.any { it.asString == gid } != true) return
        if (reason == 2) { focus.addProperty("enabled", false); focus.add("groupIds", JsonArray()); focus.remove("until") }
        focus.addProperty("invalidReason", reason)
        focus.addProperty("version", focus.get("version").asInt + 1)
        val notice = JsonObject().apply {
            addProperty("source", actor); addProperty("timestamp", System.currentTimeMillis()); addProperty("type", 18)
            add("data", JsonObject().apply { addProperty("trigger", "group"); add("focus", focus.deepCopy()) })
        }
        sessions.filterKeys { it.first == number }.values.forEach {
            it.send(frame("request", frameIds.getAndIncrement(), verb = "PUT", path = "/api/v1/conversation", body = notice.toString()))
        }
    }

    private fun putFavorites(account: Account, body: JsonObject): JsonObject {
        val current = account.favorites ?: JsonObject().apply { addProperty("encVersion", 1); addProperty("listVersion", 0) }
        for (key in listOf("encVersion", "keyId", "blob", "wrappedFavKey")) body.get(key)?.takeIf { !it.isJsonNull }?.let { current.add(key, it) }
        current.addProperty("listVersion", current.get("listVersion").asLong + 1)
        account.favorites = current
        return current
    }

    // ---- groups ----

    private fun createGroup(account: Account, body: JsonObject): HttpResponse {
        val group = Group(UUID.randomUUID().toString().replace("-", ""), body.get("name")?.asString ?: "", account.number)
        group.members[account.number] = Member(ROLE_OWNER)
        body.get("avatar")?.takeIf { !it.isJsonNull }?.let { group.settings.add("avatar", it) }
        body.getAsJsonArray("members")?.map { it.asString }?.filter { accounts.containsKey(it) }?.forEach { group.members.putIfAbsent(it, Member(ROLE_MEMBER)) }
        groups[group.gid] = group
        notifyGroup(group, group.members.keys, account.number)
        return ok(groupJson(group))
    }

    /**
     * The routes under `v1/groups/{gid}`: read it, change its settings (name, avatar and expiry for
     * moderators; owner, rules and alerts for the owner), disband it (owner), add members (anyone
     * when the invitation rule is 2, else moderators), remove members (a higher role, anyone for
     * plain members with anyoneRemove, or oneself but the owner), change a role (owner), set one's
     * own notification level, and make it encrypted or start it over with a new key from its
     * current key version (moderators).
     */
    private fun group(account: Account, method: String, seg: List<String>, body: JsonObject): HttpResponse {
        val group = groups[seg[2]] ?: return status(404)
        val me = group.members[account.number]?.takeIf { !group.disbanded } ?: return fail(200, 3, "not a member")
        val members = body.getAsJsonArray("members")?.map { it.asString }.orEmpty()
        val before = group.members.keys.toList()
        val sub = seg.getOrNull(3)
        when {
            seg.size == 3 && method == "GET" -> return ok(groupJson(group))
            seg.size == 3 && method == "DELETE" -> {
                if (me.role != ROLE_OWNER) return fail(200, 3, "not the owner")
                group.disbanded = true
                group.members.keys.forEach { focusFollowsGroup(it, group.gid, if (it == account.number) 2 else 0, account.number) }
            }
            seg.size == 3 && method == "PUT" -> {
                val ownerOnly = listOf("owner", "invitationRule", "publishRule", "anyoneRemove", "criticalAlert")
                if (me.role > ROLE_ADMIN || (me.role != ROLE_OWNER && ownerOnly.any { body.has(it) && !body.get(it).isJsonNull })) return fail(200, 3, "not allowed")
                body.get("owner")?.takeIf { !it.isJsonNull }?.asString?.let { next ->
                    val member = group.members[next]?.takeIf { next != group.owner } ?: return fail(200, 3, "not a member")
                    member.role = ROLE_OWNER; me.role = ROLE_MEMBER; group.owner = next
                }
                body.get("name")?.takeIf { !it.isJsonNull }?.let { group.name = it.asString }
                for ((key, value) in body.entrySet()) if (key != "owner" && key != "name" && !value.isJsonNull) group.settings.add(key, value)
            }
            sub == "members" && seg.size == 4 && method == "PUT" -> {
                if (group.settings.get("invitationRule").asInt != 2 && me.role > ROLE_ADMIN) return fail(200, 3, "not allowed")
                val strangers = members.filter { !accounts.containsKey(it) }
                if (strangers.isNotEmpty()) return HttpResponse(200, JsonObject().apply {
                    addProperty("ver", 1); addProperty("status", 4); addProperty("reason", "unknown accounts")
                    add("data", JsonObject().apply { add("strangers", JsonArray().apply { strangers.forEach { add(JsonObject().apply { addProperty("uid", it) }) } }) })
                }.toString().toByteArray())
                members.forEach { group.members.putIfAbsent(it, Member(ROLE_MEMBER)) }
            }
            sub == "members" && seg.size == 4 && method == "DELETE" -> {
                val allowed = members.all { uid ->
                    val role = group.members[uid]?.role ?: return@all false
                    if (uid == account.number) role != ROLE_OWNER
                    else me.role < role || (group.settings.get("anyoneRemove").asBoolean && role == ROLE_MEMBER)
                }
                if (!allowed || members.isEmpty()) return fail(200, 3, "not allowed")
                members.forEach { group.members.remove(it); focusFollowsGroup(it, group.gid, if (it == account.number) 2 else 1, account.number) }
            }
            sub == "members" && seg.size == 5 && method == "PUT" -> {
                val target = group.members[seg[4]] ?: return fail(200, 3, "not a member")
                body.get("role")?.takeIf { !it.isJsonNull }?.asInt?.let { role ->
                    if (me.role != ROLE_OWNER || target.role == ROLE_OWNER || role !in ROLE_ADMIN..ROLE_MEMBER) return fail(200, 3, "not allowed")
                    target.role = role
                }
                if (body.has("notification") || body.has("useGlobal")) {
                    if (seg[4] != account.number) return fail(200, 3, "not allowed")
                    body.get("notification")?.takeIf { !it.isJsonNull }?.let { target.notification = it.asInt }
                    body.get("useGlobal")?.takeIf { !it.isJsonNull }?.let { target.useGlobal = it.asBoolean }
                }
            }
            sub == "encrypted" && seg.getOrNull(4) == "reset" && method == "PUT" -> {
                if (me.role > ROLE_ADMIN) return fail(200, 3, "not allowed")
                val current = group.settings.get("groupCryptoKeyVersion")?.takeIf { !it.isJsonNull }?.asInt
                if (!group.settings.get("encrypted").asBoolean || current == null) return fail(200, 3, "not encrypted")
                if (body.get("baseKeyVersion")?.asInt != current) return fail(200, 5, "key version moved on")
                group.settings.addProperty("groupCryptoKeyVersion", current + 1)
                body.get("name")?.takeIf { !it.isJsonNull }?.let { group.name = it.asString }
                body.get("avatar")?.takeIf { !it.isJsonNull }?.let { group.settings.add("avatar", it) }
            }
            sub == "encrypted" && method == "PUT" -> {
                if (me.role > ROLE_ADMIN) return fail(200, 3, "not allowed")
                group.settings.addProperty("encrypted", true)
                group.settings.add("groupCryptoKeyVersion", body.get("groupCryptoKeyVersion"))
            }
            else -> return status(404)
        }
        group.version++
        notifyGroup(group, before + group.members.keys, account.number)
        return ok(groupJson(group))
    }

    private fun groupJson(group: Group) = group.settings.deepCopy().apply {
        addProperty("gid", group.gid); addProperty("name", group.name); addProperty("version", group.version)
        addProperty("status", if (group.disbanded) 2 else 0)
        add("members", JsonArray().apply {
            group.members.forEach { (uid, member) ->
                add(JsonObject().apply {
                    addProperty("uid", uid); addProperty("role", member.role); addProperty("displayName", accounts[uid]?.name)
                    addProperty("notification", member.notification); addProperty("useGlobal", member.useGlobal)
                })
            }
        })
    }

    // ---- messages ----

    /** Stores one envelope per destination device (a group: every member's devices but the sender's) and pushes it. */
    private fun relay(p: Principal, destination: String, body: JsonObject): HttpResponse {
        val recipients: List<Pair<String, Int>> = when {
            accounts.containsKey(destination) -> accounts.getValue(destination).devices.keys.map { destination to it }
            groups.containsKey(destination) -> {
                val group = groups.getValue(destination)
                if (group.disbanded || p.account.number !in group.members) return fail(200, 3, "not a member")
                group.members.keys.flatMap { uid -> accounts[uid]?.devices?.keys?.map { uid to it }.orEmpty() }
            }
            else -> return fail(200, 4, "unknown destination")
        }.filter { it != p.account.number to p.device.id }
        val messages = body.getAsJsonArray("messages") ?: JsonArray().apply { add(body) }
        val serverTimestamp = System.currentTimeMillis()
        for (message in messages.map { it.asJsonObject }) {
            val onlyDevice = message.get("destinationDeviceId")?.takeIf { !it.isJsonNull }?.asInt
            for (target in recipients) {
                if (onlyDevice != null && target.first == destination && target.second != onlyDevice) continue
                val envelope = JsonObject().apply {
                    addProperty("guid", UUID.randomUUID().toString()); addProperty("source", p.account.number)
                    addProperty("sourceDevice", p.device.id); addProperty("destination", destination)
                    addProperty("timestamp", message.get("timestamp")?.asLong ?: body.get("timestamp")?.asLong ?: serverTimestamp)
                    addProperty("serverTimestamp", serverTimestamp); add("type", message.get("type")); add("content", message.get("content"))
                }
                queues.getOrPut(target) { mutableListOf() }.add(envelope)
                sessions[target]?.let { push(it, envelope) }
            }
        }
        return ok(JsonObject().apply { addProperty("serverTimestamp", serverTimestamp) })
    }

    private fun pending(p: Principal) = JsonArray().apply { queues[p.account.number to p.device.id]?.forEach { add(it) } }

    private fun ack(number: String, deviceId: Int, guid: String) {
        queues[number to deviceId]?.removeAll { it.get("guid").asString == guid }
    }

    /** Tells the account's other connected devices of a change this device made (a notice of [type] with [data]). */
    private fun notifyOtherDevices(p: Principal, type: Int, data: JsonElement?) {
        val notice = JsonObject().apply {
            addProperty("source", p.account.number); addProperty("timestamp", System.currentTimeMillis()); addProperty("type", type); add("data", data)
        }
        sessions.filterKeys { it.first == p.account.number && it.second != p.device.id }.values.forEach {
            it.send(frame("request", frameIds.getAndIncrement(), verb = "PUT", path = "/api/v1/conversation", body = notice.toString()))
        }
    }

    /** The notice of [type] with [data] to every device of [numbers]: sent now over an open socket, else when its socket opens. */
    private fun notifyDevices(numbers: Collection<String>, source: String, type: Int, data: JsonElement) {
        val notice = JsonObject().apply {
            addProperty("source", source); addProperty("timestamp", System.currentTimeMillis()); addProperty("type", type); add("data", data)
        }.toString()
        for (number in numbers.toSet()) for (deviceId in accounts[number]?.devices?.keys.orEmpty()) {
            val target = number to deviceId
            if (sessions[target]?.let { sendNotice(it, notice) } != true) noticeQueues.getOrPut(target) { mutableListOf() }.add(notice)
        }
    }

    private fun sendNotice(session: WebSocketSession, notice: String) =
        session.send(frame("request", frameIds.getAndIncrement(), verb = "PUT", path = "/api/v1/conversation", body = notice))

    /** Tells both accounts that they became friends ([change] "added") or stopped being friends ("removed"). */
    private fun notifyFriends(a: String, b: String, change: String) {
        for ((to, other) in listOf(a to b, b to a)) {
            notifyDevices(listOf(to), a, NOTICE_FRIEND, JsonObject().apply { add(change, JsonArray().apply { add(other) }) })
        }
    }

    /** Tells [numbers] (members before and after a change) that [group] changed. */
    private fun notifyGroup(group: Group, numbers: Collection<String>, source: String) =
        notifyDevices(numbers, source, NOTICE_GROUP, JsonObject().apply { addProperty("gid", group.gid) })

    private fun push(session: WebSocketSession, envelope: JsonObject) {
        val id = frameIds.getAndIncrement()
        inFlight[id] = envelope.get("guid").asString
        session.send(frame("request", id, verb = "PUT", path = "/api/v1/message", body = envelope.toString()))
    }

    // ---- files ----

    private fun upload(bytes: ByteArray): HttpResponse {
        val id = UUID.randomUUID().toString()
        files[id] = bytes
        return ok(JsonObject().apply { addProperty("id", id); addProperty("location", selfUrl() + "v1/attachments/" + id) })
    }

    /**
     * Whether a file with the hash [body].fileHash (SHA-256, hex, of the stored bytes) is stored; if so the
     * recipients are granted it under a new authorize id, so a forward need not upload it again.
     */
    private fun fileExists(body: JsonObject): HttpResponse {
        if (verifyJwt(body.get("token")?.asString.orEmpty()) == null) return fail(200, 2, "bad token")
        val hash = body.get("fileHash")?.asString?.lowercase() ?: return fail(400, 1, "no file hash")
        val id = files.entries.firstOrNull { sha256Hex(it.value) == hash }?.key
            ?: return ok(JsonObject().apply { addProperty("exists", false) })
        val authorizeId = (authorizations.keys.maxOrNull() ?: 0L) + 1
        authorizations[authorizeId] = id to body.getAsJsonArray("recipientIds")?.map { it.asString }.orEmpty()
        return ok(JsonObject().apply {
            addProperty("exists", true); addProperty("url", selfUrl() + "v1/attachments/" + id)
            addProperty("cipherHash", hash); addProperty("authorizeId", authorizeId)
        })
    }

    private fun sha256Hex(bytes: ByteArray) =
        java.security.MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    // ---- websocket ----

    fun onSocketOpen(session: WebSocketSession) = synchronized(lock) {
        sessions.put(session.number to session.deviceId, session)?.close()
        queues[session.number to session.deviceId]?.toList()?.forEach { push(session, it) }
        noticeQueues.remove(session.number to session.deviceId)?.forEach { sendNotice(session, it) }
    }

    fun onSocketClosed(session: WebSocketSession) = synchronized(lock) {
        sessions.remove(session.number to session.deviceId, session)
    }

    /** A frame from a device: its answer to a pushed message (200 = stored, so it leaves the queue) or a request of its own. */
    fun onSocketText(session: WebSocketSession, text: String) {
        val frame = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
        val id = frame.get("id")?.asLong ?: return
        if (frame.get("type")?.asString == "response") {
            synchronized(lock) {
                val guid = inFlight.remove(id) ?: return
                if (frame.get("status")?.asInt == 200) ack(session.number, session.deviceId, guid)
            }
            return
        }
        val verb = frame.get("verb")?.asString.orEmpty()
        val path = frame.get("path")?.asString.orEmpty().trimStart('/')
        val response = if (path == "v1/keepalive") {
            ok(JsonObject())
        } else synchronized(lock) {
            val account = accounts[session.number]
            val device = account?.devices?.get(session.deviceId)
            if (account == null || device == null) status(401)
            else route(HttpRequest(verb, path, emptyMap(), emptyMap(), frame.get("body")?.takeIf { !it.isJsonNull }?.asString.orEmpty().toByteArray()), Principal(account, device))
        }
        session.send(frame("response", id, status = response.code, message = if (response.code == 200) "OK" else "Error", body = String(response.body)))
    }

    fun closeSessions() = synchronized(lock) { sessions.values.forEach { it.close() }; sessions.clear() }

    private fun frame(type: String, id: Long, verb: String? = null, path: String? = null, status: Int? = null, message: String? = null, body: String? = null) =
        JsonObject().apply {
            addProperty("type", type); addProperty("id", id); addProperty("verb", verb); addProperty("path", path)
            addProperty("status", status); addProperty("message", message); addProperty("body", body)
        }.toString()

    // ---- upgrade check ----

    /** `{update:true, ...}` with the channel's release when it is newer than [version], else `{update:false}`. */
    private fun upgradeCheck(version: String, channel: String): JsonObject {
        val release = releases[channel]?.takeIf { newer(it.get("version").asString, version) } ?: return JsonObject().apply { addProperty("update", false) }
        return release.deepCopy().apply { addProperty("update", true) }
    }

    /** Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"); a missing part counts as 0. */
    private fun newer(candidate: String, current: String): Boolean {
        fun parts(v: String) = v.split('.', '-').map { it.toIntOrNull() ?: 0 }
        val (a, b) = parts(candidate) to parts(current)
        return (0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 } compareTo b.getOrElse(it) { 0 } }.firstOrNull { it != 0 } == 1
    }

    // ---- replies ----

    private fun json(r: HttpRequest): JsonObject =
        runCatching { JsonParser.parseString(r.text).takeIf(JsonElement::isJsonObject)?.asJsonObject }.getOrNull() ?: JsonObject()

    private fun ok(data: JsonElement) = HttpResponse(200, JsonObject().apply { addProperty("ver", 1); addProperty("status", 0); add("data", data) }.toString().toByteArray())

    /** A refused request: HTTP 200 with a non-zero status, as the app's BaseResponse reads it. */
    private fun fail(code: Int, status: Int, reason: String) =
        HttpResponse(if (code == 401 || code == 403 || code == 404) code else 200, JsonObject().apply { addProperty("ver", 1); addProperty("status", status); addProperty("reason", reason) }.toString().toByteArray())

    private fun status(code: Int) = fail(code, code, "http $code")

    private companion object {
        const val ROLE_OWNER = 0
        const val ROLE_ADMIN = 1
        const val ROLE_MEMBER = 2
        const val GROUP_RECEIPT_THRESHOLD = 200.0
        const val CONFIDENTIAL_MEMBER_LIMIT = 50
        /** Notice types as the app's MessageContentProcessor reads them: a group changed (`{gid}`), friends changed (`{added|removed: [uid]}`). */
        const val NOTICE_GROUP = 1
        const val NOTICE_FRIEND = 2
    }
}
