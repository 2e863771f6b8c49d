/*
 * Unlike PostgREST, which returns only the columns and related rows named by select, replies here
 * always carry every column of each row and embed no related rows, since the select parameter is
 * never read.
 */
package com.brivato.daily.stubs

import com.brivato.daily.stubs.SupabaseStandIn.Call
import com.brivato.daily.stubs.SupabaseStandIn.Companion.json
import com.brivato.daily.stubs.SupabaseStandIn.Reply
import java.time.OffsetDateTime
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

private typealias Row = Map<String, JsonElement>

/**
 * Stand-in for the project's PostgREST API and database (part of [SupabaseStandIn]): the tables
 * and functions of src/main/supabase/schema.sql held in memory, with their defaults, not-null and
 * unique constraints, cascades and row-level policies, and the query language the app's requests
 * use (eq, neq, gte, ilike, in, nested or/and, order, limit, inserts, upserts, updates, deletes).
 */
internal class StandInRest(private val standIn: SupabaseStandIn) {

    private class BadRequest(val code: String, message: String) : Exception(message)

    private class Unique(val cols: List<String>, val unordered: Boolean = false)

    private inner class Table(
        val name: String,
        /** column → default value; null: no default. */
        val columns: Map<String, (() -> JsonElement)?>,
        val required: Set<String>,
        val uniques: List<Unique>,
        /** Columns referencing a user: the user's rows go with their account. */
        val userColumns: List<String>,
        val read: (Row, String) -> Boolean = { _, _ -> true },
        val write: (Row, String) -> Boolean,
        val insert: (Row, String) -> Boolean = write,
        /** (child table, column) rows deleted with a row of this table. */
        val cascade: Pair<String, String>? = null,
    ) {
        var rows = listOf<Row>()
    }

    private val uuid = { JsonPrimitive(UUID.randomUUID().toString()) }
    private val now = { JsonPrimitive(standIn.now().toString()) }
    private fun const(v: Any?): () -> JsonElement = { if (v is Boolean) JsonPrimitive(v) else JsonPrimitive(v as String?) }
    private fun s(row: Row, col: String) = str(row[col])
    private fun party(a: String, b: String): (Row, String) -> Boolean = { r, uid -> s(r, a) == uid || s(r, b) == uid }
    private fun own(col: String): (Row, String) -> Boolean = { r, uid -> s(r, col) == uid }

    private val tables = listOf(
        Table(
            "profiles",
            mapOf("id" to null, "username" to null, "display_name" to const(""), "avatar_url" to null,
                "widget_mode" to const("slideshow"), "widget_pinned_post_id" to null, "widget_pinned_by_name" to null,
                "widget_takeover_pins" to { JsonArray(emptyList()) }, "created_at" to now),
            required = setOf("id", "username"), uniques = listOf(Unique(listOf("id")), Unique(listOf("username"))),
            userColumns = listOf("id"), write = own("id"),
        ),
        Table(
            "friendships",
            mapOf("id" to uuid, "requester_id" to null, "addressee_id" to null, "status" to const("pending"),
                "is_close_friend_by_requester" to const(false), "is_close_friend_by_addressee" to const(false),
                "category_by_requester" to null, "category_by_addressee" to null,
                "pending_category_by_requester" to null, "pending_category_by_addressee" to null, "created_at" to now),
            required = setOf("requester_id", "addressee_id"),
            uniques = listOf(Unique(listOf("id")), Unique(listOf("requester_id", "addressee_id"), unordered = true)),
            userColumns = listOf("requester_id", "addressee_id"),
            read = party("requester_id", "addressee_id"), write = party("requester_id", "addressee_id"), insert = own("requester_id"),
        ),
        Table(
            "blocked_users",
            mapOf("id" to uuid, "blocker_id" to null, "blocked_id" to null, "created_at" to now),
            required = setOf("blocker_id", "blocked_id"),
            uniques = listOf(Unique(listOf("id")), Unique(listOf("blocker_id", "blocked_id"))),
            userColumns = listOf("blocker_id", "blocked_id"), read = party("blocker_id", "blocked_id"), write = own("blocker_id"),
        ),
        Table(
            "dailies",
            mapOf("id" to uuid, "user_id" to null, "image_path" to null, "caption" to null,
                "audience_type" to const("all"), "created_at" to now),
            required = setOf("user_id", "image_path"), uniques = listOf(Unique(listOf("id"))),
            userColumns = listOf("user_id"), write = own("user_id"), cascade = "reactions" to "daily_id",
        ),
        Table(
            "reactions",
            mapOf("id" to uuid, "daily_id" to null, "sender_id" to null, "emoji" to null, "created_at" to now),
            required = setOf("daily_id", "sender_id", "emoji"),
            uniques = listOf(Unique(listOf("id")), Unique(listOf("daily_id", "sender_id"))),
            userColumns = listOf("sender_id"), write = own("sender_id"),
        ),
        Table(
            "fcm_tokens",
            mapOf("token" to null, "user_id" to null, "platform" to null, "updated_at" to now),
            required = setOf("token", "user_id"), uniques = listOf(Unique(listOf("token"))),
            userColumns = listOf("user_id"), read = own("user_id"), write = own("user_id"),
        ),
    ).associateBy { it.name }

