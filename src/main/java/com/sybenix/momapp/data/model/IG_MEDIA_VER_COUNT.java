/*
 * Holds a list of per-version counters, each with a version, a total count and a current count,
 * all starting at zero; nothing shown here fills or updates them.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;
import java.util.List;

public class IG_MEDIA_VER_COUNT
{
    public List<VER_COUNT_ITEM> VerCountList;

    public IG_MEDIA_VER_COUNT()
    {
        VerCountList = new ArrayList<VER_COUNT_ITEM>();
    }

    public static class VER_COUNT_ITEM
    {
        public int Version;
        public int TotalCount;
        public int CurrentCount;

        public VER_COUNT_ITEM()
        {
            Version = 0;
            TotalCount = 0;
            CurrentCount = 0;
        }
    }
}
