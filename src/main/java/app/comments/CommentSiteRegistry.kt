/*
 * Holds a fixed, read-only table from an article's host name to the comment-service identifiers
 * for that site. The single-article path in CommentsRepository looks up the host of an article URL
 * here; a host with no entry makes it return an empty stream, so no comment count is fetched for
 * articles from unlisted sites. The table is built once, when the object is first used, and never
 * changes afterwards.
 */
package app.comments

/**
 * As a Kotlin object it has one instance per process, so every caller reads the same map.
 */
object CommentSiteRegistry {

    /**
     * publicationId and siteId are both passed to fetchCommentCount, while the bulk request only
     * uses siteId. Being a data class, two Info values with the same strings compare equal, which
     * is why hosts that share identifiers also share equal entries.
     */
    data class Info(val publicationId: String, val siteId: String)

    private val siteInfoByHost = mapOf(
        "www.site01.example" to Info(
            "belfastlive",
            "00000000-0000-4000-8000-56ba2ecbf887"
        ),
        "www.site02.example" to Info(
            "birminghammail",
            "00000000-0000-4000-8000-289a5c4e7396"
        ),
        "www.site03.example" to Info("bristolpost", "00000000-0000-4000-8000-10ecbaa8ad7e"),
        "www.site04.example" to Info("cambridgenews", "00000000-0000-4000-8000-954f9be12a9c"),
        "www.site05.example" to Info(
            "cambridgenews",
            "00000000-0000-4000-8000-954f9be12a9c"
        ),
        "www.site06.example" to Info("corklive", "00000000-0000-4000-8000-21ba04940abe"),
        "www.site07.example" to Info("cornwalllive", "00000000-0000-4000-8000-4e5e3c00eb2c"),
        "www.site08.example" to Info(
            "coventrytelegraph",
            "00000000-0000-4000-8000-cf2a2d576e54"
        ),
        "www.site09.example" to Info(
            "express",
            "00000000-0000-4000-8000-0ed77b31aaaf"
        ),
        "www.site10.example" to Info("dailystar", "00000000-0000-4000-8000-74e153e394bb"),
        "www.site11.example" to Info(
            "derbytelegraph",
            "00000000-0000-4000-8000-b4eca7c9e374"
        ),
        "www.site12.example" to Info(
            "derbytelegraph",
            "00000000-0000-4000-8000-b4eca7c9e374"
        ),
        "www.site13.example" to Info("devonlive", "00000000-0000-4000-8000-eae513ad15d4"),
        "www.site14.example" to Info("dublinlive", "00000000-0000-4000-8000-f3720a5df306"),
        "www.site15.example" to Info(
            "edinburghlive",
            "00000000-0000-4000-8000-7594cc3ce58a"
        ),
        "www.site16.example" to Info("essexlive", "00000000-0000-4000-8000-b9c39f2a8585"),
        "www.site17.example" to Info("footballlondon", "00000000-0000-4000-8000-e023a75cf8cd"),
        "www.site18.example" to Info("gazettelive", "00000000-0000-4000-8000-9dd5aa60dcf4"),
        "www.site19.example" to Info("gazettelive", "00000000-0000-4000-8000-9dd5aa60dcf4"),
        "www.site20.example" to Info("getreading", "00000000-0000-4000-8000-014c3665d778"),
        "www.site21.example" to Info("getreading", "00000000-0000-4000-8000-014c3665d778"),
        "www.site22.example" to Info("getsurrey", "00000000-0000-4000-8000-837a801e835b"),
        "www.site23.example" to Info("getsurrey", "00000000-0000-4000-8000-837a801e835b"),
        "www.site24.example" to Info("glasgowlive", "00000000-0000-4000-8000-d53ee3d50073"),
        "www.site25.example" to Info(
            "gloucestershirelive",
            "00000000-0000-4000-8000-c608644907c4"
        ),
        "www.site26.example" to Info(
            "huddersfieldexaminer",
            "00000000-0000-4000-8000-d0a628957588"
        ),
        "www.site27.example" to Info(
            "huddersfieldexaminer",
            "00000000-0000-4000-8000-d0a628957588"
        ),
        "www.site28.example" to Info(
            "huddersfieldexaminer",
            "00000000-0000-4000-8000-d0a628957588"
        ),
        "www.site29.example" to Info("hulldailymail", "00000000-0000-4000-8000-d91d2fe21258"),
        "www.site30.example" to Info("hulldailymail", "00000000-0000-4000-8000-d91d2fe21258"),
        "www.site31.example" to Info("irishmirror", "00000000-0000-4000-8000-b916e3dd9dff"),
        "www.site32.example" to Info("kentlive", "00000000-0000-4000-8000-0d6613e2c239"),
        "www.site33.example" to Info("accrington", "00000000-0000-4000-8000-791bc79b4efd"),
        "www.site34.example" to Info("leedslive", "00000000-0000-4000-8000-e5c81b276e78"),
        "www.site35.example" to Info(
            "leicestermercury",
            "00000000-0000-4000-8000-e40deda4938b"
        ),
        "www.site36.example" to Info(
            "leicestermercury",
            "00000000-0000-4000-8000-e40deda4938b"
        ),
        "www.site37.example" to Info(
            "lincolnshirelive",
            "00000000-0000-4000-8000-6fd37ba7c0ec"
        ),
        "www.site38.example" to Info("liverpoolecho", "00000000-0000-4000-8000-b72c1a6f9789"),
        "www.site39.example" to Info(
            "men",
            "00000000-0000-4000-8000-14cc93248f99"
        ),
        "www.site40.example" to Info("mirror", "00000000-0000-4000-8000-67e599051dc3"),
        "www.site41.example" to Info("getwestlondon", "00000000-0000-4000-8000-08dd17b71b01"),
        "www.site42.example" to Info("getwestlondon", "00000000-0000-4000-8000-08dd17b71b01"),
        "www.site43.example" to Info("nechronicle", "00000000-0000-4000-8000-ecb1138a6c24"),
        "www.site44.example" to Info("northwales", "00000000-0000-4000-8000-c458cb197a97"),
        "www.site45.example" to Info("northwales", "00000000-0000-4000-8000-c458cb197a97"),
        "www.site46.example" to Info(
            "nottinghampost",
            "00000000-0000-4000-8000-0cd0ec02c1a6"
        ),
        "www.site47.example" to Info(
            "nottinghampost",
            "00000000-0000-4000-8000-0cd0ec02c1a6"
        ),
        "www.site48.example" to Info(
            "ok",
            "00000000-0000-4000-8000-eafb9cdd39e5"
        ),
        "www.site49.example" to Info(
            "plymouthherald",
            "00000000-0000-4000-8000-ff6c3c62fcf5"
        ),
        "www.site50.example" to Info("plymouthherald", "00000000-0000-4000-8000-ff6c3c62fcf5"),
        "www.site51.example" to Info(
            "dailyrecord",
            "00000000-0000-4000-8000-f5c84e28340e"
        ),
        "www.site52.example" to Info(
            "rsvp",
            "00000000-0000-4000-8000-8cef58327b08"
        ),
        "www.site53.example" to Info("somersetlive", "00000000-0000-4000-8000-93e912a1d173"),
        "www.site54.example" to Info("stokesentinel", "00000000-0000-4000-8000-2e030ad480fc"),
        "www.site55.example" to Info(
            "stokesentinel",
            "00000000-0000-4000-8000-2e030ad480fc"
        ),
        "www.site56.example" to Info("walesonline", "00000000-0000-4000-8000-530063b48e37")
    )

    /**
     * Returns the same read-only map on every call; callers cannot add or change entries through
     * it.
     */
    fun getSiteInfoByHost(): Map<String, Info> = siteInfoByHost

}