    private fun err(status: Int, code: String, message: String) = json(status, buildJsonObject {
        put("code", code)
        put("message", message)
        put("details", null as String?)
        put("hint", null as String?)
    })

    private fun rls(t: Table) = err(403, "42501", "new row violates row-level security policy for table \"${t.name}\"")

    fun handle(call: Call, path: String, uid: String?): Reply = try {
        if (path.startsWith("rpc/")) rpc(path.removePrefix("rpc/"), call, uid)
        else {
            val t = tables[path] ?: throw BadRequest("PGRST205", "Could not find the table 'public.$path' in the schema cache")
            val where = filters(call.query, t)
            when (call.method) {
                "GET" -> respond(call, t, if (uid == null) emptyList() else t.rows.filter { t.read(it, uid) && where(it) }, 200, always = true)
                "POST" -> insert(call, t, uid)
                "PATCH" -> update(call, t, uid, where)
                "DELETE" -> delete(call, t, uid, where)
                else -> throw BadRequest("PGRST117", "Unsupported HTTP method ${call.method}")
            }
        }
    } catch (e: BadRequest) {
        err(if (e.code == "PGRST205") 404 else 400, e.code, e.message ?: "")
    }

    // ── writes ──────────────────────────────────────────────────────────

    private fun input(call: Call, t: Table): List<JsonObject> {
        val body = call.json() ?: throw BadRequest("PGRST102", "Empty or invalid json")
        val rows = if (body is JsonArray) body.map { it.jsonObject } else listOf(body.jsonObject)
        rows.flatMap { it.keys }.firstOrNull { it !in t.columns }?.let {
            throw BadRequest("PGRST204", "Could not find the '$it' column of '${t.name}' in the schema cache")
        }
        return rows
    }

    /** The error of [row] against the not-null and unique constraints, given the table's [others] rows. */
    private fun violation(t: Table, row: Row, others: List<Row>): Reply? {
        t.required.firstOrNull { s(row, it) == null }?.let {
            return err(400, "23502", "null value in column \"$it\" of relation \"${t.name}\" violates not-null constraint")
        }
        for (u in t.uniques) {
            val key = key(u, row) ?: continue
            if (others.any { key(u, it) == key }) {
                return err(409, "23505", "duplicate key value violates unique constraint \"${t.name}_${u.cols.joinToString("_")}_key\"")
            }
        }
        return null
    }

    private fun key(u: Unique, row: Row): List<String>? {
        val values = u.cols.map { s(row, it) ?: return null }
        return if (u.unordered) values.sorted() else values
    }

    /** Insert, or upsert with `Prefer: resolution=…` on the `on_conflict` columns (default: the primary key). */
    private fun insert(call: Call, t: Table, uid: String?): Reply {
        val prefer = call.header("Prefer").orEmpty()
        val ignore = "resolution=ignore-duplicates" in prefer
        val upsert = ignore || "resolution=merge-duplicates" in prefer
        val conflict = call.param("on_conflict")?.split(",") ?: t.uniques.first().cols
        val rows = t.rows.toMutableList()
        val out = mutableListOf<Row>()
        for (given in input(call, t)) {
            val existing = if (!upsert) null else rows.firstOrNull { r -> conflict.all { s(r, it) != null && s(r, it) == s(given, it) } }
            if (existing != null) {
                if (ignore) continue
                val merged = existing + given
                if (uid == null || !t.write(existing, uid) || !t.write(merged, uid)) return rls(t)
                violation(t, merged, rows - existing)?.let { return it }
                rows[rows.indexOf(existing)] = merged
                out += merged
            } else {
                val row = t.columns.mapValues { (col, default) -> given[col] ?: default?.invoke() ?: JsonNull }
                violation(t, row, rows)?.let { return it }
                if (uid == null || !t.insert(row, uid)) return rls(t)
                rows += row
                out += row
            }
        }
        t.rows = rows
        return respond(call, t, out, 201)
    }

    private fun update(call: Call, t: Table, uid: String?, where: (Row) -> Boolean): Reply {
        val values = input(call, t).single()
        val rows = t.rows.toMutableList()
        val out = mutableListOf<Row>()
        if (uid != null) for (i in rows.indices) {
            val r = rows[i]
            if (!t.read(r, uid) || !t.write(r, uid) || !where(r)) continue
            val changed = r + values
            if (!t.write(changed, uid)) return rls(t)
            violation(t, changed, rows.filterIndexed { j, _ -> j != i })?.let { return it }
            rows[i] = changed
            out += changed
        }
        t.rows = rows
        return respond(call, t, out, 200)
    }

