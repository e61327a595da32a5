/*
 * Holds app-wide configuration in static fields that any class can read. The static initializer
 * loads the native library glob-lib, then fills most fields from native getters and sets the rest
 * to literal values. Because the JVM runs that block before any field or method of the class is
 * first used, callers always see the filled values. If the library fails to load, class
 * initialization fails, and every later use of Constant fails too.
 */
package com.App.LiveCricketScore.utils;

/**
 * Each field is assigned exactly once, in the static block, and is not written anywhere else in
 * this class.
 */
public class Constant {
    public static String addLogRecordUrl;
    public static String apiVersion;
    public static String browseRecordUrl;
    public static String commOneUrl;
    public static String commTwoUrl;
    public static String commentaryFallbackUrl;
    public static String commentaryUrl;
    public static String errorTag;
    public static String flagUrl;
    public static String highlightsUrl;
    public static String homeApiUrl;
    public static String httpMethod;
    public static String iccRankingUrl;
    public static String liveMatchUrl;
    public static String mailPassword;
    public static String matchScheduleUrl;
    public static String miniCommentaryUrl;
    public static String moreAppIconUrl;
    public static String moreAppUrl;
    public static String newsDetailUrl;
    public static String newsImageUrl;
    public static String newsRecordUrl;
    public static String noThumbImageName;
    public static String playerDetailUrl;
    public static String playerFaceUrl;
    public static String pointsTableUrl;
    public static String popularPlayerUrl;
    /**
     * Set to 30 in the static block; no unit is given here.
     */
    public static int refreshInterval;
    public static String recentMatchUrl;
    public static String recipientMail;
    public static String recordFilterUrl;
    public static String scheduleCalendarUrl;
    public static String searchPlayerUrl;
    public static String senderMail;
    public static String seriesMatchesUrl;
    public static String seriesStatesUrl;
    public static String seriesUrl;
    public static String sendUserDetailUrl;
    public static String squadUrl;
    public static String statsDetailUrl;
    public static String versionCode;

    /**
     * Each getter is bound to its implementation in glob-lib and takes no arguments. The static
     * block calls each one once to fill the matching field.
     */
    public static native String AddLogRecordDetail();

    public static native String Browse_record();

    public static native String Comm_one();

    public static native String Comm_two();

    public static native String Commentary();

    public static native String Flag();

    public static native String GetMoreApp();

    public static native String GetMoreAppIcon();

    public static native String GetPass();

    public static native String GetRecipiantMail();

    public static native String GetSenderMail();

    public static native String GetVersionCode();

    public static native String High_lights();

    public static native String HomeApi();

    public static native String Icc_ranking();

    public static native String Live_match();

    public static native String Match_schedule();

    public static native String Mini_commentary();

    public static native String News_detail();

    public static native String News_image();

    public static native String News_record();

    public static native String Player_Detail();

    public static native String Player_face();

    public static native String Points_table();

    public static native String Popular_player();

    public static native String Recent_match();

    public static native String Record_filter();

    public static native String Schedule_calender();

    public static native String Search_player();

    public static native String SendUserDetail();

    public static native String Series();

    public static native String Series_matches();

    public static native String Series_states();

    public static native String Squad();

    public static native String Stats_detail();

    static {
        // The library must load before the native getters below are called, or each call would
        // throw UnsatisfiedLinkError.
        System.loadLibrary("glob-lib");
        homeApiUrl = HomeApi();
        liveMatchUrl = Live_match();
        recentMatchUrl = Recent_match();
        browseRecordUrl = Browse_record();
        recordFilterUrl = Record_filter();
        seriesUrl = Series();
        seriesMatchesUrl = Series_matches();
        popularPlayerUrl = Popular_player();
        searchPlayerUrl = Search_player();
        matchScheduleUrl = Match_schedule();
        commentaryUrl = Commentary();
        // Uses the same Commentary() getter as commentaryUrl, so both fields start with equal
        // values.
        commentaryFallbackUrl = Commentary();
        miniCommentaryUrl = Mini_commentary();
        highlightsUrl = High_lights();
        playerFaceUrl = Player_face();
        playerDetailUrl = Player_Detail();
        newsRecordUrl = News_record();
        seriesStatesUrl = Series_states();
        pointsTableUrl = Points_table();
        squadUrl = Squad();
        statsDetailUrl = Stats_detail();
        flagUrl = Flag();
        newsImageUrl = News_image();
        iccRankingUrl = Icc_ranking();
        newsDetailUrl = News_detail();
        commOneUrl = Comm_one();
        commTwoUrl = Comm_two();
        scheduleCalendarUrl = Schedule_calender();
        sendUserDetailUrl = SendUserDetail();
        versionCode = GetVersionCode();
        addLogRecordUrl = AddLogRecordDetail();
        moreAppUrl = GetMoreApp();
        moreAppIconUrl = GetMoreAppIcon();
        // The fields from here to the end are literals, apart from the three native mail getters.
        httpMethod = "GET";
        senderMail = GetSenderMail();
        recipientMail = GetRecipiantMail();
        mailPassword = GetPass();
        errorTag = "ERROR:APP - ";
        noThumbImageName = "no_thumb_cric_score";
        refreshInterval = 30;
        // Stored as a string, not a number.
        apiVersion = "20";
    }
}
