/*
 * Wraps a user's info and an origin tag in event objects, which callers get from the companion
 * factories because the base constructor is private. Five concrete subclasses differ only in
 * whether they take an origin and whether user info may be null, and three of them fix the origin
 * to UnknownOrigin. Equality and hashing look only at the runtime class and the user info, never
 * at the origin.
 */
package sso.core

import sso.model.UserInfo

open class AnalyticsEvent private constructor(
    val userInfo: UserInfo?,
    val eventOrigin: EventOrigin,
) {
    sealed class EventOrigin private constructor() {
        object SystemOrigin : EventOrigin()
        object ScreenOrigin : EventOrigin()
        object LinkOrigin : EventOrigin()
        object UserOrigin : EventOrigin()
        object UnknownOrigin : EventOrigin()
        object ButtonOrigin : EventOrigin()
        object AutoOrigin : EventOrigin()
    }

    /**
     * Only DefaultEvent accepts null user info; OriginEvent and TrackedEvent take a caller-chosen
     * origin.
     */
    class OriginEvent(userInfo: UserInfo, eventOrigin: EventOrigin) :
        AnalyticsEvent(userInfo, eventOrigin)

    class DefaultEvent(userInfo: UserInfo?) :
        AnalyticsEvent(userInfo, EventOrigin.UnknownOrigin)

    class TrackedEvent(userInfo: UserInfo, eventOrigin: EventOrigin) :
        AnalyticsEvent(userInfo, eventOrigin)

    class PlainEvent(userInfo: UserInfo) :
        AnalyticsEvent(userInfo, EventOrigin.UnknownOrigin)

    class SimpleEvent(userInfo: UserInfo) :
        AnalyticsEvent(userInfo, EventOrigin.UnknownOrigin)

    // Events without user info are never equal to each other.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as AnalyticsEvent
        /**
         * The origin is not compared, so two TrackedEvents for the same user with ScreenOrigin and
         * ButtonOrigin are equal, while the class check keeps an OriginEvent and a TrackedEvent
         * apart even when their user info matches.
         */
        return userInfo != null && userInfo == that.userInfo
    }

    override fun hashCode(): Int {
        // Null user info hashes to 0, which stays consistent with equals because such events only
        // equal themselves.
        return userInfo?.hashCode() ?: 0
    }

    companion object {
        fun originEvent(userInfo: UserInfo, eventOrigin: EventOrigin): OriginEvent {
            return OriginEvent(userInfo, eventOrigin)
        }

        fun defaultEvent(userInfo: UserInfo?): DefaultEvent {
            return DefaultEvent(userInfo)
        }

        fun simpleEvent(userInfo: UserInfo): SimpleEvent {
            return SimpleEvent(userInfo)
        }

        /**
         * The origin defaults to UnknownOrigin, so trackedEvent(user) carries the same origin that
         * PlainEvent and SimpleEvent get.
         */
        fun trackedEvent(userInfo: UserInfo, eventOrigin: EventOrigin = EventOrigin.UnknownOrigin): TrackedEvent {
            return TrackedEvent(userInfo, eventOrigin)
        }

        fun plainEvent(userInfo: UserInfo): PlainEvent {
            return PlainEvent(userInfo)
        }
    }
}