    private fun delete(call: Call, t: Table, uid: String?, where: (Row) -> Boolean): Reply {
        val gone = if (uid == null) emptyList() else t.rows.filter { t.read(it, uid) && t.write(it, uid) && where(it) }
        remove(t, gone)
        return respond(call, t, gone, 200)
    }

    private fun remove(t: Table, gone: List<Row>) {
        t.rows = t.rows - gone.toSet()
        t.cascade?.let { (child, col) ->
            val ids = gone.map { s(it, "id") }.toSet()
            val c = tables.getValue(child)
            remove(c, c.rows.filter { s(it, col) in ids })
        }
    }

    // ── replies ─────────────────────────────────────────────────────────

    /** Rows as PostgREST returns them: ordered and limited, as an array. */
    private fun respond(call: Call, t: Table, rows: List<Row>, status: Int, always: Boolean = false): Reply {
        if (!always && "return=representation" !in call.header("Prefer").orEmpty()) return Reply(if (status == 201) 201 else 204)
        var list = call.param("order")?.let { ordered(rows, it, t) } ?: rows
        call.param("limit")?.let { list = list.take(it.toInt()) }
        return json(status, JsonArray(list.map { JsonObject(it) }))
    }

    private fun ordered(rows: List<Row>, spec: String, t: Table): List<Row> {
        val keys = spec.split(",").map { it.split(".") }
        keys.firstOrNull { it[0] !in t.columns }?.let { throw BadRequest("42703", "column ${t.name}.${it[0]} does not exist") }
        return rows.sortedWith { a, b ->
            keys.asSequence().map { k ->
                val x = s(a, k[0])
                val y = s(b, k[0])
                // Only the second part of a key is read: a third part such as nullsfirst is
                // ignored, and nulls go last for desc as well, whereas PostgreSQL puts them first
                // in a descending order unless told otherwise.
                val desc = k.getOrNull(1) == "desc"
                // Nulls last, as the client asks.
                when {
                    x == null && y == null -> 0
                    x == null -> 1
                    y == null -> -1
                    else -> if (desc) compare(y, x) else compare(x, y)
                }
            }.firstOrNull { it != 0 } ?: 0
        }
    }

    // ── query language ──────────────────────────────────────────────────

    private val reserved = setOf("select", "order", "limit", "on_conflict", "columns")

    private fun filters(query: List<Pair<String, String>>, t: Table): (Row) -> Boolean {
        // Only the names in reserved are skipped, so offset, which PostgREST accepts for paging,
        // is read here as a filter on a column named offset and fails with 42703.
        val conditions = query.filter { it.first !in reserved }.map { (k, v) ->
            if (k in setOf("or", "and")) logic(k, v, t) else leaf(k, v, t, inLogic = false)
        }
        return { row -> conditions.all { it(row) } }
    }

    /** `or=(…)` / `and=(…)`, with nested trees and quoted values. */
    private fun logic(name: String, tree: String, t: Table): (Row) -> Boolean {
        if (!tree.startsWith("(") || !tree.endsWith(")")) throw BadRequest("PGRST100", "failed to parse logic tree ($tree)")
        val any = name == "or"
        val items = splitTop(tree.substring(1, tree.length - 1)).map { item ->
            val nested = Regex("^(or|and)\\(").find(item)
            if (nested != null) logic(item.substringBefore("("), item.substring(nested.value.length - 1), t)
            else leaf(item.substringBefore("."), item.substringAfter("."), t, inLogic = true)
        }
        return { row -> if (any) items.any { it(row) } else items.all { it(row) } }
    }

    private fun leaf(col: String, expr: String, t: Table, inLogic: Boolean): (Row) -> Boolean {
        if (col !in t.columns) throw BadRequest("42703", "column ${t.name}.$col does not exist")
        val op = expr.substringBefore(".")
        val raw = expr.substringAfter(".", "")
        val value = if (inLogic) unquote(raw) else raw
        // Only eq, neq, gte, ilike and in are known here; other operators that PostgREST supports,
        // such as gt, lt, lte, is, like or a not. prefix, end in PGRST100 instead.
        val test: (String?) -> Boolean = when (op) {
            "eq" -> { v -> v != null && compare(v, value) == 0 }
            "neq" -> { v -> v != null && compare(v, value) != 0 }
            "gte" -> { v -> v != null && compare(v, value) >= 0 }
            "ilike" -> {
                // Only % and * become wildcards; an underscore is matched literally, whereas SQL
                // LIKE and ILIKE take it as any one character.
                val pattern = Regex(value.map { if (it == '%' || it == '*') ".*" else Regex.escape(it.toString()) }.joinToString(""),
                    RegexOption.IGNORE_CASE)
                ({ v -> v != null && pattern.matches(v) })
            }
            "in" -> {
                if (!raw.startsWith("(") || !raw.endsWith(")")) throw BadRequest("PGRST100", "failed to parse filter (in.$raw)")
                val values = splitTop(raw.substring(1, raw.length - 1)).map { unquote(it) }
                ({ v -> v != null && values.any { compare(v, it) == 0 } })
            }
            else -> throw BadRequest("PGRST100", "failed to parse filter ($op)")
        }
        return { row -> test(s(row, col)) }
    }

