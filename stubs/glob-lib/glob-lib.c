/*
 * Stand-in for the native library glob-lib, which is missing. It is not the original and holds none
 * of its values: every feed address is the feed stand-in's base address (the setting
 * CRICKET_FEED_URL, by default http://127.0.0.1:8089) plus a fixed path per endpoint, shaped so
 * that what the app appends (ids, "commentary.json", pages) still forms a request. The mail values
 * come from the settings CRICKET_SENDER_MAIL, CRICKET_RECIPIENT_MAIL and CRICKET_MAIL_PASSWORD.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL ? value : fallback);
}

static jstring feed(JNIEnv *env, const char *path) {
    char url[1024];
    const char *base = getenv("CRICKET_FEED_URL");
    snprintf(url, sizeof url, "%s%s", base != NULL ? base : "http://127.0.0.1:8089", path);
    return (*env)->NewStringUTF(env, url);
}

#define FEED(name, path) \
    JNIEXPORT jstring JNICALL Java_com_App_LiveCricketScore_utils_Constant_##name(JNIEnv *env, jclass cls) { \
        return feed(env, path); \
    }
#define SETTING(name, key, fallback) \
    JNIEXPORT jstring JNICALL Java_com_App_LiveCricketScore_utils_Constant_##name(JNIEnv *env, jclass cls) { \
        return setting(env, key, fallback); \
    }

FEED(HomeApi, "/home")
FEED(Live_1match, "/matches/live")
FEED(Recent_1match, "/matches/recent")
FEED(Browse_1record, "/records")
FEED(Record_1filter, "/records/")
FEED(Series, "/series")
FEED(Series_1matches, "/series/matches/")
FEED(Popular_1player, "/players/popular")
FEED(Search_1player, "/players/search?name=")
FEED(Match_1schedule, "/schedule/categories")
FEED(Commentary, "/match/")
FEED(Mini_1commentary, "/match/")
FEED(High_1lights, "/match/")
FEED(Player_1face, "/images/player/")
FEED(Player_1Detail, "/player/")
FEED(News_1record, "/news?page=")
FEED(Series_1states, "/series/stats")
FEED(Points_1table, "/series/points-table/")
FEED(Squad, "/series/squads/")
FEED(Stats_1detail, "/series/stats-detail/")
FEED(Flag, "/images/flag/")
FEED(News_1image, "/images/news/")
FEED(Icc_1ranking, "/ranking/")
FEED(News_1detail, "/news/detail/")
FEED(Comm_1one, "/match/")
FEED(Comm_1two, "/match/commentary?page=")
FEED(Schedule_1calender, "/schedule/calendar")
FEED(SendUserDetail, "/app/user")
FEED(GetVersionCode, "/app/version")
FEED(AddLogRecordDetail, "/app/log")
FEED(GetMoreApp, "/app/more-apps")
FEED(GetMoreAppIcon, "/images/app/")
SETTING(GetSenderMail, "CRICKET_SENDER_MAIL", "app@localhost")
SETTING(GetRecipiantMail, "CRICKET_RECIPIENT_MAIL", "developer@localhost")
SETTING(GetPass, "CRICKET_MAIL_PASSWORD", "")

JNIEXPORT jstring JNICALL Java_com_App_LiveCricketScore_MyAsyncTask_IpServiceCallTask_GetIp(JNIEnv *env, jclass cls) {
    return feed(env, "/ip");
}
