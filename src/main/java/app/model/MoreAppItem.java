/*
 * Plain public holder of one more-apps entry; every field is set directly, and the assign id is
 * the only number among them.
 */
package app.model;

/** One app of the "more apps" list, as the server sends it and MoreAppDatabase stores it. */
public class MoreAppItem {
    public int assignAppId;
    public String assignAppPackage;
    public String appName;
    public String appPackage;
    public String appLink;
    /** Icon file name: fetched from Constant.moreAppIconUrl + appIcon, kept under this name. */
    public String appIcon;
    public String priorityId;
    public String description;
    public String entryDate;
}