    /** Splits at commas outside parentheses and double quotes. */
    private fun splitTop(text: String): List<String> {
        val parts = mutableListOf<String>()
        var depth = 0
        var quoted = false
        var start = 0
        var i = 0
        while (i < text.length) {
            when (text[i]) {
                '\\' -> if (quoted) i++
                '"' -> quoted = !quoted
                '(' -> if (!quoted) depth++
                ')' -> if (!quoted) depth--
                ',' -> if (!quoted && depth == 0) {
                    parts += text.substring(start, i)
                    start = i + 1
                }
            }
            i++
        }
        if (text.isNotEmpty()) parts += text.substring(start)
        return parts
    }

    private fun unquote(v: String) =
        if (v.length >= 2 && v.startsWith("\"") && v.endsWith("\"")) v.substring(1, v.length - 1).replace("\\\"", "\"").replace("\\\\", "\\") else v

    /** Compares as timestamps, else as numbers, else as text. */
    private fun compare(a: String, b: String): Int {
        // PostgreSQL compares by the column's type and compares text by collation; here each
        // value's own form decides, so numerals in a text column sort as numbers and other text
        // sorts by the UTF-16 code units of String.compareTo.
        val ta = time(a)
        val tb = time(b)
        if (ta != null && tb != null) return ta.compareTo(tb)
        val na = a.toDoubleOrNull()
        val nb = b.toDoubleOrNull()
        if (na != null && nb != null) return na.compareTo(nb)
        return a.compareTo(b)
    }

    private fun time(v: String) = if (v.length < 19) null else runCatching { OffsetDateTime.parse(v).toInstant() }.getOrNull()

    // ── functions ───────────────────────────────────────────────────────

    private fun rpc(name: String, call: Call, uid: String?): Reply {
        if (uid == null) return err(401, "42501", "permission denied for function $name")
        val args = call.json()?.jsonObject ?: JsonObject(emptyMap())
        return when (name) {
            "delete_account" -> {
                // The account's rows go the way the foreign keys to profiles cascade.
                for (t in tables.values) remove(t, t.rows.filter { r -> t.userColumns.any { s(r, it) == uid } })
                standIn.deleteUser(uid)
                Reply(204)
            }
            "pin_post_to_friend" -> json(200, pinPostToFriend(uid, str(args["friend_id"]), str(args["post_id"]), str(args["pinner_name"])))
            else -> err(404, "PGRST202", "Could not find the function public.$name")
        }
    }

    /** Adds the caller's post to an accepted friend's takeover pins, if that friend's widget is in takeover mode. */
    private fun pinPostToFriend(uid: String, friendId: String?, postId: String?, pinnerName: String?): JsonObject {
        fun reply(ok: Boolean, message: String) = buildJsonObject {
            put("ok", ok)
            put("message", message)
        }
        val friends = tables.getValue("friendships").rows.any {
            s(it, "status") == "accepted" && setOf(s(it, "requester_id"), s(it, "addressee_id")) == setOf(uid, friendId)
        }
        if (!friends) return reply(false, "Not friends")
        if (tables.getValue("dailies").rows.none { s(it, "id") == postId && s(it, "user_id") == uid }) return reply(false, "Post not found")
        val profiles = tables.getValue("profiles")
        val profile = profiles.rows.firstOrNull { s(it, "id") == friendId }
        if (profile == null || s(profile, "widget_mode") != "takeover") return reply(false, "Friend's widget is not in Takeover mode")
        val pin = buildJsonObject {
            put("post_id", postId)
            put("pinner_id", uid)
            put("pinner_name", pinnerName)
            put("pinned_at", standIn.now().toString())
        }
        val pins = (profile["widget_takeover_pins"] as? JsonArray).orEmpty() + pin
        profiles.rows = profiles.rows.map { if (it === profile) it + ("widget_takeover_pins" to JsonArray(pins)) else it }
        return reply(true, "Pinned")
    }

    private companion object {
        fun str(v: JsonElement?): String? = when (v) {
            null, JsonNull -> null
            is JsonPrimitive -> v.contentOrNull
            else -> v.toString()
        }
    }
}
