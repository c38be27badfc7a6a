/*
 * Builds the query-string part of a media request, not a full URL. getUrl adds page, userId,
 * starttime/endtime and version in that order. The first parameter gets "?" and each later one
 * gets "&". The result is an empty string when no parameter applies.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.UtilTools;

public class REQUEST_IG_MEDIA {
    public int NextPage;    //Page Default = 0;
    public String Version;
    public String IgId;
    public String StartTime;
    public String EndTime;
    public REQUEST_IG_MEDIA() {
        NextPage = 0;
        Version = "";
        IgId = "";
        StartTime = "";
        EndTime = "";
    }

    public String getUrl() {
        StringBuilder htmlStringBuilder = new StringBuilder();
        //Page
        if (NextPage > 0)
            htmlStringBuilder.append("?page=").append(NextPage);
        //IgId
        if (IgId.length() > 0) {
            if (htmlStringBuilder.length() == 0)
                htmlStringBuilder.append("?userId=").append(IgId);
            else
                htmlStringBuilder.append("&userId=").append(IgId);
        }
        //Time
        long StartUnix = UtilTools.getTimestamp(StartTime);
        long EndUnix = UtilTools.getTimestamp(EndTime);
        // Both timestamps must come back positive from UtilTools.getTimestamp, or neither is sent.
        // endtime always follows starttime, so it always takes "&".
        if (StartUnix > 0 && EndUnix > 0) {
            if (htmlStringBuilder.length() == 0)
                htmlStringBuilder.append("?starttime=").append(StartUnix);
            else
                htmlStringBuilder.append("&starttime=").append(StartUnix);
            htmlStringBuilder.append("&endtime=").append(EndUnix);
        }
        //Version
        if(Version.length() > 0 && IgId.length() == 0) {
            if (htmlStringBuilder.length() == 0)
                htmlStringBuilder.append("?version=").append(Version);
            else
                htmlStringBuilder.append("&version=").append(Version);
        }
        //Return Data
        return htmlStringBuilder.toString();
    }
}
